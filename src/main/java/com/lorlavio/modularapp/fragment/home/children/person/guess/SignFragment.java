/*
 * Runs the daily sign-in page, which shows the user's balance, consecutive and total sign days, a
 * rules link, a sign button and an embedded sign list. Replies from LoginService come back through
 * onResult by tag. "getSign" fills the day counts, asks for a finance refresh and disables the
 * button if the last sign was recent. "getcheckin" confirms a sign and refreshes both the counts
 * and the child list. The listener and EventBus are registered in onCreate and released in
 * onDestroy, and in between a golden-money change event updates the balance text.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.allen.library.SuperButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.SignlistFragment;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MemberSignBean;
import com.lorlavio.modularapp.im.main.activity.NewWebViewActivity;
import com.lorlavio.modularapp.util.CommonUtil;

import ikidou.reflect.TypeBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignFragment extends JssBaseFragment implements LoginResultListener {
    /**
     * Read once when the fragment object is created, so every request from this instance uses that
     * user.
     */
    private UserInfo userInfo =JssUserManager.getUserToken();
    private MemberSignBean memberSignBean;
    private LoginService loginService = new LoginService();
    private TextView balance,accumulative,continuedays;
    /**
     * Created with the fragment and kept, because initView hosts it and the check-in reply calls
     * getsign on this same instance.
     */
    private SignlistFragment moneyListFragment = SignlistFragment.newInstance();
    private SuperButton paying;
    public static SignFragment newInstance() {
        Bundle bundle = new Bundle();
        SignFragment signFragment = new SignFragment();
        signFragment.setArguments(bundle);
        return signFragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_signin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginService.setLoginResultListener(this);
        // Paired with the unregister in onDestroy; onGetMessage only receives events while
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pairs with onCreate, so a sign or check-in reply after leaving no longer reaches this page.
        loginService.setLoginResultListener(null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.mToolbar);
        // The toolbar's navigation icon pops this fragment off the stack.
        toolbar.setNavigationOnClickListener(v -> pop());
        TextView guize = view.findViewById(R.id.guize);
        paying = view.findViewById(R.id.paying);
        balance = view.findViewById(R.id.balance);
        accumulative = view.findViewById(R.id.accumulative);
        continuedays = view.findViewById(R.id.continuedays);
        // The reply to this request fills the day counts and may disable the sign button.
        loginService.getSign(userInfo.getUserId());
        // The initial balance comes from cached finance info; onGetMessage rewrites it when the
        // money changes.
        balance.setText(JssUserManager.getMyFinanceInfo().getConsumerMoneyStr2()+"");
        guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that Utils.isFastDoubleClick(1000) flags as repeats are dropped, so one tap
                // opens one rules page.
                if (!Utils.isFastDoubleClick(1000)) {
                    Intent intent = new Intent(getContext(), NewWebViewActivity.class);
                    intent.putExtra("url", URLConfig.WEBSHARE_APP_URL+URLConfig.SIGN);
                    intent.putExtra("tv_tit", "签到规则");
                    startActivity(intent);
                }
            }
        });
        paying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the check-in with the user id and the user's org id; the button is
                // disabled only once the reply arrives in onResult.
                loginService.getcheckin(userInfo.getUserId(), userInfo.getUser().getOrgId());
            }
        });
        loadRootFragment(R.id.option,moneyListFragment);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap==null)
            return;
        if (messageWrap.message == CallbackType.GOLDEN_MONEY_CHANGE) {
            balance.setText(JssUserManager.getMyFinanceInfo().getConsumerMoneyStr2()+"");
        }
    }
    @Override
    public void onResult(String tag, int code, String data) {
        if ("getSign".equals(tag)) {
            // Deserializes into CommonBean<MemberSignBean> so getContentObject returns a
            // MemberSignBean for the casts below.
            CommonBean commonBean = GsonUtils.fromJson(data, TypeBuilder.newInstance(CommonBean.class).beginSubType(MemberSignBean.class).endSubType().build());
            memberSignBean = (MemberSignBean) commonBean.getContentObject();
            continuedays.setText(memberSignBean.getContinueDays()+"");
            accumulative.setText(memberSignBean.getTotalDays()+"");
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
            // Elapsed time since the last sign, truncated to whole minutes. 5,400,000 ms gives 90
            // minutes, below 1440, so the button is disabled; 86,399,999 ms gives 1439 and still
            // counts.
            Long   elapsedMillis = (System.currentTimeMillis() - ((MemberSignBean) commonBean.getContentObject()).getLastTime());
            Long elapsedMinutes = elapsedMillis / 1000 / 60 ;
            // already signed within the last 24 hours (in minutes)
            if (!CommonUtil.isEmpty(((MemberSignBean) commonBean.getContentObject()).getLastTime() + "")&&elapsedMinutes<1440) {
                paying.setText("已签到");
                paying.setTextColor(getResources().getColor(R.color.gray_F5F6F9));
                paying.setShapeSolidColor(getResources().getColor(R.color.gray_B5B9C4));
                paying.setEnabled(false);
                paying.setUseShape();
            }
        }
        // The check-in reply shows the service message, re-requests sign data for the counts,
        // reloads the child list and disables the button at once, without waiting for getSign.
        if ("getcheckin".equals(tag)) {
            ToastHelper.showToast(getContext(), data);
            loginService.getSign(userInfo.getUserId());
            moneyListFragment.getsign();
            paying.setText("已签到");
            paying.setTextColor(getResources().getColor(R.color.gray_F5F6F9));
            paying.setShapeSolidColor(getResources().getColor(R.color.gray_B5B9C4));
            paying.setEnabled(false);
            paying.setUseShape();
        }
    }

    @Override
    public void onError(String tag, int code, String data) {
        // Only check-in errors reach the user; a failed getSign leaves the counts untouched.
        if ("getcheckin".equals(tag)) {
            ToastHelper.showToast(getContext(), data);
        }
    }
}
