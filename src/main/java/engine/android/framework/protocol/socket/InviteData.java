/*
 * An invitation as received: the sender's details with level and title, and the team type and id.
 */
package engine.android.framework.protocol.socket;

public class InviteData {
	public int sendUserId;
	public String sendUserName;
	public int teamType;
	public String teamId;
	public int gender;
	public String level;
	public int frontLevel;
	public String frontTitle;
	public String title;
	public String imgPath;
}
