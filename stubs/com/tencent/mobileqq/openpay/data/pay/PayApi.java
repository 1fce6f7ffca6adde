// Stand-in for the QQ wallet SDK's payment request (com.tencent.mobileqq.openpay.data.pay.PayApi).
package com.tencent.mobileqq.openpay.data.pay;

public class PayApi {

    public String appId, serialNumber, callbackScheme, tokenId, nonce, bargainorId, sig, sigType;
    public long timeStamp;
}
