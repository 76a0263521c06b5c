/*
 * Binds the recommendation feed, which mixes five kinds of entry: column strips, articles,
 * courses, live sessions and videos. Each kind has its own layout, keyed by the FindType
 * constants. For each row, convert tests the holder's view type, casts the item to the matching
 * bean and fills the views. Because rows are recycled, every visibility that one case turns on is
 * turned off in the other case. The column case builds a nested horizontal list with its own
 * adapter each time it binds. Taps on that list open other fragments through the stored host
 * fragment.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.find.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.StringUtils;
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
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.Date;
import java.util.List;

/**
 * 新版发现推荐适配器
 */

public class FindRecommendAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T , JssBaseViewHolder> {

    /**
     * Host fragment used for image loads, resource lookups and starting the column fragments.
     */
    private JssBaseFragment mFragment;
    public FindRecommendAdapter( JssBaseFragment mFragment, List<T> data) {
        super(data);
        this.mFragment=mFragment;

        // Every view type in the list must be registered here. The constants only need to match
        // what each bean's getItemType returns.
        addItemType(FindType.Column, R.layout.new_item_column_layout);//专栏
        addItemType(FindType.Article, R.layout.new_item_article_layout);//文章
        addItemType(FindType.Course, R.layout.new_item_course_layout);//课程
        addItemType(FindType.Live, R.layout.new_item_live_layout);//直播
        addItemType(FindType.Video, R.layout.new_item_video_layout);//视频
    }

