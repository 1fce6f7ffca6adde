/*
 * Reads android.os.Build fields to print device details, to derive a device identifier string, and
 * to build a short label of model and OS release.
 */
package engine.android.util.os;

import android.os.Build;

import java.util.UUID;

public final class DeviceUtil {
    /**
     * Writes each value to standard output on its own line after a dash prefix.
     */
    public static void test() {
        System.out.println("--------" + Build.BOARD);
        System.out.println("--------" + Build.BRAND);
        System.out.println("--------" + Build.CPU_ABI);
        System.out.println("--------" + Build.DEVICE);
        System.out.println("--------" + Build.DISPLAY);
        System.out.println("--------" + Build.HOST);
        System.out.println("--------" + Build.ID);
        System.out.println("--------" + Build.MANUFACTURER);
        System.out.println("--------" + Build.MODEL);
        System.out.println("--------" + Build.PRODUCT);
        System.out.println("--------" + Build.TAGS);
        System.out.println("--------" + Build.TYPE);
        System.out.println("--------" + Build.USER);
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId() {
        // String.valueOf turns a null field into "null", so the hashCode calls below cannot fail.
        String serialNum = String.valueOf(Build.SERIAL);
        String id = String.valueOf(Build.DISPLAY);
        // DISPLAY's hash forms the high 64 bits and SERIAL's the low, each int sign-extended; the
        // same build values always give the same UUID.
        UUID deviceUuid = new UUID(id.hashCode(), serialNum.hashCode());
        return deviceUuid.toString();
    }

    /**
     * 获取设备信息
     */
    public static String getDeviceInfo() {
        // Model followed by the release in parentheses, e.g. model M on release 9 gives "M(9)".
        return String.format("%s(%s)", Build.MODEL, Build.VERSION.RELEASE);
    }
}
