// Stand-in for the WeChat Open SDK's response handler (com.tencent.mm.opensdk.openapi
// .IWXAPIEventHandler), cut down to the payment answer: errCode is ERR_OK when paid.
package com.tencent.mm.opensdk.openapi;

public interface IWXAPIEventHandler {

    int ERR_OK = 0;
    int ERR_USER_CANCEL = -2;

    void onResp(int errCode);
}
