/*
 * Keeps one long-lived TCP connection and carries many requests over it. All connection state
 * belongs to a single scheduled executor thread; setup, close, sends, heartbeats, reply timeouts
 * and reconnects are all queued there. Each Connection blocks on its own reader thread and reports
 * back by queuing onConnected or onClosed onto that executor. Every request gets a nonzero msgId.
 * Those that expect a reply wait in a concurrent map until a message with the same msgId arrives
 * or their timer fires; whichever removes the entry first wins. Requests made while disconnected
 * are queued and sent after the next connect.
 */
package engine.android.framework.network.socket;

import android.content.Context;

import engine.android.core.extra.EventBus;
import engine.android.core.util.LogFactory;
import engine.android.framework.network.ConnectionStatus;
import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.protocol.socket.Heartbeat;
import engine.android.framework.protocol.util.ProtocolWrapper;
import engine.android.socket.SocketConnectionListener;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Socket长连接管理：在后台线程连接服务器，连接后先发心跳（携带setToken设置的身份）并定时发送，
 * 断线后自动重连。
 * <p>
 * 请求以{@link ProtocolWrapper}封包并分配msgId；请求的响应是{@link SocketResponse.SocketTimeout}时，
 * 以msgId配对服务器的回复，超时则调用其timeout，其余消息按cmd交给{@link SocketPushReceiver}。
 * 连接状态变化以事件"SOCKET"发布：连上为SUCCESS，断开为DISCONNECTED。
 */
public class SocketManager {

    /** 连接状态变化事件 */
    private static final String ACTION = "SOCKET";

    /** 心跳间隔：应用超过20秒没有收到心跳回复即认为断线，所以取其一半 */
    private static final int HEARTBEAT_INTERVAL = 10 * 1000;

    /** 超过三个心跳间隔没有收到任何数据即认为连接已断开 */
    private static final int READ_TIMEOUT = 3 * HEARTBEAT_INTERVAL;

    /** 断线后重连的间隔 */
    private static final int RECONNECT_DELAY = 3 * 1000;

