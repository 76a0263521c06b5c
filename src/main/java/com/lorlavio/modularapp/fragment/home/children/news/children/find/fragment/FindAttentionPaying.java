/*
 * A centered popup that shows the price of one FindDataMultiple item and lets the current user buy
 * it through SmallVideoService. Members with an open membership see the VIP price and everyone
 * else sees the regular price. A tap on the pay button sends a buySmallVideo request. The service
 * answers through onResult or onError, which update the item, notify the CallbackListener and
 * close the popup. setDataMultiple must be called before the popup is created, because onCreate
 * and toPaying both read the item.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoResultListener;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoService;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.FindDataMultiple;

public class FindAttentionPaying extends CenterPopupView implements SmallVideoResultListener {

    private FindDataMultiple dataMultiple;
    private CallbackListener callbackListener;
    /**
     * Owned by this popup: onCreate registers the popup as its result listener and onDismiss
     * detaches it again.
     */
    private SmallVideoService iSmallVideoService = new SmallVideoService();


    public FindAttentionPaying(Context context) {
        super(context);
    }

    /**
     * Returns this so it can be chained with setCallbackListener; the stored item is read when the
     * popup is created and again when paying.
     */
    public FindAttentionPaying setDataMultiple(FindDataMultiple dataMultiple) {
        this.dataMultiple = dataMultiple;
        return this;
    }

    public FindAttentionPaying setCallbackListener(CallbackListener _callbackListener) {
        callbackListener = _callbackListener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_find_attention_paying;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        iSmallVideoService.setSmallVideoResultListener(this);
        findViewById(R.id.close_btn).setOnClickListener(v -> dismiss());
        ((TextView) findViewById(R.id.valueTv)).setText(
                JssUserManager.getUserToken().getUser().isOpenMember() ?
                        String.valueOf(this.dataMultiple.getVipPrice())
                        : String.valueOf(this.dataMultiple.getPrice()));
        findViewById(R.id.paying).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the tap when Utils.isFastDoubleClick(2000) reports a rapid repeat, so
                // quick repeated taps do not send more buy requests.
                if (Utils.isFastDoubleClick(2000)) {
                    return;
                }
                toPaying();
            }
        });
    }

    private void toPaying() {
        UserInfoBean user = JssUserManager.getUserToken().getUser();
        // The popup stays open until the service answers; closing happens in onResult or onError.
        iSmallVideoService.buySmallVideo(user.getUserId(), dataMultiple.getScenesId());
    }

    @Override
    public void onResult(String URL, int status, String message) {
        // Only buySmallVideo replies are handled. The item is marked bought in place, so the
        // caller receives the same updated object it passed in.
        if ("buySmallVideo".equals(URL)) {
            dataMultiple.setIsBuy(FindDataMultiple.IS_BUY_1);
            if (callbackListener != null) {
                callbackListener.onPayingSucceed(dataMultiple);
            }
            dismiss();
        }
    }

    @Override
    public void onError(String URL, int status, String message) {
        if ("buySmallVideo".equals(URL)) {
            // Status 1011 goes to onPayingNoMoney and status 5004 goes to onNeedLogin; any other
            // status only produces the toast below.
            if (status == 1011 && callbackListener != null) {
                callbackListener.onPayingNoMoney(dataMultiple);
            }
            if (status == 5004 && callbackListener != null) {
                callbackListener.onNeedLogin();
            }
            dismiss();
            // Uses the application context because the popup has just been dismissed; the message
            // is shown for every buySmallVideo error.
            ToastHelper.showToast(App.getAppContext(), "" + message);
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Detaches both listeners, so a reply that arrives after closing does not reach this popup
        // or its caller.
        this.callbackListener = null;
        iSmallVideoService.setSmallVideoResultListener(null);
    }

    public interface CallbackListener {

        void onPayingSucceed(FindDataMultiple currentItem);

        void onPayingNoMoney(FindDataMultiple dataMultiple);

        void onNeedLogin();
    }

}
