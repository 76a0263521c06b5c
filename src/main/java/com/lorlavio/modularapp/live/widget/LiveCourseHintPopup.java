/*
 * Asks the viewer to pay for a live course in a centred popup and runs the purchase. The
 * constructor picks one of two modes. With a chat attachment and a UI contract, the purchase goes
 * through livePurchase and the outcome arrives in onResult or onError. With a live id and a price
 * bean, LIVE_PAY reports through its own callback. Both paths notify the optional Callback and
 * then dismiss, which clears ui and callback, so every use of them has to come before dismiss.
 */
package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.CenterPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.common.live.bean.LivePriceBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.im.redpacket.session.extension.UnpurChasedAttachment;
import com.lorlavio.modularapp.live.nim.NimContract;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class LiveCourseHintPopup extends CenterPopupView implements View.OnClickListener, LiveResultListener {
    private LiveService service = new LiveService();
    private UnpurChasedAttachment attachmentSub;
    /**
     * Set only by the liveId constructor, and passed to the finance data refresh after a LIVE_PAY
     * success.
     */
    private Context context;
    private NimContract.Ui ui;

    private LivePriceBean priceBean;
    private String liveId;

    public LiveCourseHintPopup(Context context, UnpurChasedAttachment attachment, NimContract.Ui ui) {
        super(context);
        this.attachmentSub = attachment;
        this.ui = ui;

    }

    public LiveCourseHintPopup(Context context, String liveId, LivePriceBean priceBean) {
        super(context);
        this.context = context;
        this.liveId = liveId;
        this.priceBean = priceBean;

    }

    /**
     * onCall follows a successful purchase. onBackPage gets the failure code from LIVE_PAY, or 0
     * when the user closes the popup.
     */
    public interface Callback{
        void onCall();
        void onBackPage(int count);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        service.setLiveResultListener(this);
        SuperButton pay = findViewById(R.id.sb_pay);
        UserInfo userToken = JssUserManager.getUserToken();
        // With a signed-in user and an attachment, members with isOpenMember see the VIP price and
        // others the normal price. Every other case shows the price bean's price.
        if (userToken != null && attachmentSub != null) {
            if (userToken.getUser().isOpenMember()) {//是Plus会员,卖课展示VIP价格
                pay.setText(MessageFormat.format("继续观看(支付{0}元)", attachmentSub.getVipPrice()));
            } else {
                pay.setText(MessageFormat.format("继续观看(支付{0}元)", attachmentSub.getPrice()));
            }
        } else {
            pay.setText(MessageFormat.format("继续观看(支付{0}元)", priceBean.getPrice()));
        }
        TextView dismiss = findViewById(R.id.tv_dismiss);
        pay.setOnClickListener(this);
        dismiss.setOnClickListener(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_live_course_hint_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sb_pay:
                onBuyCourse();
                break;
            case R.id.tv_dismiss:
                if(ui != null){
                    ui.finish();
                }
                // Closing finishes the attached UI if there is one and reports 0 to the callback
                // before dismiss clears both.
                callback.onBackPage(0);
                dismiss();
                break;
        }
    }

    private void onBuyCourse() {
        UserInfo userToken = JssUserManager.getUserToken();
        // The attachment mode sends its parameters through livePurchase, and the answer comes back
        // to onResult or onError under the action "livePurchase".
        if(attachmentSub != null) {
            Map<String, String> params = HttpManager.getParam();
            params.put("userId", userToken.getUserId());
            params.put("nick", userToken.getUser().getNick());
            params.put("csTabld", attachmentSub.getCSTAB_ID());
            service.livePurchase(params, attachmentSub.getLiveId());
        }else {
            // The price bean mode posts to LIVE_PAY for liveId and handles the answer in the
            // anonymous callback below instead of onResult.
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", JssUserManager.getUserToken().getUserId());
            params.put("nick", JssUserManager.getUserToken().getUser().getNick());
            params.put("csTabId", priceBean.getCsTabId());
            service.LIVE_PAY(liveId, params, new LiveService.ServerHttpCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // On success, the finance data is refreshed and the callback is told before
                    // dismiss, which would otherwise set it to null.
                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(context);
                    if (callback != null) {
                        callback.onCall();
                    }
                    dismiss();
                }

                @Override
                public void onFailed(int code, String message) {
                    // A failure leaves the popup open and only forwards the code.
                    if (callback != null) {
                        callback.onBackPage(code);
                    }
                }
            });
        }
    }

    @Override
    public void onResult(String action, int reslt, String msg) {
        // ui.reWatching and callback.onCall run before dismiss because dismiss sets both fields to
        // null.
        if ("livePurchase".equals(action)) {
            if(ui != null) {
                ui.reWatching();
            }
            if(callback != null){
                callback.onCall();
            }
            dismiss();
        }
    }

    @Override
    public void onError(String action, int errorCode, String msg) {
        if ("livePurchase".equals(action)) {
            ToastHelper.showToast(App.getAppContext(), msg);
            // dismiss() clears ui, so keep a reference to finish it afterwards
            NimContract.Ui currentUi = ui;
            dismiss();
            if (currentUi != null) {
                currentUi.finish();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Both references are cleared after super.dismiss, so a service reply that arrives later
        // finds them null, and the null checks in onResult skip them.
        if(ui != null) ui = null;
        if(callback != null) callback = null;
    }
}
