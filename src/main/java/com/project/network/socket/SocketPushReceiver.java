/*
 * Maps socket command codes to response classes and dispatches each incoming message to a fresh
 * instance of the matching class. The constructor fills the lookup table once. For each message,
 * receive looks up the code and returns silently for codes mapped to NoACK. For other known codes
 * it logs, then creates and runs the handler; unknown codes are only logged. Because every message
 * gets a new handler object, handlers carry no state from one message to the next. An exception
 * from creating or running a handler is printed and swallowed, so receive always returns normally.
 */
package com.project.network.socket;

import android.util.SparseArray;

import com.project.network.action.Actions;
import com.project.network.action.socket.AnswerResult;
import com.project.network.action.socket.BeFriend;
import com.project.network.action.socket.BeGame;
import com.project.network.action.socket.BeInvite;
import com.project.network.action.socket.BeLeave;
import com.project.network.action.socket.BeOffline;
import com.project.network.action.socket.BeOnline;
import com.project.network.action.socket.BeSelectSubject;
import com.project.network.action.socket.BeWorld;
import com.project.network.action.socket.GameOver;
import com.project.network.action.socket.KickOut;
import com.project.network.action.socket.MatchSuccess;
import com.project.network.action.socket.Question;
import com.project.network.action.socket.ResumeGame;
import com.project.network.action.socket.ToolError;
import com.project.network.action.socket.ack.AddFriendACK;
import com.project.network.action.socket.ack.CancelMatchACK;
import com.project.network.action.socket.ack.CreateRoomACK;
import com.project.network.action.socket.ack.EditWorldTitleACK;
import com.project.network.action.socket.ack.HeartbeatACK;
import com.project.network.action.socket.ack.InviteACK;
import com.project.network.action.socket.ack.LeaveRoomACK;
import com.project.network.action.socket.ack.SelectAnswerACK;
import com.project.network.action.socket.ack.SelectSubjectACK;
import com.project.network.action.socket.ack.SendChatMessageACK;
import com.project.network.action.socket.ack.SendEmotionACK;
import com.project.network.action.socket.ack.SendMessageACK;
import com.project.network.action.socket.ack.SendWorldMessageACK;
import com.project.network.action.socket.ack.StartMatchACK;
import com.project.network.action.socket.ack.ToWorldACK;
import com.project.network.action.socket.ack.UseToolACK;

import engine.android.core.util.LogFactory;
import engine.android.framework.network.socket.SocketManager;
import engine.android.framework.network.socket.SocketResponse;

public class SocketPushReceiver implements engine.android.framework.network.socket.SocketPushReceiver, Actions.CMD {

    static {
        // Registers this class together with SocketManager with LogFactory, once, when the class
        // is first initialized and before any instance can log.
        LogFactory.addLogFile(SocketPushReceiver.class, SocketManager.class);
    }

    /**
     * Command code to handler class, keyed by primitive int. It is filled only in the constructor
     * and read only in receive.
     */
    private final SparseArray<Class<? extends SocketResponse>> response = new SparseArray<>();

    public SocketPushReceiver() {
        // append is cheapest when keys arrive in ascending order. Out-of-order keys below, such as
        // 325 after 421 or 315 after 601, still land correctly because SparseArray.append falls
        // back to a sorted insert.
        response.append(9999, com.project.network.action.socket.Error.class);


        response.append(201, HeartbeatACK.class);


        response.append(215, SendMessageACK.class);
        response.append(217, SendEmotionACK.class);


        response.append(222, ToWorldACK.class);
        response.append(224, SendWorldMessageACK.class);
        response.append(226, EditWorldTitleACK.class);
        response.append(229, BeWorld.class);


        response.append(233, SendChatMessageACK.class);


        response.append(303, InviteACK.class);
        response.append(305, BeInvite.class);


        response.append(307, CreateRoomACK.class);
        response.append(309, BeGame.class);


        response.append(313, LeaveRoomACK.class);
        response.append(316, BeLeave.class);


        // Codes mapped to NoACK are known but ignored: receive returns before logging, so they are
        // neither handled nor reported as unknown.
        response.append(323, NoACK.class);


        response.append(382, AddFriendACK.class);
        response.append(383, BeFriend.class);


        response.append(392, NoACK.class);



        response.append(421, SelectSubjectACK.class);


        response.append(325, BeSelectSubject.class);


        response.append(401, StartMatchACK.class);
        response.append(403, CancelMatchACK.class);


        response.append(501, MatchSuccess.class);
        response.append(503, BeOffline.class);
        response.append(505, BeOnline.class);
        response.append(507, ResumeGame.class);


        response.append(601, Question.class);


        response.append(315, NoACK.class);
        response.append(603, SelectAnswerACK.class);


        response.append(605, NoACK.class);
        response.append(615, AnswerResult.class);
        response.append(617, GameOver.class);


        response.append(801, UseToolACK.class);


        response.append(998, KickOut.class);
        response.append(999, ToolError.class);
    }

    @Override
    public void receive(int cmd, String data, SocketResponse.Callback callback) {
        Class<? extends SocketResponse> respClass = response.get(cmd);
        // Checked by identity before any reflection, so the private NoACK class is never
        // instantiated through newInstance.
        if (respClass == NoACK.class) {
            return;
        }
        if (respClass != null) {
            LogFactory.LOG.log("响应指令" + cmd, respClass.getSimpleName());
            try {
                // newInstance needs an accessible no-argument constructor on the handler class. If
                // that fails, or response throws, the stack trace is printed and the message goes
                // no further.
                respClass.newInstance().response(cmd, data, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A code with no entry, for example 202, ends here with only a log line.
            LogFactory.LOG.log("无法响应cmd=" + cmd);
        }
    }


    // Marks commands that are received but need no handling
    private static final class NoACK implements SocketResponse {
        @Override
        public void response(int cmd, String data, SocketResponse.Callback callback) {
        }
    }

}
