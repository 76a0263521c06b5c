/*
 * Hosts one unanswered question and runs its answer countdown. It reads the question bean and a
 * start mode from its arguments, then loads either a detail child or the answer editor child into
 * the panel container. Both children reach it through AnswerPanelInterfaces for back, save, reject
 * and discard-confirm. A java.util.Timer ticks every second on a background thread, and each tick
 * is posted to the main thread, where the remaining time drops by 1000, is written back to the
 * bean and is shown in the detail child. Below zero, the timer stops, the editor is told it is out
 * of time and the parent's list item is refreshed.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.child.answer_panel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.MyAnswerFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.bean.NotAnswerBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.child.NotAnswerFragment;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;

import java.util.Timer;

public class AnswerPanelFragment extends JssBaseFragment implements AnswerPanelInterfaces, ResponseResultListener, ITimerListener {
    public static final int DIRECT_TO_DETAIL = 0;  //直接跳转到详情
    public static final int DIRECT_TO_ANSWER = 1;  //直接跳转到回答


    /**
     * Discard-confirm dialog, set to null whenever it is dismissed so that the next onCancelEditor
     * builds a new one.
     */
    private CommonDialog mDialog;
    private ResponseService responseService = new ResponseService();
    private NotAnswerBean bean;

    /**
     * Read once when the fragment is constructed and used for the reject request.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    /**
     * Selects the child that initView loads; it stays on the detail view when no type argument is
     * given.
     */
    private int type = DIRECT_TO_DETAIL;

    public static AnswerPanelFragment newInstance(NotAnswerBean bean, int type) {

        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        args.putInt("type", type);
        AnswerPanelFragment fragment = new AnswerPanelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public NotAnswerBean getNotAnswerBean() {
        return bean;
    }

    /**
     * 点击拒绝
     */
    @Override
    public void onReject() {
        // Only sends the request; the bean update and leaving happen in onResult, and a failure
        // shows a toast in onError.
        responseService.updateCruelRef(userToken.getUserId(),bean.getQuestionId());
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_answer_panel;
    }

    /**
     * 点击X号
     */
    @Override
    public void onCancelEditor() {
        // A dialog that already exists is shown again instead of being rebuilt.
        if (mDialog == null) {
            mDialog = new CommonDialog.Builder(_mActivity, R.layout.fragment_answer_panel_dialog)
                    .addViewOnclick(R.id.cancel, v -> {
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        forBack();
                    })
                    .addViewOnclick(R.id.sureTv, v -> {
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }).build();
        }
        mDialog.show();
    }

    @Override
    public void forBack() {
         pop();
    }

    /**
     * 点击保存
     *
     * @param content
     */
    @Override
    public void saveAnswer(String content) {
        // Stores the saved text on this panel's bean, refreshes the matching item in
        // MyAnswerFragment if it is found, then leaves.
        bean.setAnswerContent(content);
        MyAnswerFragment fragment = findFragment(MyAnswerFragment.class);
        if (fragment != null) fragment.onItemRefresh(bean);
        forBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        responseService.setResponseServiceListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When arguments exist, the bean argument is required, because its answer timer is
            // read right away.
            bean = (NotAnswerBean) arguments.getSerializable("bean");
            type = arguments.getInt("type", type);
            milliseconds = bean.getAnswerTimer();
        }
    }

    /**
     * Remaining answer time in milliseconds, seeded from the bean in onCreate; it is cast to int
     * whenever it is passed on.
     */
    private long milliseconds = 0;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // DIRECT_TO_DETAIL loads the detail child with the current remaining time; any other type
        // loads the answer editor, which takes its bean from this fragment.
        if (type == DIRECT_TO_DETAIL) {
            MyAnswerPanelFragment fragment = MyAnswerPanelFragment.newInstance();
            fragment.setCurrentTime((int) milliseconds);
            loadRootFragment(R.id.panel, fragment);
        } else {
            loadRootFragment(R.id.panel, AnswerPanel2Fragment.newInstance());
        }

        // The countdown starts with the view and stops in onDestroy or when it runs out.
        startTimer();
    }

    private Timer mTimer = null;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }


    @Override
    public void onResult(String methodName, int requestCode, String result) {
        if ("updateCruelRef".equals(methodName)) {
            // Marks the question as refused, with whetherAnswer set to 2, before the list item is
            // refreshed.
            bean.setWhetherAnswer(2);
            MyAnswerFragment fragment = findFragment(MyAnswerFragment.class);
            if (fragment != null) fragment.onItemRefresh(bean);
        }

        // Every successful response closes any open dialog and pops this panel; updateCruelRef is
        // the only request this service sends here.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        forBack();
    }
//======================================定时器===================================

    private void startTimer() {
        // Cancelling first keeps two timers from running at once.
        stopTimer();

        mTimer = new Timer();
        BaseTimerTask mTt1 = new BaseTimerTask(this);
        // With a delay of 0 the first tick fires at once, so the first value shown is already 1000
        // below the start.
        mTimer.schedule(mTt1, 0, 1000);
    }

    /**
     * 停止计时
     */
    void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onError(String methodName, int requestCode, String result) {
        if ("updateCruelRef".equals(methodName)) {
            ToastHelper.showToast(_mActivity, "拒绝失败");
        }
    }

    @Override
    public void onTimer() {
        //每一秒  调用一次时间
        handler.post(() -> {//执行在主线程中
            // Example: starting at 5000, the ticks give 4000, 3000, 2000, 1000, 0 and -1000, so
            // only the sixth tick, about five seconds in, ends the countdown.
            milliseconds -= 1000;
            bean.setAnswerTimer((int) milliseconds);
            MyAnswerPanelFragment fragment = findChildFragment(MyAnswerPanelFragment.class);
            if (fragment != null) {
                fragment.setCurrentTime((int) milliseconds);
            }
            if (milliseconds < 0) {//时间到了结束计时
                stopTimer();
                AnswerPanel2Fragment fragment2 = findChildFragment(AnswerPanel2Fragment.class);
                if (fragment2!=null) fragment2.outTime();

                JssBaseFragment parentFragment = (JssBaseFragment) getParentFragment();
                if (parentFragment != null) {
                    // The unanswered-list fragment is looked up through this panel's parent, so
                    // its item is refreshed with the updated bean.
                    NotAnswerFragment fragment1 = parentFragment.findFragment(NotAnswerFragment.class);
                    if (fragment1!=null) fragment1.onItemRefresh(bean);
                }

                ToastHelper.showToast(_mActivity, "时间到");
            }
        });
    }


}
