/*
 * Lists article types from a dictionary. netRequest asks ArticleService for the "article"
 * dictionary of the current user, and the service reports back through onResult or onError.
 * Replies are handed to the base list's parseDate, and getListType describes the expected shape as
 * a CommonBean wrapping a list of DictionaryBean. Tapping a row returns that bean to the calling
 * page and pops this one.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.List;

public class ArticleTypeFragment extends JssSimpleListFragment<DictionaryBean> implements ArticleResultListener {

    private ArticleService articleService = new ArticleService();
    /**
     * Read once when the fragment object is built, so the user id sent by netRequest comes from
     * that moment.
     */
    private UserInfo userManager = JssUserManager.getUserToken();

    public static ArticleTypeFragment newInstance() {
        return new ArticleTypeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleService.setArticleResultListener(this);
        // Turns off the base class's always-refresh and load-more flags; the dictionary is fetched
        // as one list.
        isAlwaysRefresh = false;
        isEnableLoadMore = false;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, DictionaryBean item) {
        helper.setText(R.id.list_item_tv, item.getName());
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        addHeader(R.layout.jss_common_header);

        CommonToolBar toolBar = view.findViewById(R.id.mToolBar);
        toolBar.setCenterTitle("文章类型");
        toolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
    }

    @Override
    protected void netRequest() {
        articleService.dictionaryquery("article", userManager.getUserId());
    }

    @Override
    public Type getListType() {
        return new TypeToken<CommonBean<List<DictionaryBean>>>() {
        }.getType();
    }

    @Override
    public void onResult(String widget, int what, String data) {
        // Only replies tagged "article" are parsed; results for other widget tags are ignored.
        if ("article".equals(widget)) {
            parseDate(data);
        }
    }

    @Override
    public void onError(String w, int w1, String msg) {
        ToastUtil.initToast(msg);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        DictionaryBean dictionaryBean = mAdapter.getItem(position);
        Bundle args = new Bundle();
        // With no item at that position the bundle stays empty, but RESULT_OK is still sent, so
        // the receiver must handle a missing ARTICLE_TYPE_KEY.
        if (dictionaryBean != null)
            args.putSerializable(PublishAnArticleSettingFragment.ARTICLE_TYPE_KEY, dictionaryBean);
        setFragmentResult(RESULT_OK, args);
        pop();
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_article_type_list_item;
    }


}
