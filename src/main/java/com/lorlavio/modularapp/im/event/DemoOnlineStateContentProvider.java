/*
 * Supplies the online-state text shown for a contact, in short or detailed form. Both getters go
 * through getDisplayContent. It returns empty for a null account or the logged-in account, and
 * "在线" for accounts passing subscribeFilter. Otherwise it checks the subscription and formats the
 * cached OnlineState.
 */
package com.lorlavio.modularapp.im.event;

import android.text.TextUtils;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.lorlavio.modularapp.im.DemoCache;

public class DemoOnlineStateContentProvider implements OnlineStateContentProvider {

    @Override
    public String getSimpleDisplay(String account) {
        String content = getDisplayContent(account, true);

        // Only non-empty text is bracketed, so "在线" becomes "[在线]" while an empty result stays
        // empty.
        return !TextUtils.isEmpty(content) ? ("[" + content + "]") : content;
    }

    @Override
    public String getDetailDisplay(String account) {
        return getDisplayContent(account, false);
    }

    /**
     * 获取订阅内容
     *
     * @param account 账号
     * @return 订阅内容
     */
    private String getDisplayContent(String account, boolean isSimple) {
        String content = "";
        if (account != null && !account.equals(DemoCache.getAccount())) {
            if (OnlineStateEventSubscribe.subscribeFilter(account)) {
                content = "在线";
            } else {
                // 检查订阅
                OnlineStateEventManager.checkSubscribe(account);
                // 展示订阅事件
                OnlineState onlineState = OnlineStateEventCache.getOnlineState(account);
                content = OnlineStateEventManager.getOnlineClientContent(DemoCache.getContext(), onlineState, isSimple);
            }
        }
        return content;
    }
}
