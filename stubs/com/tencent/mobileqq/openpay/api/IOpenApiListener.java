// Stand-in for the QQ wallet SDK's response listener (com.tencent.mobileqq.openpay.api
// .IOpenApiListener), cut down to the payment answer: retCode is 0 when paid.
package com.tencent.mobileqq.openpay.api;

public interface IOpenApiListener {

    int RET_OK = 0;
    int RET_CANCEL = -1;

    void onOpenResponse(int retCode);
}
