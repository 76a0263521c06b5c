// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a cloud service whose served builds lack isWXAppSupportAPI: WeChat is never installed, so it shares, signs in and pays nothing.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {

    public static class Req extends BaseReq {
        public String userName;
        public String path;
        public int miniprogramType;
    }
}
