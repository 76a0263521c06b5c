/*
 * Renders one mixed feed of priced content in five row layouts, chosen by each item's type code:
 * 5, 1 (article), 2, 4 (live) and 3. convert reads the row's view type and casts the item to the
 * bean class for that branch. That cast holds only if each item's type code matches its bean
 * class. Every branch except 5 fills in title, cover and counts, then the same price pair: a
 * normal price and a VIP price, where an exact zero prints the free label. The course-style branch
 * also decides whether to show the purchase prompt from the buy flag and the signed-in user's
 * membership. The fragment is handed to the holder's image-loading helpers.
 */
package com.lorlavio.modularapp.fragment.home.children.news.discount;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ArticleMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.CourseMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.LiveMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.VideoMultiple;
import com.lorlavio.modularapp.live.LiveDemoCache;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

public class DiscountAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, JssBaseViewHolder> {

    /**
     * Passed to setImageNetUrl and setCircleCropImageNetUrl for every cover and avatar load.
     */
    private JssBaseFragment mFragment;

    public DiscountAdapter(JssBaseFragment mFragment, List<T> data) {
        super(data);
        this.mFragment = mFragment;
        // Type 5 has a layout but no branch in convert, so its rows show the layout as inflated
        // with no data bound.
        addItemType(5, R.layout.new_item_column_layout);
        addItemType(1, R.layout.usable_item_article_layout);
        addItemType(2, R.layout.usable_item_course_layout);
        addItemType(4, R.layout.usable_goods_live_layout);
        addItemType(3, R.layout.usable_item_video_layout);
    }


