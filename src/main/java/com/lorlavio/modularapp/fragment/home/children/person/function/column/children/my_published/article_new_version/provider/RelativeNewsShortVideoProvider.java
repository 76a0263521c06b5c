/*
 * Binds one related short-video row the same way as the live row. It shows the cover, title and
 * note text, always hides the author avatar, and uses a different price suffix.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.RelativeNewsShortVideo;
import com.lorlavio.modularapp.util.listAdapter.multiple.JssMultiItemViewHolder;

public class RelativeNewsShortVideoProvider extends JssMultiItemViewHolder<RelativeNewsShortVideo> {
    public RelativeNewsShortVideoProvider(View view) {
        super(view);
    }

    @Override
    public void convert(Context context, RelativeNewsShortVideo data) {
        // The divider is hidden at the last data index. The price shows only when above 0.
        // ViP_Price_Layout needs vipPrice <= 0 and price > 0, so price 8 with vipPrice 0 shows it.
        setImageNetUrl(R.id.avatar_image, data.getTitleUrl())
                .setVisible(R.id.lineView, getLayoutPosition() != adapter.getData().size() - 1)
                .setText(R.id.titleTv, data.getTitle())
                .setVisible(R.id.author_avatar_url_iv, false)
                .setText(R.id.author_performance, data.getNote())
                .setText(R.id.moneysTv, data.getPrice() + "元")
                .setVisible(R.id.avatar_image_layout, !TextUtils.isEmpty(data.getTitleUrl()))
                .setVisible(R.id.moneysTv, data.getPrice() > 0)
                .setVisible(R.id.ViP_Price_Layout, data.getVipPrice() <= 0 && data.getPrice() > 0);
    }

    @Override
    public int getItemLayout() {
        return R.layout.relative_news_fragment_short_videolist_item;
    }
}
