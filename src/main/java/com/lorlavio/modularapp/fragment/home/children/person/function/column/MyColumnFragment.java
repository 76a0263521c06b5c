/*
 * Hosts the column owner's four-tab screen: a bottom navigation bar switches among publish, live,
 * interaction and mine child fragments held in a fixed array, and a parallel titles array supplies
 * the toolbar title for each index. Selecting a tab hides the previous child, shows the new one,
 * sets the title and asks the new child to refresh. A SpecialService request for the interaction
 * count drives a red badge on the interaction tab, and each reply is also announced through the
 * global INTERACTION_COUNT_CHANGE callback. Children reach the shared toolbar and the column data
 * through the ColumnDataClassListener methods, and fragment results are forwarded to every child.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbackManager;
import com.lorlavio.lib_common.utils.callback.JssGlobCallback;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.lib_common.view.badgeview.QBadgeView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.ColummHomePageListener;

import java.lang.reflect.Method;

/**
 * 我的专栏
 */

public class MyColumnFragment extends JssBaseFragment implements BottomNavigationView.OnNavigationItemSelectedListener, ColumnDataClassListener, SpecialResultListener {
    private BottomNavigationView bottomNavigationView;
    private CommonToolBar mToolbar;
    /**
     * Index order is what onNavigationItemSelected relies on: 0 publish, 1 live, 2 interact, 3
     * mine. The titles array must keep the same order.
     */
    private JssBaseFragment[] fragments = {MyPublishFragment.newInstance(), MyLiveCourseFragment.newInstance(), MyInteractFragment.newInstance(), MineColumnFragment.newInstance()};
    private String [] titles={ AppConfig.getInstance().getApplication().getString(R.string.publish),
            AppConfig.getInstance().getApplication().getString(R.string.my_live),
            AppConfig.getInstance().getApplication().getString(R.string.interact),
            AppConfig.getInstance().getApplication().getString(R.string.mine)};
    /**
     * Index into fragments and titles of the child now shown. It starts at 0, so the publish page
     * is the root shown first.
     */
    private int currentIndex=0;
    private SpecialService service=new SpecialService();

    public static JssBaseFragment newInstance() {
        MyColumnFragment fragment = new MyColumnFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_column_my_column;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate so that onResult receives the interactionCount replies requested
        // from initView and from tab selection.
        service.setSpecialResultListener(this);
    }

    protected void initView(View mRoot, Bundle savedInstanceState) {
        super.initView(mRoot, savedInstanceState);
        mToolbar = mRoot.findViewById(R.id.mToolBar);
        mToolbar.setNavigationOnClickListener(v -> onBackPressedSupport());
        Menu menu = mToolbar.getMenu();
        if (menu != null) {
            // Calls the menu's non-public setOptionalIconsVisible(true) by reflection so that
            // overflow items show their icons. Any failure is swallowed and the menu keeps its
            // default look.
            try {
                Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible",
                            boolean.class);
                    m.setAccessible(true);
                    m.invoke(menu, true);
            } catch (Exception e) {
            }
        }
        bottomNavigationView=mRoot.findViewById(R.id.bottomNavigationView);
        // Loads all four children into mContainer with currentIndex as the one shown. This must
        // happen before tab selection calls showHideFragment on them.
        loadMultipleRootFragment(R.id.mContainer,currentIndex,fragments);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // Set after the listener is attached, so the listener also runs for the publish tab and
        // applies its title and refresh.
        bottomNavigationView.setSelectedItemId(R.id.faBu);
        // A null tint list keeps the icons' own colors instead of tinting them.
        bottomNavigationView.setItemIconTintList(null);

