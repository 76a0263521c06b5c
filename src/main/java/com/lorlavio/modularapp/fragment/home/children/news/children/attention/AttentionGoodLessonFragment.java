/*
 * Shows a paged list of courses: the user's own lessons when the type is "Lesson", and
 * followed-column courses for any other type. Each row's menu can remove, hide or change the
 * following of its course. Page requests go through the course service, and replies come back to
 * onResult or onError by method name, which then fill, extend, end or empty the base list. A row
 * menu records the chosen row in mSetCurriculumInfo and currentPosition, and the reply handlers
 * read them, so a menu must open before its action's reply arrives. Lesson and follow changes
 * travel over EventBus: the fragment posts them after its own actions and also receives them,
 * dropping or redrawing the matching rows.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.attention;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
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
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.RecommendCurriculumInfo;
import com.lorlavio.modularapp.event.ChangerAttentionGoodLessonTypeEvent;
import com.lorlavio.modularapp.event.JoinLessonEvent;
import com.lorlavio.modularapp.event.JoinLessonInfo;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.base.BaseNewsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.recommend.RecommendLessonFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.share.SharePopupWindowMessage;
import com.lorlavio.modularapp.util.CustomPopWindow;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Binds RecommendCurriculumInfo rows in the main list and leaves the SpecialBean header list
 * empty. It is the listener for both the course and the column service, so every reply lands in
 * onResult or onError.
 */
public class AttentionGoodLessonFragment extends BaseNewsFragment<RecommendCurriculumInfo, SpecialBean> implements CourseResultListener, SpecialResultListener {

    /**
     * Created in onCreate with this fragment as listener; it sends page loads, lesson removal and
     * hide requests.
     */
    ICourseService mCourseService;
    /**
     * Created in onCreate; sends column follow and unfollow requests, whose replies also arrive in
     * onResult and onError.
     */
    ISpecialService mSpecialService;
    private ImageView album_img;
    /**
     * Rebuilt on every menu open; the menu's click handlers dismiss whichever instance was built
     * last.
     */
    private CustomPopWindow mCustomPopWindow;

    /**
     * Row the open menu acts on. It is set in showItemMenu and read by the replies for
     * removeLesson and the column follow calls, which then clear it. A reply arriving without a
     * prior menu open would find it null.
     */
    private RecommendCurriculumInfo mSetCurriculumInfo;

    /**
     * Adapter index of the row whose menu was opened; the articleShield reply removes the row at
     * this index.
     */
    private int currentPosition;
    /**
     * "Lesson" lists own lessons with request type 1, and any other value lists followed courses
     * with type 2. It also picks the empty-state screen and the menu entries.
     */
    private String mDefaultType;
    private IWXAPI wx_api;
    /**
     * Set once an empty list swaps in the recommend page; after that, type change events are
     * ignored.
     */
    private boolean isShowRecommendLessonFragment;


