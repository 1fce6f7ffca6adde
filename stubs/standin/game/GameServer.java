// Stand-in for the game's TCP socket server (not the real server): a plain in-process server for
// tests and local runs. It speaks the client's framing and computes every reply from what it
// receives: heartbeats, rooms and invitations, subject selection, matchmaking (with another waiting
// team, or a stand-in team after a short wait), games over questions from questions.json, tools
// and emotions, the world board, friend requests and 1:1 chat. Its players are the API stand-in's
// users, as for a server sharing the API's database: names, avatars and default roles come from
// there, and friendships, world board members, tool use and game results are recorded there.
package standin.game;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/**
 * Frames are big-endian: flag (1 byte, 0xA0), body size, msgId, cmd (4 bytes each), then the body
 * as UTF-8 JSON. A reply carries the msgId of its request; pushes carry 0. A connection is tied to
 * a user by its heartbeat (cmd 200, {"userId","token"}); a second connection of the same user with
 * another token logs the first one out (998).
 * <p>
 * All state is handled on one thread; each connection has a reader thread that hands its frames
 * over.
 * <p>
 * Start: {@code GameServer.start(port, api)} (0 = a free port), {@link #port()}, {@link #stop()}, or
 * {@code java standin.game.GameServer [httpPort [socketPort]]} (default 8080 and 12001), which runs the
 * API stand-in and this one in one process.
 */
public class GameServer {

    static final int MAX_MEMBERS = 5;
    static final String[] TITLES = {"青铜", "白银", "黄金", "钻石", "星耀", "王者"};
    /** A team waiting this long without another team gets a stand-in team. */
    static final long STAND_IN_WAIT = 4000;
    /** How long a world board topic holds before anyone may set another (tests may shorten it). */
    private volatile long topicTime = 2 * 60 * 1000;
    static final int WORLD_MESSAGES = 50;

