/*
 * Drives the app's SocketManager against the StandIns game server and checks each way a message
 * can arrive: a heartbeat reply that stamps the session, a reply matched to the request's own
 * response, a reply routed by command to an EventBus action, a push caused by a second connected
 * user, and a request that times out. The StandIns servers start once for the class. Each test
 * logs a user in through MySession, then connects with connect() or newManager(). It waits with
 * idleUntil until its push recorder has seen command 201 before it acts. Recorder keeps only the
 * listed EventBus actions, and close() unregisters it and closes every manager the test opened.
 */
package com.project.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.project.StandIns;
import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.network.action.socket.req.AddFriend;
import com.project.network.action.socket.req.CreateRoom;
import com.project.network.socket.SocketPushReceiver;
import com.project.storage.db.User;

import engine.android.core.Session;
import engine.android.core.extra.EventBus;
import engine.android.framework.network.ConnectionStatus;
import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.socket.SocketManager;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.FriendData;
import engine.android.framework.protocol.socket.RoomMember;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The socket stack against the game stand-in: MyApp's SocketManager is pointed at it by
 * tongxue.server, so setup() with the code's own address (as MainFragment does) reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {

    /**
     * Shared by every test in the class: set in startStandIns, stopped in stopStandIns, and read
     * by newManager for the game server's port.
     */
    private static StandIns standIns;

    /**
     * Each manager a test connects, MyApp's own included, is added here so that close() shuts it
     * after the test.
     */
    private final List<SocketManager> managers = new ArrayList<SocketManager>();
    /**
     * Only events whose action is one of these four are kept; Recorder.process drops every other
     * event on the bus.
     */
    private final Recorder recorder = new Recorder("SOCKET", "create_room", "be_friend", "add_friend");

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    @Before
    public void register() {
        // Registered before any connection is made, so the SOCKET event from setup cannot be
        // missed.
        EventBus.getDefault().register(recorder);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(recorder);
        // The recorder is unregistered first, so closing the managers cannot add events to it.
        for (SocketManager sm : managers) sm.close();
    }

    @Test
    public void heartbeatIsAnsweredAfterSetupWithToken() throws Exception {
        Session session = mySession();
        // Clearing the attribute first means the later assertNotNull can pass only if this test's
        // connection wrote it, because mySession returns the first Session, which later tests
        // share.
        session.setAttribute("HEART_TIME", null);
        PushRecorder pushes = new PushRecorder();

        connect(login(101, "token-101"), pushes);

        // Waits up to 5000 for both command 201 at the push receiver and a SOCKET event; either
        // check alone would let the asserts run before the other had arrived.
        StandIns.idleUntil(() -> pushes.cmds.contains(201) && recorder.has("SOCKET"), 5000);
        // HeartbeatACK, reached through the app's push receiver, stamped the session
        assertNotNull(session.getAttribute("HEART_TIME", null));
        assertFalse(MySession.noHeartbeat());
        // A new test instance gets a new Recorder, so the first SOCKET event here belongs to this
        // test's connection.
        EventBus.Event event = recorder.first("SOCKET");
        assertEquals(ConnectionStatus.SUCCESS, event.status);
    }

    @Test
    public void requestWithReplyReachesItsCallback() throws Exception {
        PushRecorder pushes = new PushRecorder();
        SocketManager sm = connect(login(102, "token-102"), pushes);
        StandIns.idleUntil(() -> pushes.cmds.contains(201), 5000);

        // a reply matched by msgId goes to the request's own response, not to the push receiver
        ChatRequest chat = new ChatRequest(103, "你好", 5000);
        sm.sendSocketRequest(chat);
        // json is volatile and set by ChatRequest.response, which may run on another thread, so
        // the polled check sees the write.
        StandIns.idleUntil(() -> chat.json != null, 5000);
        assertEquals(233, chat.cmd);
        assertTrue(chat.json, chat.json.contains("你好"));
        assertFalse(chat.timedOut);
        // Command 233 never reached the push receiver, so the reply was consumed by the request's
        // response alone.
        assertFalse(pushes.cmds.contains(233));

        // an app request whose reply is routed by cmd to its handler and on to the EventBus
        MySession.setPreparing(true);
        // The finally resets preparing to false even when the wait fails, so later tests do not
        // start with it set.
        try {
            sm.sendSocketRequest(new CreateRoom(CreateRoom.TYPE_RACE));
            StandIns.idleUntil(() -> recorder.has("create_room"), 5000);
        } finally {
            MySession.setPreparing(false);
        }

        EventBus.Event event = recorder.first("create_room");
        assertEquals(ConnectionStatus.SUCCESS, event.status);
        @SuppressWarnings("unchecked")
        List<RoomMember> members = (List<RoomMember>) event.param;
        // The new room holds only its creator: one member with this test's user id 102 and owner
        // flag 1.
        assertEquals(1, members.size());
        assertEquals(102, members.get(0).userId);
        assertEquals(1, members.get(0).isOwer);
        assertNotNull(members.get(0).teamId);
    }

    @Test
    public void pushReachesPushReceiverAndItsEvent() throws Exception {
        PushRecorder pushes = new PushRecorder();
        connect(login(104, "token-104"), pushes);
        StandIns.idleUntil(() -> pushes.cmds.contains(201), 5000);

        // a second user, on a manager of its own, asks user 104 to be friends
        PushRecorder otherPushes = new PushRecorder();
        // A second manager rather than MyApp's, so that two users are connected at once;
        // newManager points it at the game server's port itself.
        SocketManager other = newManager(otherPushes);
        other.setToken(105, "token-105");
        other.setup("203.0.113.10", 12001);
        StandIns.idleUntil(() -> otherPushes.cmds.contains(201), 5000);
        AddFriend action = new AddFriend();
        action.sendUserId = 105;
        action.toUserId = 104;
        // The values sent here are read back from the FriendData that user 104's side receives.
        action.addType = 4;
        other.sendSocketRequest(action);

        // The be_friend event comes from the push to user 104 and the add_friend event from the
        // reply to user 105; both go through the one EventBus, so one Recorder sees both users'
        // events.
        StandIns.idleUntil(() -> recorder.has("be_friend") && recorder.has("add_friend"), 5000);
        assertTrue(pushes.cmds.contains(383));
        FriendData friend = (FriendData) recorder.first("be_friend").param;
        assertEquals(105, friend.sendUserId);
        assertEquals(4, friend.addType);
        assertNotNull(friend.applyId);
        EventBus.Event ack = recorder.first("add_friend");
        assertEquals(ConnectionStatus.SUCCESS, ack.status);
    }

    @Test
    public void timedOutRequestCallsItsTimeout() throws Exception {
        PushRecorder pushes = new PushRecorder();
        SocketManager sm = connect(login(106, "token-106"), pushes);
        StandIns.idleUntil(() -> pushes.cmds.contains(201), 5000);

        // leaving the world board (227) gets no reply
        NoReplyRequest request = new NoReplyRequest(300);
        sm.sendSocketRequest(request);
        StandIns.idleUntil(() -> request.timedOut, 5000);
        // No reply arrived, so response() never ran and json stayed null.
        assertNull(request.json);
    }

    // ------------------------------------------------------------------------------------------

    private static User login(int id, String token) {
        // Sets the user and token on MySession, where connect reads the token back; the user is
        // returned so that its id can be passed on.
        User user = new User();
        user.id = id;
        MySession.setUser(user);
        MySession.setToken(token);
        return user;
    }

    /** MyApp's SocketManager, set up as MainFragment does. */
    private SocketManager connect(User user, PushRecorder pushes) {
        // Without the property the test fails here with a message, instead of running out of time
        // later in idleUntil.
        assertNotNull("tongxue.server must point at the stand-ins", System.getProperty("tongxue.server"));
        SocketManager sm = MyApp.global().getSocketManager();
        managers.add(sm);
        sm.setPushReceiver(pushes);
        sm.setToken(user.id, MySession.getToken());
        // The push receiver and token are set before setup, so the first pushes already reach the
        // recorder and the connection carries the token.
        sm.setup("203.0.113.10", 12001);
        return sm;
    }

    private SocketManager newManager(PushRecorder pushes) {
        // Built directly on the application rather than taken from MyApp, and given the game
        // server's port, which is only known once StandIns has started.
        SocketManager sm = new SocketManager(MyApp.getApp());
        managers.add(sm);
        sm.setServerAddress("127.0.0.1", standIns.game.port());
        sm.setPushReceiver(pushes);
        return sm;
    }

    /** The Session MySession bound itself to (it keeps the first one across tests). */
    private static Session mySession() throws Exception {
        // Reads MySession's private static field by reflection, with get(null) because the field
        // is static; renaming the field makes this throw NoSuchFieldException.
        Field field = MySession.class.getDeclaredField("session");
        field.setAccessible(true);
        return (Session) field.get(null);
    }

    /** Records the commands that reach it and hands them to the app's receiver. */
    private static class PushRecorder extends SocketPushReceiver {

        /**
         * A CopyOnWriteArrayList, because receive may run on another thread while the test thread
         * polls contains in idleUntil.
         */
        final List<Integer> cmds = new java.util.concurrent.CopyOnWriteArrayList<Integer>();

        @Override
        public void receive(int cmd, String data, SocketResponse.Callback callback) {
            // The super call comes first, so the app has handled a command before it is recorded;
            // a wait on cmds therefore also waits for the app's own handling.
            super.receive(cmd, data, callback);
            cmds.add(cmd);
        }
    }

    private static class Recorder implements EventBus.EventProcessor {

        private final List<String> actions;
        private final List<EventBus.Event> events = new ArrayList<EventBus.Event>();

        Recorder(String... actions) {
            this.actions = Arrays.asList(actions);
        }

        @Override
        public void process(EventBus.Event event) {
            // Events with any other action are ignored, so has and first only see the actions
            // given to the constructor.
            if (actions.contains(event.action)) events.add(event);
        }

        boolean has(String action) {
            for (EventBus.Event e : events) {
                if (e.action.equals(action)) return true;
            }

            return false;
        }

        EventBus.Event first(String action) {
            for (EventBus.Event e : events) {
                if (e.action.equals(action)) return e;
            }

            // A missing event fails the test as an assertion rather than as a null pointer in the
            // caller.
            throw new AssertionError("no event " + action);
        }
    }

    /** A request that waits for its reply by msgId (like SendChatMessage). */
    private static class ChatRequest implements SocketManager.SocketBuilder,
            HttpConnectorBuilder.JsonEntity, SocketResponse.SocketTimeout {

        private final int toUser;
        private final String content;
        private final int timeout;
        /**
         * These three fields are written from the socket callbacks and polled by the test thread,
         * hence volatile.
         */
        volatile int cmd;
        volatile String json;
        volatile boolean timedOut;

        ChatRequest(int toUser, String content, int timeout) {
            this.toUser = toUser;
            this.content = content;
            this.timeout = timeout;
        }

        @Override
        public int cmd() {
            // The same command that the reply carries back, which the test checks on chat.cmd.
            return 233;
        }

        @Override
        public HttpConnectorBuilder.JsonEntity buildData() {
            // The request is its own payload and its own response, so what comes back is stored on
            // the request the test holds.
            return this;
        }

        @Override
        public SocketResponse buildResponse() {
            return this;
        }

        @Override
        public String toJson() {
            // Content is placed between quotes without escaping, so callers pass text with no
            // quote or backslash; toUser 103 and content 你好 give
            // {"toUser":103,"content":"你好","messageType":0}.
            return "{\"toUser\":" + toUser + ",\"content\":\"" + content + "\",\"messageType\":0}";
        }

        @Override
        public void response(int cmd, String json, Callback callback) {
            this.cmd = cmd;
            this.json = json;
        }

        @Override
        public int getTimeout() {
            // Returns the value given to the constructor, 5000 for the chat and 300 for
            // NoReplyRequest.
            return timeout;
        }

        @Override
        public void timeout(Callback callback) {
            timedOut = true;
        }
    }

    private static class NoReplyRequest extends ChatRequest {

        NoReplyRequest(int timeout) {
            // toUser 0 and empty content, since only cmd and the timeout behaviour matter for this
            // request.
            super(0, "", timeout);
        }

        @Override
        public int cmd() {
            // Only cmd is overridden, so the recording fields and timeout() of ChatRequest still
            // apply.
            return 227;
        }
    }
}
