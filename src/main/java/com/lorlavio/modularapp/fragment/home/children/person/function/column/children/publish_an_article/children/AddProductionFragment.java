/*
 * Page for adding a product, laid out with a toolbar, a search button, a search text box and a
 * list. It extends JssBaseFragment directly, unlike the pages built on BasePublishAnArticle, so it
 * needs no PublishAnArticleEvent parent and has no shared article node.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

public class AddProductionFragment extends JssBaseFragment implements View.OnClickListener {

    public static final int REQUEST_CODING = 2000;

    private CommonToolBar mMToolBar;
    private ImageButton mBtnSearch;
    private EditText mEdtInputSearchContent;
    private RecyclerView mRecyclerView;

    /**
     * Returns the base type, so callers get a JssBaseFragment rather than an
     * AddProductionFragment.
     */
    public static JssBaseFragment newInstance() {
        return new AddProductionFragment();
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_add_production;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mMToolBar = (CommonToolBar) view.findViewById(R.id.mToolBar);
        mMToolBar.setCenterTitle("添加商品");
        mBtnSearch = (ImageButton) view.findViewById(R.id.btn_search);
        mBtnSearch.setOnClickListener(this);
        mEdtInputSearchContent = (EditText) view.findViewById(R.id.edt_input_search_content);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mMToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:

                break;
        }
    }
}
