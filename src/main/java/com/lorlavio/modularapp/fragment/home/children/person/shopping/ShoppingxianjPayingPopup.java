/*
 * A bottom popup that shows a payment sum and lets the user pick one of three payment rows before
 * paying. A click on a row checks that row's box, clears the other two and stores a payment code
 * in typepay. The pay button hands that code to the registered QuestionPayingListener and then
 * closes the popup; the close icon only closes it. setPaySum has to be called before the popup is
 * created, because the sum is written to the view once, in onCreate.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lorlavio.lib_common.common.shopping.ShoppingResultListener;
import com.lorlavio.lib_common.common.shopping.ShoppingService;
import com.lorlavio.modularapp.R;

public class ShoppingxianjPayingPopup extends BottomPopupView implements View.OnClickListener , ShoppingResultListener {
    /**
     * Code passed to onPaying; it starts at the same value a click on the wx row sets, so paying
     * without touching any row sends 30.
     */
    public int typepay=30;
    private QuestionPayingListener listener;
    private CheckBox wx_click;
    private CheckBox hb_click;
    private CheckBox zfb_click;
    private LinearLayout hb;
    private LinearLayout wx;
    private LinearLayout zfb;
    private ShoppingService shoppingService = new ShoppingService();

    public ShoppingxianjPayingPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_shopping_payin_gpopup;
    }

    /**
     * Read only in onCreate, so changing it after the popup has been created does not update the
     * text on screen.
     */
    private String mPaySum = "";

    @Override
    protected void onCreate() {
        super.onCreate();

        // The service reports back to this popup, but onResult and onError below are empty, so its
        // results never change the popup.
        shoppingService.setShoppingResultListener(this);

        TextView tv_sum = findViewById(R.id.tv_pay_sum);
        wx_click=findViewById(R.id.wx_click);
        zfb_click=findViewById(R.id.zfb_click);
        wx=findViewById(R.id.wx);
        hb=findViewById(R.id.hb);
        zfb=findViewById(R.id.zfb);
        wx.setOnClickListener(this);
        hb.setOnClickListener(this);
        zfb.setOnClickListener(this);
        hb_click=findViewById(R.id.hb_click);
        tv_sum.setText(mPaySum);


        // The listener is called before dismiss; with no listener set, the button still closes the
        // popup.
        findViewById(R.id.payBtn).setOnClickListener((view) -> {
            if (null != listener) {
                listener.onPaying(typepay);
            }
            dismiss();
        });
        findViewById(R.id.iv_pay_close).setOnClickListener((v) -> dismiss());
    }

    public void setListener(QuestionPayingListener listener) {
        this.listener = listener;
    }

    public void setPaySum(String pay) {
        this.mPaySum = pay;
    }

    public interface QuestionPayingListener {
        void onPaying(int payType);
    }

    @Override
    public void onClick(View v) {
        // Each branch sets all three boxes, so after any row click only that row's box is checked;
        // the zfb and hb rows store the same code, 22.
        switch (v.getId()){
            case R.id.wx:
                zfb_click.setChecked(false);
                hb_click.setChecked(false);
                wx_click.setChecked(true);
                typepay=30;
                break;
            case R.id.zfb:
                zfb_click.setChecked(true);
                hb_click.setChecked(false);
                wx_click.setChecked(false);
                typepay=22;
                break;
            case R.id.hb:
                zfb_click.setChecked(false);
                hb_click.setChecked(true);
                wx_click.setChecked(false);
                typepay=22;
                break;

        }
    }

    @Override
    public void onResult(String what, int code, String response) {

    }

    @Override
    public void onError(String what, int code, String response) {

    }
}
