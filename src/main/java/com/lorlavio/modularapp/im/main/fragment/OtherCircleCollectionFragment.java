/*
 * Shows a paged list of circle posts ("dynamics") for the user whose id is passed in, on top of
 * the generic list, selection and delete behaviour of NoFriendsModeFragment. netRequest sends the
 * page query to SpecialService. Every reply comes back through onResult, which fills the adapter,
 * drops rows after takedown or delete replies, and clears selected rows after an unbookmark reply.
 * convertItem binds each row: its text, status badge, owner-only delete icon, and either an image
 * grid or a video thumbnail. Tapping the thumbnail asks MediaService for a play URL, and the reply
 * opens the player. Both service listeners and the EventBus subscription are set in onCreate and
 * removed in onDestroy, and two event types trigger a reload.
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
 * Serves as the result listener for both services and as the child-click handler for rows;
 * ReleaseBean is the row type that getListType tells the base class to decode.
 */
public class OtherCircleCollectionFragment extends NoFriendsModeFragment<ReleaseBean> implements MediaResultListener, SpecialResultListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * convertItem reassigns these view fields on every bind, so each holds the view of whichever
     * row was bound last, not of any particular row.
     */
    private FrameLayout view_mVideo;
    MediaService mediaService;
    private ImageView mVideo;

    private TextView report, sold;
    private ImageView more;
    private ImageView deletedsview;
    ISpecialService mSpecialService;
    /**
     * Recorded on takedown and delete clicks, but replies locate their row by dynamic id instead
     * of by this index.
     */
    private int currentPosition;
    /**
     * Holds the dynamic id of the most recent takedown request, so a reply is always matched
     * against the latest id sent.
     */
    private String reviewDynamicId;
    /**
     * Holds the dynamic id of the most recent confirmed delete; the DELETEDYNAMIC reply removes
     * the row with this id.
     */
    private String deleteDynamicId;
    private LinearLayout layout_other_comment;
    /**
     * Target user id from the arguments; netRequest compares it with the signed-in user to choose
     * the request type.
     */
    private String id;
    private CourseExpandableTextView expandableTextView;
    private SuperButton sb_follow;
    private View hoemfviewrv_comment;
    private SuperButton dynamicstate;
    /**
     * Created on the first delete click and reused after that; its confirm listener is replaced on
     * each click, so confirming acts on the row clicked last.
     */
    private PublicbouncedPopup vippublicbouncedPopup;

    /**
     * Stores the target id under the key "id", which onCreate reads back; if no arguments are set,
     * the id stays null.
     */
    public static OtherCircleCollectionFragment newInstance(String id) {

        Bundle args = new Bundle();
        args.putString("id", id);

        OtherCircleCollectionFragment fragment = new OtherCircleCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread. Only CIRCLEFOCUS messages reload the current page; all other
     * messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap event) {
        if (null == event) {
            return;
        }
        if (event.message == CallbackType.CIRCLEFOCUS) {
            //圈动态关注、取消关注
            netRequest();
        }


    }

    @Override
    protected int bottomWrapperLayoutId() {
        return R.id.bottom_wrapper;
    }

    @Override
    protected int bottomWrapperLayoutTranslationX() {
        // The base class reads this value as the translation offset for the bottom wrapper.
        return 50;
    }

    @Override
    protected int checkBoxLayoutId() {
        return R.id.menu_layout;
    }

    /**
     * Both services get their listeners here, before any request can be sent, so replies to
     * netRequest always have a receiver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        mediaService = new MediaService();
        mediaService.setMediaResultListener(this);
        EventBus.getDefault().register(this);
        // With no arguments, id stays null. netRequest then sends a null targetUserId, and since
        // equals(null) is false, it picks type "2".
        Bundle bundle = getArguments();
        if (null != bundle) {
            id = bundle.getString("id");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching the listeners removes the services' references to this fragment; this pairs
        // with the EventBus unregister below.
        mSpecialService.setSpecialResultListener(null);
        mediaService.setMediaResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected CharSequence getPageTitle() {
        return null;
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_release_item_layout;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Runs for each bound row and rebuilds every view state, because recycled rows keep whatever
     * the previous item set.
     */
    @Override
    public void convertItem(JssBaseViewHolder helper, ReleaseBean item) {
        super.convertItem(helper, item);
        //设置文本
        expandableTextView = helper.getView(R.id.title);
        // The text width is the display width minus twidth, minus a further 180. For example, on a
        // 1080-wide display with twidth of 60, width is 1020 and initWidth receives 840.
        int twidth = DensityUtil.dp2px(20);
        int width = _mActivity.getWindowManager().getDefaultDisplay().getWidth() - twidth;
        //设置文本
        expandableTextView.initWidth(width - 180);
        // Text longer than five lines is collapsed, with open and close suffixes in the same blue.
        expandableTextView.setMaxLines(5);
        expandableTextView.setOpenSuffixColor(getResources().getColor(R.color.blue_0));
        expandableTextView.setCloseSuffixColor(getResources().getColor(R.color.blue_0));
        expandableTextView.setOriginalText(item.getContent());

        sb_follow = helper.getView(R.id.sb_follow);
        dynamicstate = helper.getView(R.id.dynamicstate);
        sold = helper.getView(R.id.sold);
        report = helper.getView(R.id.report);
        more = helper.getView(R.id.more);
        more.setVisibility(View.GONE);
        hoemfviewrv_comment = helper.getView(R.id.hoemfviewrv_comment);
        hoemfviewrv_comment.setVisibility(View.VISIBLE);

        // Taps on these three child views are routed to onItemChildClick with the row position.
        helper.addOnClickListener(R.id.report);
        helper.addOnClickListener(R.id.sold);
        helper.addOnClickListener(R.id.deletedsview);

        sb_follow.setVisibility(View.GONE);

        helper.setCircleCropImageNetUrl(this, R.id.iv_column_head, item.getHeadImage(), R.mipmap.ic_default_specia_head);
        helper.setText(R.id.author, item.getNick());
        // Prefixing with "" turns the count into a string, so setText uses its text overload and
        // does not treat the int as a resource id.
        helper.setText(R.id.tv_article_comment, "" + item.getLikeCount());
        helper.setText(R.id.tv_article_read, "" + item.getCommentCount());

        view_mVideo = helper.getView(R.id.view_mVideo);
        helper.setText(R.id.create_time, TimeUtilsCicrle.getFriendlyTimeSpanByNow(item.getCreateTime()));
        mVideo = helper.getView(R.id.mVideo);
        deletedsview = helper.getView(R.id.deletedsview);
        layout_other_comment = helper.getView(R.id.layout_other_comment);
        layout_other_comment.setVisibility(View.VISIBLE);
        // Asks for the play URL of this row's video; the reply is handled in onResult under
        // "dynamicvideoplayurl".
        mVideo.setOnClickListener(v -> {
            mediaService.dynamicvideoplayurl(item.getVideo().getVideoId(), item.getUserId());
        });
        //true 动态审核入口展示
        if (Preference.getAppFlag("Auditdynamic")) {
            sold.setVisibility(View.VISIBLE);
        } else {
            sold.setVisibility(View.INVISIBLE);
        }
        // Status 1 hides the badge, and every other status gets the outlined badge. Only 0, 2 and
        // 3 set its text, so any other status keeps the text left over from the recycled view.
        if (item.getStatus() == 1) {
            dynamicstate.setVisibility(View.GONE);
        } else {
            dynamicstate.setShapeStrokeWidth(1);
            dynamicstate.setTextColor(getResources().getColor(R.color.brown_EBE3D8));
            dynamicstate.setShapeStrokeColor(getResources().getColor(R.color.brown_EBE3D8));
            dynamicstate.setShapeSolidColor(getResources().getColor(R.color.white));
            dynamicstate.setVisibility(View.VISIBLE);
            //0待审核，1正常，2未通过，3被下架
            if (item.getStatus() == 0) {
                dynamicstate.setText("待审核");

            } else if (item.getStatus() == 2) {
                dynamicstate.setText("未通过");

            } else if (item.getStatus() == 3) {
                dynamicstate.setText("被下架");
            }
            dynamicstate.setUseShape();
        }

        //用户相等显示删除
        if (item.getUserId().equals(userManager.getUserId())) {
            deletedsview.setVisibility(View.VISIBLE);
        } else {
            deletedsview.setVisibility(View.INVISIBLE);
        }
        RecyclerView rvImagetextList = helper.getView(R.id.rv_imagetext_list);
        // Three-column grid; disabling nested scrolling leaves scrolling to the outer list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvImagetextList.setNestedScrollingEnabled(false);
        rvImagetextList.setLayoutManager(gridLayoutManager);
        rvImagetextList.setHasFixedSize(true);


        // A fresh adapter is built on every bind, and each cell loads one image URL into
        // release_cover.
        JssBaseQuickAdapter<String> listJssBaseQuickAdapter = new JssBaseQuickAdapter<String>(R.layout.new_item_release_layout) {
            @Override
            protected void convert(JssBaseViewHolder helper2, String dataBean) {
                super.convert(helper2, dataBean);

                helper2.setImageNetUrl(OtherCircleCollectionFragment.this, R.id.release_cover, dataBean, R.mipmap.ic_default_article_cover);

            }
        };


        // On ACTION_UP, if either scaled scroll factor is positive, the listener opens the post
        // details and consumes the event. Opening is debounced by one second, so a second tap
        // within 1000 ms is consumed without opening anything. Otherwise it returns false and the
        // grid handles the touch itself.
        rvImagetextList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //防止滑动事件和点击事件冲突
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final float factorHorizontal = ViewConfigurationCompat.getScaledHorizontalScrollFactor(ViewConfiguration.get(getContext()), getContext());
                    final float factorVertical = ViewConfigurationCompat.getScaledVerticalScrollFactor(ViewConfiguration.get(getContext()), getContext());
                    if (factorHorizontal > 0 || factorVertical > 0) {
                        if (!Utils.isFastDoubleClick(1000L)) {
                            start(DynamicDetailsFragment.newInstance(item.getDynamicId()));
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
        // The adapter is bound to the grid before its data is set, and the data is this post's
        // image URL list.
        listJssBaseQuickAdapter.bindToRecyclerView(rvImagetextList);

        listJssBaseQuickAdapter.setNewData(item.getImage().getImageList());

        // Tapping a cell opens the gallery with every URL and the tapped index. For example,
        // tapping the second of three images passes position 1.
        listJssBaseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String[] net_url_array = item.getImage().getImageList().toArray(new String[item.getImage().getImageList().size()]);
                start(GalleryFragment.newInstance(net_url_array, position));
            }
        });
        // The thumbnail loads even when the attachment type hides the video frame.
        helper.setImageNetUrl(this, R.id.mVideo, item.getVideo().getThumbUrl(), R.mipmap.ic_default_article_cover);


        // Attachment type selects which media is shown: 0 hides both, 1 shows the grid, and 2
        // shows the video frame. Any other value keeps the visibility from the previous binding.
        if (item.getAttachmentType() == 0) {
            //0只有文本
            view_mVideo.setVisibility(View.GONE);
            rvImagetextList.setVisibility(View.GONE);
        } else if (item.getAttachmentType() == 1) {
            //1文本+图文
            view_mVideo.setVisibility(View.GONE);
            rvImagetextList.setVisibility(View.VISIBLE);
        } else if (item.getAttachmentType() == 2) {
            //2视频
            view_mVideo.setVisibility(View.VISIBLE);
            rvImagetextList.setVisibility(View.GONE);
        }

    }

    //动态审核
    public void DYNAMICREVIEW(String dynamicId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userManager.getUserId());
        params.put("dynamicIds", dynamicId);
        params.put("status", "3");
        reviewDynamicId = dynamicId;
        mSpecialService.DYNAMICREVIEW(params);
    }

    /**
     * Linear scan that returns the first row whose dynamic id matches; it returns -1 for a null id
     * or when no row matches.
     */
    private int indexOfDynamic(String dynamicId) {
        List<ReleaseBean> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (dynamicId != null && dynamicId.equals(data.get(i).getDynamicId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The item is captured here, so the delete popup's callback acts on this post even if the
        // list changes before the user confirms.
        ReleaseBean item = mAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.report:
                ReportCentrePopup reportCentrePopup = new ReportCentrePopup(getContext());
                // The report is filed with type "6", using the post text as content and its
                // dynamic id as the scene id.
                reportCentrePopup.setType("6");
                reportCentrePopup.setContent(item.getContent());
                reportCentrePopup.setScenesId(item.getDynamicId());
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(reportCentrePopup)
                        .show();
                break;
            case R.id.sold:
                // The row is looked up by its dynamic id when the reply arrives.
                currentPosition = position;
                DYNAMICREVIEW(item.getDynamicId());


                break;
            case R.id.deletedsview:
                currentPosition = position;
                // The confirmation popup is shown first and its listener attached afterwards; only
                // confirming sends DELETEDYNAMIC.
                if (null == vippublicbouncedPopup) {
                    vippublicbouncedPopup = new PublicbouncedPopup(getContext(), "确认要删除该条动态吗？", "取消", "确定");
                }
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(vippublicbouncedPopup)
                        .show();
                // 设置回调方法

                vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
                    @Override
                    public void onClickLiveFollow() {
                        // The id is stored before the request so that the DELETEDYNAMIC reply can
                        // locate the row.
                        deleteDynamicId = item.getDynamicId();
                        mSpecialService.DELETEDYNAMIC(userManager.getUserId(), item.getDynamicId());
                        vippublicbouncedPopup.dismiss();
                    }

                });
                break;
        }

    }

    /**
     * Sends nothing unless a signed-in user is available. Otherwise it requests 20 posts for
     * pageIndex, using type "5" when the target is the signed-in user and "2" for anyone else.
     */
    @Override
    protected void netRequest() {
        if (userManager == null) {
            userManager = JssUserManager.getUserToken();
        }

        if (null != userManager && null != userManager.getUser()) {

            Map<String, String> params = new HashMap<>();
            params.put("userId", JssUserManager.getUserToken().getUserId());
            params.put("pageIndex", String.valueOf(pageIndex));
            params.put("pageSize", String.valueOf(20));
            params.put("targetUserId", id);

            if (JssUserManager.getUserToken().getUserId().equals(id)) {
                params.put("type", "5");
            } else {
                params.put("type", "2");
            }


            mSpecialService.GET_DYNAMICLIST(params);
        }

    }

    /**
     * Gson type of the list reply, a page wrapper around a list of ReleaseBean, which the base
     * class decodes.
     */
    @Override
    public Type getListType() {
        return new TypeToken<PageCommonBean<List<ReleaseBean>>>() {
        }.getType();
    }


    @Override
    public void onResult(String apiName, int code, String data) {
        // Opens the player with the first returned play URL. An empty list from the server opens
        // nothing.
        if ("dynamicvideoplayurl".equals(apiName)) {
            CommonBean<List<VideoListPlayUrl>> tcommonBean = GsonUtils.fromJson(data,
                    new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
                    }.getType());
            List<VideoListPlayUrl> list = tcommonBean.getContentObject();
            if (!list.isEmpty()) {
                start(VideoPlayTesting.newInstance(list.get(0).getPlayURL()));
            }
        }

        // Both takedown and delete replies drop the row whose dynamic id was last requested.
        if ("DYNAMICREVIEW".equals(apiName)) {
            ToastHelper.showToast(getContext(), data);
            // If no row matches (for example, after a reload), nothing changes. Otherwise the
            // removal is announced, the data entry is dropped, and a full refresh renumbers the
            // remaining positions.
            int index = indexOfDynamic(reviewDynamicId);
            if (index >= 0) {
                mAdapter.notifyItemRemoved(index);
                mAdapter.getData().remove(index);
                mAdapter.notifyDataSetChanged();
            }
        }
        if ("DELETEDYNAMIC".equals(apiName)) {
            ToastHelper.showToast(getContext(), data);
            int index = indexOfDynamic(deleteDynamicId);
            if (index >= 0) {
                mAdapter.notifyItemRemoved(index);
                mAdapter.getData().remove(index);
                mAdapter.notifyDataSetChanged();
            }
        }
        if ("GET_DYNAMICLIST".equals(apiName)) {

            // The base class parses the reply into the adapter; if the adapter is still empty
            // afterwards, an empty state with no button is shown.
            parseDate(data);
            if (mAdapter.getData().isEmpty()) {
                onLoadError(R.mipmap.img_default_no_collection, "暂无动态", "", null);
            }
        } else {
            if ("unbookmark".equals(apiName)) {
                // itemSelected maps positions to checked flags, and the loop removes from the end
                // so earlier indices stay valid. For example, with positions 1 and 3 of 5 checked,
                // removing 3 and then 1 hits the intended rows, whereas removing 1 first would
                // shift the old 3 to position 2.
                for (int i = itemSelected.size() - 1; i >= 0; i--) {
                    if (itemSelected.get(i)) {
                        mAdapter.remove(i);
                    }
                }
                // An empty list triggers a refetch and, here, an extra changerSetMode call;
                // otherwise the selection map is rebuilt with false for each remaining position.
                if (mAdapter.getData().size() <= 0) {
                    fetchData();
                    changerSetMode();
                } else {
                    itemSelected.clear();
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        itemSelected.put(i, false);
                    }
                }

                mIsSetMode = true;
                changerSetMode();
                dismiss();
            }
        }

    }

    /**
     * Only list failures are handled. The failure text "请求失败" shows the network error with a
     * refresh button that calls fetchData, and any other failure shows the empty state.
     */
    @Override
    public void onError(String apiName, int code, String data) {
        if ("GET_DYNAMICLIST".equals(apiName)) {
            if ("请求失败".equals(data)) {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading),
                        getString(R.string.refresh), v -> {
                            fetchData();

                        });
            } else {
                onLoadError(R.mipmap.img_default_no_data, "暂无动态", "", null);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // While selection mode is on, tapping a row does not open its details.
        if (!mIsSetMode) {
            start(DynamicDetailsFragment.newInstance(mAdapter.getData().get(position).getDynamicId()));
        }
    }

    @Override
    protected void delete(List<ReleaseBean> tList) {
        if (mSpecialService != null) {
            if (userManager == null) {
                userManager = JssUserManager.getUserToken();
            }
            if (null != userManager && null != userManager.getUser()) {
                showProgress();
                List<String> urlImgs = new ArrayList<>();
                for (int i = 0; i < tList.size(); i++) {
                }
                mSpecialService.unbookmark(userManager.getUser().getUserId(),
                        urlImgs.toArray(new String[urlImgs.size()]));
            }
        }

    }


    /**
     * Any non-null collection event reloads the list, whether it reports an item being collected
     * or removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent collectionEvent) {
        if (null != collectionEvent) {

            if (collectionEvent.isCollection()) {
                fetchData();
            } else {
                fetchData();
            }
        }
    }

}
