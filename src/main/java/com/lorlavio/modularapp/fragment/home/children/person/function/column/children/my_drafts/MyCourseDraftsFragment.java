/*
 * Shows the signed-in user's course drafts as a paged list and lets the user select drafts and
 * delete them in one batch. Selection is kept in itemSelected, keyed by list position. An edit
 * mode, toggled from the toolbar, shows per-row selectors and a footer with select-all and delete
 * buttons. Deletion first snapshots the selection into pendingRemoveSelected and sends one batch
 * request. When the server replies, the matching rows are removed locally and a CourseDraftsEvent
 * carrying their course ids is posted. A CoursesReleaseEvent reloads the list.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_drafts;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.lorlavio.modularapp.bean.MyCourseDraftsInfo;
import com.lorlavio.modularapp.event.CourseDraftsEvent;
import com.lorlavio.modularapp.event.CoursesReleaseEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.PublishCoursesFrameWorkFragment;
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

public class MyCourseDraftsFragment extends JssSimpleListFragment<MyCourseDraftsInfo> implements CourseResultListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Results from this service arrive through onResult and onError, because onCreate registers
     * this fragment as its listener.
     */
    private CourseService service = new CourseService();
    private TextView select_all;
    private TextView trash_size;
    /**
     * True while the list is in edit mode. convertItem reads it to show the row selectors, and the
     * click handlers read it to toggle selection instead of opening a draft.
     */
    private boolean mIsSetMode = false;
    /**
     * Selection state per data position. Positions never set read as false.
     */
    private SparseBooleanArray itemSelected = new SparseBooleanArray();
    /* 已提交删除的条目选中合集 */
    private SparseBooleanArray pendingRemoveSelected = new SparseBooleanArray();
    /**
     * Recomputed by trashSizeText. The delete dialog's message is built from it.
     */
    private int itemSelectedCount = 0;
    /**
     * Built lazily and cleared whenever either dialog button is pressed, so the next delete click
     * rebuilds it with the current count.
     */
    private CommonDialog trashSizeDialog;
    private CommonToolBar mToolBar;

    public static MyCourseDraftsFragment newInstance() {
        return new MyCourseDraftsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service.setCourseResultListener(this);
        isAddDividerItemDecoration = false;
        EventBus.getDefault().register(this);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_course_drafts_item_layout_v2;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, MyCourseDraftsInfo item) {
        String mCourseName = item.getCourseName();
        int textColor = getResources().getColor(R.color.black);
        // A null or empty name shows the placeholder text in gray instead of black.
        if ("".equals(mCourseName) || mCourseName == null) {
            mCourseName = getString(R.string.no_title);
            textColor = getResources().getColor(R.color.gray_2);
        }
        String mCourseUrl = item.getCourseUrl();
        boolean invisible = "".equals(mCourseUrl) || mCourseUrl == null;
        // The selector's selected state is looked up by this layout position in itemSelected.
        int position = helper.getLayoutPosition();
        helper.setText(R.id.mCourseName, mCourseName)
                .setViewSelect(R.id.menu_layout, itemSelected.get(position))
                .setImageNetUrl(this, R.id.mCourseUrl, mCourseUrl)
                .setTextColor(R.id.mCourseName, textColor)
                .setVisible(R.id.mCourseUrl, !invisible)
                .addOnClickListener(R.id.menu_layout)
                .addOnClickListener(R.id.bottom_wrapper);

        Date updateTime = DateUtils.parseDate(item.getUpdateTimeEx(), "yyyy-MM-dd HH:mm:ss");
        String timeAxis = DateUtils.formatDate(updateTime, "HH:mm");
        String todayOrYesterday = DateUtils.todayOrYesterday(updateTime);
        helper.setText(R.id.updateDate, todayOrYesterday + " " + timeAxis);
        // In edit mode the selector is shown and the row content is shifted right by 35dp to make
        // room for it. Otherwise the shift is reset to 0, because recycled views may keep it.
        helper.getView(R.id.menu_layout).setVisibility(mIsSetMode ? View.VISIBLE : View.INVISIBLE);
        helper.getView(R.id.bottom_wrapper).setTranslationX(mIsSetMode? DimensionConversionUtils.dp2px(_mActivity,35): 0);
    }

    @Override
    protected void netRequest() {
        UserInfo userToken = JssUserManager.getUserToken();
        // Without a token or column bean no request is sent, so the list is not loaded. Pages are
        // requested 20 items at a time, using the inherited pageIndex.
        if (userToken != null) {
            ColumnBean columnBean = userToken.getColumnBean();
            if (columnBean != null) {
                service.getAllCourseInDrafts(columnBean.getSpcolumnId(), pageIndex + "", userToken.getUserId(),20);
            }
        }
    }

    @Override
    public Type getListType() {
        return new TypeToken<CommonBean<List<MyCourseDraftsInfo>>>() {
        }.getType();
    }

    @Override
    public void onResult(String action, int mTag, String jsonObject) {
        if ("getAllCourseInDrafts".equals(action)) {
            parseDate(jsonObject);
        }
        // Removes rows using the snapshot taken when the request was sent, not the live selection.
        // Each removal shifts later rows up by one, and index counts the removals so far. For
        // example, with 5 rows and positions 1 and 3 pending, adapter position 1 is removed first,
        // then original row 3 is removed at position 3-1=2.
        if ("batchremoveLesson".equals(action)) {
            List<String> removeId = new ArrayList<>();
            int size = mAdapter.getData().size();
            int index = 0;
            for (int i = 0; i < size; i++) {
                if (pendingRemoveSelected.get(i)) {
                    MyCourseDraftsInfo item = mAdapter.getItem(i - index);
                    mAdapter.remove(i - index);
                    itemSelected.put(i, false);
                    if (item != null) {
                        removeId.add(item.getCourseId());
                    }
                    index++;
                }
            }
            // The remaining rows have moved to new positions, so old position-keyed selections
            // would point at the wrong rows.
            itemSelected.clear();//清除本地储存
            trashSizeText();//提示刷新
            // Called while edit mode is on, so this leaves edit mode and hides the footer.
            changerSetMode();//改换状态
            EventBus.getDefault().post(new CourseDraftsEvent(removeId));//发送事件
            // If the deletion emptied the list, a refresh is started right away to load whatever
            // drafts remain on the server.
            if (mAdapter.getData().size() <= 0) {
                mSwipeRefreshLayout.setRefreshing(true);//刷新
                onRefresh();
            }
        }

    }

    @Override
    public void onError(String action, int mTag, String msg) {
        if ("getAllCourseInDrafts".equals(action)) {
            onFailed();
        } else if ("batchremoveLesson".equals(action)) {
            // On a failed delete only a message is shown, and the current selection and edit mode
            // stay as they were.
            ToastUtil.initToast(msg);
        }
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Existing header and footer children are removed before adding, so running initView again
        // does not stack duplicate toolbars or footers.
        if (mHeader.getChildCount() > 0) {
            mHeader.removeAllViews();
        }
        addHeader(R.layout.jss_common_header);
        mToolBar = mHeader.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle(getString(R.string.course));
        mToolBar.setRightTitleColor(R.color.yellow_3);
        mToolBar.setRightTitle("编辑").setRightIcon(R.mipmap.btn_my_column_drafts_edit);
        mToolBar.setNavigationListener(view1 -> pop());
        mToolBar.setRightTitleListener(this);
        mRecyclerView.setBackgroundResource(R.color.gray_3);
        mAdapter.setOnItemChildClickListener(this);
        if (mFooter.getChildCount() > 0) {
            mFooter.removeAllViews();
        }
        addFooter(R.layout.my_article_drafts_footer_view);
        select_all = mFooter.findViewById(R.id.select_all);
        trash_size = mFooter.findViewById(R.id.trash_size);
        mFooter.setVisibility(View.GONE);
        select_all.setOnClickListener(this);
        trash_size.setOnClickListener(this);
        /* 处理 RecyclerView 的 item 状态改变时的闪烁问题（默认动画） */
        try {
            RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trashSizeText() {
        itemSelectedCount = 0;//重置计数变量
        List<MyCourseDraftsInfo> data = mAdapter.getData();
        // Counts only selections whose position lies within the current data size.
        for (int index = 0; index < data.size(); index++) {
            if (itemSelected.get(index)) itemSelectedCount++;
        }
        trash_size.setText(MessageFormat.format("删除({0})", itemSelectedCount));
        int selectSize = data.size();
        // Select-all shows as active only when every row is selected and the list is not empty.
        // For example, 3 of 3 selected gives true, but 0 of 0 gives false.
        boolean select = itemSelectedCount == selectSize && selectSize != 0 ? true : false;
        trash_size.setSelected(itemSelectedCount > 0);
        trash_size.setEnabled(itemSelectedCount > 0);
        select_all.setSelected(select);
        trash_size.setSelected(itemSelectedCount > 0);
        trash_size.setEnabled(itemSelectedCount > 0);
        if (select_all.isSelected()) {
            select_all.setText(getString(R.string.cancel_select_all));
        } else {
            select_all.setText(getString(R.string.select_all));
        }
    }

    private void changerSetMode() {
        // Refuses to enter edit mode on an empty list, but leaving edit mode is always allowed.
        if (!mIsSetMode && mAdapter.getData().isEmpty()) return;
        // The assignment flips the mode, and the new value picks the branch.
        if (mIsSetMode = !mIsSetMode) {
            mToolBar.setRightTitleNullImg("完成");
            mToolBar.setRightTitleColor(R.color.black);
            mFooter.setVisibility(View.VISIBLE);
        } else {
            mToolBar.setRightTitle("编辑").setRightIcon(R.mipmap.btn_my_column_drafts_edit);
            mFooter.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
        trashSizeText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jss_toolbar_right_title_tv://编辑按钮
                // Clicks on the edit title are ignored while the list is empty.
                if (mAdapter.getData().size() <= 0) return;
                v.setSelected(!v.isSelected());
                mAdapter.notifyDataSetChanged();//自动取消选择
                mFooter.setVisibility(v.isSelected() ? View.VISIBLE : View.GONE);
                trashSizeText();
                changerSetMode();
                break;
            case R.id.select_all://选择全部
                // Toggles the select-all state, then writes that state for every row and refreshes
                // each row one by one.
                select_all.setSelected(!select_all.isSelected());
                itemSelected.clear();
                for (int index = 0; index < mAdapter.getData().size(); index++) {
                    itemSelected.put(index, select_all.isSelected());
                    //防闪烁
                    /*改变指定一个Item的范围内容*/
                    mAdapter.notifyItemChanged(index);
                }
                trashSizeText();
                break;
            case R.id.trash_size://删除
                if (trashSizeDialog == null) {
                    // The tip text is fixed from itemSelectedCount when the dialog is built.
                    // Nulling the field on both buttons means a later click shows an up-to-date
                    // count.
                    trashSizeDialog = new CommonDialog.Builder(_mActivity, R.layout.my_article_drafts_trash_dialog)
                            .view(R.layout.my_article_drafts_trash_dialog)
                            .addViewOnclick(R.id.cancel, view1 -> {
                                trashSizeDialog.dismiss();
                                trashSizeDialog = null;
                            })
                            .addViewMessage(R.id.tv_tip, MessageFormat.format("删除这{0}条课程草稿", itemSelectedCount))
                            .addViewOnclick(R.id.trash, view1 -> {
                                trashSizeDialog.dismiss();
                                trashSizeDialog = null;
                                trash();
                            }).build();
                }
                trashSizeDialog.show();
                break;
        }
    }

    private void trash() {
        // Collects the course ids of the selected rows by position. If nothing is selected, or
        // there is no user token, no request is sent.
        List<String> removeId = new ArrayList<>();
        int size = mAdapter.getData().size();
        for (int i = 0; i < size; i++) {
            if (itemSelected.get(i)) {
                MyCourseDraftsInfo item = mAdapter.getItem(i);
                if (item != null) {
                    removeId.add(item.getCourseId());
                }
            }
        }
        if (removeId.isEmpty()) return;//空直接不要走了
        String[] ids = new String[removeId.size()];
        UserInfo userToken = JssUserManager.getUserToken();
        if (userToken != null) {
            // The snapshot taken here decides which rows onResult removes, so later toggles while
            // the request is pending do not change what is removed.
            pendingRemoveSelected = itemSelected.clone();
            service.batchremoveLesson(userToken.getUserId(), removeId.toArray(ids));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // In edit mode a tap on the row content toggles its selection. Otherwise it opens the
            // draft in the course editor with its course id and true.
            case R.id.bottom_wrapper:
                if (mIsSetMode) {
                    boolean select = itemSelected.get(position);
                    itemSelected.put(position, !select);
                    adapter.notifyItemChanged(position);
                    trashSizeText();//移动到删除
                    return;//越过详情
                }
                MyCourseDraftsInfo item = mAdapter.getItem(position);
                if (item != null)
                    start(PublishCoursesFrameWorkFragment.newInstance(item.getCourseId(), true));
                break;
            // The selector toggles the row's selection whether or not edit mode is on.
            case R.id.menu_layout://选择按钮显示关闭
                boolean select = itemSelected.get(position);
                itemSelected.put(position, !select);
                adapter.notifyItemChanged(position);
                trashSizeText();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Same rule as a tap on the row content: toggle in edit mode, otherwise open the draft.
        if (mIsSetMode) {
            boolean select = itemSelected.get(position);
            itemSelected.put(position, !select);
            adapter.notifyItemChanged(position);
            trashSizeText();//移动到删除
        } else {
            MyCourseDraftsInfo item = mAdapter.getItem(position);
            if (item != null)
                start(PublishCoursesFrameWorkFragment.newInstance(item.getCourseId(), true));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the service listener and the event bus subscription registered in onCreate.
        service.setCourseResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoursesReleaseEvent(CoursesReleaseEvent event) {
        // Reloads the draft list on the main thread after a course is released.
        if (event != null) fetchData();
    }
}