    final Gson gson = new Gson();
    final Random random = new Random();
    final ScheduledExecutorService loop = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-game");
        t.setDaemon(true);
        return t;
    });

    final Bank bank;
    /** The API stand-in whose users play here. */
    final ApiServer api;
    private final ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<Client>();

    final Map<Integer, Player> players = new HashMap<Integer, Player>();
    final Map<String, Room> rooms = new HashMap<String, Room>();
    final Set<Room> waiting = new LinkedHashSet<Room>();
    final Map<String, int[]> friendApplies = new HashMap<String, int[]>();
    private final Set<Player> world = new LinkedHashSet<Player>();
    private final List<JsonObject> worldMessages = new ArrayList<JsonObject>();
    private String topic;
    private Player topicOwner;
    private long topicUntil;
    private int seq;

    public static GameServer start(int port, ApiServer api) throws IOException {
        GameServer server = new GameServer(port, api);
        Thread t = new Thread(server::accept, "standin-game-accept");
        t.setDaemon(true);
        t.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        ApiServer api = ApiServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        GameServer server = start(args.length > 1 ? Integer.parseInt(args[1]) : 12001, api);
        System.out.println("API stand-in listening on 127.0.0.1:" + api.port()
                + ", game stand-in on 127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    private GameServer(int port, ApiServer api) throws IOException {
        bank = Bank.load();
        this.api = api;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Sets how long a new world board topic holds (ms). */
    public void setTopicTime(long ms) {
        topicTime = ms;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // closed
        }

        for (Client c : clients) {
            c.close();
        }

        loop.shutdownNow();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Client c = new Client(socket);
                clients.add(c);
                Thread t = new Thread(c, "standin-game-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    ScheduledFuture<?> schedule(Runnable task, long delay) {
        return loop.schedule(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    // ---------------------------------------------------------------- connection and framing

    final class Client implements Runnable {

        final Socket socket;
        private final OutputStream out;
        Player player;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            out = socket.getOutputStream();
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    int flag = in.read();
                    if (flag < 0) throw new EOFException();
                    int size = in.readInt();
                    int msgId = in.readInt();
                    int cmd = in.readInt();
                    if (size < 0) throw new IOException("bad body size " + size);
                    byte[] body = new byte[size];
                    in.readFully(body);
                    String json = new String(body, StandardCharsets.UTF_8);
                    loop.execute(() -> {
                        try {
                            handle(this, msgId, cmd, json);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            send(msgId, 9999, envelope(500, "服务器错误"));
                        }
                    });
                }
            } catch (IOException | RejectedExecutionException e) {
                // closed, or the server stopped
            } finally {
                close();
                clients.remove(this);
                try {
                    loop.execute(() -> disconnected(this));
                } catch (RejectedExecutionException e) {
                    // the server stopped
                }
            }
        }

        /** body: a JSON element, or a String sent as it is */
        void send(int msgId, int cmd, Object body) {
            String text = body instanceof String ? (String) body : gson.toJson((JsonElement) body);
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            ByteBuffer frame = ByteBuffer.allocate(13 + bytes.length);
            frame.put((byte) 0xA0).putInt(bytes.length).putInt(msgId).putInt(cmd).put(bytes);
            synchronized (this) {
                try {
                    out.write(frame.array());
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** Push to a user if connected. */
    void push(Player p, int cmd, Object body) {
        if (p != null && p.client != null) p.client.send(0, cmd, body);
    }

    /** The reply to the requester (with the request's msgId), a push to the others. */
    void send(Player to, Player requester, int msgId, int cmd, Object body) {
        if (to == requester) {
            if (to.client != null) to.client.send(msgId, cmd, body);
        } else {
            push(to, cmd, body);
        }
    }

    static JsonObject envelope(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject object(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException e) {
            // not JSON
        }

        return new JsonObject();
    }

    static int getInt(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || !e.isJsonPrimitive()) return 0;
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static String getString(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject getObject(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    // ---------------------------------------------------------------- users

    /**
     * A user of the API stand-in as a player here: name, avatar, gender and default role are read
     * from the API's user at each use (fixed ones for a user that the API does not know).
     */
    final class Player {

        final int userId;
        String token;
        Client client;

        Room room;
        Game game;
        boolean inWorld;
        int worldSeen;
        /** subjectId → chosen editionId */
        final Map<Integer, Integer> editions = new HashMap<Integer, Integer>();
        final List<String> unsentChats = new ArrayList<String>();
        int questions;
        int rights;
        /** title (index into TITLES), star in it (1..3), experience towards the next star */
        int title;
        int star = 1;
        int exp;

        Player(int userId) {
            this.userId = userId;
        }

        String nickName() {
            JsonObject u = api.player(userId);
            return u == null ? "同学" + userId : getString(u, "nickName");
        }

        String imgPath() {
            JsonObject u = api.player(userId);
            return u == null ? null : getString(u, "imgPath");
        }

        int gender() {
            JsonObject u = api.player(userId);
            return u == null ? userId % 2 == 1 ? 1 : 2 : getInt(u, "gender");
        }

        int petId() {
            JsonObject u = api.player(userId);
            return u == null ? 1 + userId % 2 : getInt(u, "petId");
        }

        String titleName() {
            return TITLES[title];
        }

        /** Share of right answers in the games played here, in percent. */
        float score() {
            return questions == 0 ? 0 : 100f * rights / questions;
        }
    }

    private void handle(Client c, int msgId, int cmd, String json) {
        JsonObject req = object(json);
        if (cmd == 200) {
            heartbeat(c, msgId, req);
            return;
        }

        Player p = c.player;
        if (p == null) {
            c.send(msgId, 9999, envelope(401, "请先登录"));
            return;
        }

        switch (cmd) {
            case 212: teamMessage(p, msgId, req); break;
            case 214: emotion(p, msgId, req); break;
            case 221: enterWorld(p, msgId); break;
            case 223: worldMessage(p, msgId, req); break;
            case 225: worldTopic(p, msgId, req); break;
            case 227: leaveWorld(p); break;
            case 233: chat(p, msgId, req); break;
            case 300: createRoom(p, msgId, getInt(req, "teamType")); break;
            case 302: invite(p, msgId, req); break;
            case 306: acceptInvite(p, msgId, getString(req, "teamId")); break;
            case 310: reconnect(p, msgId, getInt(req, "type")); break;
            case 312: leaveRoom(p, msgId); break;
            case 322: selectSubject(p, msgId, req); break;
            case 381: addFriend(p, msgId, req); break;
            case 391: acceptFriend(p, msgId, req); break;
            case 400: startMatch(p, msgId, getInt(req, "editionId")); break;
            case 402: cancelMatch(p, msgId); break;
            case 602:
                if (p.game != null) p.game.select(p, msgId, getInt(req, "id"), getString(req, "answer"));
                break;
            case 604:
                if (p.game != null) p.game.submit(p, msgId, getInt(req, "id"));
                break;
            case 618: gameAgain(p, msgId); break;
            case 701:
                if (p.game == null) {
                    c.send(msgId, 999, "游戏已结束，无法使用道具");
                } else {
                    p.game.useTool(p, msgId, getInt(req, "toolId"), getString(req, "eliminatingContent"));
                }
                break;
            default:
                c.send(msgId, 9999, envelope(400, "未知指令" + cmd));
        }
    }

    private void heartbeat(Client c, int msgId, JsonObject req) {
        int userId = getInt(req, "userId");
        if (userId == 0) {
            c.send(msgId, 9999, envelope(401, "身份无效"));
            return;
        }

        if (c.player == null || c.player.userId != userId) {
            identify(c, userId, getString(req, "token"));
        }

        c.send(msgId, 201, new JsonObject());
    }

    private void identify(Client c, int userId, String token) {
        if (c.player != null) {
            disconnected(c);
        }

        Player p = players.computeIfAbsent(userId, Player::new);
        Client old = p.client;
        if (old != null && old != c) {
            if (token == null || !token.equals(p.token)) {
                old.send(0, 998, envelope(403, "您的账号已在别处登录"));
            }

            old.player = null;
            old.close();
        }

        p.token = token;
        p.client = c;
        c.player = p;
        if (p.game != null) {
            p.game.online(p);
        }

        for (String chat : p.unsentChats) {
            push(p, 233, chat);
        }

        p.unsentChats.clear();
    }

    private void disconnected(Client c) {
        Player p = c.player;
        c.player = null;
        if (p == null || p.client != c) return;
        p.client = null;
        if (p.game != null) {
            p.game.offline(p);
        } else if (p.room != null) {
            leave(p);
        }

        if (p.inWorld) {
            leaveWorld(p);
        }
    }

    JsonObject profile(Player p) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", p.userId);
        o.addProperty("nickName", p.nickName());
        o.addProperty("gender", p.gender());
        o.addProperty("imgPath", p.imgPath());
        return o;
    }

    // ---------------------------------------------------------------- rooms

    static final class Room {

        final String teamId;
        final int teamType;
        /** the owner first */
        final List<Player> members = new ArrayList<Player>();
        boolean matching;
        int matchTurn;
        Game game;
        int subjectId;
        String subjectName;
        String editionName;
        final Set<Integer> skills = new HashSet<Integer>();

        Room(String teamId, int teamType) {
            this.teamId = teamId;
            this.teamType = teamType;
        }
    }

    JsonArray members(Room r) {
        JsonArray list = new JsonArray();
        for (Player m : r.members) {
            JsonObject o = profile(m);
            o.addProperty("teamId", r.teamId);
            o.addProperty("isOwer", m == r.members.get(0) ? 1 : 0);
            o.addProperty("status", m.client != null ? 1 : 0);
            o.addProperty("islive", 1);
            o.addProperty("petId", m.petId());
            o.addProperty("frontTitle", m.titleName());
            o.addProperty("frontLevel", m.star);
            o.addProperty("health", Game.HEALTH);
            o.addProperty("curHealth", Game.HEALTH);
            o.addProperty("damage", Game.DAMAGE);
            list.add(o);
        }

        return list;
    }

    private void createRoom(Player p, int msgId, int teamType) {
        leave(p);
        Room r = new Room(nextId("team"), teamType);
        r.members.add(p);
        p.room = r;
        rooms.put(r.teamId, r);
        send(p, p, msgId, 307, members(r));
    }

    /** Leaves the user's room; the others get the new member list (316). */
    private void leave(Player p) {
        Room r = p.room;
        if (r == null) return;
        r.members.remove(p);
        p.room = null;
        if (r.members.isEmpty()) {
            rooms.remove(r.teamId);
            waiting.remove(r);
        } else {
            JsonArray list = members(r);
            for (Player m : r.members) push(m, 316, list);
        }
    }

    private void leaveRoom(Player p, int msgId) {
        if (p.room == null) {
            send(p, p, msgId, 313, envelope(404, "不在队伍中"));
            return;
        }

        leave(p);
        send(p, p, msgId, 313, envelope(200, "已离开队伍"));
    }

    private void invite(Player p, int msgId, JsonObject req) {
        Room r = rooms.get(getString(req, "teamId"));
        Player to = players.get(getInt(req, "toUserId"));
        JsonObject result;
        if (r == null || !r.members.contains(p)) {
            result = envelope(404, "队伍不存在");
        } else if (to == null || to.client == null) {
            result = envelope(404, "对方不在线");
        } else if (r.members.contains(to)) {
            result = envelope(400, "对方已在队伍中");
        } else if (to.game != null) {
            result = envelope(400, "对方正在游戏中");
        } else if (r.members.size() >= MAX_MEMBERS) {
            result = envelope(400, "队伍已满");
        } else {
            JsonObject invite = new JsonObject();
            invite.addProperty("sendUserId", p.userId);
            invite.addProperty("sendUserName", p.nickName());
            invite.addProperty("teamType", r.teamType);
            invite.addProperty("teamId", r.teamId);
            invite.addProperty("gender", p.gender());
            invite.addProperty("imgPath", p.imgPath());
            invite.addProperty("frontTitle", p.titleName());
            invite.addProperty("frontLevel", p.star);
            push(to, 305, invite);
            result = envelope(200, "邀请已发送");
        }

        send(p, p, msgId, 303, result);
    }

    private void acceptInvite(Player p, int msgId, String teamId) {
        Room r = rooms.get(teamId);
        if (r == null) {
            send(p, p, msgId, 9999, envelope(404, "队伍已解散"));
        } else if (r.matching || r.game != null) {
            send(p, p, msgId, 9999, envelope(400, "队伍正在比赛中"));
        } else if (!r.members.contains(p) && r.members.size() >= MAX_MEMBERS) {
            send(p, p, msgId, 9999, envelope(400, "队伍已满"));
        } else {
            if (!r.members.contains(p)) {
                leave(p);
                r.members.add(p);
                p.room = r;
            }

            JsonArray list = members(r);
            for (Player m : r.members) send(m, p, msgId, 307, list);
        }
    }

    private void gameAgain(Player p, int msgId) {
        Room r = p.room;
        if (r == null || r.game != null) {
            send(p, p, msgId, 9999, envelope(404, "队伍已解散"));
        } else {
            send(p, p, msgId, 307, members(r));
        }
    }

    private void teamMessage(Player p, int msgId, JsonObject req) {
        Room r = p.room;
        if (r == null) {
            send(p, p, msgId, 9999, envelope(404, "不在队伍中"));
            return;
        }

        JsonObject message = new JsonObject();
        message.addProperty("sendUser", p.userId);
        message.addProperty("sendUserName", p.nickName());
        message.addProperty("teamId", r.teamId);
        message.addProperty("messageType", getInt(req, "messageType"));
        message.addProperty("content", getString(req, "content"));
        for (Player m : r.members) send(m, p, msgId, 215, message);
    }

    private void emotion(Player p, int msgId, JsonObject req) {
        req.addProperty("sendUser", p.userId);
        if (p.game != null) {
            for (Player m : p.game.players()) send(m, p, msgId, 217, req);
        } else if (p.room != null) {
            for (Player m : p.room.members) send(m, p, msgId, 217, req);
        }
    }

    // ---------------------------------------------------------------- subject and matchmaking

    private void selectSubject(Player p, int msgId, JsonObject req) {
        Room r = p.room;
        if (r == null) {
            send(p, p, msgId, 9999, envelope(404, "不在队伍中"));
            return;
        }

        int subjectId = getInt(req, "subjectId");
        JsonObject choose = getObject(req, "chooseEdition");
        JsonObject chosen = choose == null ? null : getObject(choose, "edition");
        if (chosen != null && bank.edition(getInt(chosen, "editionId")) != null) {
            p.editions.put(subjectId, getInt(chosen, "editionId"));
        }

        Bank.Edition edition = p.editions.containsKey(subjectId) ? bank.edition(p.editions.get(subjectId)) : null;
        r.subjectId = subjectId;
        r.subjectName = getString(req, "subjectName");
        r.editionName = edition == null ? null : edition.editionName;
        r.skills.clear();
        JsonElement skills = req.get("skillsList");
        boolean hasSkills = skills != null && skills.isJsonArray() && skills.getAsJsonArray().size() > 0;
        if (hasSkills) {
            for (JsonElement e : skills.getAsJsonArray()) {
                if (e.isJsonObject()) r.skills.add(getInt(e.getAsJsonObject(), "skillsId"));
            }
        }

        for (Player m : r.members) {
            if (m != p) push(m, 325, req);
        }

        // A choice of skills only tells the team; a subject or an edition gets the chapters.
        if (!hasSkills) {
            send(p, p, msgId, 421, subjectAck(edition, getObject(req, "checkParentChapter")));
        }
    }

    private JsonObject subjectAck(Bank.Edition edition, JsonObject checkedParent) {
        JsonObject ack = new JsonObject();
        JsonArray editions = new JsonArray();
        for (Bank.Edition e : bank.editions) {
            JsonObject o = new JsonObject();
            o.addProperty("editionId", e.editionId);
            o.addProperty("editionName", e.editionName);
            o.addProperty("editionChecked", e == edition ? 1 : 0);
            editions.add(o);
            if (e == edition) ack.add("defaultEdition", o);
        }

        ack.add("allEditions2Subject", editions);
        JsonArray chapters = new JsonArray();
        JsonArray parents = new JsonArray();
        for (Bank.Chapter c : bank.chapters) {
            JsonObject o = new JsonObject();
            o.addProperty("attrId", c.attrId);
            o.addProperty("attrName", c.attrName);
            o.addProperty("parentId", c.parentId);
            (c.parentId == 0 ? parents : chapters).add(o);
        }

        ack.add("chapters", chapters);
        ack.add("parentChapters", parents);
        ack.add("checkParentChapter", checkedParent != null && getInt(checkedParent, "attrId") != 0
                ? checkedParent : parents.get(0));
        return ack;
    }

    private void startMatch(Player p, int msgId, int editionId) {
        Room r = p.room;
        if (r == null) {
            send(p, p, msgId, 9999, envelope(404, "不在队伍中"));
            return;
        }

        if (r.game != null || r.matching) {
            send(p, p, msgId, 9999, envelope(400, "队伍正在匹配或比赛中"));
            return;
        }

        Bank.Edition edition = bank.edition(editionId);
        if (edition != null) r.editionName = edition.editionName;
        JsonArray teams = new JsonArray();
        for (Player m : r.members) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", m.userId);
            o.addProperty("nickName", m.nickName());
            o.addProperty("subjectId", r.subjectId);
            o.addProperty("score", m.score());
            o.addProperty("isOwer", m == r.members.get(0) ? 1 : 0);
            teams.add(o);
        }

        for (Player m : r.members) send(m, p, msgId, 401, teams);
        r.matching = true;
        for (Room other : waiting) {
            if (other.teamType == r.teamType && other.members.size() == r.members.size()) {
                waiting.remove(other);
                new Game(this, other, r).start();
                return;
            }
        }

        waiting.add(r);
        int turn = ++r.matchTurn;
        schedule(() -> {
            if (r.matchTurn == turn && waiting.remove(r)) {
                new Game(this, r, null).start();
            }
        }, STAND_IN_WAIT);
    }

    private void cancelMatch(Player p, int msgId) {
        Room r = p.room;
        if (r == null || !waiting.remove(r)) {
            send(p, p, msgId, 9999, envelope(400, "没有在匹配中"));
            return;
        }

        r.matching = false;
        for (Player m : r.members) send(m, p, msgId, 403, new JsonObject());
    }

    private void reconnect(Player p, int msgId, int type) {
        if (p.game == null) {
            send(p, p, msgId, 9999, envelope(404, "游戏已结束"));
        } else if (type == 1) {
            p.game.resume(p, msgId);
        } else {
            p.game.quit(p);
        }
    }

    // ---------------------------------------------------------------- world board

    private void enterWorld(Player p, int msgId) {
        world.add(p);
        api.onBoard(p.userId, true);
        p.inWorld = true;
        JsonObject data = new JsonObject();
        JsonArray customers = new JsonArray();
        for (Player m : world) customers.add(profile(m));
        data.add("customers", customers);
        data.add("wroldChat", topic(worldMessages.size() - p.worldSeen));
        JsonArray messages = new JsonArray();
        for (JsonObject m : worldMessages) messages.add(positioned(m, p));
        data.add("wroldChatMessage", messages);
        p.worldSeen = worldMessages.size();
        JsonObject reply = envelope(200, "");
        reply.add("data", data);
        send(p, p, msgId, 222, reply);
        notifyWorld(p, "join");
    }

    private void leaveWorld(Player p) {
        if (world.remove(p)) {
            api.onBoard(p.userId, false);
            notifyWorld(p, "exit");
        }

        p.inWorld = false;
        p.worldSeen = worldMessages.size();
    }

    private void notifyWorld(Player p, String status) {
        JsonObject data = new JsonObject();
        data.add("customer", profile(p));
        data.addProperty("status", status);
        JsonObject push = envelope(200, "");
        push.add("data", data);
        for (Player m : world) {
            if (m != p) push(m, 229, push);
        }
    }

    private JsonObject topic(int unRead) {
        JsonObject o = new JsonObject();
        o.addProperty("title", topic);
        o.addProperty("nickName", topicOwner == null ? null : topicOwner.nickName());
        o.addProperty("imgPath", topicOwner == null ? null : topicOwner.imgPath());
        o.addProperty("unRead", Math.max(0, unRead));
        o.addProperty("countdown", Math.max(0, topicUntil - System.currentTimeMillis()));
        return o;
    }

    private static JsonObject positioned(JsonObject message, Player to) {
        JsonObject o = message.deepCopy();
        o.addProperty("position", getInt(message, "sendUser") == to.userId ? 1 : 0);
        return o;
    }

    private void worldMessage(Player p, int msgId, JsonObject req) {
        if (!p.inWorld) {
            send(p, p, msgId, 9999, envelope(400, "请先进入黑板报"));
            return;
        }

        long now = System.currentTimeMillis();
        JsonObject message = profile(p);
        message.remove("userId");
        message.addProperty("sendUser", p.userId);
        message.addProperty("sendUserName", p.nickName());
        message.addProperty("messageType", getInt(req, "messageType"));
        message.addProperty("content", getString(req, "content"));
        message.addProperty("date", now);
        message.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        worldMessages.add(message);
        if (worldMessages.size() > WORLD_MESSAGES) worldMessages.remove(0);
        for (Player m : world) {
            send(m, p, msgId, 224, positioned(message, m));
            m.worldSeen = worldMessages.size();
        }
    }

    private void worldTopic(Player p, int msgId, JsonObject req) {
        String title = getString(req, "title");
        if (!p.inWorld) {
            send(p, p, msgId, 9999, envelope(400, "请先进入黑板报"));
        } else if (title == null || title.trim().isEmpty()) {
            send(p, p, msgId, 9999, envelope(400, "话题不能为空"));
        } else if (System.currentTimeMillis() < topicUntil && topicOwner != p) {
            send(p, p, msgId, 9999, envelope(400, "当前话题还未结束"));
        } else {
            topic = title;
            topicOwner = p;
            topicUntil = System.currentTimeMillis() + topicTime;
            JsonObject info = topic(0);
            for (Player m : world) send(m, p, msgId, 226, info);
        }
    }

    // ---------------------------------------------------------------- friends and chat

    private void addFriend(Player p, int msgId, JsonObject req) {
        Player to = players.get(getInt(req, "toUserId"));
        JsonObject result;
        if (to == p) {
            result = envelope(400, "不能添加自己为好友");
        } else if (to != null && api.friends(p.userId, to.userId)) {
            result = envelope(400, "你们已经是好友了");
        } else if (to == null || to.client == null) {
            result = envelope(404, "对方不在线");
        } else {
            String applyId = nextId("apply");
            friendApplies.put(applyId, new int[] {p.userId, to.userId});
            JsonObject apply = new JsonObject();
            apply.addProperty("sendUserId", p.userId);
            apply.addProperty("sendUserName", p.nickName());
            apply.addProperty("addType", getInt(req, "addType"));
            apply.addProperty("applyId", applyId);
            apply.addProperty("gender", p.gender());
            apply.addProperty("imgPath", p.imgPath());
            apply.addProperty("frontTitle", p.titleName());
            apply.addProperty("frontLevel", p.star);
            push(to, 383, apply);
            result = envelope(200, "好友请求已发送");
        }

        send(p, p, msgId, 382, result);
    }

    private void acceptFriend(Player p, int msgId, JsonObject req) {
        int[] apply = friendApplies.get(getString(req, "applyId"));
        if (apply == null || apply[1] != p.userId) {
            send(p, p, msgId, 392, envelope(404, "好友请求不存在"));
            return;
        }

        friendApplies.remove(getString(req, "applyId"));
        if (getInt(req, "applyResultType") == 1) {
            api.addFriend(p.userId, apply[0]);
        }

        send(p, p, msgId, 392, envelope(200, "操作成功"));
    }

    /** A 1:1 message goes to its receiver (kept until the receiver connects); the sender gets it back as the reply. */
    private void chat(Player p, int msgId, JsonObject req) {
        int toUser = getInt(req, "toUser");
        if (toUser == 0) {
            send(p, p, msgId, 9999, envelope(400, "没有接收人"));
            return;
        }

        req.addProperty("sendUser", p.userId);
        JsonElement time = req.get("createTime");
        if (time == null || !time.isJsonPrimitive() || time.getAsLong() == 0) {
            req.addProperty("createTime", System.currentTimeMillis());
        }

        String message = gson.toJson(req);
        Player to = players.computeIfAbsent(toUser, Player::new);
        if (to.client != null) {
            push(to, 233, message);
        } else {
            to.unsentChats.add(message);
        }

        send(p, p, msgId, 233, message);
    }
}
