/*
 * Stand-in for the game's HTTP API server (a test and development aid, not the real server).
 * Plain JDK HttpServer answering every path the app's action classes call, in the envelope their
 * parsers read ({"status":200,"message":..,"data":..,"result":..,"datestamp":..}), with all state
 * kept in memory (see Api). It also takes the avatar and log multipart uploads. The game stand-in
 * (standin.game.GameServer) shares its users, reading and writing them through the methods below.
 * In-process: ApiServer.start(0) -> port(), stop(). Manual run: with the game stand-in, by
 * java standin.game.GameServer [httpPort [socketPort]] (binds 127.0.0.1; the app reaches them with
 * -Dtongxue.server=127.0.0.1:<httpPort>:<socketPort>).
 */
package standin.api;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    /** One multipart upload as received. */
    public static final class Upload {
        public final String path;
        /** The non-file parts. */
        public final Map<String, String> fields;
        public final String fileName;
        /** The bytes of the part named "file" (null if none). */
        public final byte[] file;

        Upload(String path, Map<String, String> fields, String fileName, byte[] file) {
            this.path = path;
            this.fields = fields;
            this.fileName = fileName;
            this.file = file;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Api api = new Api();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Starts a stand-in on 127.0.0.1:port (0 = any free port). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued for this mobile and type (register/resPWD/installPayPWD/bindPhone), or null. */
    public String smsCode(String mobile, String type) {
        synchronized (api) {
            return api.smsCode(mobile, type);
        }
    }

    /** Makes an account with a finished profile; the password is given as the app sends it (SHA-1 hex). */
    public int addUser(String mobile, String passwordSha1, String nickName) {
        synchronized (api) {
            return api.addUser(mobile, passwordSha1, nickName);
        }
    }

    /** Marks a WeChat/QQ pay order paid, as the pay provider's notice would; false if unknown. */
    public boolean markPaid(String payOrderId) {
        synchronized (api) {
            return api.markPaid(payOrderId);
        }
    }

    /** Moves every competition entry that many days into the past, as if the days had gone by. */
    public void passCompetitionDays(int days) {
        synchronized (api) {
            api.passDays(days);
        }
    }

    /** Makes two users friends. */
    public void addFriend(int userId, int friendId) {
        synchronized (api) {
            api.addFriend(userId, friendId);
        }
    }

    /** Stores a chat message for toUserId, as if sent while it was offline. */
    public void addMessage(int fromUserId, int toUserId, String content) {
        synchronized (api) {
            api.addMessage(fromUserId, toUserId, content);
        }
    }

    /** For the game stand-in: nickName, imgPath, gender and petId (the default role) of a user, or null if unknown. */
    public JsonObject player(int userId) {
        synchronized (api) {
            return api.player(userId);
        }
    }

    /** For the game stand-in: whether two users are friends. */
    public boolean friends(int userId, int otherId) {
        synchronized (api) {
            return api.friends(userId, otherId);
        }
    }

    /** For the game stand-in: a user entered (or left) the world board. */
    public void onBoard(int userId, boolean on) {
        synchronized (api) {
            api.onBoard(userId, on);
        }
    }

    /** For the game stand-in: takes one of a user's tool for a use in a game; false if none is left. */
    public boolean useTool(int userId, int toolId) {
        synchronized (api) {
            return api.useTool(userId, toolId);
        }
    }

    /** For the game stand-in: a user's finished game (score, gold won, and title, star and experience now held). */
    public void gameOver(int userId, boolean win, float score, int gold, String title, int star, int exp) {
        synchronized (api) {
            api.gameOver(userId, win, score, gold, title, star, exp);
        }
    }

    /** The multipart uploads received so far (avatar and log). */
    public List<Upload> uploads() {
        synchronized (api) {
            return Collections.unmodifiableList(new ArrayList<>(api.uploads));
        }
    }

    /** The statistics events received so far (/sys/buryingPointRecord), each as its parameters. */
    public List<Map<String, String>> statEvents() {
        synchronized (api) {
            return new ArrayList<>(api.statEvents);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Api.Request request = parse(exchange);
            byte[] file;
            Object answer;
            synchronized (api) {
                file = "GET".equals(exchange.getRequestMethod()) ? api.file(request.path) : null;
                answer = file != null ? null : api.handle(request);
                if (answer instanceof Map) answer = new GsonBuilder().disableHtmlEscaping().create().toJson(answer);
            }

            if (file != null) {
                send(exchange, 200, "application/octet-stream", file);
            } else if (answer instanceof Integer) {
                // a bare HTTP status (no envelope)
                send(exchange, (Integer) answer, "text/plain; charset=UTF-8", new byte[0]);
            } else if (answer == null) {
                send(exchange, 404, "text/plain; charset=UTF-8",
                        ("no such path: " + request.path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=UTF-8",
                        ((String) answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Api.Request parse(HttpExchange exchange) throws IOException {
        Api.Request request = new Api.Request();
        request.path = exchange.getRequestURI().getRawPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.host = host != null ? host : "127.0.0.1:" + port();
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);

        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return request;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(type), request);
        }
        return request;
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String name = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            params.put(decode(name), decode(value));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String boundary(String type) {
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                String b = part.substring("boundary=".length());
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    private static void parseMultipart(byte[] body, String boundary, Api.Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headers = indexOf(body, headerEnd, start);
            if (next < 0 || headers < 0 || headers > next) break;
            String head = new String(body, start, headers - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headers + 4, next - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                request.fileName = fileName;
                request.file = content;
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        request.params.putAll(fields);
        request.multipart = true;
    }

    private static String attribute(String head, String name) {
        String key = " " + name + "=\"";
        int i = head.indexOf(key);
        if (i < 0) return null;
        int start = i + key.length();
        return head.substring(start, head.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }
}
