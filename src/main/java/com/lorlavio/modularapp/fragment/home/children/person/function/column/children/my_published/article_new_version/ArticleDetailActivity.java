/*
 * Shows one article. Launched with an article id, it requests the article detail, keeps the parsed
 * bean for its fragments through ArticleDetailCall, and then places either a paywall fragment or
 * the detail fragment in the container. While the request runs, a loading layout fills the
 * mLoading overlay. A failed detail request swaps in an error layout that retries on tap, and the
 * screen closes after two seconds unless the code is 5004. When the article carries a video id,
 * the play URL is fetched first and written into the article HTML before the fragment is chosen.
 * Code 5004 opens a login dialog, and a successful login repeats the detail request.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.VideoListPlayUrl;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.JssBaseAppActivity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.TempLoginDialogFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseInviteHelpBuyFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.MyArticlePublishedDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.interfaces.ArticleDetailCall;
import com.lorlavio.modularapp.fragment.home.children.person.report.bean.ReportBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.LoadingDialogHelper;

import ikidou.reflect.TypeBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportHelper;

public class ArticleDetailActivity extends JssBaseAppActivity implements ArticleResultListener, SpecialResultListener, ArticleDetailCall{

    /**
     * Both services report back through this activity's onResult and onError once the listeners
     * are set in onCreate; onDestroy clears both listeners.
     */
    private ArticleService service = new ArticleService();
    private SpecialService specialService = new SpecialService();
    private TempLoginDialogFragment loginFragment;
    private FrameLayout mLoading;
    /**
     * Report reasons fetched by getReportBeanListFromServer. The list is replaced only when the
     * server returns a non-empty list, so an empty or unparsable reply keeps the previous entries.
     */
    private List<ReportBean> reportBeanList = new ArrayList<>();
    public static final String DATA_CHANGE = "article_header_fragment_data_change";
    /**
     * Detail from the last successful request, null until then. getBean hands out this same
     * instance, so the HTML rewrite in getVideoUrl is what the chosen fragment later reads.
     */
    private MyArticlePublishedDetailBean contentObject;
    public static final String DATA_ArticleId = "articleId";
    private String articleId;
    /**
     * Read from the "type" extra. It is -1 when the activity is started without that extra, as the
     * other two entry overloads do, and is passed unchanged to ArticleDetailFragment.
     */
    private int type;
    /**
     * Sent with the detail request and to ArticleDetailFragment; false unless the boolean overload
     * of entry started the activity.
     */
    private Boolean isStock = false;
    public static final String TAG = CourseInviteHelpBuyFragment.class.getSimpleName();

    /**
     * Starts the screen with only the article id, so type becomes -1 and isStock false.
     */
    public static void entry(Context context, String id){
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra(DATA_ArticleId,id);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void entry(Context context, String articleId,int type){
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra(DATA_ArticleId,articleId);
        intent.putExtra("type",type); //0是自已 1是其他的
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void entry(Context context, String articleId,Boolean isStock){
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra(DATA_ArticleId,articleId);
        intent.putExtra("isStock",isStock);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_detail_activity);
        // CookieSyncManager.getInstance throws unless createInstance has run first, so these two
        // calls must stay in this order.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();


        Intent intent=getIntent();
        if(intent!=null){
            articleId=intent.getStringExtra(DATA_ArticleId);
            type=intent.getIntExtra("type",-1);
            isStock=intent.getBooleanExtra("isStock",false);
        }
        // The listeners must be in place before getServerDate below, or the detail reply would not
        // reach onResult.
        service.setArticleResultListener(this);
        specialService.setSpecialResultListener(this);

        mLoading = (FrameLayout)findView(R.id.mLoading);

        getServerDate();
    }


    /**
     * Clears whatever the overlay holds, whether the loading or the error layout, before
     * inflating, so repeated calls never stack layouts.
     */
    private void loadingView(){
        if (mLoading.getChildCount() > 0) {
            mLoading.removeAllViews();
        }
        LayoutInflater.from(this).inflate(R.layout.loading,mLoading,true);
    }

    /**
     * Replaces the overlay with the error layout showing the given text. Tapping that text sends
     * the detail request again and puts the loading layout back.
     */
    private void errorView(String error){
        if (mLoading.getChildCount() > 0) {
            mLoading.removeAllViews();
        }
        LayoutInflater.from(this).inflate(R.layout.loading_error,mLoading,true);
        TextView errorTv = mLoading.findViewById(R.id.loading_again_tv);
        errorTv.setText(MessageFormat.format("{0}",error));
        findView(R.id.loading_again_tv).setOnClickListener(v -> {
            getServerDate();
            loadingView();
        });
    }

    @Override
    public void getServerDate() {
        // The current user id is read on every call, so a request repeated after a login in
        // toLogIn goes out under the new user. The reply arrives as articleDetail in onResult or
        // onError, and both hide the loading dialog shown here.
        loadingView();
        UserInfo userToken = JssUserManager.getUserToken();
        service.articleDetail(userToken.getUserId(), articleId,isStock);
        LoadingDialogHelper.getInstance().toShowLoadingDialog(this);
    }

    @Override
    public MyArticlePublishedDetailBean getBean() {
        return contentObject;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        service.setArticleResultListener(null);
        specialService.setSpecialResultListener(null);
    }

    @Override
    public void onResult(String method, int code, String result) {
        // Only two replies are handled: articleDetail decides what the screen shows, and getMethod
        // refreshes the report list.
        if("articleDetail".equals(method)){
            LoadingDialogHelper.getInstance().toHidLoadingDialog();
            CommonBean<MyArticlePublishedDetailBean> commonBean = JsonHelper.parseJSON(result, MyArticlePublishedDetailBean.class);
            // A reply that does not parse, or that parses without a content object, is treated as
            // a missing article. The message stays for 2000 ms, then the activity closes.
            if(commonBean==null){
                errorView("文章不存在");
                mLoading.postDelayed(this::finish, 2000);
                return;
            }
            contentObject = commonBean.getContentObject();
            if(contentObject == null){
                errorView("文章不存在");
                mLoading.postDelayed(this::finish, 2000);
                return;
            }

            // When a video id is present, every path goes through getVideoUrl, whose callbacks
            // call loadContent themselves. Without a video id, the content loads right away.
            if (!CommonUtil.isEmpty(contentObject.getVideoId())) {
                if (contentObject.getArticleContent().contains("</video>") || contentObject.getArticleContent().contains(".mp4")) { // 视频已存在
                    getVideoUrl();
                } else {
                    getVideoUrl();
                }
            }else {
                loadContent();
            }
            // The overlay is cleared 600 ms later whichever branch ran above.
            mLoading.postDelayed(() -> {
                if (mLoading.getChildCount() > 0) {
                    mLoading.removeAllViews();
                }
            },600);


        }
        if("getMethod".equals(method)){
            //接口2
            CommonBean<List<ReportBean>> commonBean = GsonUtils.fromJson(result,
                    TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(List.class)
                            .addTypeParam(ReportBean.class)
                            .endSubType()
                            .build());

            if(commonBean == null){
                return;
            }

            List<ReportBean> list = commonBean.getContentObject();
            if(list != null && list.size() > 0){
                reportBeanList.clear();
                reportBeanList.addAll(list);
            }
        }

    }

    /**
     * Puts the chosen fragment in place of the current top fragment in mContainer, or loads it as
     * root when the container holds none. The labelled block lets the guest case skip the
     * remaining checks.
     */
    private void loadContent() {
        UserInfo userToken = JssUserManager.getUserToken();
        there:{
            // A guest sees the paywall for any article whose price is above zero.
            if(!JssUserManager.isSignIn()&&contentObject.getPrice()>0){
                ArticlePayingFragment fragment = ArticlePayingFragment.newInstance();
                JssBaseFragment parentFragment = getTopFragment();
                if (parentFragment != null) {
                    parentFragment.replaceFragment(fragment, false);
                } else {
                    loadRootFragment(R.id.mContainer, fragment);
                }
                break there;
            }
            // A signed-in user gets the paywall only when all of these hold: the article is
            // charged, it is not bought, this user is not its author, and either the user is not a
            // member or the member price is above zero. Example for a member with vipPrice 0:
            // (!true || !(0<=0)) is false, so the detail fragment opens. The same member with
            // vipPrice 5 gets true and sees the paywall.
            if(contentObject.isCharge()
                    && !contentObject.isBuy() && (!userToken.getUser().isOpenMember()||!(contentObject.getVipPrice()<=0))
                    && !userToken.getUserId().equals(contentObject.getUserId())){
                ArticlePayingFragment fragment = ArticlePayingFragment.newInstance();
                JssBaseFragment parentFragment = getTopFragment();
                if (parentFragment != null) {
                    parentFragment.replaceFragment(fragment, false);
                } else {
                    loadRootFragment(R.id.mContainer, fragment);
                }
            }
            else {
                ArticleDetailFragment fragment = ArticleDetailFragment.newInstance(type, isStock);
                JssBaseFragment parentFragment = getTopFragment();
                if (parentFragment != null) {
                    parentFragment.replaceFragment(fragment, false);
                } else {
                    loadRootFragment(R.id.mContainer, fragment);
                }
            }
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * For the detail request, the error text replaces the overlay, and the screen closes after
     * 2000 ms unless the code is 5004. Code 5004 from any request, including getMethod, opens the
     * login dialog.
     */
    @Override
    public void onError(String method, int code, String message) {
        if("articleDetail".equals(method)){
            LoadingDialogHelper.getInstance().toHidLoadingDialog();
            errorView(message);
            if(code != 5004){
                mLoading.postDelayed(this::finish, 2000);
            }
        }
        if(code == 5004){
            toLogIn();
        }

    }

    @Override
    public JssBaseFragment getTopFragment() {
        // Returns the top fragment inside mContainer, or null when none has been loaded;
        // loadContent relies on that null to choose loadRootFragment.
        return (JssBaseFragment) SupportHelper.getTopFragment(getSupportFragmentManager(), R.id.mContainer);
    }

    @Override
    public List<ReportBean> getReportBeanList() {
        return reportBeanList;
    }

    @Override
    public void getReportBeanListFromServer() {
        //接口1
        specialService.getMethod(String.valueOf(1),JssUserManager.getUserToken().getUserId());
    }

    @Override
    public void toLogIn() {
        // Any dialog still open is dismissed first, so only one login dialog exists at a time. A
        // successful login requests the article again with the new user.
        dismissLoginFragment();
        loginFragment = TempLoginDialogFragment.newInstance();
        loginFragment.setTempLoginListener(() -> {
            getServerDate();
        });
        loginFragment.show(getSupportFragmentManager(),TempLoginDialogFragment.class.getSimpleName());
    }

    /**
     * Uses its own MediaService with an anonymous listener, so its reply never passes through this
     * activity's onResult. For a videoplayurl reply or an error it ends in loadContent, and the
     * HTML is rewritten only when at least one play URL comes back.
     */
    public void getVideoUrl() {
        MediaService service = new MediaService();
        service.setMediaResultListener(new MediaResultListener() {
            @Override
            public void onResult(String method, int code, String result) {
                if ("videoplayurl".equals(method)) {

                    // 获取播放地址
                    CommonBean<List<VideoListPlayUrl>> contentObject = GsonUtils.fromJson(result, new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
                    }.getType());
                    if (contentObject == null || contentObject.getContentObject() == null || contentObject.getContentObject().isEmpty()) {
                        loadContent();
                        return;
                    }
                    VideoListPlayUrl playUrl = contentObject.getContentObject().get(0);
                    String url = playUrl.getPlayURL();
                    // The lazy pattern takes each span from <source up to the first ></video> and
                    // replaces it with a source tag holding the first play URL. For example,
                    // <source src="old.mp4" type="video/mp4"></video> becomes <source
                    // src="URL"></video>. The qualified name is needed because the local
                    // contentObject hides the field.
                    ArticleDetailActivity.this.contentObject.setArticleContent(ArticleDetailActivity.this.contentObject.getArticleContent().replaceAll("<source.+?></video>", "<source src=\"" + url + "\"></video>"));

                    loadContent();
                }
            }

            @Override
            public void onError(String s, int i, String s1) {
                loadContent();
            }
        });
        service.getVideoPlayUrl(contentObject.getUserId(), contentObject.getVideoId());
    }
    /**
     * The reference is cleared after dismissing, so a later call does not dismiss the same dialog
     * again.
     */
    private void dismissLoginFragment(){
        if(loginFragment!=null){
            loginFragment.dismiss();
            loginFragment = null;
        }
    }

}
