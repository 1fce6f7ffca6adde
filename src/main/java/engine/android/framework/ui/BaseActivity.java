/*
 * Base Activity that connects screens to the framework's event bus, network managers and runtime
 * permissions. A handler returned from registerEventHandler is registered in onCreate and
 * unregistered in onDestroy. It filters events by action and separates SUCCESS from every other
 * status; by default, failures hide the host's progress and show a toast. Dialogs shown through
 * showDialog are tracked by tag, one per tag, and all are dismissed on destroy. Permission
 * callbacks are kept by request code until their result arrives.
 */
package engine.android.framework.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import engine.android.core.ApplicationManager;
import engine.android.core.Forelet;
import engine.android.core.Injector;
import engine.android.core.extra.EventBus;
import engine.android.framework.R;
import engine.android.framework.app.AppGlobal;
import engine.android.framework.network.ConnectionStatus;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.network.socket.SocketManager;
import engine.android.util.os.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用Activity基类：事件处理、对话框、网络请求、权限申请与沉浸式状态栏
 */
public class BaseActivity extends Forelet {

    /**
     * 事件处理器，只接收构造时指定的事件
     */
    public static class EventHandler implements EventBus.EventProcessor {

        /**
         * Compared with equals against event.action. The first match handles the event and ends
         * the loop, so a repeated name still delivers only once.
         */
        private final String[] actions;

        /**
         * Set by registerEventHandler. When it is null, failures show their toast through the main
         * application context and no progress is hidden.
         */
        private BaseActivity host;

        public EventHandler(String... actions) {
            this.actions = actions;
        }

        @Override
        public void process(EventBus.Event event) {
            for (String action : actions) {
                if (action.equals(event.action)) {
                    onReceive(event.action, event.status, event.param);
                    return;
                }
            }
        }

        protected void onReceive(String action, int status, Object param) {
            if (status == ConnectionStatus.SUCCESS) {
                onReceiveSuccess(action, param);
            } else {
                onReceiveFailure(action, status, param);
            }
        }

        protected void onReceiveSuccess(String action, Object param) {}

        /**
         * 默认隐藏进度框并提示错误信息
         */
        protected void onReceiveFailure(String action, int status, Object param) {
            Context context = host;
            if (host != null) host.hideProgress();
            else context = ApplicationManager.getMainApplication();

            // A non-null param, such as a manager's error text, is shown through String.valueOf.
            // Only a null param falls back to a status text; for example, TIMEOUT with null shows
            // connection_status_timeout.
            CharSequence message = param != null ? String.valueOf(param) : statusText(context, status);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        private static CharSequence statusText(Context context, int status) {
            // Any status not listed here uses the generic failure text.
            switch (status) {
                case ConnectionStatus.TIMEOUT:
                    return context.getText(R.string.connection_status_timeout);
                case ConnectionStatus.DISCONNECTED:
                    return context.getText(R.string.connection_status_disconnected);
                case ConnectionStatus.ERROR:
                    return context.getText(R.string.connection_status_error);
                default:
                    return context.getText(R.string.connection_status_fail);
            }
        }
    }

    /**
     * 权限申请结果
     */
    public interface PermissionCallback {

        void onGrant(PermissionUtil permission, boolean granted);
    }

    /**
     * Main-thread handler. onDestroy removes all work posted to it before then.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Map<String, Dialog> dialogs = new HashMap<String, Dialog>();

    private final SparseArray<PermissionCallback> permissionCallbacks = new SparseArray<PermissionCallback>();

    private int permissionRequestCode;

    private EventHandler eventHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asked for once per creation; returning null means this screen receives no events.
        if ((eventHandler = registerEventHandler()) != null) {
            registerEventHandler(eventHandler, this);
        }
    }

    @Override
    protected void onDestroy() {
        if (eventHandler != null) EventBus.getDefault().unregister(eventHandler);
        for (Dialog dialog : dialogs.values()) {
            // Closed with the screen, as the system would leave it: its owner hears nothing more
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        dialogs.clear();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 子类返回需要在生命周期内接收事件的处理器
     */
    protected EventHandler registerEventHandler() {
        return null;
    }

    /**
     * 注册事件处理器，失败时由该Activity隐藏进度框
     */
    public static void registerEventHandler(EventHandler handler, BaseActivity activity) {
        handler.host = activity;
        EventBus.getDefault().register(handler);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection runs in each setContentView overload, once the views exist.
        Injector.inject(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        Injector.inject(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        Injector.inject(this);
    }

    /**
     * 显示对话框（以本页面为其所属Activity），同一标签之前的对话框会被关闭
     *
     * @param dialog 为null时只关闭该标签的对话框
     */
    public void showDialog(String tag, Dialog dialog) {
        // The old dialog is removed first, so showing the same dialog again under its tag keeps it
        // open. A finishing Activity only gets the old dialog closed.
        Dialog old = dialogs.remove(tag);
        if (old != null && old != dialog) old.dismiss();
        if (dialog != null && !isFinishing()) {
            dialog.setOwnerActivity(this);
            dialogs.put(tag, dialog);
            dialog.show();
        }
    }

    public void sendHttpRequest(HttpManager.HttpBuilder action) {
        AppGlobal.get(this).getHttpManager().sendHttpRequest(action);
    }

    public void sendSocketRequest(SocketManager.SocketBuilder action) {
        AppGlobal.get(this).getSocketManager().sendSocketRequest(action);
    }

    /**
     * @param showTip 无网络时提示用户
     * @return 网络是否已连接
     */
    public boolean checkNetworkStatus(boolean showTip) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        boolean connected = info != null && info.isConnected();
        if (!connected && showTip) {
            Toast.makeText(this, R.string.tip_no_connection, Toast.LENGTH_SHORT).show();
        }

        return connected;
    }

    /**
     * 申请运行时权限，全部授予时granted为true
     */
    public void requestPermission(PermissionCallback callback, String... permissions) {
        List<String> denied = new ArrayList<String>();
        // Below API 23 permissions are granted at install, so the list stays empty and the
        // callback receives true at once.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }

        // The callback runs synchronously when nothing is missing; otherwise it runs later from
        // onRequestPermissionsResult.
        if (denied.isEmpty()) {
            callback.onGrant(new PermissionUtil(this), true);
        } else {
            // Codes start at 1 and grow with each request, so overlapping requests keep separate
            // callbacks.
            int requestCode = ++permissionRequestCode;
            permissionCallbacks.put(requestCode, callback);
            requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = permissionCallbacks.get(requestCode);
        // A code not issued here gets only the super call.
        if (callback == null) return;
        permissionCallbacks.remove(requestCode);

        // An empty result array counts as denied; otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }

        callback.onGrant(new PermissionUtil(this), granted);
    }

    /**
     * @return 主线程Handler，Activity销毁时清空
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 沉浸式状态栏：内容延伸到透明的状态栏下方
     *
     * @param lightStatusBar 状态栏使用深色图标（适合浅色背景）
     */
    public void apply沉浸式状态栏(boolean lightStatusBar) {
        Window window = getWindow();
        // Drops the translucent flag and lets the window draw the bar background itself, so the
        // transparent color set next is what shows.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // LAYOUT_FULLSCREEN lays content under the status bar and LAYOUT_STABLE keeps the insets
        // fixed. The dark-icon flag only exists from API 23, hence the version check.
        if (lightStatusBar && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        window.getDecorView().setSystemUiVisibility(flags);
    }
}
