/*
 * Runs the application's start-up steps for the Application passed in. ConstantUtils is
 * initialized before its debug flag is read to switch logging on or off, then AutoSize is
 * configured and InitializeService is started last. The only state held is the application
 * reference.
 */
package com.lorlavio.lib_common.base;

import android.app.Application;

import com.lorlavio.lib_common.service.InitializeService;
import com.lorlavio.lib_common.utils.ConstantUtils;
import com.lorlavio.lib_common.utils.LogUtils;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;

public class BaseAppDeletage {

    private Application mApplication;

    public BaseAppDeletage(Application mApplication) {
        this.mApplication = mApplication;
    }

    public void onCreate() {
        ConstantUtils.init(mApplication);
        LogUtils.setLogEnable(ConstantUtils.isAppDebug());
        initAutoSizeUnits();
        InitializeService.start(mApplication);
    }

    /**
     * 初始化AutoSize
     */
    private void initAutoSizeUnits() {
        //关闭dp、sp适配，改用副单位mm
        AutoSizeConfig.getInstance()
                .getUnitsManager()
                .setSupportDP(false)
                .setSupportSP(false)
                .setSupportSubunits(Subunits.MM);
        // Sizes are scaled against the screen width, and fragments may supply their own adaptation
        // settings.
        AutoSizeConfig.getInstance().setBaseOnWidth(true).setCustomFragment(true);
    }
}
