/*
 * Shows a paged list of market competitions (MegaGameNode rows) and opens a competition's detail
 * page from a row or its button. Pages are requested through MegaGameService in netRequest, and
 * the answer comes back through onResult, which passes it to parseDate using the type from
 * getListType. Each row is bound in convertItem. As rows attach or detach, their mVideo view is
 * added to or removed from a PageListPlayDetector, which is resumed and paused with the fragment's
 * visibility. The share button builds a WeChat share popup whose thumbnail is a copy of the poster
 * bitmap kept in titleUrlBitmap.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.megagame.IMegaGameService;
import com.lorlavio.lib_common.common.megagame.MegaGameResultListener;
import com.lorlavio.lib_common.common.megagame.MegaGameService;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.lib_common.view.JssLoadMoreView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.TempLoginDialogFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo.IPlayTarget;
import com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo.PageListPlayDetector;
import com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo.PageListPlayManager;
import com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo.SmallVideoListPlayerView;
import com.lorlavio.modularapp.fragment.share.SharePopupWindowMessage;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockMarketFragment extends JssSimpleListFragment<MegaGameNode> implements MegaGameResultListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Created in onCreate with this fragment as its result listener, so every reply arrives in
     * onResult or onError tagged with the service method name.
     */
    private IMegaGameService iSmallVideoService;
    /**
     * Read once when the fragment object is built, not per request, so a later login is only
     * picked up by a new instance.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();
    /**
     * Read from the arguments in onCreate and used only to rebuild this fragment after a login in
     * toLogIn.
     */
    private String smallVideoId;
    /**
     * Null until initView runs, which is why the visibility and pause hooks check it before use.
     */
    private PageListPlayDetector playDetector;
    private boolean shouldPause = true;

    private TempLoginDialogFragment loginFragment;
    /**
     * The id is stored under the key "smallVideoId", the same key onCreate reads back.
     */
    public static StockMarketFragment newInstance(String smallVideoId) {
        Bundle args = new Bundle();
        StockMarketFragment fragment = new StockMarketFragment();
        args.putString("smallVideoId", smallVideoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            smallVideoId = args.getString("smallVideoId");
        }

        iSmallVideoService = new MegaGameService();
        iSmallVideoService.setMegaGameResultListener(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        addHeader(R.layout.jss_common_header);
        final CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("比赛");
        mToolBar.setNavigationListener(v -> pop());
        // Built after super.initView, which sets up mRecyclerView; the adapter's attach and detach
        // callbacks call it with no null check.
        playDetector=new PageListPlayDetector(this,mRecyclerView);
        JssLoadMoreView jssLoadMoreView = new JssLoadMoreView();
        jssLoadMoreView.setBackgroundColor(R.color.gray_F5F6F9);
        mAdapter.setLoadMoreView(jssLoadMoreView);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected RecyclerView.ItemDecoration addItemDecoration() {
        // A ColorDrawable reports an intrinsic height of -1, so the override below gives the
        // divider its 8 dp thickness.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL);
        int gray_f5f6f9 = ContextCompat.getColor(_mActivity, R.color.gray_F5F6F9);
        itemDecoration.setDrawable(new ColorDrawable(gray_f5f6f9){
            @Override
            public int getIntrinsicHeight() {
                return CommonUtil.dip2px(8);
            }
        });
        return itemDecoration;
    }

    @Override
    protected JssBaseQuickAdapter<MegaGameNode> getAdapter() {
        // Binding is passed on to convertItem, and only rows attached to the window are registered
        // as play targets.
        JssBaseQuickAdapter<MegaGameNode> adapter = new JssBaseQuickAdapter<MegaGameNode>(getItemLayout()) {
            @Override
            protected void convert(JssBaseViewHolder helper, MegaGameNode item) {
                super.convert(helper, item);
                StockMarketFragment.this.convertItem(helper, item);
            }
            @Override
            public void onViewAttachedToWindow(@NonNull JssBaseViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                // The cast requires every row layout's mVideo view to implement IPlayTarget.
                playDetector.addTarget((IPlayTarget) holder.getView(R.id.mVideo));
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull JssBaseViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                playDetector.removeTarget((IPlayTarget) holder.getView(R.id.mVideo));
            }
        };
        return adapter;
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, MegaGameNode item) {
        // Cut the first four characters of each time and put a dot after the next two
        String s1 = item.getStartTime().substring(4, item.getStartTime().length() );
        String s2 = item.getEndTime().substring(4, item.getEndTime().length());
        // Each time needs at least six characters, or substring or insert throws outside any try;
        // for example "12345678" becomes "5678" and then "56.78".
        StringBuilder stringBuilder = new StringBuilder(s1);
        StringBuilder stringBuilder2 = new StringBuilder(s2);
        stringBuilder.insert(2,".");
        stringBuilder2.insert(2,".");
        holder.setText(R.id.tv_live_special, item.getName())
                .setText(R.id.myFollowValue,""+item.getUserCount())
                .setText(R.id.caiHuMoney_tv,stringBuilder+" ~ "+stringBuilder2);
        holder.setText(R.id.goldenMoney_tv, Utils.getDouble(item.getInitialCapital(),0));
        holder.setText(R.id.bonus, Utils.getDouble(item.getDltMoney(),0));
        // A reused row first gets back the layout's plain label and "查看比赛" button; statuses
        // 1–3 then colour the label and 2–3 rename the button. Values outside 0–3 set no label.
        holder.getView(R.id.moren).setBackground(null);
        holder.setText(R.id.tv_course_purchased,"查看比赛");
        if(item.getGameStatus()==0){
            holder.setText(R.id.moren,"未发布");
        }else if(item.getGameStatus()==1){
            holder.setText(R.id.moren,"报名中");
            holder.setBackgroundColor(R.id.moren,getResources().getColor(R.color.chense_EDEFF6));
        }else if(item.getGameStatus()==2){
            holder.setText(R.id.moren,"比赛中");
            holder.setBackgroundColor(R.id.moren,getResources().getColor(R.color.green_3));
            holder.setText(R.id.tv_course_purchased,"进入比赛");
        }else if(item.getGameStatus()==3){
            holder.setText(R.id.moren,"已结束");
            holder.setBackgroundColor(R.id.moren,getResources().getColor(R.color.action_bar_tittle_color_abab));
            holder.setText(R.id.tv_course_purchased,"进入比赛");
        }
        // Taps on the button go to onItemChildClick rather than onItemClick.
        holder.addOnClickListener(R.id.tv_course_purchased);
        // Only the first comma-separated poster URL is shown; a null poster string throws inside
        // the try, is logged, and leaves the cover unset.
        try {
            String[] split = item.getPosterUrls().split(",");
            for (String str: split
            ) {
                holder.setImageNetUrl(this, R.id.iv_live_cover, split[0], R.mipmap.ic_default_article_cover);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // A current list player gets the back press first; if it does not consume it, the default
        // fragment handling runs.
        SmallVideoListPlayerView smallVideoListPlayerView = PageListPlayManager.getInstance().getCurrentPayer();
        if (smallVideoListPlayerView != null) {
            if (smallVideoListPlayerView.backPressSupport()) {
                return true;
            } else {
                return super.onBackPressedSupport();
            }
        } else {
            return super.onBackPressedSupport();
        }
    }
    /**
     * Holds a copy of the latest share thumbnail; it is recycled before being replaced and again
     * in onDestroy.
     */
    private Bitmap titleUrlBitmap;
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        MegaGameNode item = mAdapter.getData().get(position);
        // Rows without a game id do nothing, and a second tap within 1000 ms is ignored.
        if (TextUtils.isEmpty(item.getGameId()))return;
        if (!Utils.isFastDoubleClick(1000)) {
            start(StockPlayDetailsFragment.newInstance(item.getGameId()));
            // Stores the competition name in the custom app profile under "headline", the same as
            // the button path does.
            Preference.addCustomAppProfile("headline", item.getName());
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Playback tracking resumes when the fragment becomes visible and pauses when it is
        // hidden.
        if (playDetector != null)
            playDetector.onResume();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (playDetector != null)
            playDetector.onPause();
    }

    @Override
    public void onRefresh() {
        // Stops every video, goes back to page 1, hides the empty view while the list is empty,
        // clears the data, then requests again after delayedTime.
        Jzvd.resetAllVideos();
        pageIndex=1;
        // Without this the empty view would flash between clearing the list and the first page
        // arriving.
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shouldPause) {
            if (playDetector != null)
                playDetector.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The shared player manager is released before the fragment is torn down; then videos are
        // reset, any login dialog is closed and the thumbnail copy is freed.
        PageListPlayManager.getInstance().release();
        super.onDestroy();
        Jzvd.resetAllVideos();
        dismissLoginFragment();

        if (titleUrlBitmap != null && !titleUrlBitmap.isRecycled()) {
            titleUrlBitmap.recycle();
            titleUrlBitmap=null;
        }
    }

    @Override
    public Type getListType() {
        // Builds CommonBean<List<MegaGameNode>> so that the base class can parse the reply into
        // list items.
        Type type= TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(MegaGameNode.class).endSubType().build();
        return type;
    }

    @Override
    protected void netRequest() {
        Map<String,String> params=new HashMap<>();
        // The page size is fixed at 20, and pageIndex comes from the base list fragment, which
        // onRefresh resets to 1.
        params.put("userId",userInfo.getUserId());
        params.put("pageIndex",String.valueOf(pageIndex));
        params.put("pageSize","20");
        iSmallVideoService.getNewSmallVideoList(params);
    }

    @Override
    public void onResult(String methodName, int flag, String msg) {
        // Replies from other service methods are ignored.
        if (methodName.equals("getNewSmallVideoList")) {
            parseDate(msg);
        }
    }

    @Override
    public void onError(String methodName, int flag, String msg) {
        if (methodName.equals("getNewSmallVideoList")) {
            // A failed list request goes to the base class's onFailed handling.
            onFailed();
        }
    }

    /**
     * Any earlier dialog is dismissed first so that only one exists; on success this fragment is
     * replaced by a new instance, which reads the user token again.
     */
    private void toLogIn() {
        dismissLoginFragment();
        loginFragment = TempLoginDialogFragment.newInstance();
        loginFragment.show(getChildFragmentManager(), TempLoginDialogFragment.class.getSimpleName());
        loginFragment.setTempLoginListener(new TempLoginDialogFragment.CallbackListener(){
            @Override
            public void onSucceed() {
                startWithPop(newInstance(smallVideoId));
            }
        });
    }

    private void dismissLoginFragment() {
        if (loginFragment != null) {
            loginFragment.dismiss();
            loginFragment = null;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item, such as one for a stale position, ends the handler.
        MegaGameNode item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.fenxiang) {
            toShare(item);
        } else if (id==R.id.tv_course_purchased) {
            if (!Utils.isFastDoubleClick(1000)) {
                start(StockPlayDetailsFragment.newInstance(item.getGameId()));
                Preference.addCustomAppProfile("headline", item.getName());
            }
        }
    }
    private void toShare(MegaGameNode item) {
        if (item ==null) return;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID");
        SharePopupWindowMessage sharePopupWindow = new SharePopupWindowMessage(_mActivity, iwxapi);
        sharePopupWindow.setFlag("mingpian");

        UserInfo userToken = JssUserManager.getUserToken();
        UserInfoBean user = userToken.getUser();
        // The share link joins URLConfig.SMALL_VIDEO with the current user's short id and the game
        // id passed as videoId.
        sharePopupWindow.setRqimg_url(URLConfig.SMALL_VIDEO+"JSfrom="+user.getShortId()+"&videoId="+item.getGameId());

        // The title, description and thumbnail reach the popup only once the first poster bitmap
        // has loaded.
        GlideApp.with(this).asBitmap().load(item.getPosterUrls() == null ? null : item.getPosterUrls().split(",")[0]).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        if (titleUrlBitmap != null && !titleUrlBitmap.isRecycled()) {
                            titleUrlBitmap.recycle();
                            titleUrlBitmap=null;
                        }
                        // A copy is kept because Glide owns and may reuse the bitmap it delivers.
                        titleUrlBitmap = CommonUtil.cloneBitmap(resource);
                        sharePopupWindow.setTitle(item.getName()+"-"+_mActivity.getString(R.string.app_name));
                        sharePopupWindow.setDescription(item.getName());
                        sharePopupWindow.setThumbImage(titleUrlBitmap);
                    }
                });
    }


    @Override
    public int getItemLayout() {
        return R.layout.recycler_item_stock;
    }
}
