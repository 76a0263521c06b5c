/*
 * Lists the user's article drafts for their column, with an edit mode for deleting several drafts
 * at once. netRequest loads the drafts, and convertItem draws each row, taking its checked state
 * from itemSelected, which is keyed by adapter position. The toolbar's right title toggles edit
 * mode through changerSetMode, which shows the footer, reveals each row's surface view and resets
 * the selection. The footer buttons select every row or open a confirm dialog that calls trash.
 * When the delete reply arrives, the snapshot in pendingRemoveSelected decides which rows are
 * removed; then edit mode is toggled, a drafts event is posted, and an emptied list is refreshed.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_drafts;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyDraftsArticleBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.CourseDraftsEvent;
import com.lorlavio.modularapp.event.CoursesReleaseEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.PublishAnArticleFrameWorkFragment;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;
import com.lorlavio.modularapp.util.time_utils.TimeUtils22;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyArticleDraftsFragment extends JssSimpleListFragment<MyDraftsArticleBean> implements View.OnClickListener, ArticleResultListener, BaseQuickAdapter.OnItemChildClickListener {
    private ArticleService service = new ArticleService();
    private CommonToolBar mToolBar;
    /**
     * Keyed by adapter position, not by article id. Positions shift when rows are removed, so it
     * is cleared after each deletion.
     */
    private SparseBooleanArray itemSelected = new SparseBooleanArray();
    /* 已提交删除的条目选中合集 */
    private SparseBooleanArray pendingRemoveSelected = new SparseBooleanArray();
    /**
     * Recounted by trashSizeText, and written into the delete dialog's message when that dialog is
     * built.
     */
    private int itemSelectedCount = 0;
    private TextView select_all, trash_size;
    private CommonDialog trashSizeDialog;
    private boolean mIsSetMode = false;
    /**
     * Controls whether each row's surfaceView is visible; it is set together with mIsSetMode.
     */
    private boolean openAll;

    public static MyArticleDraftsFragment newInstance() {
        Bundle args = new Bundle();
        MyArticleDraftsFragment fragment = new MyArticleDraftsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service.setArticleResultListener(this);
        // Turns off the divider decoration the base list adds by default.
        isAddDividerItemDecoration = false;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The existing header is removed first, so a repeated initView does not stack a second
        // toolbar.
        if (mHeader.getChildCount() > 0) {
            mHeader.removeAllViews();
        }
        addHeader(R.layout.jss_common_header);
        mToolBar = mHeader.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("文章");
        mToolBar.setRightTitleColor(R.color.yellow_3);
        mToolBar.setRightTitle("编辑").setRightIcon(R.mipmap.btn_my_column_drafts_edit);
        mToolBar.setNavigationListener(v -> pop());
        mToolBar.setRightTitleListener(this);

        mRecyclerView.setBackgroundResource(R.color.gray_3);
        mAdapter.setOnItemChildClickListener(this);

        // The same clearing for the footer. The footer stays hidden until edit mode is switched
        // on.
        if (mFooter.getChildCount() > 0) {
            mFooter.removeAllViews();
        }
        addFooter(R.layout.my_article_drafts_footer_view);
        select_all = mFooter.findViewById(R.id.select_all);
        trash_size = mFooter.findViewById(R.id.trash_size);
        mFooter.setVisibility(View.GONE);
        select_all.setOnClickListener(this);
        trash_size.setOnClickListener(this);
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, MyDraftsArticleBean item) {
        String articleTitle = item.getArticleTitle();
        int colorTitle = getResources().getColor(R.color.black);
        // A null or empty title is drawn in gray as "无标题".
        if ("".equals(articleTitle) || articleTitle == null) {
            colorTitle = getResources().getColor(R.color.gray_2);
            articleTitle = "无标题";
        }
        String titleUrl = item.getTitleUrl();
        boolean isTitleUrl = !("".equals(titleUrl) || titleUrl == null);
        int position = helper.getLayoutPosition();
        //更新时间按与当前时间的距离简短显示
        String updateDate = "";
        // If the update date cannot be parsed, the exception is swallowed and the date text stays
        // empty.
        try {
            long l = TimeUtils22.string2Millis(item.getUpdateDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
            Date date = new Date(l);
            updateDate = TimeUtils22.getTimeStringAutoShort2(date, true);
        } catch (Exception ignore) {
        }
        // The row's checked state comes from itemSelected at its layout position. The two child
        // listeners send taps to onItemChildClick.
        helper.setText(R.id.articleTitle, articleTitle)
                .setText(R.id.updateDate, updateDate)
                .setViewSelect(R.id.menu_layout, itemSelected.get(position))
                .setImageNetUrl(this, R.id.titleUrl, titleUrl)
                .setTextColor(R.id.articleTitle, colorTitle)
                .setVisible(R.id.titleUrl, isTitleUrl)
                .setVisible(R.id.surfaceView, openAll)
                .addOnClickListener(R.id.menu_layout)
                .addOnClickListener(R.id.bottom_wrapper);
    }

    @Override
    protected void netRequest() {
        UserInfo userToken = JssUserManager.getUserToken();
        // Without a logged-in user or a column no request is sent, and the list keeps its current
        // contents.
        if (null == userToken) return;
        ColumnBean columnBean = userToken.getColumnBean();
        if (null == columnBean) return;
        // A page size of Integer.MAX_VALUE asks for every draft in a single page.
        service.inquirealldrafts(columnBean.getSpcolumnId(), pageIndex, columnBean.getUserId(), Integer.MAX_VALUE);
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken keeps the generic list type, so the base list fragment can
        // deserialize the reply.
        return new TypeToken<CommonBean<List<MyDraftsArticleBean>>>() {
        }.getType();
    }

    /**
     * 底部文字状态，全选校验等
     */
    private void trashSizeText() {
        //数量
        itemSelectedCount = 0;
        List<MyDraftsArticleBean> s = mAdapter.getData();
        for (int i = 0; i < s.size(); i++) {
            if (itemSelected.get(i)) {
                itemSelectedCount++;
            }
        }
        trash_size.setText(MessageFormat.format("删除({0})", itemSelectedCount));
        //全选状态，至少要有一条
        int count = mAdapter.getData().size();
        boolean selectedAllForSize = itemSelectedCount == count;
        selectedAllForSize = selectedAllForSize && count > 0;
        trash_size.setSelected(itemSelectedCount > 0);
        trash_size.setEnabled(itemSelectedCount > 0);
        select_all.setSelected(selectedAllForSize);
        if (select_all.isSelected()) {
            select_all.setText("取消全选");
        } else {
            select_all.setText("全选");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jss_toolbar_right_title_tv: {
                // An empty list cannot enter edit mode.
                if (mAdapter.getData().size() <= 0) {
                    return;
                }
                // The view's selected flag drives openAll and the footer right away.
                // changerSetMode then sets the toolbar, footer, openAll and selection state from
                // mIsSetMode.
                v.setSelected(!v.isSelected());
                openAll = v.isSelected();
                mAdapter.notifyDataSetChanged();
                int visibility = v.isSelected() ? View.VISIBLE : View.GONE;
                mFooter.setVisibility(visibility);
                //刷新底部
                trashSizeText();
                //刷新头部
                changerSetMode();
                break;
            }
            case R.id.select_all: {
                // Rewrites every position with the new all-or-nothing state. With 4 rows,
                // positions 0 to 3 all become true or all become false.
                select_all.setSelected(!select_all.isSelected());
                itemSelected.clear();
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    itemSelected.put(i, select_all.isSelected());
                }
                trashSizeText();
                mAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.trash_size: {
                // Built only when no dialog exists, so its message holds itemSelectedCount as it
                // was at build time. Both buttons dismiss the dialog and null it, so the next tap
                // rebuilds it with the current count.
                if (trashSizeDialog == null) {
                    trashSizeDialog = new CommonDialog.Builder(_mActivity, R.layout.my_article_drafts_trash_dialog)
                            .view(R.layout.my_article_drafts_trash_dialog)
                            .addViewOnclick(R.id.cancel, v1 -> {
                                trashSizeDialog.dismiss();
                                trashSizeDialog = null;
                            })
                            .addViewMessage(R.id.tv_tip, MessageFormat.format("删除这{0}条文章草稿", itemSelectedCount))
                            .addViewOnclick(R.id.trash, v12 -> {
                                trashSizeDialog.dismiss();
                                trashSizeDialog = null;
                                //删除
                                trash();
                            }).build();
                }
                //显示
                trashSizeDialog.show();
                break;
            }
        }
    }

    /**
     * 回收删除
     */
    private void trash() {
        // Walks keys 0 up to itemSelected.size() - 1. changerSetMode and select-all fill one key
        // for each position, so these keys line up with adapter positions.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < itemSelected.size(); i++) {
            if (itemSelected.get(i)) {
                MyDraftsArticleBean item = mAdapter.getItem(i);
                if (item != null) {
                    stringBuilder.append(item.getArticleId()).append(",");
                }
            }
        }
        //判断是不是以逗号分割结尾
        if (stringBuilder.lastIndexOf(",") > 0 && stringBuilder.lastIndexOf(",") == (stringBuilder.length() - 1)) {
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
        }
        UserInfo userToken = JssUserManager.getUserToken();
        // Snapshots the selection so that the delete reply removes exactly the rows that were
        // submitted, even if itemSelected changes meanwhile.
        pendingRemoveSelected = itemSelected.clone();
        // The reply comes back to onResult with the tag "Batchdeletearticle".
        service.Batchdeletearticle(userToken.getUserId(), stringBuilder.toString());
    }

    /**
     * 切换编辑模式
     */
    private void changerSetMode() {
        // Entering edit mode needs at least one row, but leaving it is always allowed.
        if (!mIsSetMode && mAdapter.getData().isEmpty()) return;
        mIsSetMode = !mIsSetMode;
        if (mIsSetMode) {
            mToolBar.setRightTitleNullImg("完成");
            mToolBar.setRightTitleColor(R.color.black);
            mFooter.setVisibility(View.VISIBLE);
            openAll = true;
        } else {
            mToolBar.setRightTitle("编辑").setRightIcon(R.mipmap.btn_my_column_drafts_edit);
            mFooter.setVisibility(View.GONE);
            openAll = false;
        }
        mAdapter.notifyDataSetChanged();
        // Every mode switch starts with no rows checked.
        itemSelected.clear();
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            itemSelected.put(i, false);
        }
        //校验下底部文字
        trashSizeText();
    }

    @Override
    public void onResult(String requestTag, int errorCode, String contentJson) {
        if ("inquirealldrafts".equals(requestTag)) {
            // parseDate hands the parsed list to the base fragment, which fills the adapter.
            parseDate(contentJson);
            if (mAdapter.getData().size() <= 0) {
                mFooter.setVisibility(View.GONE);
            }
        }
        if ("Batchdeletearticle".equals(requestTag)) {
            //数据
            int i1 = mAdapter.getData().size();
            int deletePosition = 0;
            // deletePosition shifts each index by the number of rows already removed. Example:
            // with positions 1 and 3 checked out of 5, index 1 is removed first, then 3 - 1 = 2.
            for (int i = 0; i < i1; i++) {
                if (pendingRemoveSelected.get(i)) {
                    mAdapter.remove(i - deletePosition);
                    itemSelected.put(i, false);
                    deletePosition++;
                }
            }

            itemSelected.clear();
            mAdapter.notifyDataSetChanged();
            //切换状态
            changerSetMode();

            //通知草稿已变化
            EventBus.getDefault().post(new CourseDraftsEvent(new ArrayList<>()));

            //刷新
            if (mAdapter.getData().size() <= 0) {
                // Once every draft has been deleted, shows the refresh spinner and reloads.
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }
    }

    @Override
    public void onError(String requestTag, int errorCode, String errorMsg) {
        // Only a failed list load is reported to the base fragment; a failed delete leaves the
        // rows, selection and mode as they were.
        if ("inquirealldrafts".equals(requestTag)) {
            onFailed();
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_article_drafts_item_layout;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.bottom_wrapper: {
                //编辑
                MyDraftsArticleBean item = mAdapter.getItem(position);
                if (item != null) {
                    start(PublishAnArticleFrameWorkFragment.newInstance(item.getArticleId(), ""));
                }
                break;
            }
            case R.id.menu_layout: {
                // Flips the stored state for this position and shows it on the tapped view, then
                // recounts the footer.
                view.setSelected(!itemSelected.get(position));
                itemSelected.put(position, view.isSelected());
                //修改底部数量
                trashSizeText();
                break;
            }
        }
    }

    /**
     * Runs on the main thread and reloads the list whenever a release event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoursesReleaseEvent(CoursesReleaseEvent coursesReleaseEvent) {
        if (coursesReleaseEvent == null) return;
        //相当于刷新
        fetchData();
    }
}
