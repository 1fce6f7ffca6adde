// Stand-in for the WeChat Open SDK's factory (com.tencent.mm.opensdk.openapi.WXAPIFactory), a
// billing stand-in: no WeChat client or payment server exists here, so every payment is answered
// ERR_USER_CANCEL (not paid) on the main thread, unless a test called setNextPayPaid(true) first;
// that makes only the next payment answer ERR_OK.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    private static boolean nextPayPaid;

    /** Test hook: the next payment is answered as paid. */
    public static synchronized void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    private static synchronized boolean takeNextPayPaid() {
        boolean paid = nextPayPaid;
        nextPayPaid = false;
        return paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(PayReq req, final IWXAPIEventHandler handler) {
                final int errCode = takeNextPayPaid() ? IWXAPIEventHandler.ERR_OK : IWXAPIEventHandler.ERR_USER_CANCEL;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResp(errCode);
                    }
                });
                // Always true here, while the real sendReq gives false when the request cannot
                // reach WeChat.
                return true;
            }
        };
    }
}
