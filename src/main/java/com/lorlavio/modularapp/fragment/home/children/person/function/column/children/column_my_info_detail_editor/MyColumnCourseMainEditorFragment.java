/*
 * Lists the course dictionary entries for the current column's user and lets the user pick up to
 * three as the column's main courses. Picks live in itemSelected, keyed by data index. convertItem
 * draws each row's selector from it, and onItemChildClick toggles it and enables Save. Save sends
 * the picks under "course" through SpecialService.updateSpColumn. Only when onResult sees that
 * call succeed are the picks set as the ColumnBean's courses, and the bean goes back to the opener
 * with code -1 before the fragment pops.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class MyColumnCourseMainEditorFragment extends JssSimpleListFragment<DictionaryBean> implements
        ArticleResultListener,
        View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        SpecialResultListener {

    private ArticleService articleService = new ArticleService();
    private CommonToolBar mToolBar;
    /**
     * Stored column read when the fragment is constructed. Its userId drives the query and the
     * save, and after a successful save its course list is replaced and it is returned to the
     * caller.
     */
    private ColumnBean columnBean =   JssUserManager.getColumnBean();
    /**
     * Sparse map of data index to selected, so only chosen rows hold an entry and size() counts
     * the picks.
     */
    private SparseBooleanArray itemSelected = new SparseBooleanArray();
    /**
     * Cap shared by the tap handler, the save loops and the tip text, whose span covers the single
     * digit 3.
     */
    private int maxSelectedCount = 3;
    private SpecialService specialService = new SpecialService();

    public static MyColumnCourseMainEditorFragment newInstance() {
        Bundle args = new Bundle();
        MyColumnCourseMainEditorFragment fragment = new MyColumnCourseMainEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both services report to this fragment, so onResult and onError receive the list reply
        // and the save reply, told apart by the method string.
        articleService.setArticleResultListener(this);
        specialService.setSpecialResultListener(this);

        isAlwaysRefresh = false;
        isEnableLoadMore = false;
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_column_course_main_editor_item_layout;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void convertItem(JssBaseViewHolder helper, DictionaryBean item) {
        // Subtracting the header views turns the layout position into the data index used as the
        // itemSelected key. For example, with one header, layout position 3 reads key 2.
        int pos = helper.getLayoutPosition() - mAdapter.getHeaderLayoutCount();
        helper.setText(R.id.title, item.getName())
                .setViewSelect(R.id.selector, itemSelected.get(pos))
                .addOnClickListener(R.id.selector);
    }


    @Override
    public Type getListType() {
        return new TypeToken<CommonBean<List<DictionaryBean>>>() {}.getType();
    }


    @Override
    protected DividerItemDecoration addItemDecoration() {
        DividerItemDecoration itemDecoration = (DividerItemDecoration) super.addItemDecoration();
        Drawable dividerDrawable = getResources().getDrawable(R.drawable.list_divider_height_1_dp);
        itemDecoration.setDrawable(dividerDrawable);
        return itemDecoration;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);


        LinearLayout headerLayout = rootView.findViewById(R.id.header);
        // Clearing first stops a repeated initView on the same root from adding a second toolbar
        // and tip row.
        if (headerLayout.getChildCount() > 0) {
            headerLayout.removeAllViews();
        }
        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, headerLayout, true);
        LayoutInflater.from(_mActivity).inflate(R.layout.fragment_my_column_course_main_editor_header, headerLayout, true);

        mToolBar = (CommonToolBar) headerLayout.findViewById(R.id.mToolBar);
        View headerBottomLineView = headerLayout.findViewById(R.id.header_line);
        headerBottomLineView.setVisibility(View.GONE);
        mToolBar.setNavigationListener(backView -> onBackPressedSupport());
        mToolBar.setRightTitle("保存");
        // Save starts disabled; onItemChildClick enables it once a row is picked.
        mToolBar.setRightTitleEnble(false);
        mToolBar.setRightTitleColor(com.lorlavio.modularapp.R.color.right_title_color);
        mToolBar.setRightTitleListener(this);

        TextView tipsTextView = (TextView) headerLayout.findViewById(R.id.column_course_main_tips_tv);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String maxSelectedStr =  "" + maxSelectedCount;
        builder.append("最多选择").append(maxSelectedStr).append("次");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(com.lorlavio.modularapp.R.color.yellow_3));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        // The four-character prefix puts the count at index 4, so with a cap of 3 only the digit 3
        // is colored and enlarged.
        builder.setSpan(colorSpan, 4,  5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(sizeSpan, 4,  5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipsTextView.setText(builder);

        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void netRequest() {
        // Asks for the "course" dictionary of this column's user. onResult passes that reply to
        // parseDate, which reads it with the type from getListType.
        articleService.dictionaryquery("course", columnBean.getUserId());

    }

    @Override
    public void onResult(String method, int status, String responseStr) {
        if ("course".equals(method)) {
            parseDate(responseStr);
        }
        // Reply to a successful save. The picks are rebuilt from itemSelected instead of reusing
        // the list sent in onClick, so the selection must stay unchanged while the request runs.
        if ("updateSpColumn".equals(method)) {
            List<DictionaryBean> dataSource = new ArrayList<>();
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (itemSelected.get(i) && (dataSource.size() <= maxSelectedCount)) {
                    dataSource.add(mAdapter.getItem(i));
                }
            }
            columnBean.setCourse(dataSource);
            Bundle result = new Bundle();
            if (null != columnBean) {
                result.putSerializable("SP_COLUMN_EDITOR_RESULTS_KEY", columnBean);
            }
            // The parent editor reads the bean under SP_COLUMN_EDITOR_RESULTS_KEY only when the
            // code is -1; pop then returns to it.
            setFragmentResult(-1, result);
            pop();
        }
    }


    @Override
    public void onError(String method, int status, String error) {
        // Only a failed list load notifies the base list. A failed save is shown as a message and
        // keeps this screen and its picks.
        if ("course".equals(method)) {
            onFailed();
        }

        showMessage(error);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the toolbar's right title sends the picks as JSON under "course" with the user
        // and column ids. The bean is left untouched until updateSpColumn reports back.
        if (id == R.id.jss_toolbar_right_title_tv) {
            Map<String, String> params = HttpManager.getParam();
            List<DictionaryBean> dataSource = new ArrayList<>();
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (itemSelected.get(i) && (dataSource.size() <= maxSelectedCount)) {
                    dataSource.add(mAdapter.getItem(i));
                }
            }
            params.put("course", GsonUtils.toJson(dataSource));
            params.put("userId", columnBean.getUserId());
            params.put("spcolumnId", columnBean.getSpcolumnId());
            specialService.updateSpColumn(params);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.selector) {
            // once the limit is reached, a tap can only deselect
            boolean maxselect = true;
            // Which branch runs depends only on the current pick count. Below three, a tap toggles
            // the row; at three or more, it deletes the row's entry, which does nothing for an
            // unpicked row. Example: with rows 1, 3 and 4 picked, tapping row 6 changes nothing,
            // while tapping row 3 leaves two picks.
            if (itemSelected.size() >= 0 && (itemSelected.size() < maxSelectedCount)) {
                maxselect = true;
            } else {
                maxselect = false;
            }
            if (!maxselect) {
                itemSelected.delete(position);
            } else {
                if (itemSelected.get(position)) {
                    itemSelected.delete(position);
                } else {
                    itemSelected.put(position, true);
                }
            }
            // Rebinding the row runs convertItem, which redraws its selector from itemSelected.
            mAdapter.notifyItemChanged(position);

            // Save is enabled and yellow while any row is picked, and disabled and grey when none
            // is.
            mToolBar.setRightTitleEnble(itemSelected.size() > 0);
            mToolBar.setRightTitleColor(itemSelected.size() > 0 ? com.lorlavio.modularapp.R.color.yellow_3 : com.lorlavio.modularapp.R.color.gray);
        }
    }

}
