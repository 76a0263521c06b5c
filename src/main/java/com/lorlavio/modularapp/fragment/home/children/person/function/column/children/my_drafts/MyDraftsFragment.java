/*
 * Shows a draft box with three entries (article, course and short-video drafts), each labelled
 * with its draft count from the draftandissuenumber request. A count of zero marks the entry as
 * selected. Clicking an unselected entry opens its draft list. Clicking a selected entry opens a
 * dialog whose right button starts publishing a new item of that kind. The counts are fetched
 * again whenever a CoursesReleaseEvent or CourseDraftsEvent is posted, for example after the
 * course draft list deletes drafts.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_drafts;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.allen.library.SuperTextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.CourseDraftsEvent;
import com.lorlavio.modularapp.event.CoursesReleaseEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.PublishAnArticleFrameWorkFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.PublishCoursesFrameWorkFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video.PublishShortVideoFrameWorkFragment;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 草稿二级分类界面
 */
public class MyDraftsFragment extends JssLazyLoadingFragment implements View.OnClickListener, SpecialResultListener {
    /**
     * Shared by all three entries. Each empty-entry click builds a new dialog and replaces this
     * reference, and both dialog buttons clear it.
     */
    private CommonDialog emptyDialog;
    private SuperTextView my_course_drafts;
    private SuperTextView my_article_drafts;
    private SuperTextView my_smallvideo_drafts;
    /**
     * The draft counts come back through onResult, because onCreate registers this fragment as its
     * listener.
     */
    private SpecialService specialService = new SpecialService();


    /**
     * Attaches an empty argument Bundle.
     */
    public static MyDraftsFragment newInstance() {
        Bundle args = new Bundle();
        MyDraftsFragment fragment = new MyDraftsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        specialService.setSpecialResultListener(this);
        // Registration is needed for the two @Subscribe handlers. onDestroy undoes it together
        // with the service listener.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        specialService.setSpecialResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void fetchData() {
        UserInfo userToken = JssUserManager.getUserToken();
        if (userToken != null) {
            specialService.draftandissuenumber(userToken.getUserId(), true);
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_drafts;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("草稿箱");
        mToolBar.setNavigationListener(view1 -> pop());
        my_article_drafts = (SuperTextView) view.findViewById(R.id.my_article_drafts);
        my_course_drafts = (SuperTextView) view.findViewById(R.id.my_course_drafts);
        my_smallvideo_drafts = (SuperTextView) view.findViewById(R.id.my_smallvideo_drafts);
        my_article_drafts.setOnClickListener(this);
        my_course_drafts.setOnClickListener(this);
        my_smallvideo_drafts.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_article_drafts://我的文章草稿
                // The selected state is set in onResult when the count is zero, so here it decides
                // between opening the list and offering to publish.
                if (!v.isSelected())
                    start(MyArticleDraftsFragment.newInstance());
                else {
                    emptyDialog = new CommonDialog.Builder(_mActivity, R.layout.my_drafts_empty_dialog)
                            .view(R.layout.my_drafts_empty_dialog)
                            .addViewOnclick(R.id.btn_left, view -> {
                                emptyDialog.dismiss();
                                emptyDialog = null;
                            })
                            .addViewMessage(R.id.title, "暂无文章，新发布一条？")
                            .addViewMessage(R.id.btn_left, "取消")
                            .addViewMessage(R.id.btn_right, "发布")
                            .addViewOnclick(R.id.btn_right, view -> {
                                emptyDialog.dismiss();
                                emptyDialog = null;
                                start(PublishAnArticleFrameWorkFragment.newInstance(null, null));//新的一条
                            }).build();
                    emptyDialog.show();
                }
                break;
            case R.id.my_course_drafts://我的课程草稿
                if (!v.isSelected())
                    start(MyCourseDraftsFragment.newInstance());
                else {
                    emptyDialog = new CommonDialog.Builder(_mActivity, R.layout.my_drafts_empty_dialog)
                            .view(R.layout.my_drafts_empty_dialog)
                            .addViewOnclick(R.id.btn_left, view -> {
                                emptyDialog.dismiss();
                                emptyDialog = null;
                            })
                            .addViewMessage(R.id.title, "暂无课程，新发布一条？")
                            .addViewMessage(R.id.btn_left, "取消")
                            .addViewMessage(R.id.btn_right, "发布")
                            .addViewOnclick(R.id.btn_right, view -> {
                                emptyDialog.dismiss();
                                emptyDialog = null;
                                start(PublishCoursesFrameWorkFragment.newInstance(null));//新的一条
                            }).build();
                    emptyDialog.show();
                }
                break;
            case R.id.my_smallvideo_drafts://我的小视频草稿
                if (!v.isSelected())
                    start(MySmallVideoDraftsFragment.newInstance());
                else {
                    emptyDialog = new CommonDialog.Builder(_mActivity, R.layout.my_drafts_empty_dialog)
                            .view(R.layout.my_drafts_empty_dialog)
                            .addViewOnclick(R.id.btn_left, view -> {
                                emptyDialog.dismiss();
                                emptyDialog = null;
                            })
                            .addViewMessage(R.id.title, "暂无小视频，新发布一条？")
                            .addViewMessage(R.id.btn_left, "取消")
                            .addViewMessage(R.id.btn_right, "发布")
                            .addViewOnclick(R.id.btn_right, view -> {
                                emptyDialog.dismiss();
                                emptyDialog = null;
                                start(PublishShortVideoFrameWorkFragment.newInstance(null));//新的一条
                            }).build();
                    emptyDialog.show();
                }
                break;
        }
    }

    @Override
    public void onResult(String action, int mTag, String jsonObject) {
        // Expects a JSON object whose content object holds course, article and smallVideo counts
        // as strings. Each count is shown as the entry's right text. For example, an article value
        // of "0" shows 0 and selects the article entry, so clicking it opens the publish dialog.
        if ("draftandissuenumber".equals(action)) {
            JsonParser parser = new JsonParser();
            JsonElement parse = parser.parse(jsonObject);
            if (!parse.isJsonNull() && parse.isJsonObject()) {
                JsonObject asJsonObject = parse.getAsJsonObject();
                JsonElement content = asJsonObject.get("content");
                if (!content.isJsonNull() && content.isJsonObject()) {
                    JsonObject contentAsJsonObject = content.getAsJsonObject();
                    String course = contentAsJsonObject.get("course").getAsString();
                    String article = contentAsJsonObject.get("article").getAsString();
                    String smallVideo = contentAsJsonObject.get("smallVideo").getAsString();
                    my_smallvideo_drafts.setRightString(smallVideo);
                    my_course_drafts.setRightString(course);
                    my_article_drafts.setRightString(article);
                    // Integer.valueOf parses each count string, so the values must be plain
                    // integers.
                    my_article_drafts.setSelected(Integer.valueOf(article) == 0);
                    my_course_drafts.setSelected(Integer.valueOf(course) == 0);
                    my_smallvideo_drafts.setSelected(Integer.valueOf(smallVideo) == 0);
                }
            }
        }
    }

    @Override
    public void onError(String action, int mTag, String msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoursesReleaseEvent(CoursesReleaseEvent event) {
        if (event != null)
            fetchData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDraftsEvent(CourseDraftsEvent event) {
        if (event != null)
            fetchData();
    }
}
