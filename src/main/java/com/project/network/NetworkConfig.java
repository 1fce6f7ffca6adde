/*
 * Holds server endpoints: the HTTP base, avatar upload, log upload, and the socket host and port.
 */
package com.project.network;

import com.project.app.MyApp;

public class NetworkConfig implements URLConfig {
    public static final String HTTP_URL = "http://203.0.113.10:8080";
    public static final String AVATAR_UPLOAD_URL = "http://203.0.113.10:8085/public/file/upload";
    /**
     * Debuggable builds send logs to the test base.
     */
    public static final String FILE_UPLOAD_URL = (MyApp.getApp().isDebuggable() ? URL_TEST : HTTP_URL) + "/log/appUploadLog";

    public static final String SOCKET_HOST = "203.0.113.10";
    public static final int SOCKET_PORT = 12001;

}
