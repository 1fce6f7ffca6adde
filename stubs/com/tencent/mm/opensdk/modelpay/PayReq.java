// Stand-in for the WeChat Open SDK's payment request (com.tencent.mm.opensdk.modelpay.PayReq).
package com.tencent.mm.opensdk.modelpay;

public class PayReq {

    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
