package engine.android.framework.network.socket;

/**
 * 接收服务器推送（以及没有配对请求的回复），按cmd交给对应的处理者
 */
public interface SocketPushReceiver {

    /**
     * 在Socket接收线程中调用
     */
    void receive(int cmd, String json, SocketResponse.Callback callback);
}
