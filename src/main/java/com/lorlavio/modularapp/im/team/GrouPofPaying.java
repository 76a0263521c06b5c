/*
 * A centered popup that shows a group price and, on confirm, asks GroupService to buy the group
 * for the current user. It registers itself as the service's result listener in onCreate and
 * clears that link in onDismiss. A tap on the pay button first checks whether a mobile number is
 * bound; if not, the tap goes to the callback's toPay and the popup closes. BuyGroup results and
 * errors reach the caller through CallbackListener, and the popup then dismisses. Callers chain
 * setDataMultiple and setCallbackListener before showing it.
 */
package com.lorlavio.modularapp.im.team;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.group.GroupResultListener;
import com.lorlavio.lib_common.common.group.GroupService;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;

public class GrouPofPaying extends CenterPopupView implements GroupResultListener {

    private double price=0;
    private String teamId;
    private CallbackListener callbackListener;
    private GroupService groupService = new GroupService();

    public GrouPofPaying(Context context) {
        super(context);
    }

    public GrouPofPaying setDataMultiple( double price, String teamId) {
        // The stored price is the CommonUtil.coinrmb result, not the raw argument, and valueTv
        // displays that converted value.
        this.price = CommonUtil.coinrmb(price);
        this.teamId = teamId;
        return this;
    }

    public GrouPofPaying setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Paired with the reset in onDismiss.
        groupService.setGroupResultListener(this);
        findViewById(R.id.close_btn).setOnClickListener(v -> {
            this.dismiss();
        });
        TextView valueTv = findViewById(R.id.valueTv);
        UserInfoBean user = JssUserManager.getUserToken().getUser();
        valueTv.setText(String.valueOf(price));
        findViewById(R.id.paying).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断当前是否已经绑定了手机号
                if (!JssUserManager.isBindingMobile()) {
                    //未绑定时交给回调处理
                    if (callbackListener != null) {
                        callbackListener.toPay();
                    }
                    dismiss();
                } else {
                    // Taps flagged by the 2000 ms double-click check are dropped, guarding against
                    // a second BuyGroup request.
                    if (!Utils.isFastDoubleClick(2000)) {
                        toPaying();
                    }
                }
            }
        });
    }

    private void toPaying() {
        UserInfoBean user = JssUserManager.getUserToken().getUser();;
        groupService.BuyGroup(user.getUserId(),teamId);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // With the callback cleared, any result handled after dismissal is not forwarded.
        callbackListener = null;
        groupService.setGroupResultListener(null);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_find_group_paying;
    }


    @Override
    public void onResult(String method, int requetCode, String message) {
        // Only BuyGroup results are acted on; any other method name leaves the popup open.
        if ("BuyGroup".equals(method)){
            if (callbackListener!=null){
                callbackListener.onPayingSucceed();
            }
            dismiss();
        }
    }

    @Override
    public void onError(String method, int errorCode, String message) {
        if ("BuyGroup".equals(method)){
            // Error 1011 maps to onPayingNoMoney and 5004 to onNeedLogin; any BuyGroup error,
            // mapped or not, still shows the message as a toast and closes the popup.
            if (errorCode==1011){
                if (callbackListener!=null){
                    callbackListener.onPayingNoMoney();
                }
            }
            if (errorCode==5004){
                if (callbackListener!=null){
                    callbackListener.onNeedLogin();
                }
            }
            ToastHelper.showToast(getContext(),message);
            dismiss();
        }
    }
    public interface CallbackListener {

        void toPay();
        void onNeedLogin();

        void onPayingSucceed();

        void onPayingNoMoney();
    }
}
