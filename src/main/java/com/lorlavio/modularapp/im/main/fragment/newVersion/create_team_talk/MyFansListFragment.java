/*
 * Shows the user's fans as a list grouped by letter, where rows can be selected, inside a parent
 * page that collects picks for a new group chat. A refresh or load-more posts a delayed followList
 * request through SpecialService. The reply comes back through onResult or onError, and parseDate
 * turns it into items and marks those the parent already holds as selected. sectionData then
 * groups them under letter headers before they replace the adapter data. Selections flow both ways
 * with the parent: clicks call addSelect or removeSelect, and the parent calls changeItemSelected,
 * while touching a sidebar letter scrolls the list to its header.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk;

import android.os.Bundle;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.promeg.pinyinhelper.Pinyin;
import com.netease.nim.uikit.common.ui.liv.LetterIndexView;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.view_pager_adapter.JssPageChild;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.adapter.MyFansListAdapter;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean.MyFansListItem;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean.MyFansListSection;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean.SelectItem;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.util.SubPageInvoke;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.util.SuperPageInvoke;
import com.lorlavio.modularapp.view.JssLetterIndexView;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lazy-loaded page child whose entry point is fetchData; it listens to row clicks, load-more,
 * swipe-to-refresh, service results and sidebar touches.
 */
