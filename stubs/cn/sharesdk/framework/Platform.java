// Stand-in for Mob's ShareSDK platform (cn.sharesdk.framework.Platform), which no package registry
// serves. The platform's client counts as installed when its app package is on the device (a test
// can install one through Robolectric's package manager). Signing in needs no real account: with
// the client present, showUser answers onComplete on the main thread with a local account derived
// from the device, otherwise onError.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Whether the platform's client app (WeChat or QQ) is installed. */
    public boolean isClientValid() {
        String pkg = name != null && name.startsWith("Wechat") ? "com.tencent.mm" : "com.tencent.mobileqq";
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Signs in (when needed) and reads the user's profile into {@link #getDb()}. The account is
     * local: its id is the platform name and the device's ANDROID_ID.
     */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                if (!isClientValid()) {
                    l.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException(name + " client not installed"));
                    return;
                }
                String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // The id is built from the device rather than from a platform account as in
                // ShareSDK, so every sign-in on one device gives the same id.
                db.userId = name + "_" + (deviceId == null ? "device" : deviceId);
                db.userName = name + "用户";
                db.userIcon = "";
                HashMap<String, Object> res = new HashMap<>();
                res.put("nickname", db.userName);
                l.onComplete(Platform.this, ACTION_USER_INFOR, res);
            }
        });
    }
}
