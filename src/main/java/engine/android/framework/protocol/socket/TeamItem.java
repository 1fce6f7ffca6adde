/*
 * One team member's subject, score, owner flag, name and avatar.
 */
package engine.android.framework.protocol.socket;

public class TeamItem {
    public int subjectId;
    public float score;
    public int isOwer;  // 是否为负责人
    public String nickName;
    public String avatar_url;
    public int userId;
}
