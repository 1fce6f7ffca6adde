package engine.android.library.qqapi;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import engine.android.core.ApplicationManager;
import engine.android.core.extra.EventBus;
import engine.android.library.Library;
import engine.android.library.wxapi.Pay;

/**
 * QQ钱包支付: takes the same order fields as WeChat pay (prepayId is QQ's tokenId). The result is
 * posted as the "QQ_PAY" event (param: Boolean paid) and also given to the callback when there is
 * one.
 */
public class PayFunction implements Library.Function<Pay.IN, Boolean> {

    /** Must match the app's QQ open-platform settings. */
    static final String APP_ID = "YOUR_QQ_APP_ID", BARGAINOR_ID = "YOUR_QQ_BARGAINOR_ID";

    /**
     * Static counter, so serial numbers rise across all calls in the process, starting at 1.
     */
    private static int serialNumber;

    PayFunction() {
    }

    @Override
    public void doFunction(Pay.IN params, final Callback<Boolean> callback) {
        PayApi api = new PayApi();
        api.appId = APP_ID;
        api.serialNumber = String.valueOf(++serialNumber);
        api.callbackScheme = "qwallet" + APP_ID;
        api.tokenId = params.prepayId;
        api.nonce = params.nonceStr;
        // A null timeStamp becomes 0; a non-numeric one throws NumberFormatException.
        api.timeStamp = params.timeStamp == null ? 0 : Long.parseLong(params.timeStamp);
        api.bargainorId = BARGAINOR_ID;
        api.sig = params.sign;
        api.sigType = "HMAC-SHA1";

        IOpenApi openApi = OpenApiFactory.getInstance(ApplicationManager.getMainApplication(), APP_ID);
        openApi.execApi(api, new IOpenApiListener() {
            @Override
            public void onOpenResponse(int retCode) {
                boolean paid = retCode == RET_OK;
                // The event is posted before the callback, and even when there is no callback.
                EventBus.getDefault().post(new EventBus.Event("QQ_PAY", 0, paid));
                if (callback != null) callback.doResult(paid);
            }
        });
    }
}
