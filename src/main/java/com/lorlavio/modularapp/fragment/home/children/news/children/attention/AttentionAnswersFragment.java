/*
 * Shows a paged list of AnswersInfo rows loaded through a ResponseService and hands empty results
 * over to a recommendation page. A request goes out with the user id, page counter and row index;
 * the reply comes back to onResult or onError, tagged "ATTENTION_QUESTIONS" plus the direction,
 * and the tag decides whether it was a refresh or a load-more. Parsed pages are merged into the
 * base list, and mainConvert binds each item to the answers row layout. A row tap opens the answer
 * details for its question id, and a tap on the info block opens the column home page for its
 * column id. The service and its listener are set in onCreate, so this must run before any fetch.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.attention;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.column.SpecialBean;
import com.lorlavio.lib_common.common.response.AnswersInfo;
import com.lorlavio.lib_common.common.response.IResponseService;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.TagTextView;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.FindDeniedPermissions;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.AnswersDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.QuestionFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.base.BaseNewsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.recommend.RecommendColumnFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.util.CustomPopWindow;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.DividerGridItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The main rows are AnswersInfo; the SpecialBean header type is declared, but the header layout
 * and its binding are empty here, so no header rows are drawn.
 */
public class AttentionAnswersFragment extends BaseNewsFragment<AnswersInfo, SpecialBean> implements ArticleResultListener, ResponseResultListener {

    /**
     * Every question request goes through this service, and its replies arrive in onResult or
     * onError of this fragment.
     */
    private IResponseService mResponseService;
    /**
     * Set only when showItemMenu builds a popup; each menu action dismisses it through this field.
     */
    private CustomPopWindow mCustomPopWindow;

