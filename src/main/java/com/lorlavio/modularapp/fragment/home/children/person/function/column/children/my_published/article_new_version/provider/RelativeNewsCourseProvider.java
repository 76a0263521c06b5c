/*
 * Binds one related-course row. It shows the cover, title, rating, author avatar, a styled byline,
 * a price and a charge marker. The byline is a JssSpannableString: the column name is gray, and an
 * optional qualification suffix is lighter and smaller.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.RelativeNewsCourse;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.listAdapter.multiple.JssMultiItemViewHolder;

public class RelativeNewsCourseProvider extends JssMultiItemViewHolder<RelativeNewsCourse> {
    public RelativeNewsCourseProvider(View view) {
        super(view);
    }

    @Override
    public void convert(Context context, RelativeNewsCourse data) {
        String performance = data.getSpcolumnName();
        JssSpannableString jssSpannableString = new JssSpannableString(context, performance);
        // With a qualification, the string is rebuilt as "column<tab>·<tab>qualification" and a
        // new spannable replaces the first one, so the spans cover the longer text.
        if (!TextUtils.isEmpty(data.getQualificationName())) {
            performance = performance + "\t·\t" + data.getQualificationName();
            jssSpannableString = new JssSpannableString(context, performance);
            // The whole string is coloured gray first. The suffix span below then recolours and
            // shrinks just the separator and qualification, so it must come after this one.
            jssSpannableString.first(performance)
                    .textColor(R.color.gray_7C8397);
            jssSpannableString.first("\t·\t" + data.getQualificationName())
                    .textColor(R.color.gray_A8AFBE)
                    .scaleSize(0.8f);

        } else {
            // Applied to the whole string when there is no suffix.
            jssSpannableString.first(performance)
                    .textColor(R.color.gray_7C8397);
        }
        // The price text gets the currency suffix but shows only when the price is above 0. The
        // payStatus marker shows when isCharge is non-zero. The rating bar takes the level value.
        setImageNetUrl(R.id.avatar_image, data.getTitleUrl())
                .setText(R.id.titleTv, data.getTitle())
                .setRatingBar(R.id.bar_course_rating, data.getLevel())
                .setImageNetUrl(R.id.author_avatar_url_iv, data.getSpUrl(), R.mipmap.nim_avatar_default)
                .setVisible(R.id.lineView, getLayoutPosition() != adapter.getData().size() - 1)
                .setText(R.id.author_performance, jssSpannableString)
                .setText(R.id.moneysTv, data.getPrice() + "元")
                .setVisible(R.id.payStatus, data.getIsCharge() != 0)
                .setVisible(R.id.avatar_image_layout, !TextUtils.isEmpty(data.getTitleUrl()))
                .setVisible(R.id.moneysTv, data.getPrice() > 0);


    }

    @Override
    public int getItemLayout() {
        return R.layout.relative_news_fragment_course_list_item;
    }
}
