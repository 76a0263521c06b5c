/*
 * Binds a mixed list of goods rows: articles (type 1), courses (type 2) and live items (type 3),
 * each with its own layout chosen from the item's MultiItemEntity type. convert dispatches on the
 * row's view type and casts the item to the matching bean. It then fills the title, author name,
 * avatar, the cover where the layout has one, and the price pair. The fragment passed in supplies
 * string formatting and is handed to the holder's image helpers.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ArticleGoodMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.CourseGoodMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.GoodsDataMultiple;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

public class LiveGoodsMultiAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, JssBaseViewHolder> {
    /**
     * Used for getString price formatting and passed to the holder's image-loading helpers.
     */
    private JssBaseFragment mFragment;

    public LiveGoodsMultiAdapter(JssBaseFragment fragment, List<T> list) {
        super(list);
        mFragment = fragment;
        addItemType(1, R.layout.fragment_goods_article_item_layout);
        addItemType(2, R.layout.fragment_goods_course_item_layout);
        addItemType(3, R.layout.fragment_goods_live_item_layout);
    }

    @Override
    protected void convert(JssBaseViewHolder helper, T item) {
        // Each branch's cast needs the item class to match its type: 1 is ArticleGoodMultiple, 2
        // is CourseGoodMultiple and 3 is GoodsDataMultiple. A mismatch throws ClassCastException.
        if (helper.getItemViewType() == 1) {
            ArticleGoodMultiple multiple = (ArticleGoodMultiple) item;
            helper.setText(R.id.tv_article_title, multiple.getTitle());
            // The avatar is loaded circle-cropped, with ic_default_specia_head passed as the
            // default image.
            helper.setCircleCropImageNetUrl(mFragment, R.id.iv_article_head, multiple.getHeadUrl(),
                    R.mipmap.ic_default_specia_head);
            helper.setText(R.id.tv_article_name, multiple.getSpName());
            // All three branches share this price rule. A price at or below zero shows the free
            // label and hides the VIP price. Otherwise the price is formatted and the VIP price is
            // shown, itself showing free when it is at or below zero. For example, price 10 with
            // VIP 0 gives the formatted 10 plus a free VIP label, and price 0 with VIP 5 gives
            // free and no VIP line.
            if (multiple.getPrice() <= 0) {
                helper.setText(R.id.tv_article_price, "免费");
                helper.setVisible(R.id.tv_article_vip_price, false);
            } else {
                helper.setText(R.id.tv_article_price, mFragment.getString(R.string.string_goods_price,
                        multiple.getPrice()));
                helper.setVisible(R.id.tv_article_vip_price, true);
                if (multiple.getVipPrice() <= 0) {
                    helper.setText(R.id.tv_article_vip_price, "免费");
                } else {
                    helper.setText(R.id.tv_article_vip_price, mFragment.getString(R.string.string_goods_price,
                            multiple.getVipPrice()));
                }
            }
        } else if (helper.getItemViewType() == 2) {
            CourseGoodMultiple multiple = (CourseGoodMultiple) item;
            // Types 2 and 3 fill the same view IDs, so both of their layouts must define the
            // tv_course and iv_course views used here.
            helper.setImageNetUrl(mFragment, R.id.iv_course_cover, multiple.getCoverUrl(),
                    R.mipmap.ic_default_article_cover);
            helper.setText(R.id.tv_course_title, multiple.getTitle());
            helper.setCircleCropImageNetUrl(mFragment, R.id.iv_course_head, multiple.getHeadUrl(),
                    R.mipmap.ic_default_specia_head);
            helper.setText(R.id.tv_course_name, multiple.getSpName());
            if (multiple.getPrice() <= 0) {
                helper.setText(R.id.tv_course_price, "免费");
                helper.setVisible(R.id.tv_course_vip_price, false);
            } else {
                helper.setText(R.id.tv_course_price, mFragment.getString(R.string.string_goods_price,
                        multiple.getPrice()));
                helper.setVisible(R.id.tv_course_vip_price, true);
                if (multiple.getVipPrice() <= 0) {
                    helper.setText(R.id.tv_course_vip_price, "免费");
                } else {
                    helper.setText(R.id.tv_course_vip_price, mFragment.getString(R.string.string_goods_price,
                            multiple.getVipPrice()));
                }
            }
        } else if (helper.getItemViewType() == 3) {
            // Live items reuse the course binding unchanged and only read their fields from
            // GoodsDataMultiple.
            GoodsDataMultiple multiple = (GoodsDataMultiple) item;
            helper.setImageNetUrl(mFragment, R.id.iv_course_cover, multiple.getCoverUrl(),
                    R.mipmap.ic_default_article_cover);
            helper.setText(R.id.tv_course_title, multiple.getTitle());
            helper.setCircleCropImageNetUrl(mFragment, R.id.iv_course_head, multiple.getHeadUrl(),
                    R.mipmap.ic_default_specia_head);
            helper.setText(R.id.tv_course_name, multiple.getSpName());
            if (multiple.getPrice() <= 0) {
                helper.setText(R.id.tv_course_price, "免费");
                helper.setVisible(R.id.tv_course_vip_price, false);
            } else {
                helper.setText(R.id.tv_course_price, mFragment.getString(R.string.string_goods_price,
                        multiple.getPrice()));
                helper.setVisible(R.id.tv_course_vip_price, true);
                if (multiple.getVipPrice() <= 0) {
                    helper.setText(R.id.tv_course_vip_price, "免费");
                } else {
                    helper.setText(R.id.tv_course_vip_price, mFragment.getString(R.string.string_goods_price,
                            multiple.getVipPrice()));
                }
            }
        }

    }
}
