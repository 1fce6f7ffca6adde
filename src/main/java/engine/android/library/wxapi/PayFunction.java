package engine.android.library.wxapi;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import engine.android.core.ApplicationManager;
import engine.android.core.extra.EventBus;
import engine.android.library.Library;

/**
 * 微信支付: the result is posted as the "WEIXIN_PAY" event (param: Boolean paid) and also given to
 * the callback when there is one.
 */
public class PayFunction implements Library.Function<Pay.IN, Boolean> {

    /** Must match the app's WeChat open-platform settings. */
    static final String APP_ID = "YOUR_WX_APP_ID", PARTNER_ID = "YOUR_WX_PARTNER_ID";

    PayFunction() {
    }

    @Override
    public void doFunction(Pay.IN params, final Callback<Boolean> callback) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = params.prepayId;
        // WeChat pay expects this fixed package value.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = params.nonceStr;
        // Passed as a string unchanged, unlike QQ pay, which parses it to a long.
        req.timeStamp = params.timeStamp;
        req.sign = params.sign;

        IWXAPI api = WXAPIFactory.createWXAPI(ApplicationManager.getMainApplication(), APP_ID);
        api.sendReq(req, new IWXAPIEventHandler() {
            @Override
            public void onResp(int errCode) {
                boolean paid = errCode == ERR_OK;
                // The event is posted before the callback, and even when there is no callback.
                EventBus.getDefault().post(new EventBus.Event("WEIXIN_PAY", 0, paid));
                if (callback != null) callback.doResult(paid);
            }
        });
    }
}
