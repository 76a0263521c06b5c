package com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.util;

import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean.SelectItem;

/**
 * 描述：子页面调用类
 */
public interface SubPageInvoke {

    /**
     * 改变被选择项状态
     *
     * @param selectItem
     */
    void changeItemSelected(SelectItem selectItem,boolean selected);

}
