/*
 * Edits a course introduction by hosting `RichEditorByReactWithQuillFragment` as a child and
 * copying its HTML into the shared `node` on confirm. `initView` sets up the child with the
 * existing content, a limit of 5000, the "course" type, a placeholder and this fragment as
 * callback, then loads it into `layout_editor`. Each `onCallBackHtml` updates the held HTML and
 * recolors the confirm title, and confirm writes that HTML to `node` and pops.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.base.BasePublishCourses;
import com.lorlavio.modularapp.util.RichEditorByReactWithQuillFragment;
import com.lorlavio.modularapp.view.rich_editor.RichEditor;

public class CourseIntroductionFragment2 extends  BasePublishCourses implements RichEditorByReactWithQuillFragment.CallBack{
    private CommonToolBar mToolBar;

    /**
     * Created along with the fragment, so `initView` can configure it before it is loaded as a
     * child.
     */
    private RichEditorByReactWithQuillFragment fragment2 = RichEditorByReactWithQuillFragment.newInstance();
    /**
     * Holds the last HTML reported by the child. It is seeded with the existing content, so
     * confirming before any callback keeps it.
     */
    private String html = "";

    public static CourseIntroductionFragment2 newInstance() {
        Bundle args = new Bundle();
        CourseIntroductionFragment2 fragment = new CourseIntroductionFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_course_introduction2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle(_mActivity.getString(R.string.course_is_an_introduction_to));
        mToolBar.setRightTitle(_mActivity.getString(R.string.to_be_sure_0));

        // The toolbar's back button goes through `onBackPressedSupport`, so it behaves like the
        // system back.
        mToolBar.setNavigationListener(view12 -> onBackPressedSupport());


        mToolBar.setRightTitleListener(view1 -> {
            // Confirm stays clickable even when the HTML has no text, since `notifyRightTitle`
            // here changes only its color.
            node.setCourseContent(html);
            pop();
        });

        String courseContent = node.getCourseContent();
        if (!TextUtils.isEmpty(courseContent)) {
            fragment2.setHtml(courseContent);
            html = courseContent;
        }
        fragment2.setMaxTextSize(5000);
        fragment2.setType("course");
        fragment2.setPlaceholder(_mActivity.getString(R.string.hint_course_introduction));
        fragment2.setCallBack(this);
        fragment2.mSuperBackPressedSupport = false;
        loadRootFragment(R.id.layout_editor, fragment2);
    }


    /**
     * The child reports its current HTML here. Only the latest value is kept, and nothing reaches
     * `node` until confirm.
     */
    @Override
    public void onCallBackHtml(String html) {
        this.html = html;
        notifyRightTitle();
    }


    @Override
    public void onCallVideoId(String videoId) {

    }

    /**
     * Colors confirm yellow when the HTML has text after tags are stripped, and gray otherwise.
     * `initView` does not call it, so the color first changes on a callback.
     */
    private void notifyRightTitle() {
        if (RichEditor.delHTMLTag(html).length() > 0) {
            mToolBar.setRightTitleColor(R.color.yellow_f5a200);
        } else {
            mToolBar.setRightTitleColor(R.color.gray_0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment as the child's callback once it is destroyed.
        fragment2.setCallBack(null);
    }
}
