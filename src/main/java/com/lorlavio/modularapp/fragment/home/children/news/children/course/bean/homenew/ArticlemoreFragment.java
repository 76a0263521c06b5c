/*
 * Shows a paged list of articles: either article search results or stock news, chosen by the
 * isStock argument together with a market code. onCreate wires up a SpecialService whose replies
 * come back through onResult and onError, keyed by request name, and registers with EventBus;
 * onDestroy undoes both. List loads go through refreshDataList, and startSearch resets the page
 * and clears rows first. Tapping a follow button keeps the row in mSetAttention until the follow
 * reply arrives. An SpcolumnFocusEvent is then posted, and onSpcolumnFocusEvent uses it to update
 * the follow status of every row of that column.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleInfo;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SearchArticleInfo;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticlemoreFragment extends JssSimpleListFragment<SearchArticleInfo> implements SpecialResultListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Argument key under which the market code is stored; onCreate reads it back.
     */
    public static final String TAG_DATA = "marketCode";
    /**
     * Argument key for the stock flag; a missing key reads as false, which selects the article
     * search path.
     */
    public static final String TAG_STOCK = "isStock";

    /**
     * Created in onCreate; every list and follow request goes through it, and its replies reach
     * this fragment as listener.
     */
    private ISpecialService mSpecialService;

    /**
     * Search text sent with the article search; startSearch replaces it, and the stock request
     * never uses it.
     */
    private String mSearchString = "";
    /**
     * Becomes null when the fragment was built with the no-argument newInstance, because
     * Bundle.getString returns null for a missing key; initView then adds no header.
     */
    private String marketCode = "";
    /**
     * Boxed flag taken from the arguments; true switches requests to requestStockInfoList and rows
     * to the stock display.
     */
    private Boolean isStock = false;


    /**
     * Built on the first VIP prompt and reused afterwards, so later prompts keep the first title.
     */
    private PublicbouncedPopup vippublicbouncedPopup;


    /**
     * 关注专栏的对象
     */
    private SearchArticleInfo mSetAttention;

    /**
     * Arguments are empty, so after onCreate marketCode is null and isStock is false.
     */
    public static ArticlemoreFragment newInstance() {
        Bundle args = new Bundle();
        ArticlemoreFragment fragment = new ArticlemoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Packs the market code and stock flag read later in onCreate and initView; isStock is unboxed
     * by putBoolean, so it must not be null.
     */
    public static ArticlemoreFragment newInstance(String marketCode,Boolean isStock) {
        Bundle args = new Bundle();
        args.putString(TAG_DATA, marketCode);
        args.putBoolean(TAG_STOCK, isStock);
        ArticlemoreFragment fragment = new ArticlemoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Arguments are read before the first request so that it carries the market code. When no
     * token is stored, the user id falls back to an empty string.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        // Paired with the unregister in onDestroy; without it onSpcolumnFocusEvent would receive
        // nothing.
        EventBus.getDefault().register(this);


        //开始网络请求
        String user_id = "";
        UserInfo userToken = JssUserManager.getUserToken();
        if (userToken != null) {
            user_id = userToken.getUserId();
        }

        Bundle dataBundle = getArguments();
        if (dataBundle != null) {
            marketCode = dataBundle.getString(TAG_DATA);
            isStock = dataBundle.getBoolean(TAG_STOCK);
        }

        // Only article mode issues a request here, with an empty search string, page size 20 and
        // the current page index; in the shown code stock mode is loaded only through
        // refreshDataList.
        if (!isStock){
            mSpecialService.viewpointsearch("", user_id, 20, pageIndex, marketCode);
        }

    }

    @Override
    public int getItemLayout() {
        return R.layout.recycler_item_handpick;
    }

    /**
     * Hides the cover card when the title image URL is empty. Stock rows show the publish time as
     * given and hide the comment and read counters.
     */
    @Override
    public void convertItem(JssBaseViewHolder holder, SearchArticleInfo item) {
        holder.setText(R.id.tv_article_title, item.getArticleTitle());
        holder.setText(R.id.tv_article_content, item.getArticleAbstracts());
        if (TextUtils.isEmpty(item.getTitleUrl())) {
            holder.setVisible(R.id.cv_article_layout, false);
        } else {
            holder.setVisible(R.id.cv_article_layout, true);
            holder.setImageNetUrl(this, R.id.iv_article_img, item.getTitleUrl(), R.mipmap.ic_default_article_cover);
        }

        holder.setCircleCropImageNetUrl(this, R.id.iv_column_head, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        holder.setText(R.id.tv_column_name, item.getSpcolumnName());
        holder.setText(R.id.tv_article_comment, String.valueOf(item.getCommentCount()));
        holder.setText(R.id.tv_article_read, String.valueOf(item.getArticleCount()));

        if (isStock){
            holder.setText(R.id.tv_article_time, item.getPublishTime());
            holder.setVisible(R.id.tv_article_comment, false);
            holder.setVisible(R.id.tv_article_read, false);
        }else {
            // createDate is turned into text with String.valueOf, so that text must follow the
            // yyyy-MM-dd HH:mm pattern; the row then reads " · ", the label from todayOrYesterday,
            // a space and the HH:mm part.
            Date formatDate = DateUtils.parseDate(String.valueOf(item.getCreateDate()), "yyyy-MM-dd HH:mm");
            String time = DateUtils.formatDate(formatDate, "HH:mm");
            String type = DateUtils.todayOrYesterday(formatDate);
            holder.setText(R.id.tv_article_time, " · "+type+ " " +time);
        }



    }

    /**
     * The back button pops this fragment.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mAdapter.setOnItemChildClickListener(this);

        setInitialRefresh(false);
        Bundle dataBundle = getArguments();

        // With the no-argument newInstance, marketCode is null after onCreate, so no header or
        // toolbar is added.
        if (dataBundle != null && this.marketCode != null) {
            addHeader(R.layout.jss_common_header);
            // Read again from the arguments; a missing key gives false and the "文章" title.
            isStock = dataBundle.getBoolean(TAG_STOCK);
            CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);

            if (isStock){
                mToolBar.setCenterTitle("股票资讯");
            }else {
                mToolBar.setCenterTitle("文章");
            }
            mToolBar.setNavigationListener(v -> pop());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSpecialService != null) {
            mSpecialService.setSpecialResultListener(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * An anonymous TypeToken subclass keeps the full generic type
     * CommonBean<List<SearchArticleInfo>> at runtime, which Gson needs to parse a list reply.
     */
    @Override
    public Type getListType() {
        return new TypeToken<CommonBean<List<SearchArticleInfo>>>() {
        }.getType();
    }

    /**
     * Goes through refreshDataList, so it takes the same stock-or-search branch as startSearch.
     */
    @Override
    protected void netRequest() {
        refreshDataList(RefreshDirection.New);
    }

    /**
     * Replies are routed by request name, and both list requests hand the body to parseDate. The
     * follow reply closes the progress shown in onItemChildClick and clears mSetAttention.
     */
    @Override
    public void onResult(String requestUrl, int errorCode, String result) {
        if ("viewpointsearch".equals(requestUrl)) {
            parseDate(result);

        } else if ("requestStockInfoList".equals(requestUrl)){
            parseDate(result);
        }else if ("attentioncolumn".equals(requestUrl)) {
            // The event reaches every registered subscriber, including this fragment's
            // onSpcolumnFocusEvent, which marks every row of that column as followed.
            EventBus.getDefault().post(new SpcolumnFocusEvent(true, mSetAttention.getSpcolumnId()));
            dismiss();
            mSetAttention = null;
        }
    }

    /**
     * For article search, a non-empty message is treated as "no data" and shown with no image and
     * no button text, while an empty message shows the network error view. Stock list errors
     * always show the network view. Every retry calls fetchData, and follow errors toast the
     * message, close the progress and forget the row.
     */
    @Override
    public void onError(String requestUrl, int errorCode, String message) {
        if ("viewpointsearch".equals(requestUrl)) {
            if (!TextUtils.isEmpty(message)) {
                onLoadError(0, "暂无数据", "", v -> {
                    fetchData();
                });
            } else {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), v -> {
                    fetchData();
                });
            }
        } else if ("requestStockInfoList".equals(requestUrl)){
            onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), v -> {
                fetchData();
            });

        }else if ("attentioncolumn".equals(requestUrl)) {
            ToastUtil.initToast(message);
            dismiss();
            mSetAttention = null;
        }
    }



    /**
     * Builds the user id the same way as onCreate, then sends one request for 20 rows at the
     * current pageIndex. Stock mode passes marketCode first and leaves out mSearchString.
     */
    private void refreshDataList(RefreshDirection refreshDirection) {
        //网络请求：股票资讯或文章搜索
        String user_id = "";
        UserInfo userToken = JssUserManager.getUserToken();
        if (userToken != null) {
            user_id = userToken.getUserId();
        }
        if (isStock){
            mSpecialService.requestStockInfoList(marketCode, user_id, 20, pageIndex);
        }else {
            mSpecialService.viewpointsearch(mSearchString, user_id, 20, pageIndex, marketCode);
        }

    }

    //VIP 专属提示弹窗
    public void showvipPwdDialog(String title) {
        // The title argument only takes effect when the popup is first built. The listener is set
        // again on every call; its button closes the popup and opens the membership page.
        if (vippublicbouncedPopup == null) {
            vippublicbouncedPopup = new PublicbouncedPopup(getContext(), title, "关闭", "购买VIP");
        }
        new XPopup.Builder(this.getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {

            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                start(MembershipFragment.newInstance());
            }
        });
    }




    /**
     * For VIP-only rows (isVipOnly == 1), signed-out users go to phone sign-in, and signed-in
     * users without membership get the VIP prompt. The sign-in check comes first because the
     * second test reads the user through the stored token. All other rows open
     * ArticleDetailActivity with the row's news id.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        ArticleInfo item = mAdapter.getItem(position);
        if (item.getIsVipOnly() == 1 && !JssUserManager.isSignIn()) {
            //登录界面
            start(SignInByPhoneFragment.newInstance());
            return;
        }
        if (item.getIsVipOnly() == 1 && !JssUserManager.getUserToken().getUser().isOpenMember()) {
            //会员界面
            String title = "此文章是VIP专属文章，请购买VIP后查看";
            showvipPwdDialog(title);
            return;
        }

        item.setArticleId(item.getArticleId());
        item.setSpcolumnId(item.getSpcolumnId());
        item.setIsCharge(item.getIsCharge());
        ArticleInfo mArticleInfo = item;
        ArticleDetailActivity.entry(getContext(), mArticleInfo.getNewsId(), true);
    }


    /**
     * Only the follow button acts, and missing rows or rows already followed (followStatus 1) are
     * ignored. The row is kept in mSetAttention so onResult can post its column id, and the
     * progress shown here is dismissed in onResult or onError.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.attention_bt) {
            SearchArticleInfo item = mAdapter.getItem(position);
            if (item == null || item.getFollowStatus() == 1) {
                return;
            }
            mSetAttention = item;
            String user_id = "";
            UserInfo userToken = JssUserManager.getUserToken();
            if (userToken != null) {
                user_id = userToken.getUserId();
            }
            mSpecialService.attentioncolumn(user_id, item.getSpcolumnId());
            showProgress();
        }
    }

    /**
     * Goes back to page 1 and clears the rows before requesting, so results for a new query or
     * market code are not mixed with older pages.
     */
    public void startSearch(String item, String marketCode) {
        mSearchString = item;
        this.marketCode = marketCode;
        pageIndex = 1;
        mAdapter.clears();
        refreshDataList(RefreshDirection.New);
    }


    /**
     * Runs on the main thread because it touches the adapter. For each column id in the event,
     * every row of that column gets followStatus 1 when focused and 0 otherwise, and each changed
     * row is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpcolumnFocusEvent(SpcolumnFocusEvent event) {
        if (event != null) {
            List<String> spcolumnId = event.getSpcolumnId();
            for (int i = 0; i < spcolumnId.size(); i++) {
                for (Integer position : selectAllColumnArticle(spcolumnId.get(i))) {
                    ArticleInfo item = mAdapter.getItem(position);
                    if (item == null) {
                        continue;
                    }
                    item.setFollowStatus(event.isFocus() ? 1 : 0);
                    mAdapter.notifyItemChanged(position);
                }
            }

        }
    }

    /**
     * Scans from the last row to the first, so positions come out in descending order, and rows
     * with a null item are skipped. For example, column ids [x, y, x] searched for x give [2, 0].
     * The id must not be null since equals is called on it.
     */
    private List<Integer> selectAllColumnArticle(String id) {
        List<Integer> list = new ArrayList<>();
        int itemCount = mAdapter.getItemCount();
        for (int i = itemCount - 1; i >= 0; i--) {
            ArticleInfo item = mAdapter.getItem(i);
            if (item == null) {
                continue;
            }
            if (id.equals(item.getSpcolumnId())) {
                list.add(i);
            }
        }
        return list;
    }
}
