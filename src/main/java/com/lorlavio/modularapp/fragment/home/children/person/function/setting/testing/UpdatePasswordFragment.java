/*
 * Shows the fragment_update_password layout and adds no behaviour of its own; newInstance returns
 * a new instance with no arguments.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.testing;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;

public class UpdatePasswordFragment extends JssBaseFragment {
    public static JssBaseFragment newInstance() {
        UpdatePasswordFragment fragment = new UpdatePasswordFragment();
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_update_password;
    }
}
