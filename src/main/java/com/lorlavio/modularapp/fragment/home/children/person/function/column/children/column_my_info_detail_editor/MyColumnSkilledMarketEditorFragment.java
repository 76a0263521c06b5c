/*
 * Lets the user pick up to three markets from a dictionary list and save them to the column.
 * JssSimpleListFragment drives loading: netRequest asks ArticleService for the "market"
 * dictionary, and onResult passes the response to parseDate, which parses it with the type from
 * getListType. Selection lives in itemSelected, keyed by position; convertItem reads it to draw
 * each selector, and onItemChildClick toggles it. Save collects the selected items and sends them
 * as JSON through SpecialService.updateSpColumn. On success it stores them in columnBean, returns
 * the bean to the caller with RESULT_OK and pops.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的专栏详情编辑页面-擅长市场编辑.
 */
public class MyColumnSkilledMarketEditorFragment extends JssSimpleListFragment<DictionaryBean> implements ArticleResultListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, SpecialResultListener {
    /**
     * Loads the market dictionary; its callbacks arrive in onResult and onError under the method
     * name "market".
     */
    private ArticleService articleService = new ArticleService();
    private CommonToolBar mToolBar;
    private ColumnBean columnBean = JssUserManager.getColumnBean();
    /**
     * Maps selected positions to true. Deselection deletes the key, so size() is the number of
     * selected rows.
     */
    private SparseBooleanArray itemSelected = new SparseBooleanArray();
    /**
     * Caps new selections in onItemChildClick and is the number highlighted in the tips text.
     */
    private int maxSelectedCount = 3; // 最多选择的数量
    private SpecialService specialService = new SpecialService();

    public static MyColumnSkilledMarketEditorFragment newInstance() {
        Bundle args = new Bundle();

        MyColumnSkilledMarketEditorFragment fragment = new MyColumnSkilledMarketEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleService.setArticleResultListener(this);
        specialService.setSpecialResultListener(this);
        // Turns off the base list's always-refresh and load-more flags before its view is built.
        isAlwaysRefresh = false;
        isEnableLoadMore = false;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        //添加Header
        LinearLayout header = rootView.findViewById(R.id.header);
        // Clears earlier children so that running initView again does not stack a second copy of
        // both headers.
        if (header.getChildCount() > 0) {
            header.removeAllViews();
        }
        //通用Header
        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, header, true);

        //额外的Header
        LayoutInflater.from(_mActivity).inflate(R.layout.fragment_my_column_skilled_market_editor_header, header, true);

        // The toolbar lives in the inflated common header, so it can only be looked up after the
        // inflates above.
        mToolBar = header.findViewById(R.id.mToolBar);
        header.findViewById(R.id.header_line).setVisibility(View.GONE);
        mToolBar.setNavigationListener(view -> onBackPressedSupport());
        mToolBar.setRightTitle("保存");
        mToolBar.setRightTitleEnble(false);
        mToolBar.setRightTitleColor(R.color.right_title_color);
        // The fragment itself handles save; onClick matches the toolbar's right-title view id.
        mToolBar.setRightTitleListener(this);

