/*
 * Shows a list of posts fetched with type "4" for the current user, and lets the reviewer tick
 * posts and approve or reject them together. netRequest, onResume and the CIRCLEFOCUS events ask
 * mSpecialService for a page, and its reply arrives in onResult, which fills the adapter whose
 * rows convertItem binds. Ticking a row adds its dynamic id to goodsIds. pass and delete confirm
 * in a dialog, then send those ids with status 1 or 2, and the DYNAMICREVIEW reply clears the list
 * and the selection and reloads page one. Video taps go through mediaService, whose reply opens
 * the player.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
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
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.badgeview.DensityUtil;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.ReleaseBean;
import com.lorlavio.modularapp.event.CollectionEvent;
import com.lorlavio.modularapp.fragment.home.children.news.children.testing.VideoPlayTesting;
import com.lorlavio.modularapp.fragment.home.children.person.base.NoNEWFriendsModeFragment;
import com.lorlavio.modularapp.util.Gallery.GalleryFragment;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.time_utils.TimeUtilsCicrle;
import com.lorlavio.modularapp.view.CourseExpandableTextView;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleAuditFragment extends NoNEWFriendsModeFragment<ReleaseBean> implements
        MediaResultListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener
        , SpecialResultListener, View.OnClickListener {

    /**
     * Sends the list and review requests; their replies come back through onResult and onError
     * because this fragment is set as its listener in onCreate.
     */
    ISpecialService mSpecialService;
    /**
     * Looks up play URLs for a post's video; the reply comes back through onResult with the tag
     * "dynamicvideoplayurl".
     */
    MediaService mediaService;
    private SuperButton sb_follow;
    private LinearLayout layout_article_read;
    private LinearLayout layout_article_check;
    private TextView delete;
    private ImageView iv_column_head;
    private ImageView mVideo;
    /**
     * Shared by pass and delete and reused while non-null; both of its buttons dismiss it and set
     * it to null, so the next call builds a dialog with its own prompt and status.
     */
    private CommonDialog trashSizeDialog;
    /**
     * Dynamic ids the reviewer has ticked, in tick order; they are joined into the review request
     * and cleared once a review reply arrives.
     */
    private ArrayList<String> goodsIds;
    /**
     * The row whose check area was clicked last; removeGoodsIds reads it to know which id to drop.
     */
    private ReleaseBean beandate;
    private CourseExpandableTextView expandableTextView;

    public static CircleAuditFragment newInstance() {
        Bundle args = new Bundle();
        CircleAuditFragment fragment = new CircleAuditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The services and their listeners are set up before any request can be made, since
        // onResume calls netRequest right after this.
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);

        mediaService = new MediaService();
        mediaService.setMediaResultListener(this);
        // Registered here and unregistered in onDestroy so the two subscriber methods below
        // receive events only while the fragment exists.
        EventBus.getDefault().register(this);

        goodsIds = new ArrayList<>();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listeners stops replies that arrive after destruction from calling back
        // into this fragment.
        mSpecialService.setSpecialResultListener(null);
        mediaService.setMediaResultListener(null);

        EventBus.getDefault().unregister(this);

    }


    /**
     * Drops goodsIds entries equal to beandate's dynamic id, and does nothing when beandate is
     * null or its id is empty; for example, with [a, b] and beandate id b the list becomes [a].
     */
    private void removeGoodsIds() {
        for (int i = 0; i < goodsIds.size(); i++) {
            if (beandate != null && !TextUtils.isEmpty(beandate.getDynamicId()))
                if (goodsIds.get(i).equals(beandate.getDynamicId())) {
                    goodsIds.remove(i);
                }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap event) {
        if (event == null) return;
        // Both event types clear the rows and request page 1 with 40 items, not the current
        // pageIndex, so the list starts again from the top.
        if (event.message == CallbackType.CIRCLEFOCUS || event.message == CallbackType.CIRCLEFOCUSISSUE) {
            mAdapter.clears();
            Map<String, String> mMap = new HashMap<>();
            mMap.put("userId", userManager.getUserId());
            mMap.put("type", "4");
            mMap.put("pageIndex", String.valueOf(1));
            mMap.put("pageSize", String.valueOf(40));
            mSpecialService.GET_DYNAMICLIST(mMap);
        }


    }


    @Override
    public void convertItem(JssBaseViewHolder helper, ReleaseBean item) {
        super.convertItem(helper, item);

        expandableTextView = helper.getView(R.id.title);

        // Example: on a 1080 px wide screen where 20dp is 60 px, width is 1020 and the text view
        // is given 670 px to measure its lines against.
        int width = _mActivity.getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dp2px(20.0F);

        expandableTextView.initWidth(width - 350);
        // The text collapses after five lines, and its open and close suffixes are drawn in
        // blue_0.
        expandableTextView.setMaxLines(5);
        expandableTextView.setOpenSuffixColor(getResources().getColor(R.color.blue_0));
        expandableTextView.setCloseSuffixColor(getResources().getColor(R.color.blue_0));
        expandableTextView.setOriginalText(item.getContent());

        iv_column_head = helper.getView(R.id.iv_column_head);
        layout_article_check = helper.getView(R.id.layout_article_check);
        helper.addOnClickListener(R.id.layout_article_check);

        CheckBox cbCourseOff = helper.getView(R.id.cb_course_off);
        // Each bind shows whether this post's id is ticked, since the reused view may still show another post's state.
        cbCourseOff.setChecked(goodsIds.contains(item.getDynamicId()));
        // The check area toggles the box by hand and keeps goodsIds in step with it. beandate is
        // set first because removeGoodsIds reads it.
        layout_article_check.setOnClickListener(v -> {
            beandate = item;

            // A ticked box is unticked and its id removed; an unticked box is ticked and its id
            // appended, so [a] becomes [a, b] when row b is ticked.
            if (cbCourseOff.isChecked()) {
                cbCourseOff.setChecked(false);
                removeGoodsIds();
            } else {
                cbCourseOff.setChecked(true);
                goodsIds.add(item.getDynamicId());
            }
        });

        delete = helper.getView(R.id.delete);
        //头像
        helper.setCircleCropImageNetUrl(this, R.id.iv_column_head, item.getHeadImage(),  R.mipmap.ic_default_specia_head);
        helper.setText(R.id.author, item.getNick());
        helper.setText(R.id.create_time, TimeUtilsCicrle.getFriendlyTimeSpanByNow(item.getCreateTime()));
        //关注
        sb_follow = helper.getView(R.id.sb_follow);
        // The follow button and the read counter are hidden for every row in this list.
        sb_follow.setVisibility(View.GONE);

        layout_article_read = helper.getView(R.id.layout_article_read);
        layout_article_read.setVisibility(View.GONE);

        mVideo = helper.getView(R.id.mVideo);

        // Sends the post's video id and the poster's user id; the player opens only when the reply
        // arrives in onResult.
        mVideo.setOnClickListener(v -> {
            //视频播放
            mediaService.dynamicvideoplayurl(item.getVideo().getVideoId(), item.getUserId());

        });

        // The avatar opens the poster's home page with their nick, user id and whether they are
        // followed.
        iv_column_head.setOnClickListener(v -> start(FriendsHomeragment.newInstance(item.getNick(), item.getUserId(),item.isIsFollow())));

        RecyclerView rvImage = helper.getView(R.id.rv_imagetext_list);

        // Images sit in a three-column grid with nested scrolling off, so the outer list handles
        // scrolling.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rvImage.setNestedScrollingEnabled(false);
        rvImage.setLayoutManager(manager);
        rvImage.setHasFixedSize(true);
        // A new adapter is made on each bind for this row's image URLs, each shown with a default
        // cover until it loads.
        JssBaseQuickAdapter<String> adapter = new JssBaseQuickAdapter<String>(R.layout.new_item_release_layout) {
            @Override
            protected void convert(JssBaseViewHolder helper, String item) {
                super.convert(helper, item);
                helper.setImageNetUrl(CircleAuditFragment.this, R.id.release_cover, item, R.mipmap.ic_default_article_cover);
            }
        };
        adapter.bindToRecyclerView(rvImage);
        adapter.setNewData(item.getImage().getImageList());
        // Tapping an image opens the gallery with the row's full image list as an array, starting
        // at the tapped position.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String[] fileList = item.getImage().getImageList().toArray(new String[item.getImage().getImageList().size()]);
                start(GalleryFragment.newInstance(fileList, position));
            }
        });

        // The video thumbnail is loaded for every row; the checks below decide whether it is
        // visible.
        helper.setImageNetUrl(this, R.id.mVideo, item.getVideo().getThumbUrl(), R.mipmap.ic_default_article_cover);

        // Attachment type 0 hides both the video and the grid, 1 shows only the grid, and 2 shows
        // only the video; any other value leaves both views as they were.
        if (item.getAttachmentType() == 0) {
            mVideo.setVisibility(View.GONE);
            rvImage.setVisibility(View.GONE);
        } else if (item.getAttachmentType() == 1) {//图片
            mVideo.setVisibility(View.GONE);
            rvImage.setVisibility(View.VISIBLE);
        } else if (item.getAttachmentType() == 2) {//视频
            mVideo.setVisibility(View.VISIBLE);
            rvImage.setVisibility(View.GONE);
        }

    }


    @Override
    protected int bottomWrapperLayoutId() {

        return R.id.bottom_wrapper;
    }


    @Override
    public void onResume() {
        super.onResume();
        netRequest();
    }

    @Override
    protected void netRequest() {

        if (userManager == null) userManager = JssUserManager.getUserToken();
        if (userManager == null || userManager.getUser() == null) {
            return;
        }

        Map<String, String> mMap = new HashMap<>();
        mMap.put("userId", userManager.getUserId());
        mMap.put("type", "4");
        mMap.put("pageIndex", String.valueOf(pageIndex));
        mMap.put("pageSize", String.valueOf(40));

        mSpecialService.GET_DYNAMICLIST(mMap);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_audit_item_layout;
    }

    @Override
    public Type getListType() {
        return new TypeToken<PageCommonBean<List<ReleaseBean>>>() {
        }.getType();
    }


    @Override
    public void onResult(String tag, int pos, String data) {
        if ("dynamicvideoplayurl".equals(tag)) {
            CommonBean<List<VideoListPlayUrl>> fromJsons = GsonUtils.fromJson(data, new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
            }.getType());

            // Only the first play URL is used; an empty list opens nothing.
            if (!fromJsons.getContentObject().isEmpty())
                start(VideoPlayTesting.newInstance(fromJsons.getContentObject().get(0).getPlayURL()));

        }

        if ("GET_DYNAMICLIST".equals(tag)) {
            // After parsing, the bottom bar is set with 0. When the adapter is still empty, the
            // no-posts placeholder ("no posts yet") is shown and the bar is set with 1.
            parseDate(data);
            layout_course_bottomvit(0);
            if (mAdapter.getData().isEmpty()) {
                onLoadError(R.mipmap.img_default_no_collection, "暂无动态", "", null);
                layout_course_bottomvit(1);
            }
        } else if ("DYNAMICREVIEW".equals(tag)) {//审核

            // After a review, both the rows and the ticked ids are cleared, because the reviewed
            // posts should no longer be listed, and page 1 is reloaded with 20 items.
            mAdapter.clears();
            mAdapter.notifyDataSetChanged();
            goodsIds.clear();


            Map<String, String> mMap = new HashMap<>();
            mMap.put("userId", userManager.getUserId());
            mMap.put("type", "4");
            mMap.put("pageIndex", String.valueOf(1));
            mMap.put("pageSize", String.valueOf(20));
            mSpecialService.GET_DYNAMICLIST(mMap);
            dismiss();
        }

    }


    @Override
    public void onError(String tag, int errorNo, String strMsg) {
        if ("GET_DYNAMICLIST".equals(tag)) {
            // Only the exact message "请求失败" (request failed) shows the network placeholder, whose
            // button retries through fetchData. Any other list error shows the empty placeholder
            // and sets the bottom bar with 1.
            if ("请求失败".equals(strMsg)) {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), view12 -> fetchData());
            } else {
                onLoadError(R.mipmap.img_default_no_data, "暂无动态", "", null);
                layout_course_bottomvit(1);
            }

        } else if ("unbookmark".equals(tag)) {//取消收藏

            // A failed unbookmark closes the dialog and shows the server's message.
            dismiss();
            ToastHelper.showToast(_mActivity, strMsg);

        }

        if ("dynamicvideoplayurl".equals(tag)) {
            ToastHelper.showToast(getContext(), strMsg);
        }


    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

    }

    @Override
    protected void delete() {
        if (goodsIds.size() <= 0) {
            ToastHelper.showToast(getContext(), "请先选择内容");
            return;
        }
        if (trashSizeDialog == null)
            trashSizeDialog = new CommonDialog.Builder(_mActivity, R.layout.my_article_drafts_trash_dialog)
                    .view(R.layout.my_article_drafts_trash_dialog)
                    .addViewOnclick(R.id.cancel, v -> {
                        trashSizeDialog.dismiss();
                        trashSizeDialog = null;
                    })
                    .addViewMessage(R.id.tv_tip, MessageFormat.format("确认不通过动态吗？", 0))
                    .addViewOnclick(R.id.trash, v -> {
                        trashSizeDialog.dismiss();
                        trashSizeDialog = null;

                        Map<String, String> mMap = new HashMap<>();
                        mMap.put("userId", userManager.getUserId());
                        mMap.put("status", "2");
                        // Ids are joined with commas and the trailing comma is cut, so [a, b, c]
                        // is sent as "a,b,c".
                        StringBuilder dynamicId = new StringBuilder();
                        for (String i : goodsIds) {
                            dynamicId.append(i).append(",");
                        }
                        if (dynamicId.toString().endsWith(",")) {
                            dynamicId.deleteCharAt(dynamicId.toString().length() - 1);
                        }

                        mMap.put("dynamicIds", dynamicId.toString());

                        mSpecialService.DYNAMICREVIEW(mMap);


                    })
                    .build();
        trashSizeDialog.show();
    }

    @Override
    protected void pass() {
        if (goodsIds.size() <= 0) {
            ToastHelper.showToast(getContext(), "请先选择内容");
            return;
        }
        if (trashSizeDialog == null)
            trashSizeDialog = new CommonDialog.Builder(_mActivity, R.layout.my_article_drafts_trash_dialog)
                    .view(R.layout.my_article_drafts_trash_dialog)
                    .addViewOnclick(R.id.cancel, v -> {
                        trashSizeDialog.dismiss();
                        trashSizeDialog = null;
                    })
                    .addViewMessage(R.id.tv_tip, MessageFormat.format("确认通过动态吗？", 0))
                    .addViewOnclick(R.id.trash, v -> {
                        trashSizeDialog.dismiss();
                        trashSizeDialog = null;

                        Map<String, String> mMap = new HashMap<>();
                        mMap.put("userId", userManager.getUserId());
                        mMap.put("status", "1");
                        StringBuilder dynamicId = new StringBuilder();
                        for (String i : goodsIds) {
                            dynamicId.append(i).append(",");
                        }
                        if (dynamicId.toString().endsWith(",")) {
                            dynamicId.deleteCharAt(dynamicId.toString().length() - 1);
                        }

                        mMap.put("dynamicIds", dynamicId.toString());

                        mSpecialService.DYNAMICREVIEW(mMap);


                    })
                    .build();
        trashSizeDialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent event) {
        if (event == null) return;
        if (event.isCollection()) {
            fetchData();
        } else {

            fetchData();
        }

    }


    @Override
    protected CharSequence getPageTitle() {
        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
