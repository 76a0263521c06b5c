/*
 * Renders the asking side of a question from the CounselDetailBean passed in its arguments: asker
 * nick and time, question text, price, an image grid from semicolon-separated picture URLs, and a
 * status line. The status line shows appreciation and watch counts, except while the question is
 * still open and the viewer owns the column without having asked it; then it shows the remaining
 * time. Each onTimer tick takes a second off on the main thread, reports the value to the
 * CounselDetailPanel, and once the time is below zero switches back to counts and asks the panel
 * to reload. Tapping an image opens a gallery at that position.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.AppreciateBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.CounselDetailPanel;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.Gallery.GalleryFragment;
import com.lorlavio.modularapp.util.TimeUtils;
import com.lorlavio.modularapp.util.timer.ITimerListener;
import com.lorlavio.modularapp.view.ImageGridView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 询问详情页
 */

public class QuestioningDetailFragment extends JssBaseFragment implements ITimerListener, AdapterView.OnItemClickListener {
    private CounselDetailBean detailBean;
    private Timer mTimer = null;
    /**
     * Remaining time in milliseconds, seeded from detailBean.getSecond() and reduced by 1000 per
     * tick.
     */
    private long milliseconds;
    /**
     * Bound to the main looper so tick work that touches views runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private CounselDetailPanel counselDetailPanel;
    private TextView mCounselingWatching;
    private SimpleAdapter simpleAdapter;
    /**
     * Key shared by every row map and the adapter's from array, binding each URL to item_image.
     */
    private String imgId = "imgId";
    /**
     * Same URLs as the grid rows in the same order, so a grid position indexes straight into it
     * for the gallery; stays null when there is no picture URL.
     */
    private String[] imageList;
    private List<AppreciateBean> mHeadUrls = new ArrayList<>();
    /**
     * Read once when the fragment object is created.
     */
    private UserInfo userToken  = JssUserManager.getUserToken();

