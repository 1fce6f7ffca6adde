// Stand-in for Umeng's common SDK (com.umeng.commonsdk.UMConfigure), which the app only uses to set
// up push. The push SDK is a stand-in too (com.umeng.message.PushAgent) and needs no settings, so
// init has nothing to keep.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        // no Umeng service to configure
    }
}
