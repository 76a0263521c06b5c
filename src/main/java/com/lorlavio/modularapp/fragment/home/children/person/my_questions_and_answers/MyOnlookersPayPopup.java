/*
 * Center popup that shows an amount to pay and runs one of two confirm flows, chosen by type. With
 * type 1 it shows the detail bean's watch price and, on confirm, sends SAVE_ONLOOKERS with the
 * current user, question, answer and nick. A success reply then shows a toast, notifies
 * OnLookersPayListener and closes the popup, while an error reply only shows the server's message.
 * With any other type it shows the passed amount and, on confirm, notifies the listener and closes
 * at once.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.response.IResponseService;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;

/**
 * 点击打赏弹出层
 */
public class MyOnlookersPayPopup extends CenterPopupView implements View.OnClickListener , ResponseResultListener {

    private Context mContext;
    private CounselDetailBean detailsInfo;
    private int type;                  // 问答或者打赏进入弹出框
    private OnLookersPayListener onLookersPayListener;

    private IResponseService iResponseService;
    private String mPaySum;
    private TextView mTvPayText;

    /**
     * Constructor for type 1: the context is kept for the toasts, and the detail bean supplies the
     * price and the request ids.
     */
    public MyOnlookersPayPopup(Context context, int type, CounselDetailBean detailBean) {
        super(context);
        this.mContext = context;
        this.detailsInfo = detailBean;
        this.type = type;
    }

    /**
     * Constructor for the other types: only the display amount is kept, so it suits flows that
     * never read detailsInfo.
     */
    public MyOnlookersPayPopup(Context context, int type, String s){
        super(context);
        this.mPaySum = s;
        this.type = type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The service is created when the popup builds its content and reports to this popup, so
        // SAVE_ONLOOKERS replies reach onResult and onError.
        iResponseService = new ResponseService();
        iResponseService.setResponseServiceListener(this);

        ImageView ivPayClose = findViewById(R.id.iv_pay_close);
        TextView tvPaySum = findViewById(R.id.tv_pay_sum);
        TextView tvOnlookersPay = findViewById(R.id.tv_onlookers_pay);
        mTvPayText = findViewById(R.id.tv_pay_text);

        ivPayClose.setOnClickListener(this);
        tvOnlookersPay.setOnClickListener(this);
        if (type == 1){
            // type = 1的时候代表是问答点击打赏进入的
            // 填写打赏金额
            tvPaySum.setText(String.valueOf(detailsInfo.getWatchPrice()));
        }else {
            // 其他情况显示传入的金额
            tvPaySum.setText(String.valueOf(mPaySum));
        }

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_onlookers_pay_popup;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_onlookers_pay: {
                // Type 1 waits for the server reply before notifying the listener or closing. The
                // other types complete locally.
                if (type == 1){
                    UserInfo userInfo = JssUserManager.getUserToken();
                    iResponseService.SAVE_ONLOOKERS(userInfo.getUserId(), detailsInfo.getQuestionId(), detailsInfo.getAnswerId(), userInfo.getUser().getNick());
                }else {
                    // Both confirm paths call the listener without a null check, so
                    // setOnLookersPayListener must be called before the user can confirm.
                    onLookersPayListener.onLookersPay();
                    dismiss();
                }
                break;
            }

            case R.id.iv_pay_close:
                dismiss();
                break;

            default:
                break;
        }
    }

    public void setOnLookersPayListener(OnLookersPayListener onLookersPayListener) {
        this.onLookersPayListener = onLookersPayListener;
    }

    @Override
    public void onResult(String function, int id, String result) {
        if ("SAVE_ONLOOKERS".equals(function)){
            ToastHelper.showToast(mContext,"打赏成功");
            onLookersPayListener.onLookersPay();
            dismiss();
        }
    }

    @Override
    public void onError(String s, int i, String s1) {
        if ("SAVE_ONLOOKERS".equals(s)){
            // The third argument is the error message from the service, and it is shown as-is.
            ToastHelper.showToast(mContext,s1);
        }
    }

    /**
     * 观赏问题打赏接口
     */
    public interface OnLookersPayListener{
        void onLookersPay();
    }

    /**
     * mTvPayText is only looked up in onCreate, so this works only after the popup content has
     * been created.
     */
    public void setPayText(String s){
        mTvPayText.setText(s);
    }

}
