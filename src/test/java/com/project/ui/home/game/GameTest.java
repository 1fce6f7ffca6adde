/*
 * Plays whole answer battles in the app against Peer clients that send the game server's message
 * codes directly: a two-person team, a one-against-one game and a team of four. Each test logs in,
 * opens the room through Team, has Peers join or form the other side, then takes the GameFragment
 * and drives it by tapping options and tools while the Peers send votes and answers. Waits go
 * through StandIns.idleUntil polls and the local idle helper, which moves the main looper on in 16
 * ms steps. The result dialogs are checked only with the Choreographer paused, and end() lifts
 * that pause after each test.
 */
package com.project.ui.home.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.app.MyApp;
import com.project.Peer;
import com.project.ui.home.Team;
import com.project.ui.home.prepare.Rooms;

import engine.android.framework.protocol.socket.QuestionData;
import engine.android.framework.ui.activity.SinglePaneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The answer battle against other players (raw clients of the game stand-in). */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends AppFixture {

    @Before
    public void setUp() {
        // the breath sound: Robolectric's MediaPlayer plays only sources it is told of
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void end() throws Exception {
        // setPaused is a static switch, so it is turned off here whatever the test did.
        ShadowChoreographer.setPaused(false);
    }

    /**
     * In a team of two: an answer goes in only once both agree, a wrong one costs the team
     * health, emotions and a bought bomb reach the other team, a player who drops is marked
     * offline, the questions run out with a win, the result dialogs follow (the new star, its
     * experience and the gold won show at home, the score on the rank page) and "again" brings the
     * team back to its room.
     */
    @Test
    public void teamAgreesOnAnswersAndWinsWhenTheQuestionsAreDone() throws Exception {
        int me = s.savedLogin("13900000071", "secret1");
        Activity home = StandIns.next(StandIns.launch());
        SinglePaneActivity room = Team.openRoom(home);
        Peer mate = new Peer(s, "13900000072");
        // The mate joins with the room's team id; the title changing to the two-player form is the
        // sign that the team is complete.
        mate.send(306, "{\"teamId\":\"" + Rooms.teamId(room) + "\"}");
        StandIns.idleUntil(() -> Team.title(room).equals("2V2 组队"), 15000);
        Team.chooseSubject(room, 1).findViewById(R.id.start).performClick();
        SinglePaneActivity matching = StandIns.next(room);
        Peer b = new Peer(s, "13900000073");
        Peer c = new Peer(s, "13900000074");
        // b opens the second room and c joins it by its id; b waits for 307 before choosing
        // subject 2 and edition 1, so the other team is whole before it asks for a match.
        String other = b.openRoom();
        c.send(306, "{\"teamId\":\"" + other + "\"}");
        b.await(307);
        b.send(322, "{\"subjectId\":2,\"subjectName\":\"数学\"}");
        b.send(400, "{\"editionId\":1}");

        GameFragment game = StandIns.fragment(StandIns.next(matching));
        // The matching and room screens have finished but would still receive socket events;
        // destroyFinished takes them down before the game is checked.
        Team.destroyFinished();
        assertEquals(GameFragment.class, game.getClass());
        assertEquals(2, game.team.getChildCount());
        assertEquals(2, game.enemy.getChildCount());
        // The start countdown is already hidden and the clock reads 30, so the first question is
        // live.
        assertEquals(View.GONE, game.start_timer_container.getVisibility());
        assertEquals("30", game.timer.text.getText().toString());

        // question 1: the mate's choice differs, then both agree on a wrong answer
        QuestionData.Question q = game.params.question.question;
        String wrong = wrong(q);
        mate.send(602, vote(q, q.answer, mate.userId));
        // The mate has voted the right option, so this vote on the wrong one disagrees; the toast
        // that follows is the refusal to submit.
        vote(game, wrong, me);
        assertEquals("所有队友答案一致才可提交", ShadowToast.getTextOfLatestToast());
        mate.send(602, vote(q, wrong, mate.userId));
        // The list for the wrong option reaches 2 entries only when both votes are on it; only
        // then does the tap below submit.
        StandIns.idleUntil(() -> game.optionAdapter.map.get(wrong).size() == 2, 15000);
        tap(game, wrong);
        StandIns.idleUntil(() -> game.optionAdapter.answer != null, 15000);
        Vibrator vibrator = (Vibrator) MyApp.getApp().getSystemService(Context.VIBRATOR_SERVICE);
        // The wrong answer vibrates for 500 ms.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        idle(3000);
        // About 3 s of frames later, health has dropped to 80 in both the model and the bar; the
        // one-against-one test shows a player starting at 100, so a wrong answer costs 20.
        assertEquals(80, game.self.member.curHealth, 0);
        assertEquals(80, ((ProgressBar) game.self.getView(android.R.id.progress)).getProgress());

        // question 2: an emotion each way, and a bomb bought and thrown
        StandIns.idleUntil(() -> game.params.question.question.number == 2, 15000);
        game.getView().findViewById(R.id.emotion).performClick();
        // Item 0 of the emotion box is sent, and b receives it as 217 with this user as sendUser.
        game.emotion_layer.emotion_box.performItemClick(null, 0, 0);
        JsonObject emotion = b.awaitObject(217);
        assertEquals(me, emotion.get("sendUser").getAsInt());
        b.send(214, "{\"messageType\":1,\"content\":\"加油!\"}");
        // b's reply is shown in emotion_layer, keyed by b's user id.
        StandIns.idleUntil(() -> game.emotion_layer.emotionMap.get(b.userId) != null, 15000);
        assertEquals("加油!", ((TextView) game.emotion_layer.emotionMap.get(b.userId).getView(R.id.text)).getText().toString());
        View bomb = game.tool_layer.zhadan.getConvertView();
        // The buy label is showing, so no bomb is owned yet: the first tap opens BuyToolDialog
        // instead of throwing one.
        assertEquals(View.VISIBLE, game.tool_layer.zhadan.getView(R.id.buy).getVisibility());
        bomb.performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof BuyToolDialog);
        buy.findViewById(R.id.button).performClick();
        StandIns.idleUntil(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
        // After the purchase, the same tap throws the bomb, and b receives 801 with role 2.
        bomb.performClick();
        assertEquals(2, b.awaitObject(801).get("role").getAsInt());
        idle(3000);
        // b drops from 100 to 90, so a bomb costs 10.
        assertEquals(90, game.findPersonById(b.userId).member.curHealth, 0);
        c.close();
        GameFragment.PersonHolder gone = game.findPersonById(c.userId);
        // The closed connection only shows after the server reports it, hence the wait before the
        // offline view is checked.
        StandIns.idleUntil(gone::isOffline, 15000);
        assertEquals(View.VISIBLE, gone.getView(R.id.offline).getVisibility());

        // questions 2 to 5: agreed right answers
        for (int n = 2; n <= 5; n++) {
            final int number = n;
            StandIns.idleUntil(() -> game.params.question.question.number == number && game.presenter.canSubmit, 15000);
            QuestionData.Question question = game.params.question.question;
            mate.send(602, vote(question, question.answer, mate.userId));
            StandIns.idleUntil(() -> game.optionAdapter.map != null, 15000);
            // The answer string holds one character per right option, so an answer with several
            // options gets each of them tapped in turn.
            for (char op : question.answer.toCharArray()) vote(game, String.valueOf(op), me);
            StandIns.idleUntil(() -> game.optionAdapter.answer != null, 15000);
        }

        StandIns.idleUntil(() -> game.presenter.gameOver, 15000);
        // frames only as the clock is moved on: the result dialogs animate without end
        ShadowChoreographer.setPaused(true);
        // After 3 s of frames the level-change dialog is up; 5 s more and the rank-change dialog
        // has replaced it.
        idle(3000);
        Dialog level = ShadowDialog.getLatestDialog();
        assertTrue(level instanceof GameResultLevelChangeDialog);
        idle(5000);
        Dialog top = ShadowDialog.getLatestDialog();
        assertTrue(top instanceof GameResultTopChangeDialog);
        assertEquals("全国排名 第1名", ((TextView) top.findViewById(R.id.top_change)).getText().toString());
        // The reward reaches home as well: two stars in level_star, experience 10 and gold 380.
        StandIns.idleUntil(() -> ((ViewGroup) home.findViewById(R.id.level_star)).getChildCount() == 2, 15000);
        assertEquals(10, ((ProgressBar) home.findViewById(R.id.role_exp)).getProgress());
        assertEquals("380", ((TextView) home.findViewById(R.id.gold)).getText().toString());
        top.findViewById(R.id.top_change).performClick();
        Activity rank = StandIns.next(game.getActivity());
        StandIns.idleUntil(() -> {
            // Each poll moves the clock 16 ms, because with the Choreographer paused nothing runs
            // until frames are pushed.
            idle(16);
            return "80.0分".equals(((TextView) rank.findViewById(R.id.score)).getText().toString());
        }, 15000);
        idle(4000);
        top.findViewById(R.id.share).performClick();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof GameResultDialog);
        // Question 1 was answered wrong and questions 2 to 5 right, which gives 4 right answers.
        assertEquals("4题", ((TextView) result.findViewById(R.id.right_number)).getText().toString());
        result.findViewById(R.id.again).performClick();
        Intent[] started = new Intent[1];
        StandIns.idleUntil(() -> {
            idle(16);
            // "Again" starts an activity from the game screen; its intent is picked up here and
            // built into a SinglePaneActivity by hand.
            return (started[0] = shadowOf(game.getActivity()).getNextStartedActivity()) != null;
        }, 15000);
        Activity again = Robolectric.buildActivity(SinglePaneActivity.class, started[0]).setup().get();
        Team.destroyFinished();
        // The new screen carries the two-player title, so the team is back in its room.
        assertEquals("2V2 组队", Team.title(again));
        mate.close();
        b.close();
    }

    /**
     * One against one: the other player's wrong answers cost that player health (a bomb the
     * other player does not have is refused), two bombs bought one by one then knock the player out
     * before the last question, and the win (no new star, a new country rank) shows the rank dialog
     * before the result; the daily jobs count the win and the tools used.
     */
    @Test
    public void wrongAnswersCostHealthAndAKnockOutEndsTheGameEarly() throws Exception {
        s.savedLogin("13900000081", "secret1");
        Activity home = StandIns.next(StandIns.launch());
        SinglePaneActivity room = Team.openRoom(home);
        Team.chooseSubject(room, 1).findViewById(R.id.start).performClick();
        SinglePaneActivity matching = StandIns.next(room);
        Peer other = new Peer(s, "13900000082");
        // The other player sets up a one-against-one game on its own with team type 2, then the
        // same subject and edition as the app.
        other.send(300, "{\"teamType\":2}");
        other.send(322, "{\"subjectId\":2,\"subjectName\":\"数学\"}");
        other.send(400, "{\"editionId\":1}");
        GameFragment game = StandIns.fragment(StandIns.next(matching));
        Team.destroyFinished();
        assertEquals(Game1V1Fragment.class, game.getClass());
        GameFragment.PersonHolder enemy = game.findPersonById(other.userId);

        // Worked through: wrong answers on questions 1 to 3 take the enemy from 100 to 40, the two
        // bombs before question 4 bring it to 20, and the wrong answer on question 4 reaches 0, so
        // the game ends before question 5.
        for (int n = 1; n <= 4; n++) {
            final int number = n;
            StandIns.idleUntil(() -> game.params.question.question.number == number && game.presenter.canSubmit, 15000);
            QuestionData.Question q = game.params.question.question;
            if (n == 1) {
                // Tool 3 is not in stock, so the server answers 999 with the shortage text, and
                // the enemy's health is not changed.
                other.send(701, "{\"toolId\":3}");
                assertEquals("道具数量不足", other.await(999));
            }
            if (n == 4) {
                // In each round one bomb is bought through the dialog, the stock view shows 1 once
                // the purchase lands, and the bomb is thrown; the 801 on the other side confirms
                // it arrived.
                for (int bombs = 0; bombs < 2; bombs++) {
                    game.tool_layer.zhadan.getConvertView().performClick();
                    ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
                    StandIns.idleUntil(() -> game.tool_layer.zhadan.getView(R.id.number).getVisibility() == View.VISIBLE, 15000);
                    // the bomb used before is out of the stock
                    assertEquals("1", ((TextView) game.tool_layer.zhadan.getView(R.id.number)).getText().toString());
                    game.tool_layer.zhadan.getConvertView().performClick();
                    other.await(801);
                    idle(3000);
                }
                assertEquals(20, enemy.member.curHealth, 0);
            }
            // The enemy votes a wrong option and then submits it with 604.
            other.send(602, vote(q, wrong(q), other.userId));
            other.send(604, "{\"id\":" + q.id + ",\"number\":" + q.number + ",\"userId\":" + other.userId + "}");
            StandIns.idleUntil(() -> game.optionAdapter.answer != null, 15000);
            if (n == 1) {
                idle(3000);
                // Only the enemy loses health (100 to 80); this player, who answered nothing,
                // stays at 100.
                assertEquals(80, enemy.member.curHealth, 0);
                assertEquals(100, game.self.member.curHealth, 0);
                assertEquals(80, ((ProgressBar) enemy.getView(android.R.id.progress)).getProgress());
            }
        }

        StandIns.idleUntil(() -> game.presenter.gameOver, 15000);
        ShadowChoreographer.setPaused(true);
        idle(3000);
        // The knocked-out enemy is marked with the dead view.
        assertEquals(View.VISIBLE, enemy.getView(R.id.dead).getVisibility());
        idle(5000);
        Dialog top = ShadowDialog.getLatestDialog();
        // With no new star, the rank detail dialog takes the place of the level-change dialog.
        assertTrue(top instanceof GameResultTopDetailDialog);
        assertTrue(((TextView) top.findViewById(R.id.top_value)).getText().toString().startsWith("全国排名 第"));
        idle(4000);
        top.findViewById(R.id.share).performClick();
        GameResultDialog result = (GameResultDialog) ShadowDialog.getLatestDialog();
        // Four questions were played and one game was won.
        assertEquals(4, result.data.result.totalNum);
        assertEquals(1, result.data.result.win);
        home.findViewById(R.id.job).performClick();
        Activity job = StandIns.next(home);
        StandIns.idleUntil(() -> {
            idle(16);
            // The list is read only once all 6 job rows are loaded.
            return job.findViewById(android.R.id.list) != null
                    && ((ListView) job.findViewById(android.R.id.list)).getAdapter().getCount() == 6;
        }, 15000);
        // One win counts toward the three wins the row asks for, and both bombs count as the two
        // tools used.
        assertEquals("1/3", progress(job, 4));   // 赢得3局对战
        assertEquals("2/2", progress(job, 5));   // 使用2次道具
        other.close();
    }

    /** In a team of four: with no other team waiting, a stand-in team comes; the battle uses the five-person screen. */
    @Test
    public void teamOfFourPlaysOnTheFivePersonScreen() throws Exception {
        s.savedLogin("13900000091", "secret1");
        SinglePaneActivity room = Team.openRoom(StandIns.next(StandIns.launch()));
        Peer[] mates = {new Peer(s, "13900000092"), new Peer(s, "13900000093"), new Peer(s, "13900000094")};
        for (Peer mate : mates) mate.send(306, "{\"teamId\":\"" + Rooms.teamId(room) + "\"}");
        StandIns.idleUntil(() -> Team.title(room).equals("4V4 组队"), 15000);
        Team.chooseSubject(room, 1).findViewById(R.id.start).performClick();
        GameFragment game = StandIns.fragment(StandIns.next(StandIns.next(room)));
        Team.destroyFinished();
        assertEquals(Game5V5Fragment.class, game.getClass());
        assertEquals(4, game.team.getChildCount());
        assertEquals(4, game.enemy.getChildCount());
        // On the five-person screen the team column is vertical and the emotion layer switches to
        // its five-person layout.
        assertEquals(LinearLayout.VERTICAL, game.team.getOrientation());
        assertTrue(game.emotion_layer.fivePerson);
        for (Peer mate : mates) mate.close();
    }

    private static String progress(Activity job, int row) {
        ListView list = (ListView) job.findViewById(android.R.id.list);
        // The row's view is built from the adapter at that position instead of being found on
        // screen, so rows out of sight can be read too.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.progress_text)).getText().toString();
    }

    private static String wrong(QuestionData.Question q) {
        for (QuestionData.Question.Option o : q.options) {
            // Returns the first option whose opCode is not in the answer string; for example, with
            // answer "AC" and options A, B and C it returns B.
            if (!q.answer.contains(o.opCode)) return o.opCode;
        }

        // Reached only when every option is part of the answer.
        throw new AssertionError("no wrong option");
    }

    private static String vote(QuestionData.Question q, String answer, int userId) {
        // Builds the JSON vote sent with 602; the id and number tie it to the question on screen.
        return "{\"id\":" + q.id + ",\"number\":" + q.number + ",\"answer\":\"" + answer + "\",\"userId\":" + userId + "}";
    }

    /** Taps an option (not chosen yet) and waits for the team's votes to show the user's choice. */
    private static void vote(GameFragment game, String opCode, int me) {
        tap(game, opCode);
        StandIns.idleUntil(() -> game.optionAdapter.map != null && game.optionAdapter.map.containsKey(opCode)
                && game.optionAdapter.map.get(opCode).stream().anyMatch(v -> v.userId == me), 15000);
    }

    /** Taps an option of the question on screen. */
    private static void tap(GameFragment game, String opCode) {
        for (int i = 0; i < game.optionAdapter.getCount(); i++) {
            if (game.optionAdapter.getItem(i).opCode.equals(opCode)) {
                // List positions include header views, so the adapter index is shifted by their
                // count before the click.
                int position = i + game.options.getHeaderViewsCount();
                game.options.performItemClick(null, position, position);
                return;
            }
        }

        throw new AssertionError("no option " + opCode);
    }

    /** Moves the clock on frame by frame. */
    private static void idle(long ms) {
        // The time is rounded up to whole 16 ms frames: 3000 gives 188 steps, or 3008 ms.
        for (long t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }
}
