/*
 * Runs the course-publishing flow. The fragment owns one PublishCoursesNode that other screens
 * read through onPull, and it drives CourseService, whose replies come back through onResult or
 * onError keyed by a method name. A keep-draft or publish request made while the node has no id
 * first asks for one; the "divisioninquiry" reply stores the id and resumes the request recorded
 * in mCurrentOperatingState. A saved course is loaded by a detail query and, on first load, a
 * chapter video list before PublishCoursesSettingFragment is shown. Failures swap the container
 * for an error view whose refresh reruns initData.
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import com.lorlavio.modularapp.event.CourseDraftsEvent;
import com.lorlavio.modularapp.event.CoursePublishedEvent;
import com.lorlavio.modularapp.event.CoursesReleaseEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children.KeepInDraftsDialog;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.bean.AddChapterBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children.DeleteDialog;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children.PublishCoursesSettingFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.data_class.PublishCoursesNode;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.jss_interface.PublishCoursesEvent;
import com.lorlavio.modularapp.view.PromptDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe: 发布课程
 */
public class PublishCoursesFrameWorkFragment extends JssBaseFragment implements PublishCoursesEvent, CourseResultListener {

    /**
     * Bundle keys for the course id and the from-drafts flag, which initData reads back.
     */
    private static final String COURSE_DRAFTS_KEY = "course_drafts_key";

    private static final String FROM_DRAFTS_KEY = "from_drafts_key";

    /**
     * 当前操作状态
     * state 0 默认
     * state 1 保存草稿
     * state 2 保存课程
     */
    private static int mCurrentOperatingState;

    /**
     * Created on the first back press with changed data and reused after that. Its callbacks are
     * set again on each press.
     */
    private KeepInDraftsDialog keepInDraftsDialog;

    //实体数据
    private PublishCoursesNode node;
    //Gson
    private Gson gson;
    //CourseService
    private ICourseService mCourseService;

    /**
     * Null until initView runs, so a load started from onCreate skips showLoading here and
     * initView shows the loader instead.
     */
    private View mContainerView;

    private View mErrorView;

    //课程id
    private String courseId;

    /**
     * Its negation is passed to queryasectionvideolist.
     */
    private boolean mFromDrafts = false;

    /**
     * Stays visible while a saved course is loading or has failed, and is hidden once the settings
     * fragment is loaded.
     */
    private View mErrorHeaderView;


