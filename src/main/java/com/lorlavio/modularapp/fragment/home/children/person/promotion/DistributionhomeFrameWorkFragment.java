/*
 * Shows the signed-in user's partner level and unlocked benefits, and links to the team, rules,
 * promotion and membership screens. onCreate reads the user's role into teamType, registers this
 * fragment as the signing service's listener and sends two requests. The service reports back
 * through onResult or onError, tagged with the request's method name. initView binds the views and
 * fills in the name and avatar from the stored user token. onResult then fills the progress, text
 * and rating from the level data and loads benefit images chosen by role.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.allen.library.SuperButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.signing.ISigningService;
import com.lorlavio.lib_common.common.signing.SigningResultListener;
import com.lorlavio.lib_common.common.signing.SigningService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.base.signing.EquityInfo;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_team.TeamFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DistributionhomeFrameWorkFragment extends JssBaseFragment implements View.OnClickListener, SigningResultListener {

    private SuperButton ic_home;
    private ISigningService signingService;

    /**
     * The Bundle stays empty, so the fragment takes no arguments.
     */
    public static DistributionhomeFrameWorkFragment newInstance() {
        Bundle args = new Bundle();
        DistributionhomeFrameWorkFragment fragment = new DistributionhomeFrameWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_distribution_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before the two requests below, so that their results reach onResult
        // and onError.
        signingService = new SigningService();
        signingService.setSigningResultListener(this);
        Map<String, String> signmap = new HashMap<>();
        UserInfo userToken = JssUserManager.getUserToken();
        // teamType holds the user's role here; onResult later shows teamType + 1 as the star
        // level, so role 1 displays as 2 stars.
        teamType = userToken.getUser().getdRole();
        signmap.put("userId", userToken.getUserId());
        signmap.put("dRole", String.valueOf(teamType));
        // The equity request sends the user id and the role as a string; level_information takes
        // no parameters.
        signingService.unlock_equity(signmap);
        signingService.level_information();
    }

    private List<EquityInfo.ColumnBean> columnListBeans;

    private TextView guize;
    private MaterialRatingBar bar_course_rating;
    private LinearLayout notavailable;
    private RelativeLayout huiyuan;
    private ImageView erxin;
    private ProgressBar progressBar1;
    private TextView wenan;
    private TextView yaoqinglayout;
    private SuperButton upgrade;
    private LinearLayout highest, gaodu;
    private ImageView yixin;
    private TextView userName;
    private ImageView userImg;
    private ImageButton open_my_member_ship_status;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Toolbar homeToolbar = view.findViewById(R.id.mToolbar);
        // The toolbar's back arrow pops this fragment off the stack.
        homeToolbar.setNavigationOnClickListener(v -> pop());
        guize = view.findViewById(R.id.guize);
        bar_course_rating = view.findViewById(R.id.bar_course_rating);
        notavailable = view.findViewById(R.id.notavailable);
        huiyuan = view.findViewById(R.id.huiyuan);
        erxin = view.findViewById(R.id.erxin);
        progressBar1 = view.findViewById(R.id.progressBar1);
        wenan = view.findViewById(R.id.wenan);
        yaoqinglayout = view.findViewById(R.id.yaoqinglayout);
        upgrade = view.findViewById(R.id.upgrade);
        highest = view.findViewById(R.id.highest);
        gaodu = view.findViewById(R.id.gaodu);
        yixin = view.findViewById(R.id.yixin);
        userName = view.findViewById(R.id.userName);
        ic_home = view.findViewById(R.id.ic_home);
        ic_home.setOnClickListener(this);
        upgrade.setOnClickListener(this);
        userImg = view.findViewById(R.id.userImg);
        open_my_member_ship_status = view.findViewById(R.id.open_my_member_ship_status);
        guize.setOnClickListener(this);
        yaoqinglayout.setOnClickListener(this);
        open_my_member_ship_status.setOnClickListener(this);
        // Name and avatar come from the locally stored token, not from the service; a failed
        // avatar load falls back to the default image, cropped to a circle.
        UserInfoBean user = JssUserManager.getUserToken().getUser();
        userName.setText(user.getNick());
        GlideApp.with(_mActivity).load(user.getHeadUrl()).error(R.mipmap.nim_avatar_default).circleCrop().into(userImg);
    }

    /**
     * Starts at 0 but is overwritten in onCreate and again whenever ic_home is clicked.
     */
    private int teamType = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_home://合伙人信息
                UserInfoBean infoBean = JssUserManager.getUserToken().getUser();
                // The role is read again at click time, so TeamFragment receives the role as it is
                // then.
                teamType = infoBean.getdRole();
                start(TeamFragment.newInstance(teamType));
                break;
            case R.id.guize:
                start(PartnerInterestsFragment.newInstance());
                break;
            case R.id.yaoqinglayout:
                start(PromotionFragment.newInstance());
                break;
            case R.id.open_my_member_ship_status:
                // The invite text and the membership-status button open the same
                // PromotionFragment.
                start(PromotionFragment.newInstance());
                break;
            case R.id.upgrade:
                start(MembershipFragment.newInstance(true));
                break;
        }
    }

    @Override
    public void onResult(String method, int code, String msg) {
        // The two method checks are separate ifs, and each callback runs only the branch matching
        // its method name.
        if (method.equals("level_information")) {
            try {
                // If "content" is missing, optJSONObject gives null and the following optInt
                // throws, so the catch skips the whole level update.
                JSONObject content = new JSONObject(msg).optJSONObject("content");
                int currentPersonNum = content.optInt("currentPersonNum");
                int needPersonNum = content.optInt("needPersonNum");
                int highestLevel = content.optInt("highestLevel");
                int levels = teamType + 1;
                // The remaining count is clamped at zero, e.g. need 10 and current 12 gives 0
                // rather than -2.
                int icountm = needPersonNum - currentPersonNum;
                if (icountm <= 0) {
                    icountm = 0;
                }
                // Percent toward the next level: current 3 of need 10 gives 0.3 × 100 = 30. With
                // need 0 the float division gives Infinity or NaN, which intValue turns into
                // Integer.MAX_VALUE or 0.
                int sx = Double.valueOf((float) currentPersonNum / (float) needPersonNum * 100.0F).intValue();
                progressBar1.setProgress(sx);
                // Role -1 hides the rating and shows the membership prompt; any other role shows
                // how many more partners are needed and the rating set to teamType + 1.
                if (teamType >= 0) {
                    wenan.setText("再有" + icountm + "个" + levels + "星合伙人即可升级");
                    bar_course_rating.setRating(levels);
                    bar_course_rating.setVisibility(View.VISIBLE);
                } else {
                    bar_course_rating.setVisibility(View.GONE);
                    wenan.setText("开通会员即可升级为1星合伙人");
                }
                //判断是否最高等级
                if (highestLevel == 1) {
                    // At the highest level the progress bar and the huiyuan block are hidden,
                    // whatever was set above.
                    progressBar1.setVisibility(View.GONE);
                    huiyuan.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (method.equals("unlock_equity")) {
            Gson gson = new GsonBuilder().create();
            // The content list must hold at least one entry, and two for roles 0 and 1, because
            // entries 0 and 1 are read by index with no size check and outside any try.
            EquityInfo equityInfo = gson.fromJson(msg, EquityInfo.class);
            columnListBeans = equityInfo.getContent();
            UserInfo userToken = JssUserManager.getUserToken();
            GlideApp.with(_mActivity).load(columnListBeans.get(0).getUrl()).error(R.mipmap.ic_default_article_cover).into(yixin);
            // This branch reads the role from the token again instead of using teamType. Roles
            // outside -1 to 2 load only the first image.
            if (userToken.getUser().getdRole() == -1) {//无状态
                progressBar1.setVisibility(View.GONE);
                notavailable.setVisibility(View.VISIBLE);
            } else if (userToken.getUser().getdRole() == 0) {//一星
                GlideApp.with(_mActivity).load(columnListBeans.get(1).getUrl()).error(R.mipmap.ic_default_article_cover).into(erxin);
                erxin.setVisibility(View.VISIBLE);
            } else if (userToken.getUser().getdRole() == 1) {//二星
                GlideApp.with(_mActivity).load(columnListBeans.get(1).getUrl()).error(R.mipmap.ic_default_article_cover).into(erxin);
                erxin.setVisibility(View.VISIBLE);
            } else if (userToken.getUser().getdRole() == 2) {//三星
                // Role 2 shows the highest-level layout and loads no second image.
                highest.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(String method, int code, String msg) {
        // Only unlock_equity failures are shown as a toast; a failed level_information request
        // leaves those views as the layout defines them.
        if (method.equals("unlock_equity")) {
            ToastHelper.showToast(getContext(), msg);
        }
    }
}