public class MyFansListFragment extends JssLazyLoadingFragment
        implements JssPageChild,
        SubPageInvoke,
        BaseQuickAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        SpecialResultListener,
        LetterIndexView.OnTouchingLetterChangedListener {
    /**
     * Supplies the user id and column id sent with every followList request.
     */
    private ColumnBean columnBean;
    /**
     * One-based page number for the next request; onRefresh resets it, onLoadMoreRequested raises
     * it and onError lowers it again.
     */
    protected int pageIndex = 1;
    /**
     * Milliseconds each request waits after a refresh or load-more before it is sent.
     */
    protected int delayedTime = 1000;
    /**
     * Gson target type PageCommonBean<List<MyFansListItem>>, built once in the constructor and
     * used by parseDate.
     */
    protected Type type;

    private MyFansListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected ViewGroup list_empty_view;
    private SpecialService specialService;
    private JssLetterIndexView liv_index;
    private TextView tv_hit_letter;
    /**
     * Parent page that owns the shared selection; while it is null, clicks only toggle the row and
     * nothing is reported.
     */
    private SuperPageInvoke superPageInvoke;

    /**
     * Header section for each sidebar letter index, filled once by intiIndex, so its order is the
     * order of getLetters.
     */
    private SparseArray<MyFansListSection> indexLetterData;
    /**
     * Rows grouped so far under each header; cleared only on refresh or destroy, so rows from
     * every loaded page accumulate here.
     */
    private ArrayMap<MyFansListSection, List<MyFansListSection>> dataMap;
    private LinearLayoutManager manager;

    public static MyFansListFragment newInstance() {
        Bundle args = new Bundle();
        MyFansListFragment fragment = new MyFansListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setSuperPageInvoke(SuperPageInvoke superPageInvoke) {
        this.superPageInvoke = superPageInvoke;
    }

    /**
     * Builds the state that needs no view; the header entries are added later in intiIndex, once
     * the sidebar exists.
     */
    public MyFansListFragment() {
        columnBean = JssUserManager.getColumnBean();
        type = TypeBuilder.newInstance(PageCommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(MyFansListItem.class)
                .endSubType().build();
        specialService = new SpecialService();
        indexLetterData = new SparseArray<>();
        dataMap = new ArrayMap<>();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_fans_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment so that followList replies reach onResult and onError.
        specialService.setSpecialResultListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        RecyclerView mRecyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        liv_index = (JssLetterIndexView) findView(R.id.liv_index);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.mSwipeRefreshLayout);
        tv_hit_letter = (TextView) findView(R.id.tv_hit_letter);

        manager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new MyFansListAdapter(this, new ArrayList<>());
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener(this);
        // Load-more calls onLoadMoreRequested when the list is scrolled to its end.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setEnableLoadMore(true);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        int mSchemeColor = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(mSchemeColor);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        list_empty_view = (ViewGroup) LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) view, false);
        mAdapter.setEmptyView(list_empty_view);
        // The empty view stays hidden until onFailed finds no rows, so it does not show while the
        // first page loads.
        mAdapter.isUseEmpty(false);
        liv_index.setOnTouchingLetterChangedListener(this);
        // Must follow the liv_index lookup, since the headers are built from its letters.
        intiIndex();
    }

    /**
     * Creates one header per sidebar letter, stored both by index and as a key with an empty row
     * list; sectionData expects a header at every letter index, including the unknown one.
     */
    private void intiIndex() {
        String[] letters = liv_index.getLetters();
        for (int i = 0; i < letters.length; i++) {
            MyFansListSection section = new MyFansListSection(true, letters[i]);
            dataMap.put(section, new ArrayList<>());
            indexLetterData.put(i, section);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MyFansListSection model = mAdapter.getItem(position);
        if (model == null) {
            return;
        }
        // Headers are not selectable; only item rows toggle.
        if (!model.isHeader) {
            model.t.setSelected(!model.t.isSelected());
            mAdapter.notifyItemChanged(position);
            // The flag has already flipped here, so a newly selected row goes to addSelect and a
            // deselected one to removeSelect.
            if (superPageInvoke != null) {
                if (model.t.isSelected()) {
                    superPageInvoke.addSelect(model.t);
                } else {
                    superPageInvoke.removeSelect(model.t);
                }
            }
        }
    }

    /**
     * Starts over from page 1. The adapter and every grouped list are emptied first, because
     * sectionData adds to the existing groups and would otherwise merge the reply with old rows.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        clearSubSection();
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    private void clearSubSection() {
        Set<Map.Entry<MyFansListSection, List<MyFansListSection>>> entrySet = dataMap.entrySet();
        for (Map.Entry<MyFansListSection, List<MyFansListSection>> entry : entrySet) {
            List<MyFansListSection> sections = entry.getValue();
            if (sections != null) {
                sections.clear();
            }
        }
    }

    /**
     * Requests page pageIndex of the follow list; the reply arrives asynchronously under the tag
     * followList.
     */
    private void netRequest() {
        specialService.followList(columnBean.getUserId(), columnBean.getSpcolumnId(), "", pageIndex + "","2147483647");
    }

    @Override
    public void fetchData() {
        // Does nothing until initView has created the views; after that it shows the spinner and
        // reloads.
        if (mSwipeRefreshLayout != null && mAdapter != null) {
            mAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves to the next page before the delayed request; onError moves it back if that request
        // fails.
        pageIndex++;
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onResult(String tag, int code, String msg) {
        if ("followList".equals(tag)) {
            parseDate(msg);
        }
    }

    /**
     * A missing body or an empty item list counts as failure on page 1 and as the end of the list
     * on later pages; otherwise the parent gets the total and the list is rebuilt.
     */
    private void parseDate(String data) {
        PageCommonBean pageCommonBean = GsonUtils.fromJson(data, type);
        if (pageCommonBean == null) {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
            return;
        }
        List<MyFansListItem> items = (List<MyFansListItem>) pageCommonBean.getContentObject();
        if (superPageInvoke != null) {
            // Reports the server total, not just this page's count, along with this tab's title.
            superPageInvoke.subPageListSize(pageCommonBean.getTotal(), getTableTitle());
        }
        if (items != null && items.size() > 0) {
            // Must run before sectionData so rows already chosen in the parent show as selected.
            checkAllItemSelectedStatus(items);
            List<MyFansListSection> sectionData = sectionData(items);
            // Both branches replace rather than append, because sectionData returns every row held
            // in dataMap; after page 2, for example, the list holds the page 1 and page 2 rows
            // regrouped by letter.
            if (pageIndex == 1) {
                mAdapter.replaceData(sectionData);
                // On the first page, load-more is turned off if the rows do not fill the screen.
                mAdapter.disableLoadMoreIfNotFullPage();
            } else {
                mAdapter.replaceData(sectionData);
            }
            mAdapter.loadMoreComplete();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    /**
     * Marks each item whose id matches, ignoring case, an id in the parent's selection; it only
     * ever sets the flag and never clears it.
     */
    private void checkAllItemSelectedStatus(List<MyFansListItem> items) {
        if (superPageInvoke == null) {
            return;
        }
        List<SelectItem> selected = superPageInvoke.getSelected();
        for (int j = 0; j < items.size(); j++) {
            MyFansListItem item = items.get(j);
            String itemId = item.getId().toLowerCase();
            for (int i = 0; i < selected.size(); i++) {
                String selectId = selected.get(i).getId().toLowerCase();
                if (itemId.equals(selectId)) {
                    item.setSelected(true);
                }
            }
        }
    }

    /**
     * Files each new item under the header of its nickname's first letter. It then flattens all
     * groups into header-then-rows order, following the sidebar letters and skipping letters with
     * no rows.
     */
    private List<MyFansListSection> sectionData(List<MyFansListItem> items) {
        String[] letters = liv_index.getLetters();
        for (MyFansListItem item : items) {
            String nick = item.getNick();
            MyFansListSection section = new MyFansListSection(item);
            List<MyFansListSection> data;
            // An empty nickname keeps the unknown letter's text; otherwise the first character
            // goes through pinyin and is upper-cased, so a nickname starting with a character
            // whose pinyin is ZHANG gives "ZHANG" and lands under "Z" if the sidebar has that
            // letter.
            String firstLetterString = letters[liv_index.getUnknownLetterIndex()];
            if (!nick.isEmpty()) {
                //ToUpperCase so as to consistent with indexLetterData
                firstLetterString = Pinyin.toPinyin(nick.charAt(0)).toUpperCase();
            }
            // unknown letter index as a fallback
            int firstLetter = liv_index.getUnknownLetterIndex();
            // The first letter that is a prefix of the string wins; if none is, the item stays at
            // the unknown letter index.
            for (int i = 0; i < letters.length; i++) {
                if (firstLetterString.startsWith(letters[i])) {
                    firstLetter = i;
                    break;
                }
            }
            MyFansListSection index = indexLetterData.get(firstLetter);
            data = dataMap.get(index);
            // Recreates the row list if a header has none, so data.add always has a target.
            if (data == null) {
                data = new ArrayList<>();
                dataMap.put(index, data);
            }
            data.add(section);
        }
        List<MyFansListSection> results = new ArrayList<>();
        // Walks the indices in order, matching the keys put by intiIndex, so headers come out in
        // sidebar order.
        for (int i = 0; i < indexLetterData.size(); i++) {
            MyFansListSection index = indexLetterData.get(i);
            List<MyFansListSection> data = dataMap.get(index);
            if (data != null && !data.isEmpty()) {
                results.add(index);
                results.addAll(data);
            }
        }
        return results;
    }

    @Override
    public void onError(String tag, int code, String msg) {
        if ("followList".equals(tag)) {
            // Steps back the page raised by onLoadMoreRequested so a retry asks for the same page;
            // page 1 stays 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            onFailed();
        }
    }

    /**
     * With no rows, the empty view is shown; with rows already present, the load-more footer
     * switches to its failed state. In both cases the spinner stops.
     */
    public void onFailed() {
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            mAdapter.loadMoreFail();
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.clears();
        clearSubSection();
        dataMap.clear();
        indexLetterData.clear();
        // After emptying the adapter and all grouping state, detaches the sidebar listener and
        // drops the parent reference.
        liv_index.setOnTouchingLetterChangedListener(null);

        superPageInvoke = null;
    }

    /**
     * Shows the touched letter in the overlay and scrolls so that the first header whose text is a
     * prefix of that letter sits at the top.
     */
    @Override
    public void onHit(String letter) {
        tv_hit_letter.setText(letter);
        tv_hit_letter.setVisibility(View.VISIBLE);

        int index = -1;
        List<MyFansListSection> data = mAdapter.getData();
        for (int i = 0, size = data.size(); i < size; i++) {
            MyFansListSection element = data.get(i);
            if (element.isHeader && letter.startsWith(element.header)) {
                index = i;
                break;
            }
        }
        // A letter with no rows has no header in the data, so the list stays where it is.
        if (index >= 0) {
            manager.scrollToPositionWithOffset(index, 0);
        }
    }

    @Override
    public void onCancel() {
        tv_hit_letter.setVisibility(View.GONE);
    }

    /**
     * Called by the parent when a selection changes elsewhere. It updates and redraws only the
     * first row whose id matches, ignoring case, and whose flag differs; if every matching row is
     * already in that state, nothing is redrawn.
     */
    @Override
    public void changeItemSelected(SelectItem item, boolean selected) {
        if (mAdapter == null) {
            return;
        }
        String itemId = item.getId().toLowerCase();
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            MyFansListSection listSection = mAdapter.getItem(i);
            if (listSection != null && !listSection.isHeader) {
                MyFansListItem listItem = listSection.t;
                String contactId = listItem.getId().toLowerCase();
                if (contactId.equals(itemId) && selected != listItem.isSelected()) {
                    listItem.setSelected(selected);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Tab title, also passed to the parent together with the list total.
     */
    @Override
    public String getTableTitle() {
        return "粉丝";
    }
}
