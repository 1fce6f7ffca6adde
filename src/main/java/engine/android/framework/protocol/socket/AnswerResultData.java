/*
 * Reports one answered question: the given and right answers, the attacking and attacked users,
 * per-user outcomes with health and hurt, and a game-over flag.
 */
package engine.android.framework.protocol.socket;

import java.util.List;

public class AnswerResultData {
    public String answer;
    public String rightAnswer;
    public int attackUserId;
    public int answerUserId;
    public int[] beAttackedUserIds;
    public List<OutCome> outcome;
    public boolean isGameOver;

    public static class OutCome {
        public int userId;
        public float curHealth;
        public int hurt;
        public int right;
        public String answer;
        public int islive;
    }
}
