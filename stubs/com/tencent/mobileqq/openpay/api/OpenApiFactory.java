// Stand-in for the QQ wallet SDK's factory (com.tencent.mobileqq.openpay.api.OpenApiFactory), a
// billing stand-in: no QQ client or payment server exists here, so every payment is answered
// RET_CANCEL (not paid) on the main thread, unless a test called setNextPayPaid(true) first; that
// makes only the next payment answer RET_OK.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class OpenApiFactory {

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

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean execApi(PayApi api, final IOpenApiListener listener) {
                final int retCode = takeNextPayPaid() ? IOpenApiListener.RET_OK : IOpenApiListener.RET_CANCEL;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOpenResponse(retCode);
                    }
                });
                return true;
            }
        };
    }
}
