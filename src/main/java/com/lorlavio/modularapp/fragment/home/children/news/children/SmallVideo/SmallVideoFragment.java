/*
 * Shows a paged list of small videos, each row binding a SmallVideoListPlayerView, and coordinates
 * playback through a PageListPlayDetector and the shared PageListPlayManager. netRequest sends the
 * query to SmallVideoService, whose callbacks to onResult and onError feed list parsing or failure
 * handling. Rows register and unregister their video views with the detector as they attach and
 * detach, and fragment visibility and pause are forwarded to it. The player views report back
 * through PayBackListener: a successful payment rebinds the paid row, too small a balance opens a
 * GoldenStoneMoneyDialog with the price, and a required login opens a login dialog that restarts
 * this screen on success.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.SmallVideo.ISmallVideoService;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoResultListener;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.lib_common.view.JssLoadMoreView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.TempLoginDialogFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.video.fragment.VideoDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video.PublishSmallVideoNode;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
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

public class SmallVideoFragment extends JssSimpleListFragment<PublishSmallVideoNode> implements SmallVideoResultListener
        , SmallVideoListPlayerView.PayBackListener, BaseQuickAdapter.OnItemChildClickListener {
    private ISmallVideoService iSmallVideoService;
    private PageListPlayDetector playDetector;//视频页面的滑动监听

    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;//支付金石兑换弹窗
    private SmallVideoListPlayerView mVideo;
    /**
     * 登录/注册 弹窗
     */
    private TempLoginDialogFragment loginFragment;
    private Bitmap titleUrlBitmap;

    private String smallVideoId;//视频id

    /**
     * Read once when the fragment object is created, so if the stored user token changes later
     * this field does not follow it.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();

    private boolean shouldPause = true;

    /**
     * The video id travels in the arguments so onCreate can read it back, including when the
     * system recreates the fragment.
     */
    public static SmallVideoFragment newInstance(String smallVideoId) {
        Bundle bundle = new Bundle();
        SmallVideoFragment fragment = new SmallVideoFragment();
        bundle.putString("smallVideoId", smallVideoId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args!=null){
            this.smallVideoId=args.getString("smallVideoId");
        }
        // The service and its listener are set up before any netRequest, so responses reach
        // onResult and onError.
        iSmallVideoService = new SmallVideoService();
        iSmallVideoService.setSmallVideoResultListener(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        addHeader(R.layout.jss_common_header);
        //设置ToolBar的标题
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("小视频");
        mToolBar.setNavigationListener(b -> pop());

        //创建一个播放检测类
        playDetector = new PageListPlayDetector(this, mRecyclerView);

        JssLoadMoreView loadMoreView = new JssLoadMoreView();
        loadMoreView.setBackgroundColor(R.color.gray_F5F6F9);
        mAdapter.setLoadMoreView(loadMoreView);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected RecyclerView.ItemDecoration addItemDecoration() {
        DividerItemDecoration decoration = new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL);
        int color = ContextCompat.getColor(_mActivity, R.color.gray_F5F6F9);
        // Overriding getIntrinsicHeight gives the color drawable a fixed 8dp height, which
        // DividerItemDecoration uses as the gap between rows.
        decoration.setDrawable(new ColorDrawable(color) {
            @Override
            public int getIntrinsicHeight() {
                return CommonUtil.dip2px(8);
            }
        });

        return decoration;
    }

    @Override
    protected JssBaseQuickAdapter<PublishSmallVideoNode> getAdapter() {
        // Every row attach and detach also updates the detector's target list, on top of normal
        // binding through convertItem.
        return new JssBaseQuickAdapter<PublishSmallVideoNode>(getItemLayout()) {
            @Override
            protected void convert(JssBaseViewHolder helper, PublishSmallVideoNode item) {
                super.convert(helper, item);
                convertItem(helper, item);
            }

            //当item被加入window时
            @Override
            public void onViewAttachedToWindow(JssBaseViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                //这里进行一下播放器的绑定
                playDetector.addTarget(holder.getView(R.id.mVideo));
                PageListPlayManager.getInstance().release();
            }

            //当item离开window时
            @Override
            public void onViewDetachedFromWindow(JssBaseViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                //这里进行移除播放器的绑定
                playDetector.removeTarget(holder.getView(R.id.mVideo));
                PageListPlayManager.getInstance().release();
            }
        };
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, PublishSmallVideoNode item) {
        String publishTime = DateUtils.parseListDate(item.getPublishTime(), "yyyy-MM-dd HH:mm:ss");
        // The layout position is stored in the node so onPaySucceed can later refresh exactly this
        // row with notifyItemChanged.
        item.setUiPosition(helper.getLayoutPosition());
        helper.setText(R.id.tv_live_name, item.getTitle())
                .setText(R.id.album_name, item.getSpcolumnName())
                .setCircleCropImageNetUrl(R.id.album_img, item.getHeadUrl(), R.mipmap.ic_default_specia_head)
                .setText(R.id.tv_article_comment, item.getCommentNum() + "")
                .setText(R.id.tv_article_read, item.getReadNum() + "")
                .setText(R.id.academic_title, publishTime)
                .setCircleCropImageNetUrl(this, R.id.album_img, item.getHeadUrl(), R.mipmap.ic_default_specia_head)
                .addOnClickListener(R.id.fenxiang);

        // The field keeps only the most recently bound row's player, not necessarily the one on
        // screen or playing.
        mVideo = helper.getView(R.id.mVideo);
        // The tag keeps the row's position on the view itself, matching the position stored in the
        // node.
        mVideo.setTag(helper.getLayoutPosition());
        mVideo.bindData(item);
        mVideo.setPayBackListener(this);

        helper.addOnClickListener(R.id.layout_video_comment);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Clears saved progress for the last bound player and pauses playback before deciding; any
        // exception falls through to the parent's default back handling.
        try {
            // This local is the manager's current player, distinct from the field this.mVideo used
            // just below.
            SmallVideoListPlayerView mVideo = PageListPlayManager.getInstance().getCurrentPayer();
            if (this.mVideo != null) {
                this.mVideo.clearSavedProgress();//当前的mVideo跟适配器的mVideo可能不是同一个对象 这点需要注意
                JzvdStd.goOnPlayOnPause();
            }
            if (mVideo != null) {
                // The back press is consumed only when that player reports it handled it;
                // otherwise the parent decides.
                return mVideo.backPressSupport() ? true : super.onBackPressedSupport();
            } else {
                return super.onBackPressedSupport();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Rows without an id are ignored, so no details screen opens for them.
        String smallVideoId = mAdapter.getData().get(position).getSmallVideoId();
        if (TextUtils.isEmpty(smallVideoId)) {
            return;
        }
        PublishSmallVideoNode item = mAdapter.getData().get(position);
        // Request code 1001 routes the answer to onFragmentResult; players are released right
        // after the details screen is started.
        startForResult(VideoDetailsFragment.newInstance(smallVideoId,item), 1001);
        PageListPlayManager.getInstance().release();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A result code of 1001 carries a node back under the key mUiPosition, and its stored UI
        // position lets onPaySucceed refresh that row. Example: a node bound at position 3 returns
        // with uiPosition 3, so only row 3 is rebound.
        if (resultCode == 1001) {
            PublishSmallVideoNode item = (PublishSmallVideoNode) data.getSerializable("mUiPosition");
            onPaySucceed(item);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The detector is null until initView runs, hence the check here and in the other
        // lifecycle callbacks.
        if (playDetector != null) {
            playDetector.onResume();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (playDetector != null) {
            playDetector.onPause();
        }
    }

    @Override
    public void onRefresh() {
        // Stops all players first because the rows holding them are about to be cleared.
        Jzvd.resetAllVideos();
        pageIndex=1;
        // isUseEmpty(false) keeps the empty view hidden while the list is cleared and page one is
        // requested again.
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        // The request is posted with the base class's delay rather than sent at once.
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onPause() {
        super.onPause();
        // shouldPause starts true and is not changed in this class, so the detector is paused on
        // every onPause.
        if (shouldPause) {
            if (playDetector != null) {
                playDetector.onPause();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Release runs both first and last, around the parent's teardown; between them all Jzvd
        // players are paused and reset, the last bound player's saved progress is cleared, the
        // login dialog is dismissed and the share bitmap is recycled.
        PageListPlayManager.getInstance().release();
        super.onDestroy();
        JzvdStd.goOnPlayOnPause();
        Jzvd.resetAllVideos();
        if (this.mVideo != null) {
            this.mVideo.clearSavedProgress();//当前的mVideo跟适配器的mVideo可能不是同一个对象 这点需要注意;
        }
        dismissLoginFragment();
        // Only a bitmap not yet recycled is recycled, and the field is nulled so it is not reused.
        if (titleUrlBitmap != null && !titleUrlBitmap.isRecycled()) {
            titleUrlBitmap.recycle();
            titleUrlBitmap = null;
        }
        PageListPlayManager.getInstance().release();
    }

    @Override
    public Type getListType() {
        // Describes the response as CommonBean<List<PublishSmallVideoNode>>, the generic type the
        // list result is read as.
        return TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(PublishSmallVideoNode.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        Map<String, String> map = new HashMap<>();
        // smallVideoId may be null when the fragment was built without that argument.
        map.put("userId", userInfo.getUserId());
        map.put("smallVideoId", smallVideoId);
        map.put("pageIndex", String.valueOf(pageIndex));//当前的页码
        map.put("pageSize", "2147483647");
        iSmallVideoService.getSmallVideoList(map);
    }


    @Override
    public int getItemLayout() {
        return R.layout.recycler_item_smallvideo;
    }

    @Override
    public void onResult(String apiName, int libId, String result) {
        // Only responses for getSmallVideoList are handled; other api names are ignored, as in
        // onError.
        if (apiName.equals("getSmallVideoList")) {
            parseDate(result);
        }
    }

    @Override
    public void onError(String apiName, int errorCode, String errorMsg) {
        if (apiName.equals("getSmallVideoList")) {
            onFailed();
        }
    }

    @Override
    public void onPaySucceed(PublishSmallVideoNode bean) {
        // A null node is ignored; otherwise only the row at the node's stored UI position is
        // rebound.
        if (bean != null) {
            mAdapter.notifyItemChanged(bean.getUiPosition());
        }
    }

    @Override
    public void onPayingNoMoney(PublishSmallVideoNode bean) {//金石不足
        // Any earlier dialog is dismissed first, so at most one price dialog is held at a time.
        if (goldenStoneMoneyDialog != null) {
            goldenStoneMoneyDialog.dismiss();
            goldenStoneMoneyDialog = null;
        }
        // Membership is read from the user token at call time, unlike the userInfo field.
        if (JssUserManager.getUserToken().getUser().isOpenMember()) {//是会员  展示会员价格
            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(bean.getVipPrice());
        } else {//不是会员  展示原价
            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(bean.getPrice());
        }
        goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
    }

    @Override
    public void onNeedToLogin() {
        toLogIn();
    }

    private void toLogIn() {
        // Dismisses any earlier login dialog first so only one is tracked in loginFragment.
        dismissLoginFragment();
        loginFragment = TempLoginDialogFragment.newInstance();
        loginFragment.show(getChildFragmentManager(), TempLoginDialogFragment.class.getSimpleName());
        loginFragment.setTempLoginListener(new TempLoginDialogFragment.CallbackListener() {
            @Override
            public void onSucceed() {
                // On login this screen is replaced by a new instance for the same video id, whose
                // userInfo field is read afresh.
                SmallVideoFragment fragment=newInstance(smallVideoId);
                startWithPop(fragment);
            }
        });
    }

    private void dismissLoginFragment() {
        // Does nothing when no dialog is held; the field is cleared after dismissing.
        if (loginFragment != null) {
            loginFragment.dismiss();
            loginFragment = null;
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter mAdapter, View view, int position) {
        // getItem returns null for a position outside the data, and the click is then ignored.
        PublishSmallVideoNode item = this.mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.fenxiang://分享
                toShare(item);
                break;
            case R.id.layout_video_comment://评论
                // Opens the details screen for comments with no node and the flag set to true,
                // without waiting for a result.
                start(VideoDetailsFragment.newInstance(item.getSmallVideoId(), null, true));
                break;
        }
    }
    private void toShare(PublishSmallVideoNode item) {
        if (item == null) {
            return;
        }
        //视频分享
        IWXAPI wxShareApi = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID");
        //创建分享弹窗
        SharePopupWindowMessage sharePopupWindow = new SharePopupWindowMessage(_mActivity, wxShareApi);
        sharePopupWindow.setFlag("mingpian");
        UserInfoBean user = JssUserManager.getUserToken().getUser();
            // The share link adds the current user's short id and the video id as query values
            // after the SMALL_VIDEO base.
            sharePopupWindow.setRqimg_url(URLConfig.SMALL_VIDEO + "JSfrom=" + user.getShortId()
                    + "&videoId=" + item.getSmallVideoId());
        // Title, description and thumbnail are set only when Glide delivers the image, so until
        // then, or if loading fails, the popup has none of them.
        GlideApp.with(this).asBitmap().load(item.getTitleUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The previous share bitmap is recycled before it is replaced, so repeated shares
                // hold one copy at a time.
                if (titleUrlBitmap != null && !titleUrlBitmap.isRecycled()) {
                    titleUrlBitmap.recycle();
                    titleUrlBitmap = null;
                }
                // A copy is kept instead of Glide's resource, and this copy is what onDestroy
                // recycles.
                titleUrlBitmap = CommonUtil.cloneBitmap(resource);
                sharePopupWindow.setTitle(item.getSpcolumnName()+"-"+_mActivity.getString(R.string.app_name));
                sharePopupWindow.setDescription(item.getTitle());
				sharePopupWindow.setThumbImage(titleUrlBitmap);
            }
        });
    }

}
