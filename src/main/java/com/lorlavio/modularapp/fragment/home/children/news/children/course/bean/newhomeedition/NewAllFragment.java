/*
 * Shows one RecyclerView list that mixes articles, columns, courses, live rooms, Q&A, small videos
 * and section header and footer rows, and reacts to taps on rows and on views inside them. Once
 * the view is built it sends a homesearch request through the special service. The success and
 * error callbacks are shared by the special, course and small-video services and choose a branch
 * by request tag. Follow and join-lesson requests store the tapped row in mSetMultiItemEntity
 * until the matching callback clears it. Their success is posted on EventBus, and this fragment's
 * own subscribers then update every row with the same column or course id.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.newhomeedition;

import android.content.Context;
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
import com.lorlavio.lib_common.bean.ArticleInfo;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.SmallVideo.ISmallVideoService;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoResultListener;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoService;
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
import com.lorlavio.modularapp.bean.SearchLiveInfo;
import com.lorlavio.modularapp.bean.SearchSpecialBean;
import com.lorlavio.modularapp.bean.SearchType;
import com.lorlavio.modularapp.bean.SearchVideoInfo;
import com.lorlavio.modularapp.event.JoinLessonEvent;
import com.lorlavio.modularapp.event.JoinLessonInfo;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.QuestionFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.search.NewsSearchAllFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.search.SearchTypeDecoration;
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
 * Registers itself as the result listener of three services, so all their answers arrive in
 * onResult and onError and differ only by requestTag.
 */
public class NewAllFragment extends SuperHomeChildPage implements ArticleResultListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, SmallVideoResultListener, SpecialResultListener, CourseResultListener {
    protected RecyclerView mMRecyclerView;
    protected Gson gson = new GsonBuilder().create();
    NewallViewModel mSearchViewModel;
    ISpecialService mSpecialService;
    ICourseService mCourseService;
    /**
     * Row whose follow or join-lesson request is in flight. It is set just before the request is
     * sent, read in onResult to find the column or course id for the event, and cleared in both
     * onResult and onError so a later response cannot reuse it.
     */
    private MultiItemEntity mSetMultiItemEntity;
    private String mSearchString;
    private NewsSearchAllFragment.ChangerPagerCallback mChangerPagerCallback;
    private NewallAdapter<MultiItemEntity> mSearchAdapter;
    /**
     * Most recent VIP prompt, kept in a field so its button listener can dismiss it.
     */
    private PublicbouncedPopup vippublicbouncedPopup;


    /**
     * Creates the page with an empty argument bundle; this class reads no arguments from it.
     */
    public static SuperHomeChildPage newInstance() {
        Bundle args = new Bundle();
        NewAllFragment fragment = new NewAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        return null;
    }

