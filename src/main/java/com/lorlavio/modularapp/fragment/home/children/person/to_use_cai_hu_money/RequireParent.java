/*
 * Pages that need a parent fragment expose it through one accessor returning a JssBaseFragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money;

import com.lorlavio.lib_common.base.JssBaseFragment;

/**
 * @Description: 需要获取父Fragment的页面实现此接口
 */
public interface RequireParent {
    JssBaseFragment getParentFt();
}
