/*
 * A friend request as received: the sender's id and name, the add type, the apply id, and the
 * sender's level and title.
 */
package engine.android.framework.protocol.socket;

public class FriendData {
    public int sendUserId;
    public String sendUserName;
    public int addType;
    public String applyId;
    public int gender;
    public String level;
    public int frontLevel;
    public String frontTitle;
    public String title;
    public String imgPath;
}