    @Override
    protected void convert(JssBaseViewHolder helper, T item) {
        // helper.getItemViewType() returns the code registered by addItemType for this item, so
        // each branch below handles exactly one of those codes.
        if (helper.getItemViewType() == 1) {
            ArticleMultiple articleMultiple = (ArticleMultiple) item;
            //标题
            helper.setText(R.id.tv_article_title, articleMultiple.getTitle());
            //文章内容
            helper.setText(R.id.tv_article_content, articleMultiple.getNote());
            //文章阅读数量
            helper.setText(R.id.tv_article_read, articleMultiple.getViewNum() + "");
            //文章图片
            if (TextUtils.isEmpty(articleMultiple.getTitleUrl())) {
                // With no cover URL the whole image card is hidden instead of loading a
                // placeholder.
                helper.setVisible(R.id.cv_article_layout, false);
            } else {
                helper.setVisible(R.id.cv_article_layout, true);
                helper.setImageNetUrl(mFragment, R.id.iv_article_img, articleMultiple.getTitleUrl(), R.mipmap.ic_default_article_cover);
            }
            //文章评论数量
            helper.setText(R.id.tv_article_comment, String.valueOf(articleMultiple.getCommentNum() + ""));

            // Taps on the read and comment areas go to the adapter's child-click listener.
            helper.addOnClickListener(R.id.layout_article_read);

            helper.addOnClickListener(R.id.layout_article_comment);

            // The price test uses exact equality, so only a price of exactly 0 counts as free. For
            // example, price 0 hides the VIP price and shows "免费". Price 12.5 passes "12.5" from
            // String.valueOf into the string_disburse_goods_price resource. Its VIP price then
            // shows "免费" if it is exactly 0, and is formatted the same way otherwise.
            if (articleMultiple.getPrice() == 0.00) {
                helper.setVisible(R.id.tv_course_vip_price, false);
                helper.setText(R.id.tv_course_price, "免费");
            } else {
                helper.setVisible(R.id.tv_course_vip_price, true);
                // Resources come from LiveDemoCache.getContext() rather than the adapter's
                // mContext.
                helper.setText(R.id.tv_course_price, LiveDemoCache.getContext().getResources().getString(R.string.string_disburse_goods_price, String.valueOf(articleMultiple.getPrice())));
                if (articleMultiple.getVipPrice() == 0.00) {
                    helper.setText(R.id.tv_course_vip_price, "免费");
                } else {
                    helper.setText(R.id.tv_course_vip_price, LiveDemoCache.getContext().getResources().getString(R.string.string_disburse_goods_price, String.valueOf(articleMultiple.getVipPrice())));
                }
            }
        } else if (helper.getItemViewType() == 2) {
            // The pay button is registered as a child click target so the adapter's listener can
            // start the purchase.
            helper.addOnClickListener(R.id.publish_pay_btn);
            VideoMultiple videoMultiple = (VideoMultiple) item;
            //视频封面
            helper.setImageNetUrl(mFragment, R.id.iv_course_cover, videoMultiple.getTitleUrl(), R.mipmap.ic_default_article_cover);
            //标题
            helper.setText(R.id.tv_course_title, videoMultiple.getTitle());
            //星级
            ((MaterialRatingBar) helper.getView(R.id.bar_course_rating)).setRating(videoMultiple.getLevel());
            //头像
            helper.setCircleCropImageNetUrl(mFragment, R.id.iv_course_head, videoMultiple.getHeadUrl(), R.mipmap.ic_default_specia_head);
            //名字
            helper.setText(R.id.tv_course_name, videoMultiple.getSpcolumnName());
            //浏览，章节，评论数
            helper.setText(R.id.tv_course_info, LiveDemoCache.getContext().getResources().getString(R.string.string_new_course_info_text, videoMultiple.getChapterCount(), StringUtils.numberOfConversion(videoMultiple.getViewNum()), videoMultiple.getCommentNum()));
            // Same free/paid rule as the article branch, applied to this row's price and VIP
            // price.
            if (videoMultiple.getPrice() == 0.00) {
                helper.setVisible(R.id.tv_course_vip_price, false);
                helper.setText(R.id.tv_course_price, "免费");
            } else {
                helper.setVisible(R.id.tv_course_vip_price, true);
                helper.setText(R.id.tv_course_price, LiveDemoCache.getContext().getResources().getString(R.string.string_disburse_goods_price, String.valueOf(videoMultiple.getPrice())));
                if (videoMultiple.getVipPrice() == 0.00) {
                    helper.setText(R.id.tv_course_vip_price, "免费");
                } else {
                    helper.setText(R.id.tv_course_vip_price, LiveDemoCache.getContext().getResources().getString(R.string.string_disburse_goods_price, String.valueOf(videoMultiple.getVipPrice())));
                }
            }
        } else if (helper.getItemViewType() == 4) {
            LiveMultiple liveMultiple = (LiveMultiple) item;
            helper.setText(R.id.tv_live_down_title, liveMultiple.getTitle());
            helper.setImageNetUrl(mFragment, R.id.iv_live_cover, liveMultiple.getTitleUrl(), R.mipmap.ic_default_article_cover);
            // Sets the same title on the same view a second time.
            helper.setText(R.id.tv_live_down_title, liveMultiple.getTitle());

            // Only state 1 shows layout_new_gif_live; every other state hides it.
            if (liveMultiple.getLiveState() == 1) {
                helper.setVisible(R.id.layout_new_gif_live, true);
            } else {
                helper.setVisible(R.id.layout_new_gif_live, false);
            }

            // The view count is shown with the "人" suffix, e.g. 120 becomes "120人".
            helper.setText(R.id.tv_live_now_number, liveMultiple.getViewNum() + "人");
            // Same free/paid price pair as the other branches.
            if (liveMultiple.getPrice() == 0.00) {
                helper.setVisible(R.id.tv_course_vip_price, false);
                helper.setText(R.id.tv_course_price, "免费");
            } else {
                helper.setVisible(R.id.tv_course_vip_price, true);
                helper.setText(R.id.tv_course_price, LiveDemoCache.getContext().getResources().getString(R.string.string_disburse_goods_price, String.valueOf(liveMultiple.getPrice())));
                if (liveMultiple.getVipPrice() == 0.00) {
                    helper.setText(R.id.tv_course_vip_price, "免费");
                } else {
                    helper.setText(R.id.tv_course_vip_price, LiveDemoCache.getContext().getResources().getString(R.string.string_disburse_goods_price, String.valueOf(liveMultiple.getVipPrice())));
                }
            }
        } else if (helper.getItemViewType() == 3) {
            CourseMultiple courseMultiple = (CourseMultiple) item;
            helper.addOnClickListener(R.id.publish_pay_btn);
            helper.setImageNetUrl(mFragment, R.id.iv_video_cover, courseMultiple.getTitleUrl(), R.mipmap.ic_default_article_cover);
            helper.setText(R.id.tv_video_title, courseMultiple.getTitle());
            // Appending "" turns the count into text. setText with a bare int would be taken as a
            // string resource id and fail to resolve.
            helper.setText(R.id.tv_video_comment, courseMultiple.getCommentNum() + "");
            helper.setText(R.id.tv_video_read, courseMultiple.getViewNum() + "");
            // Same free/paid price pair as the other branches.
            if (courseMultiple.getPrice() == 0.00) {
                helper.setVisible(R.id.tv_course_vip_price, false);
                helper.setText(R.id.tv_course_price, "免费");
            } else {
                helper.setVisible(R.id.tv_course_vip_price, true);
                helper.setText(R.id.tv_course_price, LiveDemoCache.getContext().getResources().getString(R.string.string_disburse_goods_price, String.valueOf(courseMultiple.getPrice())));
                if (courseMultiple.getVipPrice() == 0.00) {
                    helper.setText(R.id.tv_course_vip_price, "免费");
                } else {
                    helper.setText(R.id.tv_course_vip_price, LiveDemoCache.getContext().getResources().getString(R.string.string_disburse_goods_price, String.valueOf(courseMultiple.getVipPrice())));
                }
            }
            // isBuy 0 means the prompt may show; any other value hides it. A member is checked
            // against the VIP price and anyone else against the normal price; a value of 0 or
            // below hides the prompt.
            if (courseMultiple.getIsBuy() == 0) {
                // getUserToken().getUser() is dereferenced without a check, so this line expects a
                // signed-in user.
                if (JssUserManager.getUserToken().getUser().isOpenMember()) {//是会员的情况
                    if (courseMultiple.getVipPrice() <= 0) {
                        helper.setVisible(R.id.layout_video_pay, false);
                    } else {
                        // Concatenation prints the raw double, so a VIP price of 9.9 reads
                        // "本视频观看需9.9元" and a price of 10 reads "本视频观看需10.0元".
                        helper.setText(R.id.needispay, "本视频观看需" + courseMultiple.getVipPrice() + "元");
                        helper.setVisible(R.id.layout_video_pay, true);
                    }
                } else {
                    if (courseMultiple.getPrice() <= 0) {
                        helper.setVisible(R.id.layout_video_pay, false);
                    } else {
                        helper.setText(R.id.needispay, "本视频观看需" + courseMultiple.getPrice() + "元");
                        helper.setVisible(R.id.layout_video_pay, true);
                    }
                }
            } else {
                helper.setVisible(R.id.layout_video_pay, false);
            }
        }
    }
}
