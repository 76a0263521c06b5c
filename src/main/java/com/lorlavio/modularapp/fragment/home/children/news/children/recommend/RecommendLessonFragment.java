/*
 * Shows recommended lessons, lets the user select some and follow the columns behind them, and
 * then swaps itself for the followed good-lesson page. The list comes from the special service's
 * "recommendedLessonList" request, and follow requests go out as "attentioncolumn". Both are
 * answered through onResult and onError, matched by api name. mDefaultType holds the lesson type
 * shown after a swap. It starts from the "type" argument, falls back to R.string.lesson_one, and
 * is replaced whenever a ChangerAttentionGoodLessonTypeEvent arrives. The EventBus registration
 * lasts from onCreate to onDestroy, so this page also receives the SpcolumnFocusEvent it posts
 * itself.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.recommend;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.course.ICourseService;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.RecommendCurriculumInfo;
import com.lorlavio.modularapp.event.ChangerAttentionGoodLessonTypeEvent;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.attention.AttentionGoodLessonFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.base.BaseRecommendFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendLessonFragment extends BaseRecommendFragment<RecommendCurriculumInfo>
        implements CourseResultListener, SpecialResultListener {

    private ICourseService mCourseService;
    private ISpecialService mSpecialService;

    /**
     * The type is stored only when non-empty. For null or "", no "type" key is written, and
     * onCreate then uses R.string.lesson_one.
     */
    public static SuperHomeChildPage newInstance(String todeyGoodLesson) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(todeyGoodLesson)) {
            bundle.putString("type", todeyGoodLesson);
        }
        RecommendLessonFragment fragment = new RecommendLessonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Falls back to the application context when none is given, so the title works before attach.
     */
    @Override
    public CharSequence getPageTitle(Context context) {
        if (context != null) {
            return context.getString(R.string.popular_good_lesson);
        } else {
            return App.getAppContext().getString(R.string.popular_good_lesson);
        }
    }

    /**
     * getString with a default returns R.string.lesson_one when the "type" key is absent. The
     * null-bundle branch covers instances not built by newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCourseService = new CourseService();
        mCourseService.setCourseResultListener(this);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle == null) {
            mDefaultType = getString(R.string.lesson_one);
        } else {
            mDefaultType = bundle.getString("type", getString(R.string.lesson_one));
        }
    }

    /**
     * Undoes every registration made in onCreate. Both services are assumed to exist, because
     * onCreate always assigns them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mCourseService.setCourseResultListener(null);
        mSpecialService.setSpecialResultListener(null);
    }

    @Override
    protected int getMainRecyclerItemLayout() {
        return R.layout.recommend_lesson_item;
    }

    /**
     * Binds one lesson row. A courseFree value of 0 shows "free", and any other value, for example
     * 1, shows "pay".
     */
    @Override
    protected void mainConvert(JssBaseViewHolder helper, RecommendCurriculumInfo item) {
        helper.setCircleCropImageNetUrl(this, R.id.album_img, item.getHeadUrl(), R.mipmap
                .ic_default_specia_head);
        helper.setText(R.id.album_name, item.getSpcolumnUserNameQualificationName());
        helper.setText(R.id.course_title, item.getCourseName());
        // The extension text is built by the bean itself, using the application context rather
        // than the fragment's.
        helper.setText(R.id.curriculum_extension_information, item
                .getLevelSelectCountVideoCount(_mActivity.getApplicationContext()));
        helper.setText(R.id.is_pay, getString(item.getCourseFree() == 0 ? R.string.free : R.string
                .pay));
        helper.setImageNetUrl(this, R.id.course_img, item.getCourseUrl(), R.mipmap
                .ic_default_article_cover);
        // The check mark reflects the base class's selection flag for this position; INVISIBLE
        // keeps the row height fixed.
        helper.getView(R.id.is_select).setVisibility(itemSelected.get(helper.getLayoutPosition()) ?
                View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected CharSequence getRecommendBtTitle() {
        return getString(R.string.all_attention);
    }

    /**
     * The direction is ignored, so every refresh reloads the full list. A guest sends an empty
     * user id.
     */
    @Override
    protected void refreshDataList(RefreshDirection currentType) {
        UserInfo userToken = JssUserManager.getUserToken();
        String userId = "";
        if (userToken != null) {
            userId = userToken.getUserId();
        }
        mSpecialService.recommendedLessonList(userId);
    }

    /**
     * Lessons sent by the latest follow request; set in add and cleared when the follow succeeds.
     */
    private List<RecommendCurriculumInfo> mAddList;
    private List<SpecialBean> mAddSpecialBean;
    /**
     * Lesson type handed to AttentionGoodLessonFragment whenever this page is swapped out.
     */
    private String mDefaultType;

    /**
     * Results for api names other than the two handled here are ignored.
     */
    @Override
    public void onResult(String api, int code, String message) {
        if ("recommendedLessonList".equals(api)) {
            PageCommonBean<List<RecommendCurriculumInfo>> listPageCommonBean =
                    parseRecommendCourse(message);
            List<RecommendCurriculumInfo> recommendCurriculumInfoList = listPageCommonBean
                    .getContentObject();
            // A null list shows the no-data view with a refresh that shows the loading text and
            // fetches again. An empty non-null list still goes to replaceData.
            if (recommendCurriculumInfoList != null) {
                replaceData(recommendCurriculumInfoList);
            } else {
                setErrorView(R.mipmap.img_default_no_data, getString(R.string.no_data_refresh),
                        getString(R.string.refresh), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setErrorView(0, getString(R.string.loading), null, null);
                        fetchData();
                    }
                });
            }
        } else if ("attentioncolumn".equals(api)) {
            // Closes the progress from add. The ids are the column ids of the sent lessons in list
            // order, so two lessons from one column give a repeated id.
            dismiss();
            if (mAddList != null) {
                String ids[] = new String[mAddList.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = mAddList.get(i).getSpcolumnId();
                }
                EventBus.getDefault().post(new SpcolumnFocusEvent(true, ids));
            }
            mAddList = null;
        }
    }

    /**
     * The anonymous TypeToken keeps the generic type, so gson builds RecommendCurriculumInfo
     * objects.
     */
    private PageCommonBean<List<RecommendCurriculumInfo>> parseRecommendCourse(String message) {
        Type type = new TypeToken<PageCommonBean<List<RecommendCurriculumInfo>>>() {}.getType();
        PageCommonBean<List<RecommendCurriculumInfo>> pageCommonBean = gson.fromJson(message, type);
        return pageCommonBean;
    }

    @Override
    public void onError(String api, int code, String message) {
        // The exact message "course is  null", with two spaces, is treated as empty data rather
        // than a failure. Any other text, even one space different, takes the error branch.
        if ("recommendedLessonList".equals(api)) {
            if ("course is  null".equals(message)) {
                setErrorView(R.mipmap.img_default_no_data, getString(R.string.no_data_refresh),
                        getString(R.string.refresh), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setErrorView(0, getString(R.string.loading), null, null);
                                fetchData();
                            }
                        });
            } else {
                // Code -200 adds the no-network image, and other codes use no image. Unlike the
                // column page, the reload button text is shown for every code.
                setErrorView(code == -200 ? R.mipmap.img_default_no_network : 0, message, getString
                        (R.string.reload), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setErrorView(0, getString(R.string.loading), null, null);
                        fetchData();
                    }
                });
            }
        } else if ("attentioncolumn".equals(api)) {
            // A failed follow only closes the progress and toasts the message; mAddList keeps its
            // value until the next add.
            dismiss();
            ToastUtil.initToast(message);
        }
    }


    @Override
    protected void add(List<RecommendCurriculumInfo> data) {
        // Null or empty input does nothing. The request needs a logged-in user, and mAddList is
        // set only when it is sent. Otherwise the sign-in page opens.
        if (data != null && !data.isEmpty()) {
            UserInfo userToken = JssUserManager.getUserToken();
            if (JssUserManager.isSignIn()) {
                showProgress();
                mAddList = data;
                // One column id per selected lesson, in list order.
                String ids[] = new String[data.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = data.get(i).getSpcolumnId();
                }
                mSpecialService.attentioncolumn(userToken.getUserId(), ids);
            } else {
                start(SignInByPhoneFragment.newInstance());
            }
        }
    }

    /**
     * Delivered on the main thread. Only focus == true swaps the page, using the latest
     * mDefaultType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpcolumnFocusEvent(SpcolumnFocusEvent event) {
        if (event != null) {
            event.getSpcolumnId();
            if (event.isFocus()) {
                replaceFragment(AttentionGoodLessonFragment.newInstance(mDefaultType), false);
            }
        }
    }

    /**
     * Stores the new type first, so a later focus event reuses it, then swaps at once without any
     * focus check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangerAttentionGoodLessonTypeEvent(ChangerAttentionGoodLessonTypeEvent event) {
        if (event != null) {
            mDefaultType = event.getType();
            replaceFragment(AttentionGoodLessonFragment.newInstance(event.getType()), false);
        }
    }
}
