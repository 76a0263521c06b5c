/*
 * Bottom sheet with tabbed product lists and a follow button for a column. onCreate builds
 * matching fragment and title lists from mtypevs and hands them to a ViewPager with a tab strip.
 * It then fills in an anchor from the shape bean when none was passed, and calls initData to fill
 * the header. Tapping follow either opens phone sign-in or asks SpecialService to follow the
 * column. This popup is the service's result listener, and on success it restyles the button and
 * posts a SpcolumnFocusEvent.
 */
package com.lorlavio.modularapp.live.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.AnchorInfo;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.calendar.CalendarShotFragment;
import com.lorlavio.modularapp.live.fragment.course.LiveWithGoodsFragment;
import com.lorlavio.modularapp.live.fragment.new_version.ShoppingtrolleyListFragment;
import com.lorlavio.modularapp.view.JssTabLayoutView;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveSellGoodsPopup extends BottomPopupView implements View.OnClickListener, ViewPager.OnPageChangeListener,SpecialResultListener {
    /**
     * 0 shows only the course tab and hides the header; any other value adds the physical goods
     * tab first and shows the header.
     */
    private int mtypevs;
    private View live_nulls;

    private LiveShapeBean mShapeBean;
    private SuperButton mSbFollow;
    private TextView mTvLiveName;
    private TextView mTvSpName;
    private FragmentActivity mFragmentContext;
    private String mLiveId;
    private SpecialService specialService = new SpecialService();
    /**
     * May be null at construction; onCreate then tries to build one from the shape bean's column
     * id and name.
     */
    private AnchorInfo mAnchor;
    /**
     * fragments and titles stay index-aligned: titles.get(i) labels fragments.get(i) in the
     * adapter.
     */
    private List<JssBaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private LinearLayout toubu;

    public LiveSellGoodsPopup(@NonNull Context context, String mLiveId, LiveShapeBean mShapeBean,AnchorInfo mAnchor,int mtypevs) {
        super(context);
        this.mLiveId = mLiveId;
        this.mtypevs = mtypevs;
        this.mShapeBean = mShapeBean;
        this.mFragmentContext = (FragmentActivity) context;
        this.mAnchor = mAnchor;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_livegoods_layout;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Registers for follow results; onDismiss clears this registration.
        specialService.setSpecialResultListener(this);
        mTvLiveName = findViewById(R.id.tv_live_name);
        toubu = findViewById(R.id.toubu);
        mTvSpName = findViewById(R.id.tv_column_name);
        mSbFollow = findViewById(R.id.sb_column_attention);
        live_nulls = findViewById(R.id.live_nulls);

        mSbFollow.setVisibility(GONE);
        JssTabLayoutView goodsTabLayout = findViewById(R.id.goods_tab_layout);
        ViewPager goodsViewPager = findViewById(R.id.goods_view_pager);
        fragments.clear();
        FragmentManager fragmentManager = mFragmentContext.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Example: mtypevs 1 gives titles 实体商品 then 直播课程 and two pages; mtypevs 0 gives only 直播课程.
        if (mtypevs == 0){
            //课程
            toubu.setVisibility(GONE);
        }else {
            //商品
            toubu.setVisibility(VISIBLE);
            ShoppingtrolleyListFragment fragment = ShoppingtrolleyListFragment.newInstance(mLiveId,mShapeBean.getStatus());
            titles.add("实体商品");
            fragments.add(fragment);
        }
        LiveWithGoodsFragment fragment = LiveWithGoodsFragment.newInstance(mShapeBean,mLiveId);
        titles.add("直播课程");
        fragments.add(fragment);
        fragmentTransaction.commit();
        goodsViewPager.setAdapter(new FragmentStatePagerAdapter(mFragmentContext.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            // Not calling super keeps a page's fragment in place when the page leaves the pager's
            // window, instead of letting the adapter remove it and save its state.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }
        });
        goodsViewPager.setOnPageChangeListener(this);
        // A limit equal to the page count keeps every page loaded; there are at most two pages
        // here.
        goodsViewPager.setOffscreenPageLimit(fragments.size());
        goodsTabLayout.setupWithViewPager(goodsViewPager);
        if (live_nulls != null) {
            live_nulls.setOnClickListener(this);
        }
        mSbFollow.setOnClickListener(this);
        try {
            // Fills in an anchor only when none was passed. An exception here, such as one from a
            // null shape bean, is printed, and initData then returns early on the null anchor or
            // bean.
            if (mAnchor==null&&mShapeBean.getSpcolumnId()!=null){
                mAnchor = new AnchorInfo();
                mAnchor.setSpcolumnId(mShapeBean.getSpcolumnId());
                mAnchor.setSpcolumnName(mShapeBean.getSpName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initData();
    }

    private void initData() {
        // Without an anchor or shape bean, the header texts keep their layout values and the
        // follow button stays hidden from onCreate.
        if (mAnchor == null) return;
        if (mShapeBean == null) return;
        // An empty theme name falls back to the plain name.
        mTvLiveName.setText(TextUtils.isEmpty(mShapeBean.getThemeName()) ? mShapeBean.getName() : mShapeBean.getThemeName());
        mTvSpName.setText(mAnchor.getSpcolumnName());

        // The follow button is hidden when the anchor's column id equals the current user's column
        // id.
        if (JssUserManager.getColumnBean().getSpcolumnId().equals(mAnchor.getSpcolumnId())) {
            mSbFollow.setVisibility(GONE);
        } else {
            mSbFollow.setVisibility(VISIBLE);
            setCourseFollow(mAnchor);
        }
    }

    private void setCourseFollow(AnchorInfo anchor) {

        // A followed column shows a white, outlined, disabled button; an unfollowed one shows a
        // filled, enabled button. setUseShape at the end applies either style.
        if (anchor.isConcern()) {
            mSbFollow.setText("已关注");
            mSbFollow.setShapeStrokeWidth(1);
            mSbFollow.setTextColor(getResources().getColor(R.color.brown_EBE3D8));
            mSbFollow.setShapeStrokeColor(getResources().getColor(R.color.brown_EBE3D8));
            mSbFollow.setShapeSolidColor(getResources().getColor(R.color.white));
            mSbFollow.setEnabled(false);
        } else {
            mSbFollow.setText("关注");
            mSbFollow.setShapeStrokeWidth(0);
            mSbFollow.setTextColor(getResources().getColor(R.color.white));
            mSbFollow.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));
            mSbFollow.setEnabled(true);
        }
        mSbFollow.setUseShape();

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Undoes the listener registration from onCreate and drops the activity reference.
        specialService.setSpecialResultListener(null);
        mFragmentContext = null;
    }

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_nulls:
                dismiss();
                break;
            case R.id.sb_column_attention:
                // Signed-out users are sent to phone sign-in, and no follow request is made.
                if (!JssUserManager.isSignIn()) {
                    CalendarShotFragment.start(SignInByPhoneFragment.newInstance());
                    return;
                }
                // onResult and onError below react to results tagged with the method name
                // attentioncolumn.
                specialService.attentioncolumn(JssUserManager.getUserToken().getUserId(),
                        mAnchor.getSpcolumnId());
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResult(String method, int status, String message) {
        // Any status delivered here is treated as success. The message is toasted, the anchor's
        // follow state is set to 1, the button is restyled, and a SpcolumnFocusEvent is posted on
        // the default EventBus.
        if (method.equals("attentioncolumn")) {
            ToastHelper.showToast(getContext(), message);
            mAnchor.setFollowState(1);
            setCourseFollow(mAnchor);
            EventBus.getDefault().post(new SpcolumnFocusEvent(true, mAnchor.getSpcolumnId()));

        }

    }

    @Override
    public void onError(String method, int status, String message) {
        // Failures only show the message, and the button keeps its current style.
        if (method.equals("attentioncolumn")) {
            ToastHelper.showToast(getContext(), message);
        }
    }
}