    public static QuestioningDetailFragment newInstance(CounselDetailBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("detailBean", bean);
        QuestioningDetailFragment fragment = new QuestioningDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCounselDetailPanel(CounselDetailPanel counselDetailPanel) {
        this.counselDetailPanel = counselDetailPanel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuperBackPressedSupport = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The bean is required; initView and showAppreciate dereference it.
            detailBean = (CounselDetailBean) bundle.getSerializable("detailBean");
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.detail_for_counseling_fragment;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        TextView name = (TextView) rootView.findViewById(R.id.mCounselingName);
        name.setText(String.format("%s\t·\t提问\t\t%s", detailBean.getNick(), detailBean.getCreateTime()));
        TextView content = (TextView) rootView.findViewById(R.id.mCounselingContent);
        content.setText(detailBean.getQuestionContent());
        TextView fee = (TextView) rootView.findViewById(R.id.mCounselingFee);
        fee.setText(MessageFormat.format("价值：{0}金石", detailBean.getPrice()));
        mCounselingWatching = (TextView) rootView.findViewById(R.id.mCounselingWatching);
        showAppreciate();
        String[] from = {imgId};

        int[] to = {R.id.item_image};
        List<Map<String, String>> list = new ArrayList<>();
        // setViewImage is overridden because each bound value is a remote URL; Glide loads it
        // center-cropped instead of the default resource-id or Uri handling.
        simpleAdapter = new SimpleAdapter(_mActivity,
                list,
                R.layout.detail_for_counseling_fragment_item_image,
                from,
                to) {
            @Override
            public void setViewImage(ImageView v, String value) {
                GlideApp.with(v)
                        .load(value)
                        .centerCrop()
                        .into(v);
            }
        };
        ImageGridView imageGrid = (ImageGridView) rootView.findViewById(R.id.mImageGridView);
        imageGrid.setAdapter(simpleAdapter);
        imageGrid.setOnItemClickListener(this);

        // Example: "a.jpg;b.jpg" gives two cells and a URL without ';' gives one; Java's split
        // drops trailing empties, so "a.jpg;" also gives one. An empty URL leaves the grid empty.
        String url = detailBean.getPictureUrl();
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(";")) {
                imageList = url.split(";");
                for (String s : imageList) {
                    Map<String, String> map = new HashMap<>();
                    map.put(imgId, s);
                    list.add(map);
                }
                simpleAdapter.notifyDataSetChanged();
            } else {
                imageList = new String[1];
                imageList[0] = url;
                Map<String, String> map = new HashMap<>();
                map.put(imgId, url);
                list.add(map);
                simpleAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showAppreciate(){
        // Answered or out-of-date questions show counts, using the appreciator list size and the
        // watch list size. The countdown branch needs the viewer to own the column and not be the
        // asker.
        if (detailBean.isWhetherAnswer() || detailBean.isOutDate()) {
            mCounselingWatching.setTextColor(ContextCompat.getColor(_mActivity, R.color.gray_A8AFBE));
            mCounselingWatching.setText(MessageFormat.format("{0}人赞赏\t·\t{1}人围观", mHeadUrls.size(), detailBean.getWatchList().size()));
        } else {
            if (detailBean.getSpcolumnUserId().equals(userToken.getUserId())
                    && !detailBean.getUserId().equals(userToken.getUserId())) {
                milliseconds = detailBean.getSecond();
                mCounselingWatching.setTextColor(ContextCompat.getColor(_mActivity, R.color.red_F75859));
                mCounselingWatching.setText(MessageFormat.format("剩余\t{0}", TimeUtils.formatTime(milliseconds)));
                startTimer();
            } else {
                mCounselingWatching.setTextColor(ContextCompat.getColor(_mActivity, R.color.gray_A8AFBE));
                mCounselingWatching.setText(MessageFormat.format("{0}人赞赏\t·\t{1}人围观", mHeadUrls.size(), detailBean.getWatchList().size()));
            }
        }
    }

    /**
     * A null or empty list is ignored, keeping the earlier heads; otherwise the list is replaced
     * and the status line redrawn.
     */
    public void userHeadUrls(List<AppreciateBean> dataSources) {
        if (dataSources != null) {
            if (!dataSources.isEmpty()) {
                mHeadUrls.clear();
                mHeadUrls.addAll(dataSources);
                showAppreciate();
            }
        }
    }

    private void startTimer() {
        // Writes the current remaining time to the status line.
        mCounselingWatching.setText(MessageFormat.format("剩余\t{0}", TimeUtils.formatTime(milliseconds)));
    }

    void stopTimer() {
        // Clearing the field makes a second call do nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        counselDetailPanel = null;
        mHeadUrls.clear();
    }

    @Override
    public void onTimer() {
        // Example: 2500 becomes 1500, then 500, then -500, and only that third tick ends the
        // countdown. The panel is told the new value, including the negative one, before the
        // expiry check.
        handler.post(() -> {
            milliseconds -= 1000;
            if (counselDetailPanel != null) {
                counselDetailPanel.refreshLeftTime(milliseconds);
            }
            if (milliseconds < 0) {
                stopTimer();
                mCounselingWatching.setTextColor(ContextCompat.getColor(_mActivity,R.color.gray_A8AFBE));
                // After expiry the counts come from admireNum and watchCnt instead of list sizes,
                // then the panel reloads the question.
                mCounselingWatching.setText(MessageFormat.format("{0}人赞赏\t·\t{1}人围观", detailBean.getAdmireNum(), detailBean.getWatchCnt()));
                ToastHelper.showToast(_mActivity, "时间到");
                if (counselDetailPanel != null) {
                    counselDetailPanel.getData();
                }
            }
        });
    }

    /**
     * 将剩余毫秒数拼接为天、小时、分，末尾为剩余秒数
     *
     * @param timerTime 剩余毫秒数
     * @return 拼接后的剩余时间
     */
    public String leftTimeShow(long timerTime) {
        // Whole seconds only; values under one second become 0. Example: 90061000 ms is 90061 s,
        // giving 1 day, 3661 s left as 1 hour, 61 s left as 1 minute, and "1天1小时1分1". Zero units
        // are skipped, but the trailing seconds, written without a unit, always appear.
        StringBuilder builder = new StringBuilder();
        long temp = timerTime / 1000;
        if (temp < 1) {
            temp = 0;
        }
        long days = temp / 86400;
        if (days != 0) {
            builder.append(days).append("天");
        }
        long hours = (temp - days * 86400) / 3600;
        if (hours != 0) {
            builder.append(hours).append("小时");
        }
        long hourSeconds = hours * 3600;
        long minutes = (temp - days * 86400 - hourSeconds) / 60;
        if (minutes != 0) {
            builder.append(minutes).append("分");
        }
        builder.append(temp - days * 86400 - hourSeconds - minutes * 60).append("");
        return builder.toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps into imageList because the grid rows were built from it in the same
        // order.
        GalleryFragment fragment = GalleryFragment.newInstance(imageList, position);
        start(fragment);
    }
}
