// Stand-in for the QQ wallet SDK's API object (com.tencent.mobileqq.openpay.api.IOpenApi), payment
// only. The real SDK opens QQ, which answers through the app's callback activity; the stand-in
// answers the listener given with the request instead (see OpenApiFactory).
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {

    boolean execApi(PayApi api, IOpenApiListener listener);
}
