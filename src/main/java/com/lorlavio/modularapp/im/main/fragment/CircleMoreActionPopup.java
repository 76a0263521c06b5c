/*
 * Popup attached beside an anchor view that offers like, comment, report and review actions for a
 * post. Two flags fixed at construction decide the popup's rows. Auditdynamic makes the review row
 * visible, and thumbup switches the first label between "取消" (cancel) and "赞" (like). Each tap
 * calls the matching listener method and then dismisses the popup.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.HorizontalAttachPopupView;
import com.lorlavio.modularapp.R;

public class CircleMoreActionPopup extends HorizontalAttachPopupView implements View.OnClickListener {

    private OnGoodsActionListener actionListener;

    /**
     * When true, the review row is made visible; when false, that row keeps whatever visibility
     * the layout gives it.
     */
    private boolean Auditdynamic;

    /**
     * Chooses the first row's label, which shows cancel when the post is already liked and like
     * when it is not.
     */
    private boolean thumbup;

    public CircleMoreActionPopup(Context context, boolean Auditdynamic, boolean thumbup) {
        super(context);

        this.Auditdynamic = Auditdynamic;
        this.thumbup = thumbup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        LinearLayout layout_article_comment = (LinearLayout) findViewById(R.id.layout_article_comment);
        TextView tv_article_comment = (TextView) findViewById(R.id.tv_article_comment);
        LinearLayout layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        LinearLayout layout_reportcomment = (LinearLayout) findViewById(R.id.layout_reportcomment);
        LinearLayout layout_undercarriage = (LinearLayout) findViewById(R.id.layout_undercarriage);

        layout_article_comment.setOnClickListener(this);
        layout_comment.setOnClickListener(this);
        layout_reportcomment.setOnClickListener(this);
        layout_undercarriage.setOnClickListener(this);

        if (Auditdynamic) {
            layout_undercarriage.setVisibility(VISIBLE);

        }
        if (thumbup) {
            tv_article_comment.setText("取消");
        } else {
            tv_article_comment.setText("赞");

        }

    }


    @Override
    public void onClick(View v) {
        // Each row maps to one listener method: layout_article_comment to onActionRemove,
        // layout_comment to onActionFirst, layout_reportcomment to onActionReport and
        // layout_undercarriage to onsold. The listener is used without a null check, so
        // setActionListener must be called before showing the popup.
        switch (v.getId()) {

            case R.id.layout_article_comment:

                actionListener.onActionRemove();
                dismiss();


                break;
            case R.id.layout_comment:

                actionListener.onActionFirst();
                dismiss();

                break;
            case R.id.layout_reportcomment:
                actionListener.onActionReport();
                dismiss();

                break;
            case R.id.layout_undercarriage:
                //审核操作
                actionListener.onsold();
                dismiss();

                break;
        }

    }


    public void setActionListener(OnGoodsActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The callbacks run on the tap, before the popup dismisses. onsold is reached only through the
     * review row.
     */
    public interface OnGoodsActionListener {
        void onActionRemove();

        void onActionFirst();

        void onActionReport();

        void onsold();
    }


    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_circle_more_layout;
    }


}
