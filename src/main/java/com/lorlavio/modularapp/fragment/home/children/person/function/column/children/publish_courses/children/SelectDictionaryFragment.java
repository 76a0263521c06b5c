/*
 * Shows the entries of one dictionary as a list and hands the tapped entry back to the fragment
 * that opened it. newInstance packs the dictionary id and title into the arguments. onCreate reads
 * them and registers this fragment as the service's result listener. netRequest then queries that
 * dictionary for the current user. onResult parses only replies whose command equals the
 * dictionary id. A tap sets the chosen bean as the fragment result and pops back.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children;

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

/**
 * 文件描述：选择字典数据的fragment
 */
public class SelectDictionaryFragment extends JssSimpleListFragment<DictionaryBean> implements ArticleResultListener {

    /**
     * Argument and result keys shared with callers; RESULT_DATA_KEY is the key a caller reads the
     * chosen DictionaryBean from.
     */
    public static final String DICTIONARY_KEY = "dictionary_key";
    public static final String RESULT_DATA_KEY = "result_date_key";
    public static final String FRAGMENT_TITLE = "fragment_title_key";

    private String mTitle = "";
    private String mDictionary;

    private ArticleService articleService = new ArticleService();

    private UserInfo userManager;

    public static SelectDictionaryFragment newInstance(String dictionaryID,String title) {

        Bundle args = new Bundle();

        args.putString(DICTIONARY_KEY, dictionaryID);
        args.putString(FRAGMENT_TITLE, title);

        SelectDictionaryFragment fragment = new SelectDictionaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SelectDictionaryFragment() {
        // The user is captured once, at construction, and netRequest later reads its id.
        this.userManager = JssUserManager.getUserToken();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle argBundle = getArguments();
        // Without arguments there is no dictionary id to query, so the fragment closes at once and
        // also skips the listener registration below.
        if (argBundle == null) {
            pop();
            return;
        }
        mTitle = argBundle.getString(FRAGMENT_TITLE);
        mDictionary = argBundle.getString(DICTIONARY_KEY);

        // Must run before any request, or replies never reach onResult and onError.
        articleService.setArticleResultListener(this);
    }


    @Override
    public int getItemLayout() {
        return R.layout.fragment_dictinonary_list_item;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, DictionaryBean item) {
        helper.setText(R.id.list_item_tv, item.getName())
        ;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        addHeader(R.layout.jss_common_header);
        CommonToolBar toolBar = view.findViewById(R.id.mToolBar);

        toolBar.setCenterTitle(mTitle);
        toolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });

    }

    @Override
    protected void netRequest() {
        // The dictionary id is also the command name the service echoes back, which onResult
        // matches on.
        articleService.dictionaryquery(mDictionary, userManager.getUserId());
    }

    @Override
    public Type getListType() {

        // Describes the reply shape for parsing: a CommonBean wrapping a list of DictionaryBean.
        Type type = new TypeToken<CommonBean<List<DictionaryBean>>>() {
        }.getType();

        return type;
    }

    @Override
    public void onLoadMoreRequested() {
        // There are no further pages, so load-more ends on its first trigger.
        mAdapter.loadMoreEnd(true);
    }

    @Override
    public void onResult(String cmd, int code, String result) {
        // The listener may see replies for other commands; only the one matching this dictionary
        // id is parsed.
        if (mDictionary.equals(cmd)) {
            parseDate(result);
        }
    }

    @Override
    public void onError(String cmd, int code, String msg) {
        ToastUtil.initToast(msg);
        // Besides the toast, shows an error view whose refresh button reruns fetchData.
        onLoadError(R.mipmap.img_default_no_network, msg, getString(R.string.refresh), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchData();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        // If getItem yields null, an empty bundle is still delivered, so callers must expect
        // RESULT_DATA_KEY to be absent.
        DictionaryBean mBean = mAdapter.getItem(position);

        //返回进入该fragment时的fragment数据
        Bundle bundle = new Bundle();
        if (mBean != null) {
            bundle.putSerializable(RESULT_DATA_KEY, mBean);
        }
        // -1 is the value of Activity.RESULT_OK.
        setFragmentResult(-1, bundle);
        pop();
    }
}
