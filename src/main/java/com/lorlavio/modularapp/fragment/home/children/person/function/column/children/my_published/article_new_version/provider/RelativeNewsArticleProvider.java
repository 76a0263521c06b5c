/*
 * Binds one related-article row. It shows the cover image, the title, the author's avatar and a
 * byline of column name plus optional qualification. The cover container and the bottom divider
 * are shown or hidden per row.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.RelativeNewsArticle;
import com.lorlavio.modularapp.util.listAdapter.multiple.JssMultiItemViewHolder;

public class RelativeNewsArticleProvider extends JssMultiItemViewHolder<RelativeNewsArticle> {
    public RelativeNewsArticleProvider(View view) {
        super(view);
    }

    @Override
    public void convert(Context context, RelativeNewsArticle data) {
        // Builds "column<tab>·<tab>". When a qualification is present, it becomes
        // "column<tab>·<tab>qualification<tab>·<tab>", so the byline always ends with a separator.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(data.getSpcolumnName());
        stringBuilder.append("\t·\t");
        if (!TextUtils.isEmpty(data.getQualificationName())) {
            stringBuilder.append(data.getQualificationName()).append("\t·\t");
        }
        // The divider is hidden when this holder's layout position equals the last data index. The
        // whole cover container is hidden when the title URL is empty.
        setImageNetUrl(R.id.avatar_image, data.getTitleUrl())
                .setText(R.id.titleTv, data.getTitle())
                .setVisible(R.id.lineView, getLayoutPosition() != adapter.getData().size() - 1)
                .setImageNetUrl(R.id.author_avatar_url_iv, data.getSpUrl(), R.mipmap.nim_avatar_default)
                .setText(R.id.author_performance, stringBuilder)
                .setVisible(R.id.avatar_image_layout, !TextUtils.isEmpty(data.getTitleUrl()));

    }

    @Override
    public int getItemLayout() {
        return R.layout.relative_news_fragment_article_list_item;
    }
}
