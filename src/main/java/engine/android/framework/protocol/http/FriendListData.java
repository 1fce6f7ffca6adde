/*
 * Describes one friend-list entry: identity, school and grade, level and title fields, and the
 * friendship and online state as sent.
 */
package engine.android.framework.protocol.http;

public class FriendListData {
    public boolean isFriend;
    public int userId;
    public String nickName;
    public int gender;
    public String title;
    public String schoolName;
    public String userLevel;
    public String imgPath;
    public String gradeName;
    public int gradeLevel;
    public int onlineStatus; //0不在线 1在线
    public String frontTitle;
    public int frontLevel;
}
