/*
 * A bottom popup with two tabs, the user's own column goods and other columns' goods, that share
 * one selection count and id list. When either tab reports a change, its listener passes the count
 * to goodsListener, stores the count and ids here, pushes them into the other tab and refreshes
 * the "已选(n)" label. The add button sends the stored ids in one LIVE_ADD_GOODS request. A
 * successful reply calls goodsListener.addGoods and dismisses, and onDismiss unregisters from the
 * service and removes both tab fragments.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.goods.LiveHisGoodsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.goods.LiveMyGoodsFragment;
import com.lorlavio.modularapp.view.JssTabLayoutView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveGoodsTabPopup extends BottomPopupView implements ViewPager.OnPageChangeListener, LiveResultListener {
    private LiveService mLiveApi = new LiveService();
    private int selectGoodsCount;
    /**
     * Pages held for the whole life of the popup. The pager's destroyItem does nothing, so the
     * same instances are reused.
     */
    private List<JssBaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * The activity whose fragment manager hosts both tabs.
     */
    private FragmentActivity fragment;
    /**
     * This must be set before a tab reports a change or an add reply arrives. Both are called with
     * no null check.
     */
    private OnLiveGoodsListener goodsListener;
    private TextView mTvSelectCount;
    private SuperButton mSbAddGoods;
    private List<String> goodsIds;

    /**
     * Only the three-argument constructor sets the activity and the ids that onCreate uses.
     */
    public LiveGoodsTabPopup(Context context) {
        super(context);
    }

    /**
     * The context has to be a FragmentActivity. goodsIds is passed to both tabs cast to ArrayList;
     * null, while the live's goods have not loaded, is taken as no ids.
     */
    public LiveGoodsTabPopup(Context context, int selectGoodsCount, List<String> goodsIds) {
        super(context);
        fragment = (FragmentActivity) context;
        this.selectGoodsCount = selectGoodsCount;
        this.goodsIds = goodsIds == null ? new ArrayList<>() : goodsIds;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mLiveApi.setLiveResultListener(this);
        JssTabLayoutView mTabGoods = findViewById(R.id.goods_tab_layout);
        ViewPager mViewPager = findViewById(R.id.goods_view_pager);
        fragments.clear();
        // Both tabs start from the same count and the same id list.
        LiveMyGoodsFragment myGoodsFragment = LiveMyGoodsFragment.newInstance(selectGoodsCount, (ArrayList<String>) goodsIds);
        LiveHisGoodsFragment hisGoodsFragment = LiveHisGoodsFragment.newInstance(selectGoodsCount, (ArrayList<String>) goodsIds);
        myGoodsFragment.setCountListener(new LiveMyGoodsFragment.OnGoodsRealCountListener() {
            @Override
            public void getGoodsCount(int selectGoodsCount, ArrayList<String> goodsIds) {
                // goodsListener hears the new count first. Then this popup and the other tab take
                // it, so both tabs enforce the five-item cap from the same number.
                goodsListener.refreshGoodsCount(selectGoodsCount);
                LiveGoodsTabPopup.this.selectGoodsCount = selectGoodsCount;
                hisGoodsFragment.setSelectGoodsCount(LiveGoodsTabPopup.this.selectGoodsCount);
                // The other tab receives the incoming ids, which are also stored on the next
                // line.
                hisGoodsFragment.setGoodsIds(goodsIds);
                LiveGoodsTabPopup.this.goodsIds = goodsIds;
                mTvSelectCount.setText(MessageFormat.format("已选({0})", LiveGoodsTabPopup.this.selectGoodsCount));
                // The add button is enabled after any change, including an untick down to zero.
                mSbAddGoods.setEnabled(true);
            }
        });
        // Same as the own-column listener above, with the two tabs swapped.
        hisGoodsFragment.setCountListener(new LiveHisGoodsFragment.OnGoodsRealCountListener() {
            @Override
            public void getGoodsCount(int selectGoodsCount, ArrayList<String> goodsIds) {
                goodsListener.refreshGoodsCount(selectGoodsCount);
                LiveGoodsTabPopup.this.selectGoodsCount = selectGoodsCount;
                myGoodsFragment.setSelectGoodsCount(LiveGoodsTabPopup.this.selectGoodsCount);
                myGoodsFragment.setGoodsIds(goodsIds);
                LiveGoodsTabPopup.this.goodsIds = goodsIds;
                mTvSelectCount.setText(MessageFormat.format("已选({0})", LiveGoodsTabPopup.this.selectGoodsCount));
                mSbAddGoods.setEnabled(true);
            }
        });
        fragments.add(myGoodsFragment);
        fragments.add(hisGoodsFragment);
        titles.add("个人专栏");
        titles.add("其他专栏");
        FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(fragment.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // pages are kept alive, nothing to destroy
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        // A limit equal to the page count keeps both tabs attached as the user swipes.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mTabGoods.setupWithViewPager(mViewPager);
        mTvSelectCount = findViewById(R.id.tv_select_count);
        mTvSelectCount.setText(MessageFormat.format("已选({0})", selectGoodsCount));
        mSbAddGoods = findViewById(R.id.sb_add_goods);
        // The count label, not the add button, is enabled by whether the starting count is
        // positive.
        if (selectGoodsCount <= 0) {
            mTvSelectCount.setEnabled(false);
        } else {
            mTvSelectCount.setEnabled(true);
        }
        mSbAddGoods.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the ids that contain "CS", "WZ" or "LV" with commas and skips the others.
                // The trailing comma is cut off below. For example, ["CS1","X9","LV2"] builds
                // "CS1,LV2," and sends "CS1,LV2".
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < goodsIds.size(); i++) {
                    if (goodsIds.get(i).contains("CS")||goodsIds.get(i).contains("WZ")
                            ||goodsIds.get(i).contains("LV")) {
                        buffer.append(goodsIds.get(i));
                        buffer.append(",");
                    }
                }
                // With no matching ids, the popup just closes and no request is sent.
                if (TextUtils.isEmpty(buffer)) {
                    dismiss();
                    return;
                }
                Map<String, String> goodsMap = new HashMap<>();
                goodsMap.put("userId", JssUserManager.getUserToken().getUserId());
                goodsMap.put("liveId", JssUserManager.getColumnBean().getLiveId());
                goodsMap.put("sort", "2");
                goodsMap.put("goodsIds", buffer.substring(0, buffer.length() - 1));
                mLiveApi.LIVE_ADD_GOODS(goodsMap);
            }
        });
    }

    /**
     * Clearing the listener keeps replies that arrive after dismissal from reaching a closed
     * popup. The tabs were added to the activity's fragment manager, so they are removed from it
     * here.
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();
        mLiveApi.setLiveResultListener(null);
        FragmentTransaction transaction = fragment.getSupportFragmentManager().beginTransaction();
        for (JssBaseFragment tab : fragments) {
            transaction.remove(tab);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResult(String action, int typeCode, String msg) {
        // Only add replies are handled. dismiss() then runs onDismiss, which unregisters from the
        // service and removes the tabs.
        if (action.equals("LIVE_ADD_GOODS")) {
            ToastHelper.showToast(getContext(), "添加成功~");
            goodsListener.addGoods();
            dismiss();
        }
    }

    @Override
    public void onError(String action, int typeCode, String msg) {
        // On failure the popup stays open, so the user can press add again.
        if (action.equals("LIVE_ADD_GOODS")) {
            ToastHelper.showToast(getContext(), "添加失败~");
        }
    }

    public void setGoodsListener(OnLiveGoodsListener goodsListener) {
        this.goodsListener = goodsListener;
    }

    public interface OnLiveGoodsListener {
        void addGoods();

        void refreshGoodsCount(int count);
    }

    /**
     * Page changes need no handling, so all three pager callbacks are empty.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.fragment_live_goods_tab;
    }
}
