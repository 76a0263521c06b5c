/*
 * Builds the "mine" page: it shows the signed-in user's profile, balances, level, membership and
 * column status, and routes each tapped entry to a sub-page. onCreate registers this fragment as
 * the listener of three service objects, starts the user-info and expiry-time requests, and
 * registers with EventBus. initView binds the views, applies per-user feature switches and draws
 * the profile. Service replies come back through onResult and onError, keyed by a tag string.
 * EventBus messages, global callbacks and onRefresh all lead back to presentUserInfo, intSpColumn
 * or new requests, and these share the userToken, columnBean and bindingView fields.
 */
package com.lorlavio.modularapp.fragment.home.children.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.allen.library.SuperButton;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumConfig;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.contract.UserResultListenerView;
import com.lorlavio.lib_common.common.contract.UserServicePresentPresentImp;
import com.lorlavio.lib_common.common.signing.SigningResultListener;
import com.lorlavio.lib_common.common.signing.SigningService;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbackManager;
import com.lorlavio.lib_common.utils.callback.JssCallbacksManager;
import com.lorlavio.lib_common.utils.callback.JssGlobCallback;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentMineContentBinding;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.HomePageChildInterfaces;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.NewIntegralHomeFragment;
import com.lorlavio.modularapp.fragment.home.children.news.discount.DiscountFragment;
import com.lorlavio.modularapp.fragment.home.children.news.marketcompetition.StockMarketFragment;
import com.lorlavio.modularapp.fragment.home.children.news.stock_picker.StockpickerFragment;
import com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.NewCHBIncomeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.StockScoreFragment;
import com.lorlavio.modularapp.fragment.home.children.person.collection.CollectionTabFragment;
import com.lorlavio.modularapp.fragment.home.children.person.course_menu.CourseMenuFragment;
import com.lorlavio.modularapp.fragment.home.children.person.focus.FocusColumnListFragmentV2;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.MyColumnFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.DownloadCourseFragmentV2;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column.OpenMyColumnFrameWorkFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.SettingFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback.DedicatedCustomerFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyFragment;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.RenewMoneyFragment;
import com.lorlavio.modularapp.fragment.home.children.person.guess.GuessTabFragment;
import com.lorlavio.modularapp.fragment.home.children.person.invite_register.InviteRegisterFragment;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.QuestionsAndAnswersPanelFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_team.TeamFragment;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.DistributionhomeFrameWorkFragment;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.GradedescriptionFragment;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.PromotionFragment;
import com.lorlavio.modularapp.fragment.home.children.person.seen.SeenFragment;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.StoreGoodsTabFragment;
import com.lorlavio.modularapp.fragment.home.children.person.user_qcode.UserQCodeFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;
import com.lorlavio.modularapp.live.widget.JssSuperTextView;
import com.lorlavio.modularapp.live.widget.MembershipSucceedPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.MediaLoader;

import ikidou.reflect.TypeBuilder;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several listener interfaces so that the SigningService, SpecialService and user
 * presenter fields can report results to onResult and onError. The tag string passed with each
 * result tells which request it answers.
 */
