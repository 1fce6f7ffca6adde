/*
 * Describes competition state: a type code, the player's current and previous competition records,
 * and the running competition with joined users, times and the bonus pool.
 */
package engine.android.framework.protocol.http;

import java.util.List;

public class TaskData {
    public int type; //0无赛季 1上个赛季未读 2正常
    public TaskInfo userInfo;
    public CompetitionInfo thisCompetitionInfo;

    public static class CompetitionInfo {
        public List<UserInfo> joinUsersInfo;
        public int competitionUserNum;
        public String competitionNumFront;
        public int competitionNum;
        /**
         * All the times here are longs sent together, so currentTime can be compared directly with
         * the start, join and finish times.
         */
        public long currentTime;
        public long finishCompetitionTime;
        public long finishJoinTime;
        public long startCompetitionTime;
        public float totalBonus;

        //ACK
        public boolean startCompetition;

        /**
         * TaskMemberData reuses UserInfo for its member list and for the player's own entry.
         */
        public static class UserInfo {
            public String imageUrl;
            public String nickName;
            public int winNum;
            public boolean finished;
            public int userId;
            public long finishTime;
            public int sortNum;
        }
    }

    /**
     * One Competition shape holds both this competition and the previous one, so either can be
     * read the same way.
     */
    public static class TaskInfo {
        public Competition thisCompetition;
        public Competition previousCompetition;

        public static class Competition {
            public int totalNum;
            public String competitionNumFront;
            public int winNum;
            public int competitionUserId;
            public boolean winContinuityReach;
            public boolean finishChallenge;
            public float bonus;
            public long registerStartTime;
            public boolean showBonus;
            public boolean joinCompetition;
        }
    }
}
