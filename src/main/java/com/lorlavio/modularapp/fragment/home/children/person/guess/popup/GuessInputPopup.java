/*
 * Presents a centered dialog for entering a stake in whole units, with minus and plus buttons that
 * step by 100. The lowest accepted stake starts at 100; when a config bean is given, onCreate
 * replaces it with the bean's column or user minimum. Confirming checks the entered number against
 * that minimum and shows a toast when the field is empty or too low. Otherwise the text goes to
 * the OnGuessActionListener, which must be set before the user confirms.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess.popup;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lxj.xpopup.core.CenterPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.guess.bean.GuessConfigBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.KeyboardUtils;

import java.text.MessageFormat;

public class GuessInputPopup extends CenterPopupView implements View.OnClickListener {
    private OnGuessActionListener actionListener;
    private EditText mEtPrice;
    /**
     * Step size for plus and minus, and the initial text of the price field.
     */
    private int defaultPrice = 100;
    /**
     * Lowest stake allowed; both confirm and minus test against it.
     */
    private int minPrice = 100;
    private boolean isOpenColumn;
    private GuessConfigBean configBean;

    public interface OnGuessActionListener {
        void onInputPrice(String input);
    }

    public GuessInputPopup(Context context) {
        super(context);
    }

    public GuessInputPopup(Context context, boolean isOpenColumn, GuessConfigBean configBean) {
        super(context);
        this.isOpenColumn = isOpenColumn;
        this.configBean = configBean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_guess_input_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Without a config bean, the default minimum of 100 stays.
        if (configBean != null) {
            if (isOpenColumn) minPrice = configBean.getSp_price();
            else minPrice = configBean.getUser_price();
        }
        findViewById(R.id.iv_guess_minus).setOnClickListener(this);
        findViewById(R.id.iv_guess_add).setOnClickListener(this);
        findViewById(R.id.tv_guess_cancel).setOnClickListener(this);
        findViewById(R.id.tv_guess_confirm).setOnClickListener(this);
        mEtPrice = findViewById(R.id.et_guess_price);
        mEtPrice.setText(String.valueOf(defaultPrice));
        mEtPrice.setSelection(mEtPrice.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guess_minus: //投注减号
                if (CommonUtil.isEmpty(CommonUtil.getText(mEtPrice))) {
                    showInputToast(false);
                    return;
                }
                int oldPrice = Integer.parseInt(CommonUtil.getText(mEtPrice));
                // Minus is refused at or below the minimum. Otherwise it steps down by 100 but
                // never below the minimum: with a minimum of 150, an entry of 220 becomes 150.
                if (oldPrice <= minPrice) {
                    showInputToast(false);
                    return;
                }
                int newPrice = oldPrice;
                if ((oldPrice - defaultPrice) >= minPrice) {
                    newPrice = oldPrice - defaultPrice;
                } else {
                    newPrice = minPrice;
                }
                mEtPrice.setText(String.valueOf(newPrice));
                // Moves the cursor after the last digit once the text has been replaced.
                mEtPrice.setSelection(mEtPrice.length());
                break;
            case R.id.iv_guess_add://投注加号
                int price = defaultPrice;
                // An empty field is reset to 100 rather than incremented; otherwise 100 is added
                // to the current number.
                if (CommonUtil.isEmpty(CommonUtil.getText(mEtPrice))) {
                    mEtPrice.setText(String.valueOf(defaultPrice));
                } else {
                    price = Integer.parseInt(CommonUtil.getText(mEtPrice)) + defaultPrice;
                    mEtPrice.setText(String.valueOf(price));
                }
                mEtPrice.setSelection(mEtPrice.length());
                break;
            case R.id.tv_guess_cancel: //取消
                dismiss();
                break;
            case R.id.tv_guess_confirm: //确定
                // The empty test runs first, so parseInt only sees non-empty text; a value equal
                // to the minimum is accepted.
                if (CommonUtil.isEmpty(CommonUtil.getText(mEtPrice))
                        || Integer.parseInt(CommonUtil.getText(mEtPrice)) < minPrice) {
                    showInputToast(false);
                    return;
                }
                // Passes the raw text, not the parsed number.
                actionListener.onInputPrice(CommonUtil.getText(mEtPrice));
                dismiss();
                break;
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Hides any keyboard still open for the price field.
        KeyboardUtils.hideSoftInput(mEtPrice);
    }

    /**
     * Only the false case shows a message, and every caller passes false.
     */
    private void showInputToast(boolean isUser) {
        if (!isUser) {
            // MessageFormat formats minPrice with grouping, so a minimum of 1000 appears as 1,000.
            ToastHelper.showToast(getContext(), MessageFormat.format("投注金石不能小于{0}金石哦~", minPrice));
        }
    }

    public void setActionListener(OnGuessActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
