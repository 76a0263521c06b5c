/*
 * Shows a pay prompt for a paid live session, built from one of three serializable arguments: a
 * LivePayBean, a LiveShapeBean or an UnpurChasedAttachment. The pay button's label carries a price
 * picked from that argument and, in some cases, the user's membership flag. Pressing the button
 * starts a purchase, and pressing the dismiss text finishes the host activity. Attachment
 * purchases go through LiveService.livePurchase and report back through this fragment's
 * LiveResultListener methods. The other purchases use LIVE_PAY with an inline callback that
 * refreshes finance data and fires Callback on success. On failure code 1011 that callback shows a
 * GoldenStoneMoneyDialog holding the price.
 */
package com.lorlavio.modularapp.live.fragment.new_version;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.LivePayBean;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.im.redpacket.session.extension.UnpurChasedAttachment;
import com.lorlavio.modularapp.live.nim.NimContract;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONException;

public class LivePayingFragment extends JssBaseFragment implements View.OnClickListener, LiveResultListener {

    /**
     * Notified after a successful purchase on either path. It is null-checked at each use and
     * cleared in onDestroy.
     */
    private Callback callback;

    private NimContract.Ui ui;

    /**
     * At most one of these three argument fields drives the screen. The attachment wins in both
     * initView and onBuyCourse, then contentObject, then shapeBean.
     */
    private LivePayBean contentObject;

    private LiveShapeBean shapeBean;

    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;

    /**
     * One service per fragment. onCreate registers this fragment as its listener, so livePurchase
     * results reach onResult and onError.
     */
    private LiveService service = new LiveService();

    private UnpurChasedAttachment attachmentSub;

