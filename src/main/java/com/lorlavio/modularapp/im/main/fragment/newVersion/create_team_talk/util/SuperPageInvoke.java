package com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.util;

import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean.SelectItem;

import java.util.List;

/**
 * 描述：父页面调用类
 */
public interface SuperPageInvoke {

    /**
     * 添加选择项
     *
     * @param selectItem
     */
    void addSelect(SelectItem selectItem);

    /**
     * 移除选择项
     *
     * @param selectItem
     */
    void removeSelect(SelectItem selectItem);


    /**
     * 获取已选项
     */
    List<SelectItem> getSelected();

    /**
     * 某个页面数据大小
     */
    void subPageListSize(int size, String keyWords);
}
