/*
 * Turns a mixed list of feed items into RecyclerView rows. Each item's type picks a layout that is
 * registered in the constructor, and also picks a branch in convert: 1 article, 2 video, 3 course,
 * 4 live, 5 column strip. Each branch casts the item to the bean for its type and sets texts,
 * images, visibility and child-click targets on the recycled view holder. The held fragment is
 * passed to every image load and hosts navigation when a column card or the "more" link is tapped.
 * Type 5 builds a nested horizontal list with its own adapter on each bind.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.find.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ArticleMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ColumnListBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ColumnMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.CourseMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.LiveMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.VideoMultiple;
import com.lorlavio.modularapp.fragment.home.children.person.focus.AllTheColumnsListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.Date;
import java.util.List;

/**
 * 关注
 */
public class FindAttentionAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, JssBaseViewHolder> {

    /**
     * Host fragment that image requests are tied to. Its start method pushes the column list and
     * column home page screens, and the live branch reads price strings from its resources.
     */
    private JssBaseFragment mFragment;

    /**
     * Maps item types to layouts. The casts in convert depend on this mapping: an item of type 1
     * must be an ArticleMultiple, 2 a VideoMultiple, 3 a CourseMultiple, 4 a LiveMultiple and 5 a
     * ColumnMultiple.
     */
    public FindAttentionAdapter(JssBaseFragment mFragment, List<T> data) {
        super(data);
        this.mFragment = mFragment;
        addItemType(5, R.layout.new_item_column_layout);
        addItemType(1, R.layout.new_item_article_layout);
        addItemType(3, R.layout.new_item_course_layout);
        addItemType(4, R.layout.new_item_live_layout);
        addItemType(2, R.layout.new_item_video_layout);
    }

