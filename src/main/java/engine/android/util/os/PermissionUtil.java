/*
 * Opens the system details page of this app, addressed by a package: URI built from the activity's
 * own package name, where the user can grant permissions.
 */
package engine.android.util.os;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 运行时权限相关
 */
public class PermissionUtil {

    private final Activity activity;

    public PermissionUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 打开本应用的系统设置页（可在其中开启权限）
     */
    public void startSettingActivity() {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