        TextView textView = header.findViewById(R.id.column_skills_market_tips_tv);
        //突出显示最多可选数量
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String markets = maxSelectedCount + "";
        ssb.append("覆盖全球主流市场，最多可以选择").append(markets).append("个");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.yellow_3));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
        // The prefix "覆盖全球主流市场，最多可以选择" is 15 characters, so [15, 16) is exactly one character: the
        // single digit of maxSelectedCount, currently "3".
        ssb.setSpan(foregroundColorSpan, 15, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(relativeSizeSpan, 15, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssb);

        // Routes taps on each row's selector, registered in convertItem, to onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected DividerItemDecoration addItemDecoration() {
        // Reuses the base decoration and only swaps its drawable for a 1 dp divider.
        DividerItemDecoration dividerItemDecoration = (DividerItemDecoration) super.addItemDecoration();
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_divider_height_1_dp));
        return dividerItemDecoration;
    }

    @Override
    protected void netRequest() {
        // Called by the base list when it loads; the "market" dictionary is requested for the
        // column's user.
        articleService.dictionaryquery("market", columnBean.getUserId());
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, DictionaryBean item) {
        // Sets the title and the selector state, looking the selection up by layout position minus
        // the header count, and registers the selector for child-click events.
        helper
                .setText(R.id.title, item.getName())
                .setViewSelect(R.id.selector, itemSelected.get(helper.getLayoutPosition() - mAdapter.getHeaderLayoutCount()))
                .addOnClickListener(R.id.selector);
    }

    @Override
    public Type getListType() {
        // Tells the base list to parse the response as a CommonBean wrapping a list of
        // DictionaryBean.
        return new TypeToken<CommonBean<List<DictionaryBean>>>() {
        }.getType();
    }

    @Override
    public void onResult(String method, int successCode, String result) {
        Log.d("onResult", "onResult: " + result);
        // The raw dictionary result is handed to the base list for parsing.
        if ("market".equals(method)) {
            //成功回调
            parseDate(result);
        }
        if ("updateSpColumn".equals(method)) {
            //保存成功回调
            List<DictionaryBean> selectedList = new ArrayList<>();
            // Rebuilds the selected items from itemSelected in list order, the same walk as in
            // onClick; the save response itself is not used.
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (itemSelected.get(i)) {
                    if (selectedList.size() <= maxSelectedCount) {
                        selectedList.add(mAdapter.getItem(i));
                    }
                }
            }
            // Writes the selection into columnBean and returns the bean under
            // "SP_COLUMN_EDITOR_RESULTS_KEY" so the caller can refresh.
            columnBean.setMarket(selectedList);
            Bundle bundle = new Bundle();
            if (columnBean != null) {
                bundle.putSerializable("SP_COLUMN_EDITOR_RESULTS_KEY", columnBean);
            }
            setFragmentResult(RESULT_OK, bundle);
            pop();
        }
    }

    @Override
    public void onError(String method, int errorCode, String errorMsg) {
        // Only a dictionary failure tells the base list it failed; any error, including a failed
        // save, shows its message.
        if ("market".equals(method)) {
            //请求失败回调
            onFailed();
        }
        showMessage(errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jss_toolbar_right_title_tv:
                //保存
                //更新列表
                Map<String, String> params = HttpManager.getParam();
                List<DictionaryBean> selectedList = new ArrayList<>();

                // Walks adapter positions in order and keeps those marked in itemSelected.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (itemSelected.get(i)) {
                        if (selectedList.size() <= maxSelectedCount) {
                            selectedList.add(mAdapter.getItem(i));
                        }
                    }
                }
                // Sent as a JSON array of the selected DictionaryBean objects.
                params.put("market", GsonUtils.toJson(selectedList));
                params.put("userId", columnBean.getUserId());
                params.put("spcolumnId", columnBean.getSpcolumnId());
                specialService.updateSpColumn(params);
                break;
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_column_skilled_market_editor_item_layout;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.selector) {
            //最多只能选择3个
            //判断是否满足选择三个的逻辑
            boolean canSelect = false;
            // Worked example with a cap of 3: with 2 selected, tapping a new row selects it (3)
            // and tapping a selected row clears it (1). With 3 selected, tapping a new row does
            // nothing, and only a selected row can be cleared.
            if ((itemSelected.size() >= 0 && itemSelected.size() < maxSelectedCount)) {
                canSelect = true;
            }
            if (canSelect) {
                //可以选择
                //本次点击是添加还是取消
                if (itemSelected.get(position)) {
                    //看是否已经包含了,true删除
                    itemSelected.delete(position);
                } else {
                    //只能添加三个
                    itemSelected.put(position, true);
                }
            } else {
                //不能选择就判断是否已经包含了----是取消得逻辑
                if (itemSelected.get(position)) {
                    //看是否已经包含了,true删除
                    itemSelected.delete(position);
                }
            }
            // Redraws only the tapped row, then enables save and its highlight color whenever at
            // least one market is selected; with none selected the title turns gray.
            mAdapter.notifyItemChanged(position);
            mToolBar.setRightTitleEnble(itemSelected.size() > 0);
            mToolBar.setRightTitleColor(itemSelected.size() > 0 ? R.color.yellow_3 : R.color.gray);
        }
    }

    /**
     * Both loading hooks are left empty, so SpecialService and ArticleService requests show no
     * extra progress UI from this fragment.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
