/*
 * Shows the gifts as a paged grid with a dot indicator and tracks which gift is selected.
 * netRequest loads every gift in one request, so load-more is off; onResult parses it, selects the
 * first gift and tells both the action listener and the parent fragment whether gifts exist. A tap
 * moves the selection, reports the gift's isNeedNum and redraws the rows so convertItem moves the
 * highlight. The action listener is called without a null check, so setActionListener must come
 * before the first result or tap.
 */
package com.lorlavio.modularapp.live.give_gift;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.card.MaterialCardView;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.circleindicator.CircleIndicator2;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.live.give_gift.bean.GiftBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;
import com.lorlavio.modularapp.view.pager_layoutmanager.PagerGridLayoutManager;
import com.lorlavio.modularapp.view.pager_layoutmanager.PagerGridSnapHelper;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class GiftListFragment extends JssSimpleListFragment<GiftBean> implements LiveResultListener, PagerGridLayoutManager.PageListener {

    private CircleIndicator2 mCircleIndicator;
    /**
     * Last page reported by onPageSelect, so a new page count rebuilds the dots with that page
     * still marked.
     */
    private int mPageIndex;

    private LiveService liveService = new LiveService();
    /**
     * Read once when the fragment is built; netRequest uses its user id.
     */
    private UserInfo userToken = JssUserManager.getUserToken();

    public static GiftListFragment newInstance() {

        Bundle args = new Bundle();

        GiftListFragment fragment = new GiftListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delayedTime = 0;
        isAddDividerItemDecoration = false;
        isAlwaysRefresh = false;
        // One request returns the whole list, so there is nothing further to load.
        isEnableLoadMore = false;
        liveService.setLiveResultListener(this);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.transparent);
        // Snapping makes a fling stop on a page boundary.
        PagerGridSnapHelper pagerSnapHelper = new PagerGridSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addFooter(R.layout.fragment_gift_list_footer);
        // The footer must be added first, since the indicator is found inside it.
        mCircleIndicator = mFooter.findViewById(R.id.mCircleIndicator);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        //横屏单行8列，竖屏2行4列
        int currentOrientation = _mActivity.getResources().getConfiguration().orientation;
        PagerGridLayoutManager pagerGridLayoutManager = new PagerGridLayoutManager(_mActivity, 2, 4, 1);

        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {

            pagerGridLayoutManager = new PagerGridLayoutManager(_mActivity, 1, 8, 1);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            pagerGridLayoutManager = new PagerGridLayoutManager(_mActivity, 2, 4, 1);
        }
        pagerGridLayoutManager.setPageListener(this);
        return pagerGridLayoutManager;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, GiftBean item) {
        // Only the row at selectPos gets the brown stroke and tint; every other row is set back to
        // transparent, which also clears reused views.
        int strokeColor = selectPos == helper.getLayoutPosition() ? R.color.brown_DDB888 : R.color.transparent;
        int bgColor = selectPos == helper.getLayoutPosition() ? R.color.brown_1AEECFA6 : R.color.transparent;
        MaterialCardView view = helper.getView(R.id.gift_layout);
        view.setStrokeColor(ContextCompat.getColor(_mActivity, strokeColor));
        view.setCardBackgroundColor(ContextCompat.getColor(_mActivity, bgColor));
        view.setRadius(CommonUtil.dip2px(10));
        // The golden-stone icon is shown beside the price only when the price is above 0.
        helper.setText(R.id.gift_name, item.getName())
                .setText(R.id.gift_price, item.getGiftPrice())
                .setTextRighttDrawable(_mActivity, R.id.gift_price, item.getPrice() > 0 ? R.mipmap.ic_watch_live_golden_stone_small : R.drawable.empty_icon)
                .setImageNetUrl(this,R.id.gift_img,item.getImgUrl());


    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_gift_list_item;
    }

    @Override
    public Type getListType() {
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(GiftBean.class)
                .endSubType()
                .build();
    }

    /**
     * Index into the adapter data. It is reset to the first gift when the list reloads.
     */
    private int selectPos;

    public GiftBean getSelectItem() {
       if (mAdapter != null) {
           // Returns the gift at selectPos, or null before the adapter exists.
           return mAdapter.getItem(selectPos);
       }
       return null;
    }

    @Override
    protected void netRequest() {
        // Integer.MAX_VALUE as the page size gets all gifts in a single page.
        liveService.Querygift(userToken.getUserId(), "", pageIndex, Integer.MAX_VALUE);
    }

    private onGiftActionListener actionListener;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        List<GiftBean> beans = mAdapter.getData();
        GiftBean giftBean = beans.get(position);
        // The listener hears about the new gift before selectPos changes, and the full redraw
        // moves the highlight off the old row and onto the new one.
        actionListener.onGiftIsNeedNum(giftBean.getIsNeedNum());
        selectPos = position;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(String action, int code, String msg) {
        if ("Querygift".equals(action)) {
            parseDate(msg);
            // Every reload selects the first gift again, so the selection does not point past a
            // shorter list.
            selectPos = 0;
            GiftListFragment.this.mAdapter.notifyDataSetChanged();
            List<GiftBean> list = this.mAdapter.getData();
            if (list.size() > 0) {
               actionListener.onGiftIsNeedNum(list.get(0).getIsNeedNum());
                // The parent must implement ParentFragmentEvent; it is told whether any gift
                // exists.
                ParentFragmentEvent parentFragment = (ParentFragmentEvent) getParentFragment();
                if (parentFragment != null) parentFragment.haveSomeGifts();
            } else {
                ParentFragmentEvent parentFragment = (ParentFragmentEvent) getParentFragment();
                if (parentFragment != null) parentFragment.emptyGift();
            }
        }
    }

    @Override
    public void onError(String action, int notifyLevelWarning, String msg) {
        if ("Querygift".equals(action)) {
            onFailed();
            ParentFragmentEvent parentFragment = (ParentFragmentEvent) getParentFragment();
            // A failed load is reported to the parent the same way as an empty list.
            if (parentFragment != null) parentFragment.emptyGift();
        }
    }

    @Override
    public void onPageSizeChanged(int pageSize) {
        // Rebuilds the dots for the new page count with mPageIndex marked.
        mCircleIndicator.createIndicators(pageSize, mPageIndex);
    }

    @Override
    public void onPageSelect(int pageIndex) {
        mPageIndex = pageIndex;
        mCircleIndicator.animatePageSelected(pageIndex);
    }

    /**
     * 余额至少能买一个选中礼物时返回该礼物，否则返回null
     */
    public GiftBean leftMoneyCanBuyGift(double leftMoney) {

        if (mAdapter == null) return null;
        GiftBean giftBean = mAdapter.getItem(selectPos);
        if (giftBean == null) return null;
        // For example, a balance of 25 and a price of 10 gives 2, so the gift is returned; a
        // balance of 5 gives 0 and returns null. A gift with a price of 0 is always returned.
        if (giftBean.getPrice() == 0) return giftBean;
        // The cast truncates, so any balance below one price gives 0.
        int giftCount = (int) (leftMoney / giftBean.getPrice());
        return giftCount == 0 ? null : giftBean;
    }

    /**
     * Must be set before the list loads or is tapped, because onResult and onItemClick call it
     * directly.
     */
    public void setActionListener(onGiftActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface onGiftActionListener {
        void onGiftIsNeedNum(int isNeedNum);
    }
}
