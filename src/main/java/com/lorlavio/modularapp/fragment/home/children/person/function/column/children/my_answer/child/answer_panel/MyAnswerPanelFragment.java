/*
 * Shows one unanswered question inside a parent fragment that implements AnswerPanelInterfaces,
 * and lets the user open the answer screen while time remains. onCreate takes the NotAnswerBean
 * from that parent. initView fills the title, asker, market and type, reward and remaining time,
 * then requests the question's detail. onResult stores the first detail item and builds the
 * toolbar menu, or shows a toast and goes back when the list is empty. The collect and cancel menu
 * actions send requests whose results flip collectNumb and redraw that menu item. The remaining
 * time is kept in milliseconds and pushed in through setCurrentTime.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.child.answer_panel;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.bean.AnsweredDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.bean.NotAnswerBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.time_utils.TimeUtils;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

public class MyAnswerPanelFragment extends JssBaseFragment implements ResponseResultListener {
    /**
     * Read once when the fragment is constructed; its user id goes into every request sent from
     * here.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private ResponseService responseService = new ResponseService();
    /**
     * Set only when a parent fragment exists, yet initView reads it without a check, so the parent
     * must supply it before the view is built.
     */
    private NotAnswerBean bean;
    private CommonToolBar mToolBar;
    private TextView questionTitle_tv, answerTime;
    private Button toAnswer;
    private AnswerPanelInterfaces panelInterfaces;
    /**
     * Remaining answer time. A negative value shows the timeout state. Only a value above zero
     * lets the answer button open the next screen. At zero the time label is empty, because
     * getElapseTimeForShow appends no unit.
     */
    private long milliseconds;
    /**
     * Stays null until the "queryinformation" result arrives, and setCollectionMenu skips its work
     * while it is null.
     */
    private AnsweredDetailBean answeredDetailBean;

    public static MyAnswerPanelFragment newInstance() {
        Bundle args = new Bundle();
        MyAnswerPanelFragment fragment = new MyAnswerPanelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent, so that every reply reaches onResult and onError
        // here.
        responseService.setLoginResultListener(this);
        // The cast throws ClassCastException unless the parent implements AnswerPanelInterfaces,
        // and it yields null when there is no parent.
        panelInterfaces = (AnswerPanelInterfaces) getParentFragment();
        if (null != panelInterfaces) {
            bean = panelInterfaces.getNotAnswerBean();
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_answer_panel;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mToolBar = (CommonToolBar) view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("问题详情");
        mToolBar.setNavigationListener(v -> panelInterfaces.forBack());
        mToolBar.setPopupTheme(R.style.OverFlowMenuTheme22);

        questionTitle_tv = (TextView) view.findViewById(R.id.questionTitle_tv);
        questionTitle_tv.setText(bean.getQuestionTitle());

        TextView shareAndQuestionerData = (TextView) view.findViewById(R.id.shareAndQuestionerData);
        String timeFriendlyShow = TimeUtils.getFriendlyTimeSpanByNow(bean.getQuestionData());
        String shareAndQuestionerDataTip = MessageFormat.format("{0} · 提问  {1}", bean.getQuestioner(), timeFriendlyShow);
        shareAndQuestionerData.setText(shareAndQuestionerDataTip);

        TextView questionerTypeAndQuestionerInMarket = (TextView) view.findViewById(R.id.questionerTypeAndQuestionerInMarket);
        String questionerInMarketTip = MessageFormat.format("{0} · {1}", bean.getQuestionInMarket(), bean.getQuestionInType());
        questionerTypeAndQuestionerInMarket.setText(questionerInMarketTip);

        TextView rewarding = (TextView) view.findViewById(R.id.rewarding);
        String rewardingTip = MessageFormat.format("打赏 {0}金石", bean.getAllGoldenStoneSave());
        rewarding.setText(rewardingTip);
        // A reward of zero or less hides the reward line, and the tip on the next lines switches
        // to the shorter end-time wording.
        rewarding.setVisibility((bean.getAllGoldenStoneSave() <= 0) ? View.GONE : View.VISIBLE);

        TextView answerTimeTip = (TextView) view.findViewById(R.id.answerTimeTip);
        answerTimeTip.setText((bean.getAllGoldenStoneSave() <= 0) ? " 离结束时间还有" : " 离打赏结束时间还有");

        answerTime = (TextView) view.findViewById(R.id.answerTime);
        // Uses whatever milliseconds holds at this point, which may already have been set through
        // setCurrentTime before the view existed.
        setLeftTime();

        view.findViewById(R.id.reject).setOnClickListener(v -> panelInterfaces.onReject());
        toAnswer = (Button) view.findViewById(R.id.toAnswer);
        toAnswer.setOnClickListener(v -> {
            // At zero or below the tap does nothing; the timeout text comes from setLeftTime or
            // setCurrentTime.
            if (milliseconds > 0) {
                start(AnswerPanel2Fragment.newInstance());
            }
        });

        // The reply comes back to onResult with the tag "queryinformation", and addMenus is called
        // from there.
        responseService.queryinformation(userToken.getUserId(), bean.getQuestionId());
        // Re-applies the stored value, now that both answerTime and toAnswer exist.
        setCurrentTime((int) milliseconds);
    }

    /**
     * Builds the toolbar menu. It is called only after a detail item has been stored, so the click
     * handler can read answeredDetailBean directly.
     */
    @SuppressLint("RestrictedApi")
    private void addMenus(CommonToolBar myToolBar){
        //加载Menu到Toolbar
        Menu menu = myToolBar.getMenu();
        if (null == menu) return;
        // Clearing before inflating keeps items from stacking up if the menu is built a second
        // time.
        menu.clear();
        myToolBar.inflateMenu(R.menu.fragment_my_question_detail_menu);
        //强制显示图标
        try {
            // Uses reflection to call the menu's hidden setOptionalIconsVisible so overflow items
            // show their icons. If this fails, the error is only printed and the menu still works
            // without icons.
            Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            m.invoke(menu, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        menu.findItem(R.id.share).setVisible(false);
        setCollectionMenu(menu);
        myToolBar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.collectionMenu: {
                    // A collectNumb of 0 sends a save and 1 sends a cancel; any other value does
                    // nothing. The local state changes only when the matching reply arrives in
                    // onResult.
                    if (answeredDetailBean.getCollectNumb() == 0) {
                        responseService.SAVE_COLLECT(userToken.getUserId(), answeredDetailBean.getQuestionId());
                    } else if (answeredDetailBean.getCollectNumb() == 1) {
                        responseService.CANCEL_COLLECT(userToken.getUserId(), answeredDetailBean.getQuestionId());
                    }
                    break;
                }
                case R.id.report: {
                    // The static field is set before the popup is built, and every later popup
                    // will see this title too.
                    ReportBottomPopup.REPORT_COMPLAIN_CONTENT = bean.getQuestionTitle();
                    ReportBottomPopup bottomPopup = new ReportBottomPopup(_mActivity, bean.getQuestionId(), 2, _mActivity.getString(R.string.report_answer), bean.getSpcolumnId());
                    bottomPopup.setFragment(MyAnswerPanelFragment.this);
                    // Returns without showing a second copy when this popup is already showing.
                    if (bottomPopup.isShow()) return false;
                    new XPopup.Builder(_mActivity)
                            .hasShadowBg(true)
                            .asCustom(bottomPopup)
                            .show();
                    break;
                }
            }
            return false;
        });
    }

    /**
     * Title and tinted icon follow collectNumb: 0 shows the collect state, 1 the collected state,
     * and any other value leaves the item unchanged.
     */
    private void setCollectionMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.collectionMenu);
        if (this.answeredDetailBean == null || menuItem == null) {
            return;
        }
        if (this.answeredDetailBean.getCollectNumb() == 0) {
            menuItem.setTitle("收藏");
            Drawable icon = CommonUtil.tintDrawable(R.drawable.ic_btn_collection, ContextCompat.getColor(_mActivity, R.color.yellow_3));
            menuItem.setIcon(icon);
        } else if (this.answeredDetailBean.getCollectNumb() == 1) {
            menuItem.setTitle("取消收藏");
            Drawable icon = CommonUtil.tintDrawable(R.drawable.ic_btn_collection_selection, ContextCompat.getColor(_mActivity, R.color.yellow_3));
            menuItem.setIcon(icon);
        }
    }

    private void setLeftTime() {
        if (milliseconds < 0) {
            toAnswer.setText("回答超时，无法回答");
            answerTime.setText("时间到");
            toAnswer.setBackgroundResource(R.color.gray_3);
        } else {
            String timeFriendlyShow = getElapseTimeForShow(milliseconds);
            answerTime.setText(timeFriendlyShow);
        }
    }

    /**
     * 时间刷新
     *
     * @param milliSecond 时间
     */
    public void setCurrentTime(int milliSecond) {
        // The value is stored even before the views exist, so the toAnswer click check and the
        // later setLeftTime call see the latest time.
        this.milliseconds = milliSecond;
        // Both views are null until initView has run.
        if (null == answerTime || null == toAnswer) {
            return;
        }
        if (milliSecond < 0) {
            toAnswer.setText("回答超时，无法回答");
            answerTime.setText("时间到");
            toAnswer.setBackgroundResource(R.color.gray_3);
        } else {
            String timeFriendlyShow = getElapseTimeForShow(milliSecond);
            answerTime.setText(timeFriendlyShow);
        }
    }

    /**
     * @param millis 时间的总毫秒数
     * @return String 拼接结果 e.g.1天2小时30分5秒
     */
    public String getElapseTimeForShow(long millis) {
        StringBuilder sb = new StringBuilder();

        long days;//天
        long hours;//小时
        long minutes;//分钟
        long seconds;//秒

        seconds = (millis / 1000);
        // Negative input and input under 1000 ms both become 0, which produces an empty string.
        if (seconds < 1) {
            seconds = 0;
        }

        days = seconds / (60 * 60 * 24);
        if (days != 0) {
            sb.append(days).append("天");
        }
        hours = (seconds / (60 * 60)) - (days * 24);
        if (hours != 0) {
            sb.append(hours).append("小时");
        }
        minutes = ((seconds / 60) - (days * 24 * 60) - (hours * 60));
        if (minutes != 0) {
            sb.append(minutes).append("分");
        }
        seconds = seconds - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
        if (seconds != 0) {
            sb.append(seconds).append("秒");
        }
        return sb.toString();
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // Pushes the next fragment through the Fragmentation support delegate.
        getSupportDelegate().start(toFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        questionTitle_tv.requestFocus();
    }

    @Override
    public void onResult(String requestTag, int code, String contentJson) {
        if ("queryinformation".equals(requestTag)) {
            // TypeBuilder supplies the nested generic type CommonBean<List<AnsweredDetailBean>>,
            // so Gson can build typed list items.
            CommonBean<List<AnsweredDetailBean>> commonBean = GsonUtils.fromJson(contentJson, TypeBuilder.newInstance(CommonBean.class)
                    .beginSubType(List.class)
                    .addTypeParam(AnsweredDetailBean.class)
                    .endSubType()
                    .build());
            List<AnsweredDetailBean> content = commonBean.getContentObject();
            int size = content != null ? content.size() : 0;
            if (size > 0) {
                // Only the first item is used, even when the list holds more.
                answeredDetailBean = content.get(0);
                addMenus(mToolBar);
            } else {
                ToastHelper.showToast(_mActivity, "获取问题详情失败");
                // An empty or missing list means no detail could be shown, so the panel asks its
                // parent to go back.
                panelInterfaces.forBack();
            }
        }
        if ("CANCEL_COLLECT".equals(requestTag)) {
            // The collect replies update local state without fetching again, and the response code
            // is not checked.
            answeredDetailBean.setCollectNumb(0);
            setCollectionMenu(mToolBar.getMenu());
        }
        if ("SAVE_COLLECT".equals(requestTag)) {
            answeredDetailBean.setCollectNumb(1);
            setCollectionMenu(mToolBar.getMenu());
        }
    }

    @Override
    public void onError(String requestTag, int errorNo, String errorMsg) {
    }
}
