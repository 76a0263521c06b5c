/*
 * Shows a paged list of articles from columns the user follows, and lets the user stop following a
 * column from a per-row popup menu. onCreate wires two request services back to this fragment, and
 * their replies arrive in onResult or onError keyed by a request-tag string. Article replies fill
 * or extend the adapter, or fall back to a recommendation fragment when nothing is shown. An
 * unfollow reply posts a SpcolumnFocusEvent that this fragment also receives, which removes that
 * column's rows. mSetArticleInfo and currentPosition carry the row chosen in the menu over to the
 * later callback.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.attention;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.common.article.IArticleService;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.home.children.news.children.FindDeniedPermissions;
import com.lorlavio.modularapp.fragment.home.children.news.children.base.BaseNewsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.AuthorInfo;
import com.lorlavio.modularapp.fragment.home.children.news.children.recommend.RecommendColumnFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.share.SharePopupWindowMessage;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.CustomPopWindow;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main rows are ArticleInfo and header rows are AuthorInfo; both service listener interfaces route
 * their replies back to this instance.
 */
public class AttentionStandpointFragment  extends BaseNewsFragment<ArticleInfo, AuthorInfo> implements ArticleResultListener, SpecialResultListener {
    /**
     * Article whose menu was opened last; the unfollow reply reads its column id and then clears
     * it, as does an unfollow error.
     */
    private ArticleInfo mSetArticleInfo;
    private IArticleService mArticleService;//操作请求的接口
    private  ISpecialService mSpecialService;//专栏的操作请求接口
    private ImageView album_img;
    /**
     * Adapter position saved when a row's menu opens; an articleShield reply removes the row at
     * this position.
     */
    private int currentPosition;
    /**
     * Rebuilt on every showItemMenu call, so the menu's click listeners always dismiss the latest
     * popup.
     */
    private CustomPopWindow mCustomPopWindow;

    private IWXAPI wx_api;

