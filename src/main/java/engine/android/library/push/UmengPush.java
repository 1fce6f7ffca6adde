/*
 * Sets up push at application start: it initialises the SDK with the app key and message secret,
 * registers the device and logs the token or the failure, reports app start from each created
 * activity, and registers the phone-vendor push channels.
 */
package engine.android.library.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import engine.android.core.util.LogFactory;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class UmengPush {

    public static final String APP_KEY = "YOUR_UMENG_APP_KEY", MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    /**
     * Needs the Application itself because it also registers lifecycle callbacks on it, and each
     * call adds one more set of those callbacks.
     */
    public static void init(Application application) {
        UMConfigure.init(application, APP_KEY, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);
        // 获取消息推送实例
        PushAgent mPushAgent = PushAgent.getInstance(application);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                LogFactory.LOG.log("友盟推送注册成功", "deviceToken=" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogFactory.LOG.log("友盟推送注册失败", "s:" + s + ",s1:" + s1);
            }
        });
        // Every activity created afterwards calls onAppStart on the push agent; the other
        // lifecycle hooks do nothing.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                PushAgent.getInstance(activity).onAppStart();
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // Vendor channels are registered after the SDK is initialised; the Mi and Oppo channels
        // take their own id and key pairs.
        MiPushRegistar.register(application, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        HuaWeiRegister.register(application);
        OppoRegister.register(application, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        VivoRegister.register(application);
    }

}
