/*
 * Shows one reward question passed in as a serialized CounselDetailBean: author line, question
 * text, an image grid, a status line with the price highlighted and, for users who have not
 * answered yet, controls that open an answer popup. newInstance stores the bean in the arguments,
 * onCreate reads it back and registers with EventBus and the ResponseService, and initView binds
 * views and runs initData. initData sets the deadline text and control visibility, then
 * onRewardStatus rewrites them from the status code. The EventBus handlers and onResult update the
 * shared detailBean in place and refresh the text, and onDestroy undoes what onCreate set up.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.evevt.RewardAcceptEvent;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.evevt.RewardNumberEvevt;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.popup.RewardAnsweringPopup;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.util.StringUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.Gallery.GalleryFragment;
import com.lorlavio.modularapp.util.TimeUtils;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;
import com.lorlavio.modularapp.view.ImageGridView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 悬赏问题
 */
public class RewardQuestionsFragment extends JssBaseFragment implements View.OnClickListener, ResponseResultListener, AdapterView.OnItemClickListener, ITimerListener {
    private TextView mCounselingContent;
    private TextView mCounselingName;
    private TextView mCounselingWatching;
    private ImageGridView mImageGridView;
    /**
     * Sends the answer request and reports back through onResult or onError, because onCreate
     * registers this fragment as its listener.
     */
    private ResponseService service = new ResponseService();
    private CounselDetailBean detailBean;
    private String[] imageList;
    /**
     * Serves as the single key in each image row map and as the SimpleAdapter "from" column, so
     * the adapter can find each URL.
     */
    private String imgId = "imgId";
    private SimpleAdapter simpleAdapter;
    private TextView mTvRewardExplain;
    private TextView mTvRewardObtain;
    private TextView mTvRewardDeadline;
    private View mLayoutRewardQuestion;
    private SuperButton mSbRewardAnswer;
    private RewardAnsweringPopup answeringPopup;
    private onRewardQuestionsListener questionsListener;

    /**
     * Starts as detailBean.getSecond(), is formatted for the deadline text, and is lowered by 1000
     * on each onTimer tick.
     */
    private long milliseconds;

