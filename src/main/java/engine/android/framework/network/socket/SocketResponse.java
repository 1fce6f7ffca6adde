package engine.android.framework.network.socket;

/**
 * Socket响应：处理服务器发来的一条消息（请求的回复或服务器推送）
 */
public interface SocketResponse {

    /**
     * 在Socket接收线程中调用
     *
     * @param cmd 消息命令
     * @param json 消息体（JSON字符串）
     * @param callback 处理结果通过它分发出去
     */
    void response(int cmd, String json, Callback callback);

    /**
     * 分发处理结果：以{@link engine.android.core.extra.EventBus.Event}(action, status, param)
     * 发布到EventBus
     */
    interface Callback {

        void call(String action, int status, Object param);
    }

    /**
     * 需要回复的请求：服务器以相同的msgId回复时调用{@link #response}，
     * 超过{@link #getTimeout()}毫秒没有回复则调用{@link #timeout}
     */
    interface SocketTimeout extends SocketResponse {

        /**
         * @return 超时时间（毫秒）
         */
        int getTimeout();

        /**
         * Called on SocketManager's executor thread, at most once per request, and never after
         * response for the same msgId.
         */
        void timeout(Callback callback);
    }
}
