/*
 * Pager pages implement this so the host's detail button can start their detail screen on the
 * host.
 */
package com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money;

import com.lorlavio.lib_common.base.JssBaseFragment;

/**
 * @Description: 这里是子fragment 请求父fragment 事件分发的接口
 */
public interface SubPageIntent {
    void onEnterDetail(JssBaseFragment parentFragment);
}
