/*
 * Lists the users that the logged-in user follows, in pages of 20, and lets each row be opened as
 * a profile or unfollowed after a confirmation. A list base class supplies the adapter, the paging
 * index and the empty and error views. netRequest sends ATTENTIONLIST, and onResult and onError
 * fill the list or show an empty or network-error state. An unfollow stores the row position in
 * currentPosition and sends CANATTENTION, and that row is removed when the result arrives.
 * SpecialService and EventBus are hooked up in onCreate and released in onDestroy, and a
 * CollectionEvent triggers a refetch.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.button.MaterialButton;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.CircleofFriendsBean;
import com.lorlavio.modularapp.event.CollectionEvent;
import com.lorlavio.modularapp.fragment.home.children.person.base.NoFriendsModeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCircleAttentionFragment extends NoFriendsModeFragment<CircleofFriendsBean> implements
        MediaResultListener, SpecialResultListener, BaseQuickAdapter.OnItemChildClickListener {

    MediaService mediaService;
    ISpecialService mSpecialService;
    private PublicbouncedPopup vippublicbouncedPopup;

    @Override
    public Type getListType() {
        return new TypeToken<PageCommonBean<List<CircleofFriendsBean>>>() {
        }.getType();
    }

    public static MyCircleAttentionFragment newInstance() {
        Bundle bundle = new Bundle();
        MyCircleAttentionFragment myCircleAttentionFragment = new MyCircleAttentionFragment();
        myCircleAttentionFragment.setArguments(bundle);
        return myCircleAttentionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        mediaService = new MediaService();
        mediaService.setMediaResultListener(this);
        // Pairs with the unregister in onDestroy; onCollectionEvent is the subscriber this
        // enables.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener keeps late responses from reaching a destroyed fragment.
        mSpecialService.setSpecialResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, CircleofFriendsBean item) {
        // Binds the circle-cropped avatar, with a placeholder while it loads, and the nick into
        // the row. It registers both the action button and the name row as child clicks so
        // onItemChildClick receives them.
        super.convertItem(helper, item);
        MaterialButton materialButton = helper.getView(R.id.mb_action);
        SuperTextView tv_fans = helper.getView(R.id.tv_fans);
        GlideApp.with(this).load(item.getHeadImage()).circleCrop().placeholder(R.mipmap.ic_default_specia_head).into(tv_fans.getLeftIconIV());
        tv_fans.setLeftTopString(item.getNick());
        helper.addOnClickListener(R.id.mb_action);
        helper.addOnClickListener(R.id.tv_fans);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_attention_item_layout;
    }

    @Override
    protected int checkBoxLayoutId() {
        return R.id.menu_layout;
    }

    @Override
    protected int bottomWrapperLayoutId() {
        return R.id.bottom_wrapper;
    }

    @Override
    protected int bottomWrapperLayoutTranslationX() {
        return 50;//滑动占用的空间为50
    }

    @Override
    protected CharSequence getPageTitle() {
        return null;
    }

    @Override
    protected void netRequest() {
        if (userManager == null) {
            userManager = JssUserManager.getUserToken();
        }
        if (userManager != null && userManager.getUser() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", userManager.getUserId());
            map.put("pageIndex", String.valueOf(pageIndex));
            map.put("pageSize", String.valueOf(20));
            mSpecialService.ATTENTIONLIST(map);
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
        if ("ATTENTIONLIST".equals(type)) {
            parseDate(message);
            // Checked after parsing, so an empty result shows the no-follows placeholder instead
            // of a blank list.
            if (mAdapter.getData().isEmpty()) {
                onLoadError(R.mipmap.img_default_no_collection, "暂无关注", "", null);
            }
        }
        if ("CANATTENTION".equals(type)) {
            // Uses the row saved by the last confirmed unfollow, then posts CIRCLEFOCUS so other
            // screens refresh their follow state.
            mAdapter.notifyItemRemoved(currentPosition);
            mAdapter.getData().remove(currentPosition);
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.CIRCLEFOCUS));
        }
    }

    /**
     * Row index of the pending unfollow; it is written when the user confirms and read in
     * onResult. It is a single slot, so only the latest confirmation is remembered.
     */
    private int currentPosition;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CircleofFriendsBean circleofFriendsBean = mAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_fans:
                // Every row in this list is a followed user, so the profile opens with isFollows
                // true.
                start(FriendsHomeragment.newInstance(circleofFriendsBean.getNick(), circleofFriendsBean.getUserId(), true));
                break;
            case R.id.mb_action:
                if (vippublicbouncedPopup == null) {
                    vippublicbouncedPopup = new PublicbouncedPopup(getContext(), "确认要取关Ta吗？", "取消", "确定");
                }
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(vippublicbouncedPopup)
                        .show();
                // Reset on each click so the confirm callback captures this row's position and
                // bean.
                vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
                    @Override
                    public void onClickLiveFollow() {
                        currentPosition = position;
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", userManager.getUserId());
                        map.put("followedUserId", circleofFriendsBean.getUserId());
                        mSpecialService.CANATTENTION(map);
                        vippublicbouncedPopup.dismiss();
                    }
                });

                break;
        }

    }

    @Override
    public void onError(String type, int code, String message) {
        if ("ATTENTIONLIST".equals(type)) {
            // Only this exact failure message shows the network-error view with a refresh button
            // that calls fetchData; any other error shows the no-data view.
            if ("请求失败".equals(message)) {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), v -> fetchData());
            } else {
                onLoadError(R.mipmap.img_default_no_data, "暂无数据", "", null);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
    }

    @Override
    protected void delete(List<CircleofFriendsBean> toDeleteList) {
        if (mSpecialService == null) return;
        if (userManager == null) {
            userManager = JssUserManager.getUserToken();
        }
        if (userManager != null && userManager.getUser() != null) {
            showProgress();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < toDeleteList.size(); i++) {
            }
            String[] params = new String[ids.size()];
            mSpecialService.unbookmark(userManager.getUser().getUserId(), ids.toArray(params));
        }
    }

    /**
     * Runs on the main thread; any non-null event refetches the list, whichever collection state
     * it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent event) {
        if (event != null) {
            if (event.isCollection()) {
                fetchData();
            } else {
                fetchData();
            }
        }
    }
}
