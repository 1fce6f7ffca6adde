/*
 * Describes one player in a room: profile, team and room ids, flags for owner, readiness and
 * online state, the combat stats of defense, health and damage, and the pet in use.
 */
package engine.android.framework.protocol.socket;

public class RoomMember {
	public int userId;
	public String nickName;
	public int gender;
	public String title;
	public String schoolName;
	public String userLevel;
	public String imgPath;
	public String gradeName;
	public int islive; //玩家是否在线游戏，0为在线游戏，1为断线
	public int isOwer; //是否是团队负责人 1是团队负责人
	public int status; //1为ready
	public String roomId;
	public float defense; //玩家当前护盾
	public float health; //玩家满血值
	public float curHealth; //玩家当前血量
	public float damage; //玩家当前攻击力
	public String teamId;
	public int frontLevel;
	public String frontTitle;
	public boolean isFriend;
	public String petName;
	public String picUrl;
	public int petId;
	public String petLevel;
}
