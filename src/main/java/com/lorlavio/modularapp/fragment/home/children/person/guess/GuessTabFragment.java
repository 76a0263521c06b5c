/*
 * Hosts the guessing section: a toolbar with a create action, three tabs in a ViewPager and a
 * floating store button. onCreate registers with EventBus and requests the user's guess config
 * from GuessingService. onResult stores the reply in configBean and shows or hides the toolbar's
 * create action from a column or user switch. The create action opens CreateGuessFragment with
 * that config. A GuessAddEvent moves to the third tab. onDestroy undoes the EventBus registration
 * and the listener.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.guessing.GuessingResultListener;
import com.lorlavio.lib_common.common.guessing.GuessingService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.guess.bean.GuessConfigBean;
import com.lorlavio.modularapp.fragment.home.children.person.guess.evevt.GuessAddEvent;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.StoreGoodsTabFragment;
import com.lorlavio.modularapp.view.AttachButton;
import com.lorlavio.modularapp.view.JssFixTabLayout;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuessTabFragment extends JssBaseFragment implements GuessingResultListener {

    private CommonToolBar mToolBar;
    private JssFixTabLayout mTabLayout;

    /**
     * Null until a GUESS_CONFIG reply with content arrives.
     */
    private GuessConfigBean configBean;
    private GuessingService guessingService = new GuessingService();

    /**
     * mFragments and mTitles are index-aligned; the pager takes its page count from mFragments and
     * its titles from mTitles.
     */
    private ArrayList<JssBaseFragment> mFragments = new ArrayList<>();
    private String[] mTitles;

    public static GuessTabFragment newInstance() {
        Bundle bundle = new Bundle();
        GuessTabFragment fragment = new GuessTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_guess_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        guessingService.setGuessingResultListener(this);
        // The config is requested for the current user; onResult then uses mToolBar, which
        // initView sets up.
        guessingService.GUESS_CONFIG(JssUserManager.getUserToken().getUserId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        guessingService.setGuessingResultListener(null);

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mToolBar = view.findViewById(R.id.mToolBar);
        mTabLayout = view.findViewById(R.id.tab_guess);
        ViewPager mViewPager = view.findViewById(R.id.pager_guess);
        AttachButton attachButton = view.findViewById(R.id.ab_store_conversion);
        mToolBar.setCenterTitle("竞猜");
        mToolBar.setRightTitle("创建竞猜");
        mToolBar.setRightTitleColor(R.color.white);

        //获取用户设置信息
        if (JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId()).getAllowExmall() == 0) {
            //不允许开启商城功能
            attachButton.setVisibility(View.GONE);
        } else {
            //允许开启商城功能
            attachButton.setVisibility(View.VISIBLE);
        }

        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });

        mToolBar.setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes configBean as last received, which is null before a successful
                // GUESS_CONFIG reply.
                start(CreateGuessFragment.newInstance(configBean));
            }
        });

        view.findViewById(R.id.ab_store_conversion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JssUserManager.getUserToken().getUser().getUserType() == -1) {//该类型账号不能进入商城
                    ToastHelper.showToast(getContext(), "该账号无权限");
                } else {
                    start(StoreGoodsTabFragment.newInstance());
                }
            }
        });

        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager());
        // Titles and fragments are filled before the adapter is set on the pager, so the counts
        // match when pages are first requested.
        mTitles = new String[]{"竞猜中心", "大神榜", "我的竞猜"};
        mFragments.add(GuessCentreFragment.newInstance());
        mFragments.add(GuessGodFragment.newInstance());
        // Index 2, GuessMyFragment, is the tab onGuessAddEvent selects.
        mFragments.add(GuessMyFragment.newInstance());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager, mTitles);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onResult(String tag, int code, String data) {
        // Replies for other tags are ignored.
        if (tag.equals("GUESS_CONFIG")) {
            // TypeBuilder assembles CommonBean<GuessConfigBean> so Gson can fill the generic
            // content object.
            CommonBean<GuessConfigBean> common = GsonUtils.fromJson(data, TypeBuilder.newInstance(CommonBean.class).addTypeParam(GuessConfigBean.class).build());
            // A missing bean or content leaves the create action's visibility as it was.
            if (common != null && common.getContentObject() != null) {
                configBean = common.getContentObject();
                ColumnBean columnBean = JssUserManager.getColumnBean();
                // A stored column with a non-empty spcolumnId means column mode and uses
                // sp_switch; otherwise user_switch applies, and in both only a value of 1 shows
                // the create action.
                if (columnBean != null && !TextUtils.isEmpty(columnBean.getSpcolumnId())) {
                    //如果是栏目
                    if (configBean.getSp_switch() == 1) {
                        mToolBar.getRightTitleTv().setVisibility(View.VISIBLE);
                    } else {
                        mToolBar.getRightTitleTv().setVisibility(View.GONE);
                    }
                } else {
                    //个人
                    if (configBean.getUser_switch() == 1) {
                        mToolBar.getRightTitleTv().setVisibility(View.VISIBLE);
                    } else {
                        mToolBar.getRightTitleTv().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onError(String tag, int code, String msg) {
        if (tag.equals("GUESS_CONFIG")) {
            // A failed config request hides the create action, so it cannot open
            // CreateGuessFragment without a config.
            mToolBar.getRightTitleTv().setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so changing the tab here is allowed; a non-null event selects
     * index 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuessAddEvent(GuessAddEvent event) {
        if (event != null) {
            mTabLayout.setCurrentTab(2);
        }
    }

    /**
     * Returns the prebuilt fragment instances by position instead of creating new ones, with
     * titles read from mTitles at the same index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }
    }
}
