/*
 * Centered course-report popup whose only wired action is the confirm button, which just dismisses
 * it.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.modularapp.R;

/**
 * 课程举报弹窗
 */
public class CourseInformPopup extends CenterPopupView {


    public CourseInformPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // No report data is read or sent here; tapping confirm closes the popup.
        findViewById(R.id.tv_course_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_course_inform_popup;
    }
}
