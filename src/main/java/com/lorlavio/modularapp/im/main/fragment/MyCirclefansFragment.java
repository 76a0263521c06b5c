/*
 * Shows the current user's fans as a paged list, with each row holding an avatar, a nickname and a
 * follow button. netRequest sends a FANSLIST request with the user id, the page index and a page
 * size of 20. The special service reports back through onResult and onError with a tag, and both
 * methods branch on that tag. A follow toggle flips the row's follow flag before it sends
 * ATTENTION or CANATTENTION, and onError restores the flag at currentPosition. Listeners and the
 * EventBus registration are set in onCreate, and a CollectionEvent on the main thread reloads the
 * list.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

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

public class MyCirclefansFragment extends NoFriendsModeFragment<CircleofFriendsBean> implements MediaResultListener, SpecialResultListener, BaseQuickAdapter.OnItemChildClickListener {
    public static MyCirclefansFragment newInstance() {
        Bundle args = new Bundle();
        MyCirclefansFragment fragment = new MyCirclefansFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Created in onCreate and used for the fans list, follow and unfollow requests; its results
     * come back through onResult and onError because this fragment is set as its listener.
     */
    ISpecialService mSpecialService;

    MediaService mediaService;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected CharSequence getPageTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are attached here, before any request can be sent, so the first FANSLIST reply
        // has somewhere to go.
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        mediaService = new MediaService();
        mediaService.setMediaResultListener(this);
        // Paired with the unregister in onDestroy, so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSpecialService.setSpecialResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, CircleofFriendsBean item) {
        super.convertItem(helper, item);
        MaterialButton mb_action=helper.getView(R.id.mb_action);
        SuperTextView stv_fans=helper.getView(R.id.tv_fans);
        GlideApp.with(this)
                .load(item.getHeadImage())
                .circleCrop()
                .placeholder(R.mipmap.ic_default_specia_head)
                .into(stv_fans.getLeftIconIV());
        stv_fans.setLeftTopString(item.getNick());
        // Registering these two child views is what routes their taps to onItemChildClick.
        helper.addOnClickListener(R.id.mb_action);
        helper.addOnClickListener(R.id.tv_fans);
        mb_action.setText(item.isFollow()?"已关注":"关注");
        // Both branches set text colour, fill, stroke colour and stroke width, because a recycled
        // row would otherwise keep the previous row's look. A followed row gets a white fill with
        // yellow_3 text and stroke, and an unfollowed row gets a yellow_3 fill with white text and
        // a transparent stroke.
        if(item.isFollow()){
            mb_action.setTextColor(getResources().getColor(R.color.yellow_3));
            MaterialButton fab = mb_action;
            ColorStateList backgroundTintList = AppCompatResources.getColorStateList(_mActivity, R.color.white);
            fab.setBackgroundTintList(backgroundTintList);
            fab.setStrokeColorResource(R.color.yellow_3);
            fab.setStrokeWidth(1);
        }else {
            mb_action.setTextColor(getResources().getColor(R.color.white));
            MaterialButton fab = mb_action;
            ColorStateList backgroundTintList = AppCompatResources.getColorStateList(_mActivity, R.color.yellow_3);
            fab.setBackgroundTintList(backgroundTintList);
            fab.setStrokeColorResource(R.color.transparent);
            fab.setStrokeWidth(1);
        }
    }

    @Override
    protected void netRequest() {
        if (userManager == null) {
            userManager = JssUserManager.getUserToken();
        }
        if (null == userManager || userManager.getUser() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();

        params.put("userId", userManager.getUserId());
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(20));

        mSpecialService.FANSLIST(params);

    }

    @Override
    public Type getListType() {
        return new TypeToken<PageCommonBean<List<CircleofFriendsBean>>>() {
        }.getType();
    }

    @Override
    public void onResult(String tag, int code, String message) {
        if ("FANSLIST".equals(tag)) {
            parseDate(message);
            // If the adapter still holds no rows after parsing, an empty state with the
            // no-collection image and no button replaces the list.
            if (mAdapter.getData().isEmpty()) {
                onLoadError(
                        R.mipmap.img_default_no_collection
                        , "暂无关注", "", null);
            }

        }
        if ("CANATTENTION".equals(tag)) {
            // A confirmed unfollow closes the confirm popup and refreshes only the clicked row,
            // while a follow refreshes every row.
            vippublicbouncedPopup.dismiss();
            mAdapter.notifyItemChanged(currentPosition);
        }
        if ("ATTENTION".equals(tag)) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter position of the last follow-button tap, read by onResult and onError; a second tap
     * before the first reply overwrites it.
     */
    private int currentPosition;
    /**
     * Built once on the first unfollow and then reused; its listener is replaced on every tap so
     * that a confirm acts on the item just tapped.
     */
    private PublicbouncedPopup vippublicbouncedPopup;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CircleofFriendsBean item = mAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.mb_action:
                currentPosition = position;
                // Unfollowing waits for confirmation in the popup and flips the flag only inside
                // onClickLiveFollow, whereas following flips the flag and sends at once.
                if (item.isFollow()) {//取消关注
                    if (vippublicbouncedPopup == null) {
                        vippublicbouncedPopup = new PublicbouncedPopup(getContext(), "确认要取关Ta吗？", "取消", "确定");
                    }
                    new XPopup.Builder(getContext()).hasShadowBg(true).dismissOnTouchOutside(true)
                            .asCustom(vippublicbouncedPopup).show();
                    vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
                        @Override
                        public void onClickLiveFollow() {
                            //实现取消关注请求
                            item.setFollow(false);
                            Map<String, String> map = new HashMap<>();
                            map.put("userId", userManager.getUserId());//用户userId
                            map.put("followedUserId", item.getUserId()); //被关注的userId
                            mSpecialService.CANATTENTION(map);
                        }
                    });
                } else {//关注
                    item.setFollow(true);
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", userManager.getUserId());//用户userId
                    map.put("followedUserId", item.getUserId()); //被关注的userId
                    mSpecialService.ATTENTION(map);
                }
                break;
            case R.id.tv_fans:
                // Opens the friend's home page with that row's nickname, user id and current
                // follow state.
                start(FriendsHomeragment.newInstance(item.getNick(), item.getUserId(), item.isFollow()));
                break;
        }
    }

    @Override
    public void onError(String tag, int code, String message) {
        if ("FANSLIST".equals(tag)) {
            // A FANSLIST failure whose message equals this literal shows the network image with a
            // refresh button that calls fetchData; any other failure shows the no-data state.
            if ("请求失败".equals(message)) {
                onLoadError(
                        R.mipmap.img_default_no_network
                        , getString(R.string.network_reloading)
                        , getString(R.string.refresh), v -> {
                            fetchData();
                        });
            } else {
                onLoadError(
                        R.mipmap.img_default_no_data
                        , "暂无数据", "", null);
            }
        }
        if ("CANATTENTION".equals(tag) || "ATTENTION".equals(tag)) {
            // The follow flag was changed before the request was sent, so put it back.
            CircleofFriendsBean item = mAdapter.getItem(currentPosition);
            if (item != null) {
                // For example, a failed CANATTENTION had set the flag to false, so it goes back to
                // true, and a failed ATTENTION had set it to true, so it goes back to false.
                item.setFollow("CANATTENTION".equals(tag));
                mAdapter.notifyItemChanged(currentPosition);
            }
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_attention_item_layout;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

    }

    @Override
    protected void delete(List<CircleofFriendsBean> subList) {
        // Returns early when there is no service or no logged-in user; otherwise it shows progress
        // and sends unbookmark with the user id and the specialIds array.
        if (mSpecialService == null) {
            return;
        }
        if (userManager == null) {
            userManager = JssUserManager.getUserToken();
        }
        if (null == userManager || userManager.getUser() == null) {
            return;
        }
        showProgress();
        List<String> specialIds = new ArrayList<>();
        for (int i = 0; i < subList.size(); i++) {
        }
        mSpecialService.unbookmark(userManager.getUser().getUserId(), specialIds.toArray(new String[specialIds.size()]));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent data) {
        if (data != null) {
            if (data.isCollection()) {
                fetchData();
            } else {
                fetchData();
            }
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
}