    /**
     * The arguments bundle stays empty because the page needs no parameters.
     */
    public static AttentionAnswersFragment newInstance() {
        Bundle args = new Bundle();
        AttentionAnswersFragment fragment = new AttentionAnswersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        // The fallback to the application's base context means a title is returned even when the
        // caller passes null.
        if (context != null) {
            return context.getString(R.string.answers);
        } else {
            return App.getAppContext().getBaseContext().getString(R.string.answers);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered here so that replies to any later request reach onResult and
        // onError.
        mResponseService = new ResponseService();
        mResponseService.setResponseServiceListener(this);
        // Divider with a size argument of 1, drawn in colorPrimary, handed to the base list setup.
        DividerGridItemDecoration itemDecoration = new DividerGridItemDecoration(1, getResources().getColor(R.color.colorPrimary));
        setRecyclerItemDecoration(itemDecoration);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setRecommendTitle(getString(R.string.recommend_answers_lesson));
        // With the app bar hidden, the page shows only the list.
        mAppBarLayout.setVisibility(View.GONE);
        setSwipeRefreshLayoutEnabled(true);
        // The first load runs only when FindDeniedPermissions.isDeniedPermissions returns true for
        // the host activity; otherwise the list waits for a refresh or a later fetchData call.
        if (FindDeniedPermissions.isDeniedPermissions(_mActivity)) {
            fetchData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The null check keeps a missing item from starting navigation.
        AnswersInfo answersInfo = (AnswersInfo) adapter.getItem(position);
        if (answersInfo != null) {
            start(AnswersDetailsFragment.newInstance(answersInfo.getQuestionId()));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        AnswersInfo answersInfo = (AnswersInfo) adapter.getItem(position);
        // Only the info block acts here; tv_answers_questioning also has a listener registered in
        // mainConvert, but it falls to the default branch and does nothing.
        switch (view.getId()) {
            case R.id.layout_answers_info:
                if (answersInfo != null) {
                    start(MySpColumnHomePageFragment.newInstance(answersInfo.getSpcolumnId()));
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected int getHeaderRecyclerItemLayout() {
        return 0;
    }

    @Override
    protected void headerConvert(JssBaseViewHolder holder, SpecialBean specialBean) {

    }

    @Override
    protected int getMainRecyclerItemLayout() {
        return R.layout.fragment_item_answers;
    }

    @Override
    protected void mainConvert(JssBaseViewHolder holder, AnswersInfo answersInfo) {
        // The questioning view is hidden, yet it still gets a click listener below.
        holder.getView(R.id.tv_answers_questioning).setVisibility(View.GONE);
        holder.addOnClickListener(R.id.layout_answers_info);
        holder.addOnClickListener(R.id.tv_answers_questioning);
        holder.setCircleCropImageNetUrl(this, R.id.tv_answers_head, answersInfo.getHeadUrl(), R.mipmap.ic_default_specia_head);
        holder.setText(R.id.tv_answers_name, answersInfo.getSpcolumnUserName());
        holder.setText(R.id.tv_answers_title, answersInfo.getQualificationName());
        // The format string is filled with the star evaluation, answer count and watch count, in
        // that order.
        holder.setText(R.id.tv_answers_achievement, getResources().getString(R.string.string_answers_achievement
                , answersInfo.getStarEva()
                , answersInfo.getAnswerCnt()
                , answersInfo.getWatchCnt()));
        TagTextView tagTextView = holder.getView(R.id.tv_answers_issue);
        // A reward tag is added only when the price is non-empty and parses above zero; for
        // example "5" gives one tag built from string_answers_reward_num, while "" or "0" shows
        // the plain question text.
        if (!TextUtils.isEmpty(answersInfo.getPrice()) && Integer.parseInt(answersInfo.getPrice()) > 0) {
            List<String> tags = new ArrayList<>();
            tags.add(getString(R.string.string_answers_reward_num, answersInfo.getPrice()));
            tagTextView.setContentAndTag(answersInfo.getQuestionContent(), tags);
        } else {
            tagTextView.setText(answersInfo.getQuestionContent());
        }
        // With no answer text, the content view is hidden and the lock layout shows only when both
        // getWhetherAnswer and getAllowWatch are true. When text exists, the branch leaves the
        // lock layout's visibility as it was.
        if (answersInfo.getContent().isEmpty()) {
            holder.getView(R.id.tv_answers_content).setVisibility(View.GONE);
            if (answersInfo.getWhetherAnswer()) {
                if (answersInfo.getAllowWatch()) {
                    holder.getView(R.id.layout_answers_lock_content).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.layout_answers_lock_content).setVisibility(View.GONE);
                }
            } else {
                holder.getView(R.id.layout_answers_lock_content).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.tv_answers_content).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_answers_content, answersInfo.getContent());
        }
        holder.setText(R.id.tv_answers_quizzer_date, answersInfo.getQuizzerNameAndCreateTime());
        holder.setText(R.id.tv_answers_category, answersInfo.getMarketNameAndCourseName());
    }

    @Override
    public void fetchData() {
        super.fetchData();
        // A fetch always restarts from page 1 through the New direction.
        refreshDataList(RefreshDirection.New);
    }

    @Override
    protected void loadHeaderDate(RefreshDirection refreshDirection) {

    }

    @Override
    protected void refreshDataList(RefreshDirection refreshDirection) {
        // New restarts at page 1; Old advances the page before the request. onError undoes the
        // advance, so a failed load-more retries the same page. For example, page 3 fails, mPager
        // returns to 2, and the next scroll asks for 3 again. A failed refresh restores the
        // counter it replaced.
        if (refreshDirection == RefreshDirection.New) {
            mPagerBeforeRefresh = mPager;
            mPager = 1;
        } else {
            mPager++;
        }
        // Without a logged-in user, an empty user id is sent instead of skipping the request.
        UserInfo userInfo = JssUserManager.getUserToken();
        String userId = (userInfo != null ? userInfo.getUserId() : "");
        // The direction travels with the request because onResult and onError match replies by
        // "ATTENTION_QUESTIONS" plus the direction name.
        mResponseService.attention_questions(refreshDirection, userId, mPager, mRowIndex);
    }

    @Override
    public void onLoadMoreRequested() {
        refreshDataList(RefreshDirection.Old);
    }

    @Override
    public void onResult(String tag, int position, String resultJson) {
        // Replies carrying any other tag are ignored.
        if (("ATTENTION_QUESTIONS" + RefreshDirection.New).equals(tag) ||
                ("ATTENTION_QUESTIONS" + RefreshDirection.Old).equals(tag)) {
            PageCommonBean<List<AnswersInfo>> parseInquireallarticle = parseInquireallarticle(resultJson);
            if (parseInquireallarticle.getContentObject() != null) {
                // The direction is recovered from the tag and handed to replaceMainData together
                // with the page's items.
                replaceMainData((("ATTENTION_QUESTIONS" + RefreshDirection.New).equals(tag) ? RefreshDirection.New : RefreshDirection.Old), parseInquireallarticle.getContentObject());
                // Checked after the merge. An empty list sends the screen to recommendations, and
                // an empty page added to existing rows ends load-more. For example, with 20 rows
                // shown, an Old reply of [] leaves getDataSize at 20 and calls onLoadEnd.
                if (getDataSize() == 0) {
                    //无关注数据,推荐
                    showNoData();
                }else {
                    if (parseInquireallarticle.getContentObject().isEmpty()) {
                        onLoadEnd();
                    } else {
                        onLoadMoreComplete();
                    }
                }
            } else {
                // A reply without a content object shows recommendations when nothing is listed;
                // otherwise it counts as a failed page.
                if (getDataSize() == 0) {
                    showNoData();
                }else {
                    // The counter is rolled back as onError does.
                    undoPageStep(("ATTENTION_QUESTIONS" + RefreshDirection.Old).equals(tag));
                    onLoadMoreFail();
                }
            }
        }
    }

    @Override
    public void onError(String tag, int errorNo, String strMsg) {
        if (("ATTENTION_QUESTIONS" + RefreshDirection.New).equals(tag) ||
                ("ATTENTION_QUESTIONS" + RefreshDirection.Old).equals(tag)) {
            // Errors split on whether rows are already shown. With rows, "data is null" means
            // there are no more pages, while any other message rolls the page back and allows a
            // retry.
            if (getDataSize() > 0) {
                if ("data is null".equals(strMsg)) {
                    onLoadEnd();
                } else {
                    undoPageStep(("ATTENTION_QUESTIONS" + RefreshDirection.Old).equals(tag));
                    onLoadMoreFail();
                }
            } else {
                if ("data is null".equals(strMsg)) {
                    showNoData();
                } else {
                    // Error code -200 picks the no-network image, the reloading text and a reload
                    // label. Any other code shows strMsg with image id 0 and an empty label.
                    int resId = (errorNo == -200) ? R.mipmap.img_default_no_network : 0;
                    try {
                        // The error view's action calls fetchData, which restarts from page 1; an
                        // exception while building or showing the view is only printed.
                        onLoadError(getErrorView(resId, (errorNo == -200) ? getString(R.string.network_reloading) : strMsg, (errorNo == -200) ? getString(R.string.reload) : "", v -> {
                            fetchData();
                        }));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private PageCommonBean<List<AnswersInfo>> parseInquireallarticle(String json) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds AnswersInfo
        // objects inside the page bean rather than untyped maps.
        Type type = new TypeToken<PageCommonBean<List<AnswersInfo>>>() {
        }.getType();
        PageCommonBean<List<AnswersInfo>> answersInfo = gson.fromJson(json, type);
        return answersInfo;
    }

    private void showNoData() {
        // An empty result replaces this list with RecommendColumnFragment.
        replaceFragment(RecommendColumnFragment.newInstance(), false);
    }

    /**
     * Builds a popup with share, inquiry and hide actions next to the given view; answersInfo
     * supplies the column id for the inquiry action.
     */
    private void showItemMenu(View view, final AnswersInfo answersInfo) {
        View contentView = getLayoutInflater().inflate(R.layout.item_answers_menu, (ViewGroup) view, false);
        View tv_answers_share = contentView.findViewById(R.id.tv_answers_share);
        tv_answers_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.showToast(_mActivity, "分享暂未开放");
                mCustomPopWindow.dissmiss();
            }
        });
        View tv_answers_inquiry = contentView.findViewById(R.id.tv_answers_inquiry);
        tv_answers_inquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before QuestionFragment starts, so it closes first.
                mCustomPopWindow.dissmiss();
                //询问
                start(QuestionFragment.newInstance(answersInfo.getSpcolumnId()));
            }
        });
        View tv_don_show = contentView.findViewById(R.id.tv_don_show);
        tv_don_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopWindow.dissmiss();
            }
        });
        // Focusable and outside-touchable, with a transparent window background and a darkened
        // backdrop.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(_mActivity)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setWindowBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT))
                .create();

        // position of the anchor view on screen
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int measuredHeight = contentView.getMeasuredHeight();
        int measuredWidth = contentView.getMeasuredWidth();

        int screenHeight = this._mActivity.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = this._mActivity.getResources().getDisplayMetrics().widthPixels;

        // show above the anchor when there is not enough room below it
        boolean isNeedShowUp = (screenHeight - location[1] - measuredHeight < measuredHeight);
        boolean isNeedShowLeft = (screenWidth - location[0] - measuredWidth < measuredWidth);

        int x = isNeedShowLeft ? location[0] : location[0];
        // Worked example: with a screen height of 1920, an anchor top of 1700 and a popup height
        // of 300, 1920 - 1700 - 300 = -80 < 300, so the popup opens above the anchor at y = 1700 -
        // 300 = 1400.
        int y = isNeedShowUp ? location[1] - measuredHeight : location[1] + view.getMeasuredHeight();

        // align the popup's right edge with the anchor's right edge
        mCustomPopWindow.showAtLocation(view,
                Gravity.TOP | Gravity.START,
                location[0] + (view.getMeasuredWidth() - measuredWidth),
                y);

    }

}
