package engine.android.framework.protocol.socket;

/**
 * Emoji message; the room and team ids scope who receives it.
 */
public class EmotionData {
	public String content;
	public int sendUser;
	public int messageType; //0普通消息	1匹配成功	2匹配失败	3游戏开始	4游戏进行中	5成员退出	6成员加入	7游戏结束
	public String roomId;
	public String teamId;
	@Deprecated
	public int isTeamMessage;//是否为团队消息 1是团队消息
}
