/*
 * Gets a one-off device location for a fragment and hands it to onLocation, which subclasses
 * override. location first checks GPS, then asks for fine-location permission, and only then calls
 * the location library function. If GPS is off or permission is refused, a tip dialog shows and
 * onLocation gets null.
 */
package com.project.logic;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import engine.android.core.BaseFragment;
import engine.android.framework.ui.BaseActivity;
import engine.android.library.Library;
import engine.android.library.lbs.Location;
import engine.android.util.os.LocationUtil;
import engine.android.util.os.PermissionUtil;

public class LocationPresenter extends BaseFragment.Presenter<engine.android.framework.ui.BaseFragment> {

    public void location() {
        LocationUtil locationUtil = new LocationUtil(getBaseActivity());
        if (!locationUtil.isGpsEnabled()) {
            locationUtil.showTipDialog();
            // Subclasses receive null here as well as when permission is refused, so they must
            // handle a missing location.
            onLocation(null);
            return;
        }
        getBaseActivity().requestPermission(new BaseActivity.PermissionCallback() {
            @Override
            public void onGrant(PermissionUtil permissionUtil, boolean granted) {
                if (granted) {
                    callLocation();
                } else {
                    showPermissionTipDialog(getBaseActivity(), permissionUtil);
                    onLocation(null);
                }
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    protected void onLocation(Location.OUT info) {

    }

    void callLocation() {
        Location.IN in = new Location.IN();
        in.once = true;
        Library.callFunction(Location.FUNCTION(), in, new Library.Function.Callback<Location.OUT>() {
            @Override public void doResult(Location.OUT out) {
                onLocation(out);
            }

            @Override public void doError(Throwable tr) {

            }
        });
    }

    void showPermissionTipDialog(final Context context, final PermissionUtil permissionUtil) {
        // The app's display label is read so the message can name the entry the user must open in
        // system settings.
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(String.format("请到设置-应用-%s-权限中开启位置权限，以便于距离筛选能够准确获得你的位置信息", appName))
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Opens the system settings screen through PermissionUtil; Cancel just
                        // dismisses the dialog.
                        permissionUtil.startSettingActivity();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Shortcut used by the steps above; it reads through getCallbacks on each call instead of
     * caching.
     */
    public final BaseActivity getBaseActivity() {
        return getCallbacks().getBaseActivity();
    }
}
