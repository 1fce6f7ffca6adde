// Stand-in: part of the game-server stand-in (see GameServer). One match between two teams, or a
// team and a stand-in team whose members answer by themselves. Tools come out of the players'
// stock and results go to their users on the API stand-in.
package standin.game;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

/**
 * Questions come one by one (601, 30 s each). Team members pick options (602 → 603 to the team);
 * the first team to submit (604) decides the question: a right answer lets the submitter hit every
 * living enemy, a wrong one lets the first living enemy hit the submitter's team (615). Hits count
 * double from question 5 and triple from question 9. The game ends when a team has nobody left
 * alive or the questions run out (617); the team with more health left wins. Results carry
 * experience, stars and titles, and country ranks (see result).
 */
final class Game {

    static final int HEALTH = 100;
    static final int DAMAGE = 20;
    static final int QUESTIONS = 5;
    static final int COUNTDOWN = 30;
    /** The teams hear of the match after a short search (the app's own canned server said 2 s). */
    static final long MATCH_DELAY = 2000;
    static final long FIRST_QUESTION_DELAY = 3000;
    static final long NEXT_QUESTION_DELAY = 2500;
    static final long GAME_OVER_DELAY = 2000;
    /** A stand-in team answers after 5 to 15 s, right 3 times out of 5. */
    static final int STAND_IN_MIN = 5000;
    static final int STAND_IN_SPREAD = 10000;
    static final float STAND_IN_RIGHT = 0.6f;
    static final int BOMB = 10;
    static final int CAKE = 20;
    /** Experience that fills a star. */
    static final int STAR_EXP = 50;

    private static final String[] STAND_IN_NAMES = {"小明", "小红", "小刚", "小丽", "小强"};

    final class Side {

        final GameServer.Room room;
        final List<Fighter> fighters = new ArrayList<Fighter>();
        /** member → chosen option codes on the current question */
        final Map<Fighter, String> votes = new LinkedHashMap<Fighter, String>();
        int right;

        Side(GameServer.Room room) {
            this.room = room;
        }

        Side enemy() {
            return this == sides[0] ? sides[1] : sides[0];
        }

        List<Fighter> alive() {
            List<Fighter> list = new ArrayList<Fighter>();
            for (Fighter f : fighters) {
                if (f.curHealth > 0) list.add(f);
            }

            return list;
        }

        float health() {
            float sum = 0;
            for (Fighter f : fighters) sum += f.curHealth;
            return sum;
        }
    }

    final class Fighter {

        final Side side;
        /** null for a stand-in member */
        final GameServer.Player player;
        final int userId;
        final String nickName;
        /** null for a stand-in member */
        final String imgPath;
        final int gender;
        final int petId;
        float health = HEALTH;
        float curHealth = HEALTH;
        float damage = DAMAGE;
        float defense;
        boolean online = true;
        boolean quit;
        int rightNum;

        Fighter(Side side, GameServer.Player player, int userId, String nickName, int gender, int petId) {
            this.side = side;
            this.player = player;
            this.userId = userId;
            this.nickName = nickName;
            this.imgPath = player == null ? null : player.imgPath();
            this.gender = gender;
            this.petId = petId;
        }
    }

    private final GameServer server;
    final String roomId;
    final Side[] sides = new Side[2];
    private final List<Bank.Question> questions;
    private int index = -1;
    private Bank.Question question;
    private long questionStart;
    private boolean resolved = true;
    private boolean over;
    private ScheduledFuture<?> questionTimer;
    private ScheduledFuture<?> standInTimer;

    /**
     * @param b null for a stand-in team of a's size
     */
    Game(GameServer server, GameServer.Room a, GameServer.Room b) {
        this.server = server;
        roomId = server.nextId("room");
        sides[0] = side(a);
        sides[1] = side(b);
        if (b == null) {
            for (int i = 0; i < a.members.size(); i++) {
                int userId = 900000 + Integer.parseInt(roomId.substring(4)) * 10 + i;
                sides[1].fighters.add(new Fighter(sides[1], null, userId,
                        STAND_IN_NAMES[i % STAND_IN_NAMES.length], i % 2 + 1, i % 2 + 1));
            }
        }

        questions = server.bank.pick(a.subjectId, a.skills, QUESTIONS, server.random);
    }