    @Override
    protected JssBaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Only logs the requested view type; the superclass still inflates the holder.
        LogUtil.d("viewType", "viewType" + viewType);
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(JssBaseViewHolder helper, T item) {
        // The branch is chosen by the holder's view type, and the item is then cast to that type's
        // bean, so an item whose type and class disagree fails with a ClassCastException here.
        if (helper.getItemViewType() == 1) {
            ArticleMultiple condition = (ArticleMultiple) item;
            //标题
            helper.setText(R.id.tv_article_title, condition.getTitle());
            //文章内容简介
            helper.setText(R.id.tv_article_content, condition.getNote());
            //文章标题图片链接
            if (TextUtils.isEmpty(condition.getTitleUrl())) {
                // With no cover URL the whole cover card is hidden instead of showing a
                // placeholder. The else branch must turn it back on because holders are reused
                // across rows.
                helper.setVisible(R.id.cv_article_layout, false);
            } else {
                helper.setVisible(R.id.cv_article_layout, true);
                // The placeholder mipmap is what shows while the image loads, or when it cannot be
                // loaded.
                helper.setImageNetUrl(mFragment, R.id.iv_article_img,
                        condition.getTitleUrl(), R.mipmap.ic_default_article_cover);
            }
            //专栏头像链接
            helper.setCircleCropImageNetUrl(mFragment, R.id.iv_column_head,
                    condition.getSpHeadUrl(), R.mipmap.ic_default_specia_head);
            //专栏名称
            helper.setText(R.id.tv_column_name, condition.getSpcolumnName());
            //评论数
            helper.setText(R.id.tv_article_comment, String.valueOf(condition.getCommentNum()));
            //浏览
            helper.setText(R.id.tv_article_read, String.valueOf(condition.getViewNum()));
            //发布时间
            Date date = DateUtils.parseDate2(String.valueOf(condition.getPublishTime()), "yyyy-MM-dd HH:mm:ss");
            // The publish time is turned into a string and parsed with the pattern "yyyy-MM-dd
            // HH:mm:ss". The label then joins the day text from todayOrYesterday with the clock
            // time. For a time of 14:05 the label reads " · <day text> 14:05".
            String times = DateUtils.formatDate(date, "HH:mm");
            String todayOrYesterday = DateUtils.todayOrYesterday(date);//今天，昨天处理
            helper.setText(R.id.tv_article_time, " · " + todayOrYesterday + " " + times);

            //阅读、评论点击
            helper.addOnClickListener(R.id.layout_article_read);
            // Taps on the read and comment areas go to the item-child-click listener set on this
            // adapter by its host, not to the row click.
            helper.addOnClickListener(R.id.layout_article_comment);

        } else if (helper.getItemViewType() == 3) {
            // Course row: cover, title, teacher head, name and optional qualification, rating, a
            // one-line summary and a price or purchased state.
            CourseMultiple condition = (CourseMultiple) item;
            //标题图片
            helper.setImageNetUrl(mFragment, R.id.iv_course_cover, condition.getTitleUrl(), R.mipmap.ic_default_article_cover);
            //课题题目
            helper.setText(R.id.tv_course_title, condition.getTitle());
            //名师头像
            helper.setCircleCropImageNetUrl(mFragment, R.id.iv_course_head, condition.getSpHeadUrl(), R.mipmap.ic_default_specia_head);
            //课程老师名字
            helper.setText(R.id.tv_course_name, condition.getSpcolumnName());
            //课程老师身份
            if (TextUtils.isEmpty(condition.getQualificationName())) {
                // Both branches set the qualification view's visibility, so a reused holder never
                // keeps the state from a previous row.
                helper.setVisible(R.id.tv_course_profession, false);
            } else {
                helper.setText(R.id.tv_course_profession, "· " + condition.getQualificationName());

                helper.setVisible(R.id.tv_course_profession, true);
            }
            //评分
            MaterialRatingBar materialRatingBar = helper.getView(R.id.bar_course_rating);
            // The rating bar is fed directly from getLevel.
            materialRatingBar.setRating(condition.getLevel());
            //课程简介
            helper.setText(R.id.tv_course_info, mContext.getResources().getString(R.string.string_new_course_info_text,
                    condition.getChapterCount(), StringUtils.numberOfConversion(condition.getViewNum()),
                    condition.getCommentNum()));

            //是否购买 1为已购买，否则未购买
            if (condition.getIsPlay() == 1) {
                // When isPlay is 1 only the purchased badge shows. Otherwise the price block shows
                // instead.
                helper.setVisible(R.id.tv_course_purchased, true);
                helper.setVisible(R.id.layout_course_price, false);
            } else {
                helper.setVisible(R.id.tv_course_purchased, false);
                helper.setVisible(R.id.layout_course_price, true);
                //判断是否存在普通价格
                if (condition.getPrice() == 0) {
                    // A regular price of 0 shows "免费" and hides the VIP price. For a positive
                    // price, both labels are formatted, and a VIP price of 0 shows "免费". For
                    // example, price 99 and VIP 0 gives the formatted 99 and "免费".
                    helper.setVisible(R.id.tv_course_vip_price, false);
                    helper.setText(R.id.tv_course_price, "免费");
                } else {
                    helper.setVisible(R.id.tv_course_vip_price, true);
                    helper.setText(R.id.tv_course_price, mContext.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(condition.getPrice())));
                    if (condition.getVipPrice() == 0) {
                        helper.setText(R.id.tv_course_vip_price, "免费");
                    } else {
                        helper.setText(R.id.tv_course_vip_price, mContext.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(condition.getVipPrice())));
                    }
                }
            }
        } else if (helper.getItemViewType() == 4) {
            // Live row with two states chosen by getLiveState: 0 is the preview, with its top
            // header and start time, and any other value is the live state, with its lower header,
            // viewer count and prices. A VIP-room pass runs afterwards in both states.
            LiveMultiple condition = (LiveMultiple) item;
            //标题名称
            helper.setText(R.id.tv_live_title, condition.getTitle());
            //标题图片
            helper.setImageNetUrl(mFragment, R.id.iv_live_cover, condition.getTitleUrl(), R.mipmap.ic_default_article_cover);

            // Each state sets the same group of views, so a reused holder coming from the other
            // state has every view corrected.
            if (condition.getLiveState() == 0) {//直播预告
                //发布时间
                Date date = DateUtils.parseDate2(String.valueOf(condition.getPublishTime()), "yyyy-MM-dd HH:mm:ss");
                String times = DateUtils.formatDate(date, "HH:mm");
                String todayOrYesterday = DateUtils.todayOrYesterday(date);//今天，昨天处理
                todayOrYesterday += " " + times;
                //直播名的图片
                helper.setCircleCropImageNetUrl(mFragment, R.id.iv_live_top_head, condition.getSpHeadUrl(), R.mipmap.ic_default_specia_head);
                //直播名字
                helper.setText(R.id.iv_live_top_name, condition.getSpcolumnName());
                //直播时间
                helper.setText(R.id.tv_live_top_time, todayOrYesterday);
                //直播预告头
                helper.setVisible(R.id.layout_live_top, true);
                //正在直播头
                helper.setVisible(R.id.layout_live_down, false);
                //正在直播的gif头像
                helper.setVisible(R.id.layout_new_gif_live, false);
                //直播中界面中的右侧时间
                helper.setVisible(R.id.layout_live_state, true);
                //直播中的播放按钮
                helper.setVisible(R.id.iv_live_start, false);
                //直播下界面价格
                helper.setVisible(R.id.layout_live_top_info, false);
                //直播上界面名称
                helper.setVisible(R.id.tv_live_title, true);
            } else {//直播中
                //直播名的图片
                helper.setCircleCropImageNetUrl(mFragment, R.id.iv_live_down_head, condition.getSpHeadUrl(), R.mipmap.ic_default_specia_head);
                //直播名字
                helper.setText(R.id.iv_live_down_name, condition.getSpcolumnName());
                //当前观看人数
                helper.setText(R.id.tv_live_now_number, String.valueOf(condition.getViewNum()) + "人");
                //直播预告头
                helper.setVisible(R.id.layout_live_top, false);
                //正在直播头
                helper.setVisible(R.id.layout_live_down, true);
                //正在直播的gif头像
                helper.setVisible(R.id.layout_new_gif_live, true);
                //直播中界面中的右侧时间
                helper.setVisible(R.id.layout_live_state, false);
                //直播中的播放按钮
                helper.setVisible(R.id.iv_live_start, false);
                //直播下界面价格
                helper.setVisible(R.id.layout_live_top_info, true);
                //直播上界面名称
                helper.setVisible(R.id.tv_live_title, false);
                //直播题目
                helper.setText(R.id.tv_live_down_title, condition.getTitle());

                // A zero or negative price shows "免费". The same rule applies to the VIP price just
                // below.
                if (0 >= condition.getPrice()) {
                    helper.setText(R.id.tv_live_price, "免费");
                } else {
                    helper.setText(R.id.tv_live_price, mFragment.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(condition.getPrice())));
                }
                if (0 >= condition.getVipPrice()) {
                    helper.setText(R.id.tv_live_vip_price, "免费");
                } else {
                    helper.setText(R.id.tv_live_vip_price, mFragment.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(condition.getVipPrice())));
                }

                //直播中界面显示价格
                if (0 >= condition.getPrice() && 0 >= condition.getVipPrice()) {
                    // When both prices are zero or less, a single "免费" label is shown and the VIP
                    // label is hidden. When either price is positive, the VIP label is shown and
                    // the regular label is rewritten with the formatted price.
                    helper.setText(R.id.tv_live_price, "免费");
                    helper.setVisible(R.id.tv_live_vip_price, false);
                } else {
                    helper.setVisible(R.id.tv_live_vip_price, true);
                    helper.setText(R.id.tv_live_price, mFragment.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(condition.getPrice())));
                }
                helper.setVisible(R.id.tv_live_price, true);
                //密码图标
                if (condition.isVipRoom()) {
                    // Both password icons follow isVipRoom in the live state. The block below
                    // applies the VIP-room rules again for both states.
                    helper.setVisible(R.id.iv_live_iconlivepassword, true);
                    helper.setVisible(R.id.iv_live_iconlivepasswords, true);
                } else {
                    helper.setVisible(R.id.iv_live_iconlivepassword, false);
                    helper.setVisible(R.id.iv_live_iconlivepasswords, false);
                }
            }

            //VIP房间隐藏价格，显示密码图标
            if (condition.isVipRoom()) {
                // This runs after the state branch, so for a VIP room it hides both price labels
                // even in the live state and forces the second icon on in the preview state. A
                // non-VIP room has both icons hidden whatever the state set.
                helper.setVisible(R.id.tv_live_vip_price, false);
                helper.setVisible(R.id.tv_live_price, false);
                helper.setVisible(R.id.iv_live_iconlivepasswords, true);
            } else {
                helper.setVisible(R.id.iv_live_iconlivepassword, false);
                helper.setVisible(R.id.iv_live_iconlivepasswords, false);
            }
        } else if (helper.getItemViewType() == 2) {
            // Video row: cover, column head and name, counters, publish time and an optional pay
            // bar.
            VideoMultiple condition = (VideoMultiple) item;
            //视频标题
            helper.setText(R.id.tv_video_title, condition.getTitle());
            //视频标题封面
            helper.setImageNetUrl(mFragment, R.id.iv_video_cover, condition.getTitleUrl(), R.mipmap.ic_default_article_cover);
            //专栏头像链接
            helper.setCircleCropImageNetUrl(mFragment, R.id.iv_column_head, condition.getSpHeadUrl(), R.mipmap.ic_default_specia_head);
            //专栏名称
            helper.setText(R.id.tv_column_name, condition.getSpcolumnName());
            //评论数
            helper.setText(R.id.tv_video_comment, String.valueOf(condition.getCommentNum()));
            //浏览
            helper.setText(R.id.tv_video_read, String.valueOf(condition.getViewNum()));
            //发布时间
            Date date = DateUtils.parseDate2(String.valueOf(condition.getPublishTime()), "yyyy-MM-dd HH:mm:ss");
            String times = DateUtils.formatDate(date, "HH:mm");
            String todayOrYesterday = DateUtils.todayOrYesterday(date);//今天，昨天处理
            // Same time parsing as the article row, but with no leading " · ".
            helper.setText(R.id.tv_video_time, todayOrYesterday + " " + times);

            // The pay bar needs both isCharge and isBuy. The price that decides it depends on the
            // signed-in user: members use the VIP price and others use the regular price. The bar
            // shows only when that price is positive. For example, a member with a VIP price of 5
            // sees "本视频观看需5元". The current user is read from JssUserManager only on this path.
            if (condition.isCharge() && condition.isBuy()) {
                if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                    if (condition.getVipPrice() <= 0) {
                        helper.setVisible(R.id.layout_video_pay, false);
                    } else {
                        helper.setText(R.id.needispay, "本视频观看需" + condition.getVipPrice() + "元");
                        helper.setVisible(R.id.layout_video_pay, true);
                    }
                } else {
                    if (condition.getPrice() <= 0) {
                        helper.setVisible(R.id.layout_video_pay, false);
                    } else {
                        helper.setText(R.id.needispay, "本视频观看需" + condition.getPrice() + "元");
                        helper.setVisible(R.id.layout_video_pay, true);
                    }
                }
            } else {
                // Hidden explicitly so a reused holder drops a pay bar left over from a paid
                // video.
                helper.setVisible(R.id.layout_video_pay, false);
            }

            //支付按钮
            helper.addOnClickListener(R.id.publish_pay_btn);
            //评论点击
            helper.addOnClickListener(R.id.layout_video_comment);
        } else if (helper.getItemViewType() == 5) {
            // Column strip: a fixed title, a "more" link and a horizontal list of column cards
            // taken from getColumnListBeans.
            ColumnMultiple condition = (ColumnMultiple) item;
            RecyclerView rvColumnList = helper.getView(R.id.rv_column_list);
            TextView tvTitleName = helper.getView(R.id.tv_title_name);
            tvTitleName.setText("专栏推荐");
            // Opens the full column list through the host fragment, passing 1. The listener is
            // replaced on every bind.
            helper.getView(R.id.tv_title_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.start(AllTheColumnsListFragment.newInstance(1));
                }
            });
            // A new layout manager and adapter are made on every bind of this row. Nested
            // scrolling is off for the inner list, and fixed size tells it that data changes do
            // not resize the list itself.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            rvColumnList.setNestedScrollingEnabled(false);
            rvColumnList.setLayoutManager(layoutManager);
            rvColumnList.setHasFixedSize(true);
            // Inner adapter with one card layout per ColumnListBean. Its convert also adjusts the
            // first card's layout params.
            JssBaseQuickAdapter<ColumnListBean> adapter = new JssBaseQuickAdapter<ColumnListBean>(R.layout.new_list_column_layout) {
                @Override
                protected void convert(JssBaseViewHolder helper, ColumnListBean item) {
                    super.convert(helper, item);
                    // Only the card at position 0 gets explicit params: 110dp wide, wrap-content
                    // height, 15dp left and right margins, no top or bottom margin. Other
                    // positions get back the params the card was inflated with.
                    View faceLayout = helper.getView(R.id.live_face_layout);
                    // The card's inflated params are stored once, in a tag keyed by the view's own
                    // id. Later binds can then restore them, so a card reused from position 0 does
                    // not keep the 110dp width and margins.
                    if (faceLayout.getTag(R.id.live_face_layout) == null) {
                        faceLayout.setTag(R.id.live_face_layout, faceLayout.getLayoutParams());
                    }
                    if (helper.getLayoutPosition() == 0) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dip2px(mContext, 110), ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(Utils.dip2px(mContext, 15), Utils.dip2px(mContext, 0), Utils.dip2px(mContext, 15), 0);
                        faceLayout.setLayoutParams(layoutParams);
                    } else {
                        faceLayout.setLayoutParams((ViewGroup.LayoutParams) faceLayout.getTag(R.id.live_face_layout));
                    }
                    //专栏头像链接
                    helper.setCircleCropImageNetUrl(mFragment, R.id.iv_column_head, item.getSpHeadUrl(), R.mipmap.ic_default_specia_head);
                    //专栏名称
                    helper.setText(R.id.tv_column_name, item.getSpcolumnName());
                    //专栏简介
                    helper.setText(R.id.tv_column_intro, item.getNote());
                }
            };
            // Tapping a card opens that column's home page, looked up by the card's scenesId from
            // the inner adapter's data.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ColumnListBean item = (ColumnListBean) adapter.getData().get(position);
                    mFragment.start(MySpColumnHomePageFragment.newInstance(item.getScenesId()));
                }
            });
            // Binding attaches the inner adapter to the nested RecyclerView. setNewData then
            // replaces its rows with this item's column list.
            adapter.bindToRecyclerView(rvColumnList);
            adapter.setNewData(condition.getColumnListBeans());
        }
    }
}
