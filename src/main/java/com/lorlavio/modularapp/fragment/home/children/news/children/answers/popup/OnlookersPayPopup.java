/*
 * Centered confirmation popup for paying to view an answer or to pay another sum. With type 1 it
 * shows the answer's watch price. On confirm it sends a SAVE_ONLOOKERS request through a
 * ResponseService whose callbacks return to this class: success shows a toast, notifies the
 * listener and dismisses, while an error only shows a toast and leaves the popup open. For any
 * other type it shows the sum string given at construction, and on confirm it notifies the
 * listener and dismisses at once.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.response.AnswersDetailsInfo;
import com.lorlavio.lib_common.common.response.IResponseService;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;

public class OnlookersPayPopup extends CenterPopupView implements View.OnClickListener, ResponseResultListener {
    private Context mContext;
    private OnLookersPayListener onLookersPayListener;
    private TextView mTvPayText;

    private AnswersDetailsInfo detailsInfo;
    private IResponseService iResponseService;
    public interface OnLookersPayListener {
        void onLookersPay();
    }

    public void setOnLookersPayListener(OnLookersPayListener onLookersPayListener) {
        this.onLookersPayListener = onLookersPayListener;
    }
    private int type;//1 问题和回答
    private String mPaySum;

    public OnlookersPayPopup(Context mContext, int type, AnswersDetailsInfo detailsInfo) {
        super(mContext);
        this.mContext = mContext;
        this.detailsInfo=detailsInfo;
        this.type=type;
    }

    /**
     * Leaves detailsInfo and mContext null, so this constructor suits only types other than 1;
     * both fields are read only on the type 1 path.
     */
    public OnlookersPayPopup(Context mContext, int type,String sum) {
        super(mContext);
        this.mPaySum = sum;
        this.type=type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // A new service is created on each onCreate, and it reports back through this popup's
        // onResult and onError.
        iResponseService =new ResponseService();
        iResponseService.setResponseServiceListener(this);

        ImageView iv_pay_close = findViewById(R.id.iv_pay_close);
        TextView tv_pay_sum = findViewById(R.id.tv_pay_sum);
        TextView tv_onlookers_pay = findViewById(R.id.tv_onlookers_pay);
        mTvPayText = findViewById(R.id.tv_pay_text);

        iv_pay_close.setOnClickListener(this);
        tv_onlookers_pay.setOnClickListener(this);
        // Type 1 reads the price from detailsInfo; other types show mPaySum as given.
        if(type==1){
            tv_pay_sum.setText(String.valueOf(detailsInfo.getWatchPrice()));
        }else{
            tv_pay_sum.setText(String.valueOf(mPaySum));
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_onlookers_pay_popup;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pay_close://关闭
                dismiss();
                break;
            case R.id.tv_onlookers_pay:
                // Type 1 waits for the server before it notifies and dismisses; other types do
                // both straight away.
                if(type==1){
                    UserInfo userInfo= JssUserManager.getUserToken();
                    // Sends the current user's id and nick along with the question and answer ids.
                    iResponseService.SAVE_ONLOOKERS(userInfo.getUserId(), detailsInfo.getQuestionId(), detailsInfo.getAnswerId(), userInfo.getUser().getNick());
                }else{
                    onLookersPayListener.onLookersPay();
                    dismiss();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(String interfaceIndex, int successResultCode, String resultDesc) {
        // Only the SAVE_ONLOOKERS index is handled, and the result code is not checked, so any
        // result for that index counts as paid.
        if ("SAVE_ONLOOKERS".equals(interfaceIndex)) {
            ToastHelper.showToast(mContext, "打赏成功");
            onLookersPayListener.onLookersPay();
            dismiss();
        }
    }

    @Override
    public void onError(String interfaceIndex, int errorCode, String errorDesc) {
        if ("SAVE_ONLOOKERS".equals(interfaceIndex)) {
            ToastHelper.showToast(mContext, errorDesc);
        }
    }

    /**
     * mTvPayText is assigned in onCreate, so calling this before the popup is created throws
     * NullPointerException.
     */
    public void setPayText(String s) {
        mTvPayText.setText(s);
    }
}
