package com.lorlavio.modularapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The verification code boxes of the sign-up page: a NewVerificationCodeInput.
 */
public class VerificationCodeInput extends NewVerificationCodeInput {

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
