/*
 * Shows the profile page for the account passed in the intent, beside the signed-in user's own id.
 * onCreate reads the extras, ends the page at once on an empty account, binds the views, makes
 * itself the result listener of a LoginService and a SpecialService, and loads an
 * ImUserInfoDetailFragment into mRoot_View. Each onResume asks for the profile again through
 * getUserApp. onResult picks its work by request name: it fills the header fields, stores the
 * column id, or builds the column carousel. The carousel runs on a background thread that posts to
 * the handler every 3 seconds until onDestroy sets isSwitchPager.
 */
package com.lorlavio.modularapp.im.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.MuteListChangedNotify;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.StyleUtil;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.JssBaseAppActivity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.bean.ColumnInfo;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.DemoCache;
import com.lorlavio.modularapp.im.contact.activity.ColumnMyImInfoDetailEditorActivity;
import com.lorlavio.modularapp.im.contact.activity.UserProfileActivity;
import com.lorlavio.modularapp.im.main.fragment.im_user_info_detail.ImUserInfoDetailFragment;
import com.lorlavio.modularapp.im.redpacket.session.SessionHelper;
import com.lorlavio.modularapp.util.CommonUtil;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyImHomePageActivity extends JssBaseAppActivity implements SpecialResultListener, LoginResultListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "MainActivity";
    /**
     * Volatile because onDestroy writes it on the main thread while the carousel thread reads it
     * in its loop. Once true, the loop exits after its current sleep, and nothing sets it back to
     * false.
     */
    private volatile boolean isSwitchPager = false;
    private ViewPager viewPager;
    private List<ColumnInfo.ColumnListBean> columnListBeans;
    private LinearLayout dotGroup;

    /**
     * Index in dotGroup of the dot that is currently wide and enabled. It starts at 0 to match the
     * first dot that showColumn enables.
     */
    private int previousPosition = 0;
    /**
     * Each message advances the pager by exactly one page, whatever its what value. The carousel
     * thread sends these messages so the page change runs on the thread that owns this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    };

    private List<ImageView> imageList;

    private LinearLayout isdynamic;
    private LinearLayout column;
    private TextView ganqing;
    private TextView gexin;
    private ImageView userImg;
    private LinearLayout friends;
    private LinearLayout addfriends;
    private AppCompatButton gengduo;
    private AppCompatButton goback;
    private TextView hometown;
    private TextView sex;
    private TextView xingzuo;
    private TextView motto;
    private TextView usid;
    private TextView createTime;
    private View user_theme;
    private Button modifieddata;
    private String userId;
    private String account;
    private TextView userName;
    private MaterialButton addfriendbutton;
    private MaterialButton chatBtn;
    private LinearLayout materialCardViewLayout;
    private TextView tvColumnCount;
    private TextView tvColumnTime;
    private TextView title;
    /**
     * Optional extra, null when the one-argument start was used; it is only handed on to
     * ImUserInfoDetailFragment.
     */
    private String sources;
    /**
     * Counts friend requests sent from this page. At 0 the add button sends a request, and at any
     * other value it only shows a toast; onError on "addfriends" sets it back to 0.
     */
    private int add_friends = 0;

    /**
     * Leaves "sources" unset, so onCreate reads it as null. FLAG_ACTIVITY_SINGLE_TOP reuses an
     * instance already on top of the task instead of stacking a new one.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.setClass(context, MyImHomePageActivity.class);
        intent.putExtra("account", account);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as the other start, but also passes "sources" through to the detail fragment.
     */
    public static void start(Context context, String account, String sources) {
        Intent intent = new Intent();
        intent.setClass(context, MyImHomePageActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("sources", sources);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_home_page);
        EventBus.getDefault().register(this);
        account = getIntent().getStringExtra("account");
        sources = getIntent().getStringExtra("sources");
        // An empty or missing account ends the page before views are bound or listeners are set.
        // EventBus is already registered at this point; the unregister happens in onDestroy, which
        // still runs after finish.
        if (TextUtils.isEmpty(account)) {
            ToastHelper.showToast(MyImHomePageActivity.this, "传入的帐号为空");
            MyImHomePageActivity.this.finish();
            return;
        }
        findViews();
        // Both listeners are set here, before onResume sends getUserApp, so that its result
        // reaches onResult and onError.
        loginService.setLoginResultListener(this);
        specialService.setSpecialResultListener(this);
        // userId is the signed-in user's id. It goes with account into getUserApp, addfriends, the
        // fragment and UserProfileActivity.
        UserInfo userInfo = JssUserManager.getUserToken();
        userId = userInfo.getUserId();

        UserInfoBean userInfoBean = userInfo.getUser();
        if (TextUtils.isEmpty(Preference.getAppString("lastTime"))) {
            userInfo.getUser().getCreateTime();
        }
        user_theme = findViewById(R.id.user_theme);
        // The background comes from the signed-in user's theme (getThemeUrl2), not from the viewed
        // account's. onGetMessage repeats this step when that user's info changes.
        user_theme.setBackgroundResource(StyleUtil.getStyleDrawble(userInfoBean.getThemeUrl2()));
        /**
         * 通讯录列表，联系人资料
         */
        ImUserInfoDetailFragment imUserInfoDetailFragment = ImUserInfoDetailFragment.newInstance(userId, account, sources);
        loadRootFragment(R.id.mRoot_View, imUserInfoDetailFragment);// 加载根Fragment
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Button visibility is set first, then the profile is fetched again. This happens each
        // time the page comes to the front, so changes made on another screen show on return.
        updateToggleView();
        loginService.getUserApp(userId, account);
    }

    /**
     * Both services are created as fields, so they exist before onCreate sets their listeners.
     */
    LoginService loginService = new LoginService();
    SpecialService specialService = new SpecialService();

    /**
     * 进入专栏
     *
     * @param view
     */
    public void enterSpColumn(View view) {
        // mSpColumnId stays empty until a "querycolumninformation" or "columnlookup" result sets
        // it. Taps made before then only show a toast.
        if (TextUtils.isEmpty(mSpColumnId)) {
            ToastHelper.showToast(this, "该用户未开通专栏");
            return;
        }
        Bundle arg = new Bundle();
        arg.putString("EnterFragment", "MyHomePageFragment");
        arg.putString("spColumnId", mSpColumnId);
        EmptyActivity.entry(MyImHomePageActivity.this, arg);
    }

    private String mSpColumnId = "";

    @Override
    protected void onDestroy() {
        // Setting the flag lets the carousel loop end. A message sent during its last sleep can
        // still reach the handler afterwards.
        super.onDestroy();
        // 停止自动轮播线程
        isSwitchPager = true;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        // Only USER_INFO_UPDATE is handled. ThreadMode.MAIN delivers the event on the main thread,
        // so the view can be touched directly.
        if (messageWrap != null && messageWrap.message == CallbackType.USER_INFO_UPDATE) {
            UserInfo userInfo = JssUserManager.getUserToken();
            UserInfoBean userInfoBean = userInfo.getUser();
            user_theme.setBackgroundResource(StyleUtil.getStyleDrawble(userInfoBean.getThemeUrl2()));
        }
    }

    /**
     * Receives mute-list changes while registered through registerObserver; its body takes no
     * action.
     */
    Observer<MuteListChangedNotify> muteListChangedNotifyObserver = new Observer<MuteListChangedNotify>() {
        @Override
        public void onEvent(MuteListChangedNotify muteListChangedNotify) {

        }
    };

    /**
     * 通讯录监听服务
     */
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

    /**
     * 更新切换视图
     */
    private void updateToggleView() {
        // Another user's page is detected when DemoCache has an account that differs from account,
        // ignoring case. For example, "Abc" against "abc" counts as the user's own page. Own page,
        // or a null DemoCache account, shows the editor button and hides gengduo, and leaves
        // friends/addfriends as the layout set them.
        if (DemoCache.getAccount() != null && !DemoCache.getAccount().equalsIgnoreCase(account)) {
            //更新好友视图
            updateUserOperatorView();
            modifieddata.setVisibility(View.GONE);
        } else {
            modifieddata.setVisibility(View.VISIBLE);
            gengduo.setVisibility(View.GONE);
        }

    }

    /**
     * 注册/注销通讯录联系人数据变化监听
     *
     * @param register
     */
    private void registerObserver(boolean register) {
        // true adds both observers and false removes them, on the contact observable and on the
        // mute-list notification.
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        NIMClient.getService(FriendServiceObserve.class).observeMuteListChangedNotify(muteListChangedNotifyObserver, register);
    }

    /**
     * 更新用户界面操作
     */
    private void updateUserOperatorView() {
        // The account is lower-cased before the friend check, as it is for the P2P session in
        // onChat. A friend gets the friends row and gengduo; anyone else gets the addfriends row.
        if (NIMClient.getService(FriendService.class).isMyFriend(account.toLowerCase())) {
            friends.setVisibility(View.VISIBLE);
            addfriends.setVisibility(View.GONE);
            gengduo.setVisibility(View.VISIBLE);
        } else {
            addfriends.setVisibility(View.VISIBLE);
            friends.setVisibility(View.GONE);
            gengduo.setVisibility(View.GONE);
        }


    }


    /**
     * Every listener set here sends its click to onClick, which switches on the view id. Views
     * such as isdynamic and column get no click listener here.
     */
    private void findViews() {
        materialCardViewLayout = findView(R.id.materialCardView_layout);
        tvColumnCount = findView(R.id.tv_column_count);
        tvColumnTime = findView(R.id.tv_column_time);
        title = findView(R.id.title);
        dotGroup = findView(R.id.dot_group);
        viewPager = findView(R.id.viewPager);
        chatBtn = findView(R.id.begin_chat);
        hometown = findView(R.id.hometown);
        sex = findView(R.id.sex);
        xingzuo = findView(R.id.xingzuo);
        ganqing = findView(R.id.ganqing);
        gexin = findView(R.id.gexin);
        userImg = findView(R.id.userImg);
        motto = findView(R.id.motto);
        usid = findView(R.id.usid);
        createTime = findView(R.id.createTime);
        friends = findView(R.id.friends);
        isdynamic = findView(R.id.isdynamic);
        column = findView(R.id.column);
        addfriends = findView(R.id.addfriends);
        gengduo = findView(R.id.gengduo);
        goback = findView(R.id.goback);
        userName = findView(R.id.userName);
        addfriendbutton = findView(R.id.addfriendbutton);
        modifieddata = findView(R.id.modifieddata);

        friends.setOnClickListener(this);
        gengduo.setOnClickListener(this);
        goback.setOnClickListener(this);
        addfriendbutton.setOnClickListener(this);
        modifieddata.setOnClickListener(this);
        chatBtn.setOnClickListener(this);

    }

    /**
     * Adds one dot per column entry to dotGroup. The first dot is 45x15 and the others are 15x15,
     * each with a 15 left margin (raw LayoutParams values are pixels). All dots start disabled,
     * and showColumn enables the first one.
     */
    private void initViewPagerData() {
        // 创建ImageView集合对象
        imageList = new ArrayList<>();
        // 遍历专栏列表， 为每一项添加一个原点.
        for (int i = 0; i < columnListBeans.size(); i++) {
            // 创建原点对象
            View dotView = new View(getApplicationContext());
            // 修改原点的宽高, 第一个原点较宽
            LinearLayout.LayoutParams params;
            if (i == 0) {
                params = new LinearLayout.LayoutParams(45, 15);
            } else {
                params = new LinearLayout.LayoutParams(15, 15);
            }
            //修改原点的背景状态选择器
            dotView.setBackgroundResource(R.drawable.selector_column_dot);
            // 修改原点左侧的外边距.
            params.leftMargin = 15;
            // 设置默认的原点为不可用.
            dotView.setEnabled(false);
            //将修改后的布局参数设置给dotView
            dotView.setLayoutParams(params);
            //将原点加入到指定的容器里面
            dotGroup.addView(dotView);
        }
    }

    /**
     * 开始聊天
     */
    private void onChat() {
        // Opens a one-to-one chat session with the viewed account, lower-cased.
        SessionHelper.startP2PSession(this, account.toLowerCase());
    }

    @Override
    public void onResult(String url, int code, String data) {
        // Each branch tests the request name on its own. A successful "addfriends" only toasts,
        // and add_friends stays non-zero, so later taps keep showing the same toast.
        if (url.equals("addfriends")) {
            ToastHelper.showToast(this, "好友请求验证发送成功，等待对方同意");
        }
        if (url.equals("querycolumninformation")) {
            // TypeBuilder builds the parameterized type CommonBean<ColumnBean>, so Gson fills
            // contentObject as a ColumnBean and not as a generic map.
            CommonBean<ColumnBean> bean = GsonUtils.fromJson(data, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(ColumnBean.class)
                    .endSubType()
                    .build());
            mSpColumnId = bean.getContentObject().getSpcolumnId();
            Log.d("TAG_DATA", "mSpColumnId_onResult: " + mSpColumnId);
        }
        if (url.equals("getUserApp")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject content = jsonObject.optJSONObject("content");
                String nick = content.optString("nick");
                String userNam = content.optString("userName");
                int sex1 = content.optInt("sex");

                // A non-empty nick wins; otherwise the userName field is shown, which optString
                // returns as "" when it is absent.
                if (!CommonUtil.isEmpty(nick)) {
                    userName.setText(nick);
                } else {
                    userName.setText(userNam);
                }

                // sex 1 shows the male icon and 2 the female icon; any other value leaves the
                // current icon. setBounds is required because setCompoundDrawables draws with the
                // drawable's own bounds, which are empty until set.
                if (sex1 == 1) {
                    Drawable drawableMale = getResources().getDrawable(R.mipmap.ic_chat_men_black);
                    drawableMale.setBounds(0, 0, drawableMale.getMinimumWidth(), drawableMale.getMinimumHeight());
                    userName.setCompoundDrawables(null, null, drawableMale, null);
                } else if (sex1 == 2) {
                    Drawable drawableMale = getResources().getDrawable(R.mipmap.ic_chat_women_black);
                    drawableMale.setBounds(0, 0, drawableMale.getMinimumWidth(), drawableMale.getMinimumHeight());
                    userName.setCompoundDrawables(null, null, drawableMale, null);
                }


                JSONObject address = content.optJSONObject("address");

                // The address parts are joined with dashes. Province "A", city "B" and area "C"
                // give "A-B-C"; a missing city gives "A--C", because optString returns "".
                if (address != null) {
                    String province = address.optString("province");
                    String city = address.optString("city");
                    String area = address.optString("area");
                    hometown.setText(province + "-" + city + "-" + area);
                }
                // Compares the string form of sex, so a numeric 1 in the JSON still matches "1".
                // Other values leave the text as it was.
                if (content.optString("sex").equals("1")) {
                    sex.setText("男");
                } else if (content.optString("sex").equals("2")) {
                    sex.setText("女");
                }
                xingzuo.setText(content.optString("starSign"));
                ganqing.setText(content.optString("emotionalState"));
                gexin.setText(content.optString("description"));
                motto.setText(content.optString("motto"));
                createTime.setText(content.optString("createTime"));
                usid.setText(content.optString("userAcc"));
                // Loads the avatar cropped to a circle, showing the default avatar until the image
                // arrives.
                GlideApp.with(getBaseContext()).load(content.optString("headUrl")).circleCrop().placeholder(R.mipmap.nim_avatar_default).into(userImg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (url.equals("columnlookup")) {
            // The column id is stored even when the resource list turns out empty.
            Gson gson = new GsonBuilder().create();
            ColumnInfo bean = gson.fromJson(data, ColumnInfo.class);
            ColumnInfo.ColumnBean column = bean.getContent();
            mSpColumnId = column.getSpcolumnId();
            // A null or empty list hides the card with INVISIBLE, which keeps its space, and
            // removes the column row with GONE.
            if (column.getResourceList() == null || bean.getContent().getResourceList().size() <= 0) {
                materialCardViewLayout.setVisibility(View.INVISIBLE);
                this.column.setVisibility(View.GONE);
            } else {
                // Saves lastTime in preferences and shows the entry count through the column_count
                // format string.
                Preference.setAppString("lastTime", bean.getContent().getLastTime());
                String numbers = String.format(getString(R.string.column_count), bean.getContent().getResourceList().size());
                tvColumnCount.setText(numbers);

                columnListBeans = bean.getContent().getResourceList();

                this.column.setVisibility(View.VISIBLE);
                materialCardViewLayout.setVisibility(View.VISIBLE);
                // columnListBeans must be assigned before these two calls, because both read its
                // size.
                initViewPagerData();
                showColumn();
            }
        }
    }

    private void showColumn() {
        //设置ViewPager适配器
        viewPager.setAdapter(new MyViewPager());
        //设置ViewPager的最开始的页数, 为Integer.MAX_VALUE / 2. 这样就可以支持用户直接向左滑动.
        //设置一下， 达到无限循环滚动的效果
        int startItem = Integer.MAX_VALUE / 2;
        // 对齐到列表大小的整数倍, 使起始页对应第1个条目.
        int mod = startItem % columnListBeans.size();
        // Aligns the start page to a multiple of the list size so that it maps to entry 0.
        // Integer.MAX_VALUE / 2 is 1073741823. With 4 entries, mod is 3 and the start becomes
        // 1073741820, whose remainder mod 4 is 0. The list is non-empty here, since onResult calls
        // this only in its non-empty branch.
        startItem = startItem - mod;
        //设置ViewPager的当前条目
        viewPager.setCurrentItem(startItem);
        // 把默认的原点第1页改成可用状态
        dotGroup.getChildAt(0).setEnabled(true);
        // The first entry is drawn by hand because the page-change listener is added only after
        // setCurrentItem, so onPageSelected does not run for the start page.
        title.setText(columnListBeans.get(0).getTitle());
        // Type 0 gets the article icon, and any other type gets the drafts icon.
        if (columnListBeans.get(0).getType() == 0) {
            Drawable drawableMale = getResources().getDrawable(R.mipmap.ic_drafts_article);
            drawableMale.setBounds(0, 0, drawableMale.getMinimumWidth(), drawableMale.getMinimumHeight());
            this.title.setCompoundDrawables(drawableMale, null, null, null);
        } else {
            Drawable drawableMale = getResources().getDrawable(R.mipmap.ic_drafts);
            drawableMale.setBounds(0, 0, drawableMale.getMinimumWidth(), drawableMale.getMinimumHeight());
            this.title.setCompoundDrawables(drawableMale, null, null, null);
        }
        // Characters 10 to 15 of the update time are shown. For a "yyyy-MM-dd HH:mm:ss" value this
        // gives " HH:mm", with a leading space; a string shorter than 16 characters throws.
        String time = columnListBeans.get(0).getUpdateTime().substring(10,16);
        tvColumnTime.setText(time);
        //为ViewPager设置页面改变的监听
        viewPager.addOnPageChangeListener(this);
        //定时切换页面

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is checked before each sleep, so a stop during a sleep still lets one
                // more message through before the thread ends.
                while (!isSwitchPager) {
                    SystemClock.sleep(3000);
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();

    }


    @Override
    public void onError(String url, int code, String message) {
        if ("getUserApp".equals(url)) {
            // A failed profile load closes the page. A failed friend request can be sent again.
            // Errors from other requests are ignored.
            ToastUtil.initToast(message);
            finish();
        }
        if ("addfriends".equals(url)) {
            add_friends = 0;
            ToastUtil.initToast(message);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case matches one view that findViews gave this listener; other ids fall through
        // with no action.
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.modifieddata:
                ColumnMyImInfoDetailEditorActivity.start(this);
                break;
            case R.id.addfriendbutton:
                // The counter goes up as soon as the request is sent, not when it succeeds, so
                // repeated taps during the request do not send it twice.
                if (add_friends == 0) {
                    loginService.addfriends(userId, account, "2", "好友验证请求");
                    add_friends++;
                } else {
                    ToastHelper.showToast(this, "好友请求验证发送成功，等待对方同意");
                }

                break;
            case R.id.gengduo:
                UserProfileActivity.start(this, userId, account);
                break;
            case R.id.begin_chat:
                onChat();
                break;
        }
    }

    /**
     * 当ViewPager页面被选中的时候， 回调方法
     */
    @Override
    public void onPageSelected(int position) {
        // 原点选择回调
        position = position % columnListBeans.size();
        // 先设置当前position对应的原点可用
        //获取当前原点的布局参数
        ViewGroup.LayoutParams lp = dotGroup.getChildAt(position).getLayoutParams();
        // Before this point the raw page index was reduced modulo the list size. With 3 entries,
        // page 1073741824 gives 1, the second entry. The new dot is widened to 45x15 and enabled,
        // and the previous one is shrunk to 15x15 and disabled.
        lp.width = 45;
        lp.height = 15;
        dotGroup.getChildAt(position).setLayoutParams(lp);
        dotGroup.getChildAt(position).setEnabled(true);

        //再设置上一个位置的原点状态不可用.
        //获取上一个原点的布局参数
        ViewGroup.LayoutParams layoutParams = dotGroup.getChildAt(previousPosition).getLayoutParams();
        layoutParams.width = 15;
        layoutParams.height = 15;
        dotGroup.getChildAt(previousPosition).setLayoutParams(layoutParams);
        dotGroup.getChildAt(previousPosition).setEnabled(false);
        //修改文字描述
        title.setText(columnListBeans.get(position).getTitle());
        if (columnListBeans.get(position).getType() == 0) {
            Drawable drawableMale = getResources().getDrawable(R.mipmap.ic_drafts_article);
            drawableMale.setBounds(0, 0, drawableMale.getMinimumWidth(), drawableMale.getMinimumHeight());
            this.title.setCompoundDrawables(drawableMale, null, null, null);
        } else {
            Drawable drawableMale = getResources().getDrawable(R.mipmap.ic_drafts);
            drawableMale.setBounds(0, 0, drawableMale.getMinimumWidth(), drawableMale.getMinimumHeight());
            this.title.setCompoundDrawables(drawableMale, null, null, null);
        }
        // Takes the same character range of the update time as showColumn does.
        String time = columnListBeans.get(position).getUpdateTime().substring(10,16);
        tvColumnTime.setText(time);
        //把当前的索引赋值给上一个标记.
        previousPosition = position;
    }

    /**
     * Required by ViewPager.OnPageChangeListener; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    /**
     * Required by the listener interface; scroll-state changes are ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * No loading indicator is shown for this page's requests.
     */
    @Override
    public void showLoading() {

    }

    /**
     * Counterpart of showLoading; nothing to hide.
     */
    @Override
    public void hideLoading() {

    }

    // 定义一个ViewPager适配器.
    private class MyViewPager extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page counts as matching its key only when the view itself is the object returned
            // for it.
            return view == object;
        }

        /**
         * The very large count lets paging continue in both directions; onPageSelected maps each
         * index back into the list.
         */
        @Override
        public int getCount() {
            // 为了支持无限滑动， 将页码设置为Integer的最大值.

            return Integer.MAX_VALUE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view, which is also its key object, from the pager.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return null;
        }
    }
}
