// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a cloud service whose served builds lack isWXAppSupportAPI: WeChat is never installed, so it shares, signs in and pays nothing.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    private static final String KEY_ERR_CODE = "wx_resp_err_code";

    public int errCode;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_ERR_CODE, errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
    }

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