    public static RewardQuestionsFragment newInstance(CounselDetailBean detailBean) {
        Bundle args = new Bundle();
        args.putSerializable("detailBean", detailBean);
        RewardQuestionsFragment fragment = new RewardQuestionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.reward_questing_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. The two @Subscribe handlers read detailBean,
        // which is filled just below.
        EventBus.getDefault().register(this);
        // Resize mode lets the answer popup's keyboard push the layout up; onDestroy resets it to
        // unspecified.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        service.setResponseServiceListener(this);
        Bundle bundle = getArguments();
        if (null != bundle) {
            detailBean = (CounselDetailBean) bundle.getSerializable("detailBean");
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mCounselingContent = (TextView) view.findViewById(R.id.mCounselingContent);
        mImageGridView = (ImageGridView) view.findViewById(R.id.mImageGridView);
        mCounselingName = (TextView) view.findViewById(R.id.mCounselingName);
        mCounselingWatching = (TextView) view.findViewById(R.id.mCounselingWatching);
        mTvRewardExplain = (TextView) view.findViewById(R.id.tv_reward_explain);
        mTvRewardObtain = (TextView) view.findViewById(R.id.tv_reward_obtain);
        mTvRewardDeadline = (TextView) view.findViewById(R.id.tv_reward_deadline);
        mLayoutRewardQuestion = view.findViewById(R.id.layout_reward_question);
        view.findViewById(R.id.et_video_comment).setOnClickListener(this);
        mSbRewardAnswer = (SuperButton) view.findViewById(R.id.sb_reward_answer);
        mSbRewardAnswer.setOnClickListener(this);
        // Runs after every view above is bound, because initData and onRewardStatus write to those
        // views.
        initData();
    }

    /**
     * 采纳
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardAcceptEvevt(RewardAcceptEvent evevt) {
        if (evevt != null) {
            detailBean.setWhetherAnswer(1);
            detailBean.setAnswerNick(evevt.getNick());
            detailBean.setAdoptNum(1);
            onRewardStatus();
        }
    }

    /**
     * 回复人数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardNumberEvevt(RewardNumberEvevt evevt) {
        if (evevt != null) {
            detailBean.setAnswerPersons(evevt.getNumber());
            onRewardStatus();
        }
    }

    private void initData() {
        milliseconds = detailBean.getSecond();
        // The author of the question never sees the answer field or button. Among authors, those
        // who already have answers get string_reward_deadline and the rest get
        // string_reward_admin_deadline.
        if (JssUserManager.getUserToken().getUserId().equals(detailBean.getUserId())) { //如果是自己提交的问题
            mLayoutRewardQuestion.setVisibility(View.GONE);
            mSbRewardAnswer.setVisibility(View.GONE);
            if (detailBean.getAnswerPersons() > 0) {
                mTvRewardDeadline.setText(
                        getResources().getString(
                                R.string.string_reward_deadline,
                                TimeUtils.formatRewardTime(milliseconds)
                        ));
            } else {
                mTvRewardDeadline.setText(
                        getResources().getString(
                                R.string.string_reward_admin_deadline,
                                TimeUtils.formatRewardTime(milliseconds)
                        ));
            }
        } else {
            /*如果是自己回复的*/
            //是否回答过(0没有，1有)
            if (detailBean.getMyAnswer() == 1) {
                mTvRewardDeadline.setText(
                        getResources().getString(
                                R.string.string_reward_my_deadline,
                                TimeUtils.formatRewardTime(milliseconds)
                        ));
                mLayoutRewardQuestion.setVisibility(View.GONE);
                mSbRewardAnswer.setVisibility(View.GONE);
            } else {
                mTvRewardDeadline.setText(
                        getResources().getString(
                                R.string.string_reward_admin_deadline,
                                TimeUtils.formatRewardTime(milliseconds)
                        ));
                mLayoutRewardQuestion.setVisibility(View.VISIBLE);
                mSbRewardAnswer.setVisibility(View.VISIBLE);
            }
        }

        // Tabs pad the layout, for example "Nick\t·\t提问\t\t2020…" with the nick and the createTime
        // string exactly as the bean holds them.
        mCounselingName.setText(String.format("%s\t·\t提问\t\t%s", detailBean.getNick(), detailBean.getCreateTime()));
        mCounselingContent.setText(detailBean.getQuestionContent());
        // Hidden by default; onRewardStatus shows it again with the watcher count only for adopted
        // statuses 1 and 4.
        mCounselingWatching.setVisibility(View.GONE);

        // Runs after the deadline text is set, so statuses 1, 3 and 4 can replace that text with
        // the outcome.
        onRewardStatus(); //问题状态更新