    public static AttentionStandpointFragment newInstance() {
        Bundle args = new Bundle();
        AttentionStandpointFragment fragment = new AttentionStandpointFragment ();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        if (context!=null){
            return context.getString(R.string.standpoint);
        }else {
            return  App.getAppContext().getBaseContext().getString(R.string.standpoint);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are attached before any request can be sent, so no reply arrives without a
        // receiver.
        mArticleService=new ArticleService();
        mArticleService.setArticleResultListener(this);
        mSpecialService=new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        // Registered so that onSpcolumnFocusEvent also receives the events this fragment posts
        // itself; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setRecyclerLayoutManager(new LinearLayoutManager(_mActivity,LinearLayoutManager.VERTICAL,false));
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getHeaderRecyclerItemLayout() {
        return R.layout.news_pull_down_item;
    }


    @Override
    protected int getMainRecyclerItemLayout() {
        return R.layout.recycler_item_attention_handpick;
    }

    @Override
    protected void mainConvert(JssBaseViewHolder holder, ArticleInfo item) {
        holder.setCircleCropImageNetUrl(this,R.id.album_img,item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        holder.setText(R.id.academic_title,item.getQualificationName());
        // The column name is preferred; when it is empty, the column owner's user name is shown
        // instead.
        if (!CommonUtil.isEmpty(item.getSpcolumnName())){
            holder.setText(R.id.album_name,item.getSpcolumnName());
        }else {
            holder.setText(R.id.album_name,item.getSpcolumnUserName());
        }

        // Both badges show only when their status is exactly 1; any other value hides them.
        holder.setVisible(R.id.id_authentication,
                1 == item.getProfessionalStatus()
        );
        holder.setVisible(R.id.tv_column_profession, item.getQualificationStatus()==1);
        // These child ids are dispatched in onItemChildClick.
        holder.addOnClickListener(R.id.handpick_item_menu);
       holder.addOnClickListener(R.id.album_img);
        /*跳转到文章的页面*/
        holder.addOnClickListener(R.id.article_content);
        // Without a title URL the cover view is hidden; otherwise the URL is loaded with the
        // default cover as placeholder.
        if (TextUtils.isEmpty(item.getTitleUrl())){//如果TitleUrl是空的
            holder.setVisible(R.id.video_img,false);
        }else {
            holder.setVisible(R.id.video_img,true);
            holder.setImageNetUrl(this, R.id.video_img, item.getTitleUrl(), R.mipmap.ic_default_article_cover);
        }

        // The update time is parsed with the full pattern, then shown as the day word from
        // todayOrYesterday, the HH:mm time and the converted read count.
        Date date = DateUtils.parseDate(item.getUpdateDate(), "yyyy-MM-dd HH:mm:ss");
        String dateString = DateUtils.formatDate(date, "HH:mm");
        holder.setText(R.id.more_msg,DateUtils.todayOrYesterday(date)+" "+dateString+"  |  "+ StringUtils.numberOfConversion(item.getArticleCount())+getString(R.string.read));

        // The abstract view is hidden only for null; an empty string still leaves it visible.
        holder.setVisible(R.id.article_content,item.getArticleAbstracts()!=null);
        holder.setHtmlText(R.id.article_content,item.getArticleAbstracts());

        holder.setText(R.id.article_title,item.getArticleTitle());
        holder.setText(R.id.prompt,item.getArticleMarket()+" · "+item.getArticleType());
    }

    @Override
    protected void headerConvert(JssBaseViewHolder holder, AuthorInfo item) {
        holder.setCircleCropImageNetUrl(this,R.id.author_img,item.getAuthorImg());
        holder.setText(R.id.author_title,item.getAuthorName());
        holder.setViewVisible(R.id.is_profession_img,item.isAuthorIsProfession());
        holder.setViewVisible(R.id.is_card_img,item.isAuthorIsCard());
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setRecommendTitle(getString(R.string.recommend_opinion_columns));
        album_img = (ImageView) view.findViewById(R.id.album_img);
        // The app bar is hidden and pull-to-refresh enabled for this tab.
        mAppBarLayout.setVisibility(View.GONE);
        setSwipeRefreshLayoutEnabled(true);
        // The first request runs here only when isDeniedPermissions returns true; otherwise
        // initView sends nothing.
        if (FindDeniedPermissions.isDeniedPermissions(_mActivity)) {
         fetchData();

        }
    }

    @Override
    public void fetchData() {
        super.fetchData();
        refreshDataList(RefreshDirection.New);
    }

    /**
     * New always restarts at page 1 and Old asks for the next page. onError steps mPager back
     * after a failed load-more, so a retry asks for the same page again, and restores the counter
     * that a failed refresh replaced.
     */
    @Override
    protected void refreshDataList(RefreshDirection direction) {
        if (direction == RefreshDirection.New) {
            mPagerBeforeRefresh = mPager;
            mPager = 1;
        } else {
            mPager++;
        }
        // Without a logged-in token the request is still sent, with an empty user id.
        UserInfo userToken = JssUserManager.getUserToken();
        String userId="";
        if(userToken!=null) {
            userId = userToken.getUserId();
        }

        mArticleService.followArtcles(direction,userId,mPager,mRowIndex);

    }

    @Override
    public void onLoadMoreRequested() {
        refreshDataList(RefreshDirection.Old);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }


    /**
     * Raw JSON of the last followed-articles reply, stored by parseInquireallarticle.
     */
    private String data;
    @Override
    public void onResult(String mRequestTag, int flag, String msg) {
        Log.d("wxy","mRequestTag : "+mRequestTag);
        Log.d("wxy","onResult msg :"+msg);
        // Both directions share the same handling; the direction is taken back from the tag below.
        if (("followArtcles"+RefreshDirection.New).equals(mRequestTag)   || ("followArtcles"+RefreshDirection.Old).equals(mRequestTag)) {

            PageCommonBean<List<ArticleInfo>> inquireallarticle = parseInquireallarticle(msg);
            // A non-null page is merged first, and the state that follows is chosen from the
            // merged total.
            if (inquireallarticle.getContentObject() != null) {
                RefreshDirection refreshDirection = ("followArtcles" + RefreshDirection.New).equals(mRequestTag) ?
                        RefreshDirection.New : RefreshDirection.Old;
               replaceMainData(refreshDirection, inquireallarticle.getContentObject());
            // With no rows at all, the recommendation fragment replaces this list. For example,
            // page 3 returning an empty list while 40 rows are shown ends paging, and a non-empty
            // page only completes this load-more.
            if (getDataSize() == 0) {
                    showNoData();
                } else {
                 if (inquireallarticle.getContentObject().isEmpty()) {
                      onLoadEnd();
                     } else {
                         onLoadMoreComplete();
                     }
                }
            } else {
                // A null content object is a failure: with no rows, the recommendations are shown;
                // otherwise the page step is undone so the next load-more asks for the same page.
                if (getDataSize() == 0) {
                 showNoData();
                } else {
                  undoPageStep(("followArtcles"+RefreshDirection.Old).equals(mRequestTag));
                  onLoadMoreFail();
                }

            }

        } else if ("cancelattentioncolumn".equals(mRequestTag)){
            // This fragment is subscribed too, so the event also removes the unfollowed column's
            // rows from this list.
            EventBus.getDefault().post(new SpcolumnFocusEvent(false, mSetArticleInfo.getSpcolumnId()));
           dismiss();
           mSetArticleInfo=null;
        } else if ("articleShield".equals(mRequestTag)){
            // Uses the position saved when the menu opened.
            mMainAdapter.notifyItemRemoved(currentPosition);
            mMainAdapter.getData().remove(currentPosition);
            dismiss();
        }

    }

    @Override
    public void onError(String requestTag, int errCode, String errMsg) {

        Log.d("wxy","mRequestTag : "+requestTag+" -- state : "+errCode+" -- onError msg :"+errMsg);
        // Error handling mirrors onResult, keyed by the same tags.
        if (("followArtcles"+RefreshDirection.New).equals(requestTag)  || ("followArtcles"+RefreshDirection.Old).equals(requestTag)){

            // When rows are already shown, "data is null" means there are no further pages. Any
            // other error undoes the page increment, or restores the counter of a failed refresh.
            if (getDataSize()>0){
                if ("data is null".equals(errMsg)){
                    onLoadEnd();
                } else {
                    undoPageStep(("followArtcles"+RefreshDirection.Old).equals(requestTag));
                    onLoadMoreFail();
                }
            } else {
                if ("data is null".equals(errMsg)){
                    showNoData();
                } else {
                    //无网络
                    int image=(-200==errCode)?R.mipmap.img_default_no_network:0;
                    String tip=(-200==errCode)?getString(R.string.network_reloading):errMsg;
                    String buttonText=(-200==errCode)?getString(R.string.reload):"";

                    // Any exception thrown while building or showing the error view is only
                    // printed, and no error view appears.
                    try {
                        onLoadError(getErrorView(image, tip, buttonText, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fetchData();
                            }
                        }));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        } else if ("cancelattentioncolumn".equals(requestTag)){
            // A failed unfollow shows the server message, closes the menu and forgets the selected
            // article.
            ToastHelper.showToast(_mActivity, errMsg);
            dismiss();
            mSetArticleInfo=null;
        } else if ("articleShield".equals(requestTag)){
            ToastHelper.showToast(_mActivity, errMsg);
            dismiss();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.handpick_item_menu:        //更多按钮
                // Saved before the menu opens so a later articleShield reply removes the right
                // row.
                currentPosition = position;
                showItemMenu(view,mMainAdapter.getItem(position));
                break;
            case R.id.article_content:
                 intentArticleDetailFragment(adapter.getItem(position));
                break;
            // The avatar opens the column's home page; items that are not ArticleInfo are ignored.
            case R.id.album_img:
                Object item = adapter.getItem(position);
               if (item instanceof ArticleInfo){
                   start(MySpColumnHomePageFragment.newInstance(((ArticleInfo) item).getSpcolumnId()));
               }
        }
    }


    /**
     * Builds a new popup for each opening and places it next to the anchor view, above or below
     * it.
     */
    private void showItemMenu(View view,ArticleInfo articleInfo) {
        mSetArticleInfo=articleInfo;
        View item_menu= getLayoutInflater().inflate(R.layout.item_standpoint_menu, null,false);

        item_menu.findViewById(R.id.ic_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A WeChat API object and a share message are created on every tap; the share URL
                // carries the article id, and the menu is then dismissed.
                wx_api= WXAPIFactory.createWXAPI(getContext(),"WECHAT_APP_ID_PLACEHOLDER");
                SharePopupWindowMessage sharePopupWindowMessage = new SharePopupWindowMessage(getActivity(), wx_api);
                sharePopupWindowMessage.setFlag("mingpian");
                sharePopupWindowMessage.setRqimg_url(URLConfig.WEB_APP_URL+"h5/#/shareDetail?articleId="+articleInfo.getArticleId());
                mCustomPopWindow.dissmiss();
            }
        });

        item_menu.findViewById(R.id.cancel_attention).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed before the request; the outcome arrives in onResult or
                // onError under cancelattentioncolumn.
                mCustomPopWindow.dissmiss();
                cancelAttention(mSetArticleInfo);
            }
        });

