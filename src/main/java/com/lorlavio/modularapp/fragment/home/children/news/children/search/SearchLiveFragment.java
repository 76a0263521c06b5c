/*
 * Shows live-room search results as a paged list, fetched by keyword through a live service whose
 * callbacks come back to this fragment. startSearch stores the keyword, resets to page 1, clears
 * the list and requests, while netRequest only requests once a keyword is set and
 * setInitialRefresh(false) keeps the list empty until then. Responses and errors are matched by
 * the name "Livealist" plus RefreshDirection.New and passed to the base list's parsing or error
 * views. Tapping a row leads to sign-in, a VIP purchase prompt, a direct jump into the room, or a
 * paid/password check that first seeds the shared room info with cover and host avatar.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.live.ILiveService;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SearchLiveInfo;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;
import com.lorlavio.modularapp.live.util.LiveRoomInfo;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索：直播
 */
public class SearchLiveFragment extends JssSimpleListFragment<SearchLiveInfo> implements LiveResultListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Built in onCreate; rows are bound through it together with mSearchKey as it is at bind time.
     */
    private SearchViewModel mSearchViewModel;

    /**
     * 搜索关键词
     */
    private String mSearchKey;
    /**
     * Created on the first showvipPwdDialog call and reused for every later call.
     */
    private PublicbouncedPopup vippublicbouncedPopup;
    /**
     * Created in onCreate with this fragment as its listener; the listener is cleared in onDestroy
     * so responses stop reaching a destroyed fragment.
     */
    private ILiveService mLiveService;

    /**
     * The arguments bundle stays empty; the keyword arrives later through startSearch.
     */
    public static SearchLiveFragment newInstance() {
        Bundle args = new Bundle();
        SearchLiveFragment fragment = new SearchLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchViewModel = new SearchViewModel(_mActivity);
        mLiveService = new LiveService();
        // Registering here is what routes the service's responses into onResult and onError.
        mLiveService.setLiveResultListener(this);
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, SearchLiveInfo item) {
        mSearchViewModel.convertSearchLive(this, holder, item, mSearchKey);

    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mAdapter.setOnItemChildClickListener(this);
        // No automatic first load: nothing is fetched until startSearch supplies a keyword.
        setInitialRefresh(false);
    }

    @Override
    public int getItemLayout() {
        return R.layout.new_item_live_layout;
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps CommonBean<List<SearchLiveInfo>> at runtime so
        // Gson can parse the response wrapper into list rows.
        return new TypeToken<CommonBean<List<SearchLiveInfo>>>() {
        }.getType();
    }

    @Override
    protected void netRequest() {
        // A null or empty keyword skips the request, so paging or a retry before any search does
        // nothing.
        if (!TextUtils.isEmpty(mSearchKey))
            refreshDataList();
    }

    /**
     * 刷新数据
     */
    private void refreshDataList() {
        UserInfo userToken = JssUserManager.getUserToken();
        // A signed-out user sends an empty userId instead of failing.
        String id = "";
        if (userToken != null) {
            id = userToken.getUserId();
        }
        Map<String, String> map = new HashMap<>(4);
        map.put("userId", id);
        // pageIndex is the base list's page counter (startSearch resets it to 1); the page size is
        // fixed at 20.
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(20));
        map.put("query", mSearchKey);
        // The direction is always RefreshDirection.New, which is why the callbacks match
        // "Livealist" followed by that value.
        mLiveService.Livealist(RefreshDirection.New, map);
    }

    @Override
    public void onResult(String name, int state, String result) {
        // Responses to other request names from the same service are ignored.
        if (("Livealist" + RefreshDirection.New).equals(name)) {
            parseDate(result);
        }
    }

    @Override
    public void onError(String name, int code, String result) {
        if (("Livealist" + RefreshDirection.New).equals(name)) {
            // A non-empty error body shows "no search content" with no image or button text; an
            // empty body shows the no-network image and refresh label. Both retry through
            // fetchData.
            if (!TextUtils.isEmpty(result)) {
                onLoadError(0, "暂无搜索的内容", "", view -> fetchData());
            } else {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh),
                        view -> fetchData());
            }
        }
    }


    public void showvipPwdDialog(String content) {
        if (vippublicbouncedPopup == null) {
            vippublicbouncedPopup = new PublicbouncedPopup(getContext(), content, "关闭", "购买VIP");
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();

        // The listener is set on every show; its action closes the popup and opens the membership
        // page.
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {

            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                start(MembershipFragment.newInstance());
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // getItem can return null, so each branch below checks item before use.
        SearchLiveInfo item = (SearchLiveInfo) adapter.getItem(position);

        // A VIP room sends a signed-out user to sign-in and is blocked for users without an open
        // membership.
        if (item != null && item.getVipRoom() && !JssUserManager.isSignIn()) {
            start(SignInByPhoneFragment.newInstance());
        } else if (item != null && item.getVipRoom() && !JssUserManager.getUserToken().getUser().isOpenMember()) {
            showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
        } else {
            if (item != null) {
                // Only a free (price <= 0) room without a password (isPwd 0) jumps straight in;
                // e.g. price 0 with isPwd 1 takes the check path.
                if (item.getOriginPrice() <= 0 && item.getIsPwd() == 0) {
                    new LiveJumpUtils(_mActivity, this).onJumpToLive(item.getLiveId());
                } else {
                    //1、设置封面、主播头像
                    LiveRoomInfo liveRoomInfo = LiveRoomInfoManager.getInstance().getProxy();
                    liveRoomInfo.setLiveface(item.getCoverUrl());
                    liveRoomInfo.setAnchorHeaderUrl(item.getHeadUrl());
                    //2、获取更多直播间信息
                    new LiveJumpUtils(_mActivity, this).onRequestIsFree(item.getLiveId());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detached before super.onDestroy so late responses do not call back into this fragment.
        mLiveService.setLiveResultListener(null);
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final int viewId = view.getId();
        if (viewId == R.id.add_lesson_to_list) {
            UserInfo userInfo = JssUserManager.getUserToken();
            SearchLiveInfo searchLiveInfo = mAdapter.getItem(position);
        }
    }

    /**
     * 开始搜索
     */
    public void startSearch(String key) {
        // The keyword and page 1 are set before clearing and requesting, so both the request and
        // later row binding use the new keyword.
        mSearchKey = key;
        pageIndex = 1;
        mAdapter.clears();
        refreshDataList();
    }
}
