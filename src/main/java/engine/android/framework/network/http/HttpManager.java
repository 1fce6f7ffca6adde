/*
 * Runs HTTP requests off the calling thread and reports each outcome as an EventBus event.
 * sendHttpRequest builds the connector and parser on the caller's thread, rewrites the URL through
 * resolveUrl, applies the current timeout, then hands the work to a pool. execute performs the
 * call and sorts the outcome into a status. dispatch lets the interceptor consume any status other
 * than SUCCESS before posting. The settings are volatile, so a setter called on any thread is seen
 * by later requests.
 */
package engine.android.framework.network.http;

import android.content.Context;

import engine.android.core.extra.EventBus;
import engine.android.core.util.LogFactory;
import engine.android.framework.network.ConnectionStatus;
import engine.android.http.HttpConnector;
import engine.android.http.HttpResponse;
import engine.android.http.util.HttpParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Http请求管理：在后台线程发送请求，解析结果以{@link EventBus.Event}(action, status, param)分发到主线程
 * <p>
 * SUCCESS为解析结果（没有解析器时为null），FAIL为解析出的{@link
 * engine.android.framework.network.http.HttpParser.Failure}，TIMEOUT/ERROR为出错信息
 */
public class HttpManager {

    /**
     * A cached pool starts a new thread whenever none is idle, so requests run concurrently with
     * no fixed limit. Daemon threads do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {

        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "http-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    // the bus of the Application this manager serves
    private final EventBus bus = EventBus.getDefault();

    private volatile int timeout;
    private volatile ConnectionStatus.ConnectionInterceptor interceptor;

    private volatile String serverHost;
    private volatile int serverPort;

    public HttpManager(Context context) {}

    /**
     * @param timeout 连接和读取超时（毫秒）
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setInterceptor(ConnectionStatus.ConnectionInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * 设置服务器地址后，所有请求都发往http://host:port（保留各自的路径和参数）
     *
     * @param host 为null时取消设置，使用请求自己的地址
     */
    public void setServerAddress(String host, int port) {
        // Port is written before host, and resolveUrl reads host first. Because both fields are
        // volatile, a reader that sees the new host also sees its port.
        serverPort = port;
        serverHost = host;
    }

    /**
     * @return 按服务器地址设置改写后的请求地址
     */
    public String resolveUrl(String url) {
        String host = serverHost;
        if (host == null || url == null) return url;

        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }

        return "http://" + host + ":" + serverPort + url.substring(end);
    }

    public void sendHttpRequest(HttpBuilder builder) {
        final HttpConnector connector = builder.buildConnector(new HttpConnectorBuilder());
        final HttpParser parser = builder.buildParser();
        connector.setUrl(resolveUrl(connector.getUrl()));
        connector.setTimeout(timeout);
        executor.execute(new Runnable() {

            @Override
            public void run() {
                execute(connector, parser);
            }
        });
    }

    private void execute(HttpConnector connector, HttpParser parser) {
        String action = connector.getName();
        try {
            HttpResponse response = connector.connect();
            // Any status other than 200, other 2xx codes included, is reported as ERROR with the
            // code in the message, and the body is not parsed.
            if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
                dispatch(action, ConnectionStatus.ERROR, "服务器错误(" + response.getStatusCode() + ")");
                return;
            }

            // Without a parser, SUCCESS carries null. A result that implements Failure becomes
            // FAIL, and any other result becomes SUCCESS.
            Object result = parser == null ? null : parser.parse(response);
            if (result instanceof engine.android.framework.network.http.HttpParser.Failure) {
                dispatch(action, ConnectionStatus.FAIL, result);
            } else {
                dispatch(action, ConnectionStatus.SUCCESS, result);
            }
        } catch (SocketTimeoutException e) {
            // This catch must come before the IOException one, its supertype, so that timeouts
            // report TIMEOUT instead of the generic connection error.
            LogFactory.LOG.log(action, e);
            dispatch(action, ConnectionStatus.TIMEOUT, "网络连接超时");
        } catch (IOException e) {
            LogFactory.LOG.log(action, e);
            dispatch(action, ConnectionStatus.ERROR, "网络连接失败");
        } catch (Exception e) {
            // Any other exception, such as one thrown by the parser, is reported as ERROR.
            LogFactory.LOG.log(action, e);
            dispatch(action, ConnectionStatus.ERROR, "数据解析失败");
        }
    }

    private void dispatch(String action, int status, Object param) {
        ConnectionStatus.ConnectionInterceptor interceptor = this.interceptor;
        // SUCCESS always reaches the bus. Any other status goes to the interceptor first, and if
        // it returns true the status is consumed and nothing is posted.
        if (status != ConnectionStatus.SUCCESS && interceptor != null
                && interceptor.intercept(action, status, param)) {
            return;
        }

        bus.post(new EventBus.Event(action, status, param));
    }

    /**
     * Http请求
     */
    public interface HttpBuilder {

        HttpConnector buildConnector(HttpConnectorBuilder builder);

        /**
         * @return 可以为null（不解析响应）
         */
        HttpParser buildParser();
    }
}
