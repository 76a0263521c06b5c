/*
 * Shows the column's current main articles and courses as two rows; each row opens a list editor
 * for a result, and Save passes the updated column back to this screen's own caller. The column
 * starts as the stored copy. Each child returns a changed copy under SP_COLUMN_EDITOR_RESULTS_KEY
 * with code -1, and onFragmentResult stores that copy through JssUserManager and redraws both
 * rows. Save stays disabled until at least one such result arrives.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor;

import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperTextView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

public class MyColumnContentEditorFragment extends JssBaseFragment implements View.OnClickListener {
    private CommonToolBar mToolBar;
    private SuperTextView article_main;
    private SuperTextView course_main;
    /**
     * Replaced by each accepted child result, then read by presentData and by the Save handler.
     */
    private ColumnBean columnBean =   JssUserManager.getColumnBean();

    public static MyColumnContentEditorFragment newInstance() {
        Bundle args = new Bundle();
        MyColumnContentEditorFragment fragment = new MyColumnContentEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_column_content_editor;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        View headerBottomLineView = rootView.findViewById(R.id.header_line);
        headerBottomLineView.setVisibility(View.GONE);

        mToolBar = (CommonToolBar) rootView.findViewById(R.id.mToolBar);
        mToolBar.setRightTitle("保存");
        mToolBar.setRightTitleColor(com.lorlavio.modularapp.R.color.right_title_color);
        mToolBar.setRightTitleEnble(false);
        // Save only forwards the bean already stored by onFragmentResult and sends no request of
        // its own.
        mToolBar.setRightTitleListener(rightView -> {
            Bundle result = new Bundle();
            if (null != columnBean) {
                result.putSerializable("SP_COLUMN_EDITOR_RESULTS_KEY", columnBean);
            }
            setFragmentResult(-1, result);
            pop();
        });
        mToolBar.setNavigationListener(backView -> onBackPressedSupport());

        article_main = (SuperTextView) rootView.findViewById(R.id.article_main);
        article_main.setOnClickListener(this);
        course_main = (SuperTextView) rootView.findViewById(R.id.course_main);
        course_main.setOnClickListener(this);

        presentData();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.article_main) {
            // Request codes 900 and 1000 are not told apart on return; onFragmentResult handles
            // both results the same way.
            startForResult(MyColumnArticleMainEditorFragment.newInstance(), 900);

        } else if (id == R.id.course_main) {
            startForResult(MyColumnCourseMainEditorFragment.newInstance(), 1000);
        }
    }

    private void presentData() {
        article_main.setCenterString(columnBean.getArticleString());
        course_main.setCenterString(columnBean.getCourseString());
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Any code other than -1, or a missing bundle, leaves the bean, the rows and the disabled
        // Save unchanged.
        if (-1 != resultCode) return;

        if (null == data) return;

        columnBean = (ColumnBean) data.getSerializable("SP_COLUMN_EDITOR_RESULTS_KEY");
        // If the bundle carries no bean, the stored copy is read back, so presentData shows the
        // last saved column.
        if (null != columnBean) {
            JssUserManager.saveColumnBean(columnBean);
        } else {
            columnBean = JssUserManager.getColumnBean();
        }

        presentData();
        // An accepted result marks the screen as changed and turns Save on in yellow.
        mToolBar.setRightTitleColor(com.lorlavio.modularapp.R.color.yellow_3);
        mToolBar.setRightTitleEnble(true);
    }

}
