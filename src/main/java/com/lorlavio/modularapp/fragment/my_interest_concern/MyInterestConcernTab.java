/*
 * Lets a pager page carry the DictionaryBean that titles its tab.
 */
package com.lorlavio.modularapp.fragment.my_interest_concern;

import com.lorlavio.lib_common.bean.DictionaryBean;

public interface MyInterestConcernTab {

      void setDictionaryBean(DictionaryBean bean);

      DictionaryBean getDictionaryBean();
}
