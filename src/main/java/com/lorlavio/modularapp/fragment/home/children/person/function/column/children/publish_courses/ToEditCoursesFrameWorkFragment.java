/*
 * Loads an existing course for editing and then hosts the publish-course settings screen in its
 * container. The arguments carry a course id and a status. On create it asks the course service
 * for the course, and on success it asks for that course's chapter and video list; only after that
 * second reply does it load PublishCoursesSettingFragment. All course state lives in one
 * PublishCoursesNode that child screens read through onPull, and the copy from the server replaces
 * it. A failed load swaps the container for an error layout whose button reruns the whole load,
 * and publish saves the node under the user's column.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.course.ICourseService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.CoursesReleaseEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.bean.AddChapterBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children.PublishCoursesSettingFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.data_class.PublishCoursesNode;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.jss_interface.PublishCoursesEvent;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑课程
 */

public class ToEditCoursesFrameWorkFragment extends JssBaseFragment implements PublishCoursesEvent, CourseResultListener {

    /**
     * Argument keys written by newInstance and read back in initData.
     */
    private static final String EDIT_COURSE_DRAFTS_KEY = "edit_course_key";
    private static final String COURSE_STATUS_KEY = "course_status_key";
    private String mCourseId;
    private Gson gson = new GsonBuilder().create();
    /**
     * Course state shared with child screens through onPull. It starts empty and is replaced by
     * the server copy when inquireCourse succeeds, so a reference taken before then points to the
     * discarded node.
     */
    private PublishCoursesNode node = new PublishCoursesNode();

