/*
 * Describes one tab: title and icon resource ids, a fragment class, and an index id.
 */
package com.lorlavio.lib_common.view.jss_fragment_tabhost;

import androidx.fragment.app.Fragment;

public interface JssTabInfo {

    int getTitle();
    int getNormalIconId();
    Class<? extends Fragment> getClazz();
    int getIndexId();
}
