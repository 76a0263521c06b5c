/*
 * Binds the user's own goods list with selection checkboxes and optional search highlighting. Item
 * types 1, 2 and 3 map to the article, course and live layouts. convert casts each item to its
 * bean, sets the title and author name either plainly or with the search key colored, loads images
 * and mirrors the item's isSelected flag onto the checkbox. It also registers a child click on the
 * row's check area. searchKey sets the highlight term used by later binds.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ArticleGoodMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.CourseGoodMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.GoodsDataMultiple;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

public class LiveMyGoodsMultiAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, JssBaseViewHolder> {
    private JssBaseFragment mFragment;
    /**
     * A null or empty value means no highlighting. It is set through searchKey.
     */
    private String mSearchKey;

    public LiveMyGoodsMultiAdapter(JssBaseFragment fragment, List<T> list) {
        super(list);
        mFragment = fragment;
        addItemType(1, R.layout.fragment_goods_my_article_item_layout);
        addItemType(2, R.layout.fragment_goods_my_course_item_layout);
        addItemType(3, R.layout.fragment_goods_my_live_item_layout);
    }

    /**
     * Only stores the key. Rows already shown keep their old text until the adapter is notified
     * and they are rebound.
     */
    public void searchKey(String searchKey) {
        this.mSearchKey = searchKey;
    }

    @Override
    protected void convert(JssBaseViewHolder helper, T item) {
        if (helper.getItemViewType() == 1) {
            ArticleGoodMultiple multiple = (ArticleGoodMultiple) item;
            // An empty or null key binds plain text. Any other key runs both the title and the
            // name through matcherSearchText.
            if (TextUtils.isEmpty(mSearchKey)) {
                helper.setText(R.id.tv_article_title, multiple.getTitle());
                helper.setText(R.id.tv_article_name, multiple.getSpName());
            } else {
                helper.setText(R.id.tv_article_title, matcherSearchText(mFragment.getContext(), multiple.getTitle(),
                        mSearchKey));
                helper.setText(R.id.tv_article_name, matcherSearchText(mFragment.getContext(), multiple.getSpName(),
                        mSearchKey));
            }
            helper.setCircleCropImageNetUrl(mFragment, R.id.iv_article_head, multiple.getHeadUrl(),
                    R.mipmap.ic_default_specia_head);

            // All three layouts use the cb_course_off ID for the checkbox.
            CheckBox cb_goods_check = helper.getView(R.id.cb_course_off);
            // Only isSelected 1 checks the box, and every other value unchecks it. This also
            // clears a checked state left over on a recycled row.
            if (multiple.getIsSelected() == 1) {
                cb_goods_check.setChecked(true);
            } else {
                cb_goods_check.setChecked(false);
            }
            // Registers the check area so that taps on it are delivered to the adapter's item
            // child click listener.
            helper.addOnClickListener(R.id.layout_article_check);
        } else if (helper.getItemViewType() == 2) {
            CourseGoodMultiple multiple = (CourseGoodMultiple) item;
            if (TextUtils.isEmpty(mSearchKey)) {
                helper.setText(R.id.tv_course_title, multiple.getTitle());
                helper.setText(R.id.tv_course_name, multiple.getSpName());
            } else {
                helper.setText(R.id.tv_course_title, matcherSearchText(mFragment.getContext(), multiple.getTitle(),
                        mSearchKey));
                helper.setText(R.id.tv_course_name, matcherSearchText(mFragment.getContext(), multiple.getSpName(),
                        mSearchKey));
            }
            helper.setImageNetUrl(mFragment, R.id.iv_course_cover, multiple.getCoverUrl(),
                    R.mipmap.ic_default_article_cover);

            helper.setCircleCropImageNetUrl(mFragment, R.id.iv_course_head, multiple.getHeadUrl(),
                    R.mipmap.ic_default_specia_head);

            CheckBox cb_goods_check = helper.getView(R.id.cb_course_off);
            if (multiple.getIsSelected() == 1) {
                cb_goods_check.setChecked(true);
            } else {
                cb_goods_check.setChecked(false);
            }

            // Courses and live items both use the layout_course_check area for taps.
            helper.addOnClickListener(R.id.layout_course_check);
        } else if (helper.getItemViewType() == 3) {
            GoodsDataMultiple multiple = (GoodsDataMultiple) item;
            if (TextUtils.isEmpty(mSearchKey)) {
                helper.setText(R.id.tv_course_title, multiple.getTitle());
                helper.setText(R.id.tv_course_name, multiple.getSpName());
            } else {
                helper.setText(R.id.tv_course_title, matcherSearchText(mFragment.getContext(), multiple.getTitle(),
                        mSearchKey));
                helper.setText(R.id.tv_course_name, matcherSearchText(mFragment.getContext(), multiple.getSpName(),
                        mSearchKey));
            }
            helper.setImageNetUrl(mFragment, R.id.iv_course_cover, multiple.getCoverUrl(),
                    R.mipmap.ic_default_article_cover);
            helper.setCircleCropImageNetUrl(mFragment, R.id.iv_course_head, multiple.getHeadUrl(),
                    R.mipmap.ic_default_specia_head);
            CheckBox cb_goods_check = helper.getView(R.id.cb_course_off);
            if (multiple.getIsSelected() == 1) {
                cb_goods_check.setChecked(true);
            } else {
                cb_goods_check.setChecked(false);
            }
            helper.addOnClickListener(R.id.layout_course_check);
        }

    }

    /**
     * 匹配搜索关键字
     */
    private SpannableString matcherSearchText(Context context, final String infoStr, final String keyWords) {

        // Logs the text and the key on every call, once per highlighted field of each bound row.
        Log.d("matcherSearchText", "text: " + infoStr);
        Log.d("matcherSearchText", "text: " + keyWords);
        JssSpannableString spannableString = new JssSpannableString(context, infoStr);
        // Matching is a case-sensitive contains check. With key "Java" the title "Java basics"
        // gets colored, but with key "java" it stays plain. infoStr and keyWords must not be null,
        // or contains throws NullPointerException.
        if (infoStr.contains(keyWords)) {
            // Applies the black_DDB888 text color to the key's matches via all(keyWords). Without
            // a match the text is returned uncolored.
            spannableString.all(keyWords).textColor(R.color.black_DDB888);
        }
        return spannableString;
    }
}
