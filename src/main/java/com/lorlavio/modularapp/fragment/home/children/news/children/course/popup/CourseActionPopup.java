/*
 * Shows a dropdown menu of course actions (collect, share, download) anchored to a view, and
 * reports the tapped entry to a listener as an integer. The constructor's two flags are read only
 * once, by initView, to decide whether the download entry appears and how the collect entry looks,
 * so a state change needs a new instance. Each tap passes its index on and then dismisses the
 * window.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CustomPopWindow;

/**
 * 课程或课程分类的操作弹框
 */
public class CourseActionPopup implements View.OnClickListener {
    private Context context;

    private CustomPopWindow mCustomPopWindow;

    private OnCourseActionListener onCourseActionListener;

    /**
     * Read only during initView, where it picks the collect entry's text, colour and icon.
     */
    private boolean mIsCollect;

    /**
     * When false the download entry is set to GONE, so index 3 cannot be reported from this popup.
     */
    private boolean mIsDown;

    public CourseActionPopup(Context context,boolean mIsCollect,boolean mIsDown) {
        this.context = context;
        this.mIsCollect = mIsCollect;
        this.mIsDown = mIsDown;
        // The window is built here, so showAsDropDown can be called right after construction.
        initView();
    }

    public void showAsDropDown(View anchor,int xOff,int yOff){
        if(mCustomPopWindow != null){
            mCustomPopWindow.showAsDropDown(anchor,xOff,yOff);
        }
    }

    private void initView(){
        // Inflated with no parent, so the layout_ attributes on the layout's root are not applied;
        // sizing is left to the popup window.
        View courseActionView = LayoutInflater.from(context).inflate(R.layout.popup_course_action_layout,null,false);

        TextView mTvCourseCollect = courseActionView.findViewById(R.id.tv_course_collect);
        TextView mTvCourseShape = courseActionView.findViewById(R.id.tv_course_shape);
        TextView mTvCourseDownload = courseActionView.findViewById(R.id.tv_course_download);

        // All three entries share this object's onClick, which tells them apart by view id.
        mTvCourseCollect.setOnClickListener(this);
        mTvCourseShape.setOnClickListener(this);
        mTvCourseDownload.setOnClickListener(this);

        if(mIsDown){
            mTvCourseDownload.setVisibility(View.VISIBLE);
        }else {
            mTvCourseDownload.setVisibility(View.GONE);
        }

        if(mIsCollect){
            mTvCourseCollect.setText("已收藏");
            mTvCourseCollect.setTextColor(context.getResources().getColor(R.color.brown_DDB888));
            Drawable drawable = context.getResources().getDrawable(R.drawable.btn_article_collection_selection);
            // setCompoundDrawables draws with the drawable's own bounds, so without this call the
            // icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvCourseCollect.setCompoundDrawables(drawable, null, null, null);
        }else {
            mTvCourseCollect.setText("收藏");
            mTvCourseCollect.setTextColor(context.getResources().getColor(R.color.black_272E3E));
            Drawable drawable = context.getResources().getDrawable(R.drawable.btn_article_collection);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvCourseCollect.setCompoundDrawables(drawable, null, null, null);
        }

        // The builder asks for a dimmed background, focus and outside touches, with a transparent
        // window background behind the inflated view.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(context)
                .setView(courseActionView)
                .enableBackgroundDark(true)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setWindowBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT))
                .create();
    }

    @Override
    public void onClick(View view) {
        // Maps view ids to the indices in the interface contract: collect 1, share 2, download 3.
        switch (view.getId()){
            case R.id.tv_course_collect:
                onCourseActionListener.onCourseAction(1);
                break;
            case R.id.tv_course_shape:
                onCourseActionListener.onCourseAction(2);
                break;
            case R.id.tv_course_download:
                onCourseActionListener.onCourseAction(3);
                break;
        }
        // Runs after every tap handled here, so the menu closes once an action has been passed on.
        if(mCustomPopWindow != null){
            mCustomPopWindow.dissmiss();
        }
    }

    /**
     * Needs to be called before the popup is shown, since onClick calls this listener for each of
     * the three entries.
     */
    public void setOnCourseActionListener(OnCourseActionListener onCourseActionListener) {
        this.onCourseActionListener = onCourseActionListener;
    }

    public interface OnCourseActionListener{

        /**
         * 课程的相关操作
         * @param index 1:收藏操作 2:分享操作 3:下载操作
         */
        void onCourseAction(int index);

    }
}
