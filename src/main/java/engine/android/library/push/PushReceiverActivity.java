/*
 * Handles a push notification click by logging the message body, bringing the app up by its own
 * package name, then closing itself with no transition animation.
 */
package engine.android.library.push;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UmengNotifyClickActivity;

import engine.android.core.util.LogFactory;
import engine.android.util.AndroidUtil;

public class PushReceiverActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        LogFactory.LOG.log("友盟推送回调", intent.getStringExtra("body"));
        // A failed launch is only logged, so the activity still finishes.
        try {
            AndroidUtil.startApp(this, getPackageName());
        } catch (Exception e) {
            LogFactory.LOG.log(e);
        }
        finish();
        overridePendingTransition(0, 0);
    }

}
