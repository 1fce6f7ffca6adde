package com.project;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.util.AppUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A second user beside the app: logged in on the API stand-in (so it shows online) and holding a
 * raw connection to the game stand-in, outside the app's EventBus.
 */
public final class Peer {

    /** Frames received: cmd and body. */
    public final List<Object[]> frames = new CopyOnWriteArrayList<Object[]>();
    public final int userId;
    private final Socket socket;
    private final DataOutputStream out;

    /** Adds the user to the API stand-in, logs in there and connects to the game stand-in. */
    public Peer(StandIns s, String mobile) throws IOException {
        // The user is added and logged in on the API first; the game connection then names that
        // user id.
        this(s.game.port(), login(s, mobile));
    }

    /** Connects an existing user to the game stand-in (frame: 0xA0, size, msgId, cmd, body). */
    public Peer(int port, int userId) throws IOException {
        this.userId = userId;
        socket = new Socket("127.0.0.1", port);
        out = new DataOutputStream(socket.getOutputStream());
        // A daemon thread, so a blocked read does not keep the JVM alive. It starts before the
        // login frame is sent so that the 201 reply is caught.
        Thread reader = new Thread(this::read, "peer-" + userId);
        reader.setDaemon(true);
        reader.start();
        send(200, "{\"userId\":" + userId + ",\"token\":\"peer\"}");
        // The constructor returns only after the game server has answered the login.
        await(201);
    }

    private static int login(StandIns s, String mobile) throws IOException {
        String sha1Password = AppUtil.encryptPassword("secret");
        // The display name is "同学" plus the mobile from index 7, which needs at least 7
        // characters. For example, "13900000009" gives "0009".
        int userId = s.api.addUser(mobile, sha1Password, "同学" + mobile.substring(7));
        api(s, "/stu/userLogin?account=" + mobile + "&loginPwd=" + sha1Password);
        return userId;
    }

    /** A GET on the API stand-in, e.g. "/stu/upPlaces?userId=..". */
    public static void api(StandIns s, String pathAndQuery) throws IOException {
        URL url = new URL("http://127.0.0.1:" + s.api.port() + pathAndQuery);
        try (InputStream in = url.openConnection().getInputStream()) {
            // The body is read to complete the request; its content is ignored.
            in.readAllBytes();
        }
    }

    /**
     * Synchronized so that frames written from different threads do not interleave.
     */
    public synchronized void send(int cmd, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        out.write(0xA0);
        out.writeInt(body.length);
        // The msgId is always 1.
        out.writeInt(1);
        out.writeInt(cmd);
        out.write(body);
        out.flush();
    }

    /** Takes the body of the oldest frame of this cmd not taken yet (waiting up to 10 s, looper running). */
    public String await(int cmd) {
        Object[][] found = new Object[1][];
        StandIns.idleUntil(() -> (found[0] = find(cmd)) != null, 15000);
        // Removed so that the next await for the same cmd gets the following frame. Frames of
        // other cmds stay.
        frames.remove(found[0]);
        return (String) found[0][1];
    }

    /** Opens a 2V2 room (300) and returns its team id from the member list (307). */
    public String openRoom() throws IOException {
        send(300, "{\"teamType\":2}");
        // The team id of the first member in the list.
        return JsonParser.parseString(await(307)).getAsJsonArray().get(0).getAsJsonObject()
                .get("teamId").getAsString();
    }

    /** Invites a user into this peer's room (302). */
    public void invite(int toUserId, String teamId) throws IOException {
        // The team id is put into the JSON as is, unescaped.
        send(302, "{\"sendUserId\":" + userId + ",\"toUserId\":" + toUserId + ",\"teamId\":\"" + teamId + "\"}");
    }

    public JsonObject awaitObject(int cmd) {
        return JsonParser.parseString(await(cmd)).getAsJsonObject();
    }

    private Object[] find(int cmd) {
        // The CopyOnWriteArrayList allows iterating while the reader thread adds frames.
        for (Object[] f : frames) if ((Integer) f[0] == cmd) return f;
        return null;
    }

    public void close() throws IOException {
        socket.close();
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                // The first byte is skipped without checking. At end of stream, readInt throws
                // EOFException, which ends the loop.
                in.read();
                byte[] body = new byte[in.readInt()];
                // The msgId is read and dropped.
                in.readInt();
                int cmd = in.readInt();
                in.readFully(body);
                // Appended in arrival order, so find returns the oldest frame.
                frames.add(new Object[] {cmd, new String(body, StandardCharsets.UTF_8)});
            }
        } catch (IOException e) {
            // closed
        }
    }
}
