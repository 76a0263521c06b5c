/*
 * Shows a drop-down popup with two tappable items and reports which one was tapped as an int code
 * through OnCourseActionListener. The constructor inflates the layout and builds the
 * CustomPopWindow once, so showAsDropDown can then display it again and again. Each tap reports
 * its code and then closes the popup.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CustomPopWindow;

//更多操作的悬浮框
public class JsActionPopup implements View.OnClickListener {
    private Context context;
    private CustomPopWindow mCustomPopWindow;
    private OnCourseActionListener onCourseActionListener;
    /**
     * Callback for item taps: type is 1 for tv_course_collect and 2 for tv_course_shape.
     */
    public interface OnCourseActionListener{
        void onCourseAction(int type);
    }

    public JsActionPopup(Context context) {
        this.context = context;
        // Building the popup here means mCustomPopWindow already exists when any showAsDropDown
        // call arrives.
        initView();
    }

    public void showAsDropDown(View v,int xoff,int yoff) {
        if (mCustomPopWindow != null) {
            mCustomPopWindow.showAsDropDown(v, xoff, yoff);
        }
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_js_action_layout, null);
        TextView tv_course_collect = contentView.findViewById(R.id.tv_course_collect);
        TextView tv_course_shape = contentView.findViewById(R.id.tv_course_shape);
        tv_course_collect.setOnClickListener(this);
        tv_course_shape.setOnClickListener(this);
        //创建popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(context)
                .setView(contentView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setWindowBackgroundDrawable(new ColorDrawable(0x00000000))
                .create();

    }

    /**
     * Both items share this listener, so the view id picks the code. setOnCourseActionListener
     * must have been called before the user taps an item, because the listener is used without a
     * null check. The popup is dismissed after any click, including ids the switch does not
     * handle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_course_collect:
                onCourseActionListener.onCourseAction(1);
                break;
            case R.id.tv_course_shape:
                onCourseActionListener.onCourseAction(2);
                break;

        }
        if (mCustomPopWindow != null) {
            //执行PopWindow自带的一些方法
            mCustomPopWindow.dissmiss();
        }
    }

    public void setOnCourseActionListener(OnCourseActionListener onCourseActionListener) {
        this.onCourseActionListener = onCourseActionListener;
    }
}
