package engine.android.framework.protocol.socket;

import com.google.gson.annotations.SerializedName;

/**
 * Chat payload; messageType values follow the list on that field.
 */
public class ChatMessage {
	public int event;
	public int toUser;
	public String content;
	public int sendUser;
	public int messageType; //	0普通消息		1匹配成功	2匹配失败	3游戏开始	4游戏进行中	5成员退出	6成员加入	7游戏结束
	/**
	 * Bound from the JSON key createTime.
	 */
	@SerializedName("createTime")
	public long creationTime;
	public String id;
}
