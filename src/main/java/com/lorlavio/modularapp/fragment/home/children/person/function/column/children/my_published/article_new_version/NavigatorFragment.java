/*
 * Runs the header bar of an article detail screen. It takes the article bean from the host
 * activity through ArticleDetailCall, shows the column name, avatar and follow label, and loads
 * the title image as a bitmap for sharing. Follow, unfollow, collect and uncollect requests go to
 * SpecialService, and their results come back through onResult and onError, which update the bean
 * and post EventBus events. The share popup can also send the article to one IM team, picked with
 * the contact selector under request code 300 and handled in onActivityResult.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.CollectionEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.popup.CourseSetPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.MyArticlePublishedDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.interfaces.ArticleDetailCall;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.NewReportActivity;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.model.ShareArticleBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareArtilceAttachment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavigatorFragment extends JssBaseFragment implements ArticleResultListener, SpecialResultListener {

    private ImageView avatar_image;
    private View lineInfoLayout;
    private View title_tv;
    private TextView article_title_tv, concern, user_name_tv;
    private ArticleDetailCall bridge;
    private MyArticlePublishedDetailBean bean;
    /**
     * The token is read once, when the fragment is built. toShare and onCollect use this copy,
     * while toConcern and concernCancel read the token again when they run.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private ArticleService service = new ArticleService();
    private CourseSetPopup setPopup;
    /**
     * Stays null until the first Glide load finishes. It holds what CommonUtil.cloneBitmap
     * returns, not Glide's own resource, and onDestroy recycles it.
     */
    private Bitmap titleUrlBitmap;
    private SpecialService specialService = new SpecialService();

    public static NavigatorFragment newInstance() {
        Bundle args = new Bundle();
        NavigatorFragment fragment = new NavigatorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSuperBackPressedSupport = false;

        // The host activity must implement ArticleDetailCall, or this cast throws
        // ClassCastException.
        bridge = ((ArticleDetailCall) _mActivity);

        // Paired with unregister in onDestroy; the subscription feeds onGetMessage.
        EventBus.getDefault().register(this);

        // Both services report back to this fragment; onDestroy sets the listeners to null so late
        // results do not reach a destroyed fragment.
        service.setArticleResultListener(this);
        specialService.setSpecialResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.navigator_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        findView(R.id.mBackPage).setOnClickListener(v -> {
            _mActivity.finish();
        });

        findView(R.id.mShare).setOnClickListener(v -> {
            toShare();
        });

        avatar_image = findView(R.id.avatar_image);
        concern = findView(R.id.concern);
        user_name_tv = findView(R.id.tv_user_name);
        concern.setOnClickListener(v -> {
            handleConcern();
        });

        lineInfoLayout = findView(R.id.lineInfoLayout);
        // Starts hidden; other code can show it through getLineInfoLayout.
        lineInfoLayout.setVisibility(View.GONE);

        title_tv = findView(R.id.title_tv);
        article_title_tv = findView(R.id.title_tv);

        // Runs last because loadData writes into the views found above.
        loadData();
    }

    public View getLineInfoLayout() {
        return lineInfoLayout;
    }

    public View getTitleView() {
        return title_tv;
    }

    private void loadData() {
        // The bean is fetched again on each call, so a reload after the data-change event picks up
        // changes held by the host.
        bean = bridge.getBean();

        try {
            // A news item, marked by a non-null newsId, gets the fixed title "资讯详情" and a hidden
            // share button. INVISIBLE keeps the button's space in the layout.
            if (bean != null && bean.getNewsId() != null) {
                findView(R.id.mShare).setVisibility(View.INVISIBLE);
                article_title_tv.setText("资讯详情");
            }
            // Without a column name there is nothing to show in the header, so the fragment pops
            // itself instead.
            if (bean != null && bean.getSpcolumnName() != null) {
                user_name_tv.setText(bean.getSpcolumnName());

                GlideApp.with(this).load(bean.getHeadUrl())
                        .circleCrop()
                        .into(avatar_image);

                //为分享做准备
                GlideApp.with(this).asBitmap().load(bean.getTitleUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A failure while copying leaves titleUrlBitmap as it was and is only
                        // printed.
                        try {
                            titleUrlBitmap = CommonUtil.cloneBitmap(resource);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                pop();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs even after pop() above, as long as the bean is not null.
        if (bean != null) {
            showConcernState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap<?> messageWrap) {
        // Only a String payload equal to the data-change key triggers a reload. This fragment
        // posts that key itself after a follow change, so it reloads too.
        if (messageWrap == null) return;

        if (messageWrap.t instanceof String) {
            String msg = (String) messageWrap.t;

            if ("article_header_fragment_data_change".equals(msg)) {
                loadData();
            }
        }
    }

    private void showConcernState() {
        // The label is "已关注" when the column is already followed and "关注" when it is not.
        concern.setText(bean.isConcerned() ? "已关注" : "关注");
    }

    private void toConcern() {
        String spcolumnId = bean.getSpcolumnId();
        String userId = JssUserManager.getUserToken().getUserId();
        specialService.attentioncolumn(userId, spcolumnId);
    }

    private void concernCancel() {
        String spcolumnId = bean.getSpcolumnId();
        String userId = JssUserManager.getUserToken().getUserId();
        specialService.cancelattentioncolumn(spcolumnId, userId);
    }

    /**
     * A user who is not signed in is sent to login through the host. Otherwise the current follow
     * flag picks the request to send.
     */
    private void handleConcern() {
        if (!JssUserManager.isSignIn() && bridge != null) {
            bridge.toLogIn();
            return;
        }

        // The flag is not changed here; onResult sets it only after the service reports success.
        if (bean.isConcerned()) {
            concernCancel();
        } else {
            toConcern();
        }
    }

    private void toShare() {
        try {
            // The WeChat API instance is handed to the popup for its WeChat share actions.
            IWXAPI newWXAPI = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID");

            UserInfoBean user = userToken.getUser();
            setPopup = new CourseSetPopup(_mActivity, newWXAPI, false);
            setPopup.setmIsCollect(bean.isCollect());
            // The share link is the ARTICLE_APP_URL prefix followed by query pairs. For example,
            // shortId a1, articleId 7, userId 3, spcolumnId 9 and isCharge 0 give
            // ...JSfrom=a1&articleId=7&userId=3&spcolumnId=9&isCharge=0. A null user or bean
            // throws here, and the outer catch prints it.
            setPopup.setRq_img_url(URLConfig.ARTICLE_APP_URL + "JSfrom=" + user.getShortId() + "&articleId=" + bean.getArticleId() + "&userId=" + bean.getUserId() + "&spcolumnId=" + bean.getSpcolumnId() + "&isCharge=" + bean.getIsCharge());
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .asCustom(setPopup).show();

            if (bean != null) {
                setPopup.setTitle(bean.getArticleTitle());
                setPopup.setDescription(bean.getArticleAbstracts());
                // Uses the bitmap preloaded by loadData, which may still be null if that load has
                // not finished.
                setPopup.setThumbImage(titleUrlBitmap);
            }

            // Loads the bitmap again for later shares; the popup already shown keeps the thumbnail
            // set above.
            GlideApp.with(this).asBitmap().load(bean.getTitleUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    titleUrlBitmap = CommonUtil.cloneBitmap(resource);
                }
            });

            setPopup.setSelfCallback(new CourseSetPopup.onSelfActionCallback() {
                @Override
                public void onClickFriendManage() {
                    System.out.print("sssssssss");
                    setPopup.dismiss();
                    // Opens a single-choice team picker. Request code 300 must match the check in
                    // onActivityResult.
                    ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                    option.title = "请选择";
                    option.type = ContactSelectActivity.ContactSelectType.TEAM;
                    option.multi = false;
                    option.maxSelectNum = 1;
                    NimUIKit.startContactSelector(NavigatorFragment.this, option, 300);
                }

                @Override
                public void onShelves() {

                }

                @Override
                public void onDelete() {


                }

                @Override
                public void onToEdit() {

                }

                @Override
                public void onCommentSet() {

                }
            });

            setPopup.setCallback(new CourseSetPopup.onActionCallback() {
                @Override
                public void onReport() {
                    if (JssUserManager.isSignIn()) {
                        // The static field passes the complained-about title to the report screen
                        // before it starts.
                        ReportBottomPopup.REPORT_COMPLAIN_CONTENT = bean.getArticleTitle();
                        NewReportActivity.start(_mActivity, bean.getArticleId(), 1, "举报该观点", bean.getSpcolumnId());
                        setPopupDismiss();
                    } else {
                        start(SignInByPhoneFragment.newInstance());
                    }
                    setPopup.dismiss();
                }

                @Override
                public void onCollect() {
                    if (JssUserManager.isSignIn()) {
                        // This local bean hides the field and is read fresh from the host.
                        MyArticlePublishedDetailBean bean = bridge.getBean();
                        // Collected articles are unbookmarked and others are collected. The new
                        // state is written in onResult.
                        if (bean.isCollect()) {
                            specialService.unbookmark(userToken.getUserId(), new String[]{bean.getArticleId()});
                        } else {
                            specialService.articlecoursecollection(userToken.getUserId(), bean.getArticleId(), "1");
                        }
                    } else {
                        start(SignInByPhoneFragment.newInstance());
                    }
                    setPopup.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResult(String method, int code, String message) {
        // Dispatch goes by the method name the service reports. The names are all different, so at
        // most one branch runs for each result.
        if ("closingcomments".equals(method)) {

        }
        if ("unbookmark".equals(method)) {
            MyArticlePublishedDetailBean bean = bridge.getBean();
            // Tells other subscribers the article was uncollected, then updates the host's bean so
            // the next share popup shows the right state.
            EventBus.getDefault().post(new CollectionEvent(bean.getArticleId(), false, 1));
            bean.setCollect(false);
            setPopupDismiss();
            ToastHelper.showToast(_mActivity, "取消收藏");
        }
        if ("articlecoursecollection".equals(method)) {
            EventBus.getDefault().post(new CollectionEvent(bean.getArticleId(), true, 1));
            bridge.getBean().setCollect(true);
            setPopupDismiss();
            ToastHelper.showToast(_mActivity, "收藏成功");
        }
        if ("articledelete".equals(method)) {
            // Announces the deletion with the article id as the payload under
            // CallbackType.DELETE_ARTICLE.
            MessageWrap<String> wrap = MessageWrap.getInstance(CallbackType.DELETE_ARTICLE);
            wrap.setT(bean.getArticleId());
            EventBus.getDefault().post(wrap);
            setPopupDismiss();
        }
        if ("attentioncolumn".equals(method)) {
            // After the flag and label are updated, the posted key reaches onGetMessage here and
            // in any other subscriber, which reloads the header.
            bean.concern(true);
            showConcernState();
            MessageWrap<String> wrap = MessageWrap.getInstance(null);
            wrap.t = "article_header_fragment_data_change";
            EventBus.getDefault().post(wrap);
        }
        if ("cancelattentioncolumn".equals(method)) {
            bean.concern(false);
            showConcernState();
            MessageWrap<String> wrap = MessageWrap.getInstance(null);
            wrap.t = "article_header_fragment_data_change";
            EventBus.getDefault().post(wrap);
        }
    }

    @Override
    public void onError(String method, int code, String message) {
        // The error message is always shown first. Code 5004 sends the user to login, and failed
        // collect calls close the popup.
        ToastHelper.showToast(_mActivity, message);
        if (code == 5004) {
            if (bridge != null) {
                bridge.toLogIn();
            }
        } else if ("unbookmark".equals(method) || "articlecoursecollection".equals(method)) {
            setPopupDismiss();
        }
    }

    /**
     * setPopup exists only after the first share, so callers that can run earlier need this null
     * check.
     */
    private void setPopupDismiss() {
        if (setPopup != null) {
            setPopup.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == 300) {
            if (data == null) return;
            ArrayList<String> list = data.getStringArrayListExtra("RESULT_DATA");
            if (list == null || list.isEmpty()) return;
            // Only the first id is used; the picker was set to single choice.
            String sessionId = list.get(0);

            ShareArtilceAttachment attachment = new ShareArtilceAttachment();
            // The attachment's own bean is filled in. this.bean is the article, as opposed to the
            // local share bean. The shared name gets the prefix "文章分享——", and the title image URL
            // serves as the article URL.
            ShareArticleBean bean = attachment.getBean();
            bean.setArticleId(this.bean.getArticleId());
            bean.setArticleName("文章分享——" + this.bean.getArticleTitle());
            bean.setArticleUrl(this.bean.getTitleUrl());

            IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.Team, attachment);

            NIMClient.getService(MsgService.class).sendMessage(message, false);

            // The toast appears right after the send call, without waiting for its result.
            ToastHelper.showToast(getContext(), "分享成功");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // The bitmap is recycled and nulled so a late Glide callback or a later read cannot use a
        // recycled bitmap through this field.
        if (titleUrlBitmap != null) {
            titleUrlBitmap.recycle();
            titleUrlBitmap = null;
        }

        // Closes a popup that may still be showing when the fragment goes away.
        setPopupDismiss();

        service.setArticleResultListener(null);
        specialService.setSpecialResultListener(null);
    }
}
