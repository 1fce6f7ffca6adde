/*
 * Holds a competition's member list and totals, reusing TaskData's UserInfo for every member and
 * for the player's own entry.
 */
package engine.android.framework.protocol.http;

import java.util.List;

public class TaskMemberData {
    public int totalJoinUser;
    public List<TaskData.CompetitionInfo.UserInfo> joinUsersInfo;
    public int finishedCompetitionNum;
    public TaskData.CompetitionInfo.UserInfo myCompetitionUserInfo;
    public float totalBonus;
}
