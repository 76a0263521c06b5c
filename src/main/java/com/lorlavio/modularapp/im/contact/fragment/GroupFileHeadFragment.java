/*
 * Hosts the group-file screen. It sets up a toolbar, two text buttons for manage and delete, and a
 * content area holding GroupFileBodyFragment. The buttons only forward clicks to an
 * OnFileActionListener. That listener is not set here: the body fragment installs it on its parent
 * from its own onCreate. The toolbar's navigation icon goes back through onBackPressedSupport.
 */
package com.lorlavio.modularapp.im.contact.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

public class GroupFileHeadFragment extends JssBaseFragment {
    public static final String TAG = GroupFileHeadFragment.class.getSimpleName();

    private TextView mTvFileManage;
    private TextView mTvFileDel;
    private CommonToolBar mToolBar;

    public static GroupFileHeadFragment newInstance() {
        Bundle args = new Bundle();

        GroupFileHeadFragment fragment = new GroupFileHeadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_grop_head_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mToolBar =view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("群文件");
        // Takes a colour resource id, not a resolved colour value.
        mToolBar.setRightTitleColor(R.color.gray_7C8397);
        mToolBar.setRightTitle("上传");
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressedSupport();
            }
        });

        mTvFileManage = view.findViewById(R.id.tv_file_manage);
        mTvFileDel = view.findViewById(R.id.tv_file_del);
        mTvFileManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // actionListener is read at click time with no null check. It works only once the
                // body fragment loaded below has called setActionListener.
                actionListener.onManageListener();
            }
        });
        mTvFileDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onDeleteListener();
            }
        });

        // Loading the body as a child fragment makes its getParentFragment return this instance,
        // which is how the body finds setActionListener.
        loadRootFragment(R.id.layout_content, GroupFileBodyFragment.newInstance());
    }

    private OnFileActionListener actionListener;

    public void setActionListener(OnFileActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callbacks for the two header buttons, manage and delete, implemented by the body fragment.
     */
    public interface OnFileActionListener {
        void onManageListener();

        void onDeleteListener();
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }
}
