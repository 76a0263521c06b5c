/*
 * Renders the profile header: avatar, name, motto, account number, level badge, a QR-code icon and
 * one action button. fillData stores the bean and sets isMyUserData. setAccount stores the account
 * and sources, sets isMyFriend, and from both flags picks the button label and which views are
 * visible. Taps on the button and the QR icon reach the host only through an InvokeMethod set by
 * setInvokeMethod; without one they do nothing. initView re-applies the stored bean and account,
 * so values handed over before the view exists still take effect.
 */
package com.lorlavio.modularapp.im.main.fragment.im_user_info_detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allen.library.SuperButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.identity_image_view.IdentityImageView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.user_qcode.UserQCodeFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.contact.activity.UserProfileEditItemActivity;
import com.lorlavio.modularapp.im.main.fragment.FriendsHomeragment;
import com.lorlavio.modularapp.live.widget.JssSuperTextView;
import com.lorlavio.modularapp.util.CommonUtil;

public class ImUserInfoDetailHeaderFragment extends JssBaseFragment {
    private UserInfo userToken = JssUserManager.getUserToken();
    private ImageView user_bg_style;
    private JssSuperTextView ic_stock;
    private JssSuperTextView caihuquan;
    private TextView user_pledge_tv;
    private TextView userlevelice;
    private TextView caihuhao;
    private UserInfoBean bean;
    private TextView user_name_tv;
    private IdentityImageView user_avatar_layout;
    private FrameLayout userlevel;
    private TextView userleveltext;
    private ImageView q_code_icon;
    private SuperButton status_btn;
    private InvokeMethod invokeMethod;
    private boolean isMyUserData;
    private boolean isMyFriend;
    /**
     * Guards against sending a second friend request. It is set on the first tap and is cleared by
     * the host only when sending fails.
     */
    private boolean isAddedFriend;

    private String account = "";
    private String sources = "";
    Drawable drawable ;

