/*
 * A fragment that only gives its layout resource to JssBaseFragment and adds no behavior of its
 * own.
 */
package com.lorlavio.modularapp.fragment.home.children.person.focus;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;

public class FocusColumnListFragmentV3 extends JssBaseFragment {

    @Override
    protected Object setLayout() {
        return R.layout.fragmentv3_focus_columnlist;
    }

}
