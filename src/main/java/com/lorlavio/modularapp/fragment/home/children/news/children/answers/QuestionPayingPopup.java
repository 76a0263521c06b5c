/*
 * Centered payment confirmation popup that shows the amount to pay and calls back when the pay
 * button is tapped. setPaySum and setListener must be called before the popup is shown, because
 * the amount is applied when the view is created. The pay button runs the callback first and then
 * dismisses. The close icon only dismisses.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;

/**
 * 提问 立即付款
 */
public class QuestionPayingPopup extends CenterPopupView {

    private QuestionPayingListener listener;

    private String mPaySum = "";

    public QuestionPayingPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tvPaySum = findViewById(R.id.tv_pay_sum);
        // An empty amount leaves the layout's own text in place.
        if (!CommonUtil.isEmpty(mPaySum)) {
            tvPaySum.setText(mPaySum);
        }

        findViewById(R.id.payBtn).setOnClickListener(v -> {
            if (null != listener) {
                // The callback runs before dismiss. With no listener set, tapping pay just closes
                // the popup.
                listener.onPaying();
            }
            dismiss();
        });

        findViewById(R.id.iv_pay_close).setOnClickListener(v -> dismiss());
    }

    public void setListener(QuestionPayingListener listener) {
        this.listener = listener;
    }

    public void setPaySum(String paySum) {
        mPaySum = paySum;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_question_payin_gpopup;
    }

    public interface QuestionPayingListener {
        void onPaying();
    }

}
