/*
 * Shows a course's introduction as HTML in a WebView and passes the course bean up to the parent
 * fragment. One factory packs only ids, and the other also packs a serialized
 * MyPublishedCourseDetailBean. onCreate unpacks the arguments, then initView finds the WebView,
 * loads the page and calls the parent's onResultDate. The CourseService gets this fragment as its
 * result listener in onCreate. In onDestroy the listener is detached, the WebView is destroyed and
 * pending requests are cancelled.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.children;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.PublishedCourseDetailListener;

public class CourseDetailFragment extends JssBaseFragment
        implements View.OnClickListener, CourseResultListener {
    private String mCourseId;
    private CourseService courseService = new CourseService();
    private WebView mWebView;
    private MyPublishedCourseDetailBean contentObject;

    /**
     * No bean goes into the arguments, so contentObject stays null: the page body renders empty
     * and the parent is handed null.
     */
    public static CourseDetailFragment newInstance(String courseId,String parentId) {
        Bundle args = new Bundle();
        args.putString("courseId",courseId);
        args.putString("historyVideoId",parentId);
        CourseDetailFragment fragment = new CourseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bean is stored as a Serializable under "contentObject", the key onCreate casts back
     * from.
     */
    public static CourseDetailFragment newInstance(MyPublishedCourseDetailBean contentObject,String courseId) {
        Bundle args = new Bundle();
        args.putSerializable("contentObject", contentObject);
        args.putString("courseId",courseId);
        CourseDetailFragment fragment = new CourseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_course_detail_footer_1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseService.setCourseResultListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCourseId = bundle.getString("courseId");
            contentObject= (MyPublishedCourseDetailBean) bundle.getSerializable("contentObject");
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mWebView =  view.findViewById(R.id.mWebView);
        // Must run after mWebView is assigned, because addFooter_1 dereferences it without a null
        // check.
        parseDate();
    }



    private void addFooter_1() {
        // The mixed-content mode is set only on API levels above LOLLIPOP (21), so level 21 keeps
        // the WebView default; ALWAYS_ALLOW lets http resources load inside the page.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.getSettings().setBlockNetworkImage(false);
        // Wraps the introduction in a minimal HTML document whose style stretches every img to the
        // full width of the view; with no bean the body is empty.
        String context = "<!DOCTYPE HTML><html><head><style>img{ max-width:100%;width:100%;max-height:100%;height:100%;}</style></head><body>"
                + (contentObject != null ? contentObject.getCourseIntroduction() : "") + "</body></html>";
        mWebView.loadDataWithBaseURL(null, context, "text/html", "utf-8", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared before cancelAll, so no late result reaches a destroyed
        // fragment.
        courseService.setCourseResultListener(null);
        removeWebView();
        courseService.cancelAll();
    }

    public void removeWebView() {
        // Does nothing if initView never assigned the WebView.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        UserInfo userInfo = JssUserManager.getUserToken();
        String mUserId = "";
        if (userInfo != null)
            mUserId = userInfo.getUserId();
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onResult(String requestCode, int type, String data) {
        if ("inquireCourse".equals(requestCode)) {
        }
    }



    @Override
    public boolean onBackPressedSupport() {
        // Returning false leaves the back press unconsumed by this fragment.
        return false;
    }

    @Override
    public void onError(String requestCode, int type, String data) {

    }

    private void parseDate(){
        addFooter_1();
        // The parent must implement PublishedCourseDetailListener: any other parent type throws
        // ClassCastException here, while having no parent skips the callback.
        PublishedCourseDetailListener listener=(PublishedCourseDetailListener)getParentFragment();
        if(listener!=null){
            listener.onResultDate(contentObject);
        }
    }
}
