/*
 * Shows one combined search result list that mixes articles, columns, courses, live rooms, answers
 * and small videos, with header and footer rows between the groups, in a single RecyclerView.
 * startSearch stores the query and asks the special service for "homesearch". The reply comes back
 * through onResult, is parsed with Gson and replaces the adapter data; if there is no result, an
 * empty or error view is shown instead. Row and child-view clicks go through the view model to
 * detail screens, or start follow, join-lesson and video-purchase requests, and the row involved
 * is remembered until the reply with the matching tag arrives. Follow and join results are posted
 * on EventBus, and this fragment's own subscribers redraw the matching rows, so the list and other
 * screens stay in step.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.SmallVideo.ISmallVideoService;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoResultListener;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoService;
import com.lorlavio.lib_common.common.article.ArticleInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.course.ICourseService;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SearchAllFootInfo;
import com.lorlavio.modularapp.bean.SearchAllHeaderInfo;
import com.lorlavio.modularapp.bean.SearchAnswersInfo;
import com.lorlavio.modularapp.bean.SearchArticleInfo;
import com.lorlavio.modularapp.bean.SearchCourseInfo;
import com.lorlavio.modularapp.bean.SearchInfo;
import com.lorlavio.modularapp.bean.SearchLiveInfo;
import com.lorlavio.modularapp.bean.SearchSpecialBean;
import com.lorlavio.modularapp.bean.SearchType;
import com.lorlavio.modularapp.bean.SearchVideoInfo;
import com.lorlavio.modularapp.event.JoinLessonEvent;
import com.lorlavio.modularapp.event.JoinLessonInfo;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.QuestionFragment;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.util.DimensionConversionUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Several services report to this one object, so onResult and onError tell their replies apart
 * only by the tag string.
 */
