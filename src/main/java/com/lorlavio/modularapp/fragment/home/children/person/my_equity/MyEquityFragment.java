/*
 * Shows the signed-in user's rights page: a header with nickname, avatar, rank label and theme
 * background, plus text for the current and the next-tier benefits, chosen by the user's role
 * number. Data comes through two chained requests on the user service presenter. onCreate asks for
 * the user record. The getUserApp reply stores the returned dRole on the cached user, fills the
 * header, then asks for the benefit text for that role, and the getDefault reply fills the benefit
 * panel. Clicks go back, set up a share popup for the user's invite QR code, or open the team page
 * for the current role.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_equity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.allen.library.SuperButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssActivityInvoke;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.contract.UserResultListenerView;
import com.lorlavio.lib_common.common.contract.UserServicePresentPresentImp;
import com.lorlavio.lib_common.utils.StyleUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_team.TeamFragment;
import com.lorlavio.modularapp.fragment.home.children.person.user_qcode.KeepQCodeToAlbumDialog;
import com.lorlavio.modularapp.fragment.share.QcSharePopupWindowMessage;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

//我的权益
public class MyEquityFragment extends JssBaseFragment implements View.OnClickListener, UserResultListenerView {


    public static MyEquityFragment newInstance() {
        Bundle bundle = new Bundle();
        MyEquityFragment fragment = new MyEquityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private ImageView userImg, goback;

    private TextView userName, assistant;
    private com.allen.library.SuperButton icHome;
    private TextView tv_onlookers_pay, userRank;
    private View user_theme;

    /**
     * Written only when the home button is clicked; it holds the role passed to the team page.
     */
    private int teamType = 0;

    private AppCompatTextView mTvTeamPresentTitle;
    private AppCompatTextView mTvTeamPresentContent;
    private AppCompatTextView mTvTeamLaterTitle;
    private AppCompatTextView mTvTeamLaterContent;
    private ConstraintLayout mLayoutTeamLater;
    /**
     * Presenter for both user requests; their results come back to this fragment through onResult
     * and onError.
     */
    private UserServicePresentPresentImp userService = new UserServicePresentPresentImp();
    /**
     * Captured once when the fragment is constructed; onResult later overwrites its user's dRole,
     * and initDate and initTypeContent read the role from this same object.
     */
    private UserInfo userToken = JssUserManager.getUserToken();

    @Override
    protected Object setLayout() {
        return R.layout.team_interests;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册，使 onResult 可以回调
        userService.setUserResultListenerView(this);
        // Starts the request chain: the reply to this call is what triggers the getDefault request
        // in onResult.
        userService.getUserApp(userToken.getUserId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the presenter, undoing the registration made in onCreate.
        userService.setUserResultListenerView(null);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        // The views bound here are the ones initDate and initTypeContent write into later, so both
        // methods depend on initView having already run.
        userImg = rootView.findViewById(R.id.userImg);
        userName = rootView.findViewById(R.id.userName);
        goback = rootView.findViewById(R.id.goback);
        icHome = rootView.findViewById(R.id.ic_home);
        tv_onlookers_pay = rootView.findViewById(R.id.tv_onlookers_pay);
        userRank = rootView.findViewById(R.id.userRank);
        assistant = rootView.findViewById(R.id.assistant);
        tv_onlookers_pay.setOnClickListener(this);
        goback.setOnClickListener(this);
        icHome.setOnClickListener(this);
        user_theme = rootView.findViewById(R.id.user_theme);

        mLayoutTeamLater = rootView.findViewById(R.id.layout_team_later);
        mTvTeamPresentTitle = rootView.findViewById(R.id.tv_team_present_title);
        mTvTeamPresentContent = rootView.findViewById(R.id.tv_team_present_content);
        mTvTeamLaterTitle = rootView.findViewById(R.id.tv_team_later_title);
        mTvTeamLaterContent = rootView.findViewById(R.id.tv_team_later_content);

    }

    /**
     * Fills the header from the cached user and is called from onResult after dRole has been
     * refreshed. Roles -1 to 3 map to the labels ordinary user, promoter, distributor, partner and
     * co-founder. Any other value leaves the rank text as the layout set it. Only role 3 also sets
     * the assistant label. The avatar is loaded circle-cropped, with a default head image if
     * loading fails.
     */
    private void initDate() {
        //登陆用户昵称
        userName.setText(userToken.getUser().getNick());
        if (userToken.getUser().getdRole() == -1) {
            userRank.setText("当前等级:".concat("普通用户"));
        } else if (userToken.getUser().getdRole() == 0) {
            userRank.setText("当前等级:".concat("推广员"));
        } else if (userToken.getUser().getdRole() == 1) {
            userRank.setText("当前等级:".concat("经销商"));
        } else if (userToken.getUser().getdRole() == 2) {
            userRank.setText("当前等级:".concat("合伙人"));
        } else if (userToken.getUser().getdRole() == 3) {
            userRank.setText("当前等级:".concat("联合创始人"));
            assistant.setText("财乎助手   ");
        }

        //登陆用户头像
        GlideApp.with(_mActivity).load(userToken.getUser().getHeadUrl()).error(R.mipmap.ic_default_specia_head).circleCrop().into(userImg);
        userName.setText(userToken.getUser().getNick());
        // StyleUtil picks the background drawable from the user's second theme URL.
        user_theme.setBackgroundResource(StyleUtil.getStyleDrawble(userToken.getUser().getThemeUrl2()));


    }

    /**
     * Kept so that a repeated QR click dismisses the previous save-to-album dialog before showing
     * a new one.
     */
    private KeepQCodeToAlbumDialog keepQCodeToAlbumDialog;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Requires the host activity to implement JssActivityInvoke, otherwise the cast
            // throws.
            case R.id.goback:
                ((JssActivityInvoke) _mActivity).onBackToFirstFragment();
                break;
            case R.id.tv_onlookers_pay: {
                //分享名片
                IWXAPI wxApi = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID"); //初始化微信api
                // The share popup is built with a WeChat API instance created for this click.
                QcSharePopupWindowMessage sharePopupWindow = new QcSharePopupWindowMessage(_mActivity, wxApi);
                sharePopupWindow.setFlag("mingpian");
                // The QR target is the web app invite path with the user's short id appended as
                // the userId query parameter.
                sharePopupWindow.setRqimg_url(URLConfig.WEB_APP_URL + URLConfig.IMMEDIATELYINBITED + "?userId=" + JssUserManager.getUserToken().getUser().getShortId() + "");

                sharePopupWindow.setUrlShareSucceedCallback(new QcSharePopupWindowMessage.UrlShareSucceedCallback() {
                    @Override
                    public void succeed() {

                    }

                    @Override
                    public void clickQR() {
                        // Closes the share popup and any earlier dialog, then shows a fresh dialog
                        // in the child fragment manager, tagged with its class name.
                        sharePopupWindow.dismiss();
                        if (keepQCodeToAlbumDialog != null) {
                            keepQCodeToAlbumDialog.dismiss();
                            keepQCodeToAlbumDialog.dismiss();
                        }
                        keepQCodeToAlbumDialog = KeepQCodeToAlbumDialog.newInstance();
                        keepQCodeToAlbumDialog.show(getChildFragmentManager(), KeepQCodeToAlbumDialog.class.getSimpleName());

                    }
                });
            }

            break;
            case R.id.ic_home:
                // Reads the role from the user manager's token at click time rather than from the
                // cached userToken field.
                teamType = JssUserManager.getUserToken().getUser().getdRole();
                start(TeamFragment.newInstance(teamType));
                break;


        }
    }


    /**
     * 按用户等级显示当前可享收益与升级后可享收益
     **/
    private void initTypeContent(String presentContent, String laterContent) {

        // Role -1 has no benefit text, so only its rank label is rewritten. Roles 0 to 2 fill both
        // the current and the upgrade panels. Role 3 is the top tier, so its upgrade layout is
        // hidden. Any other value changes nothing.
        if (userToken.getUser().getdRole() == -1) {
            userRank.setText("当前等级:".concat("普通用户"));
        } else if (userToken.getUser().getdRole() == 0) {
            mTvTeamPresentContent.setText(presentContent);
            mTvTeamPresentTitle.setText("推广员可享收益");
            mTvTeamLaterTitle.setText("升级经销商可享收益");
            mTvTeamLaterContent.setText(laterContent);

        } else if (userToken.getUser().getdRole() == 1) {
            mTvTeamPresentContent.setText(presentContent);
            mTvTeamPresentTitle.setText("经销商可享收益");
            mTvTeamLaterTitle.setText("升级合伙人可享收益");
            mTvTeamLaterContent.setText(laterContent);
        } else if (userToken.getUser().getdRole() == 2) {
            mTvTeamPresentTitle.setText("合伙人可享收益");
            mTvTeamPresentContent.setText(presentContent);

            mTvTeamLaterTitle.setText("升级联合创始人后可享收益");
            mTvTeamLaterContent.setText(laterContent);
        } else if (userToken.getUser().getdRole() == 3) {
            mTvTeamPresentTitle.setText("联合创始人后可享收益");
            mTvTeamLaterContent.setText(laterContent);

            mTvTeamPresentContent.setText(presentContent);
            mLayoutTeamLater.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResult(String type, int code, String data) {
        // For the getUserApp reply, content.dRole is stored on the cached user before initDate
        // reads it, then reused as the role for the getDefault request; optInt yields 0 when the
        // key is absent.
        if ("getUserApp".equals(type)) {
            try {
                JSONObject specialJsonObject = new JSONObject(data);
                JSONObject contentObject = specialJsonObject.optJSONObject("content");
                userToken.getUser().setdRole(contentObject.optInt("dRole"));
                initDate();
                userService.getDefault(userToken.getUserId(), contentObject.optInt("dRole"));
            } catch (JSONException e) {
                // A body that is not valid JSON is only logged, so the header stays unfilled and
                // getDefault is never requested.
                e.printStackTrace();
            }
        } else if ("getDefault".equals(type)) {
            try {
                JSONObject teamFragmentJsonObject = new JSONObject(data);
                JSONObject defaultObject = teamFragmentJsonObject.optJSONObject("content");
                // optString gives an empty string for a missing key, which leaves the panel text
                // blank.
                String curRole = defaultObject.optString("curRole");
                String nextRole = defaultObject.optString("nextRole");


                // For example, a curRole of "a,b" is shown as two lines, a then b.
                initTypeContent(curRole.replace(",", "\n"),  //这里的replace是将','替换成'\n'
                        nextRole.replace(",", "\n"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String type, int code, String data) {
        // Only failures of the user request are shown, as a toast with the returned text;
        // getDefault failures produce no message.
        if ("getUserApp".equals(type)) {

            ToastHelper.showToast(_mActivity, data);
        }
    }
}
