/*
 * Shows the technical-style dictionary as a multi-select list, capped at maxSelectedCount picks,
 * and saves the picks to the server. netRequest asks ArticleService for the dictionary, and the
 * "technical" reply feeds the base list's parseDate. Taps on each row's selector toggle entries in
 * itemSelected, which also drives the save title. Pressing save posts the selected items as JSON
 * through SpecialService. When the "updateSpColumn" reply arrives, the same selection is written
 * onto the ColumnBean, which is returned with -1 before the fragment pops. The bean is not stored
 * here; MyColumnSkillsEditorFragment stores it when it receives the result.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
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

/*
 * 特长风格的editor
 * */
public class MyColumnTechStyleEditorFragment extends JssSimpleListFragment<DictionaryBean> implements
        View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        ArticleResultListener,
        SpecialResultListener {
    private CommonToolBar mToolBar;
    private ArticleService articleService = new ArticleService();
    /**
     * Working copy read at construction. It supplies userId and spcolumnId for both requests and
     * receives the saved list.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();
    /**
     * Selection keyed by data index, not adapter position. Only true entries are kept, so size()
     * counts the current picks.
     */
    private SparseBooleanArray itemSelected = new SparseBooleanArray();
    private int maxSelectedCount = 3;
    private SpecialService specialService = new SpecialService();

    public static MyColumnTechStyleEditorFragment newInstance() {
        Bundle args = new Bundle();
        MyColumnTechStyleEditorFragment fragment = new MyColumnTechStyleEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services report back through onResult and onError on this fragment, so their
        // listeners are set before any request is made.
        articleService.setArticleResultListener(this);
        specialService.setSpecialResultListener(this);
        isAlwaysRefresh = false;
        isEnableLoadMore = false;
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, DictionaryBean item) {
        // Header views occupy the first adapter positions, so subtracting the header count turns
        // the layout position into the data index used by itemSelected. With one header, layout
        // position 3 reads entry 2.
        holder.setText(R.id.title, item.getName())
                .setViewSelect(R.id.selector, itemSelected.get(holder.getLayoutPosition() - mAdapter.getHeaderLayoutCount()))
                .addOnClickListener(R.id.selector);
    }

    @Override
    protected DividerItemDecoration addItemDecoration() {
        DividerItemDecoration itemDecoration = (DividerItemDecoration) super.addItemDecoration();
        itemDecoration.setDrawable(this.getResources().getDrawable(R.drawable.list_divider_height_1_dp));
        return itemDecoration;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        LinearLayout header = view.findViewById(R.id.header);
        // Clearing first leaves the header holding only the two layouts inflated below.
        if (header.getChildCount() > 0) {
            header.removeAllViews();
        }
        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, header, true);
        LayoutInflater.from(_mActivity).inflate(R.layout.fragment_my_column_tech_style_editor_header, header, true);
        mToolBar = header.findViewById(R.id.mToolBar);
        header.findViewById(R.id.header_line).setVisibility(View.GONE);
        mToolBar.setNavigationListener((view4) -> {
            onBackPressedSupport();
        });
        mToolBar.setRightTitle("保存");
        mToolBar.setRightTitleEnble(false);
        mToolBar.setRightTitleColor(R.color.right_title_color);
        // Save clicks go to onClick, which acts only when the clicked view has the toolbar's
        // right-title id.
        mToolBar.setRightTitleListener(this);

        TextView tipsTv = header.findViewById(R.id.column_tech_style_tips_tv);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String string = maxSelectedCount + "";
        builder.append("最多选择").append(string).append("次");
        ForegroundColorSpan yellow = new ForegroundColorSpan(getResources().getColor(R.color.yellow_3));
        RelativeSizeSpan big = new RelativeSizeSpan(1.5f);
        // The prefix "最多选择" is four characters, so the span 4..5 covers exactly the count digit:
        // with a count of 3 it colors and enlarges the "3". A two-digit count would be only partly
        // styled.
        builder.setSpan(yellow, 4, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(big, 4, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tipsTv.setText(builder);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void netRequest() {
        // 取出所有的风格,然后动态显示
        articleService.dictionaryquery("technical", columnBean.getUserId());
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public Type getListType() {
        Type type = new TypeToken<CommonBean<List<DictionaryBean>>>() {
        }.getType();
        return type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jss_toolbar_right_title_tv:
                // 去请求修改服务器
                Map<String, String> param = HttpManager.getParam();
                List<DictionaryBean> list = new ArrayList<>();
                // Items are gathered in list order, not tap order.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    boolean b = itemSelected.get(i);
                    if (b) {
                        if (list.size() <= maxSelectedCount) {
                            DictionaryBean item = mAdapter.getItem(i);
                            list.add(item);
                        }
                    }
                }
                param.put("technical", GsonUtils.toJson(list));
                param.put("userId", columnBean.getUserId());
                param.put("spcolumnId", columnBean.getSpcolumnId());
                specialService.updateSpColumn(param);
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.selector:
                // Once the cap is reached, a tap can only remove that position. A selected item is
                // deselected, and an unselected one stays off because delete on a missing key does
                // nothing. Below the cap, the tap toggles.
                boolean checkSelect = itemSelected.size() < 0 || itemSelected.size() >= maxSelectedCount;
                if (checkSelect) {
                    itemSelected.delete(position);
                } else {
                    if (itemSelected.get(position)) {
                        itemSelected.delete(position);
                    } else {
                        itemSelected.put(position, true);
                    }
                }
                mAdapter.notifyItemChanged(position);
                // Save is enabled and yellow while at least one item is picked, and disabled and
                // gray when none are.
                mToolBar.setRightTitleEnble(itemSelected.size() > 0);
                int rightColor = itemSelected.size() > 0 ? R.color.yellow_3 : R.color.gray;
                mToolBar.setRightTitleColor(rightColor);
                break;
            default:

        }
    }


    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_column_tech_style_editor_item_layout;
    }


    @Override
    public void onResult(String tag, int reason, String msg) {
        if ("technical".equals(tag)) {
            // parseDate is the base list's path for deserializing msg with the type from
            // getListType.
            parseDate(msg);
        }
        if ("updateSpColumn".equals(tag)) {
            // The selection is rebuilt from itemSelected here rather than reused from onClick, so
            // it reflects the state when the reply arrives.
            List<DictionaryBean> list = new ArrayList<>();
            // 页面是否选择
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (itemSelected.get(i)) {
                    if (list.size() <= maxSelectedCount) {
                        DictionaryBean item = mAdapter.getItem(i);
                        list.add(item);
                    }
                }
            }
            columnBean.setTechnical(list);
            Bundle bundle = new Bundle();
            if (columnBean != null) {
                bundle.putSerializable("SP_COLUMN_EDITOR_RESULTS_KEY", columnBean);
            }
            // -1 is the success code MyColumnSkillsEditorFragment checks before reading and
            // storing the bean.
            setFragmentResult(-1, bundle);
            pop();
        }
    }

    @Override
    public void onError(String tag, int reason, String msg) {
        if ("technical".equals(tag)) {
            // Only a failed dictionary load puts the list into its failed state; every error also
            // shows its message.
            onFailed();
        }
        showMessage(msg);
    }
}
