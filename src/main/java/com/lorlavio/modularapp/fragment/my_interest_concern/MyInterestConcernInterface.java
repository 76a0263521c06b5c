/*
 * Contract a parent fragment fulfils so child tabs can test and change one shared selection of
 * columns.
 */
package com.lorlavio.modularapp.fragment.my_interest_concern;

import android.util.ArrayMap;

import com.lorlavio.lib_common.bean.QuerySpecialColumnBean;

public interface MyInterestConcernInterface {

    void  addSelected(QuerySpecialColumnBean item);
    void  removeSelected(QuerySpecialColumnBean item);
    boolean isItemSelected(QuerySpecialColumnBean item);
    ArrayMap<String,QuerySpecialColumnBean> getSelectedContainer();
}
