package engine.android.framework.app;

import android.content.Context;

import engine.android.core.ApplicationManager;
import engine.android.framework.app.image.ImageManager;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.network.socket.SocketManager;

/**
 * 全局管理器(one set per Application; each manager is created on first use)
 */
public class AppGlobal {

    private static AppGlobal global;

    private final Context context;

    private HttpManager httpManager;
    private SocketManager socketManager;
    private ImageManager imageManager;

    private AppGlobal(Context context) {
        this.context = context;
    }

    public static synchronized AppGlobal get(Context context) {
        Context app = context.getApplicationContext();
        // A Context left from an earlier Application (tests make one per run) shares the current
        // set rather than replacing it with an unconfigured one.
        if (global == null || global.context != app && app == ApplicationManager.getMainApplication()) {
            global = new AppGlobal(app);
        }

        return global;
    }

    public synchronized HttpManager getHttpManager() {
        if (httpManager == null) {
            httpManager = new HttpManager(context);
        }

        return httpManager;
    }

    public synchronized SocketManager getSocketManager() {
        if (socketManager == null) {
            socketManager = new SocketManager(context);
        }

        return socketManager;
    }

    public synchronized ImageManager getImageManager() {
        if (imageManager == null) {
            imageManager = new ImageManager(context);
        }

        return imageManager;
    }
}
