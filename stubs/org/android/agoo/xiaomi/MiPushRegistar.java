// Stand-in for the Umeng/agoo Xiaomi push channel (org.android.agoo.xiaomi.MiPushRegistar), which no package
// registry serves. There is no Xiaomi push service here, so registering the channel does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
