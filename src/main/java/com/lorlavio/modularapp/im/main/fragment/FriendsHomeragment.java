/*
 * Shows another user's profile page with a follow toggle and one pager tab listing that user's
 * circle content. newInstance packs the nick, id and follow state into arguments, and onCreate
 * unpacks them and wires up a SpecialService that reports back to this fragment. initView builds
 * the tab and paints the button. A click sends a follow request at once, or asks for confirmation
 * before an unfollow; either way the button flips immediately, onError reverts it, and onResult
 * broadcasts a CIRCLEFOCUS event. The field isIsFollows mirrors the button and decides which
 * branch a click takes.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.allen.library.SuperButton;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FriendsHomeragment extends JssBaseFragment implements View.OnClickListener, SpecialResultListener {

    public static final String TAG_DATA = "nick";

    private TextView name;
    public static final String TAG_RUSH = "suid";
    public static final String TAG = FriendsHomeragment.class.getSimpleName();
    private MyPagerAdapter adapter;
    private ViewPager mViewPager;
    private SuperButton sb_follow;

    private String id;
    private String nick;
    /**
     * Current follow state; setFollowState keeps it in step with the button, and onClick reads it
     * to choose follow or unfollow.
     */
    private boolean isIsFollows;

    /**
     * Created on the first unfollow click and reused on later clicks.
     */
    private PublicbouncedPopup vippublicbouncedPopup;

    ISpecialService mSpecialService;
    private ArrayList<JssBaseFragment> mFragments = new ArrayList<>();
    /**
     * Captured when the object is constructed; its user id is sent as the follower in both follow
     * and unfollow requests.
     */
    protected UserInfo userManager;

    public static FriendsHomeragment newInstance(String nick,String id,boolean isFollows) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("nick", nick);
        bundle.putBoolean("isIsFollow", isFollows);
        // TAG_DATA is the same key as "nick", so this writes the same value again; the id is also
        // stored under TAG_RUSH, but onCreate reads only "id", "nick" and "isIsFollow".
        bundle.putString(TAG_DATA, nick);
        bundle.putString(TAG_RUSH, id);
        FriendsHomeragment homeragment = new FriendsHomeragment();
        homeragment.setArguments(bundle);
        return homeragment;
    }

    public FriendsHomeragment(){
        userManager= JssUserManager.getUserToken();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_dynamichome_tab;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mSpecialService =new SpecialService();
        // Registering this fragment routes ATTENTION and CANATTENTION outcomes to onResult and
        // onError.
        mSpecialService.setSpecialResultListener(this);
        // Without arguments, id and nick stay null and isIsFollows stays false, so the button
        // starts in its unfollowed look.
        if (null != bundle) {
            id = bundle.getString("id");
            nick = bundle.getString("nick");
            isIsFollows = bundle.getBoolean("isIsFollow");
        }
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mViewPager = view.findViewById(R.id.vp_course);
        name = view.findViewById(R.id.name);
        sb_follow = view.findViewById(R.id.sb_follow);
        sb_follow.setOnClickListener(this);
        Toolbar mToolbar = view.findViewById(R.id.mToolbar);
        mToolbar.setNavigationOnClickListener(v -> onBackPressedSupport());
        initTab();
        name.setText(nick);
        // Paints the button from the argument and writes the same value back into isIsFollows.
        setFollowState(isIsFollows);
        // Hides the button on the user's own profile; calling equals on the token's id means a
        // null id simply fails the match.
        if (JssUserManager.getUserToken().getUserId().equals(id)){
            sb_follow.setVisibility(View.GONE);
        }
    }
    /**
     * A followed state gives a white button with a 1-width outline; an unfollowed state gives a
     * filled button with no stroke. Shape changes take effect only through setUseShape at the end.
     */
    private void setFollowState(boolean followed){
        if(followed){
            sb_follow.setText("已关注");
            sb_follow.setShapeStrokeWidth(1);
            sb_follow.setTextColor(getResources().getColor(R.color.brown_EBE3D8));
            sb_follow.setShapeStrokeColor(getResources().getColor(R.color.brown_EBE3D8));
            sb_follow.setShapeSolidColor(getResources().getColor(R.color.white));
            isIsFollows=true;
        }else {
            sb_follow.setText("关注");
            sb_follow.setShapeStrokeWidth(0);
            sb_follow.setTextColor(getResources().getColor(R.color.white));
            sb_follow.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));
            isIsFollows=false;
        }
        sb_follow.setUseShape();
    }

    /**
     * The adapter reads mFragments on demand, so adding the single page before setAdapter gives a
     * pager of count 1 that shows the circle collection for id.
     */
    private void initTab() {
        adapter = new MyPagerAdapter(getChildFragmentManager());
        OtherCircleCollectionFragment otherCircleCollectionFragment = OtherCircleCollectionFragment.newInstance(id);
        mFragments.add(otherCircleCollectionFragment);
        mViewPager.setAdapter(adapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.sb_follow){
            // An unfollow needs confirmation in the popup; a follow in the else branch is sent
            // without asking.
            if(isIsFollows){
                if (vippublicbouncedPopup == null) {
                    vippublicbouncedPopup = new PublicbouncedPopup(getContext(), "确认要取关Ta吗？", "取消", "确定");
                }
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(vippublicbouncedPopup)
                        .show();
                // The listener is replaced on every click; confirming sends CANATTENTION for this
                // profile's id and closes the popup.
                vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
                    @Override
                    public void onClickLiveFollow() {
                        canattention(id);
                        // The button flips right away after the request is sent, without waiting
                        // for onResult; onError flips it back.
                        setFollowState(false);
                        vippublicbouncedPopup.dismiss();
                    }


                });

            }else {
                // Example: with isIsFollows false, ATTENTION is sent and the button turns to
                // followed with isIsFollows true, so the next click takes the confirmation path.
                attention(id);
                setFollowState(true);
            }
        }

    }

    /**
     * Both request maps carry the logged-in user as userId and the profile owner as
     * followedUserId; only the service call differs.
     */
    public void attention(String followedUserId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userManager.getUserId());
        map.put("followedUserId", followedUserId);
       mSpecialService.ATTENTION(map);
    }

    public void canattention(String followedUserId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userManager.getUserId());
        map.put("followedUserId", followedUserId);
        mSpecialService.CANATTENTION(map);
    }


    @Override
    public void onResult(String type, int code, String message) {
        if (type.equals("ATTENTION")||type.equals("CANATTENTION")) {
            EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.CIRCLEFOCUS));
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String type, int code, String message) {
        // The button was flipped before the request was sent, so put it back.
        if ((type.equals("ATTENTION") || type.equals("CANATTENTION")) && isAdded()) {
            // A failed CANATTENTION restores true (still followed), and a failed ATTENTION
            // restores false; isAdded keeps getResources from running after the fragment is
            // detached.
            setFollowState(type.equals("CANATTENTION"));
        }
    }

    /**
     * Pages come straight from mFragments by index, so the list must be filled before the pager
     * asks for items.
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
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
