/*
 * Builds a dropdown popup once, in the constructor, from popup_question_action_layout with two
 * clickable entries, and shows it on demand with showAsDropDown. A click sends 1 for
 * tv_course_collect or 2 for tv_course_shape to the listener, then dismisses the popup. The
 * listener is called without a check, so setOnCourseActionListener must be called before the popup
 * can be tapped.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CustomPopWindow;

public class questionActionPopup implements View.OnClickListener {
    private Context context;
    private CustomPopWindow mCustomPopWindow;
    /**
     * Receives 1 or 2; null until setOnCourseActionListener is called.
     */
    private OnImActionListener onImAction;
    public questionActionPopup(Context context) {
        this.context = context;
        initView();
    }

    public void showAsDropDown(View view, int x, int y) {
        if (mCustomPopWindow != null) {
            mCustomPopWindow.showAsDropDown(view, x, y);
        }
    }

    private void initView() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_question_action_layout, null);
        //处理popWindow 显示内容
        TextView tvCollect = (TextView) popupView.findViewById(R.id.tv_course_collect);
        // tvDownload2 holds the tv_course_shape view, so its taps report code 2.
        TextView tvDownload2 = (TextView) popupView.findViewById(R.id.tv_course_shape);

        tvCollect.setOnClickListener(this);
        tvDownload2.setOnClickListener(this);
        // Created once here and reused by every showAsDropDown call.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(context)
                .setView(popupView)
                .enableBackgroundDark(true)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setWindowBackgroundDrawable(new ColorDrawable(0))
                .create();
    }

    @Override
    public void onClick(View v) {
        // An id outside the two cases sends nothing, but the popup is still dismissed.
        switch (v.getId()) {
            case R.id.tv_course_collect:
                onImAction.onImAction(1);
                break;
            case R.id.tv_course_shape:
                onImAction.onImAction(2);
                break;
        }
        if (mCustomPopWindow != null) {
            mCustomPopWindow.dissmiss();
        }
    }

    public void setOnCourseActionListener(OnImActionListener onCourseActionListener) {
        this.onImAction = onCourseActionListener;
    }

    public interface OnImActionListener {
        void onImAction(int id);
    }
}
