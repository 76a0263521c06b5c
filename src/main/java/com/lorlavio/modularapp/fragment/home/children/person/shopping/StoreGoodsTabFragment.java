/*
 * Builds the store screen: a toolbar, a tab strip and a pager with one goods list per category.
 * initView requests the category list. onResult then puts an extra "全部" entry at the front and
 * calls initTab, which creates one StoreGoodsFragment per category. initTab passes those fragments
 * and their categories to MyPagerAdapter, which supplies the pages and the tab titles. If the
 * category request fails, the empty view is shown instead. The service listener is registered in
 * onCreate and cleared in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.shopping.ShoppingResultListener;
import com.lorlavio.lib_common.common.shopping.ShoppingService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.GoodsTypeBean;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.List;

public class StoreGoodsTabFragment extends JssBaseFragment implements ShoppingResultListener {
    private ShoppingService mApi;
    /**
     * Categories in tab order. After a successful load, index 0 is the added "全部" entry.
     */
    private List<GoodsTypeBean> typeList = new ArrayList<>(); //商品类别
    private ArrayList<StoreGoodsFragment> mFragments = new ArrayList<>();
    private SlidingTabLayout mTabLayout;

    private ViewPager mViewPager;
    private View empty;


    public StoreGoodsTabFragment() {
        mApi = new ShoppingService();
    }

    public static StoreGoodsTabFragment newInstance() {
        Bundle args = new Bundle();
        StoreGoodsTabFragment fragment = new StoreGoodsTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_store_goods;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi.setShoppingResultListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mApi.setShoppingResultListener(null);
    }


    /**
     * Registers the exchange button on the given holder as a child click target.
     */
    public void convertItem(JssBaseViewHolder holder) {
        holder.addOnClickListener(R.id.sb_goods_exchange);

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar toolBar = view.findViewById(R.id.mToolBar);
        toolBar.setCenterTitle("兑换商品");
        toolBar.setRightTitle("全部订单");
        toolBar.setRightTitleColor(R.color.gray_7C8498);
        toolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        toolBar.setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps on "全部订单" that come within 1000 ms of the previous one.
                if (Utils.isFastDoubleClick(1000)) {
                    return;
                }
                start(OrdersListFragment.newInstance());
            }
        });
        mTabLayout = view.findViewById(R.id.tab_store_goods);
        mViewPager = view.findViewById(R.id.vp_store_goods);
        empty = view.findViewById(R.id.empty);
        // The result comes back to onResult or onError under the tag "GOOD_TYPE_LIST".
        mApi.GOOD_TYPE_LIST();
    }

    private void initTab() {
        // Clearing first stops a repeated category result from adding duplicate pages.
        mFragments.clear();
        for (int i = 0; i < typeList.size(); i++) {
            mFragments.add(StoreGoodsFragment.newInstance(typeList.get(i)));
        }
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        // Sets the offscreen limit to the page count, so every category page stays alive once
        // created. For example, 4 categories give a limit of 4.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(adapter);
        // The adapter is still empty at this point. setFragments fills it and notifies it, and the
        // following notifyDataSetChanged rebuilds the tabs from the page titles.
        mTabLayout.setViewPager(mViewPager);
        adapter.setFragments(mFragments, typeList);
        mTabLayout.notifyDataSetChanged();

    }

    @Override
    public void onResult(String tag, int code, String t) {
        if ("GOOD_TYPE_LIST".equals(tag)) {
            CommonBean<List<GoodsTypeBean>> postBean = GsonUtils.fromJson(t, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(List.class)
                    .addTypeParam(GoodsTypeBean.class)
                    .endSubType()
                    .build());
            if (postBean == null) {
                return;
            }
            List<GoodsTypeBean> pageBeanList = postBean.getContentObject();
            if (pageBeanList != null) {
                // The "全部" entry is a fresh GoodsTypeBean with only its name set. Its id is
                // whatever a new bean holds, and StoreGoodsFragment leaves out typeId when that id
                // reads "0".
                GoodsTypeBean typeBean = new GoodsTypeBean();
                typeBean.setName("全部");
                pageBeanList.add(0, typeBean);
            }
            // A missing list leaves the current tabs unchanged.
            if (pageBeanList == null) {
                return;
            }
            typeList.clear();
            typeList.addAll(pageBeanList);
            initTab();

        }

    }

    @Override
    public void onError(String tag, int code, String err) {
        if (tag.equals("GOOD_TYPE_LIST")) {
            // The empty view is shown only when the category request fails.
            empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps its own copies of the fragments and categories. getCount uses the fragment list, and
     * getPageTitle reads the category at the same index, so both lists must have the same length
     * and order.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<StoreGoodsFragment> mFragments = new ArrayList();
        private List<GoodsTypeBean> typeList = new ArrayList<>();

        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return mFragments.size();
        }

        public void setFragments(List<StoreGoodsFragment> fragments, List<GoodsTypeBean> list) {
            // If either list is null, the adapter keeps its current contents and does not notify.
            if (fragments == null || list == null) {
                return;
            }
            typeList.clear();
            typeList.addAll(list);
            mFragments.clear();
            mFragments.addAll(fragments);
            notifyDataSetChanged();

        }


        @Override
        public CharSequence getPageTitle(int position) {
            return typeList.get(position).getName();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            return null;
        }


    }
}
