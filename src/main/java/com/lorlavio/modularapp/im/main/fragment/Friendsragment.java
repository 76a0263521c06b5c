package com.lorlavio.modularapp.im.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.fragment.newVersion.ImMessagenumberLessonEvs;
import com.lorlavio.modularapp.view.JssFixTabLayout;
import com.lorlavio.modularapp.view.NewDynamicAttachButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Circle home page with a "动态" tab and a "关注" tab. A third "审核" tab is added only when the app
 * flag "Auditdynamic" is set.
 */
public class Friendsragment extends JssBaseFragment implements View.OnClickListener, SpecialResultListener {

    public static final String TAG = Friendsragment.class.getSimpleName();
    private MyPagerAdapter adapter;
    private ViewPager mViewPager;
    private JssFixTabLayout mTabLayout;
    ISpecialService mSpecialService;
    private ArrayList<JssBaseFragment> mFragments = new ArrayList<>();
    private  AppCompatImageView userImg;
    private TextView messagenumber;
    private String[] mTitles;
    private ImageView guize;
    public NewDynamicAttachButton abEvent;
    private int Auditdynamiccount;


    /**
     * A count above 0 makes initTab open on the third page, index 2.
     */
    public static Friendsragment newInstance(int auditdynamiccount) {
        Bundle bundle = new Bundle();
        Friendsragment circleofFriendsragment = new Friendsragment();
        bundle.putInt("Auditdynamiccount",auditdynamiccount);
        circleofFriendsragment.setArguments(bundle);
        return circleofFriendsragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_dynamic_tab;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events are received for the
        // whole fragment lifetime.
        EventBus.getDefault().register(this);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        Bundle  arguments= getArguments();
        if(arguments!=null){
            Auditdynamiccount=arguments.getInt("Auditdynamiccount");
        }
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mTabLayout = view.findViewById(R.id.tab_course);
        mViewPager = view.findViewById(R.id.vp_course);
        userImg = view.findViewById(R.id.userImg);
        userImg.setOnClickListener(this);
        messagenumber = view.findViewById(R.id.messagenumber);
        guize = view.findViewById(R.id.guize);
        abEvent = view.findViewById(R.id.ab_event_service);
        guize.setOnClickListener(this);
        abEvent.setOnClickListener(this);
        // The unread count is requested each time the view is built. The reply arrives in onResult
        // as "MESSAGENUMBER".
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        mSpecialService.MESSAGENUMBER(map);
        Toolbar mToolbar = view.findViewById(R.id.mToolbar);
        mToolbar.setNavigationOnClickListener(v -> onBackPressedSupport());
        initTab();
        GlideApp.with(userImg).load(JssUserManager.getUserToken().getUser().getHeadUrl()).
                error(R.mipmap.nim_avatar_default)
                .circleCrop().into(userImg);

    }

    private void initTab() {
        adapter = new MyPagerAdapter(getChildFragmentManager());
        CircleCollectionFragment circleCollectionFragment = CircleCollectionFragment.newInstance();
        CircleConcernedFragment circleConcernedFragment = CircleConcernedFragment.newInstance();
        mFragments.add(circleCollectionFragment);
        mFragments.add(circleConcernedFragment);
        // getPageTitle indexes mTitles by pager position, so mTitles and mFragments must have the
        // same length. With the flag set that is 3 and 3, otherwise 2 and 2.
        if(Preference.getAppFlag("Auditdynamic")){
            mTitles = new String[]{" 动态", "关注 ","审核 "};
            CircleAuditFragment circleAuditFragment=CircleAuditFragment.newInstance();
            mFragments.add(circleAuditFragment);
        }else {
            mTitles = new String[]{" 动态", "关注 "};
        }
        mViewPager.setAdapter(adapter);
         mTabLayout.setViewPager(mViewPager, mTitles);
        // Index 2 is the audit page, which exists only when the flag above added it.
        if (Auditdynamiccount>0){
            mViewPager.setCurrentItem(2);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userImg:
                start(MyFriendsragment.newInstance());
                break;
            case R.id.guize:
                start(DynamicMessageFragment.newInstance());
                // Opening the message list is the only place in this class that hides the badge.
                messagenumber.setVisibility(View.GONE);
                break;
            case R.id.ab_event_service:
                start(DynamicFragment.newInstance());
                break;

        }
    }

    /**
     * The badge text is always updated, but the badge is only ever made visible here. A value of 0
     * writes "0" and leaves visibility as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessagenumberLessonEvs(ImMessagenumberLessonEvs event) {
        if (event != null) {
            messagenumber.setText(event.getRestTime() + "");
            if(event.getRestTime()>0){
                messagenumber.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResult(String type, int code, String message) {
        // "content" must be an int in the JSON reply. On any parse error the trace is printed and
        // the badge stays unchanged.
        if ("MESSAGENUMBER".equals(type)) {
            try {
                JSONObject object = new JSONObject(message);
                int messageCount=object.getInt("content");
                messagenumber.setText(messageCount+"");
                if(messageCount>0){
                    messagenumber.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onError(String type, int code, String message) {

    }

    /**
     * Titles come from mTitles and pages from mFragments, both indexed by the same position.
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
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }


    }

}
