/*
 * Lets the user rate a course from 0 to 5 stars, write a text comment and submit both through
 * CourseService. A star change updates the tip text from mRatingString, and the submit button is
 * enabled only while the rating is above zero; typing updates an "n/500" counter. submitComment
 * validates the input, runs the local anti-spam check, builds the request map from the logged-in
 * user and sends it while a progress indicator shows. onResult and onError close the progress;
 * success also posts CourseCommentEvent and pops. Both back press and toolbar navigation go
 * through onBack, which asks for confirmation once text has been typed.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.children;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.course.ICourseService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.CourseCommentEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children.DeleteDialog;
import com.lorlavio.modularapp.live.util.StringUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditorialCourseCommentFragment extends JssBaseFragment implements CourseResultListener {

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String COURSE_ID_KEY = "course_id";
    private static final String TIME_CONTENT_KEY = "time_content";
    private String mCourseId;
    /**
     * Watch duration passed in by the caller; it stays 0 when there are no arguments and is
     * multiplied by 1000 before formatting in submitComment.
     */
    private long mWatchTime = 0;
    ICourseService mCourseService;

    private TextView mEvaluationTip;
    private MaterialRatingBar mMaterialRatingBar;
    private TextView mSubmit;
    private TextView mInputCount;
    private AppCompatEditText mAppCompatEditText;
    /**
     * Maps each whole-star rating 0..5 to its tip text; it is filled in onCreate, before initView
     * reads it.
     */
    private SparseArray<String> mRatingString;
    /**
     * Used as the denominator of the input counter, e.g. "12/500".
     */
    private int mMaxTextLength =500;

    public static EditorialCourseCommentFragment newInstance(String id, long time) {
        Bundle args = new Bundle();
        args.putString(COURSE_ID_KEY, id);
        args.putLong(TIME_CONTENT_KEY, time);
        EditorialCourseCommentFragment fragment = new EditorialCourseCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragmnet_editorial_course_comment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies to the host activity's whole window: the layout is neither resized nor panned
        // when the soft keyboard opens.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mCourseService = new CourseService();
        mCourseService.setCourseResultListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCourseId = bundle.getString(COURSE_ID_KEY);
            mWatchTime = bundle.getLong(TIME_CONTENT_KEY);
        }
        initRatingString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCourseService != null) {
            mCourseService.setCourseResultListener(null);
        }
    }

    private void initRatingString() {
        mRatingString = new SparseArray<>();
        mRatingString.put(0, getString(R.string.click_on_the_star_rating));
        mRatingString.put(1, getString(R.string.rating_1));
        mRatingString.put(2, getString(R.string.rating_2));
        mRatingString.put(3, getString(R.string.rating_3));
        mRatingString.put(4, getString(R.string.rating_4));
        mRatingString.put(5, getString(R.string.rating_5));
    }

    /**
     * 设置评分的提示语
     */
    private void notifyRatingTip(int rating) {
        // Keys outside 0..5 return null, which setText shows as empty text.
        String content = mRatingString.get(rating);
        mEvaluationTip.setText(content);
        // Rating 0 shows the "click to rate" prompt in the subdued colour; any other rating uses
        // the accent colour.
        if (rating == 0) {
            mEvaluationTip.setTextColor(_mActivity.getResources().getColor(R.color.default_sub_text_color));
        } else {
            mEvaluationTip.setTextColor(_mActivity.getResources().getColor(R.color.search_tab_indicator));
        }
    }

    private void notifySubmit() {
        // Only the rating decides this; the text is checked later, in submitComment.
        if (mMaterialRatingBar.getRating() > 0) {
            mSubmit.setEnabled(true);
        } else {
            mSubmit.setEnabled(false);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
      onBack();
        // Returns true to consume the back press, leaving the decision to pop to onBack.
        return true;
    }

    private void onBack(){
        if(mAppCompatEditText.getText()==null){
            pop();
        }else{
            // Non-empty text opens a confirmation dialog: the negative button dismisses and pops,
            // while the positive (cancel) button only dismisses, keeping the draft. Null or empty
            // text pops at once.
            if(mAppCompatEditText.getText().toString().length()>0){

                DeleteDialog dialog = new DeleteDialog(_mActivity);
                dialog.setMsg(getString(R.string.keep_the_comment));
                dialog.setNegativeButton(getString(R.string.to_be_sure_0), (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    pop();
                });
                dialog.setPositiveButton(getString(R.string.cancel), (dialogInterface, which) -> dialogInterface.dismiss());
                dialog.show();
            }else{
                pop();
            }
        }
    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar commonToolBar = view.findViewById(R.id.mToolBar);
        commonToolBar.setNavigationListener(v -> onBack());
        commonToolBar.setCenterTitle(getString(R.string.my_evaluation));
        mInputCount = view.findViewById(R.id.input_count);
        mInputCount.setText(String.format("%d/%d", 0,mMaxTextLength));
        mEvaluationTip = view.findViewById(R.id.evaluation_star_tip);
        mMaterialRatingBar = view.findViewById(R.id.ratingBar);
        mSubmit = view.findViewById(R.id.submit_bt);
        // Called before any rating is set, so submit starts disabled.
        notifySubmit();
        mSubmit.setOnClickListener(v -> submitComment());
        mMaterialRatingBar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                // The cast truncates fractional ratings, so 3.5 stars shows the tip for 3.
                notifyRatingTip((int) rating);
                notifySubmit();
            }
        });

        mAppCompatEditText = view.findViewById(R.id.course_comment);
        mAppCompatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the characters in the current text, e.g. "hello" shows "5/500".
                mInputCount.setText(String.format("%d/%d", s.length(),mMaxTextLength));
                notifySubmit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the initial prompt for rating 0; this relies on mRatingString having been built in
        // onCreate.
        notifyRatingTip(0);
    }


    @Override
    public void onResult(String requestCode, int type, String data) {
        // On success the server message is toasted, other screens are notified through EventBus,
        // the progress is closed and the page leaves.
        if ("Savethecomments".equals(requestCode)) {
            ToastHelper.showToast(getContext(), data);
            EventBus.getDefault().post(new CourseCommentEvent());
            dismiss();
            pop();
        }
    }

    @Override
    public void onError(String requestCode, int type, String data) {
        // On failure the page and the typed text stay, so the user can submit again.
        if ("Savethecomments".equals(requestCode)) {
            ToastHelper.showToast(getContext(), data);
            dismiss();
        }
    }

    private void submitComment() {
        UserInfo userInfo = JssUserManager.getUserToken();
        // Both a rating and non-empty text are required; otherwise a toast is shown and nothing is
        // sent.
        if (CommonUtil.isEmpty((int) mMaterialRatingBar.getRating() + "") || TextUtils.isEmpty(mAppCompatEditText.getText())) {
            ToastHelper.showToast(getContext(), R.string.comm_de_no_null_at_me);
            return;
        }
        // An empty result from the anti-spam check shows the sensitive-word toast and aborts;
        // otherwise allDes, not the raw input, is what gets sent.
        String allDes = StringUtil.checkLocalAntiSpams(mAppCompatEditText.getText().toString());
        if (TextUtils.isEmpty(allDes)) {
            ToastHelper.showToast(getContext(), "\"评论内容\"包含敏感词,请修改后评论");
            return;
        }
        // With no logged-in user, nothing is sent and no progress is shown.
        if (userInfo != null) {
            Map<String, String> map = new HashMap<>();
            map.put("courseId", mCourseId);
            map.put("content", allDes);
            map.put("userId", userInfo.getUserId());
            // commentName falls back to the user id when the nick is empty.
            if (!TextUtils.isEmpty(userInfo.getUser().getNick())) {
                map.put("commentName", userInfo.getUser().getNick());
            } else {
                map.put("commentName", userInfo.getUserId());
            }
            // level is the whole-star rating as a string, e.g. a rating of 4.0 becomes "4".
            map.put("level", (int) mMaterialRatingBar.getRating() + "");
            // The value is multiplied by 1000 before formatting, e.g. mWatchTime 90 passes 90000
            // to formatSecondTime.
            String watchTime = TimeUtils.formatSecondTime(mWatchTime * 1000);
            // Only values above 1 use the formatted duration; negative values also fall through to
            // the else branch.
            if (mWatchTime != 0 && mWatchTime > 1) {
                map.put("timeContent", String.format(getString(R.string.how_long_to_watch), watchTime));
            } else {
                //观看时长为0或1时按1分钟显示
                map.put("timeContent", String.format(getString(R.string.how_long_to_watch), 1 + getString(R.string.minutes)));
            }
            map.put("headUrl", userInfo.getUser().getHeadUrl());
            mCourseService.Savethecomments(map);
            // The progress shown here is closed by dismiss in onResult or onError.
            showProgress();
        }
    }
}
