/*
 * Shows a single page of market entries fetched with dictionaryquery("market", userId) and
 * highlights one row. After parsing, two extra entries are put at the top: code -111 and code 0.
 * onItemClick stores the position in selected, redraws every row so convertItem can restyle the
 * old and new rows, and passes the item to the registered Callback. A failed request goes through
 * onFailed to the same Callback.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.all_columns_list;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.common.article.IArticleService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class IndexListFragment extends JssSimpleListFragment<DictionaryBean> implements ArticleResultListener {

    private IArticleService mIArticleService;
    /**
     * Position of the highlighted row; it defaults to 0, the first row.
     */
    private int selected;

    public static IndexListFragment newInstance() {
        Bundle args = new Bundle();
        IndexListFragment fragment = new IndexListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIArticleService = new ArticleService();
        mIArticleService.setArticleResultListener(this);

        delayedTime = 0;
        isAddDividerItemDecoration = false;
        isAlwaysRefresh = false;
        isInitialRefresh = false;
        // Load-more is off, so only one page is ever requested.
        isEnableLoadMore = false;
    }

    @Override
    public int getItemLayout() {
        return R.layout.index_list_fragment_item_list;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, DictionaryBean item) {
        int nameTvTc_id_normal = R.color.gray_7C8397;
        int nameTvTc_id_select = R.color.black_272E3E;
        int nameTvTc_id_hot = R.color.color_red_ff0024;
        // The selected row is black and other rows are gray, but position 0 is always red. With
        // selected 2, row 0 is red, row 2 is black, bold and 15sp, and the rest are gray and 13sp.
        int nameTvTc = selected == helper.getLayoutPosition() ? nameTvTc_id_select : nameTvTc_id_normal;
        nameTvTc = (helper.getLayoutPosition() == 0 ? nameTvTc_id_hot : nameTvTc);

        // Only the selected row gets a white background; the others are transparent.
        int nameTvBgR_id = selected == helper.getLayoutPosition() ? R.color.white : R.color.transparent;

        //设置字体
        ((TextView) helper.getView(R.id.nameTv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(selected == helper.getLayoutPosition() ? 15 : 13));

        ((TextView) helper.getView(R.id.nameTv)).setTypeface(Typeface.DEFAULT, selected == helper.getLayoutPosition() ? Typeface.BOLD : Typeface.NORMAL);

        helper.setText(R.id.nameTv, item.getName())
                .setBackgroundRes(R.id.nameTv, nameTvBgR_id)
                .setTextColor(R.id.nameTv, ContextCompat.getColor(_mActivity, nameTvTc));
    }

    /**
     * Converts sp to pixels using the font scale and rounds to the nearest pixel. With
     * scaledDensity 3.0, 15sp gives 45.5, which becomes 45.
     */
    private int sp2px(float spValue) {
        final float fontScale = _mActivity.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    public Type getListType() {
        return TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(DictionaryBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        // With no logged-in user the query is sent with an empty userId.
        UserInfo userToken = JssUserManager.getUserToken();
        String userId = "";
        if (userToken != null) {
            userId = userToken.getUserId();
        }
        mIArticleService.dictionaryquery("market", userId);
    }

    private Callback callback;//回调

    @Override
    public void onResult(String method, int type, String data) {
        if ("market".equals(method)) {
            parseDate(data);
            // Both branches give the same order: -111 first, 0 second, then the parsed markets.
            // Inserting at 0 and 1 keeps the two entries ahead of existing data.
            if (mAdapter.getData().size() > 0) {
                mAdapter.addData(0, new DictionaryBean(String.valueOf(-111), "关注"));
                mAdapter.addData(1, new DictionaryBean(String.valueOf(0), "热门"));
            } else {
                mAdapter.addData(new DictionaryBean(String.valueOf(-111), "关注"));
                mAdapter.addData(new DictionaryBean(String.valueOf(0), "热门"));
            }
            // Calls the adapter's setOnItemClick with position 0 once the list is complete.
            mAdapter.setOnItemClick(null, 0);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        // selected must change before notifyDataSetChanged, because convertItem reads it while
        // redrawing. A full redraw is used so the old row also loses its highlight.
        selected = position;
        mAdapter.notifyDataSetChanged();

        DictionaryBean mItem = mAdapter.getItem(position);
        // The highlight is still updated when getItem returns null, but the callback is skipped.
        if (mItem == null) {
            return;
        }

        if (callback != null) {
            callback.onSelectItem(mItem);
        }


    }

    @Override
    public void onError(String method, int type, String errorInfo) {
        if ("market".equals(method)) {
            onFailed();
        }
    }

    /**
     * Runs the base failure handling first, then tells the parent so it can show its reload
     * layout.
     */
    @Override
    public void onFailed() {
        super.onFailed();
        if (callback != null) {
            callback.onFailed();
        }
    }

    public interface Callback {
        void onSelectItem(DictionaryBean mMarketItem);

        void onFailed();
    }

}
