/*
 * Hosts the market tabs for choosing columns to follow, and owns the selection they share. Once
 * the view is built it requests the market dictionary. The reply becomes one
 * MyInterestConcernContentFragment per entry, handed to the pager adapter and the tab layout.
 * Child tabs change the selection through MyInterestConcernInterface, and each change updates the
 * button label with the count. The button submits the selected column ids through attentioncolumn.
 * Its reply either refreshes an enclosing FindAttentionFragment and pops this screen, or replaces
 * this screen with the home route. The dictionary list is saved as JSON so the tabs can be rebuilt
 * after recreation.
 */
package com.lorlavio.modularapp.fragment.my_interest_concern;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.bean.QuerySpecialColumnBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment.FindAttentionFragment;
import com.lorlavio.modularapp.view.JssSlidingTabLayout;

import ikidou.reflect.TypeBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

@Route(path = "/home/MyInterestConcernFragment")
public class MyInterestConcernFragment extends JssBaseFragment implements SpecialResultListener, MyInterestConcernInterface , OnTabSelectListener {

    private JssSlidingTabLayout mTabLayout;
    private View layout_top;
    private MyInterestConcernAdapter adapter;
    private Button selected;
    /**
     * Holds the parent fragment, set in initView. A FindAttentionFragment parent switches the
     * screen into embedded mode: no header, a different label and a different button flow.
     */
    private ISupportFragment fragment;

    private SpecialService service=new SpecialService();
    /**
     * Captured at construction; sendData reads the token again before use.
     */
    private UserInfo userToken= JssUserManager.getUserToken();

    /**
     * Holds the selected columns keyed by their getUserId value, so two items sharing a user id
     * count as one selection. Set to null in onDestroy.
     */
    private ArrayMap<String ,QuerySpecialColumnBean> selectedMap  ;//选中
    private List<DictionaryBean> dictionaryLs ;


    public static MyInterestConcernFragment newInstance(){
        Bundle args = new Bundle();
        MyInterestConcernFragment fragment = new MyInterestConcernFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public MyInterestConcernFragment(){
        selectedMap=new ArrayMap<>();
        dictionaryLs=new ArrayList<>();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState!=null) {
            outState.putString("dictionaryLs", GsonUtils.toJson(dictionaryLs));
        }
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState!=null){
            String json=savedInstanceState.getString("dictionaryLs");
            if(!TextUtils.isEmpty(json)) {
                // Restores the saved dictionary and rebuilds the tabs from it. The adapter must
                // already have been created by initView at this point.
                List<DictionaryBean> temp  =(List<DictionaryBean>) GsonUtils.fromJson(json, TypeBuilder
                        .newInstance(List.class).beginSubType(DictionaryBean.class)
                        .endSubType()
                        .build());
                // Cleared even when parsing yields null, which leaves no tabs.
                dictionaryLs.clear();
                if(temp!=null){
                    dictionaryLs.addAll(temp);
                }

                List<Fragment> fragmentLs=new ArrayList<>();
                for (int i=0;i<dictionaryLs.size();i++){
                    MyInterestConcernContentFragment fragment=MyInterestConcernContentFragment.newInstance();
                    fragment.setDictionaryBean(dictionaryLs.get(i));
                    fragmentLs.add(fragment);
                }
                adapter.refresh(fragmentLs);
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service.setSpecialResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_interest_concern;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        selected=(Button) view.findViewById(R.id.selected);
        layout_top=view.findViewById(R.id.layout_top);
        ViewPager mViewPager= (ViewPager) view.findViewById(R.id.mViewPager);
        mTabLayout= (JssSlidingTabLayout) view.findViewById(R.id.mTabLayout);

        adapter=new MyInterestConcernAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);

        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(this);

        // Fetches the market dictionary; the reply arrives in onResult under the method name
        // market.
        service.dictionaryQuery("market",userToken.getUserId());

        // A null parent makes fragment null, which fails instanceof, so the screen takes the
        // standalone branch with the header shown.
        if((fragment= (ISupportFragment) getParentFragment()) instanceof FindAttentionFragment){
            findView(R.id.headerView).setVisibility(View.GONE);
            selected.setText(MessageFormat.format("关注已选{0}个专栏",selectedMap.size()));
        }else{
            findView(R.id.headerView).setVisibility(View.VISIBLE);
            selected.setText(MessageFormat.format("关注已选{0}个专栏，进入首页",selectedMap.size()));
        }

        // Handles four outcomes. With nothing selected inside FindAttentionFragment, a signed-in
        // user sees a toast and anyone else is sent to phone sign-in. With nothing selected in
        // standalone mode, the user goes straight to the home route. With a selection, a signed-in
        // user submits it and anyone else is sent to sign in first.
        selected.setOnClickListener(v -> {
            if(selectedMap.size()<=0){
                if(fragment instanceof FindAttentionFragment){
                    if(JssUserManager.isSignIn()){
                        ToastHelper.showToast(_mActivity, "请选择感兴趣的专栏");
                    }else{
                        start(SignInByPhoneFragment.newInstance());
                    }
                }else{
                    replaceFragment((JssBaseFragment) ARouter.getInstance().build("/home/home_page22").navigation(),false);
                }
            }else{
                if(JssUserManager.isSignIn()){
                    sendData();
                }else{
                    start(SignInByPhoneFragment.newInstance());
                }
            }
        });
    }

