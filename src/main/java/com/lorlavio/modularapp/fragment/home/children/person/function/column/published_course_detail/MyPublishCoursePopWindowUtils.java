/*
 * Builds a pop-up menu of actions for a published course (share, shelves, delete, download switch,
 * comment switch, edit) from one inflated layout and forwards each tap to a Callback. The
 * constructor stores the two flags and then builds the whole window, so the flags fix the switch
 * labels and icons for the life of the instance; a changed state needs a new instance. The window
 * dims the background, takes focus, closes on outside touches and has a transparent background.
 * showAsDropDown displays it, and onClick first closes it and then reports which item was tapped.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CustomPopWindow;

public class MyPublishCoursePopWindowUtils implements View.OnClickListener {
    private Context context;
    /**
     * Read only while the menu is built: true makes the item offer closing downloads, false makes
     * it offer allowing them.
     */
    private boolean isCanDownload;
    private boolean isCanComment;

    private TextView mShare;
    private TextView mShelves;
    private TextView mDelete;
    private TextView mDownload;
    private TextView mComment;
    private TextView mToEdit;

    private CustomPopWindow mCustomPopWindow;

    /**
     * Stays null until setCallback is called; onClick checks for null, so taps before that only
     * close the menu.
     */
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public MyPublishCoursePopWindowUtils(Context context, boolean isCanDownload, boolean isCanComment) {
        this.context = context;
        this.isCanDownload = isCanDownload;
        this.isCanComment = isCanComment;
        // Must run after both flags are assigned, because it reads them to choose the switch texts
        // and icons.
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.fragment_publish_my_course_detail_menu, null);

        //分享
        mShare = contentView.findViewById(R.id.ic_share);
        mShare.setOnClickListener(this);
        //上架
        mShelves = contentView.findViewById(R.id.the_shelves);
        mShelves.setOnClickListener(this);
        //删除
        mDelete = contentView.findViewById(R.id.ic_delete_1);
        mDelete.setOnClickListener(this);
        //是否允许下载
        mDownload = contentView.findViewById(R.id.download_switch_tv);
        mDownload.setOnClickListener(this);
        // Downloads are already allowed, so the item offers the opposite action with the close
        // icon; the else branch offers allowing them.
        if (isCanDownload) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_course_download_close);
            // setCompoundDrawables draws a drawable only inside the bounds it already has, so
            // bounds are set here to the drawable's minimum size; without this the icon would not
            // appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mDownload.setCompoundDrawables(drawable, null, null, null);
            //"关闭下载"
            mDownload.setText(context.getString(R.string.close_to_download));
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_course_download);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mDownload.setCompoundDrawables(drawable, null, null, null);
            //"允许下载"
            mDownload.setText(context.getString(R.string.allowed_to_download));
        }
        //是否允许评论
        mComment = contentView.findViewById(R.id.comment_switch_tv);
        mComment.setOnClickListener(this);
        // Same choice as for downloads: when comments are allowed, the item offers closing them;
        // otherwise it offers allowing them.
        if (isCanComment) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_course_comment_close);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mComment.setCompoundDrawables(drawable, null, null, null);
            //"关闭评论"
            mComment.setText(context.getString(R.string.close_the_evaluation_of));
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_course_comment);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mComment.setCompoundDrawables(drawable, null, null, null);
            //"允许评论"
            mComment.setText(context.getString(R.string.allows_the_evaluation_of));
        }
        //编辑
        mToEdit = contentView.findViewById(R.id.to_edit);
        mToEdit.setOnClickListener(this);
        //创建popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(context).setView(contentView).enableBackgroundDark(
                true) //弹出popWindow时，背景是否变暗
                .setFocusable(true).setOutsideTouchable(true).setWindowBackgroundDrawable(new ColorDrawable(0))
                .create();
    }

    /**
     * Anchors the window below parent, moved by xOff and yOff pixels; does nothing if the window
     * was never built.
     */
    public void showAsDropDown(View parent, int xOff, int yOff) {

        if (mCustomPopWindow != null)
            mCustomPopWindow.showAsDropDown(parent, xOff, yOff);
    }

    @Override
    public void onClick(View view) {
        // The menu closes before dispatch, so it also closes when no callback is set or the tapped
        // view matches no case.
        if (mCustomPopWindow != null) {
            mCustomPopWindow.dissmiss();
        }
        if (mCallback != null) {
            // Each menu view id maps to one callback method; an id not listed here triggers
            // nothing.
            switch (view.getId()) {
                case R.id.ic_delete_1:
                    mCallback.onDelete();
                    break;
                case R.id.ic_share:
                    mCallback.onShare();
                    break;
                case R.id.the_shelves:
                    mCallback.onShelves();
                    break;
                case R.id.comment_switch_tv:
                    mCallback.onCommentSet();
                    break;
                case R.id.download_switch_tv:
                    mCallback.onDownloadSet();
                    break;
                case R.id.to_edit:
                    mCallback.onToEdit();
                    break;
            }
        }
    }

    /**
     * One method per menu item. The switch methods receive no new state, so the receiver must
     * track whether downloads or comments are currently allowed.
     */
    public interface Callback {
        void onDelete();

        void onShare();

        void onShelves();

        void onCommentSet();

        void onDownloadSet();

        void onToEdit();
    }


}
