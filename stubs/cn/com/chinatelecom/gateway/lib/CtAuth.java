// Stand-in for China Telecom's one-click login SDK (cn.com.chinatelecom.gateway.lib), a sign-in service: called members only.
package cn.com.chinatelecom.gateway.lib;

import android.os.Handler;
import android.os.Looper;

public class CtAuth {

    public static final Handler mHandler = new Handler(Looper.getMainLooper());
}
