/*
 * Shows a two-pane picker: an index list of markets on one side and a list of columns on the
 * other, and links them. Picking an index row passes its DictionaryBean to the container, which
 * reloads for that market. A failed index load shows a reload layout, and the reload button hides
 * it and asks the index list to fetch again. The toolbar's back arrow pops this fragment, and its
 * right icon opens the column search.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.all_columns_list;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.focus.FocusSearchColumnFragment;

public class AllColumnsListFragment extends JssBaseFragment {

    public static AllColumnsListFragment newInstance() {
        Bundle args = new Bundle();
        AllColumnsListFragment fragment = new AllColumnsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both children are created with the parent, so the instances loaded into the layout are the
     * same ones the callback and reload button use later.
     */
    private ColumnsListContainerFragment containerFragment = ColumnsListContainerFragment.newInstance();
    private IndexListFragment indexListFragment = IndexListFragment.newInstance();

    @Override
    protected Object setLayout() {
        return R.layout.all_columns_list_fragment;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        CommonToolBar mToolBar = rootView.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("向谁提问");
        mToolBar.setNavigationListener(v -> pop());
        mToolBar.setRightIcon(R.drawable.btn_all_column_search);
        mToolBar.setRightTitleListener(v -> start(FocusSearchColumnFragment.newInstance(4, true)));

        // Each child fills its own container view, so the two lists sit side by side.
        loadRootFragment(R.id.indexList, indexListFragment);
        loadRootFragment(R.id.mListContainer, containerFragment);

        //点击某一个item
        indexListFragment.setCallback(new IndexListFragment.Callback() {
            @Override
            public void onSelectItem(DictionaryBean mMarketItem) {
                containerFragment.setMarketItem(mMarketItem);
            }

            @Override
            public void onFailed() {
                findView(R.id.reload_Layout).setVisibility(View.VISIBLE);
            }
        });

        // Hiding the reload layout before refreshing keeps it off screen while the retry runs; a
        // new failure shows it again through onFailed.
        findView(R.id.reload_btn).setOnClickListener(v -> {
            findView(R.id.reload_Layout).setVisibility(View.GONE);
            indexListFragment.onRefresh();
        });

    }

    /**
     * Returning true consumes the back press after popping, so no other handler also acts on it.
     */
    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }
}