    /**
     * A null or empty courseId starts a new course. A non-empty one loads that saved course as a
     * draft.
     */
    public static PublishCoursesFrameWorkFragment newInstance(String courseId, boolean fromDrafts) {
        Bundle args = new Bundle();
        args.putString(COURSE_DRAFTS_KEY, courseId);
        args.putBoolean(FROM_DRAFTS_KEY, fromDrafts);
        PublishCoursesFrameWorkFragment fragment = new PublishCoursesFrameWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves the from-drafts flag unset, which getBoolean reads as false.
     */
    public static PublishCoursesFrameWorkFragment newInstance(String courseId) {
        Bundle args = new Bundle();
        args.putString(COURSE_DRAFTS_KEY, courseId);
        PublishCoursesFrameWorkFragment fragment = new PublishCoursesFrameWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PublishCoursesFrameWorkFragment() {
        // Gson and the node are created here, before onCreate, so onPull has a node to return from
        // the start.
        gson = new GsonBuilder().create();
        node = new PublishCoursesNode();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_publish_courses_framework;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建CourseService
        mCourseService = new CourseService();
        // Every service reply is delivered to this fragment's onResult or onError until onDestroy
        // clears the listener.
        mCourseService.setCourseResultListener(this);
        //当前操作状态
        mCurrentOperatingState = 0;
        // mCurrentOperatingState is static and so shared by every instance. It is reset to 0 just
        // above, before initData sends any request.
        initData();
    }

    /**
     * Also rerun by the error view's refresh button. Without a course id it only asks for a new
     * id; on the first call the state is 0, so the reply just stores the id. With a course id it
     * marks the node a draft and requests details. Requests are sent only when the service is a
     * CourseService.
     */
    private void initData() {
        String courseId = null;
        if (getArguments() != null) {
            courseId = getArguments().getString(COURSE_DRAFTS_KEY);
            mFromDrafts = getArguments().getBoolean(FROM_DRAFTS_KEY);
        }
        //判断是否从草稿箱跳转
        if (TextUtils.isEmpty(courseId)) {
            //获取课程ID
            if (mCourseService instanceof CourseService) {
                ((CourseService) mCourseService).getTypeId("course");
            }
        } else {
            //当前已保存课程 获取课程
            if (mCourseService instanceof CourseService) {
                node.setDrafts(true);
                getCourseInfo(courseId);
            }
        }
    }

    /**
     * Uses the logged-in user's id. When called from onCreate, mContainerView is still null, so no
     * loader is shown yet.
     */
    private void getCourseInfo(String courseId) {
        UserInfo userInfo = JssUserManager.getUserToken();
        //显示加载
        if (mContainerView != null) {
            showLoading(mContainerView);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        mCourseService.inquiredraftdetails(userInfo.getUserId(), courseId);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mContainerView = view.findViewById(R.id.container);
        //错误页面
        mErrorView = view.findViewById(R.id.error_layout);
        mErrorView.setVisibility(View.GONE);
        //错误页面
        mErrorHeaderView = view.findViewById(R.id.error_header_layout);
        mErrorHeaderView.setVisibility(View.VISIBLE);
        CommonToolBar toolBar = view.findViewById(R.id.mToolBar);
        toolBar.setCenterTitle(getString(R.string.release_course));
        toolBar.setNavigationListener(v -> {
            onBackPressedSupport();
        });
        // Applies only on a fresh start. A new course shows the settings fragment right away,
        // while a saved course keeps the loader until the chapter-list reply, or its type 1 error,
        // loads the fragment.
        if (savedInstanceState == null) {
            if (!node.isDrafts()) {
                mErrorHeaderView.setVisibility(View.GONE);
                loadRootFragment(R.id.container, PublishCoursesSettingFragment.newInstance(false));
            } else {
                //显示加载框
                showLoading(mContainerView);
            }
        }
    }

    @Override
    public PublishCoursesNode onPull() {
        // Returns the current node. It is replaced when draft details arrive, so a reference taken
        // before then points at the old object.
        return node;
    }


    @Override
    public void keepInDrafts() {
        // The intent is recorded before any request so that the id reply can resume it. If an id
        // already exists, the draft is saved at once.
        mCurrentOperatingState = 1;
        if (TextUtils.isEmpty(node.getCoursesId())) {
            //获取课程ID
            if (mCourseService instanceof CourseService) {
                ((CourseService) mCourseService).getTypeId("course");
            }
        } else {
            //保存当前课程为草稿
            saveDrafts();
        }
    }

    @Override
    public void publish() {
        // Same flow as keepInDrafts, but resumes into saveCourse.
        mCurrentOperatingState = 2;
        if (TextUtils.isEmpty(node.getCoursesId())) {
            //获取课程ID
            if (mCourseService instanceof CourseService) {
                ((CourseService) mCourseService).getTypeId("course");
            }
        } else {
            //保存当前课程
            saveCourse();
        }
    }


    /**
     * 保存当前课程
     */
    private void saveCourse() {
        // Needs the user's column id. Without one it only shows a toast, sends nothing and leaves
        // the operating state as it was.
        ColumnBean columnBean = JssUserManager.getColumnBean();

        if (columnBean == null || TextUtils.isEmpty(columnBean.getSpcolumnId())) {
            ToastHelper.showToast(_mActivity, "还未开通专栏");
            return;
        }
        //封装数据
        Map<String, String> stringStringMap = node.toMap(columnBean.getSpcolumnId(), true);
        stringStringMap.put("isDraft", Boolean.toString(true));
        Log.d("saveCourse", "stringStringMap: "+stringStringMap.toString());
        mCourseService.saveCourse(stringStringMap);

    }

    /**
     * 保存草稿
     */
    private void saveDrafts() {

        // Same column check as saveCourse. Its reply is handled under "Savedrafts", except when
        // onBackPressedSupport has cleared the listener first.
        ColumnBean columnBean = JssUserManager.getColumnBean();

        if (columnBean == null || TextUtils.isEmpty(columnBean.getSpcolumnId())) {
            ToastHelper.showToast(_mActivity, "还未开通专栏");
            return;
        }
        //封装数据
        Map<String, String> stringStringMap = node.toMap(columnBean.getSpcolumnId(), false);
        stringStringMap.put("isDraft", Boolean.toString(false));

        mCourseService.Savedrafts(stringStringMap);
    }


    @Override
    public void onResult(String method, int type, String response) {
        if ("divisioninquiry".equals(method)) {
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(response);
            // Only a JSON object reply sets the id from its "id" field. Any other reply leaves the
            // id empty, so nothing is resumed.
            if (!jsonElement.isJsonNull() && jsonElement.isJsonObject()) {
                //返回的Json字段不为空
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                String courseId = jsonObject.get("id").getAsString();
                node.setCoursesId(courseId);
            }
            //获取课程id成功
            if (!TextUtils.isEmpty(node.getCoursesId())) {
                //根据当前操作状态动作
                if (mCurrentOperatingState == 1) {
                    saveDrafts();
                } else if (mCurrentOperatingState == 2) {
                    saveCourse();
                }
            }
        } else if ("Savedrafts".equals(method)) {
            dismiss();
            // When the response is longer than 10 characters, its text from index 11 onward
            // becomes the courseId field. A non-empty field later makes the detail reply skip the
            // chapter query.
            if (!TextUtils.isEmpty(response) && response.length() > 10) {
                courseId = response.substring(11);
            }
            DeleteDialog deleteDialog = new DeleteDialog(_mActivity);
            deleteDialog.setMsg(getString(R.string.draft_saved_successfully));
            // Close posts CoursesReleaseEvent(false) and leaves. Continue editing reloads the
            // saved draft through getCourseInfo with that courseId.
            deleteDialog.setNegativeButton(getString(R.string.close), (dialog, which) -> {
                dialog.dismiss();
                //通知列表刷新
                EventBus.getDefault().post(new CoursesReleaseEvent(false));
                pop();
            });
            deleteDialog.setPositiveButton(getString(R.string.continue_editing), ((dialog, which) -> {
                dialog.dismiss();
                //当前草稿保存成功 继续编辑
                getCourseInfo(courseId);
            }));
            deleteDialog.show();
        } else if ("saveCourse".equals(method)) {
            PromptDialog deleteDialog = new PromptDialog(_mActivity);
            deleteDialog.setMsg(getString(R.string.course_has_been_submitted_for_review));
            // Confirming posts CoursesReleaseEvent(true), then pops this fragment.
            deleteDialog.setPositiveButton(getString(R.string.to_be_sure_0), ((dialog, which) -> {
                dialog.dismiss();
                EventBus.getDefault().post(new CoursesReleaseEvent(true));
                dismiss();
                pop();
            }));
            deleteDialog.show();

        } else if ("inquiredraftdetails".equals(method)) {
            Type beanType = new TypeToken<CommonBean<PublishCoursesNode>>() {
            }.getType();
            // The reply is a CommonBean wrapping the node. A null body or null content falls
            // through to the no-data error.
            CommonBean<PublishCoursesNode> commonBean = gson.fromJson(response, beanType);
            if (commonBean != null && commonBean.getContentObject() != null) {
                node = commonBean.getContentObject();
                //课程数据已经获取，标记为草稿
                node.setDrafts(true);
                //判断当前课程是否需要获取视频列表
                if (TextUtils.isEmpty(courseId)) {
                    //获取章节视频列表
                    UserInfo userInfo = JssUserManager.getUserToken();
                    // The courseId field is empty unless a draft save set it. So the first load
                    // fetches the chapter list, while a reload after continue editing stops at
                    // showLoadSuccess.
                    mCourseService.queryasectionvideolist(userInfo.getUserId(), node.getCoursesId(), !mFromDrafts);
                } else {
                    //加载完成
                    showLoadSuccess(mContainerView);
                }
            } else {
                //失败处理
                showLoadFailed(mContainerView);
                //显示错误提示
                showErrorView(R.mipmap.img_default_no_data,
                        getString(R.string.no_data),
                        getString(R.string.refresh), v -> initData());
            }
        } else if ("queryasectionvideolist".equals(method)) {
            Type beanType = new TypeToken<CommonBean<List<AddChapterBean>>>() {
            }.getType();
            CommonBean<List<AddChapterBean>> commonBean = gson.fromJson(response, beanType);
            // A null body leaves the node's chapters untouched. Any other body sets them even if
            // its content is null, and the settings fragment is loaded either way.
            if (commonBean != null) {
                //设置章节视频列表
                node.setAddChapterBeans(commonBean.getContentObject());
            }
            mErrorView.setVisibility(View.GONE);
            mContainerView.setVisibility(View.VISIBLE);
            mErrorHeaderView.setVisibility(View.GONE);
            showLoadSuccess(mContainerView);
            //显示课程发布设置页面
            loadRootFragment(R.id.container, PublishCoursesSettingFragment.newInstance(false));

        }
    }

    @Override
    public void onError(String method, int type, String message) {
        // Only failures during a save or publish are reported. An id request failing while the
        // state is 0 is ignored.
        if ("divisioninquiry".equals(method)) {
            //获取课程ID错误提示
            if (mCurrentOperatingState == 1) {
                //保存草稿动作
                mCurrentOperatingState = 0;
                dismiss();
                ToastHelper.showToast(_mActivity, message);
            } else if (mCurrentOperatingState == 2) {
                //发布课程动作
                mCurrentOperatingState = 0;
                dismiss();
                ToastHelper.showToast(_mActivity, message);
            }
        } else if ("Savedrafts".equals(method)) {
            // Save failures reset the state to 0, so a later id reply starts nothing.
            mCurrentOperatingState = 0;
            dismiss();
            ToastHelper.showToast(_mActivity, message);

        } else if ("saveCourse".equals(method)) {
            mCurrentOperatingState = 0;
            dismiss();
            ToastHelper.showToast(_mActivity, message);

        } else if ("inquiredraftdetails".equals(method)) {
            Log.d("", "");
            showLoadFailed(mContainerView);
            // This exact message selects the no-data error. Any other message shows the network
            // error.
            if ("course is  null".equals(message)) {
                //显示错误提示
                showErrorView(R.mipmap.img_default_no_data,
                        getString(R.string.no_data),
                        getString(R.string.refresh), v -> initData());
            } else {
                showErrorView(R.mipmap.img_default_no_network,
                        getString(R.string.network_reloading),
                        getString(R.string.refresh), v -> initData());
            }

        } else if ("queryasectionvideolist".equals(method)) {
            Log.d("", "");
            // Type -200 and any type other than 1 show the network error. Type 1 is treated like a
            // reply with no chapter list and loads the settings fragment.
            if (type == -200) {
                showLoadFailed(mContainerView);
                showErrorView(R.mipmap.img_default_no_network,
                        getString(R.string.network_reloading),
                        getString(R.string.refresh), v -> initData());
            } else if (type == 1) {
                mErrorView.setVisibility(View.GONE);
                mContainerView.setVisibility(View.VISIBLE);
                mErrorHeaderView.setVisibility(View.GONE);
                showLoadSuccess(mContainerView);
                //显示课程发布设置页面
                loadRootFragment(R.id.container, PublishCoursesSettingFragment.newInstance(false));
            } else {
                showLoadFailed(mContainerView);
                //显示错误提示
                showErrorView(R.mipmap.img_default_no_network,
                        getString(R.string.network_reloading),
                        getString(R.string.refresh), v -> initData());

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the service's listener, then posts a CourseDraftsEvent and a
        // CoursePublishedEvent, each with an empty list, on every destroy.
        mCourseService.setCourseResultListener(null);
        EventBus.getDefault().post(new CourseDraftsEvent(new ArrayList<>()));
        EventBus.getDefault().post(new CoursePublishedEvent(new ArrayList<>()));
    }

    /**
     * A zero icon id hides the icon, and empty button text hides the button. A null listener keeps
     * the button's previous click listener. The error view replaces the container, but the
     * header's visibility is left as it was.
     */
    private void showErrorView(int errIconResId, String message, String btnMsg, View.OnClickListener listener) {
        TextView tvMsg = mErrorView.findViewById(R.id.message_text_view);
        TextView tvBtn = mErrorView.findViewById(R.id.reload_btn);
        ImageView icon = mErrorView.findViewById(R.id.icon_image_view);
        if (0 != errIconResId) {
            icon.setVisibility(View.VISIBLE);
            icon.setBackgroundResource(errIconResId);
        } else {
            icon.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(btnMsg)) {
            tvBtn.setVisibility(View.GONE);
        } else {
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setText(btnMsg);
        }
        tvMsg.setText(message);
        if (listener != null) {
            tvBtn.setOnClickListener(listener);
        }
        mErrorView.setVisibility(View.VISIBLE);
        mContainerView.setVisibility(View.GONE);
    }

    /**
     * Always returns true, so the back press is consumed here. Unchanged data pops at once;
     * changed data lets the dialog decide.
     */
    @Override
    public boolean onBackPressedSupport() {

        // 数据有修改时提示是否保存草稿
        if (node.isDataChange()) {
            if (keepInDraftsDialog == null) {
                keepInDraftsDialog = KeepInDraftsDialog.newInstance(_mActivity);
            }
            keepInDraftsDialog.setKeepInDraftsDialogInterface(new KeepInDraftsDialog.KeepInDraftsDialogInterface() {
                @Override
                public void onNotKeep() {
                    // Pops the parent fragment when there is one, otherwise this fragment. The
                    // cast needs the parent to be a JssBaseFragment.
                    JssBaseFragment fragment = (JssBaseFragment) getParentFragment();
                    if (fragment != null) {
                        fragment.pop();
                    } else {
                        pop();
                    }
                }

                @Override
                public void onKeep() {
                    // The listener is cleared before the save and the fragment pops without
                    // waiting for the save to finish, so no saved-draft dialog appears.
                    mCourseService.setCourseResultListener(null);
                    saveDrafts();
                    pop();
                }
            });
            keepInDraftsDialog.show();

        } else {
            pop();
        }
        return true;
    }
}
