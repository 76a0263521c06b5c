/*
 * Bottom popup that shows a live session's timetable for its column, with a button to follow that
 * column. The constructor stores the session bean and the optional anchor. onCreate binds the
 * views, builds an anchor from the session bean when none was passed, embeds a
 * LiveSeriesTableFragment, then fills the header. Tapping follow either asks the host to open
 * login through OnLiveTableActionListener or sends a follow request through SpecialService, whose
 * callbacks restyle the button and post a SpcolumnFocusEvent. The fragment can close the popup,
 * and dismissal detaches the service listener.
 */
package com.lorlavio.modularapp.live.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.AnchorInfo;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.live.fragment.course.LiveSeriesTableFragment;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ViewConstructor")
public class LiveTimeTablePopup extends BottomPopupView implements View.OnClickListener,
        SpecialResultListener {

    /**
     * One service per popup; its result listener is set in onCreate and cleared in onDismiss.
     */
    private SpecialService specialService = new SpecialService();
    private FragmentActivity mFragmentContext;
    private boolean isAction;
    private LiveShapeBean mShapeBean;
    private TextView mTvLiveName;
    private TextView mTvSpName;
    private SuperButton mSbFollow;
    private AnchorInfo mAnchor;
    private OnLiveTableActionListener actionListener;

    public LiveTimeTablePopup(Context context, boolean isAction, LiveShapeBean mShapeBean, AnchorInfo mAnchor) {
        super(context);
        this.isAction = isAction;
        this.mShapeBean = mShapeBean;
        this.mAnchor = mAnchor;
        // The context must be a FragmentActivity, because its fragment manager hosts the
        // timetable; any other context throws ClassCastException here.
        this.mFragmentContext = (FragmentActivity) context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        specialService.setSpecialResultListener(this);
        this.mTvLiveName = findViewById(R.id.tv_live_name);
        this.mTvSpName = findViewById(R.id.tv_column_name);
        this.mSbFollow = findViewById(R.id.sb_column_attention);
        this.mSbFollow.setOnClickListener(this);
        // Without an anchor, one is built from the session's column id and name, so its follow
        // state is whatever a new AnchorInfo holds.
        if(mAnchor == null) {
            mAnchor = new AnchorInfo();
            this.mAnchor.setSpcolumnId(this.mShapeBean.getSpcolumnId());
            this.mAnchor.setSpcolumnName(this.mShapeBean.getSpName());
        }
        // Any exception from the fragment transaction or from initData is caught and discarded, so
        // a failure here skips the header setup.
        try {
            FragmentTransaction beginTransaction = mFragmentContext.getSupportFragmentManager().beginTransaction();
            LiveSeriesTableFragment fragment = LiveSeriesTableFragment.newInstance(mShapeBean.getLiveId(), mAnchor.getSpcolumnId(), this.isAction);
            beginTransaction.replace(R.id.layout_live_content, fragment);
            beginTransaction.commit();
            // The dismiss callback is attached after commit, which only schedules the transaction,
            // so it is in place before the fragment runs.
            fragment.setOnActionListener(new LiveSeriesTableFragment.OnActionListener() {
                @Override
                public void onDismissPage() {
                    LiveTimeTablePopup.this.dismiss();
                }
            });
            initData();
        } catch (Exception ignored) {
        }
    }

    /**
     * 数据初始化
     */
    private void initData() {
        if (mAnchor != null && mShapeBean != null) {
            this.mTvLiveName.setText(TextUtils.isEmpty(mShapeBean.getThemeName())?mShapeBean.getName():mShapeBean.getThemeName());
            this.mTvSpName.setText(mAnchor.getSpcolumnName());
            // The follow button is hidden when the column is the signed-in user's own column,
            // since following it would be pointless.
            if (JssUserManager.getColumnBean().getSpcolumnId().equals(mAnchor.getSpcolumnId())) {
                this.mSbFollow.setVisibility(GONE);
            } else {
                this.mSbFollow.setVisibility(VISIBLE);
                setCourseFollow(mAnchor);
            }
        }
    }

    /**
     * 关注状态
     */
    private void setCourseFollow(AnchorInfo mAnchor) {
        // Followed columns get a white, outlined, disabled button; others get a filled, enabled
        // one. Following is one-way here.
        if (mAnchor.isConcern()) {
            this.mSbFollow.setText("已关注");
            this.mSbFollow.setShapeStrokeWidth(1);
            this.mSbFollow.setTextColor(getResources().getColor(R.color.brown_EBE3D8));
            this.mSbFollow.setShapeStrokeColor(getResources().getColor(R.color.brown_EBE3D8));
            this.mSbFollow.setShapeSolidColor(getResources().getColor(R.color.white));
            this.mSbFollow.setEnabled(false);
        } else {
            this.mSbFollow.setText("关注");
            this.mSbFollow.setShapeStrokeWidth(0);
            this.mSbFollow.setTextColor(getResources().getColor(R.color.white));
            this.mSbFollow.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));
            this.mSbFollow.setEnabled(true);
        }
        this.mSbFollow.setUseShape();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Detaching the listener and dropping the activity reference keeps the service from
        // calling back into a closed popup.
        specialService.setSpecialResultListener(null);
        mFragmentContext = null;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_live_time_table_layout;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sb_column_attention) {
            // 点击关注专栏
            if(!JssUserManager.isSignIn()) {
                // Requires setActionListener to have been called; otherwise a signed-out tap
                // throws NullPointerException.
                actionListener.onJumpLogin();
            } else {
                specialService.attentioncolumn(JssUserManager.getUserToken().getUserId(), mAnchor.getSpcolumnId());
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResult(String type, int count, String msg) {
        if (type.equals("attentioncolumn")) {
            ToastHelper.showToast(getContext(), msg);
            // A successful follow sets state 1, so setCourseFollow then shows the disabled
            // followed button, and the event tells other screens which column was followed.
            this.mAnchor.setFollowState(1);
            setCourseFollow(mAnchor);
            EventBus.getDefault().post(new SpcolumnFocusEvent(true, this.mAnchor.getSpcolumnId()));
        }
    }

    @Override
    public void onError(String type, int code, String msg) {
        if (type.equals("attentioncolumn")) {
            // On failure only the message is shown; the button stays enabled so the user can
            // retry.
            ToastHelper.showToast(getContext(), msg);
        }
    }

    public void setActionListener(OnLiveTableActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Implemented by the host so that a signed-out follow tap can open login.
     */
    public interface OnLiveTableActionListener {
        void onJumpLogin();
    }

}
