/*
 * Bottom sheet that lets the user pick one of three payment rows and reports the chosen code when
 * the pay button is tapped. The caller must call setPaySum and setListener before the popup is
 * shown, because onCreate copies mPaySum into the text view only once. Tapping a row checks its
 * CheckBox, unchecks the other two and sets typepay. The pay button passes typepay to the listener
 * and then dismisses, while the close button only dismisses.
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

public class ShoppingPayingPopup extends BottomPopupView implements View.OnClickListener, ShoppingResultListener {

    /**
     * onPaying receives the current typepay value at the moment the pay button is tapped.
     */
    public interface QuestionPayingListener {
        void onPaying(int type);
    }

    private QuestionPayingListener listener;

    private CheckBox wx_click,zfb_click,hb_click;

    private LinearLayout wx,zfb,hb;

    /**
     * Defaults to 30, the same value the wx row sets, so tapping pay without choosing a row sends
     * 30.
     */
    public int typepay = 30;

    private ShoppingService shoppingService = new ShoppingService();

    public ShoppingPayingPopup(Context context) {
        super(context);

    }

    /**
     * Shown only through onCreate; a call to setPaySum after the popup is created does not change
     * the displayed amount.
     */
    private String mPaySum = "";


    @Override
    protected void onCreate() {
        super.onCreate();
        shoppingService.setShoppingResultListener(this);


        TextView tv_pay_sum = (TextView) findViewById(R.id.tv_pay_sum);
        wx_click=findViewById(R.id.wx_click);
        zfb_click=findViewById(R.id.zfb_click);
        wx=findViewById(R.id.wx);
        hb=findViewById(R.id.hb);
        zfb=findViewById(R.id.zfb);
        wx.setOnClickListener(this);
        hb.setOnClickListener(this);
        zfb.setOnClickListener(this);
        hb_click = findViewById(R.id.hb_click);


        tv_pay_sum.setText(mPaySum);
        // The listener runs before dismiss; when no listener is set, the button just closes the
        // sheet.
        findViewById(R.id.payBtn).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPaying(typepay);
            }
            dismiss();
        });

        findViewById(R.id.iv_pay_close).setOnClickListener(v -> {
            dismiss();
        });


    }

    public void setListener(QuestionPayingListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_shopping_payin_gpopup;
    }

    public void setPaySum(String paySwum) {
        mPaySum = paySwum;
    }

    @Override
    public void onResult(String method, int code, String extraString) {

    }

    @Override
    public void onError(String method, int code, String extraString) {

    }

    @Override
    public void onClick(View view) {
        // The three CheckBoxes are separate views, so each case unchecks the other two by hand to
        // keep exactly one checked. For example, tapping the hb row unchecks zfb and wx, checks hb
        // and sets typepay to 22.
        switch (view.getId()){
            case R.id.wx:
                zfb_click.setChecked(false);
                hb_click.setChecked(false);
                wx_click.setChecked(true);
                typepay = 30;
                break;
            case R.id.hb:
                zfb_click.setChecked(false);
                wx_click.setChecked(false);
                hb_click.setChecked(true);
                typepay = 22;
                break;
            case R.id.zfb:
                wx_click.setChecked(false);
                hb_click.setChecked(false);
                zfb_click.setChecked(true);
                typepay = 22;
                break;
            default:
                break;
        }
    }
}