         mCustomPopWindow=new CustomPopWindow
                 //创建普通PopupWindow
                 .PopupWindowBuilder(_mActivity)
                 .setView(item_menu)
                 .enableBackgroundDark(true)
                 .setFocusable(true)
                 .setOutsideTouchable(true)
                 .setWindowBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT))
                 .create();
         int[] menu_location = new int[2];
         view.getLocationOnScreen(menu_location);
        int popupHeight=item_menu.getMeasuredHeight();
        int popupWidth=item_menu.getMeasuredWidth();
         int screenHeight = _mActivity.getResources().getDisplayMetrics().heightPixels;
        int screenWidth=_mActivity.getResources().getDisplayMetrics().widthPixels;
        // Opens upward when the space below the anchor's top, minus the popup height, is less than
        // the popup height. For example, with a 1920 px screen, a 300 px popup and an anchor at y
        // 1500: 1920-1500-300=120<300, so yoff=1500-300=1200. With the anchor at y 400 the popup
        // goes below, at 400 plus the anchor height.
        boolean isToUp = screenHeight - menu_location[1] - popupHeight < popupHeight;
        // Right-aligns the popup with the anchor: anchor x 900, width 60 and popup width 400 give
        // xoff 560.
        final  int xoff=menu_location[0]+view.getMeasuredWidth()-popupWidth;
        final int yoff= isToUp? menu_location[1]-popupHeight:menu_location[1]+view.getMeasuredHeight();
        mCustomPopWindow.showAtLocation(view, Gravity.START|Gravity.TOP,xoff,yoff);

    }


    //取消关注
    private void cancelAttention(ArticleInfo mSetArticleInfo) {
        // Overwrites the selection so the reply handler posts the column that was actually sent.
        this.mSetArticleInfo=mSetArticleInfo;
        UserInfo userToken = JssUserManager.getUserToken();
        String userId="";
        if(userToken!=null) {
           userId = userToken.getUserId();
        }
        mSpecialService.cancelattentioncolumn(this.mSetArticleInfo.getSpcolumnId(), userId);
    }


    @Override
    protected boolean isShowHorizontalScrollTabStrip() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The base handling runs first; articles open their detail page and author rows only show
        // a toast of the item.
        super.onItemClick(adapter, view, position);

        Object item = adapter.getItem(position);
        if (item instanceof ArticleInfo){
            intentArticleDetailFragment(adapter.getItem(position));
        } else if (item instanceof AuthorInfo){
            Toast.makeText(getContext(),item.toString(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void loadHeaderDate(RefreshDirection direction) {

    }


    private PageCommonBean<List<ArticleInfo>> parseInquireallarticle(String msg) {
        data = msg;
        // The TypeToken keeps the generic type, so ContentObject is parsed as a list of
        // ArticleInfo; malformed JSON makes Gson throw.
        Type type = new TypeToken<PageCommonBean<List<ArticleInfo>>>(){}.getType();
        return gson.fromJson(data, type);
    }

    private void showNoData() {
        // Swaps this list for the recommended-columns fragment.
        replaceFragment(RecommendColumnFragment.newInstance(),false);
    }
    /**
     * Runs on the main thread. A follow reloads page 1; an unfollow removes each listed column's
     * rows and reloads page 1 if none remain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpcolumnFocusEvent(SpcolumnFocusEvent spcolumnFocusEvent) {
        if (spcolumnFocusEvent==null){
            return;
        }
        if (spcolumnFocusEvent.isFocus()) {
            refreshDataList(RefreshDirection.New);
        } else {
            List<String> spcolumnId = spcolumnFocusEvent.getSpcolumnId();
            for (int i = 0;i<spcolumnId.size();i++){
                List<Integer> osList = selectAllColumnArticle(spcolumnId.get(i));
                // Indices come in descending order, so each removal leaves the remaining ones
                // valid. Rows 2 and 5 give [5,2]: removing 5 and then 2 hits both, while ascending
                // order would remove 2 and then the former row 6.
                Iterator<Integer> iterator = osList.iterator();

                while (iterator.hasNext()) {
                    Integer integer = iterator.next();
                    mMainAdapter.remove(integer);
                }
            }
            if (mMainAdapter.getData().isEmpty()) {
                refreshDataList(RefreshDirection.New);
            }
        }
    }

    /**
     * Collects adapter positions from last to first for rows whose column id equals id; null items
     * are skipped.
     */
    private List<Integer> selectAllColumnArticle(String id) {
        List<Integer> ols = new ArrayList<>();
        for (int i = mMainAdapter.getItemCount()-1;i>=0;i--) {
            ArticleInfo column = mMainAdapter.getItem(i);
            if (column != null && id.equals(column.getSpcolumnId())) {
                ols.add(i);
            }
        }
        return ols;
    }
}
