/*
 * A centred dialog with fixed text from its layout. The confirm button notifies the listener and
 * closes; the close icon closes without notifying.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.modularapp.R;

public class FocusonSuccessPopup extends CenterPopupView {

    private QuestionPayingListener listener;

    public FocusonSuccessPopup(Context context) {
        super(context);
    }


    @Override
    protected void onCreate() {
        super.onCreate();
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

    /**
     * May be left unset or null, in which case confirm just closes the dialog.
     */
    public void setListener(QuestionPayingListener listener) {
        this.listener = listener;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_focusonsuccess_gpopup;
    }

    public interface QuestionPayingListener {
        void onPaying();
    }
}
