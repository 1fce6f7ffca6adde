/*
 * Checks whether the GPS location provider is enabled and can show a dialog whose positive button
 * opens the system location settings.
 */
package engine.android.util.os;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * 定位服务（GPS）相关
 */
public class LocationUtil {

    private final Activity activity;

    public LocationUtil(Activity activity) {
        this.activity = activity;
    }

    public boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS disabled.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 提示打开GPS，可跳转到系统的定位设置
     */
    public void showTipDialog() {
        // The negative button has no listener and only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("定位服务未开启，请在设置中打开GPS")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Started from the held activity; returning from the settings screen does
                        // not re-check the provider.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
