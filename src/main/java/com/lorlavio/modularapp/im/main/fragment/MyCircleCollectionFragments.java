/*
 * Shows the signed-in user's dynamics as a paged list, each row with text, an image grid or video
 * thumbnail, and a review-status badge, and lets the user report, delete, take down or unbookmark
 * entries. Requests go out through SpecialService and MediaService, and every reply comes back to
 * this fragment's onResult or onError, where the string tag picks the branch. The delete and
 * take-down flows share the currentItem field: a click handler stores the row before sending the
 * request, and the matching result handler removes that row from the adapter. EventBus messages
 * trigger a reload of the list.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.VideoListPlayUrl;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.badgeview.DensityUtil;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.ReleaseBean;
import com.lorlavio.modularapp.event.CollectionEvent;
import com.lorlavio.modularapp.fragment.home.children.news.children.testing.VideoPlayTesting;
import com.lorlavio.modularapp.fragment.home.children.person.base.NoFriendsModeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback.DynamicDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.ReportCentrePopup;
import com.lorlavio.modularapp.util.Gallery.GalleryFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.time_utils.TimeUtilsCicrle;
import com.lorlavio.modularapp.view.CourseExpandableTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * List fragment over ReleaseBean rows; paging, selection mode (mIsSetMode, itemSelected) and row
 * binding come from NoFriendsModeFragment, and this class supplies the requests, the result
 * handling and the per-row binding.
 */
