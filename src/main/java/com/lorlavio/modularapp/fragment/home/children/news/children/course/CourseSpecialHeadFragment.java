/*
 * Shows a CourseCardBean's title and subtitle at the top of a column list, and lets a host fade or
 * move the expandable area. newInstance puts the bean in the arguments, onCreate reads it back,
 * and initView binds the views, sets the touch listener and fills the text, so onCreate must run
 * first. The host calls expandLayoutAlpha and expandLayoutTranslationY; while the area's alpha is
 * below 0.5, its touches go to the HeaderEvent.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.CourseCardBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.widget.TouchLinearLayout;

/**
 * @ function 文章专栏列表头部
 */
public class CourseSpecialHeadFragment extends JssBaseFragment implements View.OnTouchListener {

    private CourseCardBean mCardBean;

    private TouchLinearLayout expand_layout;

    /**
     * Gets touches on expand_layout while its dispatch flag is off; when null, nothing is
     * forwarded.
     */
    private HeaderEvent headerEvent;

    public static CourseSpecialHeadFragment newInstance(CourseCardBean cardBean) {
        Bundle args = new Bundle();
        CourseSpecialHeadFragment fragment = new CourseSpecialHeadFragment();
        // The key "cardBean" must match the one read in onCreate.
        args.putSerializable("cardBean", cardBean);
        fragment.setArguments(args);
        return fragment;
    }

    public void setHeaderEvent(HeaderEvent headerEvent) {
        this.headerEvent = headerEvent;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_course_special_head_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCardBean = (CourseCardBean) getArguments().getSerializable("cardBean");
        }
    }

    @Override
    protected void initView(View rootview, Bundle savedInstanceState) {
        super.initView(rootview, savedInstanceState);
        expand_layout = rootview.findViewById(R.id.expand_layout);
        expand_layout.setOnTouchListener(this);

        tv_card_title = rootview.findViewById(R.id.tv_card_title);
        tv_card_describe = rootview.findViewById(R.id.tv_card_describe);

        initCardData();
    }

    private TextView tv_card_title, tv_card_describe;

    /**
     * Needs both TextViews bound by initView and mCardBean set; it reads the bean again on each
     * call.
     */
    public void initCardData() {
        tv_card_title.setText(mCardBean.getTitle());
        tv_card_describe.setText(mCardBean.getSmallTitle());

    }


    public void expandLayoutAlpha(float effectValue) {
        if (expand_layout != null) {
            // Example: 0.7 turns dispatch on and sets alpha to 0.7; 0.3 turns it off, so onTouch
            // forwards the events.
            expand_layout.setDispatchTouchEvent(effectValue >= 0.5f);
            expand_layout.setAlpha(effectValue);
        }
    }

    public void collapseLayoutAlpha(float effectValue) {

    }

    /**
     * Uses the same 0.5 touch threshold as expandLayoutAlpha, here compared against the
     * layout's current alpha.
     */
    public void expandLayoutTranslationY(float effectValue) {
        if (expand_layout != null) {
            expand_layout.setDispatchTouchEvent(expand_layout.getAlpha() >= 0.5f);
            expand_layout.setTranslationY(effectValue);
        }
    }

    public interface HeaderEvent {
        void onTableTouch(MotionEvent event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, whether or not it was forwarded.
        if (!expand_layout.isDispatchTouchEvent()) {
            if (headerEvent != null) {
                headerEvent.onTableTouch(event);
            }
        }
        return false;
    }
}
