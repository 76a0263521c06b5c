/*
 * Binds one related-live row with cover, title, note text and price. The author avatar is always
 * hidden, and the divider is dropped for the row at the last data index.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.RelativeNewsLive;
import com.lorlavio.modularapp.util.listAdapter.multiple.JssMultiItemViewHolder;

public class RelativeNewsLiveProvider extends JssMultiItemViewHolder<RelativeNewsLive> {
    public RelativeNewsLiveProvider(View view) {
        super(view);
    }

    @Override
    public void convert(Context context, RelativeNewsLive data) {
        // The price shows only when above 0. ViP_Price_Layout shows only for a priced item with no
        // VIP price: price 10 and vipPrice 0 shows it, while vipPrice 5 or price 0 hides it.
        setImageNetUrl(R.id.avatar_image, data.getTitleUrl())
                .setText(R.id.titleTv, data.getTitle())
                .setVisible(R.id.lineView, getLayoutPosition() != adapter.getData().size() - 1)
                .setVisible(R.id.author_avatar_url_iv, false)
                .setText(R.id.author_performance, data.getNote())
                .setText(R.id.moneysTv, data.getPrice() + "金石")
                .setVisible(R.id.avatar_image_layout, !TextUtils.isEmpty(data.getTitleUrl()))
                .setVisible(R.id.moneysTv, data.getPrice() > 0)
                .setVisible(R.id.ViP_Price_Layout, data.getVipPrice() <= 0 && data.getPrice() > 0);

    }

    @Override
    public int getItemLayout() {
        return R.layout.relative_news_fragment_live_list_item;
    }
}