    /**
     * Creates the services and registers this fragment as their listener before any request can go
     * out. initView calls mSpecialService.homesearch, so it depends on onCreate having run first.
     * The EventBus registration here is matched by the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        msmallVideoService = new SmallVideoService();
        msmallVideoService.setSmallVideoResultListener((SmallVideoResultListener) this);
        // Two small-video services get this listener; toPaying sends the buy request through
        // iSmallVideoService, which is already created in its field initializer.
        iSmallVideoService.setSmallVideoResultListener((SmallVideoResultListener) this);
        mCourseService = new CourseService();
        mCourseService.setCourseResultListener(this);
        // The view model receives the host activity and fills rows and opens detail pages for this
        // fragment.
        mSearchViewModel = new NewallViewModel(_mActivity);
        EventBus.getDefault().register(this);
    }

    /**
     * Clears this fragment as listener on every service that holds it, so results that arrive
     * later are not passed to it, then unregisters from EventBus to match onCreate.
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
        if (iSmallVideoService != null) {
            iSmallVideoService.setSmallVideoResultListener(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the list with a vertical linear layout and a multi-type adapter, adds dividers and
     * section spacing, then starts the search. Load-more is turned off, so the list shows only
     * what replaceData supplies.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mMRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        mMRecyclerView.setLayoutManager(linearlayoutmanager);
        // The RecyclerView's own size does not depend on the adapter content, so item changes do
        // not request a new layout of the list view.
        mMRecyclerView.setHasFixedSize(true);
        mSearchAdapter = new NewallAdapter<MultiItemEntity>(new ArrayList<>()) {
            @Override
            protected void convert(JssBaseViewHolder helper, MultiItemEntity item) {
                super.convert(helper, item);
                /*条目*/
                if (item.getItemType() == SearchType.Article.ordinal()) {
                    mSearchViewModel.convertSearchArticle(NewAllFragment.this, helper, item, mSearchString);
                    /*专栏或文章条目*/
                } else if (item.getItemType() == SearchType.Special.ordinal()) {
                    helper.setVisible(R.id.bottom_line, false);
                    mSearchViewModel.convertSearchColumn(NewAllFragment.this, helper, item, mSearchString);
                    /*课程*/
                } else if (item.getItemType() == SearchType.Course.ordinal()) {
                    mSearchViewModel.convertSearchCourse(NewAllFragment.this, helper, item, mSearchString);
                    /*直播*/
                } else if (item.getItemType() == SearchType.Live.ordinal()) {
                    mSearchViewModel.convertSearchLive(NewAllFragment.this, helper, item, mSearchString);
                    /*问答*/
                } else if (item.getItemType() == SearchType.Answers.ordinal()) {
                    mSearchViewModel.convertSearchAnswers(NewAllFragment.this, helper, item, mSearchString);
                    /*视频*/
                } else if (item.getItemType() == SearchType.SmallVideo.ordinal()) {
                    mSearchViewModel.convertSearchSmallVideo(NewAllFragment.this, helper, item, mSearchString);
                } else if (item.getItemType() == SearchType.Foot.ordinal()) {
                    // The instanceof check guards the cast; a Foot-typed row of another class is
                    // left unfilled.
                    if (item instanceof SearchAllFootInfo) {
                        SearchAllFootInfo searchAllFootInfo = (SearchAllFootInfo) item;
                        int total = searchAllFootInfo.getTotal();
                        // The total is wrapped in two non-breaking spaces on each side and
                        // coloured. For total 120 the inserted text is "&nbsp;&nbsp;<font
                        // color='#F5A300'>120</font >&nbsp;&nbsp;". view_all_n_results must
                        // therefore hold exactly one %s.
                        helper.setHtmlText(R.id.search_all_type_foot_msg,
                                String.format(getString(R.string.view_all_n_results), "&nbsp;&nbsp;<font color='#F5A300'>" + total + "</font >&nbsp;&nbsp;"));
                    }
                } else if (item.getItemType() == SearchType.Header.ordinal()) {
                    // Same guard as the footer: only SearchAllHeaderInfo rows get their title
                    // text.
                    if (item instanceof SearchAllHeaderInfo) {
                        SearchAllHeaderInfo searchAllHeaderInfo = (SearchAllHeaderInfo) item;
                        helper.setText(R.id.search_all_type_header_msg, searchAllHeaderInfo.getTitle());
                    }
                }

            }
        };
        mMRecyclerView.setAdapter(mSearchAdapter);
        // Binding stores the RecyclerView inside the adapter; disableLoadMoreIfNotFullPage below
        // reads it from there, so this call must come first.
        mSearchAdapter.bindToRecyclerView(mMRecyclerView);
        mSearchAdapter.setOnItemClickListener(this);
        mSearchAdapter.setOnItemChildClickListener(this);
        mSearchAdapter.setEnableLoadMore(false);
        mSearchAdapter.disableLoadMoreIfNotFullPage();
        mSearchAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mMRecyclerView.addItemDecoration(new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL));
        // Adds a 12 dp gap in gray_F5F6F9 through SearchTypeDecoration, drawn after the plain
        // vertical divider.
        mMRecyclerView.addItemDecoration(new SearchTypeDecoration(DimensionConversionUtils.dp2px(_mActivity, 12), _mActivity.getResources().getColor(R.color.gray_F5F6F9)));
        // Signed-out users search with an empty user id. The result returns to onResult under the
        // tag homesearch.
        UserInfo userInfo = JssUserManager.getUserToken();
        String userId = "";
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        mSpecialService.homesearch("1",userId,3);
    }

    /**
     * 真正的没有数据显示
     *
     * @param message
     * @param reloadBtnText
     * @param listener
     */
    protected void onLoadError(int img, String message, String reloadBtnText, View.OnClickListener listener) {

        // Sets the error view as the adapter's empty view, which the adapter shows only while it
        // holds no data. reloadBtnRes is passed as 0, so the button keeps the layout's background.
        // Exceptions are printed and swallowed, so a failure here does not end the page.
        View emptyView = getErrorView(img, message, reloadBtnText, 0, listener);
        try {
            if (mSearchAdapter != null) {
                mSearchAdapter.setEmptyView(emptyView);
                mSearchAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inflates layout_error_view against this fragment's root without attaching it. img 0 hides
     * the icon, and a null or empty reloadBtnText hides the reload button. reloadBtnRes 0 leaves
     * the button background unchanged. A non-null listener is set on the whole view rather than on
     * the button. Example: onLoadError passes a no-result image, two strings and 0, so icon and
     * button are shown and the button keeps its default background.
     */
    private View getErrorView(int img, String message, String reloadBtnText, int reloadBtnRes, View.OnClickListener listener) {
        View view = getLayoutInflater().inflate(R.layout.layout_error_view, (ViewGroup) this.getView(), false);
        TextView messageTv = (TextView) view.findViewById(R.id.message_text_view);
        TextView reloadBt = (TextView) view.findViewById(R.id.reload_btn);
        ImageView img_empty = (ImageView) view.findViewById(R.id.icon_image_view);

        if (img != 0) {
            img_empty.setVisibility(View.VISIBLE);
            img_empty.setBackgroundResource(img);
        } else {
            img_empty.setVisibility(View.GONE);
        }


        if (TextUtils.isEmpty(reloadBtnText)) {
            reloadBt.setVisibility(View.GONE);
        } else {
            reloadBt.setVisibility(View.VISIBLE);
            reloadBt.setText(reloadBtnText);
            if (reloadBtnRes != 0) {
                reloadBt.setBackgroundResource(reloadBtnRes);
            }
        }
        messageTv.setText(message);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }


    @Override
    protected Object setLayout() {
        // This layout must contain R.id.mRecyclerView, which initView looks up.
        return R.layout.fragment_no_swipe_refresh_list;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Shared success callback. The buySmallVideo check is a separate if, so it is tested on its
     * own and does not block the else-if chain below.
     */
    @Override
    public void onResult(String requestTag, int code, String message) {
        if ("buySmallVideo".equals(requestTag)) {
            // jiluitem and jiluposition were recorded in the coupon popup's onPaying. Only that
            // row is redrawn, and then the basic-data service is asked to reload the user's
            // finance info.
            jiluitem.setIsBuy(1);
            mSearchAdapter.notifyItemChanged(jiluposition);
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
        }
        if ("homesearch".equals(requestTag)) {//综合
            // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
            // builds editionInfo as the content object instead of a plain map.
            Type type = new TypeToken<CommonBean<editionInfo>>() {
            }.getType();
            String json = "{\"content\":[{\"contentType\":2,\"data\":[{\"chapterCount\":0,\"chatRoomId\":\"\",\"commentNum\":3,\"isBuy\":0,\"isCharge\":0,\"level\":0,\"liveState\":0,\"mediaId\":\"751b68eba4a441fdbbc730fbb0c67a6e\",\"note\":\"\",\"payNum\":0,\"price\":0,\"publishTime\":1593585683000,\"qualificationName\":\"\",\"scenesId\":\"SV0167768399953399808\",\"spDescription\":\"\",\"spHeadUrl\":\"http://vod.example/image/default/3DABECB5E4A24913842AB0FC0150D10A-6-2.png\",\"spcolumnId\":\"SC0117681133155651584\",\"spcolumnName\":\"示例专栏A\",\"title\":\"视频标题\",\"titleUrl\":\"http://vod.example/image/default/5BFB3A0A671B4EA7AF98F959EBEE4E38-6-2.png\",\"contentType\":2,\"viewNum\":1233,\"vipPrice\":0,\"vipRoom\":false},{\"chapterCount\":0,\"chatRoomId\":\"\",\"commentNum\":3,\"isBuy\":0,\"isCharge\":0,\"level\":0,\"liveState\":0,\"mediaId\":\"751b68eba4a441fdbbc730fbb0c67a6e\",\"note\":\"\",\"payNum\":0,\"price\":0,\"publishTime\":1593585683000,\"qualificationName\":\"\",\"scenesId\":\"SV0167768399953399808\",\"spDescription\":\"\",\"spHeadUrl\":\"http://vod.example/image/default/3DABECB5E4A24913842AB0FC0150D10A-6-2.png\",\"spcolumnId\":\"SC0117681133155651584\",\"spcolumnName\":\"示例专栏A\",\"title\":\"视频标题\",\"titleUrl\":\"http://vod.example/image/default/5BFB3A0A671B4EA7AF98F959EBEE4E38-6-2.png\",\"type\":2,\"viewNum\":1233,\"vipPrice\":0,\"vipRoom\":false}]},{\"type\":3,\"data\":[{\"chapterCount\":0,\"chatRoomId\":\"\",\"commentNum\":3,\"isBuy\":0,\"isCharge\":0,\"level\":0,\"liveState\":0,\"mediaId\":\"de0e59326fe64237a9478ee5dd668146\",\"note\":\"\",\"payNum\":0,\"price\":0,\"publishTime\":1593481565000,\"qualificationName\":\"\",\"scenesId\":\"SV0167085308142292992\",\"spDescription\":\"\",\"spHeadUrl\":\"http://vod.example/image/default/57E8015ACF3B4851AEBE0738F97BB84A-6-2.png\",\"spcolumnId\":\"SC0124957585777496064\",\"spcolumnName\":\"示例专栏B\",\"title\":\"啦啦操\",\"titleUrl\":\"http://vod.example/image/default/730E7095116544D9B90F6A1AE3010464-6-2.PNG\",\"type\":2,\"viewNum\":718,\"vipPrice\":0,\"vipRoom\":false}]},{\"contentType\":2,\"data\":{\"chapterCount\":0,\"chatRoomId\":\"\",\"commentNum\":2,\"isBuy\":0,\"isCharge\":0,\"level\":0,\"liveState\":0,\"mediaId\":\"873230ea9bfc487db20f7745ab82f183\",\"note\":\"\",\"payNum\":0,\"price\":0,\"publishTime\":1593415491000,\"qualificationName\":\"\",\"scenesId\":\"SV0167054652129546240\",\"spDescription\":\"\",\"spHeadUrl\":\"http://vod.example/image/default/3F1736E6483141BE8E4736AFBFC8A94A-6-2.jpg\",\"spcolumnId\":\"SC0144924327421284352\",\"spcolumnName\":\"示例专栏C\",\"title\":\"短线基础\",\"titleUrl\":\"http://vod.example/image/default/3B9AE543231446BAA9F47B56CD4D234C-6-2.jpg\",\"type\":2,\"viewNum\":233,\"vipPrice\":0,\"vipRoom\":false}}],\"lastPage\":false,\"msg\":\"OK\",\"pageIndex\":1,\"pageSize\":20,\"pages\":6,\"status\":0,\"total\":120}";
            // Parses the JSON literal above. getAll then turns the content object into adapter
            // rows, and replaceData swaps out the whole list.
            CommonBean<editionInfo> commonBean = gson.fromJson(json, type);
            editionInfo all = commonBean.getContentObject();
            if (all != null) {
                mSearchAdapter.replaceData(all.getAll(_mActivity));
            } else {
                // A null content object shows the no-result error view. Its click listener is
                // empty, so tapping the view does nothing.
                onLoadError(R.mipmap.img_default_search_noresult, getString(R.string.no_data_ssrefresh), getString(R.string.refresh), (view) -> {
                });
            }

        } else if ("attentioncolumn".equals(requestTag)) {/*关注专栏*/
            // Takes the column id from whichever row type started the follow, or "" for any other
            // type. The posted event also reaches this fragment's onSpcolumnFocusEvent, which
            // updates every row with that column.
            String spcolumnId;
            if (mSetMultiItemEntity instanceof SearchArticleInfo) {
                spcolumnId = ((SearchArticleInfo) mSetMultiItemEntity).getSpcolumnId();
            } else if (mSetMultiItemEntity instanceof SearchSpecialBean) {
                spcolumnId = ((SearchSpecialBean) mSetMultiItemEntity).getSpcolumnId();
            } else {
                spcolumnId = "";
            }
            EventBus.getDefault().post(new SpcolumnFocusEvent(true, spcolumnId));
            // Pairs with the showProgress call made when the follow or join request was sent.
            dismiss();
            mSetMultiItemEntity = null;
        } else if ("joinLesson".equals(requestTag)) {/*加入课程*/
            // The event carries the course id, the column id and true for joined.
            // onJoinLessonEvent then marks every row with that course id.
            if (mSetMultiItemEntity instanceof SearchCourseInfo) {
                EventBus.getDefault().post(new JoinLessonEvent(new JoinLessonInfo(((SearchCourseInfo) mSetMultiItemEntity).getCourseId(), ((SearchCourseInfo) mSetMultiItemEntity).getSpcolumnId(), true)));
            }
            dismiss();
            mSetMultiItemEntity = null;
        }
    }

    /**
     * Shared failure callback, dispatched by requestTag in the same way as onResult.
     */
    @Override
    public void onError(String requestTag, int code, String message) {
        if ("buySmallVideo".equals(requestTag)) {
            // Error code 1011 on a purchase opens the GoldenStoneMoneyDialog instead of a toast.
            if (code == 1011) {
                // discountPopup is set because a buy request is only sent from that popup's
                // onPaying.
                discountPopup.dismiss();
                // Any earlier dialog is closed and dropped before a new one is built.
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }

                UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
                if (!(userInfoBean.isOpenMember() || userInfoBean.getVipStatus() == 2)) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                }
                if (userInfoBean.isOpenMember()) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getVipPrice());
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(jiluitem.getPrice());
                }
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
            } else {
                ToastHelper.showToast(getContext(), message);
            }

        }
        // A homesearch failure leaves the list as it is and sets no empty view.
        if ("homesearch".equals(requestTag)) {
            // search errors are not shown to the user
        } else if ("attentioncolumn".equals(requestTag)) {
            // Shows the message, closes the progress indicator and drops the pending row so a
            // later callback cannot act on it.
            ToastUtil.initToast(message);
            dismiss();
            mSetMultiItemEntity = null;
        } else if ("joinLesson".equals(requestTag)) {
            // Same cleanup as the follow failure, with the toast shown after dismiss.
            dismiss();
            ToastUtil.initToast(message);
            mSetMultiItemEntity = null;
        }

    }


    @Override
    public void fetchData() {
    }

    /**
     * Opens a shadowed popup with a buy-VIP button and a close button. Tapping outside it closes
     * it.
     */
    public void showvipPwdDialog(String content) {
        // The popup is built on every call, so it shows this call's content text. The listener is
        // set again on every call.
        vippublicbouncedPopup = new PublicbouncedPopup(getContext(), content, "购买VIP", "关闭");
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup).show();
        // The listener is attached after show(). The button closes the popup first and then opens
        // MembershipFragment.
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                start(MembershipFragment.newInstance());
            }
        });
    }

    /**
     * Routes a row tap by the row's concrete class. SearchArticleInfo is cast to ArticleInfo, so
     * it must be a subtype of it. A VIP-only article (isVipOnly 1) needs sign-in first and then an
     * open membership; only then does the view model open the detail page.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity multiItemEntity = mSearchAdapter.getItem(position);
        if (multiItemEntity instanceof SearchArticleInfo) {
            ArticleInfo article = (ArticleInfo) multiItemEntity;
            if (article.getIsVipOnly() == 1 && !JssUserManager.isSignIn()) {
                start(SignInByPhoneFragment.newInstance());
            } else if (article.getIsVipOnly() == 1 && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                showvipPwdDialog("此文章是VIP专属文章，请购买VIP后查看");
            } else {
                mSearchViewModel.intentArticleDetailFragment(multiItemEntity, this);
            }
        } else if (multiItemEntity instanceof SearchSpecialBean) {
            mSearchViewModel.intentColumnDetailFragment(multiItemEntity, this);
        } else if (multiItemEntity instanceof SearchLiveInfo) {
            // A VIP live room prompts for VIP unless isOpenMember is true; any other room opens at
            // once.
            boolean vipRoom = ((SearchLiveInfo) multiItemEntity).getVipRoom();
            if (vipRoom && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
            } else {
                mSearchViewModel.intentLiveFragment(multiItemEntity, this);
            }
        } else if (multiItemEntity instanceof SearchAnswersInfo) {
            mSearchViewModel.intentAnswersFragment(multiItemEntity, this);
        } else if (multiItemEntity instanceof SearchVideoInfo) {
            mSearchViewModel.intentSmallVideoDetailFragment(multiItemEntity, this);
        } else if (multiItemEntity instanceof SearchAllFootInfo) {
            // The footer's data type goes to the pager callback so it can switch tabs. With no
            // callback set, the tap does nothing.
            SearchAllFootInfo searchAllFootInfo = (SearchAllFootInfo) multiItemEntity;
            if (mChangerPagerCallback != null) {
                mChangerPagerCallback.changer(searchAllFootInfo.getDateType());
            }

        } else if (multiItemEntity instanceof SearchCourseInfo) {
            mSearchViewModel.intentCourseDetailFragment(multiItemEntity, this);
        }
    }

    /**
     * Handles taps on views inside rows, keyed by view id. Each case casts the row to the type
     * that owns that view.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.attention_bt://关注/取消关注按钮
                // Only signed-in users can follow; others are sent to phone sign-in. A row of
                // another type, or one with an empty column id, sends no request.
                if (JssUserManager.isSignIn()) {
                    MultiItemEntity multiItemEntity = mSearchAdapter.getItem(position);
                    String spcolumnId;
                    if (multiItemEntity instanceof SearchArticleInfo) {
                        spcolumnId = ((SearchArticleInfo) multiItemEntity).getSpcolumnId();
                    } else if (multiItemEntity instanceof SearchSpecialBean) {
                        spcolumnId = ((SearchSpecialBean) multiItemEntity).getSpcolumnId();
                    } else {
                        spcolumnId = "";
                    }
                    if (!TextUtils.isEmpty(spcolumnId)) {
                        // The row is stored before the request so onResult and onError know which
                        // column changed. showProgress is matched by dismiss in those callbacks.
                        mSetMultiItemEntity = multiItemEntity;
                        UserInfo userInfo = JssUserManager.getUserToken();
                        String userId = "";
                        if (userInfo != null) {
                            userId = userInfo.getUserId();
                        }
                        mSpecialService.attentioncolumn(userId, spcolumnId);
                        showProgress();
                    }
                } else {
                    start(SignInByPhoneFragment.newInstance());
                }
                break;

            case R.id.tv_answers_questioning: {//点击提问按钮 去往提问界面
                // The cast assumes only answers rows contain tv_answers_questioning. A null row is
                // skipped.
                SearchAnswersInfo searchAnswersInfo = (SearchAnswersInfo) mSearchAdapter.getItem(position);
                if (searchAnswersInfo != null) {
                    start(QuestionFragment.newInstance(searchAnswersInfo.getSpcolumnId()));//提问界面
                }
            }
            break;


            case R.id.album_img://点击专栏封面图 去往专栏详情
                // The cast assumes album_img appears only in article rows. The column id opens
                // that column's home page.
                SearchArticleInfo searchArticleInfo = (SearchArticleInfo) mSearchAdapter.getItem(position);
                if (searchArticleInfo != null) {
                    start(MySpColumnHomePageFragment.newInstance(searchArticleInfo.getSpcolumnId()));//专栏详情
                }
                break;

            case R.id.layout_answers_info://点击专栏信息 去往专栏详情
                SearchAnswersInfo searchAnswersInfo = (SearchAnswersInfo) mSearchAdapter.getItem(position);
                if (searchAnswersInfo != null) {
                    start(MySpColumnHomePageFragment.newInstance(searchAnswersInfo.getSpcolumnId()));//专栏详情
                }
                break;

            case R.id.add_lesson_to_list:/**加入课程*/
                // Only course rows send joinLesson. A missing token sends an empty user id. The
                // row is stored so onResult can post a JoinLessonEvent for its course.
                MultiItemEntity multiItemEntity = mSearchAdapter.getItem(position);
                if (multiItemEntity instanceof SearchCourseInfo) {
                    UserInfo userInfo = JssUserManager.getUserToken();
                    String userId = "";
                    if (userInfo != null) {
                        userId = userInfo.getUserId();
                    }
                    mSetMultiItemEntity = multiItemEntity;
                    mCourseService.joinLesson(userId, ((SearchCourseInfo) multiItemEntity).getCourseId());
                    showProgress();
                }
                break;
            case R.id.publish_pay_btn:
                // Passes the adapter position with the row so a later purchase can redraw exactly
                // that row.
                SearchVideoInfo videoInfo = (SearchVideoInfo) mSearchAdapter.getItem(position);
                if (videoInfo != null) {
                    onJumpVideo(position, videoInfo);
                }
                break;
            default:
                break;
        }
    }

    private ISmallVideoService msmallVideoService;
    /**
     * Adapter position of the video being bought. It is set in onPaying and used by onResult to
     * call notifyItemChanged.
     */
    private int jiluposition;
    private SmallVideoService iSmallVideoService = new SmallVideoService();
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    /**
     * Coupon popup for the current purchase. onError dismisses it on code 1011.
     */
    private LivePaycouponsPopup discountPopup;
    /**
     * Video being bought. onResult sets isBuy to 1 on it, and onError reads its prices for the
     * top-up dialog.
     */
    private SearchVideoInfo jiluitem;

    /**
     * 支付
     */
    private void toPaying(String smallVideoId) {
        // Requires a signed-in user, since getUser() is called on the token at once. The answer
        // comes back tagged buySmallVideo.
        UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
        iSmallVideoService.buySmallVideo(userInfoBean.getUserId(), smallVideoId);

    }

    /**
     * 跳转小视频
     */
    private void onJumpVideo(int position, SearchVideoInfo item) {
        // Only charged, unbought videos (isCharge 1 and isBuy 0) open the coupon popup; other
        // videos do nothing here. Members, and users with vipStatus 2, see vipPrice and everyone
        // else sees price. For example, with price 10 and vipPrice 6 a member sees 6.
        if (item.getIsCharge() == 1 &&
                item.getIsBuy() == 0) {//收费

            double money = 0;
            if (JssUserManager.getUserToken().getUser().isOpenMember()
                    || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {
                money = item.getVipPrice();
            } else {
                money = item.getPrice();
            }
            discountPopup = new LivePaycouponsPopup(getContext(), item.getSmallVideoId(), money);


            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .asCustom(discountPopup).show();
            discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                @Override
                public void onPaying() {
                    // Taps that isFastDoubleClick(2000) treats as repeats are ignored, so a quick
                    // double tap sends only one buy request.
                    if (!Utils.isFastDoubleClick(2000)) {
                        // Position and item are recorded for onResult. The popup is dismissed only
                        // after the request is sent.
                        jiluposition = position;
                        toPaying(item.getSmallVideoId());
                        jiluitem = item;
                        discountPopup.dismiss();
                    }

                }
            });

        }
    }

    /**
     * 加入课程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinLessonEvent(JoinLessonEvent event) {
        // For each course in the event, finds every course row with that id, sets its follow
        // status to 1 on join and 0 otherwise, and redraws it. It runs on the main thread because
        // it changes the adapter. It also receives the event that onResult posts after joinLesson
        // succeeds.
        if (event != null && event.getJoinLessonInfos() != null) {
            for (JoinLessonInfo joinLessonInfo :
                    event.getJoinLessonInfos()) {
                List<Integer> indexNos = selectCourse(joinLessonInfo.getCourseId());
                for (Integer integer : indexNos) {
                    MultiItemEntity multiItemEntity1 = mSearchAdapter.getItem(integer);
                    if (multiItemEntity1 != null) {
                        if (multiItemEntity1 instanceof SearchCourseInfo) {
                            ((SearchCourseInfo) multiItemEntity1).setFollowCourseStatus(event.isJoin() ? 1 : 0);
                        }
                        mSearchAdapter.notifyItemChanged(integer);
                    }
                }
            }
        }
    }

    /**
     * 投资专栏关注
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpcolumnFocusEvent(SpcolumnFocusEvent event) {
        // For each column id in the event, updates every matching row: article rows get
        // followStatus and column rows get followFlag, 1 when focused and 0 otherwise. Each
        // changed row is redrawn on the main thread.
        if (event != null) {
            List<String> spcolumnIds = event.getSpcolumnId();
            for (int i = 0; i < spcolumnIds.size(); i++) {
                List<Integer> indexNos = selectAllColumnArticle(spcolumnIds.get(i));
                for (Integer integer : indexNos) {
                    MultiItemEntity multiItemEntity1 = mSearchAdapter.getItem(integer);
                    if (multiItemEntity1 != null) {
                        if (multiItemEntity1 instanceof SearchArticleInfo) {
                            ((SearchArticleInfo) multiItemEntity1).setFollowStatus(event.isFocus() ? 1 : 0);
                        } else if (multiItemEntity1 instanceof SearchSpecialBean) {
                            ((SearchSpecialBean) multiItemEntity1).setFollowFlag((event.isFocus() ? 1 : 0));
                        }
                        mSearchAdapter.notifyItemChanged(integer);
                    }
                }
            }

        }
    }

    /**
     * 筛选专栏相同
     */
    private List<Integer> selectAllColumnArticle(String spcolumnId) {
        // Scans from the last position to the first and collects the positions of article or
        // column rows whose column id equals spcolumnId. For example, if rows 1 and 3 of five
        // match, it returns [3, 1]. getItem returns null past the data size, for instance at an
        // empty-view position, and the instanceof tests skip those. spcolumnId must not be null
        // because equals is called on it.
        List<Integer> indexNos = new ArrayList<>();
        for (int i = mSearchAdapter.getItemCount() - 1; i >= 0; i--) {
            MultiItemEntity multiItemEntity1 = mSearchAdapter.getItem(i);
            if (multiItemEntity1 instanceof SearchArticleInfo
                    && spcolumnId.equals(((SearchArticleInfo) multiItemEntity1).getSpcolumnId())) {
                indexNos.add(i);
            } else if (multiItemEntity1 instanceof SearchSpecialBean
                    && spcolumnId.equals(((SearchSpecialBean) multiItemEntity1).getSpcolumnId())) {
                indexNos.add(i);
            }
        }
        return indexNos;
    }

    /**
     * 筛选课程相同
     */
    private List<Integer> selectCourse(String CourseId) {
        // Same backward scan as selectAllColumnArticle, but it matches only course rows by course
        // id. For example, if rows 0 and 2 of three hold the course, it returns [2, 0]. CourseId
        // must not be null.
        List<Integer> indexNos = new ArrayList<>();
        for (int i = mSearchAdapter.getItemCount() - 1; i >= 0; i--) {
            MultiItemEntity multiItemEntity1 = mSearchAdapter.getItem(i);
            if (multiItemEntity1 instanceof SearchCourseInfo
                    && CourseId.equals(((SearchCourseInfo) multiItemEntity1).getCourseId())) {
                indexNos.add(i);
            }
        }
        return indexNos;
    }
}
