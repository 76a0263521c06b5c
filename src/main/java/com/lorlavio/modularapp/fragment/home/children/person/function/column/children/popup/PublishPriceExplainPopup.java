/*
 * Shows a centered XPopup dialog with a price explanation layout. It indents the wrapped lines of
 * the withdraw tip and closes when the confirm view is tapped.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.popup;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.lib_common.view.badgeview.DensityUtil;
import com.lorlavio.modularapp.R;

public class PublishPriceExplainPopup extends CenterPopupView {

    public PublishPriceExplainPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_course_price_explain_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tvWithdrawTip = findViewById(R.id.withdrawTip);
        // toString drops any spans already on the text, so the leading margin below is the only
        // styling left.
        SpannableString spTip = new SpannableString(tvWithdrawTip.getText().toString());
        // Standard(0, 20dp) leaves the first line flush and indents every following line by 20dp
        // converted to pixels. The span covers the whole string, from 0 to length.
        spTip.setSpan(new LeadingMarginSpan.Standard(0, DensityUtil.dp2px(20)), 0, spTip.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvWithdrawTip.setText(spTip);

        TextView tvConform = findViewById(R.id.tv_popup_confirm);
        tvConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is the only close path wired here; no other view in the layout gets a
                // listener.
                dismiss();
            }
        });
    }

}