        mToolbar.showRightView(false);
        getInteractionCount();
        // Registers leaveForMyColumnRoom globally; onDestroyView removes it again.
        JssCallbackManager.getInstance().addCallback(CallbackType.LEAVE_FOR_MY_COLUMN_ROOM,leaveForMyColumnRoom);
    }

    private QBadgeView qBadgeView;
    private void showInteractionBadgeView(String interactionCount){
        // The badge view is created lazily and then reused. hidBadgeView discards it, so the next
        // show builds a new one.
        if(qBadgeView==null){
            qBadgeView=new QBadgeView(_mActivity);
        }
        if(bottomNavigationView==null){
            return;
        }
        View view = bottomNavigationView.findViewById(R.id.huDong);
        // Measuring with unspecified specs gives a width even before layout. The badge is then
        // shifted by 30% of that width, so a 100 px item gives a 30 px horizontal offset.
        view.measure(0, 0);
        qBadgeView.bindTarget(view).setBadgeGravity(Gravity.TOP | Gravity.START)
                .setBadgeBackgroundColor(ContextCompat.getColor(_mActivity, android.R.color.holo_red_light))
                .setBadgeText(interactionCount)
       .setGravityOffset(view.getMeasuredWidth() *0.3F, 0, true)
                .setShowShadow(true);
    }

    /**
     * 获取我的互动数量
     */
    public void getInteractionCount(){
        UserInfo userToken= JssUserManager.getUserToken();
        ColumnBean columnBean=JssUserManager.getColumnBean();
        // The request is asynchronous, and the count arrives in onResult under the api name
        // interactionCount. A stored user token and column bean are needed here.
        service.interactionCount(userToken.getUserId(),columnBean.getSpcolumnId());
    }


    /**
     * 隐藏标记
     */
    public void hidBadgeView(){
        if(qBadgeView!=null){
            qBadgeView.hide(true);
            qBadgeView=null;
        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // An id not handled below leaves currentIndex unchanged, so the same fragment stays shown.
        int oldIndex=currentIndex;
        switch (item.getItemId()){
            case R.id.faBu:
                mToolbar.showRightView(false);
                currentIndex=0;
                break;
            case R.id.huDong:
                mToolbar.showRightView(true);
                currentIndex=2;
                // Re-fetches the badge count each time the interaction tab is opened.
                getInteractionCount();
                break;
            case R.id.live:
                mToolbar.showRightView(true);
                currentIndex=1;
                break;
            case R.id.mine:
                mToolbar.showRightView(false);
                currentIndex=3;
                break;
        }
        // When the index is unchanged, the same fragment is passed as both the shown and the
        // hidden one.
        showHideFragment(fragments[currentIndex],fragments[oldIndex]);
        mToolbar.setCenterTitle(titles[currentIndex]);
        ((ColummHomePageListener)fragments[currentIndex]).refresh();
        return true;
    }

    @Override
    public ColumnBean getDataClass() {
        return JssUserManager.getColumnBean();
    }

    @Override
    public CommonToolBar getCommonToolBar() {
        return mToolbar;
    }


    @Override
    public void setRightHide() {
        // Besides hiding the right view, this empties the toolbar menu so that a child starts from
        // no menu items.
        mToolbar.showRightView(false);
        Menu menu = mToolbar.getMenu();
        if(menu!=null)
            menu.clear();
    }

    @Override
    public void setRightShow() {
        mToolbar.showRightView(true);
    }

    @Override
    public void onResult(String apiName, int code, String result) {
        if("interactionCount".equals(apiName)){
            // Gson reads an untyped JSON number as Double, hence the cast. For example, content 3
            // becomes 3.0, then 3, and the badge shows "3"; content 0 hides the badge.
            int interactionCount=((Double) GsonUtils.fromJson(result, CommonBean.class).getContentObject()).intValue();
            if(interactionCount>0){
                showInteractionBadgeView(Integer.toString(interactionCount));
            }else{
                hidBadgeView();
            }
            // Notifies whichever callback is registered for count changes; if none is registered,
            // nothing happens.
            JssGlobCallback callback=JssCallbackManager.getInstance().getCallback(CallbackType.INTERACTION_COUNT_CHANGE);
            if(callback!=null)
                callback.executeCallback(true);
        }

    }

    @Override
    public void onError(String apiName, int code, String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    /**
     *  当从专栏房间回来时
     */
    private JssGlobCallback leaveForMyColumnRoom= args -> {
        // Opens the main activity through the ARouter path and finishes this screen's activity;
        // args are ignored.
        ARouter.getInstance().build("/app/MainActivity").navigation();
        _mActivity.finish();
    };

    @Override
    public void onDestroyView() {
        // Clears the global slot only when it still holds this instance's callback, so a
        // registration made by another instance is kept.
        if (JssCallbackManager.getInstance().getCallback(CallbackType.LEAVE_FOR_MY_COLUMN_ROOM) == leaveForMyColumnRoom) {
            JssCallbackManager.getInstance().addCallback(CallbackType.LEAVE_FOR_MY_COLUMN_ROOM, null);
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Every child gets the result, whether or not it is the one shown, so each can act on its
        // own requestCode.
        for(int i=0;i<fragments.length;i++){
            fragments[i].onFragmentResult(requestCode, resultCode, data);
        }
    }
}
