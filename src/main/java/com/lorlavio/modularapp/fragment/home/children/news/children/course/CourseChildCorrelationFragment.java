/*
 * Shows a list of recommended courses inside a course detail page, on top of
 * JssSimpleListFragment, which runs the request and parse cycle while this class supplies the item
 * layout, the request, the Gson type and the row binding. onCreate reads the course and type ids
 * from the arguments, registers this fragment as the CourseService result listener and subscribes
 * it to EventBus; onDestroy undoes both. netRequest sends GET_COURSE_RECOMMEND, and onResult hands
 * the JSON to parseDate. Join requests start in addCourse, which keeps the pending course in
 * mJoinCurriculum until onResult or onError clears it. A ChangerCourseEvent carrying a different
 * course id clears the list and fetches again.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.CourseCorrelationBean;
import com.lorlavio.modularapp.bean.RecommendCurriculumInfo;
import com.lorlavio.modularapp.event.ChangerCourseEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.base.BasePublishCourseDetailChildPage;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseChildCorrelationFragment extends JssSimpleListFragment<CourseCorrelationBean> implements CourseResultListener, BasePublishCourseDetailChildPage {

    /**
     * Bundle keys shared by newInstance and onCreate; renaming one without the other leaves the
     * ids null.
     */
    private static String COURSE_ID_KEY = "courseId";
    private static String TYPE_ID_KEY = "typeId";

    /**
     * Id of the course currently shown, compared with each ChangerCourseEvent to decide whether
     * the list must reload.
     */
    private String mCourseId;
    private String mTypeId;

    /**
     * Course passed to the latest addCourse call, matched against list rows when joinLesson
     * succeeds and reset to null after either outcome.
     */
    private RecommendCurriculumInfo mJoinCurriculum;

    /**
     * One service per fragment; its responses arrive at onResult and onError because onCreate sets
     * this fragment as listener.
     */
    private CourseService courseService = new CourseService();


    /**
     * Ids travel in the arguments Bundle so Android restores them when it recreates the fragment.
     */
    public static CourseChildCorrelationFragment newInstance(String courseId, String typeId) {

        Bundle args = new Bundle();
        args.putString(COURSE_ID_KEY,courseId);
        args.putString(TYPE_ID_KEY,typeId);
        CourseChildCorrelationFragment fragment = new CourseChildCorrelationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemLayout() {
        return R.layout.new_item_course_layout;
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.string_course_correlation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCourseId = bundle.getString(COURSE_ID_KEY);
            mTypeId = bundle.getString(TYPE_ID_KEY);
        }

        // Without this, GET_COURSE_RECOMMEND and joinLesson responses would not reach onResult and
        // onError.
        courseService.setCourseResultListener(this);

        EventBus.getDefault().register(this);

        // Flags read by the base list fragment: no dividers and no paging, so the whole list comes
        // from one response and onLoadMoreRequested stays empty.
        isAddDividerItemDecoration = false;
        isEnableLoadMore = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        courseService.setCourseResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void netRequest() {

        Map<String, String> maps = new HashMap<>();
        UserInfo userInfo = JssUserManager.getUserToken();
        // Signed-out users are sent userId "0"; the token is only read when signed in.
        if (JssUserManager.isSignIn()) {
            maps.put("userId", userInfo.getUserId());
        } else {
            maps.put("userId", "0");
        }

        // The type id from the arguments selects which recommendations are returned.
        maps.put("type", mTypeId);

        courseService.GET_COURSE_RECOMMEND(maps);
    }


    @Override
    public void convertItem(JssBaseViewHolder helper, CourseCorrelationBean item) {

        // The info line packs chapter count, view count (after StringUtils.numberOfConversion) and
        // comment count into one formatted string; images load with placeholder resources.
        helper.setText(R.id.tv_course_title,item.getName())
                .setText(R.id.tv_course_name,item.getSpcolumnName())
                .setText(R.id.tv_course_info,getResources().getString(R.string.string_new_course_info_text, item.getChapterCount(), StringUtils.numberOfConversion(item.getViewNum()),item.getCommentNum()))
                .setCircleCropImageNetUrl(this,R.id.iv_course_head,item.getHeadUrl(),R.mipmap.ic_launcher)
                .setImageNetUrl(this,R.id.iv_course_cover,item.getCourseUrl(),R.mipmap.ic_default_article_cover);

        // The profession label shows, prefixed with "· ", only when a qualification name exists.
        if (!TextUtils.isEmpty(item.getQualificationName())) {
            helper.setVisible(R.id.tv_course_profession,true);
            helper.setText(R.id.tv_course_profession,"· "+item.getQualificationName());
        } else {
            helper.setVisible(R.id.tv_course_profession,false);
        }

        MaterialRatingBar ratingBar = helper.getView(R.id.bar_course_rating);
        ratingBar.setRating(item.getStarNum());

        // Three price states: bought (isBuy 1) shows only the purchased label; unbought with price
        // above 0 shows the price area; unbought with price 0 or less hides both.
        if (item.getIsBuy() == 1) {
            helper.setVisible(R.id.layout_course_price,false);
            helper.setVisible(R.id.tv_course_purchased,true);
        } else {
            helper.setVisible(R.id.layout_course_price,true);
            helper.setVisible(R.id.tv_course_purchased,false);
            if (item.getPrice() > 0) {
                helper.setText(R.id.tv_course_price,getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(item.getPrice())));
                // A zero VIP price still shows the price area, with a free label in the VIP slot
                // instead of a formatted amount.
                if (item.getVipPrice() > 0) {
                    helper.setText(R.id.tv_course_vip_price,getString(R.string.string_disburse_goods_price,StringUtils.formattingCoursePrice(item.getVipPrice())));
                } else {
                    helper.setText(R.id.tv_course_vip_price,"免费");
                }
            } else {
                helper.setVisible(R.id.tv_course_purchased,false);
                helper.setVisible(R.id.layout_course_price,false);
            }
        }
    }

    /**
     * The course is remembered even when the request is not sent; the request and progress dialog
     * need both a user token and a course.
     */
    public void addCourse(RecommendCurriculumInfo recommendCurriculumInfo) {
        UserInfo userInfo = JssUserManager.getUserToken();

        mJoinCurriculum = recommendCurriculumInfo;
        if (userInfo != null && recommendCurriculumInfo != null) {
            courseService.joinLesson(userInfo.getUserId(), recommendCurriculumInfo.getCourseId());
            showProgress();
        }
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the full generic type so Gson can build
        // CommonBean<List<CourseCorrelationBean>>.
        return new TypeToken<CommonBean<List<CourseCorrelationBean>>>() {}.getType();
    }

    @Override
    public void onResult(String method, int code, String data) {

        // The method name tells which CourseService call this response answers.
        if ("GET_COURSE_RECOMMEND".equals(method)) {
            parseDate(data);
        } else if ("joinLesson".equals(method)) {
            ToastHelper.showToast(_mActivity, "成功加入课单");
            // Looks for the joined course among the rows and refreshes the adapter on each match.
            List<CourseCorrelationBean> mRecommendCurriculumInfoList = mAdapter.getData();
            for (int i = 0; i < mRecommendCurriculumInfoList.size(); i++) {
                if (mJoinCurriculum != null && mRecommendCurriculumInfoList.get(i).getCourseId().equals(mJoinCurriculum.getCourseId())) {
                    // 更新本地数据
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Closes the progress dialog opened in addCourse.
            dismiss();
            mJoinCurriculum = null;
        }
    }

    @Override
    public void onError(String method, int code, String message) {

        // Recommendation failures go to the base class failure handling.
        if ("GET_COURSE_RECOMMEND".equals(method)) {
            onFailed();
        } else if ("joinLesson".equals(method)) {
            dismiss();
            mJoinCurriculum = null;
            ToastHelper.showToast(_mActivity,message);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        CourseCorrelationBean item = mAdapter.getItem(position);
        // The cast requires this fragment to be a child of CourseDetailsFragment; any other parent
        // throws ClassCastException, and no parent makes the click do nothing.
        CourseDetailsFragment courseDetailsFragment = (CourseDetailsFragment) this.getParentFragment();
        if (courseDetailsFragment != null) {
            if (item != null) {
                if (!TextUtils.isEmpty(item.getCourseId())) {
                    courseDetailsFragment.jumpPublishedCourseDetails(item.getCourseId());
                } else {
                    ToastHelper.showToast(_mActivity,"跳转ID出现错误");
                }

            } else {
                ToastHelper.showToast(_mActivity,"跳转ID出现错误");
            }
        }
    }

    // 切换到其他课程时重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangerCourseEvent(ChangerCourseEvent event) {

        // Reloads only when the event names a different course: current "12" with event "12" does
        // nothing; event "15" sets mCourseId to "15", clears the rows and calls fetchData.
        if (event != null) {

            RecommendCurriculumInfo mRecommendCurriculumInfo = event.getCurriculumInfo();
            if (mRecommendCurriculumInfo != null) {
                if (!mRecommendCurriculumInfo.getCourseId().equals(mCourseId)) {
                    mCourseId = mRecommendCurriculumInfo.getCourseId();
                    mAdapter.clears();
                    fetchData();
                }
            }

        }
    }
}
