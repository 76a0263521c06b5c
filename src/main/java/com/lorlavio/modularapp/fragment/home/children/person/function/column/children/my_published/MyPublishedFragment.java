/*
 * Shows how many courses, articles and short videos the column owner has published, and routes to
 * each list. fetchData asks SpecialService for the counts, and onResult parses the JSON reply,
 * shows the three numbers and keeps them as ints. Course and article taps open their list only
 * when the count is above zero; otherwise a dialog offers to publish a new one. Short videos
 * always open. A CoursePublishedEvent, posted after a batch delete of courses, reloads the counts.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published;

import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperTextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.CoursePublishedEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.PublishAnArticleFrameWorkFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.PublishCoursesFrameWorkFragment;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的发布
 * <p>
 * 主页
 */
public class MyPublishedFragment extends JssLazyLoadingFragment implements View.OnClickListener, SpecialResultListener {

    public static MyPublishedFragment newInstance(){
        return new MyPublishedFragment();
    }

    private SuperTextView my_course_published;
    private SuperTextView my_article_published;
    private SuperTextView shortVideo;
    /**
     * Counts from the last parsed reply. They start at 0, so before the first reply arrives,
     * course and article taps show the empty dialog.
     */
    private int courseValue;
    private int smallVideoValue;
    private int articleValue;
    /**
     * Read once at construction. Its user id is the one the counts are requested for.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();
    private SpecialService specialService = new SpecialService();

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_publish_in_recently;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for service results and for EventBus; onDestroy undoes both.
        specialService.setSpecialResultListener(this);
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        specialService.setSpecialResultListener(null);
        EventBus.getDefault().unregister(this);
    }



    @Override
    public void fetchData() {
        // The reply arrives later in onResult under the action name draftandissuenumber.
        specialService.draftandissuenumber(columnBean.getUserId(),false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("我的发布");
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        my_course_published = view.findViewById(R.id.my_course_published);
        my_article_published = view.findViewById(R.id.my_article_published);
        shortVideo = view.findViewById(R.id.shortVideo);
        my_course_published.setOnClickListener(this);
        shortVideo.setOnClickListener(this);
        my_article_published.setOnClickListener(this);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Shared by the course and article empty dialogs. Each of their buttons dismisses it and
     * clears the field.
     */
    private CommonDialog emptyDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_course_published:
                // A count of zero or less offers to publish instead of opening an empty list.
                if(courseValue>0){
                    start(MyCoursePublishedFragment.newInstance());
                }else {
                    emptyDialog = new CommonDialog.Builder(_mActivity,R.layout.my_published_empty_dialog)
                            .view(R.layout.my_published_empty_dialog)
                            .addViewOnclick(R.id.btn_left,(view1)->{
                                emptyDialog.dismiss();
                                emptyDialog = null;
                            })
                            .addViewMessage(R.id.title,"暂无课程，新发布一条？")
                            .addViewMessage(R.id.btn_left,"取消")
                            .addViewMessage(R.id.btn_right,"发布")
                            .addViewOnclick(R.id.btn_right,(view1)->{
                                emptyDialog.dismiss();
                                emptyDialog = null;
                                start(PublishCoursesFrameWorkFragment.newInstance(null));
                            }).build();

                    emptyDialog.show();

                }
                break;
            case R.id.my_article_published:
                if(articleValue>0){
                    start(MyArticlePublishedFragment.newInstance());
                }else {

                    emptyDialog = new CommonDialog.Builder(_mActivity,R.layout.my_published_empty_dialog)
                            .view(R.layout.my_published_empty_dialog)
                            .addViewOnclick(R.id.btn_left,(view1)->{
                                emptyDialog.dismiss();
                                emptyDialog = null;
                            })
                            .addViewMessage(R.id.title,"暂无文章，新发布一条？")
                            .addViewMessage(R.id.btn_left,"取消")
                            .addViewMessage(R.id.btn_right,"发布")
                            .addViewOnclick(R.id.btn_right,(view1)->{
                                emptyDialog.dismiss();
                                emptyDialog = null;
                                start(PublishAnArticleFrameWorkFragment.newInstance(null,null));
                            }).build();

                    emptyDialog.show();
                }
                break;
            case R.id.shortVideo:
                // Short videos open without any count check.
                start(MyShortVideoFragment.newInstance());
                break;

        }
    }

    /**
     * Failures are ignored, so the shown counts and stored values stay as they were.
     */
    @Override
    public void onError(String error, int errorCode, String errorInfo) {

    }


    @Override
    public void onResult(String result, int resultCount, String data) {
        if("draftandissuenumber".equals(result)){
            // A JSON null reply or null content stops early, and a reply or content that is not an
            // object is skipped.
            JsonElement el = new JsonParser().parse(data);

            if(el.isJsonNull()) return;

            if(el.isJsonObject()){
                JsonObject r = el.getAsJsonObject();
                JsonElement content = r.get("content");
                if(content.isJsonNull()) return;
                if(content.isJsonObject()){
                    JsonObject jsonObject = content.getAsJsonObject();
                    // Counts are read as strings and shown unchanged, then parsed to the ints that
                    // onClick checks.
                    String course = jsonObject.get("course").getAsString();
                    String article = jsonObject.get("article").getAsString();
                    String smallVideo = jsonObject.get("smallVideo").getAsString();

                    my_course_published.setRightString(course);
                    my_article_published.setRightString(article);
                    shortVideo.setRightString(smallVideo);

                    smallVideoValue = Integer.parseInt(smallVideo);
                    courseValue = Integer.parseInt(course);
                    articleValue = Integer.parseInt(article);
                }


            }
        }
    }

    /**
     * 已发布课程变动时重新获取数量
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDraftsEvent(CoursePublishedEvent event) {
        // MyCoursePublishedFragment posts this event after a batch delete, so the course count is
        // fetched again.
        if (event == null) return;
        fetchData();

    }

}
