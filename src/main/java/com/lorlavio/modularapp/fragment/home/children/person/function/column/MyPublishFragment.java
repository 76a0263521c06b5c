/*
 * Offers the column's publishing actions as buttons that each open a page: drafts, published
 * items, short video, video upload, course and article. Course and article go through two gates:
 * checkInfo tests the column's review status, and then the column's forbidden flag for that action
 * is checked. The other buttons open their page directly. The column data is taken from
 * JssUserManager when the fragment is built, and refresh asks the basic-data service to reload it.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.function.ColummHomePageListener;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_drafts.MyDraftsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.MyPublishedFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.PublishAnArticleFrameWorkFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.PublishCoursesFrameWorkFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video.PublishShortVideoFrameWorkFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.video.UploadVideoFragment;

public class MyPublishFragment extends JssBaseFragment implements View.OnClickListener, ColummHomePageListener {

    /**
     * Captured once when the fragment is constructed. This field is not reassigned, so every check
     * here uses that snapshot.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();

    public static JssBaseFragment newInstance() {
        return new MyPublishFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_publish;
    }

    /**
     * 控件初始化
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.publish_article).setOnClickListener(this);
        view.findViewById(R.id.ic_send_shortvideo).setOnClickListener(this);
        view.findViewById(R.id.ic_send_course).setOnClickListener(this);
        view.findViewById(R.id.ic_drafts).setOnClickListener(this);
        view.findViewById(R.id.ic_video).setOnClickListener(this);
        view.findViewById(R.id.ic_send_me).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_drafts:
                start(MyDraftsFragment.newInstance());
                break;
            case R.id.ic_send_course:
                // The status check runs first and shows its own toast. The forbidden flag is only
                // checked for a column that passes.
                if (checkInfo("暂且不能发布课程")) {
                    if (columnBean.isCourseForbidden()) {
                        ToastHelper.showToast(_mActivity, "该专栏被禁止发布课程");
                    } else {
                        start(PublishCoursesFrameWorkFragment.newInstance(null));
                    }
                }
                break;

            case R.id.ic_send_me:
                start(MyPublishedFragment.newInstance());
                break;

            case R.id.ic_send_shortvideo:
                start(PublishShortVideoFrameWorkFragment.newInstance(null));
                break;
            case R.id.ic_video:
                start(UploadVideoFragment.newInstance(101));
                break;
            case R.id.publish_article:
                // Articles use the same two gates as courses, with article-specific messages and
                // flag.
                if (checkInfo("暂且不能发表文章")) {
                    if (columnBean.isArticleForbidden()) {
                        ToastHelper.showToast(_mActivity, "该专栏被禁止发表文章");
                    } else {
                        start(PublishAnArticleFrameWorkFragment.newInstance(null, null));
                    }
                }
                break;

        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The parent is cast to ColumnDataClassListener and may be null, in which case nothing is
        // hidden.
        ColumnDataClassListener listener = (ColumnDataClassListener) getParentFragment();
        if (listener != null) {
            listener.setRightHide();
        }
    }

    /**
     * Only statuses 0, 2, 3, 4 and 5 block, each showing its reason followed by msg. Status 1, or
     * any other value, passes without a toast. For example, status 2 with msg "暂且不能发表文章" shows
     * "专栏审核不通过...暂且不能发表文章" and returns false.
     */
    private boolean checkInfo(String msg) {
        int colStatus = columnBean.getStatus();
        Log.d("checkInfo", "status: " + colStatus);
        String toast = "";
        boolean isMeet = true;
        if (colStatus == 0) {
            toast = "专栏待审核中..." + msg;
            isMeet = false;

        } else if (colStatus == 1) {
        } else if (colStatus == 2) {
            toast = "专栏审核不通过..." + msg;
            isMeet = false;
        } else if (colStatus == 3) {
            toast = "专栏停用..." + msg;
            isMeet = false;
        } else if (colStatus == 4) {
            toast = "专栏已注销..." + msg;
            isMeet = false;

        } else if (colStatus == 5) {
            toast = "专栏已删除..." + msg;
            isMeet = false;
        }
        if (!isMeet) {
            ToastHelper.showToast(_mActivity, toast);
        }
        return isMeet;
    }


    /**
     * The reload is skipped when the fragment has no activity, since the service is started from
     * that context.
     */
    @Override
    public void refresh() {
        if (_mActivity != null) {
            JssAppBasicDataManageService.startActionGetDataForSpColumnBean(_mActivity);
        }

    }
}
