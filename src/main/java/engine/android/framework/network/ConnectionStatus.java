/*
 * Integer result codes for network connections, plus a hook that can consume a non-success result
 * before it is dispatched.
 */
package engine.android.framework.network;

/**
 * 网络连接状态
 */
public class ConnectionStatus {

    public static final int SUCCESS         = 0;
    public static final int FAIL            = 1;
    public static final int TIMEOUT         = 2;
    public static final int DISCONNECTED    = 3;
    public static final int ERROR           = 4;

    /**
     * 连接结果（非SUCCESS）分发之前的拦截
     */
    public interface ConnectionInterceptor {

        /**
         * @return true则拦截，不再分发该结果
         */
        boolean intercept(String action, int status, Object param);
    }
}
