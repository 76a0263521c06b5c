/*
 * Binds a mixed list of article and video entries into two row layouts, picked by each item's view
 * type. The constructor maps the article and video constants from FindType to layouts, and convert
 * casts each item to the matching bean and fills its views. The fragment given at construction is
 * passed to every image load. Tappable child areas are registered so their taps go to the
 * adapter's child-click listener rather than the row click.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.find.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ArticleMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.VideoMultiple;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.Date;
import java.util.List;

public class FindNewestAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T , JssBaseViewHolder> {

    /**
     * Host fragment passed to each network image load on the view holder.
     */
    private JssBaseFragment mFragment;
    public FindNewestAdapter( JssBaseFragment mFragment, List<T> data) {
        super(data);
        this.mFragment=mFragment;

        // Only these two view types get layouts in this adapter, so the list it is given should
        // hold only article and video entries.
        addItemType(FindType.Article, R.layout.new_item_article_layout);//文章
        addItemType(FindType.Video, R.layout.new_item_video_layout);//视频
    }

    @Override
    protected void convert(@NonNull JssBaseViewHolder helper, T item) {
        //文章
        if(helper.getItemViewType()==FindType.Article){
            // The cast relies on every article-type item being an ArticleMultiple; any other class
            // reporting that type throws ClassCastException here.
            ArticleMultiple articleMultiple = (ArticleMultiple) item;
            helper.setText(R.id.tv_article_title,articleMultiple.getTitle());//标题
            helper.setText(R.id.tv_article_content,articleMultiple.getNote());//内容

            // Rows are recycled, so both branches set the cover container's visibility. A null or
            // empty cover URL hides the container instead of leaving it as an earlier row left it.
            if(TextUtils.isEmpty(articleMultiple.getTitleUrl())){
                helper.setVisible(R.id.cv_article_layout,false);
            }else {
                //图片
                helper.setVisible(R.id.cv_article_layout,true);
                helper.setImageNetUrl(mFragment,R.id.iv_article_img,articleMultiple.getTitleUrl(),R.mipmap.ic_default_article_cover);
            }

            //头像
            helper.setCircleCropImageNetUrl(mFragment,R.id.iv_column_head,articleMultiple.getSpHeadUrl(),R.mipmap.ic_default_specia_head);
            helper.setText(R.id.tv_column_name,articleMultiple.getSpcolumnName());//名称
            helper.setText(R.id.tv_article_comment,String.valueOf(articleMultiple.getCommentNum()));//评论数
            helper.setText(R.id.tv_article_read,String.valueOf(articleMultiple.getViewNum()));//查看

            // publishTime is turned into text and parsed with the full date-time pattern, then
            // shown as a day word plus hour and minute after a middle dot; a time part of 09:05:30
            // shows as 09:05.
            Date date = DateUtils.parseDate2(String.valueOf(articleMultiple.getPublishTime()),"yyyy-MM-dd HH:mm:ss");
            String timeString = DateUtils.formatDate(date,"HH:mm");
            String todayOrYesterday = DateUtils.todayOrYesterday(date);
            helper.setText(R.id.tv_article_time," · "+todayOrYesterday+" "+timeString);

            // Only the comment area is registered as a clickable child on article rows here.
            helper.addOnClickListener(R.id.layout_article_comment);
        }

        //视频
        if(helper.getItemViewType()==FindType.Video){
            VideoMultiple videoMultiple = (VideoMultiple) item;
            helper.setText(R.id.tv_video_title,videoMultiple.getTitle());
            helper.setImageNetUrl(mFragment,R.id.iv_video_cover,videoMultiple.getTitleUrl(),R.mipmap.ic_default_article_cover);
            //头像
            helper.setCircleCropImageNetUrl(mFragment,R.id.iv_column_head,videoMultiple.getSpHeadUrl(),R.mipmap.ic_default_specia_head);
            helper.setText(R.id.tv_column_name,videoMultiple.getSpcolumnName());//名称
            helper.setText(R.id.tv_video_comment,String.valueOf(videoMultiple.getCommentNum()));//评论数
            helper.setText(R.id.tv_video_read,String.valueOf(videoMultiple.getViewNum()));//查看

            Date date = DateUtils.parseDate2(String.valueOf(videoMultiple.getPublishTime()),"yyyy-MM-dd HH:mm:ss");
            String timeString = DateUtils.formatDate(date,"HH:mm");
            String todayOrYesterday = DateUtils.todayOrYesterday(date);
            helper.setText(R.id.tv_video_time,todayOrYesterday+" "+timeString);

            //收费相关
            //1、视频为收费状态，才显示收费布局
            //2、已经购买的，不显示收费布局
            if(videoMultiple.isCharge() && videoMultiple.isBuy()){
                //没购买 是否为vip
                if(JssUserManager.getUserToken().getUser().isOpenMember()){
                    // The signed-in user's member flag decides which price controls the pay
                    // layout: members are checked against the VIP price, others against the normal
                    // price. A price of zero or less hides the layout. For example, a member with
                    // VIP price 10 sees 本视频观看需10元.
                    if(videoMultiple.getVipPrice() <= 0){
                        helper.setVisible(R.id.layout_video_pay,false);
                    }else {
                        helper.setText(R.id.needispay, "本视频观看需"+videoMultiple.getVipPrice()+"元");
                        helper.setVisible(R.id.layout_video_pay,true);
                    }

                }else {
                    if(videoMultiple.getPrice() <= 0){
                        helper.setVisible(R.id.layout_video_pay,false);
                    }else {
                        helper.setText(R.id.needispay, "本视频观看需"+videoMultiple.getPrice()+"元");
                        helper.setVisible(R.id.layout_video_pay,true);
                    }
                }
            }else {
                // An entry that fails the charge test also hides the layout, so a recycled row
                // never keeps an old price banner.
                helper.setVisible(R.id.layout_video_pay,false);
            }

            // The pay button and comment area are registered on every video row, whether or not
            // the pay layout is shown.
            helper.addOnClickListener(R.id.publish_pay_btn);
            helper.addOnClickListener(R.id.layout_video_comment);

        }




    }
}