public class SearchAllFragment extends JssLazyLoadingFragment implements ArticleResultListener
        , BaseQuickAdapter.OnItemClickListener
        , BaseQuickAdapter.OnItemChildClickListener, SmallVideoResultListener,SpecialResultListener,CourseResultListener {

    /**
     * Used only for joinLesson requests from the add-lesson button.
     */
    ICourseService mCourseService;

    /**
     * Kept so that an open top-up dialog can be dismissed before another one replaces it.
     */
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    protected RecyclerView mMRecyclerView;
    /**
     * Parses the "homesearch" reply content into CommonBean of SearchInfo.
     */
    protected Gson gson = new GsonBuilder().create();
    private SearchAdapter<MultiItemEntity> mSearchAdapter;
    /**
     * Binds each row type and opens the detail screens; it is built with the host activity in
     * onCreate.
     */
    SearchViewModel mSearchViewModel;
    /**
     * The current query; refreshDataList sends it, and every convert call receives it.
     */
    private String mSearchString;
    /**
     * Sends both the "homesearch" and the "attentioncolumn" requests.
     */
    ISpecialService   mSpecialService;

    /**
     * The instance that sends buySmallVideo in toPaying; its listener is set in onCreate and
     * cleared in onDestroy.
     */
    private SmallVideoService iSmallVideoService = new SmallVideoService();
    /**
     * Supplied by the parent through the setter, and called when a footer row is tapped.
     */
    private NewsSearchAllFragment.ChangerPagerCallback mChangerPagerCallback;
    /**
     * Position of the video row being paid for, stored when payment starts.
     */
    private int jiluposition;
    /**
     * Video row being paid for; onResult marks it bought, and onError reads its prices.
     */
    private SearchVideoInfo jiluitem;
    /**
     * Payment popup built in onJumpVideo for a charged video that has not been bought.
     */
    private LivePaycouponsPopup discountPopup;
    /**
     * Row whose follow or join request is in flight; the reply handlers read its ids and then
     * reset it to null on success and on error.
     */
    private MultiItemEntity mSetMultiItemEntity;
    /**
     * VIP prompt popup, rebuilt on each call of showvipPwdDialog.
     */
    private PublicbouncedPopup vippublicbouncedPopup;
    private ISmallVideoService msmallVideoService;

    /**
     * Creates the fragment with an empty arguments bundle; the query comes in later through
     * startSearch.
     */
    public static SearchAllFragment newInstance() {
        Bundle args = new Bundle();
        SearchAllFragment fragment = new SearchAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets up the services and their listeners before any view exists, so replies to requests made
     * from the views have a receiver; registers for EventBus here, and onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        msmallVideoService = new SmallVideoService();
        msmallVideoService.setSmallVideoResultListener(this);
        iSmallVideoService.setSmallVideoResultListener(this);
        mCourseService = new CourseService();
        mCourseService.setCourseResultListener(this);
        mSearchViewModel = new SearchViewModel(_mActivity);
        EventBus.getDefault().register(this);
    }
    /**
     * Mirrors onCreate: each service listener is set to null and EventBus is unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSpecialService != null) {
            mSpecialService.setSpecialResultListener(null);
        }
        if (mCourseService != null) {
            mCourseService.setCourseResultListener(null);
        }
        if (msmallVideoService != null) {
            msmallVideoService.setSmallVideoResultListener(null);
        }
        iSmallVideoService.setSmallVideoResultListener(null);
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mMRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);

        // A vertical list that is not reversed.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        mMRecyclerView.setLayoutManager(mLinearLayoutManager);
        mMRecyclerView.setHasFixedSize(true);

        // Rows are bound by comparing getItemType with SearchType ordinals, so the data must carry
        // those ordinals as item types for a row to be bound.
        mSearchAdapter = new SearchAdapter<MultiItemEntity>(new ArrayList<>()) {
            @Override
            protected void convert(JssBaseViewHolder helper, MultiItemEntity item) {
                super.convert(helper, item);
                if (item.getItemType() ==SearchType.Article.ordinal()) {
                    mSearchViewModel.convertSearchArticle(SearchAllFragment.this,helper,item,mSearchString);
                } else if (item.getItemType() ==SearchType.Special.ordinal()) {
                    // Column rows hide their own bottom line before the view model binds them.
                    helper.setVisible(R.id.bottom_line,false);
                    mSearchViewModel.convertSearchColumn(SearchAllFragment.this,helper,item,mSearchString);
                } else if (item.getItemType() ==SearchType.Course.ordinal()) {
                    mSearchViewModel.convertSearchCourse(SearchAllFragment.this,helper,item,mSearchString);
                } else if (item.getItemType() == SearchType.Live.ordinal()) {
                    mSearchViewModel.convertSearchLive(SearchAllFragment.this,helper,item,mSearchString);
                } else if (item.getItemType() ==SearchType.Answers.ordinal()) {
                    mSearchViewModel.convertSearchAnswers(SearchAllFragment.this,helper,item,mSearchString);
                } else if (item.getItemType() == SearchType.SmallVideo.ordinal()) {
                    mSearchViewModel.convertSearchSmallVideo(SearchAllFragment.this,helper,item,mSearchString);
                } else  if (item.getItemType() ==SearchType.Foot.ordinal()) {
                    // The instanceof check leaves a footer-typed row unbound unless it really is a
                    // SearchAllFootInfo.
                    if (item instanceof SearchAllFootInfo) {
                        SearchAllFootInfo searchAllFootInfo = (SearchAllFootInfo) item;
                        // The total is wrapped in two non-breaking spaces on each side and a
                        // colored font tag, then put into the string resource format and rendered
                        // as HTML; for a total of 25 the inserted part is "&nbsp;&nbsp;<font
                        // color='#F5A300'>25</font >&nbsp;&nbsp;".
                        helper.setHtmlText(R.id.search_all_type_foot_msg
                                , String.format(getString(R.string.view_all_n_results)
                                        , "&nbsp;&nbsp;<font color='#F5A300'>" + searchAllFootInfo.getTotal() + "</font >&nbsp;&nbsp;"));
                    }
                } else  if (item.getItemType() == SearchType.Header.ordinal()) {
                    if (item instanceof SearchAllHeaderInfo) {
                        SearchAllHeaderInfo searchAllHeaderInfo = (SearchAllHeaderInfo) item;
                        helper.setText(R.id.search_all_type_header_msg, searchAllHeaderInfo.getTitle());
                    }
                }
            }
        };
        mMRecyclerView.setAdapter(mSearchAdapter);
        mSearchAdapter.bindToRecyclerView(mMRecyclerView);
        mSearchAdapter.setOnItemClickListener(this);
        mSearchAdapter.setOnItemChildClickListener(this);
        // One homesearch reply fills the whole list, so load-more is turned off.
        mSearchAdapter.setEnableLoadMore(false);
        mSearchAdapter.disableLoadMoreIfNotFullPage();
        mSearchAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        mMRecyclerView.addItemDecoration(new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL));
        // The type decoration is given 12dp converted to pixels and a gray color from resources.
        mMRecyclerView.addItemDecoration(new SearchTypeDecoration(DimensionConversionUtils.dp2px(_mActivity, 12), _mActivity.getResources().getColor(R.color.gray_F5F6F9)));


    }

    /**
     * Puts the built view in as the adapter's empty view, which BaseQuickAdapter shows only while
     * it holds no data. refreshDataList therefore clears the rows first. Any exception here is
     * printed and ignored.
     */
    protected void onLoadError(int imageResId, String message, String button
            , View.OnClickListener clickListener) {
        View rootView = getErrorView(imageResId, message, button, 0, clickListener);
        try {
            if (mSearchAdapter != null) {
                mSearchAdapter.setEmptyView(rootView);
                mSearchAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the error or empty view. An imageResId of 0 hides the icon, empty button text hides
     * the button, a background of 0 keeps the button's default, and a non-null listener goes on
     * the whole root view, not only the button. For example, refreshDataList's call with 0, the
     * loading text, "" and null gives a text-only view that cannot be clicked.
     */
    private View getErrorView(int imageResId
            , String message
            , String button
            , int buttonBackgroundRes
            , View.OnClickListener listener) {
        // attachToRoot is false because the adapter places the view itself; the fragment view only
        // provides layout parameters.
        View rootView = getLayoutInflater().inflate(R.layout.layout_error_view, (ViewGroup) getView(), false);
        TextView messageTextView = rootView.findViewById(R.id.message_text_view);
        TextView reloadButton = rootView.findViewById(R.id.reload_btn);
        ImageView leftImage = rootView.findViewById(R.id.icon_image_view);
        if (imageResId != 0) {
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setBackgroundResource(imageResId);
        } else {
            leftImage.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(button)) {
            reloadButton.setVisibility(View.GONE);
        } else {
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setText(button);
            if (buttonBackgroundRes != 0) {
                reloadButton.setBackgroundResource(buttonBackgroundRes);
            }
        }
        messageTextView.setText(message);

        if (listener != null) {
            rootView.setOnClickListener(listener);
        }

        return rootView;
    }

    /**
     * Left empty because data arrives only when startSearch is called.
     */
    @Override
    public void fetchData() {

    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_no_swipe_refresh_list;
    }


    /**
     * Dispatches on tag. The buySmallVideo check is a separate if, but the tags are different
     * strings, so at most one branch runs.
     */
    @Override
    public void onResult(String tag, int mark, String content) {
        if("buySmallVideo".equals(tag)){
            // Marks the recorded video as bought, then reloads the whole search, clearing and
            // refetching the rows.
            jiluitem.setIsBuy(1);
            refreshDataList(RefreshDirection.New);
        }
        if ("homesearch".equals(tag)) {
            // The TypeToken keeps the generic type so Gson can fill CommonBean with a SearchInfo.
            Type type = new TypeToken<CommonBean<SearchInfo>>() {
            }.getType();
            CommonBean<SearchInfo> commonBean = gson.fromJson(content, type);
            SearchInfo searchInfo = commonBean.getContentObject();
            if (null != searchInfo) {
                mSearchAdapter.replaceData(searchInfo.getAll(_mActivity));
            } else {
                // A reply with no content object shows the no-result image with a refresh button
                // that reruns the search.
                onLoadError(R.mipmap.img_default_search_noresult, getString(R.string.no_data_ssrefresh),
                        getString(R.string.refresh), view -> refreshDataList(RefreshDirection.New));
            }
        }
        else if("attentioncolumn".equals(tag)){
            // Stays empty if the pending row is neither an article nor a column.
            String spcolumnId="";
            if(mSetMultiItemEntity instanceof SearchArticleInfo){
                SearchArticleInfo searchArticleInfo = (SearchArticleInfo) mSetMultiItemEntity;
                spcolumnId = searchArticleInfo.getSpcolumnId();
            }else if( mSetMultiItemEntity instanceof SearchSpecialBean){
                SearchSpecialBean searchSpecialBean = (SearchSpecialBean) mSetMultiItemEntity;
                spcolumnId = searchSpecialBean.getSpcolumnId();
            }
            // The focus event is also received by onSpcolumnFocusEvent here, which updates this
            // list's rows.
            EventBus.getDefault().post(new SpcolumnFocusEvent(true,spcolumnId));
            // Closes the progress shown when the request was sent, and drops the pending row.
            dismiss();
            mSetMultiItemEntity=null;
        } else if ("joinLesson".equals(tag)) {
            // The join event carries the course id, the column id and true, and onJoinLessonEvent
            // here updates the matching course rows.
            if(mSetMultiItemEntity instanceof SearchCourseInfo){
                SearchCourseInfo searchCourseInfo = (SearchCourseInfo) mSetMultiItemEntity;
                //更新
                EventBus.getDefault().post(new JoinLessonEvent(new JoinLessonInfo(searchCourseInfo.getCourseId()
                        ,searchCourseInfo.getSpcolumnId(),true)));
            }
            dismiss();
            mSetMultiItemEntity=null;
        }
    }

    @Override
    public void onError(String tag, int mark, String content) {
        // For mark 1011 the payment popup is closed and a top-up dialog opens, priced with the VIP
        // price for an open member or vipStatus 2 and with the normal price otherwise; any other
        // mark only shows the content as a toast.
        if("buySmallVideo".equals(tag)){
            if(mark==1011){
                discountPopup.dismiss();
                // The old dialog is dismissed and dropped before a new one is created.
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }
                UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
                if(userInfoBean.isOpenMember() || userInfoBean.getVipStatus()==2){
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                }else{
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                }
                if (userInfoBean.isOpenMember() || userInfoBean.getVipStatus()==2) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                }
                // Shown through the child fragment manager, so it is tied to this fragment's
                // lifecycle.
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
            }else{
                ToastHelper.showToast(getContext(), content);
            }


        }
        if ("homesearch".equals(tag)) {
            // Non-empty error content gives a text-only message with no icon or button, but the
            // whole view still reruns the search when tapped; empty content gives the no-network
            // image with a refresh button.
            if (!TextUtils.isEmpty(content)) {
                onLoadError(0, "暂无搜索的内容", "", view -> refreshDataList(RefreshDirection.New));
            } else {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading),
                        getString(R.string.refresh), view -> refreshDataList(RefreshDirection.New));
            }
        }else if("attentioncolumn".equals(tag)){
            // No focus event is posted on failure, so the rows keep their previous follow state.
            ToastUtil.initToast(content);
            dismiss();
            mSetMultiItemEntity=null;
        }  else if ("joinLesson".equals(tag)) {
            // As on success, the progress is closed and the pending row is cleared, but no join
            // event is sent.
            dismiss();
            ToastUtil.initToast(content);
            mSetMultiItemEntity=null;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public void showvipPwdDialog(String stringText){
        // The popup is built again on each call, so it always shows stringText.
        vippublicbouncedPopup = new PublicbouncedPopup(getContext(),stringText,"关闭","购买VIP");
        //设置弹窗
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();

        // The popup's action button closes it and opens the membership page.
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {

            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                start(  MembershipFragment.newInstance());
            }
        });
    }


    /**
     * Routes a tapped row by its class. Article and live rows are checked in order: a VIP-only
     * item needs sign-in first, then membership, and only after both does it open. For example, a
     * VIP-only article, a signed-in user and isOpenMember false show the VIP prompt and open
     * nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity multiItemEntity = mSearchAdapter.getItem(position);
        if (multiItemEntity instanceof SearchArticleInfo) {
            // The article is read through ArticleInfo's getters for the VIP check.
            ArticleInfo articleInfo = (ArticleInfo) multiItemEntity;
            if (articleInfo.getIsVipOnly() == 1 && !JssUserManager.isSignIn()) {
                start(SignInByPhoneFragment.newInstance());
                return;
            }
            //判断是否是vip 文章
            if (articleInfo.getIsVipOnly() == 1) {
                //判断有没有vip
                if (!JssUserManager.getUserToken().getUser().isOpenMember()) {
                    showvipPwdDialog("此文章是VIP专属文章，请购买VIP后查看");
                    return;
                }
            }

            mSearchViewModel.intentArticleDetailFragment(multiItemEntity,this);
        } else if (multiItemEntity instanceof SearchSpecialBean) {
            mSearchViewModel.intentColumnDetailFragment(multiItemEntity,this);
        }  else if (multiItemEntity instanceof SearchLiveInfo) {
            SearchLiveInfo searchLiveInfo = (SearchLiveInfo) multiItemEntity;
            // For live rooms, membership here means isOpenMember alone; vipStatus is not checked.
            Boolean isvip = searchLiveInfo.getVipRoom();
            if (isvip) {
                if (!JssUserManager.isSignIn()) {
                    start(SignInByPhoneFragment.newInstance());
                    return;
                }
                //判断有没有vip
                if (!JssUserManager.getUserToken().getUser().isOpenMember()) {
                    showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                    return;
                }
            }

            // Reached for non-VIP rooms, or for VIP rooms once sign-in and membership pass.
            mSearchViewModel.intentLiveFragment(multiItemEntity,this);
        } else if (multiItemEntity instanceof SearchAnswersInfo) {
            mSearchViewModel.intentAnswersFragment(multiItemEntity,this);
        } else if (multiItemEntity instanceof SearchVideoInfo) {
            mSearchViewModel.intentSmallVideoDetailFragment(multiItemEntity,this);
        } else if (multiItemEntity instanceof SearchAllFootInfo) {
            // A footer row opens no screen; it asks the parent to switch to the page for its date
            // type, and does nothing when no callback was set.
            SearchAllFootInfo rightsInfo = (SearchAllFootInfo) multiItemEntity;
            if (null != mChangerPagerCallback) {
                mChangerPagerCallback.changer(rightsInfo.getDateType());
            }
        }else if (multiItemEntity instanceof SearchCourseInfo) {
            mSearchViewModel.intentCourseDetailFragment(multiItemEntity, this);
        }
    }

    /**
     * Each case casts the row to the type that owns that child view id, so each id must appear
     * only in that row type's layout.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.album_img:
                SearchArticleInfo searchArticleInfo = (SearchArticleInfo) mSearchAdapter.getItem(position);
                if (null != searchArticleInfo) {
                    start(MySpColumnHomePageFragment.newInstance(searchArticleInfo.getSpcolumnId()));
                }
                break;
            case R.id.tv_answers_questioning:
                SearchAnswersInfo searchAnswersInfo = (SearchAnswersInfo) mSearchAdapter.getItem(position);
                if (null != searchAnswersInfo) {
                    start(QuestionFragment.newInstance(searchAnswersInfo.getSpcolumnId()));
                }
                break;
            case R.id.layout_answers_info:
                SearchAnswersInfo searchAnswersInfo2 = (SearchAnswersInfo) mSearchAdapter.getItem(position);
                if (null != searchAnswersInfo2) {
                    start(MySpColumnHomePageFragment.newInstance(searchAnswersInfo2.getSpcolumnId()));
                }
                break;
            case R.id.attention_bt:
                // Following needs sign-in; otherwise the sign-in screen opens and no request is
                // sent.
                if (!JssUserManager.isSignIn()) {
                    start(SignInByPhoneFragment.newInstance());
                    return;
                }
                MultiItemEntity multiItemEntity = mSearchAdapter.getItem(position);
                String spcolumnId="";
                if(multiItemEntity instanceof SearchArticleInfo){
                    SearchArticleInfo searchArticleInfo1 = (SearchArticleInfo) multiItemEntity;
                    spcolumnId = searchArticleInfo1.getSpcolumnId();
                }else if( multiItemEntity instanceof SearchSpecialBean){
                    SearchSpecialBean searchSpecialBean = (SearchSpecialBean) multiItemEntity;
                    spcolumnId = searchSpecialBean.getSpcolumnId();
                }

                // The request is sent only when a column id was found, and the row is remembered
                // first so the "attentioncolumn" reply can find its id.
                if(!TextUtils.isEmpty(spcolumnId)){
                    mSetMultiItemEntity = multiItemEntity;
                    UserInfo userInfo = JssUserManager.getUserToken();
                    // An empty user id is sent when there is no user token.
                    mSpecialService.attentioncolumn(null != userInfo ? userInfo.getUserId() : "",spcolumnId);
                    showProgress();
                }

                break;

            case R.id.publish_pay_btn:
                SearchVideoInfo searchVideoInfo = (SearchVideoInfo) mSearchAdapter.getItem(position);
                if (null != searchVideoInfo) {
                    // Passes the position and the row on, so the payment flow can record them.
                    onJumpVideo(position,searchVideoInfo);
                }
                break;
            case R.id.add_lesson_to_list:
                MultiItemEntity multiItemEntity1 = mSearchAdapter.getItem(position);
                // Only course rows start a join; the row is stored so the "joinLesson" reply can
                // build its event.
                if(multiItemEntity1 instanceof SearchCourseInfo){
                    UserInfo userInfo = JssUserManager.getUserToken();
                    mSetMultiItemEntity = multiItemEntity1;
                    SearchCourseInfo searchCourseInfo = (SearchCourseInfo) multiItemEntity1;
                    mCourseService.joinLesson(null != userInfo ? userInfo.getUserId() : ""
                            , searchCourseInfo.getCourseId());
                    showProgress();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 购买视频支付
     * smallVideoId
     */
    private void toPaying(String smallVideoId) {
        UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
        String userid = userInfoBean.getUserId();
        iSmallVideoService.buySmallVideo(userid , smallVideoId);
    }

    /**
     * 收费且未购买的视频弹出支付窗口
     *
     * @param position
     * @param item
     */
    private void onJumpVideo(final int position, final SearchVideoInfo item) {
        //判断权限
        if (item.getIsCharge() == 1 && item.getIsBuy() == 0) {
            if (!JssUserManager.isSignIn()) {
                start(SignInByPhoneFragment.newInstance());
                return;
            }
            double totalPrice;
            if(JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus()==2){
                totalPrice= item.getVipPrice();
            }else{
                totalPrice= item.getPrice();
            }
            discountPopup = new   LivePaycouponsPopup(getContext(),item.getSmallVideoId(),totalPrice);
            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .asCustom(discountPopup).show();
            discountPopup.setListener(new   LivePaycouponsPopup.LivePaycouponsPopupListener() {

                @Override
                public void onPaying() {
                    // Taps within 2000 ms of the last one are ignored, so one tap cannot send two
                    // purchases.
                    if (Utils.isFastDoubleClick(2000)) {
                        return;
                    }
                    // Stores the position and the item for the reply handlers, which read jiluitem
                    // to mark the video bought or to price the top-up dialog.
                    jiluposition = position;
                    toPaying(item.getSmallVideoId());
                    jiluitem = item;
                    discountPopup.dismiss();
                }
            });
        }

    }
    /**
     * For New, clears the rows and shows the loading text as the empty view; other directions keep
     * the current rows. It then sends the stored query, an empty user id when there is no token,
     * and the fixed argument 3.
     */
    private void refreshDataList(RefreshDirection direction) {
        if (direction == RefreshDirection.New) {
            mSearchAdapter.clears();
            onLoadError(0, getString(R.string.loading), "", null);
        }

        UserInfo userInfo = JssUserManager.getUserToken();
        mSpecialService.homesearch(mSearchString, null != userInfo ? userInfo.getUserId() : "" , 3);
    }

    /**
     * Stores the parent's callback, which footer rows use to switch pages.
     */
    public void setmChangerPagerCallback(NewsSearchAllFragment.ChangerPagerCallback mChangerPagerCallback) {
        this.mChangerPagerCallback = mChangerPagerCallback;
    }

    /**
     * Uses mSearchAdapter, so it must be called after initView has run; it stores the query before
     * refreshDataList sends it.
     */
    public void startSearch(String searchString) {
        mSearchString = searchString;
        mSearchAdapter.clears();
        refreshDataList(RefreshDirection.New);
    }

    /**
     * Runs on the main thread because it changes adapter rows. For each lesson info it finds the
     * course rows with the same course id, sets their follow status to 1 on join and 0 otherwise,
     * and redraws each of them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinLessonEvent(JoinLessonEvent info) {
        if (null != info && null != info.getJoinLessonInfos()) {
            JoinLessonInfo[] infos = info.getJoinLessonInfos();
            for (JoinLessonInfo lessonInfo : infos) {
                List<Integer> positionList = selectCourse(lessonInfo.getCourseId());
                for (Integer position : positionList) {
                    MultiItemEntity multiItemEntity = mSearchAdapter.getItem(position);
                    if (null != multiItemEntity) {
                        if (multiItemEntity instanceof SearchCourseInfo) {
                                ((SearchCourseInfo) multiItemEntity).setFollowCourseStatus(info.isJoin() ? 1 : 0);
                        }
                        mSearchAdapter.notifyItemChanged(position);
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread. For each column id in the event it finds the article and column
     * rows of that column and sets their follow status or follow flag to 1 when focused and 0
     * otherwise, then redraws each row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpcolumnFocusEvent(SpcolumnFocusEvent info) {
        if (null != info) {
            List<String> spcolumnIds = info.getSpcolumnId();
            for(int i=0;i<spcolumnIds.size();i++){
                List<Integer> positionList = selectAllColumnArticle(spcolumnIds.get(i));
                for (Integer position : positionList) {
                    MultiItemEntity multiItemEntity = mSearchAdapter.getItem(position);
                    if (null != multiItemEntity) {
                        if (multiItemEntity instanceof SearchArticleInfo) {
                            ((SearchArticleInfo) multiItemEntity).setFollowStatus(info.isFocus() ? 1 : 0);
                        } else if (multiItemEntity instanceof SearchSpecialBean) {
                            ((SearchSpecialBean) multiItemEntity).setFollowFlag(info.isFocus() ? 1 : 0);
                        }
                        mSearchAdapter.notifyItemChanged(position);
                    }
                }
            }

        }
    }

    /**
     * Scans from the last row to the first, so the positions come out in descending order. Only
     * article and column rows with an equal column id are counted, and spcolumnId must not be null
     * because equals is called on it.
     */
    private List<Integer> selectAllColumnArticle(String spcolumnId) {
        List<Integer> positionList = new ArrayList<>();
        for (int i = mSearchAdapter.getItemCount() - 1; i >= 0; i--) {
            MultiItemEntity multiItemEntity = mSearchAdapter.getItem(i);
            if (multiItemEntity instanceof SearchArticleInfo) {
                SearchArticleInfo articleInfo = (SearchArticleInfo) multiItemEntity;
                if (null != articleInfo && spcolumnId.equals(articleInfo.getSpcolumnId())) {
                    positionList.add(i);
                }
            } else if (multiItemEntity instanceof SearchSpecialBean) {
                SearchSpecialBean searchSpecialBean = (SearchSpecialBean) multiItemEntity;
                if (null != searchSpecialBean && spcolumnId.equals(searchSpecialBean.getSpcolumnId())) {
                    positionList.add(i);
                }
            }

        }
        return positionList;
    }

    /**
     * Same descending scan for course rows with an equal course id; courseId must not be null.
     */
    private List<Integer> selectCourse(String courseId) {
        List<Integer> positionList = new ArrayList<>();
        for (int i = mSearchAdapter.getItemCount() - 1; i >= 0; i--) {
            MultiItemEntity multiItemEntity = mSearchAdapter.getItem(i);
            if (multiItemEntity instanceof SearchCourseInfo) {
                SearchCourseInfo courseInfo = (SearchCourseInfo) multiItemEntity;
                if (null != courseInfo && courseId.equals(courseInfo.getCourseId())) {
                    positionList.add(i);
                }
            }
        }
        return positionList;
    }
}
