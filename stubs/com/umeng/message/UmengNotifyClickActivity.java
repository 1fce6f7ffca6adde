// Stand-in for Umeng push's notification-click activity (com.umeng.message.UmengNotifyClickActivity).
// The real one reads the push message out of the intent a vendor channel opens it with; the
// stand-in hands that intent to onMessage as it is.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
    }
}
