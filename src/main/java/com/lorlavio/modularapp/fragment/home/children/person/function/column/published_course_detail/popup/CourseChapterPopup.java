/*
 * Centered course-catalog popup with two buttons: the update button only dismisses, and the
 * confirm button tells the listener and then dismisses.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.modularapp.R;

/**
 * 课程目录弹窗
 */
public class CourseChapterPopup extends CenterPopupView {

    /**
     * Must be set through setOnCourseChapterListener before the confirm button is tapped, since
     * the click handler calls it without a null check.
     */
    private OnCourseChapterListener onCourseChapterListener;

    public CourseChapterPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        findViewById(R.id.tv_chapter_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_chapter_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, so it still sees the popup before dismissal starts.
                onCourseChapterListener.onCourseChapterConfirm();
                dismiss();
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_course_chapter_popup;
    }

    public void setOnCourseChapterListener(OnCourseChapterListener onCourseChapterListener) {
        this.onCourseChapterListener = onCourseChapterListener;
    }

    public interface OnCourseChapterListener {
        /**
         * 监听课程目录确认按钮
         */
        void onCourseChapterConfirm();
    }
}
