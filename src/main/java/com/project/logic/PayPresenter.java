/*
 * Runs an in-app payment: pay() sends a pay request, first creating a pay account through the
 * parent presenter if none exists. The event handler gets the order data and passes its prepayment
 * fields to the wallet function that matches the pay type. When the wallet reports success, it
 * asks the server for the pay status, and the order data then goes to Callback. isPaying blocks
 * overlapping payments. onCreate must run before pay(), because it sets baseActivity and registers
 * the handler; onDestroy unregisters it.
 */
package com.project.logic;

import android.content.Context;

import com.project.network.action.http.GetPayStatus;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.EventBus;
import engine.android.framework.protocol.http.PayData;
import engine.android.framework.ui.BaseActivity;
import engine.android.library.Library;
import engine.android.library.wxapi.Pay;

public class PayPresenter extends PayAccountPresenter {

    private BaseActivity baseActivity;
    PayData payData;
    /**
     * Set when a request goes out and cleared when the order arrives, in callback() and in
     * onStart, so a pay() call made during a running flow returns at once.
     */
    private boolean isPaying;

    private final Callback callback;

    public PayPresenter(Callback callback) {
        this.callback = callback;
    }

    /**
     * Ends the flow: hides the progress shown by getPayStatus, clears the guard and forwards
     * either the order data or a failure payload.
     */
    private void callback(Object result) {
        baseActivity.hideProgress();
        isPaying = false;
        if (callback != null) {
            callback.payResult(result);
        }
    }

    private final BaseActivity.EventHandler eventHandler = new BaseActivity.EventHandler("pay",
            "WEIXIN_PAY", "QQ_PAY", "get_pay_status") {
        @Override
        protected void onReceiveSuccess(String action, Object result) {
            if ("pay".equals(action)) {
                isPaying = false;
                // Kept because getPayStatus reads payOrderId from it and the final callback
                // returns it.
                payData = (PayData) result;
                // Without otherInfo there is nothing for a wallet, so the status is checked
                // directly; an unknown payType does the same.
                if (payData.otherInfo == null)
                    getPayStatus();
                else {
                    String payType = payData.payType;
                    if ("weChat".equals(payType)) {
                        Library.callFunction(Pay.FUNCTION(), payIn(payData.otherInfo), null);
                    } else if ("qPay".equals(payType)) {
                        Library.callFunction(engine.android.library.qqapi.Pay.FUNCTION(), payIn(payData.otherInfo), null);
                    } else getPayStatus();
                }
            } else if ("WEIXIN_PAY".equals(action) || "QQ_PAY".equals(action)) {
                // The wallet result is a Boolean, and only true leads on to the status check.
                if ((Boolean) result)
                    getPayStatus();
            } else if ("get_pay_status".equals(action)) {
                // The order data is returned, not the status response itself.
                callback(payData);
            }
        }

        @Override
        protected void onReceiveFailure(String action, int apiError, Object result) {
            // A failure of any of the four actions ends the flow with the failure payload.
            callback(result);
        }
    };

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        baseActivity = getCallbacks().getBaseActivity();
        BaseActivity.registerEventHandler(eventHandler, baseActivity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isPaying = false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(eventHandler);
    }

    public void pay(final com.project.network.action.http.Pay action) {
        if (isPaying) return;
        isPaying = true;
        if (hasAccount()) {
            doPay(action);
        } else {
            // Registered before createAccount so that, once the account exists, the same action is
            // sent with the guard set again.
            setCallback(new PayAccountPresenter.Callback() {
                @Override
                public void onCreateAccount() {
                    isPaying = true;
                    doPay(action);
                }
            });
            createAccount();
        }
    }

    private void doPay(com.project.network.action.http.Pay action) {
        baseActivity.sendHttpRequest(action);
    }

    /**
     * Copies the four signing fields; a null otherInfo gives an empty IN, and both wallet calls
     * take this same IN.
     */
    Pay.IN payIn(PayData.OtherInfo otherInfo) {
        Pay.IN in = new Pay.IN();
        if (otherInfo != null) {
            in.prepayId = otherInfo.prepay_id;
            in.nonceStr = otherInfo.nonce_str;
            in.timeStamp = otherInfo.timestamp;
            in.sign = otherInfo.sign;
        }
        return in;
    }

    void getPayStatus() {
        isPaying = true;
        // This progress indicator stays up until callback() hides it.
        getCallbacks().showProgress(baseActivity.getText(R.string.progress_waiting));
        baseActivity.sendHttpRequest(new GetPayStatus(payData.payOrderId));
    }

    public interface Callback {
        void payResult(Object result);
    }
}
