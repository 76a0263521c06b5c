/*
 * Hosts the short-video publish flow. It owns one PublishSmallVideoNode that child fragments pull
 * through onPull, and it sends requests to the course service, which answers through onResult or
 * onError keyed by the method name. When an id is given, the existing video is loaded into a fresh
 * node before the settings child is shown; without an id, the child is shown at once and a
 * small-video id is requested. Save and publish both need that id, so when it is missing they
 * record the pending action in mCurrentOperatingState, request the id, and finish the action when
 * the id arrives.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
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
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.CourseDraftsEvent;
import com.lorlavio.modularapp.event.CoursePublishedEvent;
import com.lorlavio.modularapp.event.CoursesReleaseEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children.KeepInDraftsDialog;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children.DeleteDialog;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PublishShortVideoFrameWorkFragment extends JssBaseFragment implements PublishSmallVideoEvent, CourseResultListener {
    /**
     * Created in onCreate with this fragment as its listener; the listener is cleared in onDestroy
     * and before a draft save that outlives the screen.
     */
    private ICourseService mCourseService;
    private Gson gson = new GsonBuilder().create();
    private final static String COURSE_DRAFTS_KEY = "course_drafts_key";
    private final static String FROM_DRAFTS_KEY = "from_drafts_key";
    private View mContainerView;
    private View mErrorView, mErrorHeaderView;
    /**
     * Shared working copy handed to child fragments. It is replaced wholesale when an existing
     * video is loaded, so children must pull it after that load, which is why the draft's settings
     * child is only added then.
     */
    private PublishSmallVideoNode node = new PublishSmallVideoNode();

    private String courseId;
    private boolean mFromDrafts = false; // 标记是否是草稿页跳转过来的

    /**
     * Pending action to finish once a small-video id arrives: 0 none, 1 save draft, 2 publish.
     * Being static, it is shared by every instance of this fragment, and onCreate resets it to 0.
     */
    private static int mCurrentOperatingState;//当前操作等待的回调


    /**
     * A non-empty id makes initData load that video; fromDrafts decides whether getCourseInfo adds
     * the type parameter.
     */
    public static PublishShortVideoFrameWorkFragment newInstance(String appCourseId, boolean fromDrafts) {
        Bundle args = new Bundle();
        args.putString(COURSE_DRAFTS_KEY, appCourseId);
        args.putBoolean(FROM_DRAFTS_KEY, fromDrafts);
        PublishShortVideoFrameWorkFragment fragment = new PublishShortVideoFrameWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves the from-drafts flag out of the bundle, so initData reads it as false.
     */
    public static PublishShortVideoFrameWorkFragment newInstance(String appCourseId) {
        Bundle args = new Bundle();
        args.putString(COURSE_DRAFTS_KEY, appCourseId);
        PublishShortVideoFrameWorkFragment fragment = new PublishShortVideoFrameWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_publish_shortvideo_framework;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCourseService = new CourseService();
        mCourseService.setCourseResultListener(this);
        mCurrentOperatingState = 0;
        // Runs before initView, so node.isDraft() is already set when initView decides whether to
        // add the settings child now or wait for the load.
        initData();
    }

    private void initData() {
        String smallVideoId = null;
        if (getArguments() != null) {
            smallVideoId = getArguments().getString(COURSE_DRAFTS_KEY);
            mFromDrafts = getArguments().getBoolean(FROM_DRAFTS_KEY);
        }
        // No id means a new video, so a fresh small-video id is fetched; with state 0 the reply
        // only stores it on the node.
        if (TextUtils.isEmpty(smallVideoId)) {
            if (mCourseService instanceof CourseService) {
                ((CourseService) mCourseService).getSmallVideoTypeId("smallVideo");
            }
        } else {
            if (mCourseService instanceof CourseService) {
                node.setDraft(true);
                getCourseInfo(smallVideoId);
            }
        }
    }

    private void getCourseInfo(String smallVideoId) {
        UserInfo userInfo = JssUserManager.getUserToken();
        // On the first call from onCreate the views do not exist yet, so these guards skip them
        // and initView shows loading instead; on a retry from the error view they are set.
        if (mContainerView != null) {
            showLoading(mContainerView);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        Map<String, String> param = HttpManager.getParam();
        param.put("smallVideoId", "" + smallVideoId);
        param.put("userId", userInfo.getUserId());
        // The extra type value is sent only when an id was given and the screen was not opened
        // from drafts.
        if (!mFromDrafts && !TextUtils.isEmpty(smallVideoId)) {
            param.put("type", "5");
        }
        mCourseService.Shortvideodraft(param);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mContainerView = rootView.findViewById(R.id.container);
        mErrorView = rootView.findViewById(R.id.error_layout);
        mErrorView.setVisibility(View.GONE);
        mErrorHeaderView = rootView.findViewById(R.id.error_header_layout);
        mErrorHeaderView.setVisibility(View.VISIBLE);
        final CommonToolBar commonToolBar = (CommonToolBar) rootView.findViewById(R.id.mToolBar);
        commonToolBar.setCenterTitle(getString(R.string.shortvideo_market));
        // Routes the toolbar back button through onBackPressedSupport so it gets the same
        // unsaved-changes check as the system back.
        commonToolBar.setNavigationListener(v -> {
            onBackPressedSupport();
        });

        // Only on a fresh start, so a restored state does not get the child added a second time.
        if (savedInstanceState == null) {
            if (!node.isDraft()) {
                loadRootFragment(R.id.container, PublishShortVideoSettingFragment.newInstance(false));
            } else {
                // A draft's settings child is added only when the Shortvideodraft reply arrives in
                // onResult.
                showLoading(mContainerView);
            }
        }
    }

    @Override
    public PublishSmallVideoNode onPull() {
        return node;
    }


    @Override
    public void keepInDrafts() {
        mCurrentOperatingState = 1;
        // Saving needs a small-video id; without one it is requested and onResult calls saveDrafts
        // when it arrives, because the state is now 1.
        if (TextUtils.isEmpty(node.getSmallVideoId())) {
            if (mCourseService instanceof CourseService) {
                ((CourseService) mCourseService).getSmallVideoTypeId("smallVideo");
            }
        } else {
            saveDrafts();
        }
    }

    @Override
    public void publish() {
        mCurrentOperatingState = 2;
        // Same as keepInDrafts, but state 2 makes onResult call saveCourse once the id arrives.
        if (TextUtils.isEmpty(node.getSmallVideoId())) {
            if (mCourseService instanceof CourseService) {
                ((CourseService) mCourseService).getSmallVideoTypeId("smallVideo");
            }
        } else {
            saveCourse();
        }
    }

    /**
     * Publishes through saveSmallVideo; the reply arrives in onResult, which shows a confirmation
     * dialog that closes the screen.
     */
    private void saveCourse() {
        ColumnBean columnBean = JssUserManager.getColumnBean();
        // Both save paths stop with a toast when the user has no column id, since that id goes
        // into every request.
        if (columnBean == null || TextUtils.isEmpty(columnBean.getSpcolumnId())) {
            ToastUtil.initToast("还未开通专栏");
            return;
        }
        Map<String, String> stringStringMap = node.toMap(columnBean.getSpcolumnId(), true);
        stringStringMap.put("isDraft", Boolean.toString(true));
        Log.d("saveSmallVideo", "stringStringMap: " + stringStringMap.toString());
        mCourseService.saveSmallVideo(stringStringMap);
    }


    /**
     * Draft counterpart of saveCourse, posting to saveDraftsSmallVideo; its reply shows a dialog
     * that offers to close or keep editing.
     */
    private void saveDrafts() {
        ColumnBean columnBean = JssUserManager.getColumnBean();
        if (columnBean == null || TextUtils.isEmpty(columnBean.getSpcolumnId())) {
            ToastHelper.showToast(_mActivity, "还未开通专栏");
            return;
        }
        Map<String, String> stringStringMap = node.toMap(columnBean.getSpcolumnId(), false);
        stringStringMap.put("isDraft", Boolean.toString(false));
        mCourseService.saveDraftsSmallVideo(stringStringMap);
    }

    @Override
    public void onResult(String method, int resultCode, String result) {
        // Responses are told apart by the service method name; names not listed here are ignored.
        if ("getSmallVideoTypeId".equals(method)) {
            JsonElement jsonElement = new JsonParser().parse(result);
            // Only a JSON object reply updates the id; otherwise any id already on the node is
            // kept and still used below.
            if (!jsonElement.isJsonNull() && jsonElement.isJsonObject()) {
                String smallvideoTypeId = jsonElement.getAsJsonObject().get("id").getAsString();
                node.setSmallVideoId(smallvideoTypeId);
            }
            // Finishes the action that was waiting for the id; state 0, as after the initial
            // request from initData, stops here.
            if (!TextUtils.isEmpty(node.getSmallVideoId())) {
                if (mCurrentOperatingState == 1) {
                    saveDrafts();
                } else if (mCurrentOperatingState == 2) {
                    saveCourse();
                }
            }
        } else if ("Shortvideodraft".equals(method)) {
            Type resultType = new TypeToken<CommonBean<PublishSmallVideoNode>>() {
            }.getType();
            CommonBean<PublishSmallVideoNode> data = gson.fromJson(result, resultType);
            // A missing body or content shows the error view, whose retry button reruns initData
            // and so repeats the same load.
            if (null == data || null == data.getContentObject()) {
                showLoadFailed(mContainerView);
                showErrorView(R.mipmap.img_default_no_data, getString(R.string.no_data), getString(R.string.refresh), v -> {
                    initData();
                });
                return;
            }
            // The loaded node replaces the default one before the settings child is added, so the
            // child's onPull returns the server data.
            node = data.getContentObject();
            node.setDrafts(true);
            showLoadSuccess(mContainerView);
            loadRootFragment(R.id.container, PublishShortVideoSettingFragment.newInstance(true));
        } else if ("saveSmallVideo".equals(method)) {
            // The confirmation dialog is built once and reused; its button clears the field, so
            // the next success builds a new one, and then pops this screen.
            if (dialog == null) {
                dialog = new CommonDialog.Builder(_mActivity, R.layout.publish_an_video_in_publish_dialog)
                        .addViewOnclick(R.id.to_be_sure, v -> {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            pop();
                        }).build();
            }
            dialog.show();
        } else if ("saveDraftsSmallVideo".equals(method)) {
            dismiss();
            if (!TextUtils.isEmpty(result)) {
                // Keeps the text after the first 11 characters: a 15-character result leaves 4,
                // while results of up to 10 characters leave courseId unchanged.
                if (result.length() > 10) {
                    courseId = result.substring(11);
                }
            }
            DeleteDialog deleteDialog = new DeleteDialog(_mActivity);
            deleteDialog.setMsg(getString(R.string.draft_saved_successfully));
            // Close posts CoursesReleaseEvent(false) and leaves the screen; continue editing only
            // dismisses the dialog.
            deleteDialog.setNegativeButton(getString(R.string.close), (dialog, which) -> {
                dialog.dismiss();
                EventBus.getDefault().post(new CoursesReleaseEvent(false));
                pop();
            });
            deleteDialog.setPositiveButton(getString(R.string.continue_editing), (dialog, which) -> {
                dialog.dismiss();
            });
            deleteDialog.show();
        }
    }


    @Override
    public void onError(String method, int code, String msg) {
        // Failed save calls clear the pending action. A failed id request only shows the message,
        // so its pending action stays set, and Shortvideodraft failures have no branch here.
        if ("getSmallVideoTypeId".equals(method)) {
            ToastHelper.showToast(_mActivity, msg);
        } else if ("saveDraftsSmallVideo".equals(method)) {
            mCurrentOperatingState = 0;
            dismiss();
            ToastHelper.showToast(_mActivity, msg);
        } else if ("saveSmallVideo".equals(method)) {
            mCurrentOperatingState = 0;
            dismiss();
            ToastHelper.showToast(_mActivity, msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment first so that service replies arriving after destruction no
        // longer reach it.
        mCourseService.setCourseResultListener(null);
        // 清空数据
        EventBus.getDefault().post(new CourseDraftsEvent(new ArrayList<>()));
        EventBus.getDefault().post(new CoursePublishedEvent(new ArrayList<>()));
    }

    /**
     * Swaps the container for the error view. An iconId of 0 hides the icon, an empty retryText
     * hides the button, and a null listener leaves any earlier click listener on the button.
     */
    private void showErrorView(int iconId, String message, String retryText, final View.OnClickListener onClickListener) {
        TextView message_text_view = (TextView) mErrorView.findViewById(R.id.message_text_view);
        TextView reload_btn = (TextView) mErrorView.findViewById(R.id.reload_btn);
        ImageView icon_image_view = (ImageView) mErrorView.findViewById(R.id.icon_image_view);
        if (iconId != 0) {
            icon_image_view.setVisibility(View.VISIBLE);
            icon_image_view.setBackgroundResource(iconId);
        } else {
            icon_image_view.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(retryText)) {
            reload_btn.setVisibility(View.GONE);
        } else {
            reload_btn.setVisibility(View.VISIBLE);
            reload_btn.setText(retryText);
        }
        message_text_view.setText(message);
        if (onClickListener != null) {
            reload_btn.setOnClickListener(onClickListener);
        }
        mErrorView.setVisibility(View.VISIBLE);
        mContainerView.setVisibility(View.GONE);
    }

    private CommonDialog dialog;


    private KeepInDraftsDialog keepInDraftsDialog;

    /**
     * Always returns true, so every back press is consumed here. Unchanged data leaves at once;
     * otherwise the reused dialog gets a fresh callback each time and asks whether to keep a
     * draft.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (!node.isDataChange()) {
            pop();
        } else {
            if (keepInDraftsDialog == null) {
                keepInDraftsDialog = KeepInDraftsDialog.newInstance(_mActivity);
            }
            keepInDraftsDialog.setKeepInDraftsDialogInterface(new KeepInDraftsDialog.KeepInDraftsDialogInterface() {
                @Override
                public void onNotKeep() {
                    // Declining pops the parent when there is one, closing the host that contains
                    // this screen; otherwise it pops this fragment.
                    JssBaseFragment jssBaseFragment = (JssBaseFragment) getParentFragment();
                    if (jssBaseFragment != null) {
                        jssBaseFragment.pop();
                    } else {
                        pop();
                    }
                }

                @Override
                public void onKeep() {
                    // The listener is removed first because the screen pops right away, so the
                    // draft reply and its dialog are never shown here.
                    mCourseService.setCourseResultListener(null);
                    saveDrafts();
                    pop();
                }
            });
            keepInDraftsDialog.show();
        }

        return true;
    }
}
