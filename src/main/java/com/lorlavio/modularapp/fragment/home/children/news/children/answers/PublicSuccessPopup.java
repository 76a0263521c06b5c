/*
 * A centred dialog that sets a message line and, when provided, a heading, using its own layout.
 * The confirm button calls the listener and then closes; the close icon only closes.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;

public class PublicSuccessPopup extends CenterPopupView {
    private String uititle;//提示内容
    private String uititles;
    private QuestionPayingListener listener;

    private TextView tv_pay_text;
    private TextView titletitle;

    /**
     * Note the swapped names: title becomes the message body (uititle), and uititle becomes the
     * heading (uititles).
     */
    public PublicSuccessPopup(Context context,String title,String uititle) {
        super(context);
        this.uititle = title;
        this.uititles = uititle;
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        tv_pay_text = findViewById(R.id.tv_pay_text);
        titletitle = findViewById(R.id.titletitle);

        tv_pay_text.setText(uititle);

        // An empty heading keeps the layout's default text.
        if (!CommonUtil.isEmpty(uititles)){
            titletitle.setText(uititles);
        }

        // The listener runs first, then the dialog closes; with no listener set, the button only
        // closes.
        findViewById(R.id.payBtn).setOnClickListener(view -> {
            if(listener != null){
                listener.onPaying();
            }
            dismiss();
        });

        findViewById(R.id.iv_pay_close).setOnClickListener(view -> {
            dismiss();
        });
    }

    public void setListener(QuestionPayingListener listener) {
        this.listener = listener;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_public_gpopup;
    }

    public interface QuestionPayingListener {
        void onPaying();
    }
}
