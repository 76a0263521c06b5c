/*
 * Payment screen for an article, shown inside an activity that implements ArticleDetailCall. That
 * activity supplies the article bean, receives requests to reload detail data or go to login, and
 * is finished on back. initView shows the prices, loads the navigator and header child fragments,
 * and hides two navigator views once they exist. Tapping pay runs a login check, a coupon popup
 * and a phone-binding check. Above the CommonUtil.impose() threshold it adds a confirmation popup
 * and a signature page, and the chain ends in ArticleService.buyArticle. Service replies arrive in
 * onResult and onError, and EventBus VIP updates refresh the open button between onCreate and
 * onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignatureFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.MyArticlePublishedDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.interfaces.ArticleDetailCall;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticlePayingFragment extends JssBaseFragment implements ArticleResultListener, View.OnClickListener {

    /**
     * The host activity cast to ArticleDetailCall; an activity that does not implement it makes
     * the cast in onCreate throw.
     */
    private ArticleDetailCall bridge;
    /**
     * Copied from the bridge once in onCreate; initView and the payment paths read it without a
     * null check, so the host must have it loaded before this fragment is created.
     */
    private MyArticlePublishedDetailBean bean;
    /**
     * Read once when the fragment is built, and replaced only when a VIP update message arrives.
     * buyArticle reads the current user id from JssUserManager instead.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();
    private ArticleService service = new ArticleService();
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;

    /**
     * Arguments stay empty: all article data comes from the host activity through the bridge.
     */
    public static ArticlePayingFragment newInstance() {

        Bundle args = new Bundle();
        ArticlePayingFragment fragment = new ArticlePayingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bridge = (ArticleDetailCall) getActivity();
        if (bridge != null) {
            bean = bridge.getBean();
        }
        service.setArticleResultListener(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    protected Object setLayout() {
        return R.layout.article_paying_fragment;
    }


    private NavigatorFragment navigatorFragment;
    private ArticleHeaderFragment mPayingArticleHeaderFragment;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        TextView priceTv = view.findViewById(R.id.priceTv);
        TextView vipPriceTv = view.findViewById(R.id.mVipPrice);
        TextView jinshiTv = view.findViewById(R.id.jinshi);
        priceTv.setText(String.valueOf(bean.getPrice()));
        if (bean.getVipPrice() > 0) {
            vipPriceTv.setText(String.valueOf(bean.getVipPrice()));
        } else {
            jinshiTv.setVisibility(View.GONE);
        }
        view.findViewById(R.id.article_pay_Btn).setOnClickListener(this);
        view.findViewById(R.id.open_btn).setOnClickListener(this);
        navigatorFragment = NavigatorFragment.newInstance();
        // Both children are loaded before the navigator styling runs, since that styling reads
        // views from the navigator.
        loadRootFragment(R.id.mPayingNavigatorFragment, navigatorFragment);
        mPayingArticleHeaderFragment = ArticleHeaderFragment.newInstance();
        loadRootFragment(R.id.mPayingArticleHeaderFragment, mPayingArticleHeaderFragment);

        upDataNavigatorStyle();
    }

    // 子页面视图未就绪时延迟重试
    private void upDataNavigatorStyle() {
        if (navigatorFragment == null) {
            return;
        }
        // The views are looked up on every pass because the child may not have built them yet. If
        // either is still null, the whole method is reposted after 500 ms, and this repeats until
        // both are found; a view already hidden is simply hidden again on the next pass.
        boolean isRetry = false;
        View mLineInfo = navigatorFragment.getLineInfoLayout();
        if (mLineInfo != null) {
            mLineInfo.setVisibility(View.GONE);
        } else {
            isRetry = true;
        }

        View mTitleLayout = navigatorFragment.getTitleView();
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(View.GONE);
        } else {
            isRetry = true;
        }
        if (isRetry) {
            rootView.postDelayed(() -> upDataNavigatorStyle(), 500);
        }

    }

    /*接收会员状态变更消息*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap == null) return;
        if (messageWrap.message == CallbackType.USER_INFO_VIP_UPDATE) {
            // Re-reads the token so userInfo reflects the new membership.
            userInfo = JssUserManager.getUserToken();
            final UserInfoBean user = userInfo.getUser();
            boolean isVip = user.isOpenMember();
            TextView openBtn = rootView.findViewById(R.id.open_btn);//开启
            openBtn.setVisibility(isVip ? View.GONE : View.VISIBLE);
            // An article with no VIP price (0 or less) and a user who is now a member triggers a
            // detail reload through the bridge; in other cases only the button changes.
            if (bean.getVipPrice() <= 0 && isVip) {
                //刷新详情
                bridge.getServerDate();
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back closes the whole host activity instead of popping this fragment, and returning true
        // stops further back handling.
        _mActivity.finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        service.setArticleResultListener(null);
        EventBus.getDefault().unregister(this);

    }

    /**
     * A successful purchase only asks the host to reload the detail; this fragment does not change
     * its own views.
     */
    @Override
    public void onResult(String content, int currentPage, String status) {
        if ("buyArticle".equals(content)) {
            bridge.getServerDate();
        }
    }

    @Override
    public void onError(String content, int error, String errorMessage) {
        // The codes are tested separately: 500 shows the server's message, 400 a fixed
        // parameter-error text, and 1011 opens a GoldenStoneMoneyDialog carrying the price for
        // this user.
        if ("buyArticle".equals(content)) {
            if (error == 500) {
                ToastHelper.showToast(_mActivity, errorMessage);
            }
            if (error == 400) {
                ToastHelper.showToast(_mActivity, "参数错误");
            }
            if (error == 1011) {
                // Any dialog left from an earlier 1011 is dismissed first, so repeated failures do
                // not stack dialogs.
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                }

                final UserInfoBean user = JssUserManager.getUserToken().getUser();
                if (!user.isOpenMember() && user.getVipStatus() != 2) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(bean.getPrice());
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(bean.getVipPrice());
                }
                if (user.isOpenMember()) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(bean.getVipPrice());

                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(bean.getPrice());

                }
                // Shown through the child fragment manager and kept in the field so the next 1011
                // can dismiss it.
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.class.getSimpleName());

            }
        }
        // Checked outside the buyArticle filter, so a 5004 on any request reported to this
        // listener sends the user to login.
        if (error == 5004) {
            if (bridge != null) {
                bridge.toLogIn();

            }
        }
    }

    /**
     * Held as a field so the confirmation callbacks nested below can dismiss it once the user goes
     * ahead.
     */
    LivePaycouponsPopup discountPopup;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_pay_Btn:
                // Signed-out users are sent to login and nothing else happens.
                if (!JssUserManager.isSignIn()) {
                    if (bridge != null) {
                        bridge.toLogIn();
                    }
                    return;
                }
                // The coupon popup gets the regular price only when the user is not a member and
                // vipStatus is not 2; otherwise it gets the VIP price.
                double price;
                /*
                 * 需要调用折扣券接口
                 * */
                if (!JssUserManager.getUserToken().getUser().isOpenMember() && JssUserManager.getUserToken().getUser().getVipStatus() != 2) {
                    price = bean.getPrice();
                } else {
                    price = bean.getVipPrice();
                }
                discountPopup = new LivePaycouponsPopup(getContext(), bean.getArticleId(), price);
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(discountPopup).show();
                discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                    @Override
                    public void onPaying() {
                        // At payment time the balance is truncated to an int, so 80.5 becomes 80,
                        // and the price is picked from membership alone.
                        final int money = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                        double price;
                        if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                            price = bean.getVipPrice();
                        } else {
                            price = bean.getPrice();
                        }
                        // Without a bound mobile number the user is sent to BindingPhoneFragment,
                        // no purchase request is made, and the coupon popup is left open.
                        if (!JssUserManager.isBindingMobile()) {
                            start(BindingPhoneFragment.newInstance());
                        } else {
                            // If the balance or the price is below the threshold, the article is
                            // bought at once with no signature. Otherwise the user confirms in
                            // NewPurchasePopup, then signs in SignatureFragment, and the signature
                            // overload of buyArticle sends the request.
                            if (money < CommonUtil.impose() || price < CommonUtil.impose()) {

                                discountPopup.dismiss();
                                service.buyArticle(JssUserManager.getUserToken().getUserId(), bean.getArticleId());
                            } else {
                                NewPurchasePopup paying = new NewPurchasePopup(_mActivity);
                                new XPopup.Builder(_mActivity)
                                        .asCustom(paying).show();
                                paying.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                    @Override
                                    public void onPaying() {
                                        discountPopup.dismiss();
                                        final SignatureFragment signatureFragment = SignatureFragment.newInstance();
                                        start(signatureFragment);
                                        signatureFragment.setListener(new SignatureFragment.PurchasePopupListener() {
                                            @Override
                                            public void onPaying(String signature) {
                                                service.buyArticle(signature, JssUserManager.getUserToken().getUserId(), bean.getArticleId());
                                            }
                                        });

                                    }
                                });
                            }
                        }
                    }
                });
                break;
            case R.id.open_btn:
                start(MembershipFragment.newInstance(true), 1);
                break;
        }
    }

    /**
     * The two child fragments are removed as the view goes away. commitAllowingStateLoss lets the
     * removal go through even after state has been saved, and a destroyed manager is skipped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction != null) {
                if (navigatorFragment != null) {
                    transaction.remove(navigatorFragment);
                }
                if (mPayingArticleHeaderFragment != null) {
                    transaction.remove(mPayingArticleHeaderFragment);
                }
                transaction.commitAllowingStateLoss();
            }
        }

    }
}
