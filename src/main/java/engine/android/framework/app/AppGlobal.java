package engine.android.framework.app;

import android.content.Context;

import engine.android.framework.app.image.ImageManager;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.network.socket.SocketManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 全局管理器(one set per Application; each manager is created on first use)
 */
public class AppGlobal {

    // Keyed by Application: a context of another Application (an earlier test's) must not replace
    // the configured set of the current one.
    private static final Map<Context, AppGlobal> globals = new WeakHashMap<Context, AppGlobal>();

    private final Context context;

    private HttpManager httpManager;
    private SocketManager socketManager;
    private ImageManager imageManager;

    /**
     * Only get() calls this, always with the application context, so no manager holds an Activity.
     */
    private AppGlobal(Context context) {
        this.context = context;
    }

    public static synchronized AppGlobal get(Context context) {
        // Every Activity of one Application maps to the same key and so shares one set of
        // managers.
        Context app = context.getApplicationContext();
        AppGlobal global = globals.get(app);
        if (global == null) {
            globals.put(app, global = new AppGlobal(app));
        }

        return global;
    }

    /**
     * Synchronized so concurrent first calls create one manager. Every later call returns that
     * same instance.
     */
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
