/*
 * Stand-in for the game's HTTP API server: the in-memory state and the answer to each path
 * (served by ApiServer). Every answer is computed from the request and the stored users, orders,
 * tools, roles, competitions, friends, messages, sign-ins, rewards and red packets, together with
 * what the game stand-in records for its players (friendships, world board members, tools used,
 * game results). Passwords arrive as lowercase hex SHA-1; pay secrets as hex AES (key of the app,
 * ECB/PKCS5) and are checked against the md5 sent beside them. Not the real server.
 */
package standin.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Api {

    /** A parsed request: path, query and form (or multipart) parameters. */
    static final class Request {
        String path;
        String host;
        final Map<String, String> params = new HashMap<>();
        boolean multipart;
        String fileName;
        byte[] file;

        String str(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new Fail(400, "缺少参数" + name);
            return value;
        }

        String opt(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        int integer(String name) {
            try {
                return (int) Double.parseDouble(str(name));
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数错误" + name);
            }
        }

        int integer(String name, int def) {
            return opt(name) == null ? def : integer(name);
        }

        double dbl(String name) {
            try {
                return opt(name) == null ? 0 : Double.parseDouble(opt(name));
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数错误" + name);
            }
        }
    }

    /** A failure answer: {"status":status,"message":message}. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    // tool id, name, price (gold)
    private static final Object[][] TOOLS = {
            {1, "黑屏", 100}, {3, "炸弹", 200}, {6, "蛋糕", 150}, {8, "消除", 100}};
    // how many of each tool the limited-time sale lets a user buy per day
    private static final int DAILY_TOOL_LIMIT = 10;
    // experience that fills a star of the title (as the game stand-in counts it)
    private static final int STAR_EXP = 50;
    // pet id, name, price (gold); pet 1 is every new user's own
    private static final Object[][] PETS = {
            {1, "小火龙", 0}, {2, "水精灵", 500}, {3, "雷电猫", 800}, {4, "森林鹿", 1200}};
    // school id, name, region code, school type (1 primary, 2 junior, 3 senior)
    private static final Object[][] SCHOOLS = {
            {1, "北京市第一实验小学", "110101", 1}, {2, "北京市第二中学", "110101", 2},
            {3, "北京市第四中学", "110102", 3}, {4, "上海市黄浦区实验小学", "310101", 1},
            {5, "上海市大同初级中学", "310101", 2}, {6, "上海市格致中学", "310101", 3}};
    private static final Map<String, String> CITIES = new HashMap<>();
    private static final Map<Integer, String> GRADES = new TreeMap<>();
    private static final String[] SUBJECTS = {"语文", "数学", "英语", "物理", "化学"};
    private static final String[] SMS_TYPES = {"register", "resPWD", "installPayPWD", "bindPhone"};
    // child type, title, target, activity
    private static final Object[][] DAILY_JOBS = {
            {"daily_sgin", "每日签到", 1, 30}, {"daily_inviteHelp", "分享一次", 1, 20},
            {"daily_showoff", "炫耀排名", 1, 20}, {"daily_inviteNew", "邀请好友", 1, 40},
            {"daily_wins", "赢得3局对战", 3, 40}, {"daily_useTool", "使用2次道具", 2, 20}};
    // chest activity threshold, gold, tool ids
    private static final int[][] CHESTS = {{30, 20}, {70, 50, 1}, {110, 80, 3}, {150, 120, 6, 8}};
    // child type, title, target, reward gold
    private static final Object[][] ACHIEVEMENTS = {
            {"achievement_pets", "拥有2个角色", 2, 100}, {"achievement_consume", "累计消费1000金币", 1000, 200},
            {"achievement_sign", "累计签到7天", 7, 100}};

    static {
        CITIES.put("1101", "北京市");
        CITIES.put("3101", "上海市");
        String[] names = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三", "高一", "高二", "高三"};
        int[] ids = {101, 102, 103, 104, 105, 106, 201, 202, 203, 301, 302, 303};
        for (int i = 0; i < ids.length; i++) GRADES.put(ids[i], names[i]);
    }

    static final class User {
        final int id;
        String account, mobile, password, source, openId, token;
        String nickName, birthday, imgPath, regionCode, className, lastLoginTime;
        int gender = 1, schoolId, gradeId, gold = 500, moneyFen, defPetId = 1;
        final long createTime = System.currentTimeMillis();
        String payPassword;
        final Map<Integer, Integer> tools = new TreeMap<>();
        final Set<Integer> pets = new TreeSet<>();
        final Set<Integer> friends = new TreeSet<>();
        Double latitude, longitude;
        float score;
        boolean giftPending = true;
        /** As the game stand-in left them: title, star in it (1..3), experience towards the next star. */
        String frontTitle = "青铜";
        int star = 1, exp;
        /** On the game stand-in's world board. */
        boolean onBoard;
        /** A phone just bound by SMS: the pay account may be set up without another code. */
        boolean phoneJustBound;
        final List<Gift> gifts = new ArrayList<>();
        final List<Map<String, Object>> goldLog = new ArrayList<>(), moneyLog = new ArrayList<>();
        int signDays, signTotal, goldSpent;
        long lastSignDay = -1;
        final List<Reward> rewards = new ArrayList<>();
        final Set<String> rewardSources = new HashSet<>();
        final boolean[] achieveClaimed = new boolean[ACHIEVEMENTS.length];
        long dailyDay = -1;
        final Map<String, Integer> daily = new HashMap<>();
        final Set<Integer> chestsOpened = new HashSet<>();

        User(int id) {
            this.id = id;
            pets.add(1);
        }
    }

    static final class Gift {
        int id, type, moneyFen;
        String title, desc;
        long expire, usedTime;
        boolean received, used;
    }

    static final class Reward {
        int toolId, num;
        boolean received;
    }

    static final class Share {
        int id, userId, toolId, num;
        String url;
        boolean done;
    }

    static final class Order {
        String id, payType, businessType, description;
        int userId, amountFen;
        boolean paid, used;
    }

    static final class Registration {
        int id, userId, type;
        long period;
        boolean bonusShown;
    }

    static final class Message {
        String id, content;
        int from, to;
        long time;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<Integer, Share> shares = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    final List<Map<String, String>> statEvents = new ArrayList<>();
    final List<ApiServer.Upload> uploads = new ArrayList<>();
    private int nextUserId = 10001, nextId = 1;

    // ---------------------------------------------------------------- hooks for tests

    String smsCode(String mobile, String type) {
        return smsCodes.get(mobile + "|" + type);
    }

    boolean markPaid(String payOrderId) {
        Order o = orders.get(payOrderId);
        if (o == null) return false;
        if (!o.paid) {
            o.paid = true;
            if ("recharge".equals(o.businessType)) money(users.get(o.userId), o.amountFen, "充值");
        }
        return true;
    }

    /** Every competition entry moves that many days into the past, as if the days had gone by. */
    void passDays(int days) {
        for (Registration g : registrations) g.period -= days;
    }

    void addFriend(int userId, int friendId) {
        user(userId).friends.add(friendId);
        user(friendId).friends.add(userId);
    }

    void addMessage(int from, int to, String content) {
        Message m = new Message();
        m.id = String.valueOf(nextId++);
        m.from = from;
        m.to = to;
        m.content = content;
        long last = messages.isEmpty() ? 0 : messages.get(messages.size() - 1).time;
        m.time = Math.max(System.currentTimeMillis(), last + 1);
        messages.add(m);
    }

    /** The bytes of an uploaded avatar at /public/file/{key} or of a tool icon at /public/tool/{id}.png, or null. */
    byte[] file(String path) {
        if (path.matches("/public/tool/\\d+\\.png")) return toolIcon(Integer.parseInt(path.replaceAll("\\D", "")));
        return path.startsWith("/public/file/") ? files.get(path.substring("/public/file/".length())) : null;
    }

    /** A tool's icon: a plain disc in the tool's own colour (null for an unknown tool). */
    private static byte[] toolIcon(int toolId) {
        if (tool(toolId) == null) return null;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.getHSBColor(toolId / 9f, 0.6f, 0.9f));
        g.fillOval(4, 4, 56, 56);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- dispatch

    /** @return the answer (envelope map, or an Integer HTTP status), or null for an unknown path */
    Object handle(Request r) {
        try {
            switch (r.path) {
                case "/stu/userLogin": return login(r);
                case "/stu/thirdPartLogin": return thirdLogin(r);
                case "/stu/userRegist": return register(r);
                case "/stu/changePwd": return resetPassword(r);
                case "/stu/userinfo": return ok(userData(user(r.integer("userId"))));
                case "/homePage/getUserInfo": return ok(gameData(user(r.integer("userId"))));
                case "/stu/userLoginOut": user(r.integer("userId")).token = null; return ok(null);
                case "/stu/accountExist": return ok(findAccount(r.str("loginId")) != null);
                case "/customer/getverify": return smsCode(r);
                case "/stu/checkMobileCode": checkCode(r.str("mobile"), r.str("type"), r.str("code"), false); return ok(null);
                case "/stu/bindPhone": return bindPhone(r);
                case "/stu/upateLoginPassword": return editPassword(r);
                case "/stu/upate": return editMe(r);
                case "/sys/getGradeBySchoolId": return ok(grades(r.integer("schoolId")));
                case "/sys/listSchoolByCriteria": return ok(schools(r.opt("regionCode"), r.integer("schoolType", 0), r.opt("schoolName")));
                case "/sys/getSchoolByRegionCode": return ok(schools(r.opt("regionCode"), 0, null));
                case "/sys/buryingPointRecord": statEvents.add(new HashMap<>(r.params)); return ok(null);
                case "/stu/upPlaces": return location(r);
                case "/question/getSubjects": return ok(subjects(r));
                case "/fight/getUserList": return friendList(r);
                case "/groupChat/getMessageList": return ok(messageList(r.integer("userId"), Long.parseLong(r.str("timestamp"))));
                case "/friend/getTeamMemberInfo": return ok(memberInfo(r));
                case "/user/userDetail": return ok(friendData(user(r.integer("userId")), user(r.integer("ownId"))));
                case "/stu/getUsersById": return ok(worldUsers(r));
                case "/ranking/getRankingInfo": return ok(rankData(user(r.integer("userId"))));
                case "/ranking/getRankingUser": return ok(rankItem(user(r.integer("userId")), u -> true));
                case "/dailyTask/getSignInfo": return ok(signInfo(user(r.integer("userId"))));
                case "/dailyTask/signIn": return signIn(r);
                case "/share/getShareRewardInfo": return ok(bonusData(user(r.integer("userId"))));
                case "/share/receiveMoney":
                case "/share/receiveScholarship":
                case "/share/receiveTool": return gainBonus(r);
                case "/share/getShareUrl": return shareUrl(r);
                case "/share/shareSucess": return shareSuccess(r);
                case "/share/shareApp": count(user(r.integer("userId")), "daily_inviteNew"); return ok(null);
                case "/share/showoff": count(user(r.integer("userId")), "daily_showoff"); return ok(null);
                case "/share/addRewardInfo": return addReward(r);
                case "/stu/creatRegisterRedPacket": return ok(registerGift(user(r.integer("userId"))));
                case "/stu/receiveRedPacket": return gainGift(r);
                case "/homePage/getUserRedPacketInfo": return ok(giftDetail(r));
                case "/homePage/getUserAccountOnlineInfo": return ok(moneyDetail(r));
                case "/userTaskDetail/getTaskInfo": return ok(jobData(user(r.integer("userId"))));
                case "/userTask/reciveUserTaskChest": return openChest(r);
                case "/userTask/updateUserTaskReward": return gainAchievement(r.integer("id"));
                case "/pay/getMyPocket": return ok(mallData(user(r.integer("userId")), r.host));
                case "/pay/buyTool": return buyTool(r);
                case "/pay/getMyPerts": return ok(roleList(user(r.integer("userId"))));
                case "/pay/buyPet": return buyRole(r);
                case "/fight/setPetIsDefault": return setDefaultRole(r);
                case "/competition/getCompetitionInfo": return ok(taskData(user(r.integer("userId")), type(r)));
                case "/pay/getCompetitionPayInfo": return ok(prepareTask(user(r.integer("userId")), type(r)));
                case "/competition/registerCompetition": return joinTask(r);
                case "/competition/notifyShowBonus": return notifyShowBonus(r.integer("competitionUserId"));
                case "/competition/getListCompetitionUser": return ok(taskMembers(r));
                case "/competition/getUserHistoryCompetitionInfo": return ok(taskRecords(r));
                case "/pay/existPayAccount": return ok(hasPayAccount(user(r.integer("userId"))));
                case "/pay/creatPayAccount": return setPayPassword(r, false);
                case "/pay/updatePayAccount": return setPayPassword(r, true);
                case "/pay/updateOldPayAccount": return editOldPayPassword(r);
                case "/pay/getCashWithdrawalInfo": return ok(payAccounts(user(r.integer("userId"))));
                case "/pay/payOder": return pay(r);
                case "/pay/getPayOderStatus": return payStatus(r.str("payOrderId"));
                case "/public/file/upload": return uploadAvatar(r);
                case "/log/appUploadLog": return uploadLog(r);
                default: return null;
            }
        } catch (Fail f) {
            return obj("status", f.status, "message", f.getMessage(), "datestamp", System.currentTimeMillis());
        }
    }

    // ---------------------------------------------------------------- envelope and helpers

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Success; the payload goes under both "data" and "result" (the parsers read one or the other). */
    private static Map<String, Object> ok(Object payload) {
        return obj("status", 200, "message", "成功", "data", payload, "result", payload,
                "datestamp", System.currentTimeMillis());
    }

    private User user(int id) {
        User u = users.get(id);
        if (u == null) throw new Fail(404, "用户不存在");
        return u;
    }

    private User findAccount(String account) {
        for (User u : users.values()) {
            if (account.equals(u.account) || account.equals(u.mobile)) return u;
        }
        return null;
    }

    /** Test hook: an account as it stands after the guide (nickname, school, grade), password as the app hashes it. */
    int addUser(String mobile, String passwordSha1, String nickName) {
        User u = newUser(mobile);
        u.mobile = mobile;
        u.password = passwordSha1.toLowerCase();
        u.nickName = nickName;
        Object[] school = SCHOOLS[1];
        u.schoolId = (int) school[0];
        u.regionCode = (String) school[2];
        u.gradeId = 201;
        u.birthday = "2010-09-01 00:00:00";
        return u.id;
    }

    private User newUser(String account) {
        User u = new User(nextUserId++);
        u.account = account;
        users.put(u.id, u);
        return u;
    }

    private String login(User u) {
        u.token = hex(randomBytes(16));
        u.lastLoginTime = format(System.currentTimeMillis());
        return u.token;
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static long today() {
        return LocalDate.now().toEpochDay();
    }

    private static long startOfDay(long epochDay) {
        return LocalDate.ofEpochDay(epochDay).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static <T> List<T> page(List<T> list, int pageNum, int pageSize) {
        int from = (Math.max(pageNum, 1) - 1) * Math.max(pageSize, 1);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + Math.max(pageSize, 1), list.size())));
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static String digest(String algorithm, String s) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts a hex AES secret into its JSON object. */
    private static JsonObject decrypt(String hexText) {
        try {
            byte[] data = new byte[hexText.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hexText.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return JsonParser.parseString(new String(cipher.doFinal(data), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new Fail(400, "加密数据错误");
        }
    }

    private static String string(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject json(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "数据格式错误");
        }
    }

    private static String schoolName(int schoolId) {
        Object[] s = school(schoolId);
        return s == null ? null : (String) s[1];
    }

    private static Object[] school(int schoolId) {
        for (Object[] s : SCHOOLS) if ((int) s[0] == schoolId) return s;
        return null;
    }

    private static String cityName(String regionCode) {
        return regionCode == null || regionCode.length() < 4 ? null : CITIES.get(regionCode.substring(0, 4));
    }

    private static int gradeType(int gradeId) {
        return gradeId / 100;
    }

    private void gold(User u, int delta, String source) {
        u.gold += delta;
        if (delta < 0) u.goldSpent -= delta;
        u.goldLog.add(0, obj("date", System.currentTimeMillis(), "gold", delta, "source", source, "money", 0f));
    }

    private void money(User u, int deltaFen, String source) {
        u.moneyFen += deltaFen;
        u.moneyLog.add(0, obj("date", System.currentTimeMillis(), "gold", 0, "source", source, "money", deltaFen / 100f));
    }

    private static void addTool(User u, int toolId, int num) {
        u.tools.merge(toolId, num, Integer::sum);
    }

    /** Today's counters (reset each day). */
    private static Map<String, Integer> daily(User u) {
        if (u.dailyDay != today()) {
            u.dailyDay = today();
            u.daily.clear();
            u.chestsOpened.clear();
        }
        return u.daily;
    }

    private static void count(User u, String childType) {
        daily(u).merge(childType, 1, Integer::sum);
    }

    /** 1-based rank by score (ties by id) among the users that scope accepts. */
    private int rank(User u, Predicate<User> scope) {
        int rank = 1;
        for (User o : users.values()) {
            if (o != u && scope.test(o) && (o.score > u.score || (o.score == u.score && o.id < u.id))) rank++;
        }
        return rank;
    }

    private List<User> ranked(Predicate<User> scope) {
        List<User> list = new ArrayList<>();
        for (User o : users.values()) if (scope.test(o)) list.add(o);
        list.sort(Comparator.comparing((User o) -> -o.score).thenComparingInt(o -> o.id));
        return list;
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> loginData(User u) {
        return obj("userId", u.id, "userAccount", u.account, "mobile", u.mobile, "sex", u.gender == 1 ? "男" : "女",
                "createTime", format(u.createTime), "nickName", u.nickName, "schoolName", schoolName(u.schoolId),
                "className", u.className, "imgPath", u.imgPath, "gradeName", GRADES.get(u.gradeId), "token", u.token);
    }

    private Object login(Request r) {
        User u = findAccount(r.str("account"));
        if (u == null) throw new Fail(404, "账号不存在");
        if (u.password == null || !u.password.equalsIgnoreCase(r.str("loginPwd"))) throw new Fail(401, "密码错误");
        login(u);
        return ok(loginData(u));
    }

    private Object thirdLogin(Request r) {
        String source = r.str("source");
        if (!"guest".equals(source) && !"weChat".equals(source) && !"QQ".equals(source)) {
            throw new Fail(400, "不支持的登录方式");
        }
        String openId = r.str("userAccount");
        User u = null;
        for (User o : users.values()) {
            if (source.equals(o.source) && openId.equals(o.openId)) u = o;
        }
        if (u == null) {
            u = newUser(source + "_" + openId);
            u.source = source;
            u.openId = openId;
            // the app sends these two already URL-encoded
            String nick = r.opt("userNickName");
            u.nickName = nick != null ? ApiServer.decode(nick) : "游客" + u.id;
            String img = r.opt("userImg");
            if (img != null) u.imgPath = ApiServer.decode(img);
        }
        login(u);
        return ok(loginData(u));
    }

    private Object smsCode(Request r) {
        String mobile = r.str("mobile");
        String type = r.str("type");
        boolean known = false;
        for (String t : SMS_TYPES) known |= t.equals(type);
        if (!known) throw new Fail(400, "验证码类型错误");
        if (!mobile.matches("1\\d{10}")) throw new Fail(400, "手机号格式错误");
        boolean exists = findAccount(mobile) != null;
        if ("register".equals(type) && exists) throw new Fail(400, "手机号已经注册过");
        if ("resPWD".equals(type) && !exists) throw new Fail(404, "手机号未注册");
        smsCodes.put(mobile + "|" + type, String.format("%06d", random.nextInt(1000000)));
        return ok(null);
    }

    private void checkCode(String mobile, String type, String code, boolean consume) {
        String key = mobile + "|" + type;
        if (code == null || !code.equals(smsCodes.get(key))) throw new Fail(400, "验证码错误");
        if (consume) smsCodes.remove(key);
    }

    private Object register(Request r) {
        String mobile = r.str("mobile");
        String password = r.str("password");
        if (findAccount(mobile) != null) throw new Fail(400, "手机号已经注册过");
        checkCode(mobile, "register", r.opt("code"), true);
        User u = newUser(mobile);
        u.mobile = mobile;
        u.password = password.toLowerCase();
        u.nickName = "同学" + u.id;
        login(u);
        return ok(loginData(u));
    }

    private Object resetPassword(Request r) {
        String mobile = r.str("mobile");
        String password = r.str("password");
        User u = findAccount(mobile);
        if (u == null) throw new Fail(404, "手机号未注册");
        checkCode(mobile, "resPWD", r.opt("code"), true);
        u.password = password.toLowerCase();
        login(u);
        return ok(loginData(u));
    }

    private Object bindPhone(Request r) {
        User u = user(r.integer("userId"));
        String mobile = r.str("mobile");
        User other = findAccount(mobile);
        if (other != null && other != u) throw new Fail(400, "手机号已被绑定");
        checkCode(mobile, "bindPhone", r.opt("code"), true);
        u.mobile = mobile;
        u.phoneJustBound = true;
        return ok(null);
    }

    private Object editPassword(Request r) {
        User u = user(r.integer("userId"));
        String old = r.opt("oldPassword");
        if (u.password != null && !u.password.equalsIgnoreCase(String.valueOf(old))) throw new Fail(400, "原密码错误");
        u.password = r.str("newPassword").toLowerCase();
        return ok(null);
    }

    private Object editMe(Request r) {
        User u = user(r.integer("userId"));
        if (r.opt("nickname") != null) u.nickName = r.opt("nickname");
        if (r.opt("gender") != null) u.gender = r.integer("gender");
        if (r.opt("birthday") != null) u.birthday = birthday(r.opt("birthday"));
        if (r.opt("schoolId") != null) {
            Object[] school = school(r.integer("schoolId"));
            if (school == null) throw new Fail(404, "学校不存在");
            u.schoolId = (int) school[0];
            u.regionCode = (String) school[2];
        }
        if (r.opt("gradeId") != null && r.integer("gradeId") != 0) {
            if (!GRADES.containsKey(r.integer("gradeId"))) throw new Fail(404, "年级不存在");
            u.gradeId = r.integer("gradeId");
        }
        // the avatar: key of an upload, imgPath its URL (sent URL-encoded by the app)
        if (r.opt("imgPath") != null) u.imgPath = ApiServer.decode(r.opt("imgPath"));
        else if (r.opt("key") != null && files.containsKey(r.opt("key"))) u.imgPath = "/public/file/" + r.opt("key");
        return ok(null);
    }

    private static String birthday(String text) {
        for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return format(new SimpleDateFormat(pattern).parse(text).getTime());
            } catch (java.text.ParseException e) {
                // try the next pattern
            }
        }
        throw new Fail(400, "生日格式错误");
    }

    private Object location(Request r) {
        User u = user(r.integer("userId"));
        u.longitude = r.dbl("longitude");
        u.latitude = r.dbl("latitude");
        return ok(null);
    }

    private Map<String, Object> userData(User u) {
        return obj("userId", u.id, "userAccount", u.account, "userPassword", u.password, "gender", u.gender,
                "mobile", u.mobile, "schoolId", u.schoolId, "schoolName", schoolName(u.schoolId),
                "regionCode", u.regionCode, "gradeId", u.gradeId, "gradeName", GRADES.get(u.gradeId),
                "className", u.className, "birthday", u.birthday, "existPayAccount", u.payPassword != null,
                "imgPath", u.imgPath, "lastLoginTime", u.lastLoginTime, "nickName", u.nickName);
    }

    private Map<String, Object> gameData(User u) {
        Map<String, Float> scores = new LinkedHashMap<>();
        for (Map<String, Object> s : subjectsOf(u.gradeId)) scores.put((String) s.get("subjectName"), u.score);
        return obj("userId", u.id, "nickName", u.nickName, "imgPath", u.imgPath, "gold", String.valueOf(u.gold),
                "giftNum", usableGifts(u, 0).size(),
                // the home page shows the task button when this is 1; competitions run every day
                "hasCompetition", 1,
                "myParade", obj("friend", rank(u, o -> u.friends.contains(o.id)),
                        "region", rank(u, o -> Objects.equals(cityName(o.regionCode), cityName(u.regionCode))),
                        "country", rank(u, o -> true)),
                "defPetId", u.defPetId, "defPet", roleData(u, pet(u.defPetId)),
                "creatRegisterRedPacket", u.giftPending, "money", u.moneyFen / 100f,
                "lastLoginTime", u.lastLoginTime,
                "userSortNumToSchool", rank(u, o -> o.schoolId == u.schoolId),
                "level", "LV.1", "frontLevel", u.star, "frontTitle", u.frontTitle, "title", "学童",
                "schoolName", schoolName(u.schoolId), "gradeName", GRADES.get(u.gradeId), "myScores", scores);
    }

    // ---------------------------------------------------------------- schools, subjects, people

    private static List<Map<String, Object>> grades(int schoolId) {
        List<Map<String, Object>> list = new ArrayList<>();
        Object[] school = school(schoolId);
        if (school == null) return list;
        for (Map.Entry<Integer, String> g : GRADES.entrySet()) {
            if (gradeType(g.getKey()) == (int) school[3]) {
                list.add(obj("gradeName", g.getValue(), "gradeId", g.getKey(), "gradeLevel", g.getKey() % 100));
            }
        }
        return list;
    }

    private static List<Map<String, Object>> schools(String regionCode, int type, String name) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] s : SCHOOLS) {
            if (regionCode != null && !((String) s[2]).startsWith(regionCode)) continue;
            if (type != 0 && (int) s[3] != type) continue;
            if (name != null && !((String) s[1]).contains(name)) continue;
            list.add(obj("schoolId", s[0], "schoolName", s[1], "regionCode", s[2]));
        }
        return list;
    }

    private static List<Map<String, Object>> subjectsOf(int gradeId) {
        int count = gradeType(gradeId) == 3 ? 5 : gradeType(gradeId) == 2 ? 4 : 3;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int id = i + 1;
            List<Map<String, Object>> skills = new ArrayList<>();
            skills.add(obj("skillsId", id * 100 + 1, "skillsName", SUBJECTS[i] + "基础", "parentId", 0, "skChecked", 0));
            skills.add(obj("skillsId", id * 100 + 2, "skillsName", SUBJECTS[i] + "提高", "parentId", 0, "skChecked", 0));
            list.add(obj("subjectId", id, "subjectName", SUBJECTS[i], "subChecked", 0, "skillsList", skills));
        }
        return list;
    }

    private List<Map<String, Object>> subjects(Request r) {
        User owner = user(r.integer("owner"));
        List<User> team = new ArrayList<>();
        team.add(owner);
        String others = r.opt("teamUsers");
        if (others != null) {
            for (String id : others.split(",")) {
                User o = users.get(Integer.parseInt(id.trim()));
                if (o != null && o != owner) team.add(o);
            }
        }
        User best = owner;
        float sum = 0;
        for (User o : team) {
            sum += o.score;
            if (o.score > best.score) best = o;
        }
        List<Map<String, Object>> list = subjectsOf(owner.gradeId);
        for (Map<String, Object> s : list) {
            s.put("bestScore", best.score);
            s.put("averageScore", sum / team.size());
            s.put("bestUserImgPath", best.imgPath);
        }
        return list;
    }

    private Map<String, Object> friendData(User o, User viewer) {
        return obj("isFriend", viewer.friends.contains(o.id), "userId", o.id, "nickName", o.nickName,
                "gender", o.gender, "title", "学童", "schoolName", schoolName(o.schoolId), "userLevel", "LV.1",
                "imgPath", o.imgPath, "gradeName", GRADES.get(o.gradeId), "gradeLevel", o.gradeId % 100,
                "onlineStatus", o.token != null ? 1 : 0, "frontTitle", o.frontTitle, "frontLevel", o.star);
    }

    private Object friendList(Request r) {
        User u = user(r.integer("userId"));
        int type = r.integer("type");
        double lat = r.dbl("latitude"), lon = r.dbl("longitude");
        if (lat == 0 && lon == 0 && u.latitude != null) {
            lat = u.latitude;
            lon = u.longitude;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (User o : users.values()) {
            if (o == u) continue;
            boolean match;
            if (type == 1) match = u.friends.contains(o.id);
            else if (type == 2) match = u.schoolId != 0 && o.schoolId == u.schoolId;
            else if (type == 3) match = o.latitude != null && distanceKm(lat, lon, o.latitude, o.longitude) <= 50;
            else throw new Fail(400, "参数错误type");
            if (match) list.add(friendData(o, u));
        }
        Map<String, Object> answer = ok(page(list, r.integer("pageNo", 1), r.integer("pageSize", 50)));
        answer.put("total", list.size());
        return answer;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private List<Map<String, Object>> messageList(int userId, long timestamp) {
        user(userId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.to == userId && m.time > timestamp && list.size() < 20) {
                list.add(obj("id", m.id, "event", 0, "toUser", m.to, "content", m.content, "sendUser", m.from,
                        "messageType", 1, "createTime", m.time));
            }
        }
        return list;
    }

    private Map<String, Object> memberInfo(Request r) {
        User viewer = user(r.integer("userId"));
        JsonObject vo = json(r.str("userVO"));
        User o = user(vo.get("userId").getAsInt());
        Map<String, Object> member = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : vo.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive()) {
                member.put(e.getKey(), v.getAsJsonPrimitive().isNumber() ? v.getAsNumber()
                        : v.getAsJsonPrimitive().isBoolean() ? (Object) v.getAsBoolean() : v.getAsString());
            }
        }
        Object[] pet = pet(o.defPetId);
        member.putAll(obj("nickName", o.nickName, "gender", o.gender, "title", "学童",
                "schoolName", schoolName(o.schoolId), "userLevel", "LV.1", "imgPath", o.imgPath,
                "gradeName", GRADES.get(o.gradeId), "frontLevel", o.star, "frontTitle", o.frontTitle,
                "isFriend", viewer.friends.contains(o.id), "petName", pet[1], "petId", pet[0], "petLevel", "LV.1"));
        return member;
    }

    private List<Map<String, Object>> worldUsers(Request r) {
        User u = user(r.integer("userId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (User o : users.values()) if (o != u && o.onBoard) list.add(friendData(o, u));
        return page(list, r.integer("pageNo", 1), r.integer("pageSize", 50));
    }

    private Map<String, Object> rankItem(User o, Predicate<User> scope) {
        return obj("userName", o.nickName, "schoolName", schoolName(o.schoolId), "imgPath", o.imgPath,
                "sortNum", rank(o, scope), "score", o.score, "scoreString", String.valueOf(o.score),
                "cityName", cityName(o.regionCode), "userId", o.id);
    }

    private Map<String, Object> rankData(User u) {
        Predicate<User> school = o -> u.schoolId != 0 && o.schoolId == u.schoolId;
        Predicate<User> city = o -> cityName(u.regionCode) != null && Objects.equals(cityName(o.regionCode), cityName(u.regionCode));
        Predicate<User> country = o -> true;
        Map<String, Object> data = new LinkedHashMap<>();
        String[] names = {"School", "City", "Country"};
        List<Predicate<User>> scopes = List.of(school, city, country);
        for (int i = 0; i < names.length; i++) {
            Predicate<User> scope = scopes.get(i);
            String region = u.regionCode == null ? "0" : u.regionCode.substring(0, Math.min(4, u.regionCode.length()));
            data.put("userRankingTo" + names[i], obj("schoolId", u.schoolId, "schoolName", schoolName(u.schoolId),
                    "cityId", Integer.parseInt(region), "cityName", cityName(u.regionCode), "level", "LV.1",
                    "sortNum", rank(u, scope), "gradeId", u.gradeId, "gradeName", GRADES.get(u.gradeId),
                    "userName", u.nickName, "score", u.score, "scoreString", String.valueOf(u.score),
                    "show", scope.test(u), "imgPath", u.imgPath));
            List<Map<String, Object>> list = new ArrayList<>();
            for (User o : ranked(scope)) if (list.size() < 50) list.add(rankItem(o, scope));
            data.put(names[i].toLowerCase() + "Ranking", list);
        }
        return data;
    }

    // ---------------------------------------------------------------- sign-in, shares, red packets

    private static int signGold(int day) {
        return day * 10;
    }

    /** The 7-day sign-in row; empty once today is signed. */
    private List<Map<String, Object>> signInfo(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (u.lastSignDay == today()) return list;
        if (u.lastSignDay < today() - 1 || u.signDays >= 7) u.signDays = 0;
        for (int day = 1; day <= 7; day++) {
            List<Map<String, Object>> gift = new ArrayList<>();
            if (day == 3) gift.add(obj("toolId", 3, "toolNum", 1));
            if (day == 7) gift.add(obj("toolId", 6, "toolNum", 1));
            list.add(obj("signed", day <= u.signDays, "gold", signGold(day), "day", day, "gift", gift));
        }
        return list;
    }

    private Object signIn(Request r) {
        User u = user(r.integer("userId"));
        if (u.lastSignDay == today()) throw new Fail(400, "今天已经签到过了");
        List<Map<String, Object>> days = signInfo(u);
        int day = json(r.str("signInfo")).get("day").getAsInt();
        if (day != u.signDays + 1) throw new Fail(400, "签到信息错误");
        gold(u, signGold(day), "签到");
        for (Object g : (List<?>) days.get(day - 1).get("gift")) {
            Map<?, ?> gift = (Map<?, ?>) g;
            addTool(u, (Integer) gift.get("toolId"), (Integer) gift.get("toolNum"));
        }
        u.signDays = day;
        u.signTotal++;
        u.lastSignDay = today();
        count(u, "daily_sgin");
        return ok(obj("gold", String.valueOf(u.gold), "day", day));
    }

    private static int badgeCount(Reward w) {
        return w.toolId == 0 || w.toolId == 9 ? 1 : w.num;
    }

    private Map<String, Object> bonusData(User u) {
        boolean shared = false;
        List<Map<String, Object>> again = new ArrayList<>();
        for (Share s : shares.values()) {
            if (s.userId == u.id && s.done) {
                shared = true;
                again.add(obj("rewardToolId", s.toolId, "rewardToolNum", s.num, "shareUrl", s.url,
                        "questionNum", 0, "finishedQuestionNum", 0, "shareId", s.id));
            }
        }
        List<Map<String, Object>> first = new ArrayList<>();
        for (Object[] t : TOOLS) first.add(obj("rewardToolId", t[0], "rewardToolNum", 1));
        first.add(obj("rewardToolId", 0, "rewardToolNum", 100));
        List<Map<String, Object>> rewards = new ArrayList<>();
        int total = 0;
        for (Reward w : u.rewards) {
            rewards.add(obj("rewardToolId", w.toolId, "rewardToolNum", w.num, "rewardToolStatus", w.received ? 1 : 0));
            if (!w.received) total += badgeCount(w);
        }
        // the first-share offer stands until the user has shared or holds rewards (e.g. the QQ group's)
        return obj("isFirstShare", shared || !u.rewards.isEmpty() ? 0 : 1, "firstShare", first, "totalRewordToolNum", total,
                "shareInfo", again, "reward", rewards);
    }

    private Object gainBonus(Request r) {
        User u = user(r.integer("userId"));
        int toolId = r.integer("rewardToolId");
        int num = r.integer("rewardToolNum");
        String expected = toolId == 0 ? "/share/receiveMoney" : toolId == 9 ? "/share/receiveScholarship" : "/share/receiveTool";
        if (!expected.equals(r.path)) throw new Fail(400, "奖励类型错误");
        for (Reward w : u.rewards) {
            if (!w.received && w.toolId == toolId && w.num == num) {
                w.received = true;
                if (toolId == 0) gold(u, num, "分享奖励");
                else if (toolId == 9) money(u, num, "奖学金");
                else addTool(u, toolId, num);
                return ok(null);
            }
        }
        throw new Fail(400, "没有可领取的奖励");
    }

    private Object shareUrl(Request r) {
        User u = user(r.integer("userId"));
        Share s = new Share();
        s.id = nextId++;
        s.userId = u.id;
        s.toolId = r.integer("rewardToolId");
        s.num = s.toolId == 0 ? r.integer("rewardMoneyNum") : r.integer("rewardToolNum");
        s.url = "http://" + r.host + "/share/downloadApp?shareId=" + s.id;
        shares.put(s.id, s);
        return ok(s.url);
    }

    private Object shareSuccess(Request r) {
        Share s = shares.get(r.integer("shareId"));
        if (s == null) throw new Fail(404, "分享不存在");
        if (!s.done) {
            s.done = true;
            User u = user(s.userId);
            Reward w = new Reward();
            w.toolId = s.toolId;
            w.num = s.num;
            u.rewards.add(w);
            count(u, "daily_inviteHelp");
        }
        return ok(null);
    }

    private Object addReward(Request r) {
        User u = user(r.integer("userId"));
        String source = r.str("source");
        if (!u.rewardSources.add(source)) throw new Fail(400, "奖励已经领取过");
        for (JsonElement e : JsonParser.parseString(r.str("rewardInfo")).getAsJsonArray()) {
            Reward w = new Reward();
            w.toolId = e.getAsJsonObject().get("rewardToolId").getAsInt();
            w.num = e.getAsJsonObject().get("rewardToolNum").getAsInt();
            u.rewards.add(w);
        }
        return ok(null);
    }

    private static Map<String, Object> giftInfo(Gift g) {
        return obj("title", g.title, "desc", g.desc, "expire", g.expire, "isExpire", System.currentTimeMillis() > g.expire,
                "isUsed", g.used, "competitionType", g.type, "money", g.moneyFen / 100f, "usedTime", g.usedTime,
                // use: can still pay towards a contest (isUsed is whether it did)
                "use", g.received && !g.used && System.currentTimeMillis() <= g.expire, "id", g.id);
    }

    /** Red packets received, not used, not expired, for a competition type (0 = any). */
    private static List<Gift> usableGifts(User u, int type) {
        List<Gift> list = new ArrayList<>();
        for (Gift g : u.gifts) {
            if (g.received && !g.used && System.currentTimeMillis() <= g.expire && (type == 0 || g.type == type)) list.add(g);
        }
        return list;
    }

    private List<Map<String, Object>> registerGift(User u) {
        if (u.giftPending) {
            u.giftPending = false;
            for (int i = 0; i < 2; i++) {
                Gift g = new Gift();
                g.id = nextId++;
                g.title = "新人红包";
                g.desc = "报名10局学霸赛可用";
                g.type = 1;
                g.moneyFen = 50;
                g.expire = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
                u.gifts.add(g);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Gift g : u.gifts) if (!g.received) list.add(giftInfo(g));
        return list;
    }

    private Object gainGift(Request r) {
        User u = user(r.integer("userId"));
        int count = 0;
        for (JsonElement id : JsonParser.parseString(r.str("redPacketIds")).getAsJsonArray()) {
            for (Gift g : u.gifts) {
                if (g.id == id.getAsInt() && !g.received) {
                    g.received = true;
                    count++;
                }
            }
        }
        if (count == 0) throw new Fail(404, "红包不存在");
        return ok(null);
    }

    private List<Map<String, Object>> giftDetail(Request r) {
        User u = user(r.integer("userId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Gift g : u.gifts) if (g.received) list.add(giftInfo(g));
        return page(list, r.integer("pageNum", 1), r.integer("pageSize", 20));
    }

    private List<Map<String, Object>> moneyDetail(Request r) {
        User u = user(r.integer("userId"));
        int type = r.integer("accountType");
        if (type != 1 && type != 2) throw new Fail(400, "参数错误accountType");
        return page(type == 1 ? u.goldLog : u.moneyLog, r.integer("pageNum", 1), r.integer("pageSize", 20));
    }

    // ---------------------------------------------------------------- jobs

    private static Map<String, Object> toolData(Object[] t, int balance) {
        return obj("toolId", t[0], "toolName", t[1], "price", t[2], "toolType", 1, "balance", balance,
                "comment", t[1] + "道具");
    }

    private static Object[] tool(int toolId) {
        for (Object[] t : TOOLS) if ((int) t[0] == toolId) return t;
        return null;
    }

    private static int dailyActivity(User u) {
        int activity = 0;
        for (Object[] job : DAILY_JOBS) {
            if (daily(u).getOrDefault((String) job[0], 0) >= (int) job[2]) activity += (int) job[3];
        }
        return activity;
    }

    private static int achievementProgress(User u, int k) {
        return k == 0 ? u.pets.size() : k == 1 ? u.goldSpent : u.signTotal;
    }

    private Map<String, Object> jobData(User u) {
        List<Map<String, Object>> jobs = new ArrayList<>();
        for (Object[] job : DAILY_JOBS) {
            int progress = Math.min(daily(u).getOrDefault((String) job[0], 0), (int) job[2]);
            jobs.add(obj("title", job[1], "childType", job[0], "progress", progress, "num", job[2],
                    "finished", progress >= (int) job[2], "activity", job[3]));
        }
        String[] names = {"taskChestOne", "taskChestTwo", "taskChestThree", "taskChestFoue"};
        Map<String, Object> box = new LinkedHashMap<>();
        for (int i = 0; i < CHESTS.length; i++) {
            List<Map<String, Object>> gift = new ArrayList<>();
            for (int j = 2; j < CHESTS[i].length; j++) gift.add(toolData(tool(CHESTS[i][j]), 1));
            box.put(names[i], obj("gold", CHESTS[i][1], "chestType", "chest" + CHESTS[i][0],
                    "opened", u.chestsOpened.contains(CHESTS[i][0]) ? "Y" : "N", "activity", CHESTS[i][0], "gift", gift));
        }
        List<Map<String, Object>> achievements = new ArrayList<>();
        boolean achieve = false;
        for (int k = 0; k < ACHIEVEMENTS.length; k++) {
            int num = (int) ACHIEVEMENTS[k][2];
            int progress = achievementProgress(u, k);
            int finished = u.achieveClaimed[k] ? 2 : progress >= num ? 1 : 0;
            achieve |= finished == 1;
            achievements.add(obj("id", u.id * 10 + k, "title", ACHIEVEMENTS[k][1], "progress", Math.min(progress, num),
                    "num", num, "finished", finished, "activity", ACHIEVEMENTS[k][3], "childType", ACHIEVEMENTS[k][0]));
        }
        return obj("daily", obj("Box", box, "activity", dailyActivity(u), "job", jobs),
                "achievement", obj("achieve", achieve, "job", achievements));
    }

    private Object openChest(Request r) {
        User u = user(r.integer("userId"));
        // the app URL-encodes the chest JSON before the form encodes it again
        int threshold = json(ApiServer.decode(r.str("box"))).get("activity").getAsInt();
        for (int[] chest : CHESTS) {
            if (chest[0] != threshold) continue;
            if (u.chestsOpened.contains(threshold)) throw new Fail(400, "宝箱已经领取过");
            if (dailyActivity(u) < threshold) throw new Fail(400, "活跃值不足");
            u.chestsOpened.add(threshold);
            gold(u, chest[1], "活跃宝箱");
            for (int j = 2; j < chest.length; j++) addTool(u, chest[j], 1);
            return ok(null);
        }
        throw new Fail(404, "宝箱不存在");
    }

    private Object gainAchievement(int id) {
        User u = user(id / 10);
        int k = id % 10;
        if (k >= ACHIEVEMENTS.length) throw new Fail(404, "任务不存在");
        if (u.achieveClaimed[k]) throw new Fail(400, "奖励已经领取过");
        if (achievementProgress(u, k) < (int) ACHIEVEMENTS[k][2]) throw new Fail(400, "任务还没有完成");
        u.achieveClaimed[k] = true;
        gold(u, (int) ACHIEVEMENTS[k][3], "成就奖励");
        return ok(null);
    }

    // ---------------------------------------------------------------- mall and roles

    private Map<String, Object> mallData(User u, String host) {
        List<Map<String, Object>> mine = new ArrayList<>(), goods = new ArrayList<>();
        for (Object[] t : TOOLS) {
            int balance = u.tools.getOrDefault((int) t[0], 0);
            String icon = "http://" + host + "/public/tool/" + t[0] + ".png";
            Map<String, Object> own = toolData(t, balance);
            own.put("imgUrl", icon);
            if (balance > 0) mine.add(own);
            // on sale: the balance is what is left of today's limit
            Map<String, Object> sale = toolData(t, DAILY_TOOL_LIMIT - daily(u).getOrDefault("buy_" + t[0], 0));
            sale.put("imgUrl", icon);
            goods.add(sale);
        }
        return obj("gold", String.valueOf(u.gold), "myTools", mine, "mallToolVO", obj("start", format(startOfDay(today())),
                "end", format(startOfDay(today() + 1)), "tools", goods, "timeLimit", 0));
    }

    private Object buyTool(Request r) {
        User u = user(r.integer("userId"));
        Object[] t = tool(r.integer("toolId"));
        int count = r.integer("count");
        if (t == null) throw new Fail(404, "道具不存在");
        if (count <= 0) throw new Fail(400, "购买数量错误");
        if (daily(u).getOrDefault("buy_" + t[0], 0) + count > DAILY_TOOL_LIMIT) throw new Fail(400, "超出今日限购数量");
        int cost = (int) t[2] * count;
        if (u.gold < cost) throw new Fail(400, "金币不足");
        gold(u, -cost, "购买" + t[1]);
        addTool(u, (int) t[0], count);
        daily(u).merge("buy_" + t[0], count, Integer::sum);
        return ok(mallData(u, r.host));
    }

    private static Object[] pet(int petId) {
        for (Object[] p : PETS) if ((int) p[0] == petId) return p;
        return null;
    }

    private static Map<String, Object> roleData(User u, Object[] p) {
        return obj("petId", p[0], "petName", p[1], "exist", u.pets.contains((int) p[0]) ? 1 : 0, "petLevel", "LV.1",
                // the default role carries the player's experience from games
                "curExp", u.defPetId == (int) p[0] ? u.exp : 0, "isDef", u.defPetId == (int) p[0] ? 1 : 0, "nextExp", STAR_EXP,
                "comment", p[1] + "：准备好后点击图标进行查看",
                "price", p[2], "params", new HashMap<String, String>());
    }

    private Map<String, Object> roleList(User u) {
        List<Map<String, Object>> pets = new ArrayList<>();
        for (Object[] p : PETS) pets.add(roleData(u, p));
        return obj("gold", String.valueOf(u.gold), "myPets", pets);
    }

    private Object buyRole(Request r) {
        User u = user(r.integer("userId"));
        Object[] p = pet(r.integer("petId"));
        if (p == null) throw new Fail(404, "角色不存在");
        if (u.pets.contains((int) p[0])) throw new Fail(400, "已经拥有该角色");
        if (u.gold < (int) p[2]) throw new Fail(400, "金币不足");
        gold(u, -(int) p[2], "购买" + p[1]);
        u.pets.add((int) p[0]);
        return ok(roleList(u));
    }

    private Object setDefaultRole(Request r) {
        User u = user(r.integer("userId"));
        int petId = r.integer("petId");
        if (!u.pets.contains(petId)) throw new Fail(400, "还没有拥有该角色");
        u.defPetId = petId;
        return ok(null);
    }

    // ---------------------------------------------------------------- the game stand-in's players

    JsonObject player(int userId) {
        User u = users.get(userId);
        if (u == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("nickName", u.nickName);
        o.addProperty("imgPath", u.imgPath);
        o.addProperty("gender", u.gender);
        o.addProperty("petId", u.defPetId);
        return o;
    }

    boolean friends(int userId, int otherId) {
        User u = users.get(userId);
        return u != null && u.friends.contains(otherId);
    }

    void onBoard(int userId, boolean on) {
        User u = users.get(userId);
        if (u != null) u.onBoard = on;
    }

    /** A tool used in a game comes out of the stock and counts for the daily job. */
    boolean useTool(int userId, int toolId) {
        User u = users.get(userId);
        if (u == null || u.tools.getOrDefault(toolId, 0) <= 0) return false;
        addTool(u, toolId, -1);
        count(u, "daily_useTool");
        return true;
    }

    /** A finished game: a win counts for the daily job; the score ranks the user. */
    void gameOver(int userId, boolean win, float score, int gold, String title, int star, int exp) {
        User u = users.get(userId);
        if (u == null) return;
        if (win) count(u, "daily_wins");
        u.score = score;
        gold(u, gold, "对战奖励");
        u.frontTitle = title;
        u.star = star;
        u.exp = exp;
    }

    // ---------------------------------------------------------------- competitions

    private static int type(Request r) {
        int type = r.integer("competitionType");
        if (type < 1 || type > 3) throw new Fail(400, "参数错误competitionType");
        return type;
    }

    private static int feeFen(int type) {
        return type == 1 ? 100 : type == 2 ? 500 : 1000;
    }

    private static String front(long period) {
        return LocalDate.ofEpochDay(period).toString().replace("-", "");
    }

    private List<Registration> registered(int type, long period) {
        List<Registration> list = new ArrayList<>();
        for (Registration g : registrations) if (g.type == type && g.period == period) list.add(g);
        return list;
    }

    private List<Map<String, Object>> userInfos(List<Registration> regs) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Registration g : regs) list.add(userInfo(g, list.size() + 1));
        return list;
    }

    private Map<String, Object> userInfo(Registration g, int sortNum) {
        User o = users.get(g.userId);
        return obj("imageUrl", o.imgPath, "nickName", o.nickName, "winNum", 0, "finished", false,
                "userId", o.id, "finishTime", 0, "sortNum", sortNum);
    }

    private static Map<String, Object> competition(Registration g, int type, long period) {
        return obj("totalNum", type == 1 ? 10 : type == 2 ? 30 : 50, "competitionNumFront", front(period), "winNum", 0,
                "competitionUserId", g == null ? 0 : g.id, "winContinuityReach", false, "finishChallenge", false,
                "bonus", 0f, "registerStartTime", startOfDay(period), "showBonus", g != null && g.bonusShown,
                "joinCompetition", g != null);
    }

    /**
     * A type's competition as the player sees it: the one joined yesterday while it runs today,
     * else today's (joined today, played tomorrow); previous is the last one that has ended.
     */
    private Map<String, Object> taskData(User u, int type) {
        Registration mine = null, previous = null;
        for (Registration g : registrations) {
            if (g.userId != u.id || g.type != type) continue;
            if (g.period >= today() - 1) {
                if (mine == null || g.period < mine.period) mine = g;
            } else if (previous == null || g.period > previous.period) {
                previous = g;
            }
        }
        long period = mine != null ? mine.period : today();
        List<Registration> regs = registered(type, period);
        Map<String, Object> info = obj("joinUsersInfo", userInfos(regs), "competitionUserNum", regs.size(),
                "competitionNumFront", front(period), "competitionNum", (int) period,
                "currentTime", System.currentTimeMillis(), "finishCompetitionTime", startOfDay(period + 2),
                "finishJoinTime", startOfDay(period + 1), "startCompetitionTime", startOfDay(period + 1),
                "totalBonus", regs.size() * feeFen(type) / 100f, "startCompetition", period < today());
        return obj("type", 2, "userInfo", obj("thisCompetition", competition(mine, type, period),
                "previousCompetition", previous == null ? null : competition(previous, type, previous.period)),
                "thisCompetitionInfo", info);
    }

    private Map<String, Object> prepareTask(User u, int type) {
        List<Map<String, Object>> gifts = new ArrayList<>();
        for (Gift g : usableGifts(u, type)) gifts.add(giftInfo(g));
        return obj("gift", gifts, "pay", feeFen(type) / 100f, "myMoney", u.moneyFen / 100f);
    }

    private Object joinTask(Request r) {
        User u = user(r.integer("userId"));
        int type = type(r);
        for (Registration g : registered(type, today())) {
            if (g.userId == u.id) throw new Fail(400, "已经报名");
        }
        JsonObject payment = json(r.str("paymentInfo"));
        Order o = orders.get(string(payment, "payOderId"));
        if (o == null || o.userId != u.id || !"registerCompetition".equals(o.businessType)) throw new Fail(404, "订单不存在");
        if (!o.paid) throw new Fail(400, "订单未支付");
        if (o.used) throw new Fail(400, "订单已使用");
        Gift gift = null;
        if (payment.has("gift")) {
            int id = payment.getAsJsonObject("gift").get("id").getAsInt();
            for (Gift g : usableGifts(u, type)) if (g.id == id) gift = g;
            if (gift == null) throw new Fail(400, "红包不可用");
        }
        if (o.amountFen + (gift == null ? 0 : gift.moneyFen) < feeFen(type)) throw new Fail(400, "支付金额不足");
        o.used = true;
        if (gift != null) {
            gift.used = true;
            gift.usedTime = System.currentTimeMillis();
        }
        Registration g = new Registration();
        g.id = nextId++;
        g.userId = u.id;
        g.type = type;
        g.period = today();
        registrations.add(g);
        return ok(obj("competitionUserId", g.id));
    }

    private Object notifyShowBonus(int competitionUserId) {
        for (Registration g : registrations) {
            if (g.id == competitionUserId) {
                g.bonusShown = true;
                return ok(obj("competitionUserId", g.id, "showBonus", true));
            }
        }
        throw new Fail(404, "报名记录不存在");
    }

    private Map<String, Object> taskMembers(Request r) {
        User u = user(r.integer("userId"));
        int type = type(r);
        List<Registration> regs = registered(type, r.integer("competitionNum"));
        List<Map<String, Object>> infos = userInfos(regs);
        Map<String, Object> mine = null;
        for (int i = 0; i < regs.size(); i++) if (regs.get(i).userId == u.id) mine = infos.get(i);
        return obj("totalJoinUser", regs.size(), "joinUsersInfo", page(infos, r.integer("pageNum", 1), r.integer("pageSize", 50)),
                "finishedCompetitionNum", 0, "myCompetitionUserInfo", mine, "totalBonus", regs.size() * feeFen(type) / 100f);
    }

    private List<Map<String, Object>> taskRecords(Request r) {
        User u = user(r.integer("userId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration g = registrations.get(i);
            if (g.userId != u.id) continue;
            list.add(obj("competitionNumFront", front(g.period), "winNum", 0, "finishChallenge", false,
                    "totalNum", g.type == 1 ? 10 : g.type == 2 ? 30 : 50, "bonus", 0f, "competitionType", g.type));
        }
        return page(list, r.integer("pageNum", 1), r.integer("pageSize", 20));
    }

    // ---------------------------------------------------------------- pay

    private static Map<String, Object> hasPayAccount(User u) {
        return obj("existPayAccount", u.payPassword != null, "bindPhone", u.mobile != null, "phoneNum", u.mobile);
    }

    private static List<Map<String, Object>> payAccounts(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        if ("weChat".equals(u.source)) list.add(obj("accountType", "weChat", "openId", u.openId));
        if ("QQ".equals(u.source)) list.add(obj("accountType", "qPay", "openId", u.openId));
        return list;
    }

    /** Checks a {"userId","token","payPassword"} secret and its md5; returns the pay password. */
    private User payAccountUser(String secret, String md5, String[] password) {
        JsonObject info = decrypt(secret);
        User u = user(info.get("userId").getAsInt());
        String token = string(info, "token");
        password[0] = string(info, "payPassword");
        if (token == null || !token.equals(u.token)) throw new Fail(401, "登录已失效，请重新登录");
        if (!digest("MD5", "" + u.id + token + password[0]).equalsIgnoreCase(md5)) throw new Fail(400, "签名错误");
        if (password[0] == null) throw new Fail(400, "缺少支付密码");
        return u;
    }

    private Object setPayPassword(Request r, boolean exists) {
        String[] password = new String[1];
        User u = payAccountUser(r.str("payAccountInfo"), r.str("md5"), password);
        if (exists != (u.payPassword != null)) throw new Fail(400, exists ? "还没有支付账户" : "支付账户已存在");
        String mobile = r.str("mobile");
        if (!mobile.equals(u.mobile)) throw new Fail(400, "手机号不匹配");
        // after binding a phone the app goes straight to the password, sending no code
        if (!exists && u.phoneJustBound && r.opt("code") == null) u.phoneJustBound = false;
        else checkCode(mobile, "installPayPWD", r.opt("code"), true);
        u.payPassword = password[0].toLowerCase();
        return ok(null);
    }

    private Object editOldPayPassword(Request r) {
        String[] password = new String[1], origin = new String[1];
        User u = payAccountUser(r.str("payAccountInfo"), r.str("md5"), password);
        if (payAccountUser(r.str("payAccountInfoOrigin"), r.str("md5Origin"), origin) != u) throw new Fail(400, "账户不一致");
        if (u.payPassword == null) throw new Fail(400, "还没有支付账户");
        if (!u.payPassword.equalsIgnoreCase(origin[0])) throw new Fail(400, "原支付密码错误");
        if (u.payPassword.equalsIgnoreCase(password[0])) throw new Fail(403, "新密码不能与原密码相同");
        u.payPassword = password[0].toLowerCase();
        return ok(null);
    }

    private Object pay(Request r) {
        User u = user(r.integer("userId"));
        String secretText = r.str("secret");
        String payOrder = r.str("payOrder");
        if (!digest("MD5", u.id + payOrder + secretText).equalsIgnoreCase(r.str("md5"))) throw new Fail(400, "签名错误");
        JsonObject secret = decrypt(secretText);
        if (secret.get("userId").getAsInt() != u.id || !Objects.equals(string(secret, "token"), u.token)) {
            throw new Fail(401, "登录已失效，请重新登录");
        }
        JsonObject order = json(payOrder);
        String payType = r.str("payType");
        String business = r.str("businessType");
        if (!"weChat".equals(payType) && !"qPay".equals(payType) && !"balance".equals(payType)) {
            throw new Fail(400, "不支持的支付方式");
        }
        Order o = new Order();
        o.id = "P" + System.currentTimeMillis() + (nextId++);
        o.userId = u.id;
        o.payType = payType;
        o.businessType = business;
        o.amountFen = order.get("payNum").getAsInt();
        o.description = string(order, "commodityDescription");
        if (o.amountFen < 0) throw new Fail(400, "金额错误");
        boolean fromBalance = "balance".equals(payType) || "cashWithdrawal".equals(business);
        if (fromBalance) {
            if (u.payPassword == null) throw new Fail(400, "还没有设置支付密码");
            if (!u.payPassword.equalsIgnoreCase(string(secret, "payPassword"))) throw new Fail(400, "支付密码错误");
            if (u.moneyFen < o.amountFen) throw new Fail(400, "余额不足");
        }
        switch (business) {
            case "cashWithdrawal":
                money(u, -o.amountFen, "提现");
                o.paid = true;
                break;
            case "recharge":
                if (fromBalance) throw new Fail(400, "不能用余额充值");
                break;
            case "registerCompetition":
                if (fromBalance) {
                    money(u, -o.amountFen, o.description != null ? o.description : "报名学霸赛");
                    o.paid = true;
                }
                break;
            default:
                throw new Fail(400, "不支持的业务");
        }
        orders.put(o.id, o);
        Map<String, Object> otherInfo = o.paid ? null : obj("nonce_str", hex(randomBytes(8)), "prepay_id", "prepay" + o.id,
                "sign", digest("MD5", o.id + o.amountFen), "mch_id", "standin",
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return ok(obj("payType", payType, "otherInfo", otherInfo, "payOrderId", o.id));
    }

    private Object payStatus(String payOrderId) {
        Order o = orders.get(payOrderId);
        if (o == null) throw new Fail(404, "订单不存在");
        if (!o.paid) throw new Fail(400, "订单未支付");
        return ok(obj("payOrderId", o.id, "paid", true));
    }

    // ---------------------------------------------------------------- uploads

    private Object uploadAvatar(Request r) {
        if (!r.multipart || r.file == null) throw new Fail(400, "没有上传文件");
        String key = hex(randomBytes(8));
        files.put(key, r.file);
        uploads.add(new ApiServer.Upload(r.path, new HashMap<>(r.params), r.fileName, r.file));
        return obj("status", 200, "message", "成功", "key", key, "url", "http://" + r.host + "/public/file/" + key);
    }

    private Object uploadLog(Request r) {
        if (!r.multipart || r.file == null) return 400;
        uploads.add(new ApiServer.Upload(r.path, new HashMap<>(r.params), r.fileName, r.file));
        return obj("status", 200, "message", "成功");
    }
}
