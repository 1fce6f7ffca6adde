// Stand-in for Umeng push's agent (com.umeng.message.PushAgent). There is no push server here, so
// register answers onFailure on the main thread and no device token is ever issued; onAppStart has
// no launch statistics to send.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "no push service");
            }
        });
    }

    public void onAppStart() {
        // no push service to report the start to
    }
}
