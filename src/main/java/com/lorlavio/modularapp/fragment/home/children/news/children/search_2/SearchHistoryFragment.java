/*
 * Shows stored search terms as plain strings in a FlowLayoutManager, so short items wrap onto new
 * rows instead of stacking one per line. The base JssSimpleListFragment drives it. netRequest
 * reads one stored string from Preference under the TAG key and hands it to parseDate. getListType
 * describes the stored value as a List<String>. Each item is bound into the name view of the item
 * layout by convertItem. initView swaps in the search-history header after the base setup has run.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.search_2;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 搜索历史 显示页面
 */
public class SearchHistoryFragment extends JssSimpleListFragment<String> {
    private static final String TAG = "SearchHistoryFragment";

    public static SearchHistoryFragment newInstance(){
        Bundle args = new Bundle();

        SearchHistoryFragment fragment = new SearchHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new FlowLayoutManager();
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, String item) {

        holder.setText(R.id.name, item);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_search_history_item_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);



        // Existing header children are removed before adding, so running initView again leaves one
        // history header rather than two.
        if ( mHeader.getChildCount()>0){
            mHeader.removeAllViews();
        }
        addHeader(R.layout.fragment_search_history_header);

    }

    @Override
    public Type getListType() {
        // TypeBuilder assembles the generic List<String> type at runtime, because a plain class
        // literal cannot carry the String element type.
        Type mTypeDate = TypeBuilder
                .newInstance(List.class)
                .beginSubType(String.class)
                .endSubType()
                .build();
        return mTypeDate;
    }

    @Override
    protected void netRequest() {
        // The preference key is the TAG value "SearchHistoryFragment", so any code that saves
        // history must write under that same key for it to show here.
        String searchHsitory = Preference.getCustomAppProfile(TAG);



        parseDate(searchHsitory);
    }
}