public class PersonContentFragment extends JssBaseDataBindingFragment<FragmentMineContentBinding>
        implements SigningResultListener, View.OnClickListener, SpecialResultListener, PayResultListener, UserResultListenerView, HomePageChildInterfaces {

    /**
     * Read from JssUserManager in intSpColumn. A null value means no column data is loaded, and
     * the interaction-count requests check for null before they run.
     */
    private ColumnBean columnBean;//专栏对象
    /**
     * Shown only while the user's dRole is zero or more. The rating is set from dRole in both
     * initView and presentUserInfo.
     */
    private MaterialRatingBar bar_course_rating;//用户等级星星
    /**
     * Results of its calls come back with tags such as GET_EXPIRE_TIME and Membershipsuccessfully,
     * because onCreate registers this fragment as its listener.
     */
    private final SigningService mSigningApi = new SigningService();
    /**
     * Holds the token read when the fragment is constructed. presentUserInfo and the
     * USER_INFO_UPDATE callbacks replace it with JssUserManager's current token, and click
     * handlers and requests read the user id from it.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    /**
     * Holds the prompt dialog opened from the column entry. Its button handler dismisses the
     * dialog and sets this field back to null.
     */
    private CommonDialog commonDialog;
    private TextView goldenMoney_tv;//财富
    private TextView stockscore_tv;//华币
    private JssSuperTextView tv_person_invite;//积分商城
    private FrameLayout userlevel;//用户等级
    private TextView userleveltext;
    /**
     * Level badge picked by presentUserInfo. Because it is a field, it keeps the previous badge
     * when a later level name matches none of the markers.
     */
    Drawable drawable;
    private JssSuperTextView tv_person_invites;
    private LinearLayout quanyi;
    /**
     * Filled with the expiry text from the GET_EXPIRE_TIME reply. Its container quanyi is shown
     * only when that reply carries non-empty content.
     */
    private TextView tv_video_time;
    private ImageView jifentub;
    private SuperButton sb_video_follow;

    /**
     * Factory used by the home pager. It takes no arguments because all data is read from
     * JssUserManager.
     */
    public static JssBaseFragment newInstance() {
        return new PersonContentFragment();
    }
    @Override
    public CharSequence getPageTitle(Context context){
        if(context != null){
            return context.getString(R.string.home_child_title_mine);
        }else {
            return App.getAppContext().getString(R.string.home_child_title_mine);
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_mine_content;
    }

    /**
     * Serves the interaction-count request for the user's column. Its replies reach onResult or
     * onError under the tag "interactionCount".
     */
    private SpecialService service = new SpecialService();
    /**
     * Serves the user-info and follow-count requests, answered under the tags "getUserApp" and
     * "getFollowCount".
     */
    private UserServicePresentPresentImp userServicePresentImp = new UserServicePresentPresentImp();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service.setSpecialResultListener(this);
        mSigningApi.setSigningResultListener(this);
        userServicePresentImp.setUserResultListenerView(this);
        userServicePresentImp.getUserApp(userToken.getUserId());
        // Needed for onGetMessage to receive posts. The matching unregister happens in onDestroy.
        EventBus.getDefault().register(this);
        //Album 相册的初始化
        Album.initialize(
                AlbumConfig.newBuilder(getContext())
                        .setAlbumLoader(new MediaLoader())
                        .setCrop_file_dirs(com.lorlavio.lib_common.constant.Constant.TEMPLE_CROP_FILE_DIRS)
                        .setCompressFileDirs(Constant.TEMPLE_CROP_FILE_DIRS)
                        .build()
        );
        // The reply is handled under GET_EXPIRE_TIME, where it writes to tv_video_time and quanyi,
        // views that are bound in initView.
        mSigningApi.GET_EXPIRE_TIME(JssUserManager.getUserToken().getUserId());
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Hands this fragment to the data-binding layout, which sends the entry clicks to onClick.
        bindingView.setOnViewClick(this);
        bar_course_rating =rootView.findViewById(R.id.bar_course_rating);
        goldenMoney_tv = rootView.findViewById(R.id.goldenMoney_tv);
        stockscore_tv = rootView.findViewById(R.id.stockscore_tv);
        userlevel = rootView.findViewById(R.id.userlevel);
        tv_person_invite = rootView.findViewById(R.id.tv_person_invite);
        quanyi = rootView.findViewById(R.id.quanyi);
        tv_video_time = rootView.findViewById(R.id.tv_video_time);
        jifentub = rootView.findViewById(R.id.jifentub);
        sb_video_follow = rootView.findViewById(R.id.sb_video_follow);
        userleveltext = rootView.findViewById(R.id.userleveltext);
        SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
        // An allowUserLevel of 0 hides the level entry.
        if (userSetting.getAllowUserLevel()==0){
            userlevel.setVisibility(View.GONE);
        }
        // Hides the level entry whenever the app's version code is below 293, whatever the user
        // setting says. The version code is turned into a string and parsed back to an int.
        if (Integer.parseInt(Utils.getVersionCode(getContext()) +"")<293)userlevel.setVisibility(View.GONE);
        sb_video_follow.setOnClickListener(v -> start(RenewMoneyFragment.newInstance("")));
        userlevel.setOnClickListener(v -> start(GradedescriptionFragment.newInstance()));
        UserInfo u = JssUserManager.getUserToken();
        // Example: dRole 2 sets the rating to 2 and shows the bar, while dRole -1 hides it.
        if(u.getUser().getdRole() >= 0) {
            bar_course_rating.setRating(u.getUser().getdRole());
            bar_course_rating.setVisibility(View.VISIBLE);
        }else {
            bar_course_rating.setVisibility(View.GONE);
        }
        presentUserInfo();

        //用户信息更新
        JssCallbackManager.getInstance().addCallback(CallbackType.USER_INFO_UPDATE, (JssGlobCallback<Boolean>) aBoolean -> {
            if (aBoolean != null && aBoolean) {
                //更新用户信息
                userToken = JssUserManager.getUserToken();
                presentUserInfo();
            }
        });
        JssCallbacksManager.getInstance().addCallback(CallbackType.USER_INFO_UPDATE, (JssGlobCallback<Boolean>) aBoolean -> {
            if (aBoolean != null && aBoolean) {
                //更新用户信息
                userToken = JssUserManager.getUserToken();
                presentUserInfo();
            }
        });
        //专栏信息变更
        JssCallbackManager.getInstance().addCallback(CallbackType.INTERACTION_COUNT_CHANGE, o -> {
            if (columnBean != null) {
                service.interactionCount(userToken.getUserId(), columnBean.getSpcolumnId());
            }
        });
        // Draws the column entry from the stored ColumnBean before any count reply arrives.
        intSpColumn();
        // Each allow flag follows the same rule: 0 hides the entry and any other value shows it.
        if (userSetting.getAllowExmall()==0){
            bindingView.store.setVisibility(View.GONE);
        }else {
            bindingView.store.setVisibility(View.VISIBLE);
        }
        if (userSetting.getAllowQuiz()==0){
            bindingView.guess.setVisibility(View.GONE);
        }else {
            bindingView.guess.setVisibility(View.VISIBLE);
        }
        if (userSetting.getScoreMallShow()==0){
            tv_person_invite.setVisibility(View.GONE);
            jifentub.setVisibility(View.GONE);
        }else {
            tv_person_invite.setVisibility(View.VISIBLE);
            jifentub.setVisibility(View.VISIBLE);
        }
        if (userSetting.getAllowSimStock() == 0){
            bindingView.match.setVisibility(View.GONE);
        }else {
            bindingView.match.setVisibility(View.VISIBLE);
        }
        // Runs after the setting-based toggles, so it overrides them. When the stored "iscontrol"
        // string equals the current version code as text, the four entries are hidden. Example:
        // version code 300 with "300" stored hides them; "299" stored leaves them as the settings
        // set them.
        if (Preference.getAppString("iscontrol") != null && Preference.getAppString("iscontrol").equals(Utils.getVersionCode(getContext())+"") ){
            bindingView.guess.setVisibility(View.GONE);//猜一猜
            bindingView.store.setVisibility(View.GONE);//商城
            bindingView.match.setVisibility(View.GONE);//竞赛
            bindingView.icStock.setVisibility(View.GONE);//选股
        }
    }

    /**
     * Marks the column entry as selected when a ColumnBean exists. The right-hand text is replaced
     * with the status string only when that string is non-empty; otherwise the current text stays.
     */
    private void intSpColumn() {
        columnBean = JssUserManager.getColumnBean();
        bindingView.column.setSelected(columnBean != null);
        if (columnBean != null && !TextUtils.isEmpty(columnBean.getStatusString()))
            bindingView.column.setRightString(columnBean.getStatusString());
    }

    /**
     * Re-reads the stored token and redraws the whole profile from it: rating, account number,
     * avatar, balances, membership, nickname, level badge and the promotion entry. Callbacks,
     * EventBus messages and initView all call it.
     */
    private void presentUserInfo() {
        userToken = JssUserManager.getUserToken();
        UserInfoBean user = userToken.getUser();
        if(user.getdRole() >= 0) {
            bar_course_rating.setRating(user.getdRole());
            bar_course_rating.setVisibility(View.VISIBLE);
        }else {
            bar_course_rating.setVisibility(View.GONE);
        }
        // Formats the user account into the label template with MessageFormat.
        bindingView.userId.setText(MessageFormat.format("财乎号: {0}", user.getUserAcc()));//id号
        // Uses one more than dRole. Example: dRole 0 shows one star and dRole 3 shows four.
        bindingView.barCourseRating.setRating(user.getdRole() + 1);//初始1个星星
        // Loads the avatar with Glide as a circle. The default avatar is shown if loading fails.
        GlideApp.with(bindingView.userImg).load(user.getHeadUrl()).error(R.mipmap.nim_avatar_default).circleCrop().into(bindingView.userImg);
        String mcoinmoney = JssUserManager.getMyFinanceInfo().getConsumerMoneyStr2();//现金
        String cicon = JssUserManager.getMyFinanceInfo().getStockScoreStr();//华币
        String money = "";
        // A cash string of seven or more characters keeps its first seven and gets ".." appended.
        // Example: "12345.678" becomes "12345.6.." and "1234.56" becomes "1234.56..". Shorter
        // strings are shown unchanged.
        if (mcoinmoney.length()>=7){
            money=mcoinmoney.substring(0,7)+"..";
        }else {
            money=mcoinmoney;
        }
        goldenMoney_tv.setText(money);
        stockscore_tv.setText(cicon);
        // The membership entry's selected state follows whether the user has opened a membership.
        bindingView.openMyMemberShipStatus.setSelected(userToken.getUser().isOpenMember());
        bindingView.userName.setText(user.getNick());
        // Any exception in the level block, for example from a null level name, is logged, and the
        // method goes on with the membership and visibility steps.
        try {
            userleveltext.setText(user.getLevelName());
            // The first of the five marker characters found in the level name picks both the badge
            // drawable and the text colour. The order of the checks decides the result when a name
            // contains more than one marker.
            if (user.getLevelName().contains("大")){
                drawable = getResources().getDrawable(R.drawable.newic_ordinary);
                userleveltext.setTextColor(getContext().getResources().getColor(R.color.hese));
            }else if (user.getLevelName().contains("白")){
                drawable = getResources().getDrawable(R.drawable.newic_silver);
                userleveltext.setTextColor(getContext().getResources().getColor(R.color.baiying));
            }else if (user.getLevelName().contains("黄")){
                drawable = getResources().getDrawable(R.drawable.newic_gold);
                userleveltext.setTextColor(getContext().getResources().getColor(R.color.huangjin));
            }else if (user.getLevelName().contains("铂")){
                drawable = getResources().getDrawable(R.drawable.newic_platinum);
                userleveltext.setTextColor(getContext().getResources().getColor(R.color.bojin));
            }else if (user.getLevelName().contains("钻")){
                drawable = getResources().getDrawable(R.drawable.newic_diamonds);
                userleveltext.setTextColor(getContext().getResources().getColor(R.color.zhuanshi));
            }
            // setCompoundDrawables draws a drawable using its bounds, so the bounds are set to the
            // intrinsic minimum size first.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            bindingView.userlevelice.setCompoundDrawables(null,drawable,null,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        // For a member, the promotion entry is hidden unless isOpenMembers is also true. For a
        // non-member it is always hidden. This method never makes it visible again.
        if (userToken.getUser().isOpenMember()) {
            if (!userToken.getUser().isOpenMembers()) {
                bindingView.generalize.setVisibility(View.GONE);
            }
            // This local drawable shadows the level-badge field. It holds the member-card icon
            // drawn to the right of the nickname.
            Drawable drawable = ContextCompat.getDrawable(_mActivity, R.mipmap.ic_my_card_vip);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                bindingView.userName.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            bindingView.generalize.setVisibility(View.GONE);
            Drawable drawable = ContextCompat.getDrawable(_mActivity, R.mipmap.ic_my_vip_not_opened);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                bindingView.userName.setCompoundDrawables(null, null, drawable, null);
            }
        }
        // Repeats the version-control check from initView so that each profile redraw hides the
        // same four entries again.
        if (Preference.getAppString("iscontrol") != null && Preference.getAppString("iscontrol").equals("" + Utils.getVersionCode(getContext())) ){
            bindingView.guess.setVisibility(View.GONE);//猜一猜
            bindingView.store.setVisibility(View.GONE);//商城
            bindingView.match.setVisibility(View.GONE);//竞赛
            bindingView.icStock.setVisibility(View.GONE);//选股
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.topPanel:
            case R.id.userImg:
            case R.id.userName:
            case R.id.tv_person_home:
            // All five profile views open the user's own home page activity with the current user
            // id.
            case R.id.userId:{
                //进入自己主页
                MyImHomePageActivity.start(_mActivity, userToken.getUserId());
                break;
            }
            case R.id.tv_person_invite:{
                //积分商城
                start(NewIntegralHomeFragment.newInstance());
                break;
            }
            case R.id.tv_person_earnings:{
                start(NewCHBIncomeFragment.newInstance());
                break;
            }
            /**
             * 开通会员
             */
            case R.id.open_my_member_ship_status: {
                //开通会员
                start(MembershipFragment.newInstance());
                break;
            }
            /**
             * 我看过的课程
             */
            case R.id.haveWatch:{
                start(SeenFragment.newInstance());
                break;
            }
            /**
             * 开启我的专栏
             */
            case R.id.column:{
                // The checks run in order: not opened goes to the open flow and returns;
                // authorised opens the column only if it is normal, otherwise it shows a toast;
                // under review and not allowed each show a one-button prompt. A state matching
                // none of these does nothing.
                if (columnBean.isNotOpen()) {//未开通
                    start(OpenMyColumnFrameWorkFragment.newInstance());
                    return;
                }
                if (columnBean.isMySpColumnAuth()) {//已开通 查看专栏
                    if (columnBean.isColumnNormal()) {
                        start(MyColumnFragment.newInstance());
                    } else {
                        ToastHelper.showToast(_mActivity, "专栏被禁用");
                    }
                } else if (columnBean.isUnderAuth()) {//资料已提交
                    // The dialog is kept in commonDialog so that the button's click handler can
                    // dismiss it and clear the field.
                    commonDialog = new CommonDialog.Builder(_mActivity, R.layout.prompt_dialog_3)
                            .addViewMessage(R.id.positive_btn, "确定")
                            .addViewMessage(R.id.prompt_msg, "专栏资料审核中")
                            .addViewOnclick(R.id.positive_btn, view -> {
                                if (commonDialog != null) {
                                    commonDialog.dismiss();
                                    commonDialog = null;
                                }
                            }).build();
                    commonDialog.show();
                } else if (columnBean.isCanNotOpen()) {//不能开通专栏
                    commonDialog = new CommonDialog.Builder(_mActivity, R.layout.prompt_dialog_3)
                            .addViewMessage(R.id.positive_btn, "确定")
                            .addViewMessage(R.id.prompt_msg, "当前用户不能开通专栏").addViewOnclick(R.id.positive_btn, view -> {
                                if (commonDialog != null) {
                                    commonDialog.dismiss();
                                    commonDialog = null;
                                }
                            }).build();
                    commonDialog.show();
                }
                break;
            }
            /**
             * 客服
             */
            case R.id.feedback:{
                start(DedicatedCustomerFragment.newInstance());
                break;
            }

            /**
             * 设置
             */
            case R.id.setting: {
                start(SettingFragment.newInstance());
                break;
            }
            /**
             * 我要推广
             */
            case R.id.Make_money:{
                start(PromotionFragment.newInstance());
                break;
            }
            /**
             * 个人课程
             */
            case R.id.caiHuMoney_layout:{
                //课程
                start(CourseMenuFragment.newInstance());
                break;
            }
            /**
             * 问财
             */
            case R.id.Askshares:{
                // Opens an external web page inside the in-app protocol fragment.
                start(UserProtocolFragment.newInstance("http://www.iwencai.com"));

                break;
            }
            /**
             * 商城
             */
            case R.id.store:{
                // A userType of -1 blocks the store with a toast. Any other type opens it.
                if (JssUserManager.getUserToken().getUser().getUserType()==-1){
                    ToastHelper.showToast(getContext(),"该账号无权限");
                }else {
                    start(StoreGoodsTabFragment.newInstance());
                }
                break;
            }
            /**
             * 金石币
             */
            case R.id.goldenMoney_layout:{
                //金石币
                start(GoldenStoneMoneyFragment.newInstance());
                break;
            }
            /**
             * 财乎币
             */
            case R.id.stockscore_layout:{
                start(StockScoreFragment.newInstance());
                break;
            }
            /**
             * 我的推广
             */
            case R.id.generalize: {
                //全部团队
                start(TeamFragment.newInstance(JssUserManager.getUserToken().getUser().getdRole()));
                break;
            }
            /**
             * 关注的专栏
             */
            case R.id.myFollowLayout: {
                start(FocusColumnListFragmentV2.newInstance());
                break;
            }
            case R.id.zhengu:{
                // Hands the address to whichever app handles ACTION_VIEW, usually a browser,
                // instead of opening an in-app page.
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse("https://znzg.csc108.com/"));
                startActivity(it);
                break;
            }
            /**
             * 我的问答
             */
            case R.id.questions_and_answers:{
                // Opens the Q&A panel with the argument 1.
                start(QuestionsAndAnswersPanelFragment.newInstance(1));
                break;
            }
            /**
             * 我的收藏
             */
            case R.id.collection: {
                start(CollectionTabFragment.newInstance());
                break;
            }
            case R.id.video:{
                //下载课程
                start(DownloadCourseFragmentV2.newInstance());
                break;
            }
            case R.id.guess:{
                //我要猜一猜
                start(GuessTabFragment.newInstance());
                break;
            }
            case R.id.discount:{
                //优惠券
                start(DiscountFragment.newInstance());
                break;
            }
            case R.id.ic_stock:{
                //选股
                start(StockpickerFragment.newInstance());
                break;
            }
            case R.id.match:{
                //竞赛
                start(StockMarketFragment.newInstance(""));
                break;
            }
            case R.id.ic_home:{
                start(UserQCodeFragment.newInstance(userToken.getUser()));
                break;
            }
            case R.id.Invite_Code:{
                //邀请码
                start(UserInviteCodeFragment.newInstance());
                break;
            }
            case R.id.inviteRegister:{
                //邀请注册
                start(InviteRegisterFragment.newInstance());
                break;
            }

        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap){
        if(messageWrap == null){
            return;
        }
        if (messageWrap.message == CallbackType.USER_INFO_UPDATE || messageWrap.message == CallbackType.USER_INFO_VIP_UPDATE || messageWrap.message == CallbackType.GOLDEN_MONEY_CHANGE) {
            presentUserInfo();
        }
        if (messageWrap.message == CallbackType.COLUMN_INFO_UPDATE) {
            intSpColumn();
        }
    }
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        userServicePresentImp.getFollowCount(userToken.getUserId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResult(String tag, int code, String data) {

        if("interactionCount".equals(tag)){
            // Gson reads an untyped JSON number as a Double, so content is cast to Double and
            // truncated to an int. Example: 3.0 becomes 3.
            int count = ((Double) GsonUtils.fromJson(data, CommonBean.class).getContentObject()).intValue();
            // A positive count is shown in a yellow round badge on the column entry. Zero or less
            // clears the badge and falls back to the column status text, as in intSpColumn.
            if(count > 0) {
                AppCompatTextView textView = bindingView.column.getRightTextView();
                if (textView != null) {
                    textView.setBackgroundResource(R.drawable.circle_btn_yellow_size_16dp);
                }
                bindingView.column.setRightString(count+"");
            }else {
                bindingView.column.setRightString("");
                AppCompatTextView textView = bindingView.column.getRightTextView();
                if (textView != null) {
                    textView.setBackgroundResource(R.color.transparent);
                }
                bindingView.column.setSelected(columnBean != null);
                if (!TextUtils.isEmpty(columnBean.getStatusString())) {
                    bindingView.column.setRightString(columnBean.getStatusString());
                }
            }

        } else if ("openDistribution".equals(tag)) {
            ToastHelper.showToast(_mActivity, "开通推广成功");
            //更改状态
            userToken.getUser().setdStatus(1);
        }else if ("Membershipsuccessfully".equals(tag)) {

            //开通vip会员成功
            try {
                // Reads content.url from the reply and shows it in a shadowed popup. The popup's
                // manage action opens the distribution home page. Parse errors, including a
                // missing content object, are logged and ignored.
                JSONObject jsonObject = new JSONObject(data);
                JSONObject contentObject = jsonObject.optJSONObject("content");
                String urls = contentObject.optString("url");
                MembershipSucceedPopup liveAudiencePopup = new MembershipSucceedPopup(getContext(),urls);
                com.lxj.xpopup.core.BasePopupView popupView = new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(liveAudiencePopup);
                popupView.show();
                liveAudiencePopup.setAudienceListener(new MembershipSucceedPopup.OnLiveAudienceListener() {

                    @Override
                    public void onClickLiveManage() {
                        start(DistributionhomeFrameWorkFragment.newInstance());
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        else if ("getUserApp".equals(tag)) {
        //获取用户信息
                CommonBean<UserInfoBean> userInfoBeanCommonBean = GsonUtils.fromJson(data,
                        TypeBuilder.newInstance(CommonBean.class).beginSubType(UserInfoBean.class).endSubType().build());
            UserInfo userInfo = JssUserManager.getUserToken();
            UserInfoBean userInfoBean = userInfoBeanCommonBean.getContentObject();
            // Copies the fresh dStatus onto the current field token before the stored token is
            // replaced below.
            userToken.getUser().setdStatus(userInfoBean.getdStatus());

                //身份是否发生变化 如发生变化  更新打赏身份信息
                if (JssUserManager.getUserToken().getUser().getdRole() != userInfoBean.getdRole()) {
                    //更新用户的角色
                    UserInfo userInfos = JssUserManager.getUserToken();
                    Map<String, String> params= new HashMap<>();
                    params.put("userId", userInfos.getUserId());
                    params.put("dRole", userInfoBean.getdRole() + "");
                    params.put("type", "3");
                    mSigningApi.Membershipsuccessfully(params);
                }
                // Keeps the saved sign-in tag and password, swaps in the fresh user object and
                // saves the token, so later reads of JssUserManager see the server's user data.
                userInfo.setUserSignInTag(JssUserManager.getUserToken().getUserSignInTag());
                userInfo.setUserSignInPassWord(JssUserManager.getUserToken().getUserSignInPassWord());
                userInfo.setUser(userInfoBean);
                JssUserManager.saveUserToken(userInfo);


        }else if ("getFollowCount".equals(tag)){
            //获取用户关注
            try {
                // A null content object leaves both counters unchanged. getInt throws
                // JSONException when a key is missing, and that is caught and logged.
                JSONObject jsonObject = new JSONObject(data);
                JSONObject jsonObject2 = jsonObject.optJSONObject("content");
                if (jsonObject2!=null){
                    int courseFollowCount = jsonObject2.getInt("courseFollowCount");
                    int spcolumnFollowCount = jsonObject2.getInt("spcolumnFollowCount");
                    bindingView.caiHuMoneyTv.setText(String.valueOf(courseFollowCount));
                    bindingView.myFollowValue.setText(String.valueOf(spcolumnFollowCount));
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

        }else if ("GET_EXPIRE_TIME".equals(tag)){
            // optString returns an empty string when content is missing, which hides the expiry
            // row. Non-empty content is shown after the label and makes the row visible.
            try {
                JSONObject jsonObject = new JSONObject(data);
                String datas = jsonObject.optString("content");
                if (!CommonUtil.isEmpty(datas)) {
                    tv_video_time.setText("直播权益到期时间: " + datas);
                    quanyi.setVisibility(View.VISIBLE);
                } else {
                    quanyi.setVisibility(View.GONE);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onError(String tag, int code, String data) {
        if("interactionCount".equals(tag)){
            bindingView.column.setRightString("");
            AppCompatTextView textView = bindingView.column.getRightTextView();
            if (textView != null) {
                textView.setBackgroundResource(R.color.transparent);
            }
            if (!TextUtils.isEmpty(columnBean.getStatusString())) {
                bindingView.column.setRightString(columnBean.getStatusString());
            }
        }else if ("openDistribution".equals(tag)){
            ToastHelper.showToast(_mActivity,data);
        }else if ("getUserApp".equals(tag)) {
            ToastHelper.showToast(_mActivity, data);
        }else if ("getFollowCount".equals(tag)){
            ToastHelper.showToast(_mActivity, data);
        }

    }

    @Override
    public void onRefresh() {
        //获取用户信息
        userServicePresentImp.getUserApp(userToken.getUserId());
        //获取财富信息
        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
        //获取我的专栏信息
        JssAppBasicDataManageService.startActionGetDataForSpColumnBean(_mActivity);
        //获取设置
        JssAppBasicDataManageService.startActionGetDataSettingBean(_mActivity);
        //获取会员卡
        JssAppBasicDataManageService.startToGetVipCard(_mActivity);
        //获取用户关注
        userServicePresentImp.getFollowCount(userToken.getUserId());
        if (columnBean != null) {
            service.interactionCount(userToken.getUserId(), columnBean.getSpcolumnId());
        }
    }
}