    private Side side(GameServer.Room room) {
        Side side = new Side(room);
        if (room != null) {
            room.matching = false;
            room.game = this;
            for (GameServer.Player p : room.members) {
                p.game = this;
                side.fighters.add(new Fighter(side, p, p.userId, p.nickName(), p.gender(), p.petId()));
            }
        }

        return side;
    }

    /** The connected or not real players of both teams. */
    List<GameServer.Player> players() {
        List<GameServer.Player> list = new ArrayList<GameServer.Player>();
        for (Side side : sides) {
            for (Fighter f : side.fighters) {
                if (f.player != null && !f.quit) list.add(f.player);
            }
        }

        return list;
    }

    private Fighter fighter(GameServer.Player p) {
        for (Side side : sides) {
            for (Fighter f : side.fighters) {
                if (f.player == p) return f;
            }
        }

        return null;
    }

    void start() {
        server.schedule(this::announce, MATCH_DELAY);
    }

    private void announce() {
        for (Side side : sides) {
            JsonObject match = new JsonObject();
            match.add("team1", members(side));
            match.add("team2", members(side.enemy()));
            for (Fighter f : side.fighters) server.push(f.player, 501, match);
        }

        server.schedule(this::nextQuestion, FIRST_QUESTION_DELAY);
    }

    private JsonArray members(Side side) {
        JsonArray list = new JsonArray();
        for (Fighter f : side.fighters) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", f.userId);
            o.addProperty("nickName", f.nickName);
            o.addProperty("imgPath", f.imgPath);
            o.addProperty("gender", f.gender);
            o.addProperty("petId", f.petId);
            o.addProperty("frontTitle", f.player == null ? GameServer.TITLES[0] : f.player.titleName());
            o.addProperty("frontLevel", f.player == null ? 1 : f.player.star);
            o.addProperty("roomId", roomId);
            o.addProperty("teamId", side.room == null ? "team-" + roomId : side.room.teamId);
            o.addProperty("isOwer", f == side.fighters.get(0) ? 1 : 0);
            o.addProperty("status", f.online ? 1 : 0);
            o.addProperty("islive", f.curHealth > 0 ? 1 : 0);
            o.addProperty("health", f.health);
            o.addProperty("curHealth", f.curHealth);
            o.addProperty("damage", f.damage);
            o.addProperty("defense", f.defense);
            list.add(o);
        }

