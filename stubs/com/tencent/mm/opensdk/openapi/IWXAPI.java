// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a cloud service whose served builds lack isWXAppSupportAPI: WeChat is never installed, so it shares, signs in and pays nothing.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
