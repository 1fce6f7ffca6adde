package engine.android.framework.protocol.socket;

/**
 * Team chat message; messageType uses the same codes as ChatMessage.
 */
public class MessageData {
    public String sendUserName;
    public String content;
    public int sendUser;
    public int messageType; //0普通消息	1匹配成功	2匹配失败	3游戏开始	4游戏进行中	5成员退出	6成员加入	7游戏结束
    public String teamId;
}
