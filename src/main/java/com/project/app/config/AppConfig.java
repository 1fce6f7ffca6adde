/*
 * Wires the HTTP, socket and image managers of an AppGlobal at start: timeouts from
 * IConfiguration, interceptors, a push receiver and an image transformer, then optionally
 * overrides both server addresses from a system property.
 */
package com.project.app.config;

import com.project.network.http.HttpInterceptor;
import com.project.network.socket.SocketInterceptor;
import com.project.network.socket.SocketPushReceiver;

import engine.android.framework.app.AppGlobal;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.network.socket.SocketManager;

/**
 * 应用配置: sets up the global managers at start.
 */
public class AppConfig implements IConfiguration {

    /**
     * Java system property that points the app at other servers: "host:httpPort:socketPort",
     * e.g. "127.0.0.1:8080:12001". Unset = the addresses in the code stand.
     */
    private static final String SERVER_PROPERTY = "tongxue.server";

    public static void configure(AppGlobal global) {
        HttpManager http = global.getHttpManager();
        http.setTimeout(HTTP_TIMEOUT);
        http.setInterceptor(new HttpInterceptor());

        SocketManager socket = global.getSocketManager();
        socket.setTimeout(SOCKET_TIMEOUT);
        socket.setInterceptor(new SocketInterceptor());
        socket.setPushReceiver(new SocketPushReceiver());

        global.getImageManager().setTransformer(new ImageTransformer());

        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null) {
            String[] address = server.trim().split(":");
            if (address.length != 3) {
                throw new IllegalArgumentException(SERVER_PROPERTY + " must be host:httpPort:socketPort, not " + server);
            }

            // Integer.parseInt throws NumberFormatException on a non-numeric port; the HTTP
            // address is already set before the socket port is parsed.
            http.setServerAddress(address[0], Integer.parseInt(address[1]));
            socket.setServerAddress(address[0], Integer.parseInt(address[2]));
        }
    }
}
