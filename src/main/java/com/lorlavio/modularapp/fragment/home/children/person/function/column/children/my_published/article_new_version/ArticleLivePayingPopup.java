/*
 * Bottom sheet for buying one goods item linked to a live id. onCreate fills the title and price
 * rows from the GoodsDataMultiple, registers the popup with EventBus and as the CourseService
 * listener, and wires the two buttons. Tapping buy either calls CourseService.buygoods at once, or
 * first shows a NewPurchasePopup whose confirmation sends the same request. The service answers
 * through onResult and onError, which report back to the host via CallbackListener. onDismiss
 * undoes both registrations made in onCreate, so each show must be paired with a dismiss.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.GoodsDataMultiple;
import com.lorlavio.modularapp.util.CommonUtil;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleLivePayingPopup extends BottomPopupView
        implements View.OnClickListener, CourseResultListener {

    /**
     * The goods item shown and bought; onCreate and onClick read it without a null check, so it
     * must be non-null.
     */
    private GoodsDataMultiple bean;
    private CourseService service = new CourseService();
    /**
     * Sent unchanged as the last argument of every buygoods request.
     */
    private String liveid;

    public ArticleLivePayingPopup(Context context, GoodsDataMultiple bean, String liveid) {
        super(context);
        this.bean = bean;
        this.liveid = liveid;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.article_paying_popup;
    }

    /**
     * Host callbacks, cleared in onDismiss; the open-button and 1011 paths check it for null
     * before calling.
     */
    private CallbackListener callbackListener;
    private View live_nulls;

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Undone in onDismiss; without this registration onGetMessage would never see VIP updates.
        EventBus.getDefault().register(this);
        service.setCourseResultListener(this);
        TextView priceTv = findViewById(R.id.price_tv);
        TextView vipPriceTv = findViewById(R.id.mVipPrice);
        live_nulls = findViewById(R.id.live_nulls);
        TextView title = findViewById(R.id.title_tv);
        title.setText(bean.getTitle());
        // The close area may be absent from this layout, hence the null check; tapping it just
        // dismisses.
        if (live_nulls != null) {
            live_nulls.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        // A free regular price hides the VIP row whatever the VIP price is. MessageFormat formats
        // numbers with grouping, so a price of 1200 shows as 1,200 followed by the unit text.
        if (bean.getPrice() > 0) {
            priceTv.setText(MessageFormat.format("{0}金石", bean.getPrice()));
            vipPriceTv.setVisibility(View.VISIBLE);
        } else {
            priceTv.setText("免费");
            vipPriceTv.setVisibility(View.GONE);
        }
        if (bean.getVipPrice() > 0) {
            vipPriceTv.setText(MessageFormat.format("{0}金石", bean.getVipPrice()));
        } else {
            vipPriceTv.setText("免费");
        }

        TextView originalPriceTv = (findViewById(R.id.originalPriceTv));
        originalPriceTv.setVisibility(View.GONE);
        SuperButton openBtn = findViewById(R.id.open_btn);//开启
        SuperButton buyNowBtn = findViewById(R.id.buy_now);//立即购买
        // The open-membership button is offered only to users who are not members yet.
        if (!JssUserManager.getUserToken().getUser().isOpenMember()) {
            openBtn.setVisibility(View.VISIBLE);
        } else {
            openBtn.setVisibility(View.GONE);
        }
        openBtn.setOnClickListener(this);
        buyNowBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_btn:
                if (callbackListener != null) {
                    callbackListener.openBtn();

                }
                dismiss();
                break;
            case R.id.buy_now:
                // The balance string is parsed and then truncated toward zero, so 50.8 becomes 50,
                // and a non-numeric string makes parseDouble throw; members pay the VIP price,
                // others the regular one.
                final UserInfoBean user = JssUserManager.getUserToken().getUser();
                final int money = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                double price;
                if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                    price = bean.getVipPrice();
                } else {
                    price = bean.getPrice();
                }
                // If either the balance or the chosen price is below CommonUtil.impose(), the
                // purchase goes out at once; otherwise the user confirms in NewPurchasePopup
                // first. With a threshold of 100, a balance of 50 buys at once, while a balance of
                // 300 and a price of 200 asks first.
                if (money < CommonUtil.impose() || price < CommonUtil.impose()) {
                    service.buygoods(user.getUserId(), bean.getGoodsId(), "1", liveid);
                } else {
                    NewPurchasePopup paying = new NewPurchasePopup(getContext());
                    new XPopup.Builder(getContext())
                            .asCustom(paying).show();
                    paying.setListener(new NewPurchasePopup.PurchasePopupListener() {
                        @Override
                        public void onPaying() {
                            service.buygoods(user.getUserId(), bean.getGoodsId(), "1", liveid);

                        }
                    });
                }
                break;
        }
    }

    /**
     * Keeps the open button in step with membership changes posted while the popup is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap == null) return;
        if (messageWrap.message == CallbackType.USER_INFO_VIP_UPDATE) {
            final UserInfoBean user = JssUserManager.getUserToken().getUser();
            TextView openBtn = findViewById(R.id.open_btn);//开启
            openBtn.setVisibility(user.isOpenMember() ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * Releases what onCreate registered, so the service and EventBus no longer hold this popup.
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();
        //回收所有资源
        service.setCourseResultListener(null);
        callbackListener = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only buygoods replies matter here; success closes the popup and tells the host through
     * bought().
     */
    @Override
    public void onResult(String content, int currentPage, String status) {
        if ("buygoods".equals(content)) {
            dismiss();
            callbackListener.bought();
        }
    }

    /**
     * 500 gets a fixed server-error toast, 1011 goes to buyNowNoMoney when a listener is set, and
     * any other code, or 1011 without a listener, shows the server's message.
     */
    @Override
    public void onError(String content, int error, String errorMessage) {
        if ("buygoods".equals(content)) {
            if (error == 500) {
                ToastHelper.showToast(App.getAppContext(), "服务器错误");
            } else if (error == 1011 && callbackListener != null) {
                callbackListener.buyNowNoMoney();
            } else {

                ToastHelper.showToast(App.getAppContext(), errorMessage);
            }
        }
    }

    /**
     * openBtn fires just before the popup closes, bought after a successful purchase, and
     * buyNowNoMoney on error 1011.
     */
    public interface CallbackListener {
        void openBtn();


        void bought();

        void buyNowNoMoney();
    }
}
