/*
 * Receives download progress percentages, status messages and the final message for display.
 */
package com.lorlavio.modularapp.util.app_up_grade;

/**
 * description：App更新界面
 */

public interface AppUpgradeUIRefresh {

    void onProgressChanged(String fileName, int progress);

    void onMsg(String msg);

    void onEnd(String msg);
}
