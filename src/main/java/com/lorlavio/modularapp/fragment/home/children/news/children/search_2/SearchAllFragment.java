/*
 * Sets up the search screen. It loads SearchHistoryFragment into the R.id.layout container and
 * wires the SearchEditText so that tapping its right-hand icon empties the typed text.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.search_2;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.view.SearchEditText;

public class SearchAllFragment extends JssBaseFragment {


    public static SearchAllFragment newInstance(){
        Bundle args = new Bundle();

        SearchAllFragment fragment = new SearchAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_search_all;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);


        // The history list is placed as the root child fragment of this container, so it shows
        // before any keyword is entered.
        loadRootFragment(R.id.layout, SearchHistoryFragment.newInstance());


        SearchEditText et_search =  view.findViewById(R.id.search_edit_text);
        et_search.setOnRightIconListener(new SearchEditText.OnRightIconListener() {
            @Override
            public void onRightIconClick() {
                // The lambda captures the local et_search, so the listener clears the same field
                // it is attached to.
                et_search.setText("");
            }
        });

        et_search.setOnSearchEditTextListener(new SearchEditText.OnSearchEditTextListener() {
            @Override
            public void onSearchKeyword(String editValue, boolean enterSearch) {
            }
        });

    }
}
