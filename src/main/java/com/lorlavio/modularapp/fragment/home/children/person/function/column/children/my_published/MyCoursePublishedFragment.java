/*
 * Shows the column owner's courses in four tabs by review state, loads them 20 per page through
 * CourseService, and lets the user delete courses in bulk. Tab selection sets state, which
 * netRequest sends to the server. Results and errors come back through onResult and onError, told
 * apart by the action string. An edit mode held in mIsSetMode reveals per-row selectors and a
 * footer with select-all and delete. Selections live in itemSelected, keyed by adapter position,
 * and trashSizeText recomputes the footer from it after every change. A successful batch delete
 * removes the rows, toggles edit mode and posts CoursePublishedEvent, while EventBus events from
 * other screens remove or reload rows.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyCoursePublishedBean;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.CourseDraftsEvent;
import com.lorlavio.modularapp.event.CoursePublishedEvent;
import com.lorlavio.modularapp.event.CoursesReleaseEvent;
import com.lorlavio.modularapp.event.TheShelvesEvent;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.ToEditCoursesFrameWorkFragment;
import com.lorlavio.modularapp.util.DimensionConversionUtils;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已发布-课程
 */
public class MyCoursePublishedFragment extends JssSimpleListFragment<MyCoursePublishedBean> implements
        CourseResultListener, View.OnClickListener, TabLayout.BaseOnTabSelectedListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * 审核中
     */
    public static final int STATE_REVIEWING = 1;
    /**
     * 已发布
     */
    public static final int STATE_PUBLISHED = 2;

    /**
     * 已下架
     */
    public static final int STATE_CANCELED = 4;

    public static MyCoursePublishedFragment newInstance() {
        return new MyCoursePublishedFragment();
    }

    /**
     * Tab labels in display order. onTabSelected maps a tab back to its state by comparing the
     * tab's text with these entries, so tab order comes from this array, not from the numeric
     * state values.
     */
    private String[] items = {"已发布", "审核中", "未通过", "已下架"};
    /**
     * 未通过
     */
    public static final int STATE_NO_PASS = 3;


    private TabLayout mTabLayout;
    private CourseService courseService = new CourseService();
    /**
     * Read once when the fragment is constructed. Its column id and user id go into every list
     * request, and its user id is set on a tapped item.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();

    /**
     * Server-side filter for the current tab, sent as the state parameter. It starts on published
     * to match the first tab.
     */
    private int state = STATE_PUBLISHED;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseService.setCourseResultListener(this);
        this.isAddDividerItemDecoration = false;
        // Needed for the @Subscribe handlers below; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

    }

    /**
     * Selection flags keyed by adapter position. Entries can hold false, so counting goes by
     * value, not by size. They are reset on mode and tab changes because positions shift when rows
     * change.
     */
    private SparseBooleanArray itemSelected = new SparseBooleanArray();

    /**
     * True while edit mode is on. convertItem reads it to show selectors and shift row content.
     */
    protected boolean mIsSetMode = false;

    private TextView operate_btn;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (mHeader.getChildCount() > 0) {
            //只要初始化过一次，再次刷新时  addHeader的View就会显示重复，只要清空一次即可
            mHeader.removeAllViews();
        }
        addHeader(R.layout.fragment_my_course_published_header);
        addFooter(R.layout.fragment_my_course_published_footer);
        mFooter.setVisibility(View.GONE);
        ImageButton left_black = mHeader.findViewById(R.id.left_black);
        operate_btn = mHeader.findViewById(R.id.operate_btn);
        left_black.setOnClickListener(this);
        operate_btn.setOnClickListener(this);
        // Hidden on the published tab, which is selected first. onTabSelected shows it only for
        // the no-pass and canceled tabs.
        operate_btn.setVisibility(View.INVISIBLE);
        mTabLayout = rootView.findViewById(R.id.mTabLayout);
        // Tabs are added before the listener is attached, so adding the first tab does not trigger
        // a selection reload.
        for (int i = 0; i < items.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(items[i]);
            mTabLayout.addTab(tab);
        }
        mTabLayout.addOnTabSelectedListener(this);
        mRecyclerView.setBackgroundResource(R.color.gray_3);
        // Row taps arrive as child clicks on bottom_wrapper and menu_layout, which convertItem
        // registers.
        mAdapter.setOnItemChildClickListener(this);
        select_all = mFooter.findViewById(R.id.select_all);
        trash_size = mFooter.findViewById(R.id.trash_size);
        select_all.setOnClickListener(this);
        trash_size.setOnClickListener(this);
    }


    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_course_published_item_layout_v2;
    }


    @Override
    public void convertItem(JssBaseViewHolder helper, MyCoursePublishedBean item) {
        String title = item.getCourseName();
        int color = getResources().getColor(R.color.black);

        // A null or empty course name falls back to a placeholder drawn in gray.
        if ("".equals(title) || title == null) {
            title = "无标题";
            color = getResources().getColor(R.color.gray_2);
        }
        // Layout position is the key into itemSelected, so each selector shows its stored flag
        // after every rebind.
        int position = helper.getLayoutPosition();

        String vipPrice = "";

        // A positive VIP price is formatted like the other prices. Zero or below shows the
        // server-supplied text instead.
        if (item.getVipPrice() > 0) {
            vipPrice = _mActivity.getString(R.string.string_goods_price, item.getVipPrice());
        } else {
            vipPrice = item.getVipPriceStr();
        }

        helper
                .setText(R.id.courseName, title)//标题
                .setText(R.id.priceTv, _mActivity.getString(R.string.string_goods_price, item.getPrice()))
                .setText(R.id.originalPriceTv, _mActivity.getString(R.string.string_goods_price, item.getOriginalPrice()))
                .setText(R.id.vipPriceTv, vipPrice)
                .setVisible(R.id.price_Layout, !item.isFree())
                .setText(R.id.updateDate, item.getUpdateTime("yyyy/MM/dd HH:mm"))
                .setImageNetUrl(this, R.id.courseUrl, item.getCourseUrl(), R.mipmap.ic_default_article_cover)
                .setViewSelect(R.id.menu_layout, itemSelected.get(position))
                .setTextColor(R.id.courseName, color)
                .addOnClickListener(R.id.bottom_wrapper)
                .addOnClickListener(R.id.menu_layout);
        // In edit mode the selector is shown and the row content moves 39dp right to make room for
        // it. Otherwise the offset is set back to 0, because rows are recycled.
        helper.setViewVisible(R.id.menu_layout, mIsSetMode);
        helper.getView(R.id.bottom_wrapper).setTranslationX(mIsSetMode ? DimensionConversionUtils.dp2px(_mActivity, 39) : 0);
        helper.setText(R.id.watch_count, StringUtils.numberOfConversion(item.getViewNum()) + getString(R.string.watch));


        helper.setText(R.id.evaluation_count, StringUtils.numberOfConversion(item.getCommentNum()) + getString(R.string.evaluation));

        helper.setText(R.id.collection_count, StringUtils.numberOfConversion(item.getCollectNum()) + getString(R.string.collection));
        helper.setText(R.id.join_class_count, StringUtils.numberOfConversion(item.getAddedNum()) + getString(R.string.insert_class_list));
    }

    /**
     * True from a refresh until the list request answers or fails. While it is true, the edit
     * button ignores taps.
     */
    private boolean isLoading = false;

    @Override
    public void onRefresh() {
        isLoading = true;
        super.onRefresh();
    }

    @Override
    protected void netRequest() {
        Map<String, String> param = HttpManager.getParam();
        param.put("spcolumnId", columnBean.getSpcolumnId());
        param.put("userId", columnBean.getUserId());
        // pageIndex comes from the base list fragment. Page size is fixed at 20, and state follows
        // the selected tab.
        param.put("pageIndex", pageIndex + "");
        param.put("pageSize", 20 + "");
        param.put("state", state + "");
        courseService.getPublishedCourseList(param);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.bottom_wrapper: {

                MyCoursePublishedBean mItem = mAdapter.getItem(position);


                if (mItem != null) {
                    mItem.setUserId(columnBean.getUserId());
                    // A tap on the row body depends on the tab. Reviewing rows only show a message
                    // and published rows open details. No-pass or canceled rows toggle selection
                    // in edit mode, or otherwise open the editor with the course id and current
                    // state.
                    switch (state) {
                        case STATE_REVIEWING:
                            //审核中
                            showMessage("审核中无法查看");
                            break;

                        case STATE_PUBLISHED:
                            //已发布
                            start(CourseDetailsFragment.newInstance(mItem.getCourseId()));
                            break;


                        case STATE_NO_PASS:
                        case STATE_CANCELED:
                            if(mIsSetMode){
                                //编辑状态
                                view.setSelected(!itemSelected.get(position));
                                itemSelected.put(position, view.isSelected());
                                trashSizeText();
                            }else {
                                //跳转编辑
                                start(ToEditCoursesFrameWorkFragment.newInstance(mItem.getCourseId(), state));
                            }

                            break;

                    }

                }
            }
            break;

            case R.id.menu_layout: {
                // The selector toggles selection the same way on any tab.
                view.setSelected(!itemSelected.get(position));
                itemSelected.put(position, view.isSelected());
                trashSizeText();
            }
            break;
        }
    }

    private TextView select_all;
    private TextView trash_size;

    private int itemSelectedCount = 0;

    /**
     * Recounts true flags, updates the delete label and the select-all toggle, then rebinds every
     * row. Example: 5 rows with positions 0 and 2 true gives 删除(2), with delete enabled and
     * select-all off; all 5 true switches select-all on.
     */
    private void trashSizeText() {
        itemSelectedCount = 0;
        for (int i = 0; i < itemSelected.size(); i++) {
            if (itemSelected.valueAt(i)) {
                itemSelectedCount++;
            }
        }

        trash_size.setText(MessageFormat.format("删除({0})", itemSelectedCount));

        int size = mAdapter.getData().size();

        // An empty list never counts as all selected, so 0 of 0 leaves select-all off.
        boolean isAll = (itemSelectedCount == size) && size != 0;

        boolean isEnabled = itemSelectedCount > 0;

        trash_size.setSelected(isEnabled);
        // Delete is disabled at zero selections, so its dialog and trash() only run with at least
        // one row selected.
        trash_size.setEnabled(isEnabled);


        select_all.setSelected(isAll);

        if (select_all.isSelected()) {
            select_all.setText("取消全选");
        } else {
            select_all.setText("全选");
        }

        mAdapter.notifyDataSetChanged();
    }


    @Override
    public Type getListType() {
        // Gson type the base class uses to parse the list response envelope.
        return new TypeToken<CommonBean<List<MyCoursePublishedBean>>>() {
        }.getType();
    }

    @Override
    public void onResult(String action, int code, String data) {
        if ("getPublishedCourseList".equals(action)) {
            // parseDate, from the base class, fills the list from the reply. An empty result also
            // hides the delete footer.
            parseDate(data);

            if (mAdapter.getData().size() <= 0) {
                mFooter.setVisibility(View.GONE);
            }

            isLoading = false;
        }

        if ("batchremoveLesson".equals(action)) {
            notifyRemoveList();
        }
    }

    /**
     * Removes every selected row after a successful batch delete. Each removal shifts later rows
     * up, so the index is reduced by the number already removed. With 5 rows and positions 1 and 3
     * selected, remove(1) runs, then remove(3 - 1 = 2).
     */
    private void notifyRemoveList() {
        int size = mAdapter.getData().size();
        int position = 0;
        for (int i = 0; i < size; i++) {
            if (itemSelected.get(i)) {
                itemSelected.put(i, false);
                mAdapter.remove(i - position);
                position++;
            }
        }

        // Toggles the mode. Delete is reached from the edit-mode footer, so this normally returns
        // to normal mode and resets every flag.
        changerSetMode(!this.mIsSetMode);


        // MyPublishedFragment reloads its counts on this event.
        EventBus.getDefault().post(new CoursePublishedEvent(new ArrayList<>()));

        // When every row was deleted, the list reloads with the spinner shown.
        if (mAdapter.getData().size() <= 0) {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
        trashSizeText();
    }

    @Override
    public void onError(String action, int code, String error) {
        // A list failure clears the loading flag and hands over to the base onFailed. A delete
        // failure only shows the server message.
        if ("getPublishedCourseList".equals(action)) {
            isLoading = false;
            onFailed();

        } else if ("batchremoveLesson".equals(action)) {
            ToastUtil.initToast(error);

        }
    }


    private void exitSetMode() {
        changerSetMode(false);
    }

    /**
     * Applies the mode to the button, footer and swipe refresh, which stays disabled while
     * selecting. It then rebinds rows and resets every position's flag to false.
     */
    private void changerSetMode(boolean mIsSetMode) {

        this.mIsSetMode = mIsSetMode;

        if (this.mIsSetMode) {
            operate_btn.setCompoundDrawables(null, null, null, null);
            operate_btn.setText(getString(R.string.done));
            mFooter.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.btn_my_column_drafts_edit);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            operate_btn.setCompoundDrawables(drawable, null, null, null);
            operate_btn.setText("编辑");
            mFooter.setVisibility(View.GONE);
            mSwipeRefreshLayout.setEnabled(true);


        }
        mAdapter.notifyDataSetChanged();

        int size = mAdapter.getData().size();

        // With no rows, the button, footer and refresh get their normal-mode look whatever mode
        // was requested, although mIsSetMode keeps the new value.
        if (size <= 0) {
            mFooter.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.mipmap.btn_my_column_drafts_edit);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            operate_btn.setCompoundDrawables(drawable, null, null, null);
            operate_btn.setText("编辑");
            mFooter.setVisibility(View.GONE);
            mSwipeRefreshLayout.setEnabled(true);
        }

        for (int index = 0; index < size; index++) {
            itemSelected.put(index, false);
        }

        trashSizeText();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_black:
                pop();
                break;
            case R.id.operate_btn:

                if (isLoading) return;
                changerSetMode(!mIsSetMode);
                break;
            case R.id.select_all: {
                int size = mAdapter.getData().size();
                // Select-all flips its own state and writes it to every position, replacing all
                // earlier flags.
                v.setSelected(!v.isSelected());
                itemSelected.clear();
                for (int index = 0; index < size; index++) {
                    itemSelected.put(index, v.isSelected());
                }
                trashSizeText();
            }
            break;
            case R.id.trash_size:
                // Both dialog buttons dismiss it and drop the field, so the next tap builds a new
                // dialog whose message holds the current count.
                if (trashSizeDialog == null) {
                    trashSizeDialog = new CommonDialog.Builder(_mActivity, R.layout.my_article_drafts_trash_dialog)
                            .view(R.layout.my_article_drafts_trash_dialog)
                            .addViewOnclick(R.id.cancel, (view) -> {
                                trashSizeDialog.dismiss();
                                trashSizeDialog = null;
                            })
                            .addViewMessage(R.id.tv_tip, MessageFormat.format("删除这{0}条课程", itemSelectedCount))
                            .addViewOnclick(R.id.trash, (view) -> {
                                trashSizeDialog.dismiss();
                                trashSizeDialog = null;
                                trash();
                            }).build();
                }
                trashSizeDialog.show();
                break;
        }
    }

    private CommonDialog trashSizeDialog;

    /**
     * Joins the course ids at selected positions with commas and sends them, with the login
     * token's user id, to batchremoveLesson. The reply comes back through onResult or onError. For
     * ids 12 and 34 it builds 12,34, and then drops the final comma to send 12,34.
     */
    private void trash() {


        StringBuilder builder = new StringBuilder();


        for (int i = 0; i < itemSelected.size(); i++) {
            if (itemSelected.valueAt(i)) {
                // keyAt gives the adapter position that each true flag belongs to.
                MyCoursePublishedBean mItem = mAdapter.getItem(itemSelected.keyAt(i));
                if (mItem != null) {
                    builder.append(mItem.getCourseId());
                    builder.append(",");
                }
            }
        }

        //截取最后一个逗号
        StringBuilder stringBuilder = builder.lastIndexOf(",") == builder.length() - 1 ? builder.deleteCharAt(builder.lastIndexOf(",")) : builder;

        String userId = JssUserManager.getUserToken().getUserId();

        courseService.batchremoveLesson(userId, stringBuilder.toString());


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mTabLayout.removeOnTabSelectedListener(this);
        // Clears the service listener and cancels pending requests, then unregisters from EventBus
        // to pair with onCreate.
        courseService.setCourseResultListener(null);
        courseService.cancelAll();
        itemSelected.clear();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Maps the tab back to a state by its label. A label that matches no entry of items leaves
        // state unchanged but still reloads.
        String item = (String) tab.getText();
        if (item == null) return;
        if (item.equals(items[0])) {
            //已发布
            state = STATE_PUBLISHED;
            operate_btn.setVisibility(View.INVISIBLE);
        } else if (item.equals(items[1])) {
            //审核中
            state = STATE_REVIEWING;
            operate_btn.setVisibility(View.INVISIBLE);
        } else if (item.equals(items[2])) {
            //未通过
            state = STATE_NO_PASS;
            operate_btn.setVisibility(View.VISIBLE);
        } else if (item.equals(items[3])) {
            //已下架
            state = STATE_CANCELED;
            operate_btn.setVisibility(View.VISIBLE);
        }

        // Switching tabs empties the list, shows the spinner, leaves edit mode and reloads for the
        // new state. Selection is cleared after that and the footer is recomputed.
        mAdapter.clears();
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        exitSetMode();
        onRefresh();

        itemSelected.clear();
        trashSizeText();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * 显示在线的课程下架后已发布课程也隐藏
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTheShelvesEvent(TheShelvesEvent event) {
        // Acts only on the published tab. The loop runs backwards so a removal does not shift rows
        // not yet checked. Every row with the event's course id is removed, and an empty list
        // reloads.
        if (event == null || TextUtils.isEmpty(event.getCourseId())) return;

        if (state != STATE_PUBLISHED) return;

        //已发布的

        final int size = mAdapter.getData().size();

        for (int i = size - 1; i >= 0; i--) {
            MyCoursePublishedBean item = mAdapter.getItem(i);
            if (item != null && event.getCourseId().equals(item.getCourseId())) {
                mAdapter.remove(i);
            }
        }

        if (mAdapter.getData().isEmpty()) {
            onRefresh();
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoursesReleaseEvent(CourseDraftsEvent event) {
        if (event == null) {
            return;
        }
        // Both overloads reload the list through the inherited fetchData when a draft or release
        // event arrives.
        fetchData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoursesReleaseEvent(CoursesReleaseEvent event) {
        if (event == null) {
            return;
        }
        fetchData();
    }


}
