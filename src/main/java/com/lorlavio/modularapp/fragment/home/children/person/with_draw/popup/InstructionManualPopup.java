/*
 * Shows a centered consent dialog whose body text links the user agreement and the privacy policy
 * to an in-app web view. It has two buttons, and both close the dialog. Only nosb_know also calls
 * the registered OnActionListener. That listener has no null check, so setOnActionListener must
 * run before that button can be pressed. The type passed to the constructor is stored, but
 * onCreate does not read it.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.main.activity.NewWebViewActivity;
import com.lorlavio.modularapp.util.JssSpannableString;

import kotlin.Unit;

/**
 * 操作说明书
 */

@SuppressLint("ViewConstructor")
public class InstructionManualPopup extends CenterPopupView {
    private int mType;
    private String mMoney;
    private Context mContext;
    /**
     * Set through setOnActionListener and read only by the nosb_know click handler.
     */
    public InstructionManualPopup.OnActionListener onActionListener;


    public InstructionManualPopup(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvKnow = findViewById(R.id.sb_know);
        TextView mNoKnow = findViewById(R.id.nosb_know);
        TextView tvAdvanceHint = findViewById(R.id.tv_advance_hint);
        // The chained calls color the two bracketed titles and make each one clickable. Each title
        // opens NewWebViewActivity with its own page, passed as the "url" extra built from
        // URLConfig.WEB_APP_URL plus a path.
        tvAdvanceHint.setText(new JssSpannableString(getContext(), "我们尊重并保护您的个人隐私，一旦您使用本软件服务，" +
                "我们将按照《用户协议》和《隐私保护政策》中双方相关的权利、义务条款来收集、使用您的个人信息，" +
                "这里包含了我们收集、存储、使用、共享和保护您个人信息的条款，我们希望通过隐私权条款向您清晰地" +
                "介绍我们对您个人信息的处理方式，因此我们建议您完整地阅读隐私权条款，以帮助您了解维护自己隐私权的方式。")
                .first("《用户协议》").textColor(R.color.blue_00A0E9)
                .onClick(tvAdvanceHint, R.color.blue_00A0E9, () -> {
                    Intent intent = new Intent(getContext(), NewWebViewActivity.class);
                    intent.putExtra("url", URLConfig.WEB_APP_URL + URLConfig.AGREEMENT);
                    mContext.startActivity(intent);
                    // The click callback has a Kotlin function type, so the Java lambda must
                    // return Unit.INSTANCE.
                    return Unit.INSTANCE;
                }).first("《隐私保护政策》").textColor(R.color.blue_00A0E9)
                .onClick(tvAdvanceHint, R.color.blue_00A0E9, () -> {
                    Intent intent = new Intent(getContext(), NewWebViewActivity.class);
                    intent.putExtra("url", URLConfig.WEB_APP_URL + URLConfig.PRIVACY);
                    mContext.startActivity(intent);
                    return Unit.INSTANCE;
                }));
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        mNoKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is invoked, so the listener runs
                // after the close has been requested.
                dismiss();
                onActionListener.onLessonComment();
            }
        });


    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    public void setOnActionListener(InstructionManualPopup.OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public interface OnActionListener {
        void onLessonComment();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_instruction_manual_layout;
    }
}
