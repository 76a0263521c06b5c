/*
 * Shows the user's short videos, looked up by the user id and column id held in JssUserManager, in
 * a refreshable list split into three tabs. Each tab's tag (PUBLISHED, AUDITING or PASSED) is the
 * state code sent to the server. Picking a tab stores its code in currentSelectedItem and reloads;
 * netRequest sends the request through CourseService, and onResult or onError pass the reply back
 * to the base list fragment. currentSelectedItem is read again when rows are bound and tapped, so
 * each tab shows different parts of a row and reacts to taps differently. Long-pressing a row in
 * the PUBLISHED tab opens a popup, and tapping it deletes the video through SmallVideoService.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoResultListener;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoService;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.popup_window.CommonPopupWindow;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.video.fragment.VideoDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.bean.ShortVideo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video.PublishShortVideoFrameWorkFragment;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;
import com.lorlavio.modularapp.util.time_utils.TimeUtils;
import com.lorlavio.modularapp.view.JssTabLayoutView;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

public class MyShortVideoFragment extends JssSimpleListFragment<ShortVideo> implements TabLayout.BaseOnTabSelectedListener, CourseResultListener, BaseQuickAdapter.OnItemChildLongClickListener, BaseQuickAdapter.OnItemChildClickListener {

    //已发布
    public static int PUBLISHED = 2;
    //审核中
    public static int AUDITING = 1;
    //未通过
    public static int PASSED = 5;
    private JssTabLayoutView mTabLayout;
    /**
     * Holds the state code of the chosen tab. It starts at PUBLISHED to match the first tab.
     * TabLayout selects that tab as it is added, before this fragment listens, so onTabSelected is
     * not called for it.
     */
    private int currentSelectedItem = PUBLISHED;
    /**
     * Created with the fragment. onCreate makes this fragment its listener and onDestroy clears
     * it, so replies arrive in onResult and onError only in between.
     */
    private CourseService service = new CourseService();
    /**
     * Kept in a field so the dialog's own confirm button can dismiss it and then set the field
     * back to null.
     */
    private CommonDialog commonDialog;
    /**
     * Kept so a new long press can dismiss the popup that is still open before opening another.
     */
    private PopupWindow deletePopupWindow;

    public static MyShortVideoFragment newInstance() {

        // The bundle is empty; the fragment reads its state from JssUserManager and the tabs, not
        // from arguments.
        Bundle args = new Bundle();

        MyShortVideoFragment fragment = new MyShortVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service.setCourseResultListener(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The header and the empty view are cleared before inflating, so if initView runs again
        // the header and tabs are not added twice.
        if (mHeader.getChildCount() > 0) {
            mHeader.removeAllViews();
        }
        LayoutInflater.from(_mActivity).inflate(R.layout.my_short_video_fragment_header, mHeader, true);
        mTabLayout = mHeader.findViewById(R.id.mTabLayout);
        View view1 = mHeader.findViewById(R.id.mBackPage);
        view1.setOnClickListener(v -> {
            pop();
        });
        TabLayout tabLayout = mTabLayout.getTabLayout();
        // Each tab carries its state code as its tag; onTabSelected casts that tag back to int.
        tabLayout.addTab(tabLayout.newTab().setText("已发布").setTag(PUBLISHED));
        tabLayout.addTab(tabLayout.newTab().setText("审核中").setTag(AUDITING));
        tabLayout.addTab(tabLayout.newTab().setText("未通过").setTag(PASSED));
        // The listener is added after the tabs, so adding them does not start a request.
        tabLayout.addOnTabSelectedListener(this);


        if (list_empty_view.getChildCount() > 0) {
            list_empty_view.removeAllViews();
        }
        addEmptyView(R.layout.list_empty_view);
        TextView emptyTextView = list_empty_view.findViewById(R.id.textView);
        Drawable drawable = ContextCompat.getDrawable(_mActivity, R.mipmap.img_default_no_data);
        if (drawable != null) {
            // setCompoundDrawables draws a drawable within its bounds, which start empty, so they
            // are set to the image's own size or nothing is shown.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            emptyTextView.setCompoundDrawables(null, drawable, null, null);
        }

        // These receive the taps that convertItem registers on each row's R.id.layout.
        mAdapter.setOnItemChildLongClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }


    @Override
    protected RecyclerView.ItemDecoration addItemDecoration() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL);
        int color = ContextCompat.getColor(_mActivity, R.color.gray_F5F6F9);

        // DividerItemDecoration sizes the gap from the drawable's intrinsic height. The override
        // returns 0 while the list has no rows and 8dp once it has any.
        itemDecoration.setDrawable(new ColorDrawable(color) {
            @Override
            public int getIntrinsicHeight() {
                if (mAdapter != null && mAdapter.getData().size() <= 0) {
                    return 0;
                }
                return CommonUtil.dip2px(8);
            }
        });
        return itemDecoration;
    }

    @Override
    public int getItemLayout() {
        return R.layout.my_short_video_fragment_list_item;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, ShortVideo item) {
        long approvalTime;
        // A missing approval time becomes 0, and the friendly time is worked out from that. A time
        // string that is not a number makes Long.parseLong throw NumberFormatException.
        if (!CommonUtil.isEmpty(item.getApprovalTime())) {
            approvalTime = Long.parseLong(item.getApprovalTime());
        } else
            approvalTime = Long.parseLong("0");
        // Published rows show the counts, rows in PASSED show the reason and its time, and the
        // divider line shows in both; in AUDITING all three are hidden. Adding the listeners sends
        // taps on R.id.layout to onItemChildClick and onItemChildLongClick.
        helper.setVisible(R.id.publishedLayout, currentSelectedItem == PUBLISHED)
                .setVisible(R.id.passedLayout, currentSelectedItem == PASSED)
                .setVisible(R.id.lineView, currentSelectedItem == PASSED || currentSelectedItem == PUBLISHED)
                .setImageNetUrl(R.id.avatar_image, item.getTitleUrl())
                .setText(R.id.titleTv, item.getTitle())
                .setText(R.id.timeTv, TimeUtils.getFriendlyTimeSpanByNow(item.getPublishTime()))
                .setText(R.id.watch_count, item.getReadNum() + "观看")
                .setText(R.id.comment_Tv, item.getCommentNum() + "评价")
                .setText(R.id.collection_count, item.getCollectNum() + "收藏")
                .setText(R.id.reason, "理由：" + item.getDescrib())
                .setText(R.id.reasonTime, "(" + TimeUtils.getFriendlyTimeSpanByNow(approvalTime) + ")")
                .addOnLongClickListener(R.id.layout)
                .addOnClickListener(R.id.layout);
    }

    @Override
    public Type getListType() {
        // Builds the type CommonBean<List<ShortVideo>> that this fragment returns to the base list
        // class as the shape of the list reply.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(ShortVideo.class).endSubType().build();
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag is an Integer that is unboxed here. The spinner is turned on only if it is not
        // already running, and then the list for the new state is loaded.
        currentSelectedItem = (int) tab.getTag();
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // On a tap on the row itself, AUDITING only shows a notice and PASSED opens the video
        // details; PUBLISHED does nothing here.
        if (AUDITING == currentSelectedItem) {
            commonDialog = new CommonDialog.Builder(_mActivity, R.layout.prompt_dialog_3)
                    .addViewMessage(R.id.positive_btn, "确认")
                    .addViewMessageTextColor(R.id.positive_btn, R.color.brown_DDB888)
                    .addViewMessage(R.id.prompt_msg, "审核中无法查看")
                    .addViewOnclick(R.id.positive_btn, view1 -> {
                        if (commonDialog != null) {
                            commonDialog.dismiss();
                            commonDialog = null;
                        }
                    }).build();
            commonDialog.show();
        } else if (PASSED == currentSelectedItem) {
            ShortVideo item = mAdapter.getItem(position);
            // getItem returns null for a position outside the data, so the method stops there.
            if (item == null) return;
            start(VideoDetailsFragment.newInstance(item.getSmallVideoId(), null, false));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the tab layout and from the course service it listened to.
        mTabLayout.getTabLayout().removeOnTabSelectedListener(this);
        service.setCourseResultListener(null);
    }

    @Override
    protected void netRequest() {
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", JssUserManager.getUserToken().getUserId());
        param.put("spcolumnId", JssUserManager.getColumnBean().getSpcolumnId());
        param.put("state", Integer.toString(currentSelectedItem));
        param.put("pageIndex", Integer.toString(pageIndex));
        // Integer.MAX_VALUE as the page size asks for every video of this state in one page.
        param.put("pageSize", Integer.toString(Integer.MAX_VALUE));
        service.getMyIssueList(param);
    }

    @Override
    public void onResult(String method, int state, String result) {
        if ("getMyIssueList".equals(method)) {
            parseDate(result);
            // If parsing left the list empty, the reply is read again as a CommonBean and its
            // message goes into the empty view. MessageFormat turns a null message into the text
            // "null".
            if (mAdapter.getData().size() <= 0) {
                CommonBean commonBean = GsonUtils.fromJson(result, CommonBean.class);
                TextView textView = list_empty_view.findViewById(R.id.textView);
                textView.setText(MessageFormat.format("{0}", commonBean.getMsg()));
            }
        }
    }

    @Override
    public void onError(String method, int code, String error) {
        if ("getMyIssueList".equals(method)) {
            // On failure the reply is read as the same JSON shape, and its message is shown only
            // when there are no rows.
            onFailed();
            if (mAdapter.getData().size() <= 0) {
                CommonBean commonBean = GsonUtils.fromJson(error, CommonBean.class);
                TextView textView = list_empty_view.findViewById(R.id.textView);
                textView.setText(MessageFormat.format("{0}", commonBean.getMsg()));
            }
        }
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Only a long press on R.id.layout in the PUBLISHED tab opens the delete popup; in the
        // other tabs the press is still consumed.
        if (view.getId() == R.id.layout && PUBLISHED == currentSelectedItem) {
            if (deletePopupWindow != null) {
                deletePopupWindow.dismiss();
            }
            ShortVideo item = mAdapter.getItem(position);
            if (item == null) return false;
            // Stores the adapter position at the time of the long press.
            item.setUiPos(position);
            deletePopupWindow = new CommonPopupWindow.Builder(_mActivity)
                    .setView(R.layout.my_short_video_delete_popup)
                    .setOutsideTouchable(true)
                    .create();
            // The popup is shifted 220dp to the right and 54dp up (a negative y offset) from the
            // row it drops down from.
            int xOffset = CommonUtil.dip2px(220);
            LogUtil.d("onItemChildLongClick",""+xOffset);
            int yOffset = -CommonUtil.dip2px(54);
            deletePopupWindow.showAsDropDown(view, xOffset, yOffset);
            View popupView = deletePopupWindow.getContentView();
            // The click listener captures this item, so the delete targets the row that was
            // pressed, even if other rows move before the tap.
            popupView.findViewById(R.id.popupLayout).setOnClickListener(v -> {
                if (deletePopupWindow != null) {
                    deletePopupWindow.dismiss();
                }
                onDelete(item);
            });
        }
        // Returns true even when no popup opens, so the long press is always consumed; only a null
        // item returns false.
        return true;
    }

    private void onDelete(ShortVideo item) {
        String userId = JssUserManager.getUserToken().getUserId();
        // Each delete makes a new service with its own listener, so one delete's reply reaches
        // only this callback.
        SmallVideoService smallVideoService = new SmallVideoService();
        smallVideoService.setSmallVideoResultListener(new SmallVideoResultListener() {
            @Override
            public void onResult(String method, int state, String result) {
                if ("smallVideoDelete".equals(method)) {
                    // When the last row is deleted, the list is reloaded so the empty view and the
                    // server message appear. Otherwise only this item's current row is removed.
                    int pos = mAdapter.getData().indexOf(item);
                    // indexOf compares by equals and finds where the item is now. If it is no
                    // longer in the list, for example after a reload, the result is -1 and nothing
                    // changes.
                    if (pos < 0) {
                        return;
                    }
                    if (mAdapter.getData().size() <= 1) {
                        onRefresh();
                    } else {
                        mAdapter.remove(pos);
                    }
                }
            }

            @Override
            public void onError(String method, int code, String error) {
                if ("smallVideoDelete".equals(method)) {
                    // The error text from the service is shown as it is, and the list is left as
                    // it was.
                    ToastHelper.showToast(_mActivity, error);
                }
            }
        });
        smallVideoService.smallVideoDelete(item.getSmallVideoId(), userId);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ShortVideo item = mAdapter.getItem(position);
        if (item == null) return;
        // Taps inside a row go to different screens by tab: AUDITING shows a notice, PASSED opens
        // the publish screen for this video id, and PUBLISHED opens its details.
        if (view.getId() == R.id.layout) {
            if (AUDITING == currentSelectedItem) {
                commonDialog = new CommonDialog.Builder(_mActivity, R.layout.prompt_dialog_3)
                        .addViewMessage(R.id.positive_btn, "确认")
                        .addViewMessageTextColor(R.id.positive_btn, R.color.brown_DDB888)
                        .addViewMessage(R.id.prompt_msg, "审核中无法查看")
                        .addViewOnclick(R.id.positive_btn, view1 -> {
                            if (commonDialog != null) {
                                commonDialog.dismiss();
                                commonDialog = null;
                            }
                        }).build();
                commonDialog.show();
            } else if (PASSED == currentSelectedItem) {
                start(PublishShortVideoFrameWorkFragment.newInstance(item.getSmallVideoId()));
            } else if (PUBLISHED == currentSelectedItem) {
                start(VideoDetailsFragment.newInstance(item.getSmallVideoId(), null, false));
            }
        }
    }
}
