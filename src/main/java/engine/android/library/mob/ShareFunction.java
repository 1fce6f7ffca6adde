/*
 * Opens a one-key share screen for the platform named in Share.IN, after checking that the
 * platform's client app is usable.
 */
package engine.android.library.mob;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import engine.android.core.ApplicationManager;
import engine.android.library.Library;

import java.util.HashMap;

public class ShareFunction implements Library.Function<Share.IN, Void> {

    ShareFunction() {
    }

    @Override
    public void doFunction(Share.IN params, Callback<Void> callback) {
        Platform platform = ShareSDK.getPlatform(params.platform);
        // When the client app is missing or too old, a short toast asks the user to install or
        // upgrade it and no share screen opens; the toast says QQ for the two QQ platforms and
        // names the other client for any other platform.
        if (!platform.isClientValid()) {
            String name = platform.getName();
            if (Authorize.platform_QQ.equals(name) || Authorize.platform_QZone.equals(name)) {
                name = "QQ";
            } else {
                name = "微信";
            }
            String alert = String.format("%s版本过低或者没有安装，需要升级或安装%s才能使用", name, name);
            Toast.makeText(ApplicationManager.getMainApplication(), alert, Toast.LENGTH_SHORT).show();
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(params.platform);
        PlatformActionListener callback2 = new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        };

        oks.setCallback(callback2);
        oks.disableSSOWhenAuthorize();
        // An image file takes priority: when set, only its path is shared and title, text, url and
        // logo are left out; otherwise the url serves as both the title link and the share link.
        if (params.image != null) {
            oks.setImagePath(params.image.getAbsolutePath());
        } else {
            oks.setTitle(params.title);
            oks.setText(params.text);
            oks.setTitleUrl(params.url);
            oks.setUrl(params.url);
            oks.setImageData(params.logo);
        }
        // 启动分享GUI
        oks.show(ApplicationManager.getMainApplication());
    }
}
