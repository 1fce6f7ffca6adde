/*
 * Third-party login through ShareSDK, offered as a Library.Function. doFunction looks up the named
 * platform and reports notInstalled at once when its client app is not valid; otherwise it
 * registers a listener and calls showUser, which authorizes and fetches the user. The answer
 * arrives later through the listener: completion copies id, name and icon from the platform's
 * local store into OUT, while error and cancel both go to doError.
 */
package engine.android.library.mob;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import engine.android.library.Library;

import java.util.HashMap;

/**
 * 第三方授权登录(ShareSDK)
 */
public class Authorize {

    /** ShareSDK platform names */
    public static final String platform_Wechat = "Wechat";
    public static final String platform_WechatMoments = "WechatMoments";
    public static final String platform_QQ = "QQ";
    public static final String platform_QZone = "QZone";

    public static class IN {
        /** one of the platform_* names */
        public String platform;
    }

    public static class OUT {
        public String userID, nickname, icon;
        /** the platform's client app is missing; the other fields are unset */
        public boolean notInstalled;
    }

    /**
     * Returns a new function object on each call; it keeps no state of its own.
     */
    public static Library.Function<IN, OUT> FUNCTION() {
        return new AuthorizeFunction();
    }

    private static class AuthorizeFunction implements Library.Function<IN, OUT> {

        @Override
        public void doFunction(IN params, final Callback<OUT> callback) {
            Platform platform = ShareSDK.getPlatform(params.platform);
            // On this path the result is delivered synchronously, before doFunction returns.
            if (!platform.isClientValid()) {
                OUT out = new OUT();
                out.notInstalled = true;
                callback.doResult(out);
                return;
            }
            // The listener is set before showUser starts, so the callback is in place before the
            // action can finish.
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                    // The user's fields are read from the platform's stored data after
                    // authorization, not from the res map.
                    PlatformDb db = platform.getDb();
                    OUT out = new OUT();
                    out.userID = db.getUserId();
                    out.nickname = db.getUserName();
                    out.icon = db.getUserIcon();
                    callback.doResult(out);
                }

                @Override
                public void onError(Platform platform, int action, Throwable t) {
                    callback.doError(t);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    // Cancelling is reported as an error naming the platform, for example "QQ
                    // authorize cancelled", so callers only ever see a result or an error.
                    callback.doError(new Exception(platform.getName() + " authorize cancelled"));
                }
            });
            // 授权并获取用户信息
            platform.showUser(null);
        }
    }
}