    /** 连接、发送、心跳、超时与重连都在这个线程里处理 */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "socket-manager");
            thread.setDaemon(true);
            return thread;
        }
    });

    // the bus of the Application this manager serves
    private final EventBus bus = EventBus.getDefault();

    private final AtomicInteger msgId = new AtomicInteger();

    /** 等待回复的请求（按msgId） */
    private final Map<Integer, SocketResponse> responses = new ConcurrentHashMap<Integer, SocketResponse>();

    /** 连接建立之前（或断线重连期间）发送的请求，连接后发出；未setup或已close时丢弃 */
    private final LinkedList<Request> waiting = new LinkedList<Request>();

    /**
     * Passed to every SocketResponse and push receiver, so their results go through the same
     * interceptor check as connection events.
     */
    private final SocketResponse.Callback callback = new SocketResponse.Callback() {

        @Override
        public void call(String action, int status, Object param) {
            post(action, status, param);
        }
    };

    private volatile int timeout;
    private volatile ConnectionStatus.ConnectionInterceptor interceptor;
    private volatile SocketPushReceiver receiver;

    private volatile String serverHost;
    private volatile int serverPort;

    /**
     * Read by each heartbeat, so setToken takes effect at the next heartbeat without reconnecting.
     */
    private volatile int uid;
    private volatile String token;

    // 以下只在executor线程中访问
    private String host;
    private int port;
    private Connection connection;
    private boolean connected;
    /**
     * The last status posted under SOCKET. changeState posts only when the status changes, and
     * onClosed uses this value to tell a dropped link from a failed attempt.
     */
    private int state = -1;
    private ScheduledFuture<?> heartbeat;
    private ScheduledFuture<?> reconnect;

    public SocketManager(Context context) {}

    /**
     * @param timeout 连接超时（毫秒）
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setInterceptor(ConnectionStatus.ConnectionInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setPushReceiver(SocketPushReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * 设置服务器地址后，{@link #setup(String, int)}连接这个地址
     *
     * @param host 为null时取消设置，使用setup自己的地址
     */
    public void setServerAddress(String host, int port) {
        serverPort = port;
        serverHost = host;
    }

    /**
     * 身份标识，随心跳发送
     */
    public void setToken(int uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    /**
     * 在后台连接服务器（已有的连接先关闭），断线后自动重连，直到{@link #close()}
     */
    public void setup(final String host, final int port) {
        // Runs on the executor, so it is ordered after earlier sends and closes. disconnect tears
        // down the current connection and its timers first, so only the new Connection is current.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                disconnect();
                SocketManager.this.host = host;
                SocketManager.this.port = port;
                connect();
            }
        });
    }

    /**
     * 关闭连接，丢弃未发出和等待回复的请求
     */
    public void close() {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                disconnect();
                // A null host stops reconnects and makes later sendSocketRequest calls drop
                // requests instead of queuing them.
                host = null;
                waiting.clear();
                // Clearing the map also disarms pending timeout tasks, since they call timeout
                // only when their remove finds the entry.
                responses.clear();
                state = -1;
            }
        });
    }

    public void sendSocketRequest(final SocketBuilder builder) {
        final int id = nextMsgId();
        SocketResponse response = builder.buildResponse();
        if (response instanceof SocketResponse.SocketTimeout) {
            final SocketResponse.SocketTimeout t = (SocketResponse.SocketTimeout) response;
            // The entry is registered before the send is queued, so a reply cannot arrive before
            // it exists. The timer starts now, so time spent waiting for a connection counts
            // against the timeout.
            responses.put(id, t);
            executor.schedule(new Runnable() {

                @Override
                public void run() {
                    // Reply and timeout both remove the entry, so only the first of them acts. A
                    // request that times out before it was sent is also taken out of the waiting
                    // queue.
                    if (responses.remove(id) != null) {
                        removeWaiting(id);
                        t.timeout(callback);
                    }
                }
            }, t.getTimeout(), TimeUnit.MILLISECONDS);
        }

        executor.execute(new Runnable() {

            @Override
            public void run() {
                // Without a connection, the request is queued if setup was called and close was
                // not; otherwise it is dropped. A dropped SocketTimeout request still times out
                // later.
                if (connected) {
                    send(id, builder);
                } else if (host != null) {
                    waiting.add(new Request(id, builder));
                }
            }
        });
    }

    private int nextMsgId() {
        int id;
        // When the counter wraps from Integer.MAX_VALUE it climbs up through negative values. 0 is
        // skipped because receive treats msgId 0 as a push and never matches it.
        while ((id = msgId.incrementAndGet()) == 0) {
            // 0留给服务器推送
        }

        return id;
    }

    private void removeWaiting(int id) {
        Iterator<Request> iter = waiting.iterator();
        while (iter.hasNext()) {
            if (iter.next().msgId == id) {
                iter.remove();
            }
        }
    }

    private void connect() {
        // serverHost overrides the setup address on every attempt, reconnects included, so
        // setServerAddress applies from the next connect.
        String h = serverHost;
        int p = serverPort;
        if (h == null) {
            h = host;
            p = port;
        }

        connection = new Connection(h, p);
        Thread thread = new Thread(connection, "socket-" + h + ":" + p);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Cancels the timers and the current Connection but keeps host, queued requests and pending
     * replies, so a later connect can carry on with them.
     */
    private void disconnect() {
        if (reconnect != null) {
            reconnect.cancel(false);
            reconnect = null;
        }

        if (heartbeat != null) {
            heartbeat.cancel(false);
            heartbeat = null;
        }

        if (connection != null) {
            connection.close();
            connection = null;
        }

        connected = false;
    }

    /**
     * Called only on the executor while connected. An IOException means the socket is broken;
     * clearing connected stops further writes, and closing the socket makes the reader thread fail
     * and run onClosed, which schedules a reconnect. Any other failure, such as while building the
     * body, drops only this request's reply entry.
     */
    private void send(int id, SocketBuilder builder) {
        try {
            ProtocolWrapper.ProtocolEntity entity = ProtocolWrapper.ProtocolEntity.newInstance(
                    id, builder.cmd(), builder.buildData());
            entity.generateBody();
            LogFactory.LOG.log("发送指令" + builder.cmd(), entity.toString());
            connection.write(ProtocolWrapper.wrap(entity));
        } catch (IOException e) {
            LogFactory.LOG.log(e);
            // 由接收线程发现断线并重连
            connected = false;
            connection.close();
        } catch (Exception e) {
            LogFactory.LOG.log(e);
            responses.remove(id);
        }
    }

    private void sendHeartbeat() {
        // Sent directly rather than through sendSocketRequest, so no reply entry exists; a
        // heartbeat reply therefore goes to the push receiver.
        send(nextMsgId(), new Heartbeat(uid, token));
    }

    private void onConnected(Connection c) {
        // Ignores notices from a Connection that setup or close has already replaced.
        if (c != connection) {
            return;
        }

        connected = true;
        changeState(ConnectionStatus.SUCCESS, null);
        sendHeartbeat();
        // Repeats every 10 s, measured from the end of one heartbeat to the start of the next,
        // until disconnect cancels it. The first heartbeat went out just above, before any queued
        // request.
        heartbeat = executor.scheduleWithFixedDelay(new Runnable() {

            @Override
            public void run() {
                if (connected) {
                    sendHeartbeat();
                }
            }
        }, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS);

        // Drains the queue in FIFO order. If a write fails, connected is cleared and the rest stay
        // queued for the next connection.
        while (connected && !waiting.isEmpty()) {
            Request request = waiting.removeFirst();
            send(request.msgId, request.builder);
        }
    }

    private void onClosed(Connection c) {
        if (c != connection) {
            return;
        }

        // If SUCCESS was the last posted state the link was dropped; otherwise the attempt never
        // connected. Since changeState posts only on change, repeated failed attempts produce one
        // DISCONNECTED event.
        boolean wasConnected = state == ConnectionStatus.SUCCESS;
        disconnect();
        changeState(ConnectionStatus.DISCONNECTED, wasConnected ? "与服务器的连接已断开" : "无法连接服务器");
        // Retries every 3 s until close. The task checks host and connection again, so a close or
        // a new setup made in the meantime takes precedence.
        reconnect = executor.schedule(new Runnable() {

            @Override
            public void run() {
                reconnect = null;
                if (host != null && connection == null) {
                    connect();
                }
            }
        }, RECONNECT_DELAY, TimeUnit.MILLISECONDS);
    }

    private void changeState(int status, Object param) {
        if (state != status) {
            state = status;
            post(ACTION, status, param);
        }
    }

    /**
     * Runs on the reader thread, not the executor, so handlers run alongside executor work. This
     * is why responses is a concurrent map.
     */
    private void receive(ProtocolWrapper.ProtocolEntity entity) {
        try {
            int cmd = entity.getCmd();
            String json = entity.parseBody();
            LogFactory.LOG.log("收到指令" + cmd, entity.toString());
            // msgId 0 marks a push. A nonzero id with no entry (already timed out, a heartbeat, or
            // never awaited) also goes to the push receiver.
            SocketResponse response = entity.getMsgId() == 0 ? null : responses.remove(entity.getMsgId());
            if (response != null) {
                response.response(cmd, json, callback);
            } else {
                SocketPushReceiver receiver = this.receiver;
                if (receiver != null) {
                    receiver.receive(cmd, json, callback);
                }
            }
        } catch (Exception e) {
            LogFactory.LOG.log(e);
        }
    }

    private void post(String action, int status, Object param) {
        ConnectionStatus.ConnectionInterceptor interceptor = this.interceptor;
        if (status != ConnectionStatus.SUCCESS && interceptor != null
                && interceptor.intercept(action, status, param)) {
            return;
        }

        bus.post(new EventBus.Event(action, status, param));
    }

    /**
     * Socket请求
     */
    public interface SocketBuilder {

        int cmd();

        /**
         * Called on the executor at send time, which may be long after sendSocketRequest if the
         * request waited for a connection.
         */
        HttpConnectorBuilder.JsonEntity buildData();

        /**
         * @return 为{@link SocketResponse.SocketTimeout}时以msgId配对回复，否则可以为null
         */
        SocketResponse buildResponse();
    }

    private static class Request {

        final int msgId;
        final SocketBuilder builder;

        Request(int msgId, SocketBuilder builder) {
            this.msgId = msgId;
            this.builder = builder;
        }
    }

    /**
     * 一次连接：在自己的线程里连接并读取消息，直到断开
     */
    private class Connection implements Runnable, SocketConnectionListener {

        private final String host;
        private final int port;

        /**
         * run checks closed under the lock before storing the socket, so a close arriving first
         * still stops the attempt. A close arriving later closes the stored socket.
         */
        private volatile boolean closed;
        private Socket socket;
        private OutputStream out;

        Connection(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {
            Socket socket = new Socket();
            try {
                synchronized (this) {
                    if (closed) return;
                    this.socket = socket;
                }

                // A connect timeout of 0 means no limit for Socket.connect. Reads fail after 30 s
                // without data, which ends the loop through the catch and reports the close.
                socket.connect(new InetSocketAddress(host, port), timeout);
                socket.setSoTimeout(READ_TIMEOUT);
                onConnected(socket);
                InputStream in = new BufferedInputStream(socket.getInputStream());
                ProtocolWrapper.ProtocolEntity entity;
                // When parse returns null the loop ends as if the server had closed, so an orderly
                // end of stream is reported the same way as an error.
                while ((entity = ProtocolWrapper.parse(in)) != null) {
                    onReceive(entity);
                }

                throw new EOFException("connection closed by server");
            } catch (Exception e) {
                if (!closed) onError(e);
            } finally {
                // Runs on every exit path, including an early return after a close, so the manager
                // always hears about the end of this attempt.
                close();
                onClosed();
            }
        }

        @Override
        public void onConnected(Socket socket) {
            try {
                synchronized (this) {
                    // Set under the lock because write reads it on the executor while this runs on
                    // the reader thread.
                    out = socket.getOutputStream();
                }
            } catch (IOException e) {
                // Closing here makes the read that follows in run fail, and its finally then
                // reports the close.
                onError(e);
                close();
                return;
            }

            LogFactory.LOG.log("socket", "connected to " + host + ":" + port);
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    SocketManager.this.onConnected(Connection.this);
                }
            });
        }

        @Override
        public void onReceive(Object message) {
            receive((ProtocolWrapper.ProtocolEntity) message);
        }

        @Override
        public void onError(Exception e) {
            LogFactory.LOG.log("socket", e);
        }

        @Override
        public void onClosed() {
            try {
                executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        SocketManager.this.onClosed(Connection.this);
                    }
                });
            } catch (Exception e) {
                // executor已停止
            }
        }

        void write(byte[] data) throws IOException {
            OutputStream out;
            synchronized (this) {
                out = this.out;
            }

            if (out == null) throw new IOException("socket is not connected");
            out.write(data);
            out.flush();
        }

        /**
         * Can be called from any thread. Closing the socket outside the lock unblocks a pending
         * connect or read on the reader thread.
         */
        void close() {
            Socket socket;
            synchronized (this) {
                closed = true;
                socket = this.socket;
            }

            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // 忽略
                }
            }
        }
    }
}
