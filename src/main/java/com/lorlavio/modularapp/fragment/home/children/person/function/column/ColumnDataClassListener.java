/*
 * Contract a parent fragment fulfils to hand children the current ColumnBean and to expose its
 * CommonToolBar and the setRightHide/setRightShow switches.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column;

import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.view.CommonToolBar;

public interface ColumnDataClassListener {
    ColumnBean getDataClass();

    void setRightHide();

    void setRightShow();

    CommonToolBar getCommonToolBar();
}