public class MyCircleCollectionFragments extends NoFriendsModeFragment<ReleaseBean>
        implements MediaResultListener, SpecialResultListener,
        BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Each convertItem call overwrites these view fields, so they hold views from whichever row
     * was bound last, not from any particular item.
     */
    private LinearLayout layout_other_comment;
    private PublicbouncedPopup vippublicbouncedPopup;
    private SuperButton sb_follow;
    private SuperButton dynamicstate;
    private ImageView mVideo;
    private TextView report;
    private TextView sold;
    private CourseExpandableTextView expandableTextView;
    private FrameLayout view_mVideo;
    /**
     * Row waiting for a DELETEDYNAMIC or DYNAMICREVIEW reply; only one such request can be tracked
     * at a time, because a later click overwrites it.
     */
    private ReleaseBean currentItem;
    private View hoemfviewrv_comment;
    private ImageView deletedsview;


    public static MyCircleCollectionFragments newInstance() {
        Bundle args = new Bundle();
        MyCircleCollectionFragments fragment = new MyCircleCollectionFragments();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both services report back to this fragment as their listener, set in onCreate.
     */
    ISpecialService mSpecialService;
    MediaService mediaService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The services are created here rather than in a view callback, so they exist before any
        // netRequest or delete call.
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        mediaService = new MediaService();
        mediaService.setMediaResultListener(this);

        // Registration covers both @Subscribe methods below and is undone in onDestroy to match
        // this onCreate.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap msg) {
        if (msg == null) {
            return;
        }
        // Only the CIRCLEFOCUS message reloads; any other MessageWrap is ignored.
        if (msg.message == CallbackType.CIRCLEFOCUS) {
            netRequest();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops SpecialService replies that arrive after destruction from
        // reaching this fragment.
        mSpecialService.setSpecialResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The row is looked up by adapter position before the switch, so every branch acts on the
        // tapped dynamic.
        ReleaseBean releaseBean = mAdapter.getData().get(position);
        switch (view.getId()) {
            //举报
            case R.id.report:
                ReportCentrePopup reportCentre = new ReportCentrePopup(getContext());
                // The report popup gets the dynamic's id and text so the report refers to this
                // entry.
                reportCentre.setType("6");
                reportCentre.setScenesId(releaseBean.getDynamicId());
                reportCentre.setContent(releaseBean.getContent());
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(reportCentre)
                        .show();

                break;
            //删除
            case R.id.deletedsview:
                // The confirm popup is built once and reused, but its listener is replaced on
                // every tap, so confirming always deletes the most recently tapped row.
                if (vippublicbouncedPopup == null) {
                    vippublicbouncedPopup = new PublicbouncedPopup(getContext()
                            , "确认要删除该条动态吗？", "取消", "确定");
                }
                new XPopup.Builder(getContext()).hasShadowBg(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(vippublicbouncedPopup)
                        .show();
                vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
                    @Override
                    public void onClickLiveFollow() {
                        // The delete result in onResult removes this confirmed dynamic.
                        currentItem = releaseBean;
                        mSpecialService.DELETEDYNAMIC(userManager.getUserId(), releaseBean.getDynamicId());
                        vippublicbouncedPopup.dismiss();
                    }
                });
                break;
                //下架
            case R.id.sold:
                // Stored for the DYNAMICREVIEW result, which removes this dynamic and toasts the
                // server message.
                currentItem = releaseBean;
                DYNAMICREVIEW(releaseBean.getDynamicId());
                break;
        }
    }

    /**
     * Requests a status change for one dynamic; status "3" is the value that convertItem labels as
     * taken down.
     */
    public void DYNAMICREVIEW(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userManager.getUserId());
        params.put("dynamicIds", id);
        params.put("status", "3");
        mSpecialService.DYNAMICREVIEW(params);
    }


    /**
     * Loads one page of 20 dynamics for the current user, at the pageIndex kept by the base class.
     */
    @Override
    protected void netRequest() {
        // The user token is fetched lazily; with no token or no user, no request is sent and the
        // list stays as it is.
        if (userManager == null) {
            userManager = JssUserManager.getUserToken();
        }
        if (userManager == null || userManager.getUser() == null) {
            return;
        }
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("userId", userManager.getUserId());
        mapParams.put("type", "5");
        mapParams.put("pageIndex", String.valueOf(pageIndex));
        mapParams.put("pageSize", String.valueOf(20));
        mSpecialService.GET_DYNAMICLIST(mapParams);
    }

    @Override
    public Type getListType() {
        return new TypeToken<PageCommonBean<List<ReleaseBean>>>() {
        }.getType();
    }

    @Override
    public void onResult(String tag, int error, String msg) {
        // Video playback: only the first play URL is used, and an empty list opens nothing.
        if ("dynamicvideoplayurl".equals(tag)) {
            CommonBean<List<VideoListPlayUrl>> commonBean = (CommonBean<List<VideoListPlayUrl>>) GsonUtils.fromJson(msg,
                    new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
                    }.getType());
            List<VideoListPlayUrl> playUrls = commonBean.getContentObject();

            if (!playUrls.isEmpty()) {
                VideoListPlayUrl videoList = playUrls.get(0);
                start(VideoPlayTesting.newInstance(videoList.getPlayURL()));
            }
        }
        if ("DELETEDYNAMIC".equals(tag)) {
            // List.remove(Object) drops the first element equal to currentItem; if that row is no
            // longer in the data, nothing is removed but the list is still refreshed.
            mAdapter.getData().remove(currentItem);
            mAdapter.notifyDataSetChanged();
        }

        if ("DYNAMICREVIEW".equals(tag)) {
            // The server message is shown as a toast before the taken-down row is removed.
            ToastHelper.showToast(getContext(), msg);
            mAdapter.getData().remove(currentItem);
            mAdapter.notifyDataSetChanged();
        }

        if ("GET_DYNAMICLIST".equals(tag)) {
            parseDate(msg);

            // After a page is parsed, an empty adapter switches the page to the "no collection"
            // placeholder.
            if (mAdapter.getData().isEmpty()) {
                onLoadError(R.mipmap.img_default_no_collection, "暂无动态", "", null);
            }
        } else if ("unbookmark".equals(tag)) {
            // Iterating from the highest index down means each removal shifts only positions that
            // have already been visited. For example, with rows 1 and 3 selected, row 3 is removed
            // first, so row 1 keeps its index.
            for (int i = itemSelected.size() - 1; i >= 0; i--) {
                boolean isItemSelected = itemSelected.get(i);
                if (isItemSelected) {
                    mAdapter.remove(i);
                }
            }

            // With every row gone, the list is fetched again; otherwise the selection map is
            // rebuilt with one false entry per remaining item, so indexes match the shortened
            // list.
            if (mAdapter.getData().size() <= 0) {
                fetchData();
                changerSetMode();
            } else {
                itemSelected.clear();
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    itemSelected.put(i, false);
                }
            }
            // mIsSetMode is set to true before changerSetMode runs, which decides the mode the
            // screen is left in after an unbookmark.
            mIsSetMode = true;
            changerSetMode();
            dismiss();
        }
    }

    @Override
    public void onError(String tag, int error, String msg) {
        if ("GET_DYNAMICLIST".equals(tag)) {
            // A network failure is recognised only by this exact message text, and it alone gets a
            // refresh button that calls fetchData; every other failure shows the empty-data
            // placeholder.
            if ("请求失败".equals(msg)) {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), v -> fetchData());
            } else {
                onLoadError(R.mipmap.img_default_no_data, "暂无动态", "", null);
            }
        } else if ("unbookmark".equals(tag)) {
            dismiss();
            ToastHelper.showToast(getContext(), msg);
        } else if ("DELETEDYNAMIC".equals(tag) || "DYNAMICREVIEW".equals(tag)) {
            ToastHelper.showToast(getContext(), msg);
        }
    }

    @Override
    protected CharSequence getPageTitle() {
        return null;
    }

    /**
     * Layout ids and the offset below are handed to the base class for its selection checkbox and
     * bottom action bar.
     */
    @Override
    protected int checkBoxLayoutId() {
        return R.id.menu_layout;
    }

    @Override
    protected int bottomWrapperLayoutId() {
        return R.id.bottom_wrapper;
    }

    @Override
    protected int bottomWrapperLayoutTranslationX() {
        return 50;
    }

    /**
     * The base class's loading hooks are left empty, so list loads show no indicator from this
     * fragment.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void delete(List<ReleaseBean> list) {
        if (mSpecialService == null) return;

        if (userManager == null) {
            userManager = JssUserManager.getUserToken();
        }
        if (userManager == null || userManager.getUser() == null) {
            return;
        }
        showProgress();
        List<String> ids = new ArrayList<>();
        // Ids keep the order of the given list; an empty list still sends a request, with an empty
        // array.
        for (int i = 0; i < list.size(); i++) {
            ids.add(list.get(i).getDynamicId());
        }
        // The array is sized exactly to the id count, so toArray fills it rather than allocating a
        // new one.
        String[] array = new String[ids.size()];
        mSpecialService.unbookmark(userManager.getUser().getUserId(), ids.toArray(array));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent event) {
        if (event == null) return;
        // A collection event reloads the list whether the item was collected or uncollected.
        if (event.isCollection()) {
            fetchData();
        } else {
            fetchData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // In selection mode, a row tap goes only to the base class; outside it, the tap opens the
        // dynamic's detail page.
        if (!mIsSetMode) {
            ReleaseBean releaseBean = mAdapter.getData().get(position);
            start(DynamicDetailsFragment.newInstance(releaseBean.getDynamicId()));
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_release_item_layout;
    }


    @Override
    public void convertItem(JssBaseViewHolder holder, ReleaseBean item) {
        super.convertItem(holder, item);

        expandableTextView = (CourseExpandableTextView) holder.getView(R.id.title);
        // The text width is the window width minus 20dp minus 180 pixels. For example, on a
        // 1080-pixel-wide window where dp2px(20) gives 60, initWidth receives 1080 - 60 - 180 =
        // 840.
        int w = (_mActivity.getWindowManager().getDefaultDisplay().getWidth());
        int hou = DensityUtil.dp2px(20);
        int houBig = w - hou;
        expandableTextView.initWidth(houBig - 180);
        // The text folds after 5 lines, and the expand and collapse suffixes share the same blue.
        expandableTextView.setMaxLines(5);
        expandableTextView.setOpenSuffixColor(getResources().getColor(R.color.blue_0));
        expandableTextView.setCloseSuffixColor(getResources().getColor(R.color.blue_0));
        expandableTextView.setOriginalText(item.getContent());

        sb_follow = (SuperButton) holder.getView(R.id.sb_follow);
        dynamicstate = holder.getView(R.id.dynamicstate);
        hoemfviewrv_comment = holder.getView(R.id.hoemfviewrv_comment);
        hoemfviewrv_comment.setVisibility(View.VISIBLE);
        sold = (TextView) holder.getView(R.id.sold);
        report = (TextView) holder.getView(R.id.report);
        ImageView more = holder.getView(R.id.more);
        more.setVisibility(View.GONE);
        holder.setVisible(R.id.viewrv_comment_list, false);
        // Registering these child ids routes their taps to onItemChildClick above.
        holder.addOnClickListener(R.id.report);
        holder.addOnClickListener(R.id.sold);
        holder.addOnClickListener(R.id.deletedsview);
        sb_follow.setVisibility(View.GONE);
        holder.setCircleCropImageNetUrl(this, R.id.iv_column_head, item.getHeadImage(), R.mipmap.ic_default_specia_head);
        holder.setText(R.id.author, item.getNick());
        holder.setText(R.id.tv_article_comment, item.getLikeCount() + "");
        holder.setText(R.id.tv_article_read, item.getCommentCount() + "");
        view_mVideo = holder.getView(R.id.view_mVideo);
        holder.setText(R.id.create_time, TimeUtilsCicrle.getFriendlyTimeSpanByNow(item.getCreateTime()));
        mVideo = holder.getView(R.id.mVideo);
        deletedsview = holder.getView(R.id.deletedsview);
        layout_other_comment = (LinearLayout) holder.getView(R.id.layout_other_comment);
        layout_other_comment.setVisibility(View.GONE);
        // Tapping the thumbnail asks MediaService for play URLs, and the video opens in the
        // dynamicvideoplayurl branch of onResult.
        mVideo.setOnClickListener(view -> {
            mediaService.dynamicvideoplayurl(item.getVideo().getVideoId(), item.getUserId());
        });
        // The take-down button appears only when the Auditdynamic app flag is set. INVISIBLE,
        // unlike GONE, keeps its space in the layout.
        if (Preference.getAppFlag("Auditdynamic")) {
            sold.setVisibility(View.VISIBLE);
        } else {
            sold.setVisibility(View.INVISIBLE);
        }
        // The delete icon is shown only on dynamics whose author is the current user.
        if (item.getUserId().equals(userManager.getUserId())) {
            deletedsview.setVisibility(View.VISIBLE);
        } else {
            deletedsview.setVisibility(View.INVISIBLE);
        }
        // 列表
        RecyclerView rv_imagetext_list = holder.getView(R.id.rv_imagetext_list);
        // The nested grid has 3 columns and nested scrolling turned off, so it does not scroll on
        // its own inside the outer list. A new adapter is created on each bind.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rv_imagetext_list.setNestedScrollingEnabled(false);
        rv_imagetext_list.setLayoutManager(gridLayoutManager);
        rv_imagetext_list.setHasFixedSize(true);
        JssBaseQuickAdapter<String> disAdapter = new JssBaseQuickAdapter<String>(R.layout.new_item_release_layout) {

            @Override
            protected void convert(JssBaseViewHolder holder, String item) {
                super.convert(holder, item);
                holder.setImageNetUrl(MyCircleCollectionFragments.this, R.id.release_cover, item
                        , R.mipmap.ic_default_article_cover);
            }
        };
        // 抬起手指时打开动态详情
        rv_imagetext_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger-up, if either scaled scroll factor is positive, the touch opens the
                // detail page unless another open happened within 1000 ms, and the event is
                // consumed. In every other case it returns false, so the grid's own item clicks
                // still receive the touch.
                float scrollX = 0;
                float scrollY = 0;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        scrollX = ViewConfigurationCompat.getScaledHorizontalScrollFactor(
                                ViewConfiguration.get(getContext()),
                                getContext());
                        scrollY = ViewConfigurationCompat.getScaledVerticalScrollFactor(
                                ViewConfiguration.get(getContext()),
                                getContext());

                        if (scrollX > 0 || scrollY > 0) {
                            if (!Utils.isFastDoubleClick(1000)) {
                                start(DynamicDetailsFragment.newInstance(item.getDynamicId()));
                            }
                            return true;
                        }
                }
                return false;
            }

        });

        disAdapter.bindToRecyclerView(rv_imagetext_list);
        disAdapter.setNewData(item.getImage().getImageList());
        disAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position1) {
                // The full image list is turned into an array, and the gallery opens at the tapped
                // index.
                String[] images = item.getImage().getImageList().toArray(new String[item.getImage().getImageList().size()]);
                start(GalleryFragment.newInstance(images, position1));
            }
        });

        // 审核状态
        if (item.getStatus() == 1) {
            // 已审核
            dynamicstate.setVisibility(View.GONE);
        } else {
            // Any status other than 1 gets the bordered badge. Statuses 0, 2 and 3 set its text,
            // and any other status leaves whatever text the recycled view already had.
            dynamicstate.setShapeStrokeWidth(1);
            dynamicstate.setTextColor(getResources().getColor(R.color.brown_EBE3D8));
            dynamicstate.setShapeStrokeColor(getResources().getColor(R.color.brown_EBE3D8));
            dynamicstate.setShapeSolidColor(getResources().getColor(R.color.white));
            dynamicstate.setVisibility(View.VISIBLE);
            if (item.getStatus() == 0) {
                // 待审核
                dynamicstate.setText("待审核");
            } else if (item.getStatus() == 2) {
                // 不通过
                dynamicstate.setText("未通过");
            } else if (item.getStatus() == 3) {
                // 下架
                dynamicstate.setText("被下架");
            }
            // setUseShape comes after the stroke and fill settings so the shape is built from
            // them.
            dynamicstate.setUseShape();
        }

        // The video thumbnail is loaded for every row, whether or not the row's attachment is a
        // video.
        holder.setImageNetUrl(this, R.id.mVideo, item.getVideo().getThumbUrl(), R.mipmap.ic_default_article_cover);

        //0:无附件 1:图片 2:视频
        if (item.getAttachmentType() == 0) {
            // Exactly one of the video frame and the image grid is shown for types 1 and 2, and
            // neither for type 0. Any other type leaves both visibilities as the recycled view had
            // them.
            view_mVideo.setVisibility(View.GONE);
            rv_imagetext_list.setVisibility(View.GONE);
        } else if (item.getAttachmentType() == 1) {
            view_mVideo.setVisibility(View.GONE);
            rv_imagetext_list.setVisibility(View.VISIBLE);
        } else if (item.getAttachmentType() == 2) {
            view_mVideo.setVisibility(View.VISIBLE);
            rv_imagetext_list.setVisibility(View.GONE);
        }
    }
}
