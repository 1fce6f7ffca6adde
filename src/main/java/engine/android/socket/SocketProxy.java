/*
 * Only declares the handler type that answers a socket message from request and reply streams.
 */
package engine.android.socket;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地Socket代理：由{@link SocketServlet}在本地应答客户端的Socket消息（用于离线调试）
 */
public class SocketProxy {

    /**
     * 处理一条客户端消息：从输入流读取请求，把回复写入输出流
     */
    public interface SocketServlet {

        void doServlet(InputStream is, OutputStream os);
    }
}