    public static ImUserInfoDetailHeaderFragment newInstance() {
        Bundle args = new Bundle();
        ImUserInfoDetailHeaderFragment fragment = new ImUserInfoDetailHeaderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setAddedFriend(boolean addedFriend) {
        isAddedFriend = addedFriend;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_im_user_info_detail_header;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        user_bg_style = (ImageView) view.findViewById(R.id.user_bg_style);
        userleveltext = (TextView) view.findViewById(R.id.userleveltext);
        ic_stock = (JssSuperTextView) view.findViewById(R.id.ic_stock);
        caihuquan = (JssSuperTextView) view.findViewById(R.id.caihuquan);
        userlevel = (FrameLayout) view.findViewById(R.id.userlevel);
        userlevelice = (TextView) view.findViewById(R.id.userlevelice);
        user_avatar_layout = (IdentityImageView) view.findViewById(R.id.user_avatar_layout);
        JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
        //强制版本号
        if (Integer.parseInt("" + Utils.getVersionCode(getContext())) < 293) {
            userlevel.setVisibility(View.GONE);
        }
        q_code_icon = (ImageView) view.findViewById(R.id.q_code_icon);
        user_name_tv = (TextView) view.findViewById(R.id.tv_user_name);
        user_pledge_tv = (TextView) view.findViewById(R.id.user_pledge_tv);
        caihuhao = (TextView) view.findViewById(R.id.caihuhao);
        status_btn = (SuperButton) view.findViewById(R.id.status_btn);

        // 点击完善信息
        ic_stock.setOnClickListener(v -> {
            UserProfileEditItemActivity.startActivity(getContext(), 7, account);
        });
        // 跳坐财富圈
        caihuquan.setOnClickListener(v -> {
            // Does nothing until a bean has arrived, because the target screen needs the nick and
            // the user id.
            if (bean == null) {
                return;
            }
            Bundle b = new Bundle();
            b.putString("EnterFragment", FriendsHomeragment.TAG);
            b.putString("nick", bean.getNick());
            b.putString("suid", bean.getUserId());
            EmptyActivity.entry(getContext(), b);
        });
        // 点击rcode
        q_code_icon.setOnClickListener(v -> {
            if (invokeMethod == null) {
                return;
            }
            // The bean passed in may still be null if the user taps before the data has loaded.
            invokeMethod.startForResult(UserQCodeFragment.newInstance(bean), user_avatar_layout.getBigCircleImageView());
        });
        //点击添加好友、送消息、修改状态
        status_btn.setOnClickListener(v -> {
            // 如果是我的用户信息 点击设置编辑资料
            // 如果是别人的用户信息 点击了代表发消息和添加好友
            if (invokeMethod == null) return;

            // On your own profile the button opens the editor for result, and the host reloads the
            // page when it returns.
            if (isMyUserData) {
                if (bean == null) return;
                ImUserInfoDetailEditorFragment fragment = ImUserInfoDetailEditorFragment.newInstance(bean);
                invokeMethod.startForResult(fragment, user_avatar_layout.getBigCircleImageView());
            } else {
                if (isMyFriend) {
                    // 发消息
                    invokeMethod.onChat();
                } else {
                    // 添加好友
                    if (!isAddedFriend) {
                        // The flag is set as soon as the request is sent, without waiting for the
                        // response, so rapid repeated taps cannot send duplicates.
                        invokeMethod.addFriend();
                        isAddedFriend = true;
                    } else {
                        ToastHelper.showToast(_mActivity, "好友请求验证发送成功，等待对方同意");
                    }
                }
            }
        });

        // 初始化用户头像界面
        fillData(bean);
        // 设置 是否是好友 按钮样式 隐藏显示
        setAccount(account, sources);
    }

    /**
     * 首次填入 或网络请求后奖其后可以直接调用刷新
     */
    public void fillData(UserInfoBean bean) {
        // The bean is stored even when it is null, so the click handlers can see that no data is
        // loaded; the views then keep their old content.
        this.bean = bean;
        if (bean == null) {
            return;
        }
        // 判断是否是自己的信息 登录后的个人信息处理
        isMyUserData = JssUserManager.getUserToken().getUserId().equals(bean.getUserId());
        // 初始化 头像
        GlideApp
                .with(_mActivity)
                .load(bean.getHeadUrl())
                .placeholder(R.mipmap.ic_default_specia_head)
                .circleCrop()
                .into(user_avatar_layout.getBigCircleImageView());
        // 如果是vip则更换 名字颜色和图标
        if (bean.isOpenMember()) {
            Drawable drawable = ContextCompat.getDrawable(_mActivity, R.mipmap.ic_my_card_vip);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set from its minimum size.
            if (drawable != null)
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            user_name_tv.setCompoundDrawables(null, null, drawable, null);
            user_name_tv.setTextColor(getResources().getColor(R.color.brown_DDB888));
        } else {
            user_name_tv.setTextColor(getResources().getColor(R.color.black));
        }
        if (user_name_tv != null) {
            user_name_tv.setText(bean.getNick());
        }
        if (user_pledge_tv != null) {
            user_pledge_tv.setText(bean.getMotto());
            caihuhao.setText("财乎号：" + bean.getUserAcc());
        }

        try {
            userleveltext.setText(bean.getLevelName() + bean.getLevelSubName());
            // The first level-name keyword that matches chooses the icon and the text colour. If
            // none matches, the drawable from an earlier call is kept.
            if (bean.getLevelName().contains("大")) {
                drawable = getResources().getDrawable(R.drawable.ic_ordinary);
                userleveltext.setTextColor(getContext().getResources().getColor(R.color.hese));
            } else if (bean.getLevelName().contains("白")) {
                drawable = getResources().getDrawable(R.drawable.ic_bysilver);
                userleveltext.setTextColor(getContext().getResources().getColor(R.color.baiying));
            } else if (bean.getLevelName().contains("黄")) {
                drawable = getResources().getDrawable(R.drawable.ic_gold);
                userleveltext.setTextColor(getContext().getResources().getColor(R.color.huangjin));
            } else if (bean.getLevelName().contains("铂")) {
                drawable = getResources().getDrawable(R.drawable.ic_platinum);
                userleveltext.setTextColor(getContext().getResources().getColor(R.color.bojin));
            } else if (bean.getLevelName().contains("钻")) {
                drawable = getResources().getDrawable(R.drawable.ic_diamonds);
                userleveltext.setTextColor(getContext().getResources().getColor(R.color.zhuanshi));
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            userlevelice.setCompoundDrawables(null, drawable, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setAccount(String account, String sources) {
        this.account = account;
        this.sources = sources;
        //FriendService服务可以访问通讯录模块相关信息
        isMyFriend = NIMClient.getService(FriendService.class).isMyFriend(account.toLowerCase());
        // Before initView the values are only stored, and initView calls this method again to
        // apply them.
        if (status_btn == null) return;
        status_btn.setVisibility(View.VISIBLE);
        q_code_icon.setVisibility(View.VISIBLE);
        if (isMyUserData) {
            status_btn.setText("编辑资料");
            ic_stock.setVisibility(View.GONE);
        } else if (isMyFriend) {
            status_btn.setText("发消息");
            caihuhao.setVisibility(View.VISIBLE);
        } else {
            // A stranger's button and QR icon are hidden by default; a non-empty sources string
            // below makes them visible again. For example, a stranger opened with a non-empty
            // sources value sees the "add friend" button.
            status_btn.setText("添加好友");
            status_btn.setVisibility(View.INVISIBLE);
            q_code_icon.setVisibility(View.INVISIBLE);
        }
        if (!CommonUtil.isEmpty(sources)) {
            status_btn.setVisibility(View.VISIBLE);
            q_code_icon.setVisibility(View.VISIBLE);
        }
    }

    public void setInvokeMethod(InvokeMethod invokeMethod) {
        this.invokeMethod = invokeMethod;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the host reference makes later clicks return early instead of calling into a
        // destroyed host.
        invokeMethod = null;
    }

    /**
     * Implemented by the host fragment; startForResult receives the avatar view so an
     * implementation can use it as a start view.
     */
    public interface InvokeMethod {
        void startForResult(JssBaseFragment baseFragment, ImageView startView);

        void addFriend();

        void onChat();
    }
}
