// Stand-in for Mob's one-key share UI (cn.sharesdk.onekeyshare.OnekeyShare), which no package
// registry serves. No share sheet or client app exists here: show() checks the chosen platform's
// client like the real UI does and answers the callback on the main thread, onComplete when the
// client is installed, onError when it is not. Nothing leaves the device.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {

    private String platform;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void disableSSOWhenAuthorize() {
        // no client sign-in here
    }

    public void setImagePath(String imagePath) {
        // the stand-in sends no content
    }

    public void setTitle(String title) {
        // the stand-in sends no content
    }

    public void setText(String text) {
        // the stand-in sends no content
    }

    public void setTitleUrl(String titleUrl) {
        // the stand-in sends no content
    }

    public void setUrl(String url) {
        // the stand-in sends no content
    }

    public void setImageData(Bitmap imageData) {
        // the stand-in sends no content
    }

    public void show(Context context) {
        final Platform p = ShareSDK.getPlatform(platform);
        final PlatformActionListener l = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                if (p.isClientValid()) {
                    l.onComplete(p, Platform.ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    l.onError(p, Platform.ACTION_SHARE, new IllegalStateException(platform + " client not installed"));
                }
            }
        });
    }
}
