/*
 * Hosts a two-page pager, for adding friends and for adding groups, under a tab bar with a back
 * button and a scan icon. The scan icon starts the capture screen for a result. onActivityResult
 * reads the returned text after its first "#" and opens either a personal page or a team-join
 * screen. The same callback handles request codes 1 and 2 by passing the returned account list to
 * TeamCreateHelper to build a team.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.capture.CaptureActivity;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.adapter.ViewPagerAdapter;
import com.lorlavio.modularapp.im.contact.activity.AddFriendFragment;
import com.lorlavio.modularapp.im.contact.activity.AddGroupFragment;
import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;
import com.lorlavio.modularapp.im.team.TeamCreateHelper;
import com.lorlavio.modularapp.im.team.activity.AdvancedTeamJoinActivity;
import com.lorlavio.modularapp.view.JssTabLayoutView;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友页面 新建朋友页面
 */

public class AddFriendsFragment extends JssBaseFragment {

    public static final String TAG = AddFriendsFragment.class.getSimpleName();
    private JssTabLayoutView mTabLayout;
    private ViewPager mViewPager;
    private TextView btn_title_left;
    private ImageView my_real_saoyisao;
    /**
     * Never assigned, so it keeps the default 0, which is the request code the scan icon passes as
     * 00; the two must stay equal for scan results to be handled.
     */
    private static int QR_REQUEST_CODE;
    /**
     * onActivityResult treats code 1 as a request for a normal team and code 2 as a request for an
     * advanced team, both built from the selected accounts.
     */
    private static final int REQUEST_CODE_NORMAL = 1;
    private static final int REQUEST_CODE_ADVANCED = 2;


    public static AddFriendsFragment newInstance() {
        Bundle args = new Bundle();
        AddFriendsFragment fragment = new AddFriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_add_friends;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results stop here, so the branches below only read data from
        // successful returns.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == QR_REQUEST_CODE) {
            String capture_string = data.getStringExtra("capture_string");
            // Keeps the text after the first "#". With no "#", indexOf gives -1, so the cut starts
            // at 0: "x#US12" gives "US12", and "US12" stays "US12".
            String substring = capture_string.substring(capture_string.indexOf("#") + 1, capture_string.length());

            // Markers are matched anywhere in the text and in this order, so a value holding both
            // "US" and "WG" opens the personal page.
            if (substring.indexOf("US") != -1) {//个人
                MyImHomePageActivity.start(_mActivity,substring,"s");
            } else if (substring.indexOf("SC") != -1) {//加群
                Log.d("NewsFragment", "decodingData : " + substring);
                String substring2 = substring.substring(substring.indexOf("#") + 1);
            } else if (substring.indexOf("WG") != -1) {//加群
                // Removes every "WG" and lowercases the rest before joining, e.g. "WGAb1" becomes
                // "Ab1" and then "ab1".
                substring = substring.replace("WG", "");
                Log.d("NewsFragment", "decodingData : " + substring);
                AdvancedTeamJoinActivity.start(_mActivity, substring.toLowerCase());
            }
        }
        // 创建群聊回调
        if (requestCode == REQUEST_CODE_NORMAL) {
            ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            if (selected != null && !selected.isEmpty()) {
                // 创建讨论组
                TeamCreateHelper.createNormalTeam(_mActivity, selected, false, null);
            }
        } else if (requestCode == REQUEST_CODE_ADVANCED) {
            ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            // 创建高级群
            TeamCreateHelper.createAdvancedTeam(_mActivity, selected);
        }
    }


    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mTabLayout = (JssTabLayoutView) rootView.findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
        btn_title_left = (TextView) rootView.findViewById(R.id.btn_title_left);
        btn_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        // The order of adds sets the page order: index 0 adds friends and index 1 adds groups.
        List<JssBaseFragment> fragmentLs = new ArrayList<>();
        fragmentLs.add(AddFriendFragment.newInstance());
        fragmentLs.add(AddGroupFragment.newInstance());

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        adapter.refresh(fragmentLs);

        my_real_saoyisao = (ImageView) findView(R.id.my_real_saoyisao);
        my_real_saoyisao.setVisibility(View.VISIBLE);
        my_real_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = CaptureActivity.newIntent(_mActivity, getString(R.string.qr_code), 0);
                startActivityForResult(intent, 00);
            }
        });
        // Lets the parent intercept swipes on the first and last pages and blocks it on pages
        // strictly between them. With the two pages added above, no index lies between, so the
        // parent may intercept on both. Returning false leaves the event to the ViewPager's own
        // paging.
        mViewPager.setOnTouchListener((v, event) -> {
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem > 0 && currentItem < adapter.getCount() - 1) {
                this.rootView.getParent().requestDisallowInterceptTouchEvent(true);//通知父控件不要干扰
            } else {
                this.rootView.getParent().requestDisallowInterceptTouchEvent(false);//通知父控件进行拦截
            }
            return false;
        });

        mTabLayout.setTxtTitleMax(21);
        mTabLayout.setTxtTitleMin(16);
        mTabLayout.setCustomView(R.layout.cus_tab_layout_item, android.R.id.text1, adapter);
    }

}