    private void sendData() {
        // Has one slot per selected entry, filled with each column's spcolumn id in map iteration
        // order. For example, three selections give a three-element array.
        String columnLs[]=new String[selectedMap.size()];
        int key=0;
        for (Map.Entry<String,QuerySpecialColumnBean> entry:selectedMap.entrySet()){
            columnLs[key++]=entry.getValue().getSpcolumnId();
        }
        // Read again because the field was captured at construction, and the user may have signed
        // in from this screen since then.
        userToken= JssUserManager.getUserToken();
        service.attentioncolumn(userToken.getUserId(),columnLs);

    }

    @Override
    public void onResult(String method, int errorCode, String data) {
        if("market".equals(method)){
            CommonBean<List<DictionaryBean>> result= (CommonBean<List<DictionaryBean>>) GsonUtils.fromJson(data, TypeBuilder.newInstance(CommonBean.class)
                    .beginSubType(List.class)
                    .addTypeParam(DictionaryBean.class)
                    .endSubType()
                    .build());
            // A null content list keeps the previous dictionary, but the tabs are still rebuilt
            // from it below.
            List<DictionaryBean> content = result.getContentObject();
            if (content != null) {
                dictionaryLs.clear();
                dictionaryLs.addAll(content);
            }
            List<Fragment> fragmentLs=new ArrayList<>();
            for (int i=0;i<dictionaryLs.size();i++){
                MyInterestConcernContentFragment fragment=MyInterestConcernContentFragment.newInstance();
                fragment.setDictionaryBean(dictionaryLs.get(i));
                fragmentLs.add(fragment);
            }
            adapter.refresh(fragmentLs);
            // Refreshes the tab strip now that the adapter's page list has changed.
            mTabLayout.notifyDataSetChanged();
        }
        if("attentioncolumn".equals(method)){
            // Embedded mode: asks the enclosing FindAttentionFragment to refresh, then removes
            // this screen. If the parent is gone by now, nothing happens.
            if(this.fragment instanceof FindAttentionFragment){
                showLoading();
                FindAttentionFragment fragment= (FindAttentionFragment) getParentFragment();
                if(fragment!=null){
                    fragment.onTouchRefresh();
                    popChild();
                    hideLoading();
                }
            }else{
                // Standalone mode: replaces this screen with the home route once attentioncolumn
                // reports a result.
                replaceFragment((JssBaseFragment) ARouter.getInstance().build("/home/home_page22").navigation(),false);
            }

        }
    }

    @Override
    public void onError(String method, int errorCode, String data) {
        if("market".equals(method)) {
            // Both failures show the returned data as a toast. Concatenating with an empty string
            // turns a null data into the text "null".
            ToastHelper.showToast(_mActivity,""+data);
        }
        if("attentioncolumn".equals(method)){
            ToastHelper.showToast(_mActivity,""+data);
            hideLoading();
        }
    }

    @Override
    public void showLoading() {
        // Shows the loading state over layout_top; hideLoading restores it through
        // showLoadSuccess.
        showLoading(layout_top);

    }

    @Override
    public void hideLoading() {
        showLoadSuccess(layout_top);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops late service replies from reaching this destroyed fragment. The
        // selection map is then nulled, so the selection methods must not be called afterwards.
        service.setSpecialResultListener(null);
        selectedMap.clear();
        selectedMap=null;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    @Override
    public void addSelected(QuerySpecialColumnBean item) {
        if(!isItemSelected(item)){
            // Skipped when the item is already present, so repeated taps cannot double-count. The
            // label format depends on the mode; for example, two selections put 2 into the {0}
            // slot.
            selectedMap.put(item.getUserId(),item);
            if(fragment instanceof FindAttentionFragment){
                selected.setText(MessageFormat.format("关注已选{0}个专栏",selectedMap.size()));
            }else{
                selected.setText(MessageFormat.format("关注已选{0}个专栏，进入首页",selectedMap.size()));
            }
        }
    }

    @Override
    public void removeSelected(QuerySpecialColumnBean item) {
        if(isItemSelected(item)){
            // Removes by the same user-id key that addSelected uses, then refreshes the label.
            selectedMap.remove(item.getUserId());
            if(fragment instanceof FindAttentionFragment){
                selected.setText(MessageFormat.format("关注已选{0}个专栏",selectedMap.size()));
            }else{
                selected.setText(MessageFormat.format("关注已选{0}个专栏，进入首页",selectedMap.size()));
            }
        }
    }

    @Override
    public boolean isItemSelected(QuerySpecialColumnBean item) {
        return selectedMap.containsKey(item.getUserId());
    }

    @Override
    public ArrayMap<String ,QuerySpecialColumnBean> getSelectedContainer() {
        // Returns the live map itself, so callers see changes directly and any change they make
        // affects it.
        return selectedMap;
    }

    @Override
    public void onTabSelect(int position) {
        // Passes tab clicks back to the tab layout's own handlers.
        mTabLayout.onTabSelect(position);
    }

    @Override
    public void onTabReselect(int position) {
        mTabLayout.onTabReselect(position);
    }
}
