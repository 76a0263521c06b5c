/*
 * Lists the signed-in user's bookmarks of collection type 3 in pages of twenty rows, each row
 * labelled with its duration formatted by getTime. Requests go through SpecialService and come
 * back tagged to onResult or onError. A "GET_MY_COLLECT_LIST" reply fills the inherited adapter
 * and reports the server total to the parent tab via OnTabListener. An "unbookmark" reply removes
 * the rows selected in set mode and counts the tab down. The service listener and EventBus
 * subscription start in onCreate and end in onDestroy, and every CollectionEvent triggers a
 * reload.
 */
package com.lorlavio.modularapp.fragment.home.children.person.collection;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.CollectBean;
import com.lorlavio.modularapp.event.CollectionEvent;
import com.lorlavio.modularapp.fragment.home.children.news.children.video.fragment.VideoDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.base.NoBarSetModeFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.time_utils.TimeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCollectionFragment extends NoBarSetModeFragment<CollectBean> implements SpecialResultListener {

    /**
     * Built in onCreate; every request goes through it, and its callbacks land in onResult and
     * onError here.
     */
    ISpecialService mSpecialService;
    /**
     * Must be assigned before any list or removal reply, since both reply paths call it directly.
     */
    public OnTabListener onTabListener;
    /**
     * Tab count taken from the last page's server total and reduced by one for each removed row.
     */
    private int mTabTotal;

    public VideoCollectionFragment() {
    }

    /**
     * No parameters are passed, so the arguments Bundle stays empty.
     */
    public static VideoCollectionFragment newInstance() {
        Bundle args = new Bundle();
        VideoCollectionFragment fragment = new VideoCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onDestroy reverses both registrations made here, so they must be changed together.
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        EventBus.getDefault().register(this);
        // Assumes the parent fragment is a CollectionTabFragment. With no parent, the parent's
        // delete action is not wired to set mode.
        CollectionTabFragment collectionTabFragment = ((CollectionTabFragment) getParentFragment());
        if (collectionTabFragment != null) {
            collectionTabFragment.setOnVideoListener(new CollectionTabFragment.onVideoActionListener() {
                @Override
                public void onDeleteListener() {
                    changerSetMode();
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSpecialService.setSpecialResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected CharSequence getPageTitle() {
        return null;
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_collection_item_layout;
    }


    /**
     * The row layout is shared with course bookmarks. Here the label holds the formatted duration,
     * and the shelves marker shows for any state other than 2.
     */
    @Override
    public void convertItem(JssBaseViewHolder helper, CollectBean item) {
        super.convertItem(helper, item);

        helper.setText(R.id.title, item.getTitle());
        helper.setCircleCropImageNetUrl(this, R.id.iv_column_head, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        helper.setText(R.id.author, item.getSpcolumnName());
        helper.setText(R.id.create_time, TimeUtils.getFriendlyTimeSpanByNow(item.getCreateTime()));
        helper.setVisible(R.id.iv_view_shelves, item.getState() != 2);
        helper.setVisible(R.id.tv_view_label, true);
        helper.setText(R.id.tv_view_label, getTime(item.getDuration()));
        helper.setImageNetUrl(this, R.id.title_url, item.getTitleUrl(), R.mipmap.ic_default_article_cover);

        // The price block appears only when isCharge is 1. A VIP price at or below zero is
        // replaced by a fixed label, and the original price is shown struck through only when
        // above zero.
        if (item.getIsCharge() == 1) {
            helper.setVisibleAndInvisible(R.id.layout_course_price, true);
            if (item.getVipPrice() <= 0) {
                helper.setText(R.id.is_course_vip_price, "免费");
            } else {
                helper.setText(R.id.is_course_vip_price, getString(R.string.string_disburse_goods_price,
                        StringUtils.formattingCoursePrice(item.getVipPrice())));
            }

            helper.setText(R.id.is_course_price, getString(R.string.string_disburse_goods_price,
                    StringUtils.formattingCoursePrice(item.getPrice())));
            if (item.getOriginPrice() <= 0) {
                helper.setVisible(R.id.is_course_to_price, false);
            } else {
                helper.setVisible(R.id.is_course_to_price, true);
                TextView tv = (TextView) helper.getView(R.id.is_course_to_price);
                // The strikethrough is ORed in so the view's existing paint flags survive.
                tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                helper.setText(R.id.is_course_to_price, getString(R.string.string_disburse_goods_price,
                        StringUtils.formattingCoursePrice(item.getOriginPrice())));
            }

        } else {
            helper.setVisibleAndInvisible(R.id.layout_course_price, false);
        }

    }

    /**
     * Formats seconds as mm:ss below one hour and hh:mm:ss from one hour up. For example, 45 gives
     * "00:45", 125 gives "02:05", and 3725 gives "01:02:05" (3725 / 3600 = 1 hour, leaving 125 = 2
     * minutes and 5 seconds). Fields are padded to two digits but not capped, so 360000 prints as
     * "100:00:00".
     */
    public static String getTime(int second) {
        if (second < 60) {
            return String.format("00:%02d", second % 60);
        } else if (second < 3600) {
            return String.format("%02d:%02d", second / 60, second % 60);
        } else {
            return String.format("%02d:%02d:%02d", second / 3600,
                    second % 3600 / 60, second % 60);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    /**
     * Looks up userManager on first use. Without a signed-in user nothing is sent and no callback
     * follows.
     */
    @Override
    protected void netRequest() {
        if (userManager == null) {
            userManager = JssUserManager.getUserToken();
        }
        if (userManager != null && userManager.getUser() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", userManager.getUserId());
            // Type 3 picks this tab's bookmarks. Page size is 20, and pageIndex is kept by the
            // base class.
            map.put("type", "3");
            map.put("pageIndex", String.valueOf(pageIndex));
            map.put("pageSize", String.valueOf(20));
            mSpecialService.GET_MY_COLLECT_LIST(map);
        }
    }

    @Override
    public Type getListType() {
        // Gson needs the TypeToken subclass to recover the full generic type
        // PageCommonBean<List<CollectBean>> at runtime.
        return new TypeToken<PageCommonBean<List<CollectBean>>>() {
        }.getType();
    }

    @Override
    public void onResult(String tag, int count, String result) {

        if ("GET_MY_COLLECT_LIST".equals(tag)) {
            Type type = getListType();
            // This parse only reads the total for the tab; parseDate deserializes the same JSON
            // into the list. A null parse skips the tab update.
            PageCommonBean<List<CollectBean>> pageBean = gson.fromJson(result, type);
            if (pageBean != null) {
                mTabTotal = pageBean.getTotal();
                onTabListener.setTabCount(mTabTotal);
            }


            parseDate(result);
            // An empty list after parsing switches to the empty-collection page.
            if (mAdapter.getData().isEmpty()) {
                onLoadError(R.mipmap.img_default_no_collection, getString(R.string.no_collectdata),
                        "", null);
            }
        } else if ("unbookmark".equals(tag)) {
            // Removes from the highest position down so earlier indexes stay valid. With rows 0
            // and 2 of 3 selected, removing 2 first leaves row 0 in place, whereas removing 0
            // first would move the old row 2 to index 1.
            for (int i = itemSelected.size() - 1; i >= 0; i--) {
                if (itemSelected.get(i)) {
                    mAdapter.remove(i);
                    // The tab count is the server total that came with the list, less each removed
                    // row.
                    mTabTotal--;
                    onTabListener.setTabCount(mTabTotal);
                }
            }
            if (mAdapter.getData().size() <= 0) {
                fetchData();
                changerSetMode();
            } else {
                // Selection is keyed by position, so after removals every remaining row gets a
                // fresh false entry.
                itemSelected.clear();
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    itemSelected.put(i, false);
                }
            }
            // Setting the flag to true right before changerSetMode gives that call the same
            // starting state on both branches above.
            mIsSetMode = true;
            changerSetMode();
            dismiss();
        }
    }

    @Override
    public void onError(String tag, int count, String result) {
        if ("GET_MY_COLLECT_LIST".equals(tag)) {
            // Only a result equal to the fixed failure literal shows the network page with a
            // refresh button; any other failure shows the empty-data page.
            if ("请求失败".equals(result)) {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading),
                        getString(R.string.refresh), view -> {

                            fetchData();
                        });
            } else {
                onLoadError(R.mipmap.img_default_no_data, getString(R.string.no_collectdata),
                        "", null);
            }
        } else if ("unbookmark".equals(tag)) {
            // A failed removal closes the progress shown by delete and shows the message as a
            // toast; the list is left unchanged.
            dismiss();
            ToastHelper.showToast(_mActivity,result);
        }

    }

    @Override
    protected int bottomWrapperLayoutId() {
        return R.id.bottom_wrapper;
    }

    @Override
    protected int checkBoxLayoutId() {
        return R.id.menu_layout;
    }

    @Override
    protected int bottomWrapperLayoutTranslationX() {
        return 50;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Outside set mode, only state 2 opens the video detail page by id; other states show a
        // toast and return.
        if (!mIsSetMode) {
            CollectBean bean = mAdapter.getData().get(position);
            if (bean != null) {
                if (bean.getState() != 2) {
                    ToastHelper.showToast(_mActivity,"该视频已下架");
                    return;
                }
                start(VideoDetailsFragment.newInstance(bean.getId(),null));
            }
        }

    }

    @Override
    protected void delete(List<CollectBean> deleteList) {
        if (mSpecialService != null) {
            if (userManager == null) {
                userManager = JssUserManager.getUserToken();
            }
            if (userManager != null && userManager.getUser() != null) {
                showProgress();
                List<String> idList = new ArrayList<>();
                for (int i = 0; i < deleteList.size(); i++) {
                    idList.add(deleteList.get(i).getId());
                }
                String[] strings = new String[idList.size()];
                mSpecialService.unbookmark(userManager.getUser().getUserId(), idList.toArray(strings));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent event) {
        if (event != null) {
            // Both branches call fetchData, so any non-null event reloads the list on the main
            // thread.
            if (event.isCollection()) {
                fetchData();
            } else {
                fetchData();
            }

        }
    }

    public void setOnTabListener(OnTabListener onTabListener) {
        this.onTabListener = onTabListener;
    }

    public interface OnTabListener {
        void setTabCount(int count);
    }
}