    @Override
    protected void convert(@NonNull JssBaseViewHolder helper, T item) {
        //文章
        if(helper.getItemViewType()==FindType.Article){
            // Article rows match the article layout in FindNewestAdapter. The difference is that
            // both the read area and the comment area are registered as clickable children.
            ArticleMultiple articleMultiple = (ArticleMultiple) item;
            helper.setText(R.id.tv_article_title,articleMultiple.getTitle());//标题
            helper.setText(R.id.tv_article_content,articleMultiple.getNote());//内容

            // A null or empty cover URL hides the cover container. Both branches set visibility,
            // so recycled rows stay correct.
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

            // publishTime is parsed with the full date-time pattern and shown as a day word plus
            // HH:mm. A time part of 18:30:00 shows as 18:30.
            Date date = DateUtils.parseDate2(String.valueOf(articleMultiple.getPublishTime()),"yyyy-MM-dd HH:mm:ss");
            String timeString = DateUtils.formatDate(date,"HH:mm");
            String todayOrYesterday = DateUtils.todayOrYesterday(date);
            helper.setText(R.id.tv_article_time," · "+todayOrYesterday+" "+timeString);

            helper.addOnClickListener(R.id.layout_article_read);
            helper.addOnClickListener(R.id.layout_article_comment);
        }

        //课程
        if(helper.getItemViewType()==FindType.Course){
            // The course cover and avatar fall back to the default mipmaps when loading needs a
            // placeholder.
            CourseMultiple courseMultiple=(CourseMultiple) item;
            //封面
            helper.setImageNetUrl(mFragment,R.id.iv_course_cover,courseMultiple.getTitleUrl(),R.mipmap.ic_default_article_cover);
            //标题
            helper.setText(R.id.tv_course_title,courseMultiple.getTitle());

            //头像
            helper.setCircleCropImageNetUrl(mFragment,R.id.iv_course_head,courseMultiple.getSpHeadUrl(),R.mipmap.ic_default_specia_head);
            helper.setText(R.id.tv_course_name,courseMultiple.getSpcolumnName());//名称

            //资质名称
            if(TextUtils.isEmpty(courseMultiple.getQualificationName())){
                // An empty qualification name hides the label; otherwise it is shown with a
                // leading middle dot.
                helper.setVisible(R.id.tv_course_profession,false);
            }else {
                helper.setText(R.id.tv_course_profession,"· "+courseMultiple.getQualificationName());
                helper.setVisible(R.id.tv_course_profession,true);
            }

            //初始星级
            MaterialRatingBar material_rating_bar=helper.getView(R.id.bar_course_rating);
            // The star count comes straight from the course level.
            material_rating_bar.setRating(courseMultiple.getLevel());

            // The string resource is formatted with three values in this order: chapter count,
            // view count passed through StringUtils.numberOfConversion, then comment count. The
            // resource's placeholders must follow the same order.
            helper.setText(R.id.tv_course_info,mContext.getResources().getString(R.string.string_new_course_info_text,
                    courseMultiple.getChapterCount(),
                    StringUtils.numberOfConversion(courseMultiple.getViewNum()),
                    courseMultiple.getCommentNum()));

            //是否购买
            if(courseMultiple.getIsPlay()==1){
                // An isPlay value of exactly 1 counts as bought. Any other value shows the price
                // block instead.
                helper.setVisible(R.id.tv_course_purchased,true);//已购买
                helper.setVisible(R.id.layout_course_price,false);//隐藏价格
            }else {
                //未购买
                helper.setVisible(R.id.tv_course_purchased,false);//隐藏购买
                helper.setVisible(R.id.layout_course_price,true);//显示价格


                // A price of exactly zero shows 免费 and hides the VIP label. Otherwise the price is
                // formatted through string_disburse_goods_price, and the VIP label is shown beside
                // it.
                if(courseMultiple.getPrice()==0){
                    helper.setVisible(R.id.tv_course_vip_price,false);
                    helper.setText(R.id.tv_course_price,"免费");
                }else {
                    helper.setVisible(R.id.tv_course_vip_price,true);
                    helper.setText(R.id.tv_course_price,mContext.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(courseMultiple.getPrice())));

                    // Inside a paid course, a VIP price of zero shows 免费 on the VIP label instead
                    // of a formatted amount.
                    if(courseMultiple.getVipPrice()==0){
                        helper.setText(R.id.tv_course_vip_price,"免费");
                    }else {
                        helper.setText(R.id.tv_course_vip_price,mContext.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(courseMultiple.getVipPrice())));

                    }



                }

            }
        }

        //直播
        if(helper.getItemViewType()==FindType.Live){

            // Live rows switch between two blocks: a top block before the session starts, and a
            // down block once it has started.
            LiveMultiple liveMultiple = (LiveMultiple) item;
            helper.setText(R.id.tv_live_title,liveMultiple.getTitle());//主标题
            helper.setImageNetUrl(mFragment,R.id.iv_live_cover, liveMultiple.getTitleUrl(),R.mipmap.ic_default_article_cover);//封面

            // Any liveState other than 0 takes the else branch and is laid out as a started
            // session.
            if(liveMultiple.getLiveState()==0){//liveState取值为0为未开播

                // The publish time is parsed and shown as a day word plus HH:mm. This text is
                // built only for sessions that have not started.
                Date date = DateUtils.parseDate2(String.valueOf(liveMultiple.getPublishTime()),"yyyy-MM-dd HH:mm:ss");
                String dataTime=DateUtils.formatDate(date,"HH:mm");
                String todayOrYesterday = DateUtils.todayOrYesterday(date);
                StringBuilder timeSb = new StringBuilder();
                timeSb  .append(todayOrYesterday).append(" ")           .append(dataTime);

                //头像
                helper.setCircleCropImageNetUrl(mFragment,R.id.iv_live_top_head,liveMultiple.getSpHeadUrl(),R.mipmap.ic_default_specia_head);
                helper.setText(R.id.iv_live_top_name,liveMultiple.getSpcolumnName());//名称
                helper.setText(R.id.tv_live_top_time,timeSb);//时间

                // Each visibility here is the opposite of the started branch, so a recycled row
                // from either state is fully reset.
                helper.setVisible(R.id.layout_live_top,true);//直播没开始显示此模块
                helper.setVisible(R.id.layout_live_down,false);//直播开始显示此模块
                helper.setVisible(R.id.layout_new_gif_live,false);//gif动画
                helper.setVisible(R.id.layout_live_state,true);//直播状态

                helper.setVisible(R.id.iv_live_start,false);//点击开始
                helper.setVisible(R.id.layout_live_top_info,false);//观看数量
                helper.setVisible(R.id.tv_live_title,true);

            }else {

            // In the started layout, the avatar and name go into the down-block views instead of
            // the top-block ones.
            helper.setCircleCropImageNetUrl(mFragment,R.id.iv_live_down_head,liveMultiple.getSpHeadUrl(),R.mipmap.ic_default_specia_head);//头像
            helper.setText(R.id.iv_live_down_name,liveMultiple.getSpcolumnName());//名称
            // The viewer count is followed by 人, so 120 shows as 120人.
            helper.setText(R.id.tv_live_now_number,String.valueOf(liveMultiple.getViewNum()).concat("人"));//当前观看观看人数

            helper.setVisible(R.id.layout_live_top,false);//直播没开始显示此模块
            helper.setVisible(R.id.layout_live_down,true);//直播开始显示此模块
            helper.setVisible(R.id.layout_new_gif_live,true);//gif动画
            helper.setVisible(R.id.layout_live_state,false);//直播状态

            helper.setVisible(R.id.iv_live_start,false);//点击开始

                helper.setVisible(R.id.layout_live_top_info,true);//观看数量
                helper.setVisible(R.id.tv_live_title,false);

            helper.setText(R.id.tv_live_down_title,liveMultiple.getTitle());

            // Prices of zero or less show 免费. Otherwise the amount is formatted through
            // string_disburse_goods_price using the fragment's resources.
            if(liveMultiple.getPrice()<=0){
                helper.setText(R.id.tv_live_price,"免费");
            }else {
                helper.setText(R.id.tv_live_price,mFragment.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(liveMultiple.getPrice())));
            }


            if(liveMultiple.getVipPrice()<=0){
                helper.setText(R.id.tv_live_vip_price,"免费");
            }else {
                helper.setText(R.id.tv_live_vip_price,mFragment.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(liveMultiple.getVipPrice())));
            }

            // This block runs after the two above and sets the final price text. When both prices
            // are zero or less, the price shows 免费 and the VIP label is hidden. Otherwise the
            // price is formatted again and the VIP label is shown. For example, price 0 with VIP
            // price 5 first sets 免费, but this else branch then formats the 0 price.
            if(liveMultiple.getPrice()<=0&&liveMultiple.getVipPrice()<=0){
                helper.setText(R.id.tv_live_price,"免费");
                helper.setVisible(R.id.tv_live_vip_price,false);
            }else {
                helper.setText(R.id.tv_live_price,mFragment.getResources().getString(R.string.string_disburse_goods_price,String.valueOf(liveMultiple.getPrice())));
                helper.setVisible(R.id.tv_live_vip_price,true);
            }



            }

            // The VIP-room check runs for both live states. A VIP room hides both price labels and
            // shows the password icon.
            if(liveMultiple.isVipRoom()){
                helper.setVisible(R.id.tv_live_vip_price,false);
                helper.setVisible(R.id.tv_live_price,false);
                helper.setVisible(R.id.iv_live_iconlivepasswords,true);
            }else {
                // For non-VIP rooms, only the normal price label is forced visible. The VIP label
                // keeps whatever visibility was set earlier in this bind, or by an earlier bind.
                helper.setVisible(R.id.tv_live_price,true);
                helper.setVisible(R.id.iv_live_iconlivepasswords,false);
            }

        }

        //视频
        if(helper.getItemViewType()==FindType.Video){
            // Video rows match the video layout in FindNewestAdapter, including the pay banner
            // rules below.
            VideoMultiple videoMultiple = (VideoMultiple) item;
            helper.setText(R.id.tv_video_title,videoMultiple.getTitle());
            helper.setImageNetUrl(mFragment,R.id.iv_video_cover,videoMultiple.getTitleUrl(),R.mipmap.ic_default_article_cover);
            //头像
            helper.setCircleCropImageNetUrl(mFragment,R.id.iv_column_head,videoMultiple.getSpHeadUrl(),R.mipmap.ic_default_specia_head);
            helper.setText(R.id.tv_column_name,videoMultiple.getSpcolumnName());//名称
            helper.setText(R.id.tv_video_comment,String.valueOf(videoMultiple.getCommentNum()));//评论数
            helper.setText(R.id.tv_video_read,String.valueOf(videoMultiple.getViewNum()));//查看

            // The publish time shows as a day word plus HH:mm, with no leading dot, unlike article
            // rows.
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
                  // Signed-in members are checked against the VIP price and others against the
                  // normal price. Zero or less hides the pay layout. A price of 8 for a non-member
                  // shows 本视频观看需8元.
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
                // Entries that fail the charge test always hide the pay layout.
                helper.setVisible(R.id.layout_video_pay,false);
            }

            // The pay button and comment area are registered on every video row, even when the pay
            // layout is hidden.
            helper.addOnClickListener(R.id.publish_pay_btn);
            helper.addOnClickListener(R.id.layout_video_comment);

        }


        //专栏
        if(helper.getItemViewType()==FindType.Column){
            // A column row holds no single column. It carries a list of ColumnListBean shown as a
            // horizontal strip inside the row.
            ColumnMultiple columnMultiple = (ColumnMultiple) item;

            RecyclerView recyclerView = helper.getView(R.id.rv_column_list);//recyclerView

           TextView tv_title_name= helper.getView(R.id.tv_title_name);
            // The header text is fixed on every bind.
            tv_title_name.setText("专栏推荐");

            //更多专栏 标题
            helper.getView(R.id.tv_title_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The more link opens the full column list fragment, started from the host
                    // fragment.
                    mFragment.start(AllTheColumnsListFragment.newInstance(1));
                }
            });


            // A new horizontal layout manager is created on each bind and replaces whatever the
            // recycled RecyclerView had.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            //禁用嵌套滑动
            recyclerView.setNestedScrollingEnabled(false);
            //设置布局管理器
            recyclerView.setLayoutManager(linearLayoutManager);
            //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
            recyclerView.setHasFixedSize(true);

            // A new inner adapter is created on each bind. Each inner item shows avatar, name and
            // intro from its ColumnListBean.
            JssBaseQuickAdapter columnAdapter= new JssBaseQuickAdapter<ColumnListBean>(R.layout.new_list_column_layout){
                @Override
                protected void convert(@NonNull JssBaseViewHolder helper, ColumnListBean item) {
                    super.convert(helper, item);

                    helper.setCircleCropImageNetUrl(mFragment,R.id.iv_column_head,item.getSpHeadUrl(),R.mipmap.ic_default_specia_head);
                    helper.setText(R.id.tv_column_name,item.getSpcolumnName());

                    helper.setText(R.id.tv_column_intro,item.getNote());

                }
            };

            columnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped position indexes the inner adapter's own data, and the column's
                    // scenesId opens that column's home page.
                    ColumnListBean columnListBean = (ColumnListBean) columnAdapter.getData().get(position);
                    mFragment.start(MySpColumnHomePageFragment.newInstance(columnListBean.getScenesId()));
                }
            });
            // The inner adapter is bound to the nested list before its data is set.
            columnAdapter.bindToRecyclerView(recyclerView);


            //刷新数据
            columnAdapter.setNewData(columnMultiple.getColumnListBeans());


        }

    }
}
