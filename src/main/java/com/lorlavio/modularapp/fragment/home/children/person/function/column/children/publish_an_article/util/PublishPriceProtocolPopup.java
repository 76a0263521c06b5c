/*
 * Shows a centered popup that explains the price rules. onCreate fills withdrawTip with a fixed
 * two-item note, indents its wrapped lines and closes the popup when the confirm view is tapped.
 * getImplLayoutId names the layout that the popup fills.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.lib_common.view.badgeview.DensityUtil;
import com.lorlavio.modularapp.R;

public class PublishPriceProtocolPopup  extends CenterPopupView {

    public PublishPriceProtocolPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView withdrawTip =findViewById(R.id.withdrawTip);
        SpannableString spannableString = new SpannableString("1、填写0即为免费；\n2、非会员价必须大于等于会员价。");//定义一个含有较多文本的字符串

        //设置段落相对边缘的缩进
        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(
                0, DensityUtil.dp2px( 20));
        spannableString.setSpan(leadingMarginSpan, 0, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        withdrawTip.setText(spannableString);
        // The confirm view only closes the popup and stores no choice.
        findViewById(R.id.tv_popup_confirm).setOnClickListener(v -> {
            dismiss();
        });
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_course_price_explain_layout;
    }
}
