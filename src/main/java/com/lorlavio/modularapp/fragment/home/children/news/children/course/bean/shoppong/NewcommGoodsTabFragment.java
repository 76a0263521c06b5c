/*
 * Shows goods in tabs, one page per category. initView sets up the toolbar and asks
 * ShoppingService for the current user's category list, and the reply comes back to onResult.
 * onResult parses the categories and puts an entry named 全部 in front. initTab then builds one
 * NewCommodityListFragment per entry and hands them to a ViewPager linked to the SlidingTabLayout.
 * A failed NEWGOOD_LIST request only reveals the empty view. The listener is set in onCreate and
 * cleared in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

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
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.OrdersListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.NewGoodsTypeBean;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物
 */

public class NewcommGoodsTabFragment extends JssBaseFragment implements ShoppingResultListener {

    public static NewcommGoodsTabFragment newInstance() {
        Bundle bundle = new Bundle();
        NewcommGoodsTabFragment fragment = new NewcommGoodsTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private View empty;
    private SlidingTabLayout mTabLayout;
    private ShoppingService mApi = new ShoppingService();
    private List<NewGoodsTypeBean> typeList = new ArrayList<>();
    private ViewPager mViewPager;
    private ArrayList<NewCommodityListFragment> mFragments = new ArrayList<>();

    @Override
    protected Object setLayout() {
        return R.layout.fragment_store_goods;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi.setShoppingResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate, so the service is no longer given this fragment
        // as its listener.
        mApi.setShoppingResultListener(null);
    }

    public void convertItem(JssBaseViewHolder holder) {
        holder.addOnClickListener(R.id.sb_goods_exchange);
    }


    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        CommonToolBar mToolBar = v.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("积分超值购");
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mToolBar.setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within 1000 ms is ignored, so the orders screen is not pushed
                // twice.
                if (!Utils.isFastDoubleClick(1000)) {
                    start(OrdersListFragment.newInstance());
                }
            }
        });
        mTabLayout = v.findViewById(R.id.tab_store_goods);
        mViewPager = v.findViewById(R.id.vp_store_goods);
        empty = v.findViewById(R.id.empty);

        String userId = JssUserManager.getUserToken().getUserId();
        // Tabs are built only when this request returns; until then the pager has no adapter.
        mApi.NEWGOOD_LIST(userId);
    }

    private void initTab() {
        // Each call discards the earlier pages and builds a fresh fragment per category in
        // typeList order, so page i matches title i.
        mFragments.clear();
        for (int i = 0; i < typeList.size(); i++) {
            NewCommodityListFragment fragment = NewCommodityListFragment.newInstance(typeList.get(i));
            mFragments.add(fragment);
        }
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        // Keeps every page alive once it is created, so switching tabs does not recreate the
        // category lists.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(adapter);
        // The adapter is still empty when it is linked. setFragments then fills it and notifies,
        // and the tab layout's notifyDataSetChanged rebuilds the tab titles from getPageTitle.
        mTabLayout.setViewPager(mViewPager);
        adapter.setFragments(mFragments, typeList);
        mTabLayout.notifyDataSetChanged();
    }

    @Override
    public void onResult(String type, int code, String msg) {
        if ("NEWGOOD_LIST".equals(type)) {
            CommonBean<List<NewGoodsTypeBean>> bean = (CommonBean<List<NewGoodsTypeBean>>) GsonUtils.fromJson(msg,
                    TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class)
                    .addTypeParam(NewGoodsTypeBean.class).endSubType().build());
            if (bean == null) {
                return;
            }

            // The 全部 entry has only its name set and always sits at index 0, so the first tab and
            // page belong to it. A null content list returns before typeList is touched, leaving
            // any existing tabs as they are.
            List<NewGoodsTypeBean> mTypeList = bean.getContentObject();
            if (mTypeList != null) {
                NewGoodsTypeBean typeBean = new NewGoodsTypeBean();
                typeBean.setName("全部");
                mTypeList.add(0, typeBean);
            }

            if (mTypeList == null) return;

            typeList.clear();
            typeList.addAll(mTypeList);
            initTab();

        }
    }

    @Override
    public void onError(String type, int code, String msg) {
        if ("NEWGOOD_LIST".equals(type)) {
            empty.setVisibility(View.VISIBLE);
        }
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The adapter keeps its own copies, so clearing the outer lists in initTab does not empty
         * an adapter already in use. Both lists are filled from the same source and stay the same
         * length.
         */
        private List<NewCommodityListFragment> mFragments = new ArrayList<>();
        private List<NewGoodsTypeBean> typeList = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return mFragments.size();
        }

        public void setFragments(List<NewCommodityListFragment> fragments, List<NewGoodsTypeBean> newtypeList) {
            // Null input leaves the current pages unchanged.
            if (fragments == null || newtypeList == null) return;
            typeList.clear();
            typeList.addAll(newtypeList);
            mFragments.clear();
            mFragments.addAll(fragments);
            notifyDataSetChanged();
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no page state is saved for the pager to restore later.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Looks up typeList by page position, which relies on it matching mFragments in length
            // and order.
            return typeList.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
