/*
 * Shows the signed-in user's column small-video drafts as a paged list and lets the user pick
 * drafts by row position and delete them in one batch. Both the page load and the delete go
 * through one CourseService. Results return to onResult or onError, told apart by action string.
 * Selection lives in itemSelected, keyed by adapter position. Before a delete request, that map is
 * copied into pendingRemoveSelected, and the success callback removes exactly those rows, posts
 * their ids as a CourseDraftsEvent and leaves edit mode. The fragment is registered with EventBus
 * from onCreate to onDestroy, so a CoursesReleaseEvent reloads the list.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_drafts;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.MySmallVideoDraftsInfo;
import com.lorlavio.modularapp.event.CourseDraftsEvent;
import com.lorlavio.modularapp.event.CoursesReleaseEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video.PublishShortVideoFrameWorkFragment;
import com.lorlavio.modularapp.util.DimensionConversionUtils;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专栏 小视频草稿箱
 */

public class MySmallVideoDraftsFragment extends JssSimpleListFragment<MySmallVideoDraftsInfo> implements CourseResultListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /* 网络请求接口 */
    private CourseService service = new CourseService();
    /* toolBar */
    private CommonToolBar mToolBar;
    // 是否是设置模式
    private boolean mIsSetMode = false;
    /* 编辑模式全选 */
    private TextView select_all;
    /* 编辑模式删除 */
    private TextView trash_size;
    /* 条目选中合集 */
    private SparseBooleanArray itemSelected = new SparseBooleanArray();
    /* 已提交删除的条目选中合集 */
    private SparseBooleanArray pendingRemoveSelected = new SparseBooleanArray();
    //当前选中的条目数量
    private int itemSelectedCount = 0;
    /* 删除确认弹窗 */
    private CommonDialog trashSizeDialog;

    public static MySmallVideoDraftsFragment newInstance() {
        return new MySmallVideoDraftsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);           //注册网络监听接口
        // Both callbacks for this service, list pages and batch delete, arrive through this
        // listener; onDestroy clears it again.
        service.setCourseResultListener(this);
        isAddDividerItemDecoration = false; //关闭分割线
        // Paired with the unregister in onDestroy; EventBus finds onCoursesReleaseEvent through
        // its @Subscribe annotation.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Clearing first keeps a second initView on the same base views from stacking a second
        // toolbar header; the footer is cleared the same way below.
        if (mHeader.getChildCount() > 0) mHeader.removeAllViews();
        addHeader(R.layout.jss_common_header);
        mToolBar = mHeader.findViewById(R.id.mToolBar); //绑定toolBar
        mToolBar.setCenterTitle(getString(R.string.smallvideo)); //设置toolBar 标题
        mToolBar.setRightTitleColor(R.color.yellow_3);
        mToolBar.setRightTitle("编辑").setRightIcon(R.mipmap.btn_my_column_drafts_edit);
        mToolBar.setNavigationListener(view1 -> pop());
        // The right-title click reaches onClick, which recognises it by the id
        // jss_toolbar_right_title_tv and toggles edit mode.
        mToolBar.setRightTitleListener(this);
        mRecyclerView.setBackgroundResource(R.color.gray_3);
        // The menu_layout and bottom_wrapper clicks that convertItem registers are delivered to
        // onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);

        if (mFooter.getChildCount() > 0) mFooter.removeAllViews();

        addFooter(R.layout.my_article_drafts_footer_view);
        select_all = mFooter.findViewById(R.id.select_all);
        trash_size = mFooter.findViewById(R.id.trash_size);
        // The footer with select-all and delete stays hidden until changerSetMode turns edit mode
        // on.
        mFooter.setVisibility(View.GONE);
        select_all.setOnClickListener(this);
        trash_size.setOnClickListener(this);
        // Every selection toggle calls notifyItemChanged on its row, so without this each tap
        // would play a change cross-fade on that row.
        try {
            /*@see 去除RecyclerView的刷新动画*/
            RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_small_video_drafts_item_layout;
    }

    @Override
    protected void netRequest() {

        // A request goes out only when a user with a column is present; otherwise nothing is sent
        // and no callback follows. Pages hold 20 drafts, and pageIndex is sent as a string.
        UserInfo userToken = JssUserManager.getUserToken();
        if (userToken != null) {
            ColumnBean columnBean = userToken.getColumnBean();
            if (columnBean != null)
                service.getAllSmallVideoInDrafts(columnBean.getSpcolumnId(),
                        pageIndex + "",
                        userToken.getUserId(),
                        20);
        }
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, MySmallVideoDraftsInfo multipleItem) {

        String courseName = multipleItem.getTitle();
        int courseNameColor = getResources().getColor(R.color.black);
        // A null or empty title shows the no_title placeholder in gray instead of the black title.
        if ("".equals(courseName) || courseName == null) {
            courseName = getString(R.string.no_title);
            courseNameColor = getResources().getColor(R.color.gray_2);
        }
        String courseUrl = multipleItem.getTitleUrl();
        // With no cover URL the image view is hidden, but the URL is still passed to
        // setImageNetUrl.
        boolean isEmptyCoverUrl = "".equals(courseUrl) || courseUrl == null;

        // Selection is read by layout position, the same index that onItemChildClick, trash and
        // onResult use; the third row reads itemSelected.get(2).
        int layoutPosition = holder.getLayoutPosition();
        holder.setText(R.id.mCourseName, courseName)
                .setViewSelect(R.id.menu_layout, itemSelected.get(layoutPosition))
                .setImageNetUrl(this, R.id.mCourseUrl, courseUrl)
                .setTextColor(R.id.mCourseName, courseNameColor)
                .setVisible(R.id.mCourseUrl, !isEmptyCoverUrl)
                .addOnClickListener(R.id.menu_layout)
                .addOnClickListener(R.id.bottom_wrapper);

        // The server time "yyyy-MM-dd HH:mm:ss" is shown as the label from
        // DateUtils.todayOrYesterday, a space, and the clock time, so an update at 14:05 ends in
        // "14:05".
        Date dateParse = DateUtils.parseDate2(multipleItem.getUpdateDate(), "yyyy-MM-dd HH:mm:ss");
        String formatDate = DateUtils.formatDate(dateParse, "HH:mm");
        String todayOrYesterday = DateUtils.todayOrYesterday(dateParse) + " " + formatDate;
        holder.setText(R.id.updateDate, todayOrYesterday);

        // Outside edit mode the check area is INVISIBLE, not GONE, and the content has no offset;
        // in edit mode the area shows and the content slides right by 35dp.
        holder.getView(R.id.menu_layout).setVisibility(!mIsSetMode ? View.INVISIBLE : View.VISIBLE);
        holder.getView(R.id.bottom_wrapper).setTranslationX(mIsSetMode ? DimensionConversionUtils.dp2px(_mActivity, 35.0F) : 0.0F);
    }

    @Override
    public Type getListType() {
        // An anonymous TypeToken subclass keeps the full generic type
        // CommonBean<List<MySmallVideoDraftsInfo>>, which erasure would lose.
        return new TypeToken<CommonBean<List<MySmallVideoDraftsInfo>>>() {
        }.getType();
    }

    @Override
    public void onResult(String action, int code, String msg) {

        if ("getAllSmallVideoInDrafts".equals(action)) {
            parseDate(msg);
        }
        // Rows are removed from the pendingRemoveSelected snapshot, so taps made while the request
        // ran don't change what is removed.
        if ("batchremovesmallvideo".equals(action)) {

            List<String> removeSmallVideoIds = new ArrayList<>();
            // The original size is captured so i walks the pre-delete positions while the adapter
            // shrinks.
            int itemCount = mAdapter.getData().size();
            int removePosition = 0;
            for (int i = 0; i < itemCount; i++) {
                if (pendingRemoveSelected.get(i)) {
                    // 已删除的条目使后续条目前移
                    MySmallVideoDraftsInfo item = mAdapter.getItem(i - removePosition);
                    // Each removal shifts later rows down by one. With rows 1 and 3 of 5 picked,
                    // i=1 removes index 1, then i=3 removes index 3-1=2, which is the old row 3.
                    mAdapter.remove(i - removePosition);
                    itemSelected.put(i, false);
                    if (item != null)
                        removeSmallVideoIds.add(item.getSmallVideoId());
                    removePosition++;
                }
            }
            // Positions have shifted after the removals, so every old selection is dropped.
            itemSelected.clear();
            trashSizeText();
            // Delete is reachable only from the edit-mode footer, so this toggle switches edit
            // mode off.
            changerSetMode();
            EventBus.getDefault().post(new CourseDraftsEvent(removeSmallVideoIds));
            // Once the list is empty, the spinner shows and onRefresh reloads from the start.
            if (mAdapter.getData().size() <= 0) {
                //没数据时刷新页面
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }
    }

    @Override
    public void onError(String action, int errCode, String errMsg) {
        // A failed page load goes to onFailed. A failed delete only shows a toast, so selection
        // and edit mode stay as they were.
        if ("getAllSmallVideoInDrafts".equals(action)) {
            onFailed();
        } else if ("batchremovesmallvideo".equals(action)) {
            ToastUtil.initToast(errMsg);
        }
    }

    //定义删除按钮
    private void trashSizeText() {
        // Counts selections only within the current data size, so keys left past the end of the
        // list are not counted.
        itemSelectedCount = 0;
        List<MySmallVideoDraftsInfo> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (itemSelected.get(i))
                itemSelectedCount++;
        }
        trash_size.setText(MessageFormat.format("删除({0})", itemSelectedCount));
        int size = data.size();
        //是否选中全部
        boolean isSelectedAll = itemSelectedCount == size && size != 0;

        boolean selected = itemSelectedCount > 0;//是否选中删除
        trash_size.setSelected(selected);
        trash_size.setEnabled(selected);//是否选中可删除按钮

        select_all.setSelected(isSelectedAll);
        trash_size.setSelected(itemSelectedCount > 0);
        trash_size.setEnabled(itemSelectedCount > 0);
        // The select-all label follows its selected state: cancel_select_all when every row is
        // picked, otherwise select_all.
        if (select_all.isSelected()) {
            select_all.setText(getString(R.string.cancel_select_all));
        } else {
            select_all.setText(getString(R.string.select_all));
        }
    }

    /**
     * 切换编辑模式
     */
    private void changerSetMode() {
        // Entering edit mode is refused on an empty list; leaving it is always allowed.
        if (!mIsSetMode && mAdapter.getData().isEmpty()) return;
        mIsSetMode = !mIsSetMode;
        if (mIsSetMode) {
            mToolBar.setRightTitleNullImg("完成");
            mToolBar.setRightTitleColor(R.color.black);
            mFooter.setVisibility(View.VISIBLE);
        } else {
            mToolBar.setRightTitle("编辑").setRightIcon(R.mipmap.btn_my_column_drafts_edit);
            mFooter.setVisibility(View.GONE);
        }

        // A full rebind makes convertItem apply the new check-area visibility and offset to every
        // visible row.
        mAdapter.notifyDataSetChanged();
        trashSizeText();
    }

    @Override
    public void onClick(View v) {
        int i1 = v.getId();
        // With an empty list the tap is ignored. changerSetMode runs last, so its title and footer
        // visibility set the final state.
        if (i1 == R.id.jss_toolbar_right_title_tv) {
            if (mAdapter.getData().size() <= 0) return;
            v.setSelected(!v.isSelected());
            mAdapter.notifyDataSetChanged();
            mFooter.setVisibility(v.isSelected() ? View.VISIBLE : View.GONE);
            trashSizeText();
            changerSetMode();
        } else if (i1 == R.id.select_all) {
            // The new select-all state is applied to each row: with 4 rows all four become true or
            // false, and each row is redrawn.
            select_all.setSelected(!select_all.isSelected());
            itemSelected.clear();
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                itemSelected.put(i, select_all.isSelected());
                mAdapter.notifyItemChanged(i);
            }
            trashSizeText();
        } else if (i1 == R.id.trash_size) {
            // The dialog is built on first use and set to null by either button. The next open
            // builds a new one whose message carries the count at that moment.
            if (trashSizeDialog == null)
                trashSizeDialog = new CommonDialog.Builder(_mActivity, R.layout.my_article_drafts_trash_dialog)
                        .view(R.layout.my_article_drafts_trash_dialog)
                        .addViewOnclick(R.id.cancel, view -> {
                            trashSizeDialog.dismiss();
                            trashSizeDialog = null;
                        })
                        .addViewMessage(R.id.tv_tip, MessageFormat.format("删除这{0}条小视频草稿", itemSelectedCount))
                        .addViewOnclick(R.id.trash, view -> {
                            trashSizeDialog.dismiss();
                            trashSizeDialog = null;
                            trash();
                        })
                        .build();
            trashSizeDialog.show();
        }
    }

    /**
     * Collects the ids of selected rows. Nothing is sent when no row is selected or no user is
     * present.
     */
    private void trash() {
        List<String> smallVideoIds = new ArrayList<>();
        int size = mAdapter.getData().size();
        for (int i = 0; i < size; i++) {
            if (itemSelected.get(i)) {
                MySmallVideoDraftsInfo draftsInfo = mAdapter.getItem(i);
                if (draftsInfo != null)
                    smallVideoIds.add(draftsInfo.getSmallVideoId());
            }
        }
        if (smallVideoIds.isEmpty()) return;
        String[] strings = new String[smallVideoIds.size()];
        UserInfo userToken = JssUserManager.getUserToken();
        if (userToken != null) {
            // The selection copy is taken right before the request, so onResult removes the rows
            // whose ids were sent here.
            pendingRemoveSelected = itemSelected.clone();
            service.batchremovesmallvideo(userToken.getUserId(), smallVideoIds.toArray(strings));
        }
    }


    /**
     * Delivered on the main thread; any non-null release event reloads the drafts through
     * fetchData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoursesReleaseEvent(CoursesReleaseEvent event) {
        if (event != null) {
            fetchData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops late service results from calling into a destroyed fragment.
        service.setCourseResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int i1 = view.getId();
        // menu_layout toggles selection in either mode, although convertItem makes it visible only
        // in edit mode.
        if (i1 == R.id.menu_layout) {
            boolean itemStatus = itemSelected.get(position);
            itemSelected.put(position, !itemStatus);
            adapter.notifyItemChanged(position);
            trashSizeText();
        } else if (i1 == R.id.bottom_wrapper) {
            // Outside edit mode a tap opens the draft in PublishShortVideoFrameWorkFragment by its
            // id; in edit mode it toggles selection like menu_layout.
            if (!mIsSetMode) {
                MySmallVideoDraftsInfo item = mAdapter.getItem(position);
                if (item != null) {
                    start(PublishShortVideoFrameWorkFragment.newInstance(item.getSmallVideoId(), true));
                }
            } else {
                boolean itemStatus = itemSelected.get(position);
                itemSelected.put(position, !itemStatus);
                adapter.notifyItemChanged(position);
                trashSizeText();
            }
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A row tap after the base handling acts the same as a bottom_wrapper tap: it opens the
        // draft normally and toggles selection in edit mode.
        super.onItemClick(adapter, view, position);
        if (!mIsSetMode) {
            MySmallVideoDraftsInfo item = mAdapter.getItem(position);
            if (item != null) {
                start(PublishShortVideoFrameWorkFragment.newInstance(item.getSmallVideoId(), true));
            }
        } else {
            boolean itemStatus = itemSelected.get(position);
            itemSelected.put(position, !itemStatus);
            adapter.notifyItemChanged(position);
            trashSizeText();
        }
    }
}