    /**
     * The type argument is stored only when non-empty, so for null or "" onCreate falls back to
     * the lesson_one string.
     */
    public static SuperHomeChildPage newInstance(String showType) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(showType)) {
            bundle.putString("type", showType);
        }
        AttentionGoodLessonFragment newsFragment = new AttentionGoodLessonFragment();
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    /**
     * Falls back to the application context so a title can be given even when no context is
     * passed.
     */
    public CharSequence getPageTitle(Context context) {
        if (context != null)
            return context.getString(R.string.lesson);
        return App.getAppContext().getString(R.string.lesson);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Services are wired before any refresh can run; fetchData and the event handlers assume
        // both exist.
        mCourseService = new CourseService();
        mCourseService.setCourseResultListener(this);

        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);

        setRecyclerLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));

        // Registered here and unregistered in onDestroy, so the subscriber methods below run for
        // the whole life of the fragment instance, even while its view is gone.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle == null) {
            mDefaultType = getString(R.string.lesson_one);
        } else {
            mDefaultType = bundle.getString("type", getString(R.string.lesson_one));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Every fetch restarts from page 1; the reload action on the error view also calls back into
     * this method.
     */
    @Override
    public void fetchData() {
        super.fetchData();
        refreshDataList(RefreshDirection.New);
    }

    @Override
    protected boolean isShowHorizontalScrollTabStrip() {
        return false;
    }


    @Override
    protected int getHeaderRecyclerItemLayout() {
        return R.layout.news_pull_down_item;
    }

    @Override
    protected int getMainRecyclerItemLayout() {
        return R.layout.recycler_item_attention_good_lesson;
    }

    @Override
    protected void headerConvert(JssBaseViewHolder jssBaseViewHolder, SpecialBean specialBean) {

    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mAppBarLayout.setVisibility(View.GONE);
        album_img = view.findViewById(R.id.album_img);

        setSwipeRefreshLayoutEnabled(true);
    }

    @Override
    protected void loadHeaderDate(RefreshDirection refreshDirection) {

    }

    /**
     * Binds one course row. A bought course (isBuy 1) hides all price views and shows the
     * purchased label. Otherwise a positive price is shown. A positive origin price adds a
     * struck-through original price plus the VIP price, which reads "免费" when the VIP price is not
     * positive. A price of 0 or less hides all three price views but keeps the VIP layout visible.
     */
    @Override
    protected void mainConvert(JssBaseViewHolder jssBaseViewHolder, RecommendCurriculumInfo recommendCurriculumInfo) {
        jssBaseViewHolder.setText(R.id.album_name, recommendCurriculumInfo.getSpcolumnUserNameQualificationName());
        jssBaseViewHolder.setText(R.id.academic_title, recommendCurriculumInfo.getQualificationName());
        jssBaseViewHolder.setCircleCropImageNetUrl(this, R.id.album_img, recommendCurriculumInfo.getHeadUrl(), R.mipmap.ic_default_specia_head);

        jssBaseViewHolder.setVisible(R.id.id_authentication, recommendCurriculumInfo.getQualificationStatus() == 1);
        jssBaseViewHolder.setVisible(R.id.id_card, recommendCurriculumInfo.getIdCardStatus() == 1);
        jssBaseViewHolder.setText(R.id.title, recommendCurriculumInfo.getCourseName());

        jssBaseViewHolder.setImageNetUrl(this, R.id.video_img, recommendCurriculumInfo.getCourseUrl(), R.mipmap.ic_default_article_cover);

        jssBaseViewHolder.setText(R.id.more_msg, recommendCurriculumInfo.getLevelSelectCountVideoCount(_mActivity.getApplicationContext()));

        jssBaseViewHolder.setText(R.id.prompt, recommendCurriculumInfo.getCourseMarketNameAndCourseTypeName());


        if (recommendCurriculumInfo.getIsBuy() == 1) {
            jssBaseViewHolder.setVisible(R.id.layout_course_vip, false);
            jssBaseViewHolder.setVisible(R.id.is_course_price, false);
            jssBaseViewHolder.setVisible(R.id.is_course_to_price, false);
            jssBaseViewHolder.setVisible(R.id.is_course_vip_price, false);
            jssBaseViewHolder.setVisible(R.id.tv_course_purchased, true);

        } else {
            jssBaseViewHolder.setVisible(R.id.layout_course_vip, true);
            jssBaseViewHolder.setVisible(R.id.tv_course_purchased, false);
            if (recommendCurriculumInfo.getPrice() > 0) {
                jssBaseViewHolder.setText(R.id.is_course_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(recommendCurriculumInfo.getPrice())));
                jssBaseViewHolder.setVisible(R.id.is_course_price, true);

                if (recommendCurriculumInfo.getOriginPrice() > 0) {
                    TextView textViewPrice = (TextView) jssBaseViewHolder.getView(R.id.is_course_to_price);
                    //价格横线
                    int flag = textViewPrice.getPaintFlags();
                    // OR-ing keeps the view's other paint flags while adding the strike line.
                    textViewPrice.setPaintFlags(flag | Paint.STRIKE_THRU_TEXT_FLAG);
                    jssBaseViewHolder.setText(R.id.is_course_to_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(recommendCurriculumInfo.getOriginPrice())));
                    jssBaseViewHolder.setVisible(R.id.is_course_to_price, true);


                    if (recommendCurriculumInfo.getVipPrice() > 0) {
                        jssBaseViewHolder.setText(R.id.is_course_vip_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(recommendCurriculumInfo.getVipPrice())));


                    } else {
                        jssBaseViewHolder.setText(R.id.is_course_vip_price, "免费");

                    }
                    jssBaseViewHolder.setVisible(R.id.is_course_vip_price, true);


                } else {
                    jssBaseViewHolder.setVisible(R.id.is_course_to_price, false);

                }
            } else {
                jssBaseViewHolder.setVisible(R.id.is_course_price, false);
                jssBaseViewHolder.setVisible(R.id.is_course_to_price, false);
                jssBaseViewHolder.setVisible(R.id.is_course_vip_price, false);
            }


        }


        // Registers the menu button so its taps reach onItemChildClick with the row position.
        jssBaseViewHolder.addOnClickListener(R.id.lesson_item_menu);


    }

    @Override
    public void onLoadMoreRequested() {
        Log.i("wxy", "GoodLessonFragment  :  onLoadMoreRequested ");
        // Load-more goes through the same request path with Old, which advances the page counter
        // before sending.
        refreshDataList(RefreshDirection.Old);
    }


    @Override
    protected void refreshDataList(RefreshDirection direction) {
        // A new refresh restarts at page 1. Load-more advances the counter before sending the
        // request, and onError steps it back if that request fails. A failed refresh restores
        // the counter it replaced.
        if (direction == RefreshDirection.New) {
            mPagerBeforeRefresh = mPager;
            mPager = 1;
        } else {
            mPager++;
        }
        UserInfo userToken = JssUserManager.getUserToken();
        String uid = "";
        if (userToken != null) {
            uid = userToken.getUserId();
        }

        // Example: with mDefaultType "Lesson" and a load-more moving the counter to 3, this sends
        // myFollowCourse(1, Old, uid, 3, mRowIndex). uid stays "" when no user token is stored.
        if (mDefaultType.equals("Lesson")) {
            mCourseService.myFollowCourse(1, direction, uid, mPager, mRowIndex);
        } else {
            mCourseService.myFollowCourse(2, direction, uid, mPager, mRowIndex);
        }


    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResult(String methodName, int code, String json) {
        // The page request's reply name is built by appending the direction to "myFollowCourse",
        // so both directions match here, as does the search name.
        if (("myFollowCourse" + RefreshDirection.New).equals(methodName) || ("myFollowCourse" + RefreshDirection.Old).equals(methodName) || "searchfornewclasses".equals(methodName)) {
            PageCommonBean<List<RecommendCurriculumInfo>> recommendCurriculumInfoPageCommonBean = parseRecommendCourse(json);


            // The direction comes from the counter, not from the reply: page 1 passes New and any
            // later page passes Old. For example, a load-more that moved the counter to 2 passes
            // Old.
            replaceMainData(mPager == 1 ? RefreshDirection.New : RefreshDirection.Old, recommendCurriculumInfoPageCommonBean.getContentObject());

            // With no rows at all, the "Lesson" type shows the no-course error view, while any
            // other type swaps in the recommend page through showNoData.
            if (getDataSize() == 0) {
                if (mDefaultType.equals("Lesson")) {
                    onLoadError(getErrorView(R.mipmap.img_default_no_course, getString(R.string.no_course), "", null));
                } else {
                    showNoData();
                }

            } else {
                // A reply containing the marker text, or one with a null or empty page, ends
                // paging. Otherwise the footer stays ready for another load-more.
                if (json.contains("course is  null") || recommendCurriculumInfoPageCommonBean.getContentObject() == null || recommendCurriculumInfoPageCommonBean.getContentObject().isEmpty()) {
                    onLoadEnd();
                } else {
                    onLoadMoreComplete();

                }

            }
        } else if ("removeLesson".equals(methodName)) {

            // This fragment's own onJoinLessonEvent also receives the leave event and removes the
            // row by course id, so the list shrinks without a reload.
            EventBus.getDefault().post(new JoinLessonEvent(new JoinLessonInfo(mSetCurriculumInfo.getCourseId(), mSetCurriculumInfo.getSpcolumnId(), false)));
            dismiss();
            mSetCurriculumInfo = null;
        } else if ("attentioncolumn".equals(methodName)) {
            // The fragment also subscribes to this event, which redraws every row of that column.
            EventBus.getDefault().post(new SpcolumnFocusEvent(true, mSetCurriculumInfo.getSpcolumnId()));
            dismiss();
            mSetCurriculumInfo = null;

        } else if ("cancelattentioncolumn".equals(methodName)) {
            // Also received by onSpcolumnFocusEvent here, which removes every row of the
            // unfollowed column and reloads page 1 if the list empties.
            EventBus.getDefault().post(new SpcolumnFocusEvent(false, mSetCurriculumInfo.getSpcolumnId()));
            dismiss();
            mSetCurriculumInfo = null;

        } else if ("articleShield".equals(methodName)) {
            // Relies on currentPosition still pointing at the row whose menu was opened.
            mMainAdapter.notifyItemRemoved(currentPosition);
            mMainAdapter.getData().remove(currentPosition);
            dismiss();
        }


    }

    @Override
    public void onError(String methodName, int code, String msg) {
        // Page failures split on whether rows are already shown. With rows, only the footer
        // reports end or failure. Without rows, the whole list becomes an empty or error screen.
        if (("myFollowCourse" + RefreshDirection.New).equals(methodName) || ("myFollowCourse" + RefreshDirection.Old).equals(methodName) || "searchfornewclasses".equals(methodName)) {
            if (getDataSize() > 0) {
                if ("course is  null".equals(msg)) {
                    onLoadEnd();
                } else {
                    // Steps the page counter back so that the next load-more asks for the same
                    // page again instead of skipping it. A failed refresh restores the counter
                    // of the rows still shown.
                    undoPageStep(!("myFollowCourse" + RefreshDirection.New).equals(methodName));
                    onLoadMoreFail();
                }
            } else {
                if ("course is  null".equals(msg)) {
                    showNoData();
                } else {
                    // Code -200 gets the no-network image, the reloading text and a reload label.
                    // Any other code shows the server message with image 0 and an empty label.
                    // Either way, tapping calls fetchData.
                    onLoadError(getErrorView(code == -200 ? R.mipmap.img_default_no_network : 0, code == -200 ? getString(R.string.network_reloading) : msg, code == -200 ? getString(R.string.reload) : "", view -> fetchData()));

                }
            }
        } else if ("removeLesson".equals(methodName)) {
            // Clears the pending row so a later reply cannot act on it, then shows the server
            // message as a toast.
            dismiss();
            mSetCurriculumInfo = null;
            ToastUtil.initToast(msg);
        } else if ("cancelattentioncolumn".equals(methodName) || "attentioncolumn".equals(methodName)) {
            ToastUtil.initToast(msg);
            dismiss();
            mSetCurriculumInfo = null;
        } else if ("articleShield".equals(methodName)) {
            ToastHelper.showToast(_mActivity, msg);
            dismiss();
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Object item = adapter.getItem(position);

        if (item instanceof RecommendCurriculumInfo) {

            // Only RecommendCurriculumInfo rows open the course detail; other item types fall
            // through.
            intentCourseDetailFragment(item);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        switch (view.getId()) {
            case R.id.album_img:
                if (adapter.getItem(position) instanceof RecommendCurriculumInfo) {
                    // The instanceof check on the generic adapter guards reading the row through
                    // the typed main adapter.
                    RecommendCurriculumInfo item = mMainAdapter.getItem(position);
                    if (item != null) {
                        start(MySpColumnHomePageFragment.newInstance(item.getSpcolumnId()));
                    }
                }
                break;
            case R.id.lesson_item_menu:
                // Saves the index for the articleShield reply before the menu opens.
                currentPosition = position;
                showItemMenu(view, mMainAdapter.getItem(position));
                break;
        }
    }

    /**
     * Builds a fresh popup on each call and stores the row in mSetCurriculumInfo for the click
     * handlers and later replies. Each entry dismisses the popup, then starts its service call,
     * whose reply arrives in onResult or onError.
     */
    private void showItemMenu(View view, RecommendCurriculumInfo curriculumInfo) {
        mSetCurriculumInfo = curriculumInfo;
        // Inflated against rootView with attachToRoot false, so layout params resolve without
        // adding the view to the fragment's hierarchy.
        View contentView = LayoutInflater.from(_mActivity).inflate(R.layout.item_good_lesson_menu, (ViewGroup) rootView, false);


        TextView cancel_attention = contentView.findViewById(R.id.cancel_attention);
        TextView add_attention = contentView.findViewById(R.id.add_attention);
        TextView remove_lesson = contentView.findViewById(R.id.remove_lesson);
        TextView shield_lesson = contentView.findViewById(R.id.shield_lesson);
        View img_share = contentView.findViewById(R.id.ic_share);
        img_share.setVisibility(View.GONE);


        remove_lesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopWindow.dissmiss();
                removeLesson(mSetCurriculumInfo);


            }
        });
        shield_lesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopWindow.dissmiss();
                removeRecommendCurriculumInfo(mSetCurriculumInfo);

            }
        });

        cancel_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopWindow.dissmiss();
                cancelAttention(mSetCurriculumInfo);


            }
        });
        add_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopWindow.dissmiss();
                addAttention(mSetCurriculumInfo);

            }
        });

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                wx_api = WXAPIFactory.createWXAPI(AttentionGoodLessonFragment.this.getContext(), "WX_APP_ID_PLACEHOLDER");
                SharePopupWindowMessage shareFeedpopupwindow = new SharePopupWindowMessage(AttentionGoodLessonFragment.this.getActivity(), wx_api);
                shareFeedpopupwindow.setFlag("mingpian");
                shareFeedpopupwindow.setRqimg_url(URLConfig.WEB_APP_URL + "h5/#/shareDetail?articleId=" + curriculumInfo.getCourseId());

                mCustomPopWindow.dissmiss();


            }
        });

        // "Lesson" shows only the remove entry. Other types show the hide entry, hide remove and
        // add, and leave cancel-follow as the layout sets it.
        if (mDefaultType.equals("Lesson")) {
            add_attention.setVisibility(View.GONE);
            cancel_attention.setVisibility(View.GONE);
            shield_lesson.setVisibility(View.GONE);
            remove_lesson.setVisibility(View.VISIBLE);
        } else {
            shield_lesson.setVisibility(View.VISIBLE);
            remove_lesson.setVisibility(View.GONE);
            add_attention.setVisibility(View.GONE);
            remove_lesson.setVisibility(View.GONE);

        }
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(_mActivity)
                .setView(contentView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setWindowBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT))
                .create();


        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();

        int screenHeight = _mActivity.getResources().getDisplayMetrics().heightPixels;

        // Example with screen height 2000 and popup height 400: an anchor top at 1700 gives 2000 −
        // 1700 − 400 = −100, which is under 400, so the popup opens above at y 1300. An anchor top
        // at 500 gives 1100, so it opens below. Below is chosen only when the anchor top leaves at
        // least twice the popup height to the screen bottom.
        int availableSpaceBelow = screenHeight - location[1] - popupHeight;
        // Open above the anchor when there is not enough room below it
        boolean showAbove = availableSpaceBelow < popupHeight;

        // Aligns the popup's right edge with the anchor's right edge: an anchor at x 900 with
        // width 60 and a popup width of 300 give x 660.
        int xOffset = location[0] + view.getMeasuredWidth() - popupWidth;
        int yOffset = showAbove ? location[1] - popupHeight : location[1] + view.getMeasuredHeight();

        mCustomPopWindow.showAtLocation(view,
                Gravity.TOP | Gravity.START,
                xOffset,
                yOffset
        );
    }

    private void removeLesson(RecommendCurriculumInfo recommendCurriculumInfo) {
        UserInfo userToken = JssUserManager.getUserToken();
        // The reply to this call builds its leave event from mSetCurriculumInfo, not from this
        // argument.
        mCourseService.removeLesson(userToken.getUserId(), recommendCurriculumInfo.getCourseId());
    }

    /**
     * 屏蔽推荐课程
     */
    private void removeRecommendCurriculumInfo(RecommendCurriculumInfo recommendCurriculumInfo) {

        UserInfo userToken = JssUserManager.getUserToken();
        String uid = "";
        if (userToken != null) {
            uid = userToken.getUserId();
        }

        // Sends the column id, the user id ("" without a token), type "2" and the course id as
        // typeId. The reply removes the row at currentPosition.
        Map<String, String> map = new HashMap<>();
        map.put("spcolumnId", recommendCurriculumInfo.getSpcolumnId());
        map.put("userId", uid);
        map.put("type", String.valueOf(2));
        map.put("typeId", recommendCurriculumInfo.getCourseId());
        mCourseService.articleShield(map);

    }

    private PageCommonBean<List<RecommendCurriculumInfo>> parseRecommendCourse(String json) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
        // RecommendCurriculumInfo objects inside the list instead of untyped maps.
        Type type = new TypeToken<PageCommonBean<List<RecommendCurriculumInfo>>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Scans from the end and returns the last index whose course id matches. Returns -1 for an
     * empty id or no match.
     */
    private int selectCurriculumInfo(String courseId) {
        if (!TextUtils.isEmpty(courseId)) {
            for (int i = mMainAdapter.getItemCount() - 1; i >= 0; i--) {
                RecommendCurriculumInfo item = mMainAdapter.getItem(i);
                if (item != null && courseId.equals(item.getCourseId())) {
                    return i;
                }

            }
        }
        return -1;
    }

    /**
     * Replaces this list with the recommend page for the same type. The flag set here stops later
     * type change events from reloading this list.
     */
    private void showNoData() {
        isShowRecommendLessonFragment = true;
        replaceFragment(RecommendLessonFragment.newInstance(mDefaultType), false);
    }

    private void cancelAttention(RecommendCurriculumInfo recommendCurriculumInfo) {

        mSetCurriculumInfo = recommendCurriculumInfo;
        UserInfo userToken = JssUserManager.getUserToken();
        String uid = "";
        if (userToken != null) {
            uid = userToken.getUserId();
        }
        // The column id comes from the row just stored. The reply posts an unfollow event that
        // this fragment also handles.
        mSpecialService.cancelattentioncolumn(mSetCurriculumInfo.getSpcolumnId(), uid);
        showProgress();

    }

    private void addAttention(RecommendCurriculumInfo recommendCurriculumInfo) {
        mSetCurriculumInfo = recommendCurriculumInfo;
        UserInfo userToken = JssUserManager.getUserToken();
        String uid = "";
        if (userToken != null) {
            uid = userToken.getUserId();
        }
        // The reply posts a follow event, which redraws this column's rows through
        // onSpcolumnFocusEvent.
        mSpecialService.attentioncolumn(mSetCurriculumInfo.getSpcolumnId(), uid);
        showProgress();
    }


    /**
     * Acts only for the "Lesson" type. Each join info triggers a full page-1 refresh, so a batch
     * with several joins sends several refreshes. Each leave removes the matching row and
     * refreshes if the list is then empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinLessonEvent(JoinLessonEvent event) {

        if (!mDefaultType.equals("Lesson")) {
            return;
        }


        if (event != null && event.getJoinLessonInfos() != null) {
            for (JoinLessonInfo joinLessonInfo : event.getJoinLessonInfos()) {
                if (joinLessonInfo.isJoin()) {
                    refreshDataList(RefreshDirection.New);
                } else {
                    int position = selectCurriculumInfo(joinLessonInfo.getCourseId());
                    if (position != -1) {
                        mMainAdapter.remove(position);
                    }
                    // Checked after each leave, even when no row matched, so an already empty list
                    // also reloads.
                    if (mMainAdapter.getData().isEmpty()) {
                        refreshDataList(RefreshDirection.New);
                    }
                }


            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangerAttentionGoodLessonTypeEvent(ChangerAttentionGoodLessonTypeEvent event) {
        Log.d("goodlesson", hashCode() + " -- " + this);
        // Ignored once the recommend page has replaced this list.
        if (event != null && !isShowRecommendLessonFragment) {
            mDefaultType = event.getType();
            // Clearing first drops the old type's rows, so the page-1 reply for the new type fills
            // an empty list.
            mMainAdapter.clears();
            refreshDataList(RefreshDirection.New);

        }
    }


    /**
     * A follow event redraws each row of the listed columns. An unfollow event removes them and
     * reloads page 1 if nothing is left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpcolumnFocusEvent(SpcolumnFocusEvent event) {
        if (event != null) {
            if (event.isFocus()) {
                List<String> spcolumnIds = event.getSpcolumnId();

                for (int i = 0; i < spcolumnIds.size(); i++) {
                    String spcolumnId = spcolumnIds.get(i);
                    List<Integer> positions = selectAllColumnCourse(spcolumnId);
                    for (Integer position : positions) {
                        mMainAdapter.notifyItemChanged(position);

                    }

                }
            } else {
                Log.d("wxy", "取消关注成功 : ");
                List<String> spcolumnIds = event.getSpcolumnId();

                for (int i = 0; i < spcolumnIds.size(); i++) {
                    String spcolumnId = spcolumnIds.get(i);
                    List<Integer> positions = selectAllColumnCourse(spcolumnId);

                    for (Integer position : positions) {

                        // Positions arrive highest first from selectAllColumnCourse, so each
                        // removal leaves the still-pending lower indices valid.
                        mMainAdapter.remove(position);
                    }

                }


                if (mMainAdapter.getData().isEmpty()) {
                    refreshDataList(RefreshDirection.New);
                }

            }

        }
    }

    /**
     * Walks from the end, so indices come out in descending order, which the removal loop depends
     * on. Example: matches at rows 1, 4 and 7 give [7, 4, 1].
     */
    private List<Integer> selectAllColumnCourse(String spcolumnId) {
        List<Integer> result = new ArrayList<>();
        for (int i = mMainAdapter.getItemCount() - 1; i >= 0; i--) {
            RecommendCurriculumInfo item = mMainAdapter.getItem(i);
            if (item != null && spcolumnId.equals(item.getSpcolumnId())) {
                result.add(i);
            }
        }
        return result;
    }


}
