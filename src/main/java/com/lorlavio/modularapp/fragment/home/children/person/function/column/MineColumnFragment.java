/*
 * Shows the signed-in user's own column: head image, name, identity, verification badges and
 * statuses, fans, income and money, plus links to editing, verification, sign-up, answer and
 * notification pages. Column data comes from the parent (ColumnDataClassListener) at creation, and
 * from JssUserManager on later EventBus updates. refresh() asks background services to reload
 * column and finance data, and asks ResponseService for the unanswered-question count. That count
 * reaches onResult only while the fragment is visible, because the listener is attached in
 * onSupportVisible and detached in onSupportInvisible. A separate unread badge on info_notify is
 * built from CustomNotificationCache, a NIM custom-notification observer and change events.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.allen.library.SuperTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.notificaton.NotificationImpel;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.function.ColummHomePageListener;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor.ColumnMyInfoDetailEditorFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.MyAnswerFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_sign_up_info.MySignUpInfoFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column.OpenMyColumnFrameWorkFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.updata_my_column.MyColumnFragmentJobTitle;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.updata_my_column.MyColumnFragmentOccupation;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.updata_my_column.MyJobAuthFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.updata_my_column.MyJobPositionAuthFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.updata_my_column.MyTruthNameAuthFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.MyIncomeFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.activity.CustomNotificationActivity;
import com.lorlavio.modularapp.im.main.helper.CustomNotificationCache;
import com.lorlavio.modularapp.view.VerifyIconLayout;

import ikidou.reflect.TypeBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专栏主页我的tab
 */
