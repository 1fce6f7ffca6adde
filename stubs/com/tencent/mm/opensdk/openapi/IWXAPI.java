// Stand-in for the WeChat Open SDK's API object (com.tencent.mm.opensdk.openapi.IWXAPI), payment
// only. The real SDK opens the WeChat app, which answers through the app's WXPayEntryActivity; the
// stand-in answers the handler given with the request instead (see WXAPIFactory).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    boolean sendReq(PayReq req, IWXAPIEventHandler handler);
}