    private ICourseService mCourseService;
    /**
     * A status of 2 or 4 flips the boolean flags passed to both course queries.
     */
    private int mStatus;
    private View mContainerView; // fragment加载容器
    private View mErrorView; // 错误布局
    private View mErrorHeaderView; // 标题栏布局

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener must be registered before initData, because the query replies arrive only
        // through onResult and onError.
        mCourseService = new CourseService();
        mCourseService.setCourseResultListener(this);
        // This runs before initView, so the view fields are still null and the loading and error
        // toggles in initData are skipped. Reruns from an error button find the views set.
        initData();

    }

    private void initData() {
        if (getArguments() != null) {
            mCourseId = getArguments().getString(EDIT_COURSE_DRAFTS_KEY);
            mStatus = getArguments().getInt(COURSE_STATUS_KEY);
        }
        // With no course id nothing is fetched and the node stays non-draft, so initView loads the
        // settings screen directly.
        if (TextUtils.isEmpty(mCourseId)) {
            return;
        }
        if (!(mCourseService instanceof CourseService)) {
            return;
        }
        // The node is flagged before initView reads it, so initView shows loading instead of an
        // empty settings screen.
        node.setDrafts(true);
        UserInfo userToken = JssUserManager.getUserToken();
        if (null != mContainerView) {
            showLoading(mContainerView);
        }
        if (null != mErrorView) {
            mErrorView.setVisibility(View.GONE);
        }
        // True for status 2 or 4. inquireCourse gets the negated value, while the chapter query in
        // onResult gets it as is. For example, status 2 sends false and then true, and status 1
        // sends true and then false.
        boolean iscurend = mStatus == 2 || mStatus == 4;
        mCourseService.inquireCourse(mCourseId, userToken.getUserId(), !iscurend);
    }

    /**
     * Needs initView to have run, because it uses mErrorView and mContainerView. A resId of 0
     * hides the icon and empty button text hides the button. A null listener leaves any earlier
     * click listener in place.
     */
    private void showErrorView(int resId, String text, String buttonText, final View.OnClickListener listener) {
        TextView message = mErrorView.findViewById(R.id.message_text_view);
        TextView reloadButton = mErrorView.findViewById(R.id.reload_btn);
        ImageView icon = mErrorView.findViewById(R.id.icon_image_view);
        if (resId != 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setBackgroundResource(resId);
        } else {
            icon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(buttonText)) {
            reloadButton.setVisibility(View.GONE);
        } else {
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setText(buttonText);
        }
        message.setText(text);
        if (null != listener) {
            reloadButton.setOnClickListener(listener);
        }

        mErrorView.setVisibility(View.VISIBLE);
        mContainerView.setVisibility(View.GONE);
    }

    public static ToEditCoursesFrameWorkFragment newInstance(String courseId, int status) {

        Bundle args = new Bundle();
        args.putString(EDIT_COURSE_DRAFTS_KEY, courseId);
        args.putInt(COURSE_STATUS_KEY, status);
        ToEditCoursesFrameWorkFragment fragment = new ToEditCoursesFrameWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_publish_courses_framework;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mContainerView = view.findViewById(R.id.container);
        mErrorView = view.findViewById(R.id.error_layout);
        mErrorView.setVisibility(View.GONE);
        mErrorHeaderView = view.findViewById(R.id.error_header_layout);
        mErrorHeaderView.setVisibility(View.VISIBLE);
        CommonToolBar toolBar = view.findViewById(R.id.mToolBar);
        toolBar.setCenterTitle(getString(R.string.release_course));
        toolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // Runs only on a fresh start; when state is being restored, nothing is loaded or shown
        // here.
        if (savedInstanceState == null) {
            // A node is non-draft only when initData returned early for lack of a course id.
            if (!node.isDrafts()) {
                loadRootFragment(R.id.container, PublishCoursesSettingFragment.newInstance(true));
            } else {
                showLoading(mContainerView);
            }
        }
    }

    @Override
    public PublishCoursesNode onPull() {
        return node;
    }

    @Override
    public void publish() {
        saveCourse();
    }

    @Override
    public void keepInDrafts() {
    }

    /**
     * Does nothing when there is no user token. Without a column id it shows a toast and calls
     * dismiss instead of saving. Otherwise it builds the request from the node keyed by the column
     * id and forces isDraft to "true".
     */
    private void saveCourse() {
        UserInfo userToken = JssUserManager.getUserToken();
        if (userToken != null) {
            ColumnBean columnBean = userToken.getColumnBean();
            if (columnBean != null && !TextUtils.isEmpty(columnBean.getSpcolumnId())) {
                Map<String, String> map = node.toMap(columnBean.getSpcolumnId(), true);
                map.put("isDraft", Boolean.toString(true));
                mCourseService.saveCourse(map);
            } else {
                ToastHelper.showToast(_mActivity, "还未开通专栏");
                dismiss();
            }
        }
    }

    @Override
    public void onResult(String method, int code, String data) {
        // Replies are routed by method name: inquireCourse leads to queryasectionvideolist, which
        // then shows the settings screen, while saveCourse closes this screen.
        if ("saveCourse".equals(method)) {
            // Notifies EventBus subscribers that a course was released before leaving.
            EventBus.getDefault().post(new CoursesReleaseEvent(true));
            dismiss();
            pop();
        } else if ("inquireCourse".equals(method)) {
            // An anonymous TypeToken keeps the generic type that erasure would otherwise lose, so
            // Gson can build CommonBean<PublishCoursesNode>.
            Type type = new TypeToken<CommonBean<PublishCoursesNode>>() {
            }.getType();
            CommonBean<PublishCoursesNode> bean = gson.fromJson(data, type);
            // A missing body or content object is shown as "no data", with a refresh button that
            // reruns initData.
            if (null == bean || bean.getContentObject() == null) {
                showLoadFailed(mContainerView);
                showErrorView(R.mipmap.img_default_no_data, getString(R.string.no_data), getString(R.string.refresh), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
            } else {
                node = bean.getContentObject();
                // The deserialised node replaces the one flagged in initData, so it is flagged as
                // a draft again.
                node.setDrafts(true);
                UserInfo userToken = JssUserManager.getUserToken();
                boolean iscurend = mStatus == 2 || mStatus == 4;
                // The second request needs the course id taken from the node just loaded.
                mCourseService.queryasectionvideolist(userToken.getUserId(), node.getCoursesId(), iscurend);
            }
        } else if ("queryasectionvideolist".equals(method)) {
            Type type = new TypeToken<CommonBean<List<AddChapterBean>>>() {
            }.getType();
            CommonBean<List<AddChapterBean>> bean = gson.fromJson(data, type);
            List<AddChapterBean> list = null;
            // When the body is null, the node keeps whatever chapter list it already had, but the
            // screen is still shown.
            if (null != bean) {
                list = bean.getContentObject();
                node.setAddChapterBeans(list);
            }

            mErrorView.setVisibility(View.GONE);
            mContainerView.setVisibility(View.VISIBLE);
            mErrorHeaderView.setVisibility(View.GONE);
            showLoadSuccess(mContainerView);

            // The settings fragment is loaded only at this point, so when it pulls the node, the
            // course and its chapter list are already in it.
            loadRootFragment(R.id.container, PublishCoursesSettingFragment.newInstance(true));
        }
    }

    @Override
    public void onError(String method, int code, String message) {
        if ("saveCourse".equals(method)) {
            dismiss();
            ToastHelper.showToast(_mActivity, message);
        } else if ("inquireCourse".equals(method)) {
            showLoadFailed(mContainerView);
            // This exact text, with its two spaces, marks a missing course and gets the no-data
            // error. Any other message is treated as a network problem.
            if ("course is  null".equals(message)) {
                showErrorView(R.mipmap.img_default_no_data, getString(R.string.no_data), getString(R.string.refresh), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
            } else {
                showErrorView(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
            }
        } else if ("queryasectionvideolist".equals(method)) {
            Log.d("", "");
            // -200 means a network error. Code 1 is handled like a success and shows the settings
            // screen without updating the node's chapter list.
            if (code == -200) {//网络错误

                showLoadFailed(mContainerView);
                showErrorView(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
            } else if (code == 1) { // 成功
                mErrorView.setVisibility(View.GONE);
                mContainerView.setVisibility(View.VISIBLE);
                mErrorHeaderView.setVisibility(View.GONE);
                showLoadSuccess(mContainerView);
                loadRootFragment(R.id.container, PublishCoursesSettingFragment.newInstance(true));

            } else {
                showLoadFailed(mContainerView);
                showErrorView(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment so replies that arrive after destruction no longer reach its
        // views.
        mCourseService.setCourseResultListener(null);
    }

}