        return list;
    }

    private void pushAll(int cmd, JsonElement body) {
        for (GameServer.Player p : players()) server.push(p, cmd, body);
    }

    // ---------------------------------------------------------------- questions

    private void nextQuestion() {
        if (over) return;
        question = questions.get(++index);
        questionStart = System.currentTimeMillis();
        resolved = false;
        for (Side side : sides) side.votes.clear();
        pushAll(601, questionData(COUNTDOWN));
        questionTimer = server.schedule(this::timeUp, COUNTDOWN * 1000L);
        for (Side side : sides) {
            if (side.room == null) {
                standInTimer = server.schedule(() -> standInAnswer(side),
                        STAND_IN_MIN + server.random.nextInt(STAND_IN_SPREAD));
            }
        }
    }

    private JsonObject questionData(int countdown) {
        JsonObject q = new JsonObject();
        q.addProperty("id", question.id);
        q.addProperty("stem", question.stem);
        q.addProperty("type", question.type);
        q.addProperty("answer", question.answer);
        q.addProperty("subject", question.subject);
        q.addProperty("subjectId", question.subjectId);
        q.addProperty("knId", question.knId);
        q.addProperty("number", index + 1);
        JsonArray options = new JsonArray();
        for (Bank.Option option : question.options) {
            JsonObject o = new JsonObject();
            o.addProperty("opCode", option.opCode);
            o.addProperty("content", option.content);
            options.add(o);
        }

        q.add("options", options);
        JsonObject data = new JsonObject();
        data.add("question", q);
        data.addProperty("countdown", countdown);
        return data;
    }

    private boolean current(int questionId) {
        return !over && !resolved && question != null && question.id == questionId;
    }

    void select(GameServer.Player p, int msgId, int questionId, String answer) {
        Fighter f = fighter(p);
        if (f == null || f.curHealth <= 0 || !current(questionId)) return;
        if (answer == null || answer.isEmpty()) {
            f.side.votes.remove(f);
        } else {
            f.side.votes.put(f, answer);
        }

        JsonObject votes = votes(f.side);
        for (Fighter m : f.side.fighters) {
            if (m.player != null) server.send(m.player, p, msgId, 603, votes);
        }
    }

    /** option code → who chose it */
    private JsonObject votes(Side side) {
        JsonObject map = new JsonObject();
        for (Map.Entry<Fighter, String> vote : side.votes.entrySet()) {
            for (char c : vote.getValue().toCharArray()) {
                String op = String.valueOf(c);
                if (!map.has(op)) map.add(op, new JsonArray());
                JsonObject who = new JsonObject();
                who.addProperty("userId", vote.getKey().userId);
                who.addProperty("imgPath", vote.getKey().imgPath);
                map.getAsJsonArray(op).add(who);
            }
        }

        return map;
    }

    void submit(GameServer.Player p, int msgId, int questionId) {
        server.send(p, p, msgId, 605, new JsonObject());
        Fighter f = fighter(p);
        if (f == null || f.curHealth <= 0 || !current(questionId)) return;
        String answer = f.side.votes.get(f);
        if (answer != null) answer(f, answer);
    }

    private void standInAnswer(Side side) {
        if (resolved || over) return;
        List<Fighter> alive = side.alive();
        if (alive.isEmpty()) return;
        String answer = question.answer;
        if (server.random.nextFloat() >= STAND_IN_RIGHT) {
            for (Bank.Option option : question.options) {
                if (!question.answer.contains(option.opCode)) {
                    answer = option.opCode;
                    break;
                }
            }
        }

        answer(alive.get(0), answer);
    }

    /** Judges the answer, hits the losing side and tells everybody (615). */
    private void answer(Fighter answerer, String answer) {
        boolean right = Bank.same(answer, question.answer);
        Side side = answerer.side;
        Fighter attacker;
        List<Fighter> targets;
        if (right) {
            answerer.rightNum++;
            side.right++;
            attacker = answerer;
            targets = side.enemy().alive();
        } else {
            List<Fighter> enemies = side.enemy().alive();
            attacker = enemies.isEmpty() ? null : enemies.get(0);
            targets = attacker == null ? new ArrayList<Fighter>() : side.alive();
        }

        int number = index + 1;
        int times = number >= 9 ? 3 : number >= 5 ? 2 : 1;
        JsonArray attacked = new JsonArray();
        JsonArray outcome = new JsonArray();
        for (Fighter t : targets) {
            float hurt = Math.max(0, attacker.damage * times - t.defense);
            t.curHealth = Math.max(0, t.curHealth - hurt);
            attacked.add(t.userId);
            JsonObject o = new JsonObject();
            o.addProperty("userId", t.userId);
            o.addProperty("curHealth", t.curHealth);
            o.addProperty("hurt", hurt);
            o.addProperty("right", right ? 1 : 0);
            o.addProperty("answer", answer);
            o.addProperty("islive", t.curHealth > 0 ? 1 : 0);
            outcome.add(o);
        }

        JsonObject result = new JsonObject();
        result.addProperty("answer", answer);
        result.addProperty("rightAnswer", question.answer);
        result.addProperty("attackUserId", attacker == null ? 0 : attacker.userId);
        result.addProperty("answerUserId", answerer.userId);
        result.add("beAttackedUserIds", attacked);
        result.add("outcome", outcome);
        endQuestion(result);
    }

    /** Nobody answered in time: nobody is hit. */
    private void timeUp() {
        if (resolved || over) return;
        JsonObject result = new JsonObject();
        result.addProperty("rightAnswer", question.answer);
        result.add("beAttackedUserIds", new JsonArray());
        result.add("outcome", new JsonArray());
        endQuestion(result);
    }

    private void endQuestion(JsonObject result) {
        resolved = true;
        cancelTimers();
        boolean gameOver = index + 1 >= questions.size()
                || sides[0].alive().isEmpty() || sides[1].alive().isEmpty();
        result.addProperty("isGameOver", gameOver);
        pushAll(615, result);
        if (gameOver) {
            over = true;
            server.schedule(this::finish, GAME_OVER_DELAY);
        } else {
            server.schedule(this::nextQuestion, NEXT_QUESTION_DELAY);
        }
    }

    private void cancelTimers() {
        if (questionTimer != null) questionTimer.cancel(false);
        if (standInTimer != null) standInTimer.cancel(false);
    }

    // ---------------------------------------------------------------- tools

    /**
     * 1 black screen (on the enemies), 3 bomb (hits the living enemies), 6 cake (heals the living
     * team), 8 removes the given wrong option. A use takes one of the tool from the user's stock on
     * the API stand-in and is refused with none left (as is an unknown tool). Everybody gets 801
     * with role 0 for the user, 1 for the user's team mates and 2 for the enemies.
     */
    void useTool(GameServer.Player p, int msgId, int toolId, String option) {
        Fighter f = fighter(p);
        String error = null;
        List<Fighter> others = new ArrayList<Fighter>();
        if (f == null || over) {
            error = "游戏已结束，无法使用道具";
        } else if (f.curHealth <= 0) {
            error = "阵亡后无法使用道具";
        } else if (toolId == 8 && (resolved || option == null || option.length() != 1
                || question.answer.contains(option) || !hasOption(option))) {
            error = "无可符合条件的答案";
        } else if (!server.api.useTool(p.userId, toolId)) {
            error = "道具数量不足";
        } else if (toolId == 1) {
            others.addAll(f.side.enemy().alive());
        } else if (toolId == 3) {
            for (Fighter t : f.side.enemy().alive()) {
                t.curHealth = Math.max(0, t.curHealth - BOMB);
                others.add(t);
            }
        } else if (toolId == 6) {
            for (Fighter t : f.side.alive()) {
                t.curHealth = Math.min(t.health, t.curHealth + CAKE);
                if (t != f) others.add(t);
            }
        }

        if (error != null) {
            server.send(p, p, msgId, 999, error);
            return;
        }

        JsonArray states = new JsonArray();
        for (Fighter t : others) states.add(state(t));
        for (Side side : sides) {
            for (Fighter m : side.fighters) {
                if (m.player == null || m.quit) continue;
                JsonObject tool = new JsonObject();
                tool.addProperty("role", m == f ? 0 : m.side == f.side ? 1 : 2);
                tool.addProperty("toolId", toolId);
                tool.add("userState", state(f));
                tool.add("otherUserStates", states);
                server.send(m.player, p, msgId, 801, tool);
            }
        }

        // a team knocked out by a tool ends the game, during a question or between two
        if (!over && f.side.enemy().alive().isEmpty()) {
            resolved = true;
            over = true;
            cancelTimers();
            server.schedule(this::finish, GAME_OVER_DELAY);
        }
    }

    private boolean hasOption(String op) {
        for (Bank.Option option : question.options) {
            if (option.opCode.equals(op)) return true;
        }

        return false;
    }

    private static JsonObject state(Fighter f) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", f.userId);
        o.addProperty("curHealth", f.curHealth);
        o.addProperty("health", f.health);
        o.addProperty("isAlive", f.curHealth > 0);
        return o;
    }

    // ---------------------------------------------------------------- connections

    void offline(GameServer.Player p) {
        Fighter f = fighter(p);
        if (f == null || !f.online) return;
        f.online = false;
        JsonObject o = new JsonObject();
        o.addProperty("logout", p.userId);
        for (GameServer.Player m : players()) {
            if (m != p) server.push(m, 503, o);
        }
    }

    /** Back after a drop: the others see the user online again (505), the user is asked to resume (309). */
    void online(GameServer.Player p) {
        Fighter f = fighter(p);
        if (f == null || f.online || f.quit || over) return;
        f.online = true;
        JsonObject o = new JsonObject();
        o.addProperty("login", p.userId);
        for (GameServer.Player m : players()) {
            if (m != p) server.push(m, 505, o);
        }

        server.push(p, 309, new JsonObject());
    }

    void resume(GameServer.Player p, int msgId) {
        Fighter f = fighter(p);
        if (f == null || over) {
            server.send(p, p, msgId, 9999, GameServer.envelope(404, "游戏已结束"));
            return;
        }

        JsonObject data = new JsonObject();
        data.add("team1", members(f.side));
        data.add("team2", members(f.side.enemy()));
        if (!resolved) {
            int passed = (int) ((System.currentTimeMillis() - questionStart) / 1000);
            data.add("problemModel", questionData(Math.max(1, COUNTDOWN - passed)));
        }

        data.addProperty("teamId", f.side.room.teamId);
        data.add("answersModel", votes(f.side));
        server.send(p, p, msgId, 507, data);
    }

    /** The user gives the game up: offline for good, the team plays on. */
    void quit(GameServer.Player p) {
        Fighter f = fighter(p);
        if (f == null) return;
        offline(p);
        f.quit = true;
        p.game = null;
    }

    // ---------------------------------------------------------------- result

    private void finish() {
        over = true;
        cancelTimers();
        float h0 = sides[0].health();
        float h1 = sides[1].health();
        int[] wins = {h0 > h1 ? 1 : h0 < h1 ? 2 : 0, h1 > h0 ? 1 : h1 < h0 ? 2 : 0};
        Fighter mvp = null;
        for (Side side : sides) {
            for (Fighter f : side.fighters) {
                if (f.rightNum > 0 && (mvp == null || f.rightNum > mvp.rightNum)) mvp = f;
            }
        }

        Map<GameServer.Player, Integer> before = ranks();
        for (Side side : sides) {
            for (Fighter f : side.fighters) {
                if (f.player == null) continue;
                f.player.questions += index + 1;
                f.player.rights += side.right;
            }
        }

        Map<GameServer.Player, Integer> after = ranks();
        Map<Side, JsonArray> rows = new HashMap<Side, JsonArray>();
        for (int s = 0; s < 2; s++) {
            JsonArray list = new JsonArray();
            for (Fighter f : sides[s].fighters) list.add(result(f, wins[s], f == mvp, before, after));
            rows.put(sides[s], list);
        }

        for (Side side : sides) {
            JsonObject detail = new JsonObject();
            detail.add("team1", rows.get(side));
            detail.add("team2", rows.get(side.enemy()));
            int i = 0;
            for (Fighter f : side.fighters) {
                JsonObject data = new JsonObject();
                data.addProperty("teamType", side.room == null ? 0 : side.room.teamType);
                data.add("detail", detail);
                data.add("result", rows.get(side).get(i++));
                if (f.player != null) {
                    if (!f.quit) server.push(f.player, 617, data);
                    if (f.player.game == this) f.player.game = null;
                }
            }

            if (side.room != null && side.room.game == this) side.room.game = null;
        }
    }

    /**
     * Country ranks of the players who have played here: more right answers first, then fewer
     * questions, then the earlier user id; 0 for one who has not played yet.
     */
    private Map<GameServer.Player, Integer> ranks() {
        List<GameServer.Player> list = new ArrayList<GameServer.Player>();
        for (GameServer.Player p : server.players.values()) {
            if (p.questions > 0) list.add(p);
        }

        list.sort((a, b) -> a.rights != b.rights ? b.rights - a.rights
                : a.questions != b.questions ? a.questions - b.questions : a.userId - b.userId);
        Map<GameServer.Player, Integer> ranks = new HashMap<GameServer.Player, Integer>();
        for (int i = 0; i < list.size(); i++) ranks.put(list.get(i), i + 1);
        return ranks;
    }

    /**
     * A player's row. Experience: 10 per right answer of the team, 20 more for a win, 20 less for a
     * loss; a win that fills the star's STAR_EXP gains a star (three make the next title), a loss
     * that goes below 0 loses one. A real player's game is recorded for the user on the API
     * stand-in: a win, the score, the gold won, and the title, star and experience now held.
     */
    private JsonObject result(Fighter f, int win, boolean mvp, Map<GameServer.Player, Integer> before,
            Map<GameServer.Player, Integer> after) {
        Side side = f.side;
        int total = index + 1;
        GameServer.Player p = f.player;
        int obtain = 10 * side.right + (win == 1 ? 20 : win == 2 ? -20 : 0);
        JsonObject o = new JsonObject();
        o.addProperty("userId", f.userId);
        o.addProperty("nickName", f.nickName);
        o.addProperty("headUrl", f.imgPath);
        o.addProperty("userLevel", "1");
        o.addProperty("petLevel", "1");
        o.addProperty("subjectName", side.room == null ? null : side.room.subjectName);
        o.addProperty("editionName", side.room == null ? null : side.room.editionName);
        o.addProperty("totalNum", total);
        o.addProperty("rightNum", side.right);
        o.addProperty("win", win);
        o.addProperty("score", total == 0 ? 0 : 100f * side.right / total);
        o.addProperty("gold", win == 1 ? 30 : win == 0 ? 15 : 5);
        o.addProperty("exp", obtain);
        o.addProperty("obtainExp", obtain);
        o.addProperty("totalExp", STAR_EXP);
        o.addProperty("isonline", f.online ? 0 : 1);
        o.addProperty("mvp", mvp);
        o.addProperty("frontTitle", p == null ? GameServer.TITLES[0] : p.titleName());
        o.addProperty("frontLevel", String.valueOf(p == null ? 1 : p.star));
        o.addProperty("curExp", p == null ? 0 : p.exp);
        int levelUp = 0;
        if (p != null) {
            int exp = p.exp + obtain;
            boolean top = p.title == GameServer.TITLES.length - 1 && p.star == 3;
            if (win == 1 && exp >= STAR_EXP && !top) {
                exp -= STAR_EXP;
                if (++p.star > 3) {
                    p.star = 1;
                    p.title++;
                }
                levelUp = 1;
            } else if (win == 2 && exp < 0 && (p.title > 0 || p.star > 1)) {
                exp += STAR_EXP;
                if (--p.star < 1) {
                    p.star = 3;
                    p.title--;
                }
                levelUp = 1;
            }

            p.exp = Math.max(0, Math.min(STAR_EXP - 1, exp));
            Integer old = before.get(p);
            int now = after.get(p);
            o.addProperty("userRankingToCountryOld", old == null ? 0 : old);
            o.addProperty("userRankingToCountryNew", now);
            o.addProperty("userRankingToCountryPercentage",
                    after.size() < 2 ? 100 : 100f * (after.size() - now) / (after.size() - 1));
        }

        o.addProperty("levelUp", levelUp);
        o.addProperty("levelUPMoney", levelUp == 1 && win == 1 ? 50 : 0);
        o.addProperty("curFrontTitle", p == null ? GameServer.TITLES[0] : p.titleName());
        o.addProperty("curFrontLevel", String.valueOf(p == null ? 1 : p.star));
        if (p != null) {
            server.api.gameOver(p.userId, win == 1, p.score(), GameServer.getInt(o, "gold")
                    + GameServer.getInt(o, "levelUPMoney"), p.titleName(), p.star, p.exp);
        }
        return o;
    }
}
