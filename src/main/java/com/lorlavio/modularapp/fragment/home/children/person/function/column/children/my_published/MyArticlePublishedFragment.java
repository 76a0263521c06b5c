/*
 * Shows the current user's column articles for one review state at a time, with tabs for
 * published, under review and rejected, plus an edit mode for deleting several articles at once.
 * netRequest asks ArticleService for the list, and the reply comes back through onResult, which
 * hands it to the inherited parseDate and then pads the itemSelected map. itemSelected maps
 * adapter positions to tick flags and is shared by row binding, the click handlers, trash and
 * trashSizeText. Deleting runs from the footer button to a confirmation dialog, then trash sends
 * the selected ids, and the "Batchdeletearticle" reply removes the ticked rows. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy, so that it can react to
 * single-article deletions and draft events.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyArticlePublishedListBean;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.CourseDraftsEvent;
import com.lorlavio.modularapp.event.CoursePublishedEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.PublishAnArticleFrameWorkFragment;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;
import com.lorlavio.modularapp.util.time_utils.TimeUtils;
import com.lorlavio.modularapp.util.time_utils.TimeUtils22;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyArticlePublishedFragment extends JssSimpleListFragment<MyArticlePublishedListBean>
        implements ArticleResultListener, View.OnClickListener, TabLayout.BaseOnTabSelectedListener,
        BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Review-state codes sent as the "state" request parameter and checked again when a row is
     * tapped; 5 is the rejected tab.
     */
    public static final int STATE_REVIEWING = 1;
    public static final int STATE_PUBLISHED = 2;
    public static final int STATE_NO_PASS = 5;
    private CommonDialog trashSizeDialog;
    private ArticleService service = new ArticleService();
    /**
     * Read once, when the fragment object is built; netRequest takes the column id and user id
     * from it.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();
    private int state = STATE_PUBLISHED;//已发布
    private boolean mIsSetMode;// 设置模式
    private TextView select_all;
    private ImageButton operate_btn;
    private TextView trash_size;
    /**
     * Keys are adapter positions starting at 0 and values say whether the row is ticked. Callers
     * unbox get(i) directly, so every position they loop over must already have an entry.
     */
    HashMap<Integer, Boolean> itemSelected = new HashMap();
    private TabLayout mTabLayout;
    /**
     * Drives the visibility of the per-row surfaceView tick overlay in convertItem.
     */
    private boolean openAll;
    /**
     * Cached by trashSizeText and used as the number in the delete dialog's message.
     */
    private int itemSelectedCount = 0;
    /**
     * onTabSelected matches the tab text against these entries to choose the state, so tab order
     * and text must stay in line with the state mapping.
     */
    private String[] items = {"已发布", "审核中", "未通过"};

    public static MyArticlePublishedFragment newInstance() {

        return new MyArticlePublishedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this registration, the two @Subscribe methods below receive no events.
        EventBus.getDefault().register(this);
        service.setArticleResultListener(this);
        // Cleared in onCreate, which runs before the fragment's view is created.
        isAddDividerItemDecoration = false;
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, MyArticlePublishedListBean item) {
        String articleTitle = item.getArticleTitle();
        int color = getResources().getColor(R.color.black);
        // A null or empty title is replaced with a placeholder shown in gray instead of black.
        if ("".equals(articleTitle) || articleTitle == null) {
            articleTitle = "无标题";
            color = getResources().getColor(R.color.gray_2);
        }
        String titleUrl = item.getTitleUrl();
        boolean isUrlNull = "".equals(titleUrl) || titleUrl == null;
        // updateDate is parsed to milliseconds and then turned into a relative time text.
        String time = TimeUtils22.getFriendlyTimeSpanByNow(TimeUtils.string2Millis(item.getUpdateDate()));
        int layoutPosition = holder.getLayoutPosition();
        // The free label shows only when the VIP price is 0 and the normal price is positive. For
        // example, price 10 with VIP price 0 shows it, while price 0 hides it.
        if (item.getVipPrice() == 0 && item.getPrice() > 0) {
            holder.setText(R.id.price_tv, R.string.free)
                    .setVisible(R.id.price_tv, true);
        } else {
            holder.setVisible(R.id.price_tv, false);
        }
        holder.setText(R.id.articleTitle, articleTitle)
                .setText(R.id.updateDate, time)
                .setText(R.id.curriculum_watch, item.getArticleReadCount() + "阅读")
                .setText(R.id.curriculum_comment, item.getCommentCount() + "评论")
                .setText(R.id.article_like, item.getPraiseCount() + "点赞")
                .setText(R.id.market_type, item.getMarketName() + " · " + item.getTypeName())
                .setText(R.id.article_content, articleContent(item.getArticleContent()))
                .setViewSelect(R.id.menu_layout, itemSelected.get(layoutPosition))
                .setImageNetUrl(this, R.id.titleUrl, titleUrl)
                .setTextColor(R.id.articleTitle, color)
                .setVisible(R.id.titleUrl, !isUrlNull)
                .addOnClickListener(R.id.bottom_wrapper)
                .addOnClickListener(R.id.surfaceView)
                .setVisible(R.id.surfaceView, openAll);
    }

    /**
     * Turns HTML into a plain one-line preview. Script and style blocks are dropped with their
     * contents, then every tag, then the "&amp;" and "nbsp;" text, then all whitespace, then any
     * unclosed "<..." remnant. For example, "<p>Hi <b>there</b></p>&nbsp;" becomes "Hi
     * there&nbsp;", then "Hi there&", then "Hithere&".
     */
    private String articleContent(String string) {
        if (TextUtils.isEmpty(string)) return "";
        String script = string.replaceAll("<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>", "");
        String style = script.replaceAll("<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>", "");
        String html = style.replaceAll("<[^>]+>", "");
        String lessThan = html.replaceAll("&amp;", ""); //去除   &amp;
        String SP = lessThan.replaceAll("nbsp;", ""); //去除   nbsp;
        String com = SP.replaceAll("\\s*|\t|\r|\n", ""); //去除空格退格回车换行
        String o = com.replaceAll("<[^>]+", "");//去除<>
        return o;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Clears any earlier header so that running initView again does not stack a second header.
        if (mHeader.getChildCount() > 0) {
            mHeader.removeAllViews();
        }
        addHeader(R.layout.fragment_my_article_published_header);
        addFooter(R.layout.fragment_my_article_published_footer);
        // The footer holds select-all and delete, and stays hidden until edit mode is entered.
        mFooter.setVisibility(View.GONE);
        ImageButton left_black = (ImageButton) mHeader.findViewById(R.id.left_black);
        operate_btn = (ImageButton) mHeader.findViewById(R.id.operate_btn);
        left_black.setOnClickListener(this);
        operate_btn.setOnClickListener(this);// 设置编辑模式
        mTabLayout = (TabLayout) rootView.findViewById(R.id.mTabLayout);
        // The tabs are added before the selection listener is attached, so selecting the first tab
        // does not call onTabSelected; the field default STATE_PUBLISHED already matches it.
        for (int i = 0; i < items.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(items[i]);
            mTabLayout.addTab(tab);
        }
        select_all = (TextView) mFooter.findViewById(R.id.select_all);
        trash_size = (TextView) mFooter.findViewById(R.id.trash_size);
        select_all.setOnClickListener(this);
        trash_size.setOnClickListener(this);
        mTabLayout.addOnTabSelectedListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setBackgroundResource(R.color.gray_3);
    }

    @Override
    protected void netRequest() {
        Map<String, String> map = HttpManager.getParam();
        map.put("spcolumnId", columnBean.getSpcolumnId());
        map.put("userId", columnBean.getUserId());
        map.put("pageIndex", pageIndex + "");
        map.put("state", state + "");
        // Asks for all rows in a single page by sending Integer.MAX_VALUE as the page size.
        map.put("pageSize", Integer.MAX_VALUE + "");
        service.quireAllArticle(map);
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass captures the full generic type, so Gson can parse the
        // wrapped list.
        return new TypeToken<CommonBean<List<MyArticlePublishedListBean>>>() {
        }.getType();
    }

    @Override
    public void onResult(String actionName, int resultCode, String result) {
        if ("quireAllArticle".equals(actionName)) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // After the inherited parseDate has handled the reply, the adapter's row count is used
            // to pad itemSelected.
            parseDate(result);
            int size = mAdapter.getData().size();
            // An empty map gets false for positions 0 to size-1. Otherwise only the new keys are
            // added, from the current map size upward, so existing ticks are kept. For example, a
            // map of 10 entries and a list of 15 rows adds keys 10 to 14.
            if (itemSelected.size() <= 0) {
                for (int i = 0; i < size; i++) {
                    itemSelected.put(i, false);
                }
            } else {
                for (int i = itemSelected.size(); i < size; i++) {
                    itemSelected.put(i, false);
                }
            }
            if (state == STATE_REVIEWING || state == STATE_PUBLISHED || state == STATE_NO_PASS) {
                trashSizeText();
            }
        }


        // index counts the rows removed so far, so i - index is the row's current adapter
        // position. With old rows 1 and 3 ticked out of 5, remove(1) runs and then remove(2) takes
        // what was row 3.
        if ("Batchdeletearticle".equals(actionName)) {
            int index = 0;
            int size = mAdapter.getData().size();
            for (int i = 0; i < size; i++) {
                if (itemSelected.get(i)) {
                    itemSelected.put(i, false);
                    mAdapter.remove(i - index);
                    index++;
                }
            }
            // changerSetMode toggles rather than sets, so this leaves edit mode when the delete
            // was started from it.
            changerSetMode();
            EventBus.getDefault().post(new CoursePublishedEvent(new ArrayList<>()));
            // Once every row has been removed, a refresh runs to reload the list from the server.
            if (mAdapter.getData().size() <= 0) {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
            trashSizeText();
        }
    }

    @Override
    public void onError(String method, int code, String msg) {
        // Only a failed list query is handled; the footer is hidden together with the inherited
        // failure state.
        if ("quireAllArticle".equals(method)) {
            onFailed();
            mFooter.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_black:
                pop();
                break;
            case R.id.operate_btn://操作
                // Edit mode cannot be entered while the list is empty.
                if (mAdapter.getData().size() <= 0) {
                    return;
                }
                changerSetMode();
                trashSizeText();
                break;
            case R.id.select_all://全选
                int size = mAdapter.getData().size();
                // Select-all toggles its own selected state, then copies it to the row overlays,
                // to operate_btn and to every position in a rebuilt itemSelected.
                v.setSelected(!v.isSelected());
                openAll = v.isSelected();
                operate_btn.setSelected(v.isSelected());
                itemSelected.clear();
                for (int i = 0; i < size; i++) {
                    itemSelected.put(i, v.isSelected());
                }
                mAdapter.notifyDataSetChanged();
                trashSizeText();
                break;
            case R.id.trash_size://删除
                // The dialog message is formatted with itemSelectedCount when the dialog is built.
                // Both buttons null the field, so the next tap builds a fresh dialog with the
                // current count.
                if (trashSizeDialog == null) {
                    trashSizeDialog = new CommonDialog.Builder(_mActivity, R.layout.my_article_drafts_trash_dialog).view(R.layout.my_article_drafts_trash_dialog)
                            .addViewOnclick(R.id.cancel, view -> {
                                trashSizeDialog.dismiss();
                                trashSizeDialog = null;

                            }).addViewMessage(R.id.tv_tip, MessageFormat.format("删除这{0}条文章", itemSelectedCount)).addViewOnclick(R.id.trash, view -> {
                                trashSizeDialog.dismiss();
                                trashSizeDialog = null;
                                trash();
                            }).build();
                }
                trashSizeDialog.show();
                break;
        }
    }

    private void changerSetMode() {
        // Flips the button, the mode flag, the footer and the overlays together, so two calls
        // restore the previous state.
        operate_btn.setSelected(!operate_btn.isSelected());
        mIsSetMode = !mIsSetMode;
        if (mIsSetMode) {
            mFooter.setVisibility(View.VISIBLE);
            openAll = true;
        } else {
            mFooter.setVisibility(View.GONE);
            openAll = false;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Joins the article ids of ticked rows with commas; ids a1 and b2 give "a1,b2" once the
     * trailing comma is removed. If nothing is ticked, lastIndexOf returns -1, nothing is deleted
     * and an empty id list is sent. The user id comes from the user token, not from columnBean.
     */
    private void trash() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < itemSelected.size(); i++) {
            if (itemSelected.get(i)) {
                MyArticlePublishedListBean listBean = mAdapter.getItem(i);
                if (listBean == null) continue;
                builder.append(listBean.getArticleId())
                        .append(",");
            }
        }
        if (builder.lastIndexOf(",") > 0 && builder.lastIndexOf(",") == builder.length() - 1) {
            builder.deleteCharAt(builder.lastIndexOf(","));
        }
        String userId = JssUserManager.getUserToken().getUserId();
        service.Batchdeletearticle(userId, builder.toString());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The cast holds because every tab's text was set from a String in items.
        String string = (String) tab.getText();
        if (string == null) return;
        mFooter.setVisibility(View.GONE);
        if (string.equals(items[0])) {//已发布
            state = STATE_PUBLISHED;
            operate_btn.setVisibility(View.VISIBLE);
        } else if (string.equals(items[1])) {//审核中
            state = STATE_REVIEWING;
            // INVISIBLE hides the edit button on the review tab but keeps its space in the header
            // layout.
            operate_btn.setVisibility(View.INVISIBLE);
        } else if (string.equals(items[2])) {//未通过
            state = STATE_NO_PASS;
            operate_btn.setVisibility(View.VISIBLE);
        } else if (string.equals(items[3])) {
            operate_btn.setVisibility(View.VISIBLE);
        }
        // The reload starts first; selection, overlays and edit mode are then reset. The empty map
        // makes onResult rebuild it for the new list.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();
        itemSelected.clear();
        openAll = false;
        mIsSetMode = false;
        operate_btn.setSelected(false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.surfaceView:
                // The new tick flag is the opposite of the stored one; it is set on the overlay,
                // written back to the map, and the counters are then refreshed.
                view.setSelected(!itemSelected.get(position));
                itemSelected.put(position, view.isSelected());
                trashSizeText();
                break;
            case R.id.bottom_wrapper:
                MyArticlePublishedListBean listBean = mAdapter.getItem(position);
                if (listBean == null) return;
                // A rejected article opens the editor with its id and the state "5". An article
                // under review only shows a message, and a published one opens the detail screen.
                if (state == STATE_NO_PASS) {//未通过则编辑数据
                    start(PublishAnArticleFrameWorkFragment.newInstance(listBean.getArticleId()
                            , "" + state));
                } else if (state == STATE_REVIEWING) {//审核中
                    showMessage("审核中无法查看");
                } else {
                    ArticleDetailActivity.entry(_mActivity, listBean.getArticleId());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteArticle(MessageWrap<String> messageWrap) {
        // Acts only on a DELETE_ARTICLE message that carries an id. It removes the first row whose
        // article id matches, on the main thread because it touches the adapter.
        if (messageWrap == null || messageWrap.message != CallbackType.DELETE_ARTICLE
                || messageWrap.t == null) {
            return;
        }
        String id = messageWrap.t;
        List<MyArticlePublishedListBean> articlePublishedListBeans = mAdapter.getData();
        int size = mAdapter.getData().size();
        for (int i = 0; i < size; i++) {
            if (articlePublishedListBeans.get(i).getArticleId().equals(id)) {
                mAdapter.remove(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoursesReleaseEvent(CourseDraftsEvent event) {
        // Any non-null draft event triggers a fresh fetch of the list.
        if (event != null) {
            fetchData();
        }
    }

    private void trashSizeText() {
        // Recounts ticked entries over map keys 0 to size-1. The delete button shows the count and
        // is enabled only when it is positive. Select-all is marked selected, and its label
        // switches to cancel, only when every row is ticked and the list is not empty. For
        // example, 3 of 3 ticked gives "删除(3)" and "取消全选".
        itemSelectedCount = 0;
        for (int i = 0; i < itemSelected.size(); i++) {
            if (itemSelected.get(i)) {
                itemSelectedCount += 1;
            }
        }
        trash_size.setText(MessageFormat.format("删除({0})", itemSelectedCount));
        boolean b = itemSelectedCount == mAdapter.getData().size() && mAdapter.getData().size() != 0;
        trash_size.setSelected(itemSelectedCount > 0);
        trash_size.setEnabled(itemSelectedCount > 0);
        select_all.setSelected(b);
        if (select_all.isSelected()) {
            select_all.setText("取消全选");
        } else {
            select_all.setText("全选");
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_article_published_list_item;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus, service-listener and tab-listener registrations made in onCreate
        // and initView.
        EventBus.getDefault().unregister(this);
        service.setArticleResultListener(null);
        itemSelected.clear();
        mTabLayout.removeOnTabSelectedListener(this);
    }
}