        String[] from = {imgId};
        int[] to = {R.id.item_image};
        List<Map<String, String>> imgList = new ArrayList<Map<String, String>>();
        simpleAdapter = new SimpleAdapter(_mActivity, imgList, R.layout.detail_for_counseling_fragment_item_image, from, to) {
            @Override
            public void setViewImage(ImageView v, String value) {
                GlideApp.with(v).load(value).centerCrop().into(v);
            }
        };
        mImageGridView.setAdapter(simpleAdapter);
        mImageGridView.setOnItemClickListener(this);
        String pictureUrl = detailBean.getPictureUrl();
        if (!TextUtils.isEmpty(pictureUrl)) {
            // Several URLs are joined by ';'. String.split drops trailing empty parts, so "a;b;"
            // gives two images, but a leading ';' gives an empty first entry.
            if (pictureUrl.contains(";")) {
                imageList = pictureUrl.split(";");
                // imgList is built in the same order as imageList, so a grid position is also a
                // valid index into imageList for the gallery.
                for (String key : imageList) { //遍历
                    Map<String, String> keyMap = new HashMap<>();
                    keyMap.put(imgId, key);
                    imgList.add(keyMap);
                }
                simpleAdapter.notifyDataSetChanged();
            } else {
                imageList = new String[1];
                imageList[0] = pictureUrl;
                Map<String, String> keyMap = new HashMap<>();
                keyMap.put(imgId, pictureUrl);
                imgList.add(keyMap);
                simpleAdapter.notifyDataSetChanged();
            }
        }

    }

    /*问题状态*/
    private void onRewardStatus() {
        // Status codes not handled here, such as 2, leave all views as they are.
        if (detailBean.getWhetherAnswer() == 0) { //0没有
            mTvRewardExplain.setText(MessageFormat.format("赏金{0}金石,{1}人回答", detailBean.getPrice(), detailBean.getAnswerPersons()));
            // With price 50 the text is "赏金50金石,3人回答". The span runs from index 2 to 2+4=6 and
            // colors "50金石".
            int start = String.valueOf(detailBean.getPrice()).length() + 4;
            onSpannableTextColor(mTvRewardExplain, 2, start);
        } else if (detailBean.getWhetherAnswer() == 1 || detailBean.getWhetherAnswer() == 4) { //1、4已采纳
            mLayoutRewardQuestion.setVisibility(View.GONE);
            mSbRewardAnswer.setVisibility(View.GONE);
            mTvRewardExplain.setText("悬赏已结束");
            if (detailBean.getAdoptNum() == 1) {
                mTvRewardDeadline.setText(MessageFormat.format("{0} 获得悬赏奖金{1}金石", detailBean.getAnswerNick(),
                        String.valueOf(detailBean.getPrice())));
                // The text ends with price plus "金石", so with price 50 the span covers the last
                // 2+2=4 characters, "50金石".
                int start = mTvRewardDeadline.getText().length() - (String.valueOf(detailBean.getPrice()).length() + 2);
                int end = mTvRewardDeadline.getText().length();
                onSpannableTextColor(mTvRewardDeadline, start, end);
            } else {
                mTvRewardDeadline.setText(MessageFormat.format("悬赏奖金{0}金石已均分于{1}人", String.valueOf(detailBean.getPrice()), String.valueOf(detailBean.getAdoptNum())));
                // "悬赏奖金" is 4 characters, so with price 50 the span runs from 4 to 2+6=8 and
                // covers "50金石".
                int start = String.valueOf(detailBean.getPrice()).length() + 6;
                onSpannableTextColor(mTvRewardDeadline, 4, start);
            }
            mCounselingWatching.setText(MessageFormat.format("{0}人围观", String.valueOf(detailBean.getWatchList().size())));
            mCounselingWatching.setVisibility(View.VISIBLE);
        } else if (detailBean.getWhetherAnswer() == 3) { //3退回
            mTvRewardExplain.setText("悬赏已结束");
            mSbRewardAnswer.setVisibility(View.GONE);
            mLayoutRewardQuestion.setVisibility(View.GONE);
            mTvRewardDeadline.setText(MessageFormat.format("悬赏奖金{0}金石,因问题超时,赏金已退回", detailBean.getPrice()));
            // Uses the same 4-character prefix as the shared-reward text, so the span from 4 to
            // price length + 6 colors the price and "金石".
            int start = String.valueOf(detailBean.getPrice()).length() + 6;
            onSpannableTextColor(mTvRewardDeadline, 4, start);
        } else if (detailBean.getWhetherAnswer() == 5) { //5不可回答问题
            mTvRewardExplain.setText(MessageFormat.format("赏金{0}金石,{1}人回答", detailBean.getPrice(), detailBean.getAnswerPersons()));
            int start = String.valueOf(detailBean.getPrice()).length() + 4;
            onSpannableTextColor(mTvRewardExplain, 2, start);
            mLayoutRewardQuestion.setVisibility(View.GONE);
        }
    }

    /**
     * rstart is inclusive and rend exclusive. The span is applied to a copy of the view's current
     * text, so setText must run before this call.
     */
    private void onSpannableTextColor(TextView textView, int rstart, int rend) {
        SpannableString spannableString = new SpannableString(textView.getText());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#DDB888"));
        spannableString.setSpan(colorSpan, rstart, rend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    private Timer mTimer = null;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Fires the task at once and then every 1000 ms, so onTimer takes 1000 off milliseconds on
     * each tick.
     */
    private void startTimer() {
        mCounselingWatching.setText(getResources().getString(
                R.string.string_reward_deadline,
                TimeUtils.formatTime(milliseconds)
        ));
        mTimer = new Timer();
        BaseTimerTask mTimerTask = new BaseTimerTask(this);
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * 停止定时器
     */
    void stopTimer() {
        // Nulling the field after cancel lets a second call, such as the one in onDestroy, do
        // nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_video_comment:
            case R.id.sb_reward_answer:
                // The popup is built once and reused. The send listener is set again on each click
                // and replaces the one set before.
                if (answeringPopup == null) {
                    answeringPopup = new RewardAnsweringPopup(_mActivity);
                }
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .autoOpenSoftInput(true)
                        .asCustom(answeringPopup).show();
                answeringPopup.setOnRewardActionListener(new RewardAnsweringPopup.OnRewardActionListener() {
                    @Override
                    public void onRewardSend(String comment) {
                        if (comment == null) {
                            return;
                        }
                        // The answer is rejected if checksensitiveall is true or checksensitive
                        // returns a non-empty result; only then is Saveanswer sent with the user,
                        // question id and text.
                        String index = StringUtil.checksensitive(comment);
                        if (StringUtil.checksensitiveall(comment)) {
                            ToastHelper.showToast(_mActivity, "提交的信息包含不合适内容");
                            return;
                        }
                        if (!CommonUtil.isEmpty(index)) {
                            ToastHelper.showToast(_mActivity, "提交的信息包含不合适内容");
                            return;
                        }
                        service.Saveanswer(JssUserManager.getUserToken().getUserId(), detailBean.getQuestionId(), comment);
                    }
                });
                break;
        }
    }

    @Override
    public void onResult(String sessionId, int Tag, String result) {
        // Only the Saveanswer session is handled. The count is raised locally instead of reloading
        // the question, and the explain text is rewritten to show it.
        if ("Saveanswer".equals(sessionId)) {
            ToastHelper.showToast(_mActivity, "回答成功");
            detailBean.setAnswerPersons(detailBean.getAnswerPersons() + 1);
            mTvRewardExplain.setText(MessageFormat.format("赏金{0}金石,{1}人回答", detailBean.getPrice(), detailBean.getAnswerPersons()));
            setView();
        }
    }

    @Override
    public void onError(String sessionId, int Tag, String strErrMsg) {
        // Shows the server's message as is; the popup stays open, so the user can edit and send
        // again.
        if ("Saveanswer".equals(sessionId)) {
            ToastHelper.showToast(_mActivity, strErrMsg);
        }
    }

    /**
     * Hides the answer controls after a successful answer. questionsListener is called without a
     * null check, so setQuestionsListener must run before any answer succeeds.
     */
    private void setView() {
        if (answeringPopup != null) {
            answeringPopup.dismiss();
        }
        mSbRewardAnswer.setVisibility(View.GONE);
        mLayoutRewardQuestion.setVisibility(View.GONE);
        questionsListener.onAnsweringAction();
    }

    public void setQuestionsListener(onRewardQuestionsListener questionsListener) {
        this.questionsListener = questionsListener;
    }

    @Override
    public void onTimer() {
        // The Timer calls this on its own thread, so the update is posted to the main looper,
        // where the views and the toast can be touched. Ticking stops once the value goes below
        // zero.
        handler.post(() -> {
            milliseconds = milliseconds - 1000;
            if (milliseconds < 0) {
                stopTimer();
                ToastHelper.showToast(_mActivity, "时间到");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer and detaches this fragment from the service before restoring the soft
        // input mode and unregistering from EventBus.
        stopTimer();
        service.setResponseServiceListener(null);
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the whole URL array and the tapped position to the gallery, so it can open on the
        // image that was tapped.
        start(GalleryFragment.newInstance(imageList, position));
    }

    public interface onRewardQuestionsListener {
        void onAnsweringAction();
    }
}
