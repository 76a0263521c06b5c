/*
 * Shows a column's circle page in the shared web view and exposes this fragment to the page's
 * scripts as "$android". A signed-in user gets a URL that carries the user ID, token and column
 * ID; anyone else gets the bare circle URL. Page scripts call receiveData with an ID whose prefix
 * picks the screen to open. onResume makes room at the bottom of the web view and hides the
 * progress bar.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.util.web.BaseH5Fragment;

public class MySpColumnChatCircleFragment extends BaseH5Fragment implements MyHomePageChildFragment {
    private String userId = "";
    private String token = "";

    private String spId = "";

    /**
     * @param spId 专栏ID
     * @return
     */
    public static MySpColumnChatCircleFragment newInstance(String spId) {
        Bundle args = new Bundle();

        MySpColumnChatCircleFragment fragment = new MySpColumnChatCircleFragment();

        args.putString("spId", spId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // spId stays empty when the fragment has no arguments.
            spId = getArguments().getString("spId");
        }
        // The user ID and token are read even when nobody is signed in, so getUserToken must
        // return an object.
        UserInfo userToken = JssUserManager.getUserToken();
        userId = userToken.getUserId();
        token = userToken.getToken();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Must be registered before loadUrl so the page can call receiveData.
        mJssAdvancedWebView.addJavascriptInterface(this, "$android");
        if (JssUserManager.isSignIn()) {
            mJssAdvancedWebView.loadUrl("https://www.circle-host.example/tx/#/circle?userId=" + userId + "&token=" + token + "&spId=" + spId);
        } else {
            mJssAdvancedWebView.loadUrl("https://www.circle-host.example/tx/#/circle");
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // 85 dp in pixels, rounded: at density 3.0 this is 255.5, which becomes 255.
        int px = (int) ((85) * getResources().getDisplayMetrics().density + 0.5f);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mJssAdvancedWebView.getLayoutParams();
        layoutParams.bottomMargin = px;
        mJssAdvancedWebView.setLayoutParams(layoutParams);
        progressBar1.setVisibility(View.GONE);
    }


    @Override
    public boolean onBackPressedSupport() {
        // isConsumed is never set to true, so back presses always fall through to the default
        // handling.
        boolean isConsumed = false;
        if (mJssAdvancedWebView.canGoBack()) {
        }
        return isConsumed;
    }


    @JavascriptInterface
    public void receiveData(String id) {
        // IDs starting with "CS" open a course, "WZ" an article and "lo" the sign-in page; any
        // other ID is ignored.
        if (id.startsWith("CS")) {
            start(CourseDetailsFragment.newInstance(id));
        }
        if (id.startsWith("WZ")) {
            ArticleDetailActivity.entry(_mActivity, id);
        }
        if (id.startsWith("lo")) {
            start(SignInByPhoneFragment.newInstance());
        }
    }

    @Override
    public String getTableTitle() {
        return "圈子";
    }

    @Override
    public void headerScrolledHeight(int height) {

    }

    @Override
    public int getTotalSize() {
        return 0;
    }

    @Override
    public void updateSize(int size) {

    }
}
