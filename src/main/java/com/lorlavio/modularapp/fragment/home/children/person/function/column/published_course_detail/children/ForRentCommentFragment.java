/*
 * Shows a course's comments under a strip of star-rating filter tabs and fills in the per-rating
 * counts from the server. initView builds the tabs and loads a BaseCommentFragment for state 0
 * with the bean and course id from the arguments. For a logged-in user it also requests
 * numberofstars. Selecting a tab forwards its rating state to the BaseCommentFragment children
 * through refresh. The numberofstars result updates the toolbar total and each tab's count and
 * title. The CourseService listener is set in onCreate and cleared in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.children;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.course.ICourseService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.RatingCountInfo;
import com.lorlavio.modularapp.bean.RatingTabEntity;
import com.lorlavio.modularapp.view.HorizontalScrollTabStrip;
import com.lorlavio.modularapp.view.bean.TitleInfo;

import java.util.ArrayList;
import java.util.List;

public class ForRentCommentFragment extends JssBaseFragment implements CourseResultListener, HorizontalScrollTabStrip.TagChangeListener {
    private CommonToolBar mCommonToolBar;
    HorizontalScrollTabStrip mHorizontalScrollTabStrip;
    ICourseService mCourseService;

    /**
     * The arguments are read in initView; without them no comment list is loaded and no counts are
     * requested.
     */
    public static ForRentCommentFragment newInstance(MyPublishedCourseDetailBean contentObject, String courseId) {
        Bundle args = new Bundle();
        args.putSerializable("contentObject", contentObject);
        args.putString("courseId", courseId);
        ForRentCommentFragment fragment = new ForRentCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCourseService = new CourseService();
        mCourseService.setCourseResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCourseService != null) {
            mCourseService.setCourseResultListener(null);
        }
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_for_rent_comment;
    }

    /**
     * 按星级筛选评论的标签
     */
    private List<TitleInfo<?>> buildCustomTab() {
        // Tabs are ordered all (state 0), then 5 down to 1; changeLine passes each entity's state
        // to refresh, and onResult switches on it.
        List<TitleInfo<?>> linkedList = new ArrayList<>();
        RatingTabEntity tab0 = new RatingTabEntity(getString(R.string.rating_0_title), 0);
        linkedList.add(new TitleInfo(tab0.getTabTitle(), tab0));

        RatingTabEntity tab5 = new RatingTabEntity(getString(R.string.rating_5_title), 5);
        linkedList.add(new TitleInfo(tab5.getTabTitle(), tab5));

        RatingTabEntity tab4 = new RatingTabEntity(getString(R.string.rating_4_title), 4);
        linkedList.add(new TitleInfo(tab4.getTabTitle(), tab4));

        RatingTabEntity tab3 = new RatingTabEntity(getString(R.string.rating_3_title), 3);
        linkedList.add(new TitleInfo(tab3.getTabTitle(), tab3));

        RatingTabEntity tab2 = new RatingTabEntity(getString(R.string.rating_2_title), 2);
        linkedList.add(new TitleInfo(tab2.getTabTitle(), tab2));

        RatingTabEntity tab1 = new RatingTabEntity(getString(R.string.rating_1_title), 1);
        linkedList.add(new TitleInfo(tab1.getTabTitle(), tab1));
        return linkedList;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mCommonToolBar = view.findViewById(R.id.mToolBar);
        mCommonToolBar.setCenterTitle(getString(R.string.all_evaluation));
        mCommonToolBar.setNavigationListener(v -> pop());
        view.findViewById(R.id.header_line).setVisibility(View.VISIBLE);
        mHorizontalScrollTabStrip = view.findViewById(R.id.horizontal_scroll);
        mHorizontalScrollTabStrip.setTags(buildCustomTab());
        mHorizontalScrollTabStrip.setOnTagChangeListener(this);

        if (getArguments() != null) {
            MyPublishedCourseDetailBean contentObject = (MyPublishedCourseDetailBean) getArguments().getSerializable("contentObject");
            String courseId = getArguments().getString("courseId");
            // Starts on state 0, matching the first tab.
            loadRootFragment(R.id.container, BaseCommentFragment.newInstance(contentObject, courseId, 0));
            UserInfo userInfo = JssUserManager.getUserToken();
            if (userInfo != null) {
                // With no logged-in user the counts are never requested and the tab titles stay as
                // first built.
                mCourseService.numberofstars(userInfo.getUserId(), courseId);
            }
        }

    }

    @Override
    public void changeLine(int position, boolean check, TitleInfo titleInfo) {
        // Only selection events act; on a selection every BaseCommentFragment child is refreshed
        // with the chosen tab's rating state, e.g. the "5" tab calls refresh(5).
        if (check) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseCommentFragment && titleInfo.getObj() instanceof RatingTabEntity) {
                    ((BaseCommentFragment) fragment).refresh(((RatingTabEntity) titleInfo.getObj()).getState());
                }
            }
        }
    }

    @Override
    public void onResult(String requestCode, int type, String data) {
        if ("numberofstars".equals(requestCode)) {
            // Parses the response into a CommonBean wrapping a list, of which only the first
            // element is used.
            CommonBean<List<RatingCountInfo>> bean = GsonUtils.fromJson(data, new TypeToken<CommonBean<List<RatingCountInfo>>>() {
            }.getType());
            List<RatingCountInfo> counts = bean.getContentObject();
            if (counts != null && counts.size() > 0) {
                RatingCountInfo ratingCountInfo = counts.get(0);
                // Appends the total to the toolbar title, e.g. a count of 12 gives the
                // all-evaluation title followed by "(12)".
                mCommonToolBar.setCenterTitle(getString(R.string.all_evaluation) + "(" + ratingCountInfo.getCount() + ")");
                List<TitleInfo<?>> titleInfos = mHorizontalScrollTabStrip.getTitles();
                if (titleInfos != null) {
                    for (int i = 0; i < titleInfos.size(); i++) {
                        TitleInfo titleInfo = titleInfos.get(i);
                        if (titleInfo.getObj() instanceof RatingTabEntity) {
                            RatingTabEntity tabEntity = (RatingTabEntity) titleInfo.getObj();
                            // Each state takes its own field, e.g. five = 7 sets 7 on the state-5
                            // tab, while state 0 takes the overall count; any other state keeps
                            // its count.
                            switch (tabEntity.getState()) {
                                case 5:
                                    tabEntity.setCount(ratingCountInfo.getFive());
                                    break;
                                case 4:
                                    tabEntity.setCount(ratingCountInfo.getFour());
                                    break;
                                case 3:
                                    tabEntity.setCount(ratingCountInfo.getThree());
                                    break;
                                case 2:
                                    tabEntity.setCount(ratingCountInfo.getTwo());
                                    break;
                                case 1:
                                    tabEntity.setCount(ratingCountInfo.getOne());
                                    break;
                                case 0:
                                    tabEntity.setCount(ratingCountInfo.getCount());
                                    break;
                            }
                            // The title is re-read from the entity after setCount and written back
                            // to the strip at the same index i, so the strip shows the updated
                            // text.
                            titleInfo.setTitle(tabEntity.getTabTitle());
                            mHorizontalScrollTabStrip.setTagTitle(i, titleInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Errors leave the toolbar and the tab titles as first built.
     */
    @Override
    public void onError(String requestCode, int type, String data) {

    }
}
