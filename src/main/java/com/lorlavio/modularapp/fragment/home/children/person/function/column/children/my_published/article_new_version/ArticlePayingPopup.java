/*
 * Bottom sheet for buying the article held by its host. onCreate casts the popup's context to
 * ArticleDetailCall, takes the article bean from it, and fills the title, current, original and
 * VIP prices. It also registers the popup with EventBus and ArticleService. Buying sends
 * ArticleService.buyArticle either directly or after a NewPurchasePopup confirmation, depending on
 * the CommonUtil.impose() threshold. On success the host is asked to reload its detail data and
 * the popup closes, and onDismiss releases both registrations.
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
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.MyArticlePublishedDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.interfaces.ArticleDetailCall;
import com.lorlavio.modularapp.util.CommonUtil;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticlePayingPopup extends BottomPopupView
        implements View.OnClickListener, ArticleResultListener {

    /**
     * Set from the host in onCreate; later reads in onCreate and onClick assume it is non-null.
     */
    private MyArticlePublishedDetailBean bean;

    /**
     * Used after a successful purchase to make the host reload its detail data.
     */
    private ArticleDetailCall bridge;

    private ArticleService service = new ArticleService();

    public ArticlePayingPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.article_paying_popup;
    }

    private CallbackListener callbackListener;

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        service.setArticleResultListener(this);
        // getContext() must be a context implementing ArticleDetailCall, such as the host
        // activity, or this cast throws ClassCastException.
        bridge = (ArticleDetailCall) this.getContext();
        if (bridge != null) {
            bean = bridge.getBean();
        }


        TextView title = findViewById(R.id.title_tv);
        title.setText(bean.getArticleTitle());
        TextView priceTv = findViewById(R.id.price_tv);
        // Prices are formatted with MessageFormat, so 9.9 shows as 9.9 and 1200 as 1,200, each
        // followed by the unit text.
        priceTv.setText(MessageFormat.format("{0}元", bean.getPrice()));
        TextView originalPriceTv = (findViewById(R.id.originalPriceTv));
        originalPriceTv.setText(MessageFormat.format("{0}元", bean.getOriginPrice()));

        // A VIP price of 0 or less leaves the VIP text as the layout defines it.
        if (bean.getVipPrice() > 0) {
            TextView mVipPrice = findViewById(R.id.mVipPrice);
            mVipPrice.setText(MessageFormat.format("{0}元", bean.getVipPrice()));

        }


        SuperButton openBtn = findViewById(R.id.open_btn);//开启
        SuperButton buyNowBtn = findViewById(R.id.buy_now);//立即购买

        // The open-membership button is hidden for users who are already members.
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
            case R.id.open_btn://开启
                if (callbackListener != null) {
                    callbackListener.openBtn();
                }
                dismiss();
                break;
            case R.id.buy_now://立即购买
                // The balance string is parsed and truncated, so 20.7 becomes 20; members are
                // charged the VIP price, others the regular price.
                final int money = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                double price;
                if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                    price = bean.getVipPrice();
                } else {
                    price = bean.getPrice();
                }
                // A balance or price below CommonUtil.impose() skips confirmation. Otherwise
                // NewPurchasePopup asks first, and its onPaying closes that popup before sending
                // the same request.
                if (money < CommonUtil.impose() || price < CommonUtil.impose()) {
                    final UserInfoBean user = JssUserManager.getUserToken().getUser();
                    service.buyArticle(user.getUserId(), bean.getArticleId());
                } else {

                    NewPurchasePopup payPopup = new NewPurchasePopup(getContext());
                    new XPopup.Builder(getContext())
                            .asCustom(payPopup).show();
                    payPopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                        @Override
                        public void onPaying() {
                            payPopup.dismiss();
                            final UserInfoBean user = JssUserManager.getUserToken().getUser();
                            service.buyArticle(user.getUserId(), bean.getArticleId());

                        }
                    });
                }
                break;
        }
    }

    /**
     * Updates the open button when membership changes while the popup is showing.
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
     * Unregisters from the service and EventBus so neither keeps calling a closed popup, and drops
     * the host callback.
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();
        //回收所有资源
        service.setArticleResultListener(null);
        callbackListener = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResult(String content, int currentPage, String status) {
        // The host reloads its detail data before the popup closes.
        if ("buyArticle".equals(content)) {
            bridge.getServerDate();
            dismiss();
        }
    }

    @Override
    public void onError(String content, int error, String errorMessage) {
        // 500 shows the server's message and 400 a fixed parameter-error text. 1011 is passed to
        // buyNowNoMoney when a host listener is set, and other codes are ignored.
        if ("buyArticle".equals(content)) {
            if (error == 500) {
                ToastHelper.showToast(App.getAppContext(), errorMessage);
            }
            if (error == 400) {
                ToastHelper.showToast(App.getAppContext(), "参数错误");
            }
            if (error == 1011) {
                if (callbackListener != null) {
                    callbackListener.buyNowNoMoney();
                }
            }
        }
    }

    /**
     * openBtn fires just before the popup closes from the open button; buyNowNoMoney reports error
     * 1011 on a purchase.
     */
    public interface CallbackListener {
        void openBtn();

        void buyNowNoMoney();
    }
}