public class MineColumnFragment extends JssBaseFragment implements View.OnClickListener, ColummHomePageListener,
    ResponseResultListener, PayResultListener {

    /**
     * Starts as the JssUserManager copy. onCreate replaces it with the parent's bean when a parent
     * exists, and COLUMN_INFO_UPDATE and GOLDEN_MONEY_CHANGE events reload it from JssUserManager.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();

    private ImageView sp_column_img;

    private TextView sp_column_name;
    private TextView status_tv;
    private SuperTextView mine_home;
    private SuperTextView editor_data;
    private SuperTextView ftv_real_name;
    private SuperTextView status_job_position_auth;
    private SuperTextView status_job_auth;
    private SuperTextView my_answer;
    private SuperTextView sign_up_info;
    private SuperTextView info_notify;

    private TextView myFansTv;
    private TextView myIncomeTv;
    private TextView myMoneyTv;

    private VerifyIconLayout mVerifyIconLayout;

    /**
     * Captured when the fragment is constructed; refresh() uses its user id when querying the
     * unanswered count.
     */
    private UserInfo userToken = JssUserManager.getUserToken();

    public static JssBaseFragment newInstance() {
        return new MineColumnFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_column_mine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the subscriber is onGetMessage.
        EventBus.getDefault().register(this);

        // The parent must implement ColumnDataClassListener or this cast throws. A fragment with
        // no parent keeps the JssUserManager bean.
        ColumnDataClassListener parentFragment = (ColumnDataClassListener)getParentFragment();

        if (parentFragment != null) {
            columnBean = parentFragment.getDataClass();
        }

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // viewIds is an instance field, so it is filled at construction, before initView runs.
        for (int i = 0; i < viewIds.length; i++) {
            rootView.findViewById(viewIds[i]).setOnClickListener(this);
        }

        mVerifyIconLayout = rootView.findViewById(R.id.mimVerifyIconLayout);
        my_answer = rootView.findViewById(R.id.my_answer);
        myIncomeTv = rootView.findViewById(R.id.myIncomeTv);
        myMoneyTv = rootView.findViewById(R.id.myMoneyTv);
        myFansTv = rootView.findViewById(R.id.myFansTv);
        sp_column_img = rootView.findViewById(R.id.sp_column_img);
        sp_column_name = rootView.findViewById(R.id.sp_column_name);
        status_tv = rootView.findViewById(R.id.status_tv);
        mine_home = rootView.findViewById(R.id.mine_home);
        editor_data = rootView.findViewById(R.id.editor_data);
        ftv_real_name = rootView.findViewById(R.id.ftv_real_name);
        sign_up_info = rootView.findViewById(R.id.sign_up_info);
        status_job_position_auth = rootView.findViewById(R.id.status_job_position_auth);
        status_job_auth = rootView.findViewById(R.id.status_job_auth);
        info_notify = rootView.findViewById(R.id.info_notify);
        my_answer.setOnClickListener(this);
        mine_home.setOnClickListener(this);
        editor_data.setOnClickListener(this);
        ftv_real_name.setOnClickListener(this);
        sign_up_info.setOnClickListener(this);
        status_job_position_auth.setOnClickListener(this);
        status_job_auth.setOnClickListener(this);

        info_notify.setOnClickListener(this);

        // Needs every view bound above it, because it writes into them without null checks, except
        // sp_column_img.
        presentColumnBean();

        // Seeds the local list from the cache and shows the badge straight away. With an empty
        // cache the badge is left as laid out until a notification or change event arrives.
        List<CustomNotification> items = CustomNotificationCache.getInstance().getCustomNotification();
        if (!items.isEmpty()) {
            this.items.addAll(items);
            filterNotificationCount();
            refreshNotificationCount();
        }

        // Unregistered with false in onDestroy, so the NIM observer lives from view creation to
        // fragment destruction.
        registerCustomNotificationObserver(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap == null) {
            return;
        }

        // Column and money changes reload the bean from JssUserManager, not from the parent, then
        // redraw every field.
        if (messageWrap.message == CallbackType.COLUMN_INFO_UPDATE || messageWrap.message == CallbackType.GOLDEN_MONEY_CHANGE) {
            columnBean = JssUserManager.getColumnBean();
            presentColumnBean();
        }

        if (messageWrap != null && messageWrap.message == CallbackType.CUSTOM_NOTIFICATION_CHANG) {
            filterNotificationCount();
            refreshNotificationCount();
        }

    }

    // 过滤消息数据体，并求的未读消息数量
    private void filterNotificationCount() {
        // Counts unread messages in the cache, not in this.items. If this.items is empty, every
        // cached message counts. Otherwise each cached content is parsed as NotificationImpel, and
        // only unread ones count; e.g. 3 cached with 2 unread gives 2.
        List<CustomNotification> items = CustomNotificationCache.getInstance().getCustomNotification();
        notificationCount = 0;// 置零
        if (this.items.isEmpty()) {
            notificationCount = items.size();
        } else {
            // The anonymous subclass keeps the generic NotificationImpel<String> type so fastjson
            // can parse into it.
            TypeReference<NotificationImpel<String>> type = new TypeReference<NotificationImpel<String>>() {};
            for (int i = 0; i < items.size(); i++) {
                CustomNotification item = items.get(i);
                NotificationImpel parseObject = JSON.parseObject(item.getContent(), type); // 获取消息体

                if (!parseObject.isRead()) {
                    notificationCount += 1;
                }
            }
        }
    }

    private void presentColumnBean() {

        // Loads the column head with a placeholder and circular crop. The null check below guards
        // only the click listener, not this load.
        GlideApp.with(sp_column_img).load(columnBean.getHeadUrl())
            .placeholder(R.drawable.ic_black_list).circleCrop().into(sp_column_img);

        if (sp_column_img != null) {
            // Tapping the head opens the same home page as the mine_home row.
            sp_column_img.setOnClickListener(v -> start(MySpColumnHomePageFragment.newInstance(null)));
        }
        sp_column_name.setText(columnBean.getSpcolumnName());
        status_tv.setText(columnBean.showIdentify());

        // 认证start
        // 职业认证
        if (columnBean.getProfessionalStatus() == 1 && columnBean.getCopyProfessionalStatus() == 1) {
            // A badge shows only when both the status and its copy status equal 1; e.g. status 1
            // with copy status 0 hides it. The two checks below follow the same rule.
            mVerifyIconLayout.toggleProfessionView(true);
        } else {
            mVerifyIconLayout.toggleProfessionView(false);
        }
        // 职称认证
        if (columnBean.getQualificationStatus() == 1 && columnBean.getCopyQualificationStatus() == 1) {
            mVerifyIconLayout.toggleJobTitleView(true);
        } else {
            mVerifyIconLayout.toggleJobTitleView(false);
        }
        // 真实姓名
        if (columnBean.getIdCardStatus() == 1 && columnBean.getCopyIdCardStatus() == 1) {
            mVerifyIconLayout.toggleRealNameView(true);
        } else {
            mVerifyIconLayout.toggleRealNameView(false);
        }
        // 认证end

        ftv_real_name.setRightString(columnBean.getIdCardStatusStatusString());
        // The right-hand text of each verification row comes from the bean's status strings.
        status_job_position_auth.setRightString(columnBean.getQualificationStatusString());
        status_job_auth.setRightString(columnBean.getProfessionalStatusString());

        // MessageFormat formats the number with locale grouping, e.g. 1234 shows as "1,234" in an
        // English locale.
        myFansTv.setText(MessageFormat.format("{0}", columnBean.getFollowCount()));
        // Initial income from the cached finance info; a "queryFinanceInColumn" result in onResult
        // overwrites it.
        myIncomeTv.setText(JssUserManager.getFinanceInfoInColumn().getfinancialMoneyRmbStrUite());
        myMoneyTv.setText(columnBean.getRichVal(_mActivity));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // On each time the tab becomes visible, the parent's right-side item is hidden.
        ColumnDataClassListener parentFragment = (ColumnDataClassListener)getParentFragment();

        if (parentFragment != null) {
            parentFragment.setRightHide();
        }

        // Responses are routed to onResult only while this tab is visible; onSupportInvisible sets
        // the listener back to null.
        responseService.setLoginResultListener(this);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        responseService.setLoginResultListener(null);
    }

    /**
     * Stat layouts wired to onClick in initView.
     */
    private int[] viewIds = {R.id.myIncomeLayout, R.id.myMoneyLayout, R.id.myFansLayout};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_up_info:// 我的报名信息
                start(MySignUpInfoFragment.newInstance());
                break;
            case R.id.status_job_position_auth:// 认证详情

                // Each verification row follows the same order: under review shows a message and
                // stops; no material uploaded opens the upload flow; otherwise the detail page
                // opens for this column id.
                if (columnBean.isQualificationStatusUnderAuth()) {// 未审核
                    showMessage("待审核中，请耐心等待");
                    return;
                }

                if (columnBean.isQualificationStatusNotUpLoad()) {// 未上传资料
                    start(MyColumnFragmentOccupation.newInstance());
                } else {
                    start(MyJobPositionAuthFragment.newInstance(columnBean.getSpcolumnId()));
                }
                break;
            case R.id.status_job_auth:

                if (columnBean.isProfessionalStatusUnderAuth()) {// 未审核
                    showMessage("待审核中，请耐心等待");
                    return;
                }

                if (columnBean.isProfessionalStatusNotUpLoad()) {// 未上传资料
                    start(MyColumnFragmentJobTitle.newInstance());
                } else {
                    start(MyJobAuthFragment.newInstance(columnBean.getSpcolumnId()));
                }

                break;
            case R.id.ftv_real_name:

                if (columnBean.isIdCardUnderAuth()) {// 未审核
                    showMessage("待审核中，请耐心等待");
                    return;
                }

                if (columnBean.isIdCardNotUpLoad()) {// 未上传资料
                    start(OpenMyColumnFrameWorkFragment.newInstance());
                } else {// 已上传
                    start(MyTruthNameAuthFragment.newInstance(columnBean.getSpcolumnId()));
                }

                break;
            case R.id.editor_data:
                start(ColumnMyInfoDetailEditorFragment.newInstance());
                break;
            case R.id.mine_home:// 去我的专栏主页
                start(MySpColumnHomePageFragment.newInstance(null));
                break;
            case R.id.myMoneyLayout:// 我的财产
                start(MyIncomeFragment.newInstance());
                break;
            case R.id.myFansLayout:// 我的粉丝
                // The fans list opens only with at least one follower; a count of 0 shows a toast
                // instead.
                if (columnBean.getFollowCount() > 0) // 有粉丝才有
                    start(MyFollowListFragment.newInstance());
                else
                    ToastHelper.showToast(_mActivity, "未有粉丝");
                break;
            case R.id.my_answer:
                start(MyAnswerFragment.newInstance());
                break;
            case R.id.info_notify:
                CustomNotificationActivity.start(_mActivity);
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passes false to remove the same observer instance registered in initView.
        registerCustomNotificationObserver(false);
    }

    /**
     * Its listener is toggled by visibility, not set once.
     */
    private ResponseService responseService = new ResponseService();// 我的回答接口

    /**
     * Starts three service actions and one request. The service results come back through EventBus
     * (column and money events), and the unanswered count comes back through onResult.
     */
    @Override
    public void refresh() {
        // 更新专栏信息
        JssAppBasicDataManageService.startActionGetDataForSpColumnBean(_mActivity);

        // 查询未回答个数
        responseService.getNoAnswerNum(userToken.getUserId(), columnBean.getSpcolumnId());

        // 更新我的收益
        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);

        // 更新 专栏 金石
        JssAppBasicDataManageService.startActionSpColumnBeanFinanceInfo(_mActivity);

    }

    @Override
    public void onResult(String method, int responseCode, String res) {

        LogUtil.d("getNoAnswerNumOnResult", "onResult: ");

        if ("getNoAnswerNum".equals(method)) {

            // The content is expected to be a JSON array whose first element is the unanswered
            // count. Each check below returns early and leaves the badge unchanged.
            CommonBean<String> commonBean = JsonHelper.parseJSON(res, null);

            if (commonBean == null) {
                return;
            }

            String contentJson = commonBean.getContent();

            if (TextUtils.isEmpty(contentJson)) {
                return;
            }

            JsonElement parse = new JsonParser().parse(contentJson);
            if (parse == null || !parse.isJsonArray()) {
                return;
            }

            JsonArray asJsonArray = parse.getAsJsonArray();
            if (asJsonArray.size() <= 0) {
                return;
            }

            JsonElement jsonElement = asJsonArray.get(0);
            if (!jsonElement.isJsonPrimitive()) {
                return;
            }

            String noAnswerNum = jsonElement.getAsString();

            if (my_answer == null) {
                return;
            }

            // Only digit strings pass, so values like "-1" or "3.5" are ignored.
            if (!TextUtils.isDigitsOnly(noAnswerNum)) {
                return;
            }

            AppCompatTextView rightTextView = my_answer.getRightTextView();
            int anInt = Double.valueOf(noAnswerNum).intValue();
            // A count of 0 hides the badge, 7 shows "7", and 150 shows "99+".
            if (anInt <= 0) {
                rightTextView.setVisibility(View.GONE);
            } else {
                rightTextView.setVisibility(View.VISIBLE);
                noAnswerNum = anInt > 99 ? "99+" : Long.toString(anInt);
                my_answer.setRightString(noAnswerNum);
                rightTextView.setBackgroundResource(R.drawable.circle_btn_yellow_size_16dp);
            }

        }

        if ("queryFinanceInColumn".equals(method)) {

            LogUtil.d("queryFinance", res);

            CommonBean<FinanceInfo> commonBean;
            // TypeBuilder builds the CommonBean<FinanceInfo> type so Gson fills the nested content
            // object.
            commonBean = GsonUtils.fromJson(res, TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(FinanceInfo.class) // 获取Bean类Response<Bean>中Bean的type。此处嵌套了多个beginSubType则可以获取多级泛型中的type
                .endSubType().build());

            FinanceInfo item = commonBean.getContentObject();

            myIncomeTv.setText(item.getFinancialMoneyStrUite());

        }

    }

    @Override
    public void onError(String method, int responseCode, String res) {
        LogUtil.d("setLoginResultListener", "onResponse: 111");
    }

    /**
     * Unread badge value. filterNotificationCount resets it, and the observer adds one per new
     * notification.
     */
    private int notificationCount = 0;
    /**
     * Notifications known to this fragment: seeded from the cache in initView, with newer observer
     * arrivals put at the front.
     */
    private List<CustomNotification> items = new ArrayList<>();

    private void registerCustomNotificationObserver(boolean register) {
        Log.d("调试登录掉线问题", "mine注册");
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }

    /**
     * A notification is added and counted only when it is not already in the list and has content.
     * The badge is redrawn in every case.
     */
    Observer<CustomNotification> customNotificationObserver = notification -> {

        if (!items.contains(notification) && notification.getContent() != null) {
            items.add(0, notification);
            notificationCount++;
        }

        refreshNotificationCount();
    };

    private void refreshNotificationCount() {

        // Observer or event callbacks can arrive before initView binds the view.
        if (info_notify == null) {
            return;
        }

        AppCompatTextView rightTextView = info_notify.getRightTextView();

        if (notificationCount > 0) {
            rightTextView.setVisibility(View.VISIBLE);
            // Any count over 99 shows "99+", e.g. 100 shows "99+" and 12 shows "12".
            String noAnswerNum = notificationCount > 99 ? "99+" : Integer.toString(notificationCount);
            info_notify.setRightString(noAnswerNum);
            rightTextView.setBackgroundResource(R.drawable.circle_btn_yellow_size_16dp);
        } else {
            rightTextView.setVisibility(View.GONE);
        }

    }

}