    /**
     * Each factory stores its argument under its own key, so onCreate restores only that field.
     */
    public static LivePayingFragment newInstance(LivePayBean contentObject) {
        Bundle args = new Bundle();
        args.putSerializable("contentObject", contentObject);
        LivePayingFragment fragment = new LivePayingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static LivePayingFragment newInstance(LiveShapeBean shapeBean) {
        Bundle args = new Bundle();
        args.putSerializable("shapeBean", shapeBean);
        LivePayingFragment fragment = new LivePayingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static LivePayingFragment newInstance(UnpurChasedAttachment shapeBean) {
        Bundle args = new Bundle();
        args.putSerializable("attachment", shapeBean);
        LivePayingFragment fragment = new LivePayingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setNimContractUi(NimContract.Ui ui) {
        this.ui = ui;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuperBackPressedSupport = false;

        // Registered before the view exists, so no livePurchase reply can arrive without a
        // listener.
        service.setLiveResultListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The keys are checked independently. If several were present, the precedence in
            // initView and onBuyCourse decides which one is used.
            if (bundle.containsKey("contentObject")) {
                contentObject = (LivePayBean) bundle.getSerializable("contentObject");
            }
            if (bundle.containsKey("shapeBean")) {
                shapeBean = (LiveShapeBean) bundle.getSerializable("shapeBean");
            }
            if (bundle.containsKey("attachment")) {
                attachmentSub = (UnpurChasedAttachment) bundle.getSerializable("attachment");
            }
        }
    }


    @Override
    protected Object setLayout() {
        return R.layout.live_paying_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        SuperButton button = (SuperButton) findView(R.id.sb_pay);
        // Assumes a logged-in user whose getUser() is non-null.
        UserInfo info = JssUserManager.getUserToken();
        if (attachmentSub != null) {
            if (info.getUser().isOpenMember()) {
                button.setText(MessageFormat.format("继续观看(支付{0}元)", attachmentSub.getVipPrice()));
            } else {
                button.setText(MessageFormat.format("继续观看(支付{0}元)", attachmentSub.getPrice()));
            }
        } else {
            // The contentObject price ignores membership. For shapeBean, members see getPrice and
            // others see getOriginPrice. If no argument was given, the layout's own text remains.
            if (contentObject != null) {
                // An int price of 1200 is formatted by MessageFormat with locale grouping, for
                // example 1,200.
                button.setText(MessageFormat.format("继续观看(支付{0}元)", contentObject.getPrice()));
            } else if (shapeBean != null) {
                if (info.getUser().isOpenMember()) {
                    button.setText(MessageFormat.format("继续观看(支付{0}元)", shapeBean.getPrice()));
                } else {
                    button.setText(MessageFormat.format("继续观看(支付{0}元)", shapeBean.getOriginPrice()));
                }
            }
        }

        TextView dismiss = (TextView) findView(R.id.tv_dismiss);

        button.setOnClickListener(this);
        dismiss.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sb_pay:
                onBuyCourse();
                break;
            case R.id.tv_dismiss:
                // This closes the whole host activity, not just this fragment.
                _mActivity.finish();
                break;
        }
    }

    private void onBuyCourse() {
        UserInfo info = JssUserManager.getUserToken();
        // These stay empty when no argument was supplied, and the request is still sent with them.
        String CSTAB_ID = "";
        String LIVE_ID = "";
        if (attachmentSub != null) {
            CSTAB_ID = attachmentSub.getCSTAB_ID();
            LIVE_ID = attachmentSub.getLiveId();
        } else {
            if (contentObject != null) {
                CSTAB_ID = contentObject.getCsTabId();
                LIVE_ID = contentObject.getLiveIds();
            } else if (shapeBean != null) {
                CSTAB_ID = shapeBean.getCsTabId();
                LIVE_ID = shapeBean.getLiveId();
            }
        }
        if (attachmentSub != null) {
            // This path starts from HttpManager's base parameter map. Its outcome arrives
            // asynchronously via onResult or onError, not via an inline callback.
            Map<String, String> paramI = HttpManager.getParam();
            paramI.put("userId", info.getUserId());
            paramI.put("nick", info.getUser().getNick());
            paramI.put("csTabld", CSTAB_ID);
            service.livePurchase(paramI, LIVE_ID);
        } else {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("userId", JssUserManager.getUserToken().getUserId());
            paramMap.put("nick", JssUserManager.getUserToken().getUser().getNick());
            paramMap.put("csTabId", CSTAB_ID);

            service.LIVE_PAY(LIVE_ID, paramMap, new LiveService.ServerHttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // Refreshes the user's finance data before the owner is notified.
                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);

                    if (callback != null) {
                        callback.onCall();
                    }
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    // Only code 1011 is handled here. Every other failure code produces no visible
                    // reaction.
                    if (code == 1011) {
                        // Dismissing any earlier dialog first keeps repeated failures from
                        // stacking several dialogs.
                        if (goldenStoneMoneyDialog != null) {
                            goldenStoneMoneyDialog.dismiss();
                            goldenStoneMoneyDialog = null;
                        }
                        // price shown on the pay button for the current purchase
                        int price;
                        // The same choice as the button label. For example, a non-member buying
                        // through shapeBean with an origin price of 99 opens the dialog with 99.
                        if (contentObject != null) {
                            price = contentObject.getPrice();
                        } else if (info.getUser().isOpenMember()) {
                            price = shapeBean.getPrice();
                        } else {
                            price = shapeBean.getOriginPrice();
                        }
                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(price);
                        goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                    }
                }
            });
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy, in-flight replies no longer notify the owner, and the dialog is dismissed
        // so it does not outlive the fragment.
        callback = null;
        if (goldenStoneMoneyDialog != null) {
            goldenStoneMoneyDialog.dismiss();
            goldenStoneMoneyDialog = null;
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Makes this fragment enter and leave with a vertical transition.
        return new DefaultVerticalAnimator();
    }

    @Override
    public void onResult(String request, int code, String response) throws JSONException {
        // Replies for other request names are ignored. On a purchase reply, reWatching is called
        // on the Ui before the owner callback.
        if ("livePurchase".equals(request)) {
            if (ui != null) {
                ui.reWatching();
            }
            if (callback != null) {
                callback.onCall();
            }
        }
    }

    @Override
    public void onError(String request, int errorlevel, String errorMsg) {
        // A failed livePurchase finishes the activity outright, unlike a LIVE_PAY failure.
        if ("livePurchase".equals(request)) {
            _mActivity.finish();
        }
    }

    /**
     * Single no-argument hook that the owner implements to learn a purchase went through.
     */
    public interface Callback {
        void onCall();
    }
}
