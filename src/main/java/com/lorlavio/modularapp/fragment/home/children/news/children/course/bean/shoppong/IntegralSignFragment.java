/*
 * Runs the sign-in and daily-task screen. onCreate registers this fragment as the listener of
 * LoginService and IntegralService and asks for task status, and initView wires the buttons, asks
 * whether the user has signed in, and embeds the sign list. onResult dispatches by method name:
 * getSign disables the sign button if the last sign-in was today, and tskfinish marks finished
 * tasks. getcheckin marks the sign-in and, one second later on a background thread, asks for the
 * total score. ALL_SCORE shows the score, stores it and posts an INTEGRAL_CHANGE event. onError
 * handles only check-in failures, which it shows as a toast.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.allen.library.SuperButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.base.JssSupportFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.common.integralshopping.IntegralResultListener;
import com.lorlavio.lib_common.common.integralshopping.IntegralService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.NewHomeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MemberSignBean;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.PromotionFragment;
import com.lorlavio.modularapp.util.CommonUtil;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class IntegralSignFragment extends JssBaseFragment implements IntegralResultListener, LoginResultListener {
    public static final String TAG = IntegralSignFragment.class.getSimpleName();

    public static IntegralSignFragment newInstance() {
        Bundle args = new Bundle();
        IntegralSignFragment fragment = new IntegralSignFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_integralsignin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before tskfinish is sent so the reply reaches onResult.
        loginService.setLoginResultListener(this);
        UserInfo userInfo = JssUserManager.getUserToken();
        // The reply is handled in the tskfinish branch of onResult, which updates the task buttons
        // created in initView.
        loginService.tskfinish(userInfo.getUserId());
        // This listener receives the ALL_SCORE reply requested after a check-in.
        integralService.setIntegralResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        integralService.setIntegralResultListener(null);
        loginService.setLoginResultListener(null);
    }

    /**
     * All bound in initView; the task branch of onResult changes their colours, text and enabled
     * state.
     */
    private SuperButton paying, livebt, articlebt, Promotionbt, vipbt, paycoursebt, coursebt;
    private TextView totalmoneys,scoreText;
    //当前用户信息
    private UserInfo userInfo = JssUserManager.getUserToken();
    //登录服务
    private LoginService loginService = new LoginService();
    /**
     * Created along with this fragment, loaded into the option container in initView, and told to
     * reload after a successful check-in.
     */
    private SignlistFragment moneyListFragment = SignlistFragment.newInstance();
    private IntegralService integralService = new IntegralService();

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        Toolbar toolbar = rootView.findViewById(R.id.mToolbar);
        toolbar.setNavigationOnClickListener(v -> pop());
        paying = rootView.findViewById(R.id.paying);
        livebt = rootView.findViewById(R.id.livebt);
        articlebt = rootView.findViewById(R.id.articlebt);
        totalmoneys = rootView.findViewById(R.id.totalmoneys);
        coursebt = rootView.findViewById(R.id.coursebt);
        Promotionbt = rootView.findViewById(R.id.Promotionbt);
        scoreText = rootView.findViewById(R.id.zhe);
        vipbt = rootView.findViewById(R.id.vipbt);
        paycoursebt = rootView.findViewById(R.id.paycoursebt);
        // Shows the score cached under the key getScore right away, until an ALL_SCORE reply
        // replaces it.
        String  getScore = Preference.getAppString("getScore");
        scoreText.setText(""+getScore);

        scoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous fragment is cast to JssSupportFragment so it can find
                // NewHomeFragment, show its recommend page, and pop back to it while keeping
                // NewHomeFragment on the stack.
                JssSupportFragment mainCourseFragment = (JssSupportFragment) (Fragment) getPreFragment();
                NewHomeFragment courseFragment = mainCourseFragment.findFragment(NewHomeFragment.class);
                if (courseFragment != null) {
                    courseFragment.onShowRecommend();
                }
                mainCourseFragment.popTo(NewHomeFragment.class, false);

            }
        });

        // Same route as tapping the score text.
        paycoursebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JssSupportFragment mainCourseFragment = (JssSupportFragment) (Fragment) getPreFragment();
                NewHomeFragment courseFragment = mainCourseFragment.findFragment(NewHomeFragment.class);
                if (courseFragment != null) {
                    courseFragment.onShowRecommend();
                }
                mainCourseFragment.popTo(NewHomeFragment.class, false);

            }
        });

        // Same route as tapping the score text.
        coursebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JssSupportFragment mainCourseFragment = (JssSupportFragment) (Fragment) getPreFragment();
                NewHomeFragment courseFragment = mainCourseFragment.findFragment(NewHomeFragment.class);
                if (courseFragment != null) {
                    courseFragment.onShowRecommend();
                }
                mainCourseFragment.popTo(NewHomeFragment.class, false);

            }
        });

        // Same route as tapping the score text.
        articlebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JssSupportFragment mainCourseFragment = (JssSupportFragment) (Fragment) getPreFragment();
                NewHomeFragment courseFragment = mainCourseFragment.findFragment(NewHomeFragment.class);
                if (courseFragment != null) {
                    courseFragment.onShowRecommend();
                }
                mainCourseFragment.popTo(NewHomeFragment.class, false);

            }
        });

        livebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JssSupportFragment mainCourseFragment = (JssSupportFragment) (Fragment) getPreFragment();
                NewHomeFragment courseFragment = mainCourseFragment.findFragment(NewHomeFragment.class);
                if (courseFragment != null) {
                    // Unlike the other task buttons, the live button passes 1 to onShowRecommend.
                    courseFragment.onShowRecommend(1);
                }
                mainCourseFragment.popTo(NewHomeFragment.class, false);

            }
        });
        //会员
        vipbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(MembershipFragment.newInstance());
            }
        });

        Promotionbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(PromotionFragment.newInstance());
            }
        });
        //判断用户是否签到
        loginService.getSign(userInfo.getUserId());

        //签到
        paying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends both the userId and the orgId of the nested user; the reply is handled in
                // the getcheckin branch of onResult, or in onError.
                loginService.getcheckin(userInfo.getUserId(), userInfo.getUser().getOrgId());
            }
        });
        // Embeds the sign list into the option container.
        loadRootFragment(R.id.option, moneyListFragment);//签到
    }

    @Override
    public void onResult(String method, int code, String msg) {
        if ("getSign".equals(method)) {
            // TypeBuilder builds the generic type CommonBean<MemberSignBean> so Gson can read the
            // nested content object.
            Type token = TypeBuilder.newInstance(CommonBean.class).beginSubType(MemberSignBean.class).endSubType().build();
            CommonBean<MemberSignBean> memberSignBean = (CommonBean<MemberSignBean>) GsonUtils.fromJson(msg, token);
            //刷新积分
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
            // The string form is used only for the emptiness check; the Long itself is used for
            // the date comparison.
            String lastTime = memberSignBean.getContentObject().getLastTime() + "";
            if (!CommonUtil.isEmpty(lastTime)) {
                long today = System.currentTimeMillis();
                Long check = memberSignBean.getContentObject().getLastTime();
                // The button is disabled when the last sign-in falls on today's calendar date.
                Calendar last = Calendar.getInstance();
                last.setTimeInMillis(check);
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(today);
                // Both calendars use the device's default time zone. For example, a sign-in at
                // 23:50 yesterday and a check at 00:10 today differ in DAY_OF_YEAR, so the button
                // stays enabled.
                if (now.get(Calendar.YEAR) == last.get(Calendar.YEAR)
                        && now.get(Calendar.DAY_OF_YEAR) == last.get(Calendar.DAY_OF_YEAR)) {
                    paying.setText("已签到");
                    paying.setTextColor(getResources().getColor(R.color.white));
                    paying.setShapeSolidColor(getResources().getColor(R.color.brown_EBE3D8));
                    paying.setEnabled(false);
                    paying.setUseShape();
                }
            }
        }
        if ("tskfinish".equals(method)) {

            try {
                JSONObject jsonObject = new JSONObject(msg);
                // The task flags are read from the content object. optString returns an empty
                // string for a missing key, so a missing task counts as not done.
                JSONObject object = jsonObject.optJSONObject("content");
                //分享参与话题
                String taskShareCs = object.optString("taskShareCs");
                //评论文章
                String taskComment = object.optString("taskComment");
                //签到
                String taskSign = object.optString("taskSign");
                //直播
                String taskViewLive = object.optString("taskViewLive");
                //即将过期金币
                String lastValidate = object.optString("lastValidate");

                // Shows the amount from lastValidate followed by an expiry suffix.
                totalmoneys.setText(lastValidate + "到期");
                // A flag of "1" means the task is done: the button turns grey, is disabled, and
                // shows its reward. Any other value keeps it enabled with a brown outline.
                if (!CommonUtil.isEmpty(taskViewLive) && taskViewLive.equals("1")) {
                    livebt.setShapeStrokeColor(getContext().getResources().getColor(R.color.gray_82889C));
                    livebt.setTextColor(getContext().getResources().getColor(R.color.gray_82889C));
                    livebt.setEnabled(false);
                    livebt.setText("已完成+10");
                } else {
                    livebt.setShapeStrokeColor(getContext().getResources().getColor(R.color.brown_DDB888));
                    livebt.setEnabled(true);
                }
                if (!CommonUtil.isEmpty(taskComment) && taskComment.equals("1")) {
                    articlebt.setShapeStrokeColor(getContext().getResources().getColor(R.color.gray_82889C));
                    articlebt.setTextColor(getContext().getResources().getColor(R.color.gray_82889C));
                    articlebt.setEnabled(false);
                    articlebt.setText("已完成+5");
                } else {
                    articlebt.setShapeStrokeColor(getContext().getResources().getColor(R.color.brown_DDB888));
                    articlebt.setEnabled(true);
                }
                // The shared-topic flag drives the course button.
                if (!CommonUtil.isEmpty(taskShareCs) && taskShareCs.equals("1")) {
                    coursebt.setShapeStrokeColor(getContext().getResources().getColor(R.color.gray_82889C));
                    coursebt.setTextColor(getContext().getResources().getColor(R.color.gray_82889C));
                    coursebt.setEnabled(false);
                    coursebt.setText("已完成+5");
                } else {
                    coursebt.setShapeStrokeColor(getContext().getResources().getColor(R.color.brown_DDB888));
                    coursebt.setEnabled(true);
                }
                // Applies the shape colours set above; without this call, the stroke changes are
                // not applied.
                livebt.setUseShape();
                articlebt.setUseShape();
                coursebt.setUseShape();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // On a successful check-in, the sign state is queried again, the embedded list is
        // reloaded, and the button is disabled right away without waiting for the getSign reply.
        if ("getcheckin".equals(method)) {
            ToastHelper.showToast(getContext(), "签到成功");
            loginService.getSign(userInfo.getUserId());
            moneyListFragment.getsign();
            paying.setText("已签到");
            paying.setTextColor(getResources().getColor(R.color.gray_F5F6F9));
            paying.setShapeSolidColor(getResources().getColor(R.color.brown_EBE3D8));
            paying.setEnabled(false);
            paying.setUseShape();

            // A plain background thread waits one second and then requests the total score, which
            // comes back in the ALL_SCORE branch.
            new Thread(new Runnable(){
                @Override
                public void run(){
                    //要执行的操作
                    try {
                        Thread.sleep(1000);//1秒
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", JssUserManager.getUserToken().getUserId());
                        integralService.ALL_SCORE(map);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
        if ("ALL_SCORE".equals(method)){
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // optInt gives 0 when content is missing or is not a number, so the score then
                // shows 0.
                int content = jsonObject.optInt("content");
                scoreText.setText(""+content);
                // Stores the new score under the getScore key through JssUserManager.
                JssUserManager.savevideourl("getScore",""+content);
                // Tells EventBus subscribers that the score has changed.
                EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.INTEGRAL_CHANGE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String method, int code, String msg) {
        // Only check-in failures are shown, as a toast; errors from getSign, tskfinish and
        // ALL_SCORE are ignored.
        if ("getcheckin".equals(method)) {
            ToastHelper.showToast(getContext(), msg);
        }
    }
}
