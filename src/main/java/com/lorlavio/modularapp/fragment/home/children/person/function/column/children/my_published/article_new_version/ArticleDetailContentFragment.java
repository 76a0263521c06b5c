/*
 * Shows a published article's body inside a bundled local HTML page in a WebView, with controls
 * for text size, rewarding the author, reporting the article and sharing it to WeChat. In onCreate
 * the article bean and the report list come from the host activity through the ArticleDetailCall
 * bridge. initView then configures the WebView, queues the article HTML for injection, requests
 * the list of rewarders and loads the title image as a share thumbnail. Injection waits on the
 * isReady flag, which the inner WebViewClient sets when the page finishes loading. Service results
 * arrive in onResult and onError, keyed by request name, and the page calls showImg through the
 * "articleJsInvoke" interface.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.utils.ConstantUtils;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.AppreciateBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.common.common.CommonResultListener;
import com.lorlavio.lib_common.common.common.CommonService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.TempLoginDialogFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.MyArticlePublishedDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.interfaces.ArticleDetailCall;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.CourseInputPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.CoursePraisePopup;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.report.bean.ReportBean;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.widget.AdmireSucceedPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.Gallery.GalleryFragment;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.view.OverlapImageListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import es.dmoral.toasty.Toasty;

import ikidou.reflect.TypeBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ArticleDetailContentFragment extends JssBaseFragment implements CommonResultListener,
        ArticleResultListener {

    /**
     * Host activity cast to ArticleDetailCall in onCreate. It supplies the article bean, the
     * report list and the top fragment, and it is set to null in onDestroy.
     */
    private ArticleDetailCall bridge;
    private MyArticlePublishedDetailBean bean;
    private List<ReportBean> reportBeanList = new ArrayList<>();
    private List<AppreciateBean> mAppreciateLs = new ArrayList<>();
    private WebView mWebView;
    /**
     * True only between onPageFinished and the next onPageStarted. exec checks it before running
     * any JavaScript.
     */
    private boolean isReady;
    private OverlapImageListView mAppreciateGroup;
    private TempLoginDialogFragment loginFragment;
    private TextView giveRewardRestTv;
    /**
     * Amount picked in the praise popup. It is kept so that, once the reward request returns,
     * onResult can add it to the bean's total and showResLayout can display it.
     */
    private int praiseMoney;
    private CoursePraisePopup praisePopup;
    private CourseInputPopup inputPopup;
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;//金石币购买
    private CommonService service = new CommonService();
    private ArticleService articleService = new ArticleService();
    /**
     * 80x80 share thumbnail made from the title image. If it is still null when sharing,
     * sendImgToWx fills it from a drawable and keeps that for later shares.
     */
    private Bitmap titleUrlBitmap;

    /**
     * The arguments bundle stays empty because all article data is read from the host activity,
     * not from the arguments.
     */
    public static ArticleDetailContentFragment newInstance() {
        Bundle args = new Bundle();
        ArticleDetailContentFragment fragment = new ArticleDetailContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast on the bridge line below needs _mActivity to implement ArticleDetailCall,
        // otherwise it throws ClassCastException. Both listeners are registered before any request
        // is sent, so every result is routed to this fragment.
        _mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mSuperBackPressedSupport = false;
        service.setCommonResultListener(this);
        articleService.setArticleResultListener(this);
        bridge = (ArticleDetailCall) _mActivity;
        bean = bridge.getBean();
        // Clearing first makes the list a copy of the activity's current list rather than a
        // growing one.
        reportBeanList.clear();
        reportBeanList.addAll(bridge.getReportBeanList());
    }

    /**
     * Maps flag 0 to 3 onto SMALLER, NORMAL, LARGER and LARGEST. Any other value leaves the size
     * unchanged. mWebView is assigned in initView, so that must run before this is called.
     */
    public void setImageViewClick(int flag) {
        if (flag == 0) {
            mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        } else if (flag == 1) {
            mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        } else if (flag == 2) {
            mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        } else if (flag == 3) {
            mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
        }

    }

    @Override
    protected Object setLayout() {
        return R.layout.article_content_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // Remote debugging follows the app's debug flag. This is a global WebView setting, and
        // onDestroy turns it off again.
        WebView.setWebContentsDebuggingEnabled(ConstantUtils.isAppDebug());

        mAppreciateGroup = view.findViewById(R.id.mAppreciateGroup);
        mAppreciateGroup.setVisibility(View.GONE);
        giveRewardRestTv = view.findViewById(R.id.giveRewardRestTv);
        giveRewardRestTv.setVisibility(View.GONE);

        ((TextView) view.findViewById(R.id.marketTv)).setText(MessageFormat.format("浏览人数：{0}人", bean.getArticleReadCount()));
        mWebView = view.findViewById(R.id.mWebView);

        mWebView.setDrawingCacheEnabled(true);             //保存一份webview的缓存
        mWebView.setScrollContainer(false);
        mWebView.setVerticalScrollBarEnabled(false);       //垂直不显示
        mWebView.setHorizontalScrollBarEnabled(false);    //水平不显示

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setLoadWithOverviewMode(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setAllowFileAccess(true);                 // 允许访问文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebSettings.setAllowUniversalAccessFromFileURLs(false);
            mWebSettings.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 不使用缓存
        mWebSettings.setCacheMode(mWebSettings.LOAD_NO_CACHE);
        mWebSettings.setTextZoom(102);

        // Exposes this fragment's @JavascriptInterface methods, such as showImg, to page script
        // under the name articleJsInvoke.
        mWebView.addJavascriptInterface(this, "articleJsInvoke");

        mWebView.setWebViewClient(new ArticleDetailContentWebViewClient());
        mWebView.loadUrl("file:///android_asset/article_h5/index.html");

        // Called right after loadUrl while isReady is still false, so exec keeps deferring until
        // onPageFinished marks the page ready.
        loadArticleContent();

        //打赏
        view.findViewById(R.id.appreciate).setOnClickListener(v -> {
            giveRewardFun();
        });

        //举报
        TextView whistleBlowingTv = view.findViewById(R.id.whistleBlowingTv);
        // Reporting requires sign-in. Before the popup is built, the title is placed in the
        // popup's static REPORT_COMPLAIN_CONTENT, and the article id and column id are passed to
        // the constructor.
        whistleBlowingTv.setOnClickListener(view13 -> {
            if (!JssUserManager.isSignIn()) {
                toLogIn();
                return;
            }
            // 传递文章标题
            ReportBottomPopup.REPORT_COMPLAIN_CONTENT = bean.getArticleTitle();
            ReportBottomPopup reportBottomPopup = new ReportBottomPopup(_mActivity,
                    bean.getArticleId(), 1, "举报该观点", bean.getSpcolumnId());
            reportBottomPopup.setFragment(ArticleDetailContentFragment.this);
            if (reportBottomPopup.isShow()) {
                return;
            }
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .asCustom(reportBottomPopup).show();
        });

        //资讯不显示分享按钮
        if (bean.getNewsId() != null) {
            // When newsId is set, the share buttons are hidden with INVISIBLE rather than GONE, so
            // they keep their space in the layout.
            view.findViewById(R.id.tv_article_wx).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.tv_article_pyq).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.tv_article_wx_share).setVisibility(View.INVISIBLE);
        }
        // Requests the list of rewarders. The reply is handled in onResult under the key
        // "getUserHeadUrl".
        service.getUserHeadUrl("1", bean.getArticleId());
        //微信好友
        view.findViewById(R.id.tv_article_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 1 selects the WeChat chat scene in sendImgToWx.
                onWxShareMethod(1);

            }
        });
        //朋友圈
        view.findViewById(R.id.tv_article_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 0 selects the WeChat Moments (timeline) scene in sendImgToWx.
                onWxShareMethod(0);
            }
        });


        //加载标题图作为分享缩略图

        GlideApp.with(this)
                .asBitmap()
                .load(bean.getTitleUrl())
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        try {

                            // The copy is scaled with needRecycle false, so the copy itself is not
                            // recycled. If an exception occurs, the catch only logs it and sharing
                            // later uses whatever is in titleUrlBitmap.
                            titleUrlBitmap = CommonUtil.cloneBitmap(resource);
                            titleUrlBitmap = createBitmapThumbnail(titleUrlBitmap, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes and pauses the WebView along with the fragment's own lifecycle.
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        mWebView.onPause();
    }


    @Override
    public boolean onBackPressedSupport() {
        // Back first closes any open reward popups, then lets the base class decide whether to
        // consume the press.
        dismissPopup();
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the article listener so reward results arriving after destruction no longer
        // reach this fragment.
        articleService.setArticleResultListener(null);
        dismissLoginFragment();
        bean = null;
        mWebView.destroy();
        bridge = null;
        WebView.setWebContentsDebuggingEnabled(false);
    }

    @Override
    public void onResult(String key, int arg2, String arg3) {
        // TypeBuilder builds the generic type CommonBean<List<AppreciateBean>> for Gson. A null
        // body or a null list stops processing. An empty list still replaces the adapter data but
        // leaves the count text unchanged. For example, three rewarders produce "3人赞赏", with "3"
        // in brown and the rest in gray.
        if ("getUserHeadUrl".equals(key)) {
            CommonBean<List<AppreciateBean>> uAppreciate = GsonUtils.fromJson(arg3, TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(AppreciateBean.class).endSubType().build());
            if (null == uAppreciate) return;
            List<AppreciateBean> contentObject = uAppreciate.getContentObject();
            if (contentObject == null) return;

            if (contentObject.size() > 0) {
                String appreciateTips = String.valueOf(contentObject.size());
                giveRewardRestTv.setText(new JssSpannableString(_mActivity, appreciateTips + "人赞赏")
                        .first(appreciateTips).textColor(R.color.brown_DDB888)
                        .first("人赞赏").textColor(R.color.gray_A8AFBE));
            }
            mAppreciateLs.clear();
            mAppreciateLs.addAll(contentObject);
            // The adapter reads mAppreciateLs on every call, so childCount and each avatar follow
            // the list that was just refilled.
            mAppreciateGroup.setAdapter(new OverlapImageListView.Adapter() {
                @Override
                public int childCount() {
                    return mAppreciateLs.size();
                }

                @Override
                @SuppressLint("CheckResult")
                public void onConvertView(View view, int position) {
                    ImageView iv_show_img = view.findViewById(R.id.image_view);
                    GlideApp.with(view).load(mAppreciateLs.get(position).getHeadUrl())
                            .placeholder(R.mipmap.ic_default_specia_head)
                            .error(R.mipmap.ic_default_specia_head)
                            .centerCrop().into(iv_show_img);
                }

                @Override
                public int onChildViewLayoutRes() {
                    return R.layout.detail_for_counseled_fragment_item_image;
                }
            });
        }
        // A successful reward shows the success popup, adds praiseMoney to the activity's bean,
        // asks for the rewarder list again so the new rewarder appears, and refreshes the user's
        // finance info.
        if ("rewardArticle".equals(key)) {
            showResLayout();
            //如果打赏成功这修改记录
            MyArticlePublishedDetailBean detailBean = bridge.getBean();
            detailBean.addTotalReward(praiseMoney);
            service.getUserHeadUrl("1", detailBean.getArticleId());
            //重新获取我的账户资金信息
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
        }

    }

    private void showResLayout() {
        // The audience listener reopens the whole reward flow from the success popup. initData
        // runs in onCreated, after the popup's view has been built.
        AdmireSucceedPopup succeedPopup = new AdmireSucceedPopup(_mActivity, praiseMoney);
        succeedPopup.setAudienceListener(() -> giveRewardFun());
        new XPopup.Builder(_mActivity)
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated() {
                        super.onCreated();
                        succeedPopup.initData();
                    }
                })
                .asCustom(
                        succeedPopup
                ).show();
    }

    @Override
    public void onError(String arg0, int arg1, String arg2) {
        // Only reward failures are shown to the user. Prefixing with an empty string turns a null
        // message into the text "null" instead of throwing.
        if ("rewardArticle".equals(arg0)) {
            ToastHelper.showToast(_mActivity, "" + arg2);
        }
    }

    /**
     * Closes the input and praise popups only if they exist and are currently shown.
     */
    private void dismissPopup() {
        if (inputPopup != null) {
            if (inputPopup.isShow()) {
                inputPopup.dismiss();
            }
        }

        if (praisePopup != null) {
            if (praisePopup.isShow()) {
                praisePopup.dismiss();
            }
        }
    }

    /**
     * Needs sign-in. Each call builds new input and praise popups and replaces the stored
     * references, so dismissPopup only reaches the latest pair.
     */
    private void giveRewardFun() {
        if (!JssUserManager.isSignIn()) {
            toLogIn();
            return;
        }
        inputPopup = new CourseInputPopup(_mActivity);
        praisePopup = new CoursePraisePopup(_mActivity, inputPopup);
        new XPopup.Builder(getActivity())
                .hasShadowBg(true)
                .asCustom(praisePopup).show();
        praisePopup.setOnPraiseListener(new CoursePraisePopup.OnPraiseListener() {
            @Override
            public void onCoursePraiseMoney(int money) {
                praiseMoney = money;
                // The balance string is parsed as a double and truncated before comparing. For
                // example, balance "9.8" against 10 gives 9 < 10, which opens the coin purchase
                // dialog for 10. A string that is not a number throws NumberFormatException.
                double consumerMoneyValue = Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                if ((int) consumerMoneyValue < praiseMoney) {
                    // This uses the activity's fragment manager. If the fragment is detached,
                    // getContext returns null and no dialog is shown.
                    Context context = getContext();
                    GoldenStoneMoneyDialog dialog = GoldenStoneMoneyDialog.newInstance(praiseMoney);
                    if (context != null) {
                        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                        dialog.show(fm, GoldenStoneMoneyDialog.TAG);
                    }
                } else {
                    praiseMoney = money;
                    // With enough balance, the amount is sent as a string together with the user
                    // id and article id. The outcome arrives in onResult or onError under
                    // "rewardArticle".
                    articleService.rewardArticle(JssUserManager.getUserToken().getUserId(), bean.getArticleId(), String.valueOf(praiseMoney));
                    praisePopup.dismiss();
                }

            }

            @Override
            public void onCourseJsPay(int totalMoney) {
                // Any earlier coin dialog is closed before a new one is shown. Unlike the
                // low-balance path, this one uses the child fragment manager.
                praiseMoney = totalMoney;
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                }
                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(praiseMoney);
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.class.getSimpleName());
            }

        });
    }

    private void toLogIn() {
        // Any earlier login dialog is dismissed first, so repeated taps do not stack dialogs.
        dismissLoginFragment();
        loginFragment = TempLoginDialogFragment.newInstance();
        loginFragment.show(getChildFragmentManager(), TempLoginDialogFragment.class.getSimpleName());
    }

    private void dismissLoginFragment() {
        if (loginFragment != null) {
            loginFragment.dismiss();
            loginFragment = null;
        }
    }

    private class ArticleDetailContentWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toasty.normal(_mActivity, "无效链接").show();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isReady = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isReady = true;
        }
    }

    // 图片预览
    @JavascriptInterface
    public void showImg(String[] dataArray, int currentPosition) {
        // Called from page script with the image URLs and the tapped index. If the activity
        // reports a top fragment, the gallery is started from it so it stacks above; otherwise it
        // is started from this fragment.
        JssBaseFragment topFragment = bridge.getTopFragment();
        if (topFragment != null) {
            topFragment.start(GalleryFragment.newInstance(dataArray, currentPosition));
            return;
        }
        start(GalleryFragment.newInstance(dataArray, currentPosition));

    }

    private void loadArticleContent() {
        // The content is serialized to JSON so it becomes a quoted, escaped JavaScript string
        // literal. For example, He said "hi" becomes insertHtml("He said \"hi\""), so quotes
        // inside the article cannot break the call.
        exec("javascript:insertHtml(" + GsonUtils.toJson(bean.getArticleContent()) + ")");
    }

    // 页面加载完成前每100ms重试一次
    private void exec(final String trigger) {
        // Reposts itself on the WebView every 100 ms, with no retry limit, until isReady is true.
        if (isReady) {
            load(trigger);
        } else {
            mWebView.postDelayed(() -> exec(trigger), 100);
        }
    }

    private void load(String trigger) {
        // evaluateJavascript is used from KitKat on; older versions run the same javascript: URL
        // through loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(trigger, null);
        } else {
            mWebView.loadUrl(trigger);
        }
    }

    /**
     * Scales to exactly 80x80 without keeping the aspect ratio. For example, a 400x200 source gets
     * scaleWidth 0.2 and scaleHeight 0.4, so it is squashed. The filter flag smooths the result. A
     * null input returns null, and the source is recycled only when needRecycle is true.
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitMap, boolean needRecycle) {
        if (bitMap == null) {
            return null;
        }
        int newWidth = 80;
        int newHeight = 80;
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        float scaleWidth;
        float scaleHeight;
        scaleWidth = ((float) newWidth) / width;
        scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
        if (needRecycle) {
            bitMap.recycle();
        }
        return resizeBitmap;
    }

    //分享到微信和朋友圈的方法
    private void onWxShareMethod(int flag) {
        // Taps less than 500 ms apart are ignored, so one tap sends only one share.
        if (!Utils.isFastDoubleClick(500)) {
            sendImgToWx(flag);
            dismiss();
        }
    }

    //分享到微信和朋友圈
    private void sendImgToWx(int flag) {
        //微信
        String userId = "YOUR_WECHAT_APP_ID";
        IWXAPI msgApi;
        msgApi = WXAPIFactory.createWXAPI(_mActivity, userId);
        WXWebpageObject imgObj = new WXWebpageObject();
        // The link query carries the signed-in user's short id as JSfrom, plus the article,
        // author, column and charge fields. The values are appended as they are, without URL
        // encoding.
        imgObj.webpageUrl = URLConfig.ARTICLE_APP_URL + "JSfrom=" + JssUserManager.getUserToken().getUser().getShortId() + "&" + "articleId=" + bean.getArticleId() + "&" + "userId=" + bean.getUserId() + "&" + "spcolumnId=" + bean.getSpcolumnId() + "&" + "isCharge=" + bean.getIsCharge();
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        // Empty titles and abstracts fall back to fixed app text, so the share card is never
        // blank.
        msg.title = TextUtils.isEmpty(bean.getArticleTitle()) ? "示例APP" : bean.getArticleTitle();
        msg.description = TextUtils.isEmpty(bean.getArticleAbstracts()) ? "知识创造价值" : bean.getArticleAbstracts();
        if (titleUrlBitmap == null) {
            //默认图片
            titleUrlBitmap = BitmapFactory.decodeResource(_mActivity.getResources(), R.drawable.ic_share);
        }
        msg.setThumbImage(titleUrlBitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;

        // The chat scene is the default. Flag 0 selects Moments, 1 selects chat and 2 selects
        // favorites; any other value keeps chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        switch (flag) {
            case 0:
                //分享到朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case 1:
                //分享到好友
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 2:
                //分享到微信收藏
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }

        // The request is handed to the WeChat SDK, and its return value is not checked here.
        msgApi.sendReq(req);
    }
//分享到微信结束
}
