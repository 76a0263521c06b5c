/*
 * Shows another or the current user's profile as a scrolling list of detail rows under a separate
 * header fragment, with a toolbar whose background fades in as the list scrolls. initView requests
 * the user details through loginService and covers the screen with a loading layout in
 * data_status. onResult then either fills the list and passes the bean to the header fragment, or
 * shows an error layout whose button retries. The header fragment calls back through InvokeMethod
 * to open a fragment for result, send a friend request or start a chat. NIM contact-change events,
 * which are registered in initView and unregistered in onDestroy, refresh the toolbar's right
 * action and the header button.
 */
package com.lorlavio.modularapp.im.main.fragment.im_user_info_detail;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.MuteListChangedNotify;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbackManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.im_user_info_detail.ListItemEntity;
import com.lorlavio.modularapp.im.contact.activity.UserProfileActivity;
import com.lorlavio.modularapp.im.redpacket.session.SessionHelper;
import com.lorlavio.modularapp.util.JssBaseMultiItemQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ImUserInfoDetailFragment extends JssBaseFragment implements LoginResultListener, ImUserInfoDetailHeaderFragment.InvokeMethod {
    /**
     * Bundle key that the edit screen's result uses to report whether the profile was edited;
     * onFragmentResult reads it into isEditor.
     */
    public static final String REQUEST_CODE_DATA = "DATA";
    /**
     * Every startForResult from the header uses this code, and onFragmentResult only handles
     * results that carry it.
     */
    public static final int REQUEST_CODE = 300;
    private CommonToolBar mToolBar;
    private View mHeader;
    private JssBaseMultiItemQuickAdapter<ListItemEntity> mAdapter;
    private LoginService loginService = new LoginService();
    private FrameLayout data_status;

    /**
     * Set only by an edit-screen result, and consumed by the next successful getUserApp response
     * so that the stored login token is refreshed once.
     */
    private boolean isEditor;

    private String userId = "";
    private String account = "";
    private String sources = "";

    private ImUserInfoDetailHeaderFragment subFragment;

    /**
     * Scroll distance in pixels over which the toolbar background goes from transparent to opaque;
     * computed in onCreate.
     */
    private int headerHeight = 0;
    /**
     * Running sum of every vertical scroll delta since the list was created, used as the current
     * scroll offset.
     */
    private int overallYScroll = 0;

    public static ImUserInfoDetailFragment newInstance(String userId, String yxId, String sources) {
        Bundle args = new Bundle();
        ImUserInfoDetailFragment fragment = new ImUserInfoDetailFragment();
        args.putString("userId", userId);
        args.putString("account", yxId);
        args.putString("sources", sources);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            account = getArguments().getString("account");
            sources = getArguments().getString("sources");
        }
        // The listener must be set before initView issues the first getUserApp request, or the
        // response would have nowhere to go.
        loginService.setLoginResultListener(this);
        Resources resources = _mActivity.getResources();
        // Fade distance is the header background height minus half the avatar size, so the toolbar
        // is fully opaque by the time the scroll reaches the avatar's middle; for example, 200px
        // minus 80/2px gives 160.
        headerHeight = (int) (resources.getDimension(R.dimen.user_bg_style_header_height) - resources.getDimension(R.dimen.user_avatar_layout_size) / 2);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_im_user_info_detail;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mHeader = view.findViewById(R.id.mHeader);
        mToolBar = (CommonToolBar) view.findViewById(R.id.mToolBar);
        mToolBar.setNavigationListener(v -> _mActivity.finish());
        data_status = (FrameLayout) view.findViewById(R.id.data_status);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With headerHeight 160, a running offset of 40 gives scale 0.25 and alpha 63 in
                // the middle branch; 0 or less is fully transparent, and more than 160 is fully
                // opaque.
                overallYScroll += dy;
                if (overallYScroll <= 0) {
                    mHeader.setBackgroundColor(Color.argb(0, 255, 255, 255));
                }
                // 渐变区域
                else if (overallYScroll > 0 && overallYScroll <= headerHeight) {
                    float scale = (float) overallYScroll / headerHeight;
                    float alpha = 255 * scale;
                    mHeader.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                }
                // 最大区域
                else {
                    mHeader.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        });
        // Type 0 rows are group titles that show only the left text. Type 1 rows show "left:
        // centre" in a single TextView.
        mRecyclerView.setAdapter(mAdapter = new JssBaseMultiItemQuickAdapter<ListItemEntity>(new ArrayList<>()) {

            @Override
            protected void addItemViewTypeList() {
                addItemType(0, R.layout.fragment_im_user_info_detail_list_group);
                addItemType(1, R.layout.fragment_im_user_info_detail_list_child);
            }

            @Override
            protected void convert(JssBaseViewHolder holder, ListItemEntity multipleItem) {
                int viewType = holder.getItemViewType();
                switch (viewType) {
                    case 0:
                        holder.setText(R.id.leftTv, multipleItem.getLeftStr());
                        break;
                    case 1:
                        holder.setText(R.id.iTv, multipleItem.getLeftStr() + ": " + multipleItem.getCentreStr());
                        break;
                }
            }
        });
        mAdapter.removeAllHeaderView();
        mAdapter.removeAllFooterView();
        // 设置为true为悬浮，false为不悬浮
        mAdapter.setHeaderViewAsFlow(true);
        // The inflated header view only reserves space in the list; the visible header content
        // comes from the separate header fragment.
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_im_user_info_detail_header_view, mRecyclerView, false);
        mAdapter.setHeaderView(headerView);
        // The header fragment is looked up in the activity's fragment manager, not the child
        // manager. It is wired only when the lookup finds it.
        subFragment = (ImUserInfoDetailHeaderFragment) _mActivity.getSupportFragmentManager().findFragmentById(R.id.mHeaderFragment);
        if (subFragment != null) {
            subFragment.setInvokeMethod(this);
            subFragment.setAccount(account, sources);
        }
        // 获取用户详情
        loginService.getUserApp(userId, account);
        // The loading layout stays until onResult or onError replaces it.
        addLoadingLayout();

        registerObserver(true);
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs each time this fragment becomes visible again, because friend status may have
        // changed while another screen was in front.
        updateUserOperatorView();
    }

    /**
     * Existing children are cleared first so the loading and error layouts never stack in
     * data_status.
     */
    private void addLoadingLayout() {
        if (data_status.getChildCount() > 0) {
            data_status.removeAllViews();
        }
        data_status.setVisibility(View.VISIBLE);
        LayoutInflater.from(_mActivity).inflate(R.layout.loading, data_status, true);

    }

    private void hidDataStatus() {
        if (data_status.getChildCount() > 0) {
            data_status.removeAllViews();
        }
        data_status.setVisibility(View.GONE);
    }

    @Override
    public void onResult(String methedName, int tag, String response) {
        // hidDataStatus runs before parsing, so a failed parse swaps the loading view for the
        // error view instead of leaving both hidden.
        if ("getUserApp".equals(methedName)) {
            hidDataStatus();
            CommonBean data = JsonHelper.parseJSON(response, UserInfoBean.class);
            if (data == null) {
                addErrorLayout();
                return;
            }
            // A response can parse into a CommonBean and still carry no UserInfoBean; that case
            // also shows the error layout.
            UserInfoBean bean = (UserInfoBean) data.getContentObject();
            if (bean == null) {
                addErrorLayout();
                return;
            }
            List<ListItemEntity> entities = ListItemEntity.UserInfoDetailBeanConverToListItemEntity(bean, account);
            mAdapter.replaceData(entities);
            // fillData must run before setAccount, because setAccount reads the isMyUserData flag
            // that fillData sets.
            subFragment.fillData(bean);
            subFragment.setAccount(account, sources);
            //来自编辑个人资料的更新
            if (isEditor) {
                // Reset first so that later plain refreshes do not overwrite the saved token
                // again.
                isEditor = false;
                UserInfo userToken = JssUserManager.getUserToken();
                userToken.setUser(bean);
                JssUserManager.saveUserToken(userToken);
                // Other screens registered for USER_INFO_UPDATE are told that the logged-in user's
                // data changed.
                JssCallbackManager
                        .getInstance()
                        .getCallback(CallbackType.USER_INFO_UPDATE)
                        .executeCallback(true);
            }
        }
        if (methedName.equals("addfriends")) {
            // Marks the request as sent, so further taps on the header button only show a toast
            // instead of sending again.
            subFragment.setAddedFriend(true);
            ToastHelper.showToast(_mActivity, "好友请求验证发送成功，等待对方同意");
        }
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Results without this request code, without RESULT_OK or without data are ignored, and
        // the page is not reloaded.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // If the bundle has no DATA key, isEditor keeps its current value.
                isEditor = data.getBoolean(ImUserInfoDetailFragment.REQUEST_CODE_DATA, isEditor);
                // 编辑个人资料成功回来后刷新页面
                loginService.getUserApp(userId, account);
                addLoadingLayout();
            }
        }
    }

    @Override
    public void onError(String methedName, int tag, String response) {
        if ("getUserApp".equals(methedName)) {
            addErrorLayout();
        }
        if (methedName.equals("addfriends")) {
            // Clearing the flag lets the header button send the friend request again.
            subFragment.setAddedFriend(false);
            ToastHelper.showToast(_mActivity, "好友请求验证发送失败，稍后再试");
        }
    }

    @Override
    public void startForResult(JssBaseFragment baseFragment, ImageView startView) {
        // startView is not used here; the target opens as an ordinary fragment for result with
        // REQUEST_CODE.
        startForResult(baseFragment, REQUEST_CODE);
    }

    @Override
    public void addFriend() {
        // The outcome arrives in onResult or onError under the method name "addfriends".
        loginService.addfriends(userId, account, "2", "好友验证请求");
    }

    @Override
    public void onChat() {
        try {
            // Closes any chat activity that is already open before starting a new session. If
            // instance is null, the resulting exception is caught and the chat still starts.
            P2PMessageActivity.instance.finish();
            Log.d("BaseFragment", "P2PMessageActivity: onChat11111111111111111");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The account is lowercased here, as in both friend checks.
        SessionHelper.startP2PSession(_mActivity, account.toLowerCase());
    }

    /**
     * <p>添加错误布局 加载数据出错时显示</p>
     */
    private void addErrorLayout() {
        if (data_status.getChildCount() > 0) {
            data_status.removeAllViews();
        }
        data_status.setVisibility(View.VISIBLE);
        LayoutInflater.from(_mActivity).inflate(R.layout.loading_error, data_status, true);
        // The retry button shows the loading layout again and repeats the same getUserApp request.
        View view = data_status.findViewById(R.id.loading_again_tv);//error layout中的重新加载按钮
        view.setOnClickListener(v -> {
            // 点击重新加载 再去网络请求获取用户详情
            addLoadingLayout();
            loginService.getUserApp(userId, account);

        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The header fragment lives in the activity's fragment manager, so it has to be removed
        // explicitly. commitAllowingStateLoss keeps the removal from throwing after the activity
        // state is saved.
        _mActivity.getSupportFragmentManager().beginTransaction().remove(subFragment).commitAllowingStateLoss();
    }

    /**
     * 观察者
     */
    // 免打扰状态同步监听
    Observer<MuteListChangedNotify> muteListChangedNotifyObserver = new Observer<MuteListChangedNotify>() {
        @Override
        public void onEvent(MuteListChangedNotify notify) {
        }
    };

    // 用户资料(好友列表）变化通知
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            updateUserOperatorView();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            updateUserOperatorView();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            updateUserOperatorView();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            updateUserOperatorView();
        }
    };

    private void updateUserOperatorView() {
        // A friend gets a toolbar action that opens UserProfileActivity. For anyone else the right
        // view is hidden and its listener is cleared.
        boolean isMyFriend = NIMClient.getService(FriendService.class).isMyFriend(account.toLowerCase());
        if (isMyFriend) {
            mToolBar.setRightIcon(R.drawable.btn_barkmore);
            mToolBar.setRightTitleListener(v -> UserProfileActivity.start(_mActivity, userId, account));
        } else {
            mToolBar.showRightView(false);
            mToolBar.setRightTitleListener(null);
        }
        // The fragment is looked up again instead of using subFragment, and the instanceof check
        // also skips a null result.
        Fragment fragment = _mActivity.getSupportFragmentManager().findFragmentById(R.id.mHeaderFragment);
        if (fragment instanceof ImUserInfoDetailHeaderFragment) {
            ImUserInfoDetailHeaderFragment headerFragment = (ImUserInfoDetailHeaderFragment) fragment;
            headerFragment.setAccount(account, sources);
        }
    }

    /**
     * The same flag registers or unregisters both observers, so registration and removal stay
     * paired.
     */
    private void registerObserver(boolean register) {
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        NIMClient.getService(FriendServiceObserve.class).observeMuteListChangedNotify(muteListChangedNotifyObserver, register);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerObserver(false);
    }
}
