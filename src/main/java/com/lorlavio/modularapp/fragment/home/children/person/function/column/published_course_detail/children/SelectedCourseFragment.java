/*
 * Pages through the courses of a column, 20 at a time, and lets the user add one to their course
 * list or open its details. Requests go through a single CourseService, and results return to
 * onResult and onError, told apart by method name. An EventBus subscription reloads the list when
 * another page announces a different course. Each row shows either a purchased marker or the
 * current, original and VIP prices, depending on the item's values.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.children;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.RecommendCurriculumInfo;
import com.lorlavio.modularapp.event.ChangerCourseEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.PublishedCourseDetailFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.PublishedCourseDetailListener;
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

/**
 * 精编课程列表
 */
public class SelectedCourseFragment extends JssSimpleListFragment<RecommendCurriculumInfo>
implements CourseResultListener, BasePublishCourseDetailChildPage {

    /**
     * The same keys are used by newInstance to write the arguments and by onCreate to read them.
     */
    private static String COURSE_ID_KEY = "courseId";
    private static String SPCOLUMN_ID_KEY = "spcolumnId";

    private String mCourseId;
    private String mSpcolumnId;

    public static SelectedCourseFragment newInstance(String courseId, String spcolumnId) {
        Bundle bundle = new Bundle();
        bundle.putString(COURSE_ID_KEY, courseId);
        bundle.putString(SPCOLUMN_ID_KEY, spcolumnId);
        SelectedCourseFragment fragment = new SelectedCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.series_of_good_lesson);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCourseId = bundle.getString(COURSE_ID_KEY);
            mSpcolumnId = bundle.getString(SPCOLUMN_ID_KEY);
        }
        courseService.setCourseResultListener(this);
        // The registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * The field initializer runs when the fragment is constructed, before onCreate, so the service
     * exists when the listener is set.
     */
    private CourseService courseService = new CourseService();

    @Override
    public void onDestroy() {
        super.onDestroy();
        courseService.setCourseResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void netRequest() {
        // When no column id came in the arguments, it is taken from the parent and cached in the
        // field for later pages.
        if (TextUtils.isEmpty(mSpcolumnId)) {
            //取出订阅父类的id
            PublishedCourseDetailListener listener = (PublishedCourseDetailListener) getParentFragment();
            if (listener != null) {
                mSpcolumnId = listener.getSpcolumnId();
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("spcolumnId", mSpcolumnId);
        params.put("userId", JssUserManager.getUserToken().getUserId());
        // The list is always requested with state "2". pageIndex comes from the list base class,
        // and the reply arrives in onResult under "getPublishedCourseList".
        params.put("state", "2");
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", 20 + "");
        courseService.getPublishedCourseList(params);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_selected_course_item_layout;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, final RecommendCurriculumInfo item) {
        helper.setText(R.id.textView12, item.getCourseName())
                .setCircleCropImageNetUrl(this, R.id.imageView10, item.getHeadUrl(), R.mipmap.ic_default_specia_head)
                .setImageNetUrl(this, R.id.imageView9, item.getCourseUrl(), R.mipmap.ic_default_article_cover)
                .setText(R.id.prompt, item.getCourseMarketNameAndCourseTypeName());
        //点击加入精选课程
        helper.getView(R.id.add_lesson_to_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCourse(item);
            }
        });
        // A bought course (isBuy 1) hides both price blocks and shows only the purchased marker.
        if (item.getIsBuy() == 1) {
            helper.setVisible(R.id.layout_course_price, false);
            helper.setVisible(R.id.layout_course_vip, false);
            helper.setVisible(R.id.tv_course_purchased, true);
        } else {
            helper.setVisible(R.id.layout_course_price, true);
            helper.setVisible(R.id.layout_course_vip, true);
            helper.setVisible(R.id.tv_course_purchased, false);
            //显示价格
            if (0 < item.getPrice()) {
                helper.setText(R.id.is_course_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(item.getPrice())));
                helper.setVisible(R.id.is_course_price, true);
                if (0 < item.getOriginPrice()) {
                    TextView originPriceTV = (TextView) helper.getView(R.id.is_course_to_price);
                    //原价加删除线
                    originPriceTV.setPaintFlags(originPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    helper.setText(R.id.is_course_to_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(item.getOriginPrice())));
                    helper.setVisible(R.id.is_course_to_price, true);
                    if (0 < item.getVipPrice()) {
                        helper.setText(R.id.is_course_vip_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(item.getVipPrice())));
                    } else {
                        helper.setText(R.id.is_course_vip_price, "免费");
                    }
                    helper.setVisible(R.id.is_course_vip_price, true);
                } else {
                    helper.setVisible(R.id.is_course_to_price, false);
                }
            } else {
                helper.setVisible(R.id.is_course_price, false);
                helper.setVisible(R.id.is_course_to_price, false);
                helper.setVisible(R.id.is_course_vip_price, false);
            }
        }
    }


    /**
     * Holds the course from addCourse until its join reply arrives. Because there is only one
     * slot, a second tap before the reply replaces the first.
     */
    private RecommendCurriculumInfo mJoinCurriculum;

    /**
     * 加入课程集合
     *
     * @param item
     */
    public void addCourse(RecommendCurriculumInfo item) {
        UserInfo userInfo = JssUserManager.getUserToken();
        mJoinCurriculum = item;
        // Without a logged-in user or an item, nothing is sent and no progress is shown. Otherwise
        // the progress shown here is dismissed in onResult or onError.
        if (userInfo != null && mJoinCurriculum != null) {
            courseService.joinLesson(userInfo.getUserId(), mJoinCurriculum.getCourseId());
            showProgress();
        }
    }

    @Override
    public Type getListType() {
        // The anonymous subclass keeps the full generic type, CommonBean of a list of items, for
        // Gson.
        return new TypeToken<CommonBean<List<RecommendCurriculumInfo>>>() {
        }.getType();
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onResult(String method, int responseCode, String response) {
        // Each reply is routed by the method name that CourseService reports.
        if ("getPublishedCourseList".equals(method)) {
            parseDate(response);
        } else if ("joinLesson".equals(method)) {
            ToastHelper.showToast(_mActivity, "成功加入课单");
            List<RecommendCurriculumInfo> list = mAdapter.getData();
            for (int i = 0; i < list.size(); i++) {
                // Every row with the joined course id is marked as followed, and the adapter is
                // refreshed after each match.
                if (mJoinCurriculum != null && list.get(i).getCourseId().equals(mJoinCurriculum.getCourseId())) {
                    list.get(i).setFollowCourse(1);
                    mAdapter.notifyDataSetChanged();
                }
            }
            dismiss();
            // Cleared after a reply, so a late reply cannot mark rows for an old course.
            mJoinCurriculum = null;
        }
    }

    @Override
    public void onError(String method, int responseCode, String response) {
        if ("getPublishedCourseList".equals(method)) {
            onFailed();
        } else if ("joinLesson".equals(method)) {
            dismiss();
            mJoinCurriculum = null;
            // The server's response text is shown to the user as it is.
            ToastHelper.showToast(_mActivity, response);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        RecommendCurriculumInfo curriculumInfo = mAdapter.getItem(position);
        if (getParentFragment() != null) {
            if (curriculumInfo != null) {
                // The error toast shows only when all three ids are empty. Any one id present is
                // enough to open the details, and nothing happens without a parent.
                if (TextUtils.isEmpty(curriculumInfo.getSpcolumnId())
                        && TextUtils.isEmpty(curriculumInfo.getCourseId())
                        && TextUtils.isEmpty(curriculumInfo.getUserId())) {
                    String _id = "跳转ID出现错误";
                    ToastHelper.showToast(_mActivity, _id);
                } else {
                    ((PublishedCourseDetailFragment) getParentFragment())
                            .jumpPublishedCourseDetails(curriculumInfo.getCourseId(),
                                    curriculumInfo.getUserId(),
                                    curriculumInfo.getSpcolumnId());
                }
            } else {
                String _id = "跳转ID出现错误";
                ToastHelper.showToast(_mActivity, _id);
            }
        }
    }


    /**
     * Delivered on the main thread because it clears the adapter and fetches again. A course id
     * equal to mCourseId is ignored, so repeated events for the same course do not reload the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangerCourseEvent(ChangerCourseEvent courseEvent) {
        if (courseEvent != null) {
            RecommendCurriculumInfo curriculumInfo = courseEvent.getCurriculumInfo();
            if (curriculumInfo != null && !curriculumInfo.getCourseId().equals(mCourseId)) {
                mCourseId = curriculumInfo.getCourseId();
                mAdapter.clears();
                fetchData();
            }
        }
    }

}
