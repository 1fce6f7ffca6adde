/*
 * Static helpers over the Android framework for unit conversion, font height, version queries and
 * launching another app by package name. Each method reads from the given Context, Paint or build
 * properties and keeps no state.
 */
package engine.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;

/**
 * 设备与应用相关的工具
 */
public final class AndroidUtil {

    /**
     * dp值转换为像素（四舍五入）
     */
    public static int dp2px(Context context, float dp) {
        // applyDimension multiplies by the display density; for example 10dp at density 2.625
        // gives 26.25, which rounds to 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * 字体高度（descent与ascent之差）
     */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent lies above the baseline and is negative, so the difference is positive; ascent
        // -28 and descent 7 give 35.
        return fm.descent - fm.ascent;
    }

    /**
     * 系统版本号（API Level）
     */
    public static int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 应用版本名称，取不到时返回null
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Only thrown if the package manager cannot find this app's own package.
            return null;
        }
    }

    /**
     * 启动指定包名的应用（其启动界面）
     */
    public static void startApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // Null means the package is not installed or has no launcher activity.
            throw new IllegalStateException("No launch intent for " + packageName);
        }

        // NEW_TASK allows starting from a non-Activity Context such as the Application;
        // RESET_TASK_IF_NEEDED brings an existing task of that app forward in its launch state.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
