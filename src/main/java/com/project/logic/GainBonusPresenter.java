/*
 * Lets a fragment earn a bonus by joining a QQ group: gainBonus tries AppUtil.joinQQGroup and,
 * when it returns true, sends a JoinQQGroup request. A handler registered in onCreate for the
 * join_qq_group action runs the optional callback on success and ignores failures; onDestroy
 * unregisters it from the default EventBus.
 */
package com.project.logic;

import android.content.Context;

import com.project.app.MyApp;
import com.project.network.action.http.JoinQQGroup;
import com.project.util.AppUtil;

import engine.android.core.BaseFragment;
import engine.android.core.extra.EventBus;
import engine.android.framework.ui.BaseActivity;

public class GainBonusPresenter extends BaseFragment.Presenter<engine.android.framework.ui.BaseFragment> {

    public static final int TYPE_NOTICE = 1;
    public static final int TYPE_CALLUP = 2;
    private Callback callback;
    private BaseActivity baseActivity;

    public interface Callback {
        void callback();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private final BaseActivity.EventHandler eventHandler = new BaseActivity.EventHandler("join_qq_group") {
        @Override protected void onReceiveSuccess(String action, Object data) {
            if(callback != null)
                callback.callback();
        }
        @Override protected void onReceiveFailure(String action, int status, Object data) {

        }
    };

    protected void onCreate(Context context) {
        baseActivity = getCallbacks().getBaseActivity();
        BaseActivity.registerEventHandler(eventHandler, baseActivity);
    }

    protected void onDestroy() {
        EventBus.getDefault().unregister(eventHandler);
    }

    public void gainBonus(int type) {
        if (AppUtil.joinQQGroup(baseActivity)) {
            // The tag is "GROUP" plus the type, so TYPE_NOTICE gives "GROUP1" and TYPE_CALLUP
            // gives "GROUP2".
            baseActivity.sendHttpRequest(new JoinQQGroup("GROUP" + type));
        } else {
            // When joining fails, no request is sent and the user is told to install the latest
            // QQ.
            MyApp.showMessage("请下载并安装最新版QQ");
        }
    }

}
