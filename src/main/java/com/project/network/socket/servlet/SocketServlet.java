/*
 * Serves the socket protocol locally from bundled files. Each doServlet call parses one framed
 * request from the input stream and passes its command to Process. It then writes back the reply
 * Process returns, reusing the request's message id. Process pairs each known request command with
 * a reply command and a class whose simple name names the file holding the JSON body; unknown
 * commands get no reply. A start-match request also starts a thread that later pushes unrequested
 * messages on the same output stream with message id 0.
 */
package com.project.network.socket.servlet;

import android.os.SystemClock;

import com.project.network.action.Actions;
import com.project.network.action.socket.AnswerResult;
import com.project.network.action.socket.MatchSuccess;
import com.project.network.action.socket.Question;
import com.project.network.action.socket.ack.CancelMatchACK;
import com.project.network.action.socket.ack.CreateRoomACK;
import com.project.network.action.socket.ack.InviteACK;
import com.project.network.action.socket.ack.LeaveRoomACK;
import com.project.network.action.socket.ack.SelectAnswerACK;
import com.project.network.action.socket.ack.StartMatchACK;

import engine.android.core.util.LogFactory;
import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.protocol.util.ProtocolWrapper;
import engine.android.socket.SocketProxy;
import engine.android.util.file.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SocketServlet implements SocketProxy.SocketServlet {

    @Override
    public void doServlet(InputStream is, OutputStream os) {
        try {
            ProtocolWrapper.ProtocolEntity entity = ProtocolWrapper.parse(is);
            // A null entity means nothing could be read. Throwing turns that into a logged
            // exception instead of a silent return.
            if (entity == null) {
                throw new IOException("read bytes is -1.");
            }
            Process process = new Process(os);
            ProtocolData data = process.process(entity.getCmd(), entity.getMsgId(), entity.parseBody());
            if (data != null) {
                // The reply keeps the request's msgId but carries the reply command from data, so
                // a 402 request goes out as 403.
                entity = ProtocolWrapper.ProtocolEntity.newInstance(entity.getMsgId(), data.cmd(), data.buildData());
                entity.generateBody();
                os.write(ProtocolWrapper.wrap(entity));
                os.flush();
            }
        } catch (Exception e) {
            LogFactory.LOG.log(e);
        }
    }

    // Answers client commands with canned responses read from local files
    private static class Process implements Actions.CMD {

        /**
         * Shared with the thread started by processStartMatch, which keeps writing to it after
         * doServlet has returned.
         */
        private final OutputStream os;

        public Process(OutputStream os) {
            this.os = os;
        }

        /**
         * Uses msgId 0 rather than a request's id, and unlike doServlet does not flush the stream
         * after writing.
         */
        public void push(ProtocolData data) throws Exception {
            ProtocolWrapper.ProtocolEntity entity = ProtocolWrapper.ProtocolEntity.newInstance(0, data.cmd(), data.buildData());
            entity.generateBody();
            os.write(ProtocolWrapper.wrap(entity));
        }

        /**
         * Each case answers with the request code plus one, except 300, which is answered as 307.
         * Any other code returns null, so doServlet writes nothing.
         */
        public ProtocolData process(int cmd, int msgId, String data) throws Exception {
            switch (cmd) {
                case 300:
                    return process(307, CreateRoomACK.class);
                case 302:
                    return process(303, InviteACK.class);
                case 312:
                    return process(313, LeaveRoomACK.class);
                case 400:
                    return processStartMatch();
                case 402:
                    return process(403, CancelMatchACK.class);
                case 602:
                    return process(603, SelectAnswerACK.class);
            }
            return null;
        }

        /**
         * The file is read only when toJson runs, during body generation. It is located through
         * FileManager using the anonymous class and cls's simple name, for example CreateRoomACK.
         * A read failure is printed and yields a null body.
         */
        private ProtocolData process(final int cmd, final Class<?> cls) throws Exception {
            return new ProtocolData() {
                @Override
                public int cmd() {
                    return cmd;
                }

                @Override
                public String toJson() {
                    try {
                        return new String(FileManager.readFile(getClass(), cls.getSimpleName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };
        }

        /**
         * Returns the 401 acknowledgement at once while a background thread pushes 501, 601 and
         * 615. They go out about 2, 5 and 15 seconds after the request (2000, +3000, +10000 ms),
         * and any failed push ends the sequence.
         */
        private ProtocolData processStartMatch() throws Exception {
            new Thread() {
                @Override
                public void run() {
                    try {
                        SystemClock.sleep(2000);
                        push(process(501, MatchSuccess.class)); // 匹配成功
                        SystemClock.sleep(3000);
                        push(process(601, Question.class)); // 服务器推送答题
                        SystemClock.sleep(10000);
                        push(process(615, AnswerResult.class)); // 服务器推送正确答案
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            return process(401, StartMatchACK.class);
        }

    }

    /**
     * Reply payload that is its own JSON entity. buildData returns this, so the command and the
     * body come from one object.
     */
    private static abstract class ProtocolData implements HttpConnectorBuilder.JsonEntity {

        public abstract int cmd();

        HttpConnectorBuilder.JsonEntity buildData() {
            return this;
        }

    }

}
