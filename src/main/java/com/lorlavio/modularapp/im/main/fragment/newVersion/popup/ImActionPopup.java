/*
 * Builds a dropdown popup once, in the constructor, from popup_im_action_layout with three
 * clickable entries, and shows it on demand with showAsDropDown. Each click reports a fixed code
 * to the listener and then dismisses the popup. The tv_course_shape entry is hidden when the app
 * flag Auditdynamic is false. onClick calls the listener without a check, so
 * setOnCourseActionListener must run before the popup can be tapped.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CustomPopWindow;

public class ImActionPopup implements View.OnClickListener {
    private Context context;
    private CustomPopWindow mCustomPopWindow;
    /**
     * Receives 1, 2 or 3; null until setOnCourseActionListener is called.
     */
    private ImActionPopup.OnImActionListener onImAction;
    public ImActionPopup(Context context) {
        this.context = context;
        initView();
    }

    public void showAsDropDown(View view, int x, int y) {
        if (mCustomPopWindow != null) {
            mCustomPopWindow.showAsDropDown(view, x, y);
        }
    }

    private void initView() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_im_action_layout, null);
        //处理popWindow 显示内容
        TextView tvCollect = (TextView) popupView.findViewById(R.id.tv_course_collect);
        TextView tvShape = (TextView) popupView.findViewById(R.id.tv_course_shape);
        TextView tvDownload = (TextView) popupView.findViewById(R.id.tv_course_download);
        tvCollect.setOnClickListener(this);
        tvShape.setOnClickListener(this);
        tvDownload.setOnClickListener(this);
        // Built once and reused, so each showAsDropDown shows the same view with the same click
        // handlers.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(context)
                .setView(popupView)
                .enableBackgroundDark(true)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setWindowBackgroundDrawable(new ColorDrawable(0))
                .create();


        // Only visibility changes here. The click listener stays set, but a GONE view takes no
        // taps, so code 2 is not sent while the entry is hidden.
        if(!Preference.getAppFlag("Auditdynamic")){
            tvShape.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // tv_course_collect sends 1, tv_course_shape sends 2 and tv_course_download sends 3. Any
        // other id sends nothing, but the popup is still dismissed below.
        switch (v.getId()) {
            case R.id.tv_course_collect:
                onImAction.onImAction(1);
                break;
            case R.id.tv_course_shape:
                onImAction.onImAction(2);
                break;
            case R.id.tv_course_download:
                onImAction.onImAction(3);
                break;
        }
        if (mCustomPopWindow != null) {
            mCustomPopWindow.dissmiss();
        }
    }

    public void setOnCourseActionListener(ImActionPopup.OnImActionListener onCourseActionListener) {
        this.onImAction = onCourseActionListener;
    }

    public interface OnImActionListener {
        void onImAction(int id);
    }
}
