/*
 * Binds a mixed home feed into one RecyclerView: the constructor maps numeric item types to
 * layouts, and convert checks the holder's view type, casts the item to the matching bean and
 * fills that row. Many branches build a nested RecyclerView with a new JssBaseQuickAdapter on each
 * bind. Their click handlers send navigation to the host through
 * QuestionPayingListener.onPaying(type, id), so setListener has to be called before the user can
 * tap. Banner rows alternate between two list fields by way of the shared record counter. Webpage
 * rows store their WebView in a field, and the VIP prompt is built once and reused by
 * showvipPwdDialog.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 找课模块adapter
 */
public class FindNewRecommendAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, JssBaseViewHolder> {
    /**
     * Receives navigation requests. Most click handlers in convert and the VIP dialog's buy button
     * dereference it directly, so it must be set through setListener before the list is shown.
     */
    private QuestionPayingListener listener;
    /**
     * Holds the WebView from the latest type-22 bind. Each such bind overwrites it, so with
     * several webpage rows only the most recently bound one is referenced.
     */
    private WebView mJssAdvancedWebView;
    /**
     * VIP prompt, created on the first showvipPwdDialog call with that call's message and reused
     * after that. Later calls do not pass their message to the existing instance.
     */
    private PublicbouncedPopup vippublicbouncedPopup;
    /**
     * Alternation counter for banner binds. At 0 the next type-5 bind fills bannerLs and raises it
     * to 1. Above 0 the bind fills newbannerLs and lowers it back to 0. Three banner binds in a
     * row therefore use bannerLs, newbannerLs, bannerLs.
     */
    private int record = 0;
    /**
     * Backing list for banner binds made while record is 0. The banner click lambda looks entries
     * up in this field by position, so the list is cleared and refilled in place rather than
     * replaced.
     */
    private List<HomeNewDataMultiple.HomesBannerlinkto> bannerLs = new ArrayList<>();
    /**
     * Backing list for banner binds made while record is above 0. Its click lambda reads it in the
     * same way as bannerLs.
     */
    private List<HomeNewDataMultiple.HomesBannerlinkto> newbannerLs = new ArrayList<>();
    /**
     * Host fragment. It is passed to every image load in this adapter and used to start the column
     * home page from type-37 rows.
     */
    private JssBaseFragment mFragment;//宿主fragment

    /**
     * Stores the single navigation callback. Calling it again replaces the previous listener.
     */
    public void setListener(QuestionPayingListener listener) {
        this.listener = listener;
    }

    /**
     * Registers one layout per item type. Each number must match what the data item reports as its
     * type, and convert must have a branch with the same number. Types 36, 42, 61, 6, 9 and 21
     * share homenew_item_imagetext_layout, because each of them only fills that layout's nested
     * list rv_imagetext_list.
     */
    public FindNewRecommendAdapter(JssBaseFragment mFragment, List<T> data) {
        super(data);
        this.mFragment = mFragment;//宿主 fragment
        //添加多布局型
        //专栏布局
        addItemType(7, R.layout.new_all_the_columns_item);//原本布局
        addItemType(37, R.layout.new_item_customcolumn_layout);//新加布局
        //文章布局
        addItemType(1, R.layout.new_item_customarticle_layout);
        //课程布局
        addItemType(3, R.layout.new_item_customcourse_layout);//大图
        addItemType(36, R.layout.homenew_item_imagetext_layout);//补丁九宫格
        //直播布局
        addItemType(4, R.layout.custom_item_live_layout);//大图
        addItemType(41, R.layout.new_item_livelist_layout);//列表加黑
        addItemType(42, R.layout.homenew_item_imagetext_layout);//补丁九宫格
        //图文布局
        addItemType(61, R.layout.homenew_item_imagetext_layout);
        //视频布局
        addItemType(2, R.layout.new_item_customvideo_layout);
        //大标题布局
        addItemType(88, R.layout.home_all_type_header);
        //首页banner布局
        addItemType(5, R.layout.fragment_home_banner_layout);
        //图文布局
        addItemType(6, R.layout.homenew_item_imagetext_layout);
        //教师首页多布局
        addItemType(10, R.layout.homenew_item_teacherrecommended_layout);
        //推荐布局
        addItemType(9, R.layout.homenew_item_imagetext_layout);
        //图文连接
        addItemType(21, R.layout.homenew_item_imagetext_layout);
        //webpage布局
        addItemType(22, R.layout.homenew_item_webpage_layout);
    }

    /**
     * One chain of view-type checks. Each branch casts item to the bean class used for that type,
     * so an item whose class does not agree with the type it reports throws ClassCastException at
     * the cast.
     */
    @Override
    protected void convert(JssBaseViewHolder holder, T item) {
        if (holder.getItemViewType() == 88) {
            // Section header: the title text and the visibility of the title and of the "more"
            // link all come from the header bean's flags.
            HomeAllHeaderInfo highLightInfo = (HomeAllHeaderInfo) item;
            holder.setText(R.id.search_all_type_header_msg, highLightInfo.getTitle());
            holder.setVisible(R.id.search_all_type_header_msg, highLightInfo.isShowTitle());
            holder.setVisible(R.id.tv_title_more, highLightInfo.isShowMore());
        } else if (holder.getItemViewType() == 1) {
            // Article row: column avatar, counts, summary and title. The cover card appears only
            // when a title image URL exists.
            ArticlenewMultiple bean = (ArticlenewMultiple) item;
            holder.setCircleCropImageNetUrl(mFragment, R.id.iv_column_head, bean.getSpHeadUrl(), R.mipmap.ic_default_specia_head);
            holder.setText(R.id.tv_article_comment, String.valueOf(bean.getCommentNum()));
            holder.setText(R.id.tv_article_content, bean.getNote());
            holder.setText(R.id.tv_article_read, String.valueOf(bean.getViewNum()));
            holder.setText(R.id.tv_article_title, bean.getTitle());
            // With an empty cover URL the whole card is hidden, so no placeholder image takes up
            // space in the row.
            if (TextUtils.isEmpty(bean.getTitleUrl())) {
                holder.setVisible(R.id.cv_article_layout, false);
            } else {
                holder.setVisible(R.id.cv_article_layout, true);
                holder.setImageNetUrl(mFragment, R.id.iv_article_img, bean.getTitleUrl(), R.mipmap.ic_default_article_cover);
            }
            holder.setText(R.id.tv_column_name, bean.getSpcolumnName());
            // publishTime is turned into a string and parsed with the pattern yyyy-MM-dd HH:mm:ss.
            // The row then shows " · ", the label from todayOrYesterday, a space, and the time
            // formatted as HH:mm.
            Date date = DateUtils.parseDate2(String.valueOf(bean.getPublishTime()), "yyyy-MM-dd HH:mm:ss");
            String time = DateUtils.formatDate(date, "HH:mm");
            String data = DateUtils.todayOrYesterday(date);
            holder.setText(R.id.tv_article_time, " · " + data + " " + time);
        } else if (holder.getItemViewType() == 10) {
            //教师首页多布局
            TeacherhomeMultiple bean = (TeacherhomeMultiple) item;
           // Teacher row: name, circular photo and note, followed by a nested list of the
           // teacher's courses.
           holder.setText(R.id.tv_article_title, bean.getTitle());
            holder.setCircleCropImageNetUrl(mFragment, R.id.iv_teacher_img, bean.getTitleUrl(), R.mipmap.ic_default_specia_head);
            holder.setText(R.id.tv_article_content, bean.getNote());
            // The nested list uses a one-column grid, which stacks the courses vertically. Nested
            // scrolling is off so that drags scroll the outer feed.
            RecyclerView questionRe = holder.getView(R.id.rv_imagetext_list);
            GridLayoutManager manager2 = new GridLayoutManager(mContext, 1);
            questionRe.setNestedScrollingEnabled(false);
            questionRe.setLayoutManager(manager2);
            questionRe.setHasFixedSize(true);
            // A new inner adapter is created every time this row is bound. It sets only the course
            // name on each entry.
            JssBaseQuickAdapter<TeacherBean> adapter = new JssBaseQuickAdapter<TeacherBean>(R.layout.new_item_teachercourse_layout) {
                @Override
                protected void convert(JssBaseViewHolder holder, TeacherBean item) {
                    super.convert(holder, item);
                    holder.setText(R.id.tv_course_name, item.getCourseName());
                }
            };
            LinearLayout special = holder.getView(R.id.special);
            // Tapping the teacher area reports type 10 with the bean's contentId. The call is
            // skipped whenever Utils.isFastDoubleClick(1000) returns true.
            special.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Utils.isFastDoubleClick(1000)) {
                        listener.onPaying(10, bean.getContentId());
                    }
                }
            });
            // The adapter is bound to the RecyclerView before its data is set. setNewData then
            // swaps in the teacher's course list.
            adapter.bindToRecyclerView(questionRe);
            adapter.setNewData(bean.getTeacherCourses());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapterl, View view, int position) {
                    // The tapped course is read from the inner adapter's own data by position and
                    // reported as type 3 with its courseId.
                    TeacherBean publishBean = adapter.getData().get(position);
                    if (!Utils.isFastDoubleClick(1000)) {
                        //课程
                        listener.onPaying(3, publishBean.getCourseId());
                    }
                }
            });
        } else if (holder.getItemViewType() == 3) {
            // Single course card. The price area depends on purchase state and on the regular and
            // VIP prices.
            CoursehomeMultiple bean = (CoursehomeMultiple) item;
            // isPlay equal to 1 shows the purchased label and hides every price. Any other value
            // shows the price block.
            if (bean.getIsPlay() == 1) {
                holder.setVisible(R.id.tv_course_purchased, true);
                holder.setVisible(R.id.layout_course_price, false);
            } else {
                holder.setVisible(R.id.tv_course_purchased, false);
                holder.setVisible(R.id.layout_course_price, true);
                // For a price above 0, both prices are shown. For example, price 99 with vipPrice
                // 0 gives a formatted "99.0" and the VIP label "免费". Price 0 hides the VIP label
                // and sets the main price to "免费".
                if (bean.getPrice() > 0) {
                    holder.setVisible(R.id.tv_course_vip_price, true);
                    double payprice = bean.getPrice();
                    // String.valueOf on a double always yields decimal form, so a whole-number
                    // price such as 99 is passed to the format string as "99.0".
                    holder.setText(R.id.tv_course_price, mContext.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(payprice)));
                    if (bean.getVipPrice() <= 0) {
                        holder.setText(R.id.tv_course_vip_price, "免费");
                    } else {
                        double vipprice = bean.getVipPrice();
                        holder.setText(R.id.tv_course_vip_price, mContext.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(vipprice)));
                    }
                } else {
                    holder.setVisible(R.id.tv_course_vip_price, false);
                    holder.setText(R.id.tv_course_price, "免费");
                }
            }
            holder.setText(R.id.tv_course_name, bean.getSpcolumnName());
            holder.setImageNetUrl(mFragment, R.id.iv_course_cover, bean.getTitleUrl(), R.mipmap.ic_default_article_cover);
            holder.setText(R.id.tv_course_title, bean.getTitle());
            holder.setCircleCropImageNetUrl(mFragment, R.id.iv_course_head, bean.getSpHeadUrl(), R.mipmap.ic_default_specia_head);
            // The qualification label is hidden when the name is empty. Otherwise it is shown with
            // a "· " prefix.
            if (TextUtils.isEmpty(bean.getQualificationName())) {
                holder.setVisible(R.id.tv_course_profession, false);
            } else {
                holder.setText(R.id.tv_course_profession, "· ".concat(bean.getQualificationName()));
                holder.setVisible(R.id.tv_course_profession, true);
            }
            MaterialRatingBar ratingBar = holder.getView(R.id.bar_course_rating);
            // The star rating takes the bean's level value directly.
            ratingBar.setRating(bean.getLevel());
            // Summary line formatted from the chapter count, the view count after
            // StringUtils.numberOfConversion, and the comment count.
            holder.setText(R.id.tv_course_info, mContext.getResources().getString(R.string.string_new_course_info_text, bean.getChapterCount(), StringUtils.numberOfConversion(bean.getViewNum()), bean.getCommentNum()));
        } else if (holder.getItemViewType() == 36) {
            //课程九宫布局
            CoursehomeMultiple bean = (CoursehomeMultiple) item;
            RecyclerView questionRe = holder.getView(R.id.rv_imagetext_list);
            // Two spans lay the courses out as a two-column grid.
            GridLayoutManager manager2 = new GridLayoutManager(mContext, 2);
            questionRe.setNestedScrollingEnabled(false);
            questionRe.setLayoutManager(manager2);
            questionRe.setHasFixedSize(true);
            JssBaseQuickAdapter<SynthesizeBean> adapter = new JssBaseQuickAdapter<SynthesizeBean>(R.layout.new_item_coursesudoku_layout) {
                @Override
                protected void convert(JssBaseViewHolder holder, SynthesizeBean item) {
                    super.convert(holder, item);
                    holder.setText(R.id.tv_course_name, item.getSpcolumnName());
                    holder.setImageNetUrl(mFragment, R.id.iv_course_cover, item.getTitleUrl(), R.mipmap.ic_default_article_cover);
                    holder.setText(R.id.tv_course_title, item.getTitle());
                    holder.setCircleCropImageNetUrl(mFragment, R.id.iv_course_head, item.getSpHeadUrl(), R.mipmap.ic_default_specia_head);
                }
            };
            adapter.bindToRecyclerView(questionRe);
            adapter.setNewData(bean.getData());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapterl, View view, int position) {
                    // The tapped entry is reported as type 3 with its contentId, unless a fast
                    // repeat tap is detected.
                    SynthesizeBean publishBean = adapter.getData().get(position);
                    if (!Utils.isFastDoubleClick(1000)) {
                        //课程
                        listener.onPaying(3, publishBean.getContentId());
                    }
                }
            });
        } else if (holder.getItemViewType() == 9) {
            //推荐多布局
            RecommendMultiple bean = (RecommendMultiple) item;
            RecyclerView questionRe = holder.getView(R.id.rv_imagetext_list);
            GridLayoutManager manager2 = new GridLayoutManager(mContext, 2);
            questionRe.setNestedScrollingEnabled(false);
            questionRe.setLayoutManager(manager2);
            questionRe.setHasFixedSize(true);
            JssBaseQuickAdapter<HomeNewDataMultiple.HomesBannerlinkto> adapter = new JssBaseQuickAdapter<HomeNewDataMultiple.HomesBannerlinkto>(R.layout.homenew_item_recommend_layout) {
                @Override
                protected void convert(JssBaseViewHolder holder, HomeNewDataMultiple.HomesBannerlinkto item) {
                    super.convert(holder, item);
                    holder.setImageNetUrl(mFragment, R.id.iv_course_cover, item.getImageUrl(), R.mipmap.ic_default_article_cover);
                }
            };
            adapter.bindToRecyclerView(questionRe);
            adapter.setNewData(bean.getDatas());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapterl, View view, int position) {
                    HomeNewDataMultiple.HomesBannerlinkto publishBean = adapter.getData().get(position);
                    // Forwards the entry's link type and address unchanged. This handler has no
                    // fast-click check, unlike the neighbouring ones.
                    listener.onPaying(publishBean.getLinkTo().getType(), publishBean.getLinkTo().getAddress());
                }
            });
        } else if (holder.getItemViewType() == 4) {
            //直播
            LivehomeMultiple bean = (LivehomeMultiple) item;
            holder.setText(R.id.tv_live_title, bean.getTitle());
            holder.setImageNetUrl(mFragment, R.id.iv_live_cover, bean.getTitleUrl(), R.mipmap.ic_default_article_cover);
            // The replay label follows isPlayBack first. The status check below runs after it and
            // may hide it again.
            if (bean.getIsPlayBack() == 1) {
                holder.setVisible(R.id.layout_replay_label, true);
            } else {
                holder.setVisible(R.id.layout_replay_label, false);
            }
            // Status 2 shows the live animation and hides the replay label even when isPlayBack is
            // 1, so this check must stay after the replay check.
            if (bean.getStatus() == 2) {
                holder.setVisible(R.id.layout_new_gif_live, true);
                holder.setVisible(R.id.layout_replay_label, false);
            } else {
                holder.setVisible(R.id.layout_new_gif_live, false);
            }
            holder.setText(R.id.iv_live_top_name, bean.getSpcolumnName());
            holder.setCircleCropImageNetUrl(mFragment, R.id.iv_live_top_head, bean.getSpHeadUrl(), R.mipmap.ic_default_specia_head);
        } else if (holder.getItemViewType() == 41) {
            //直播列表
            LivehomeMultiple bean = (LivehomeMultiple) item;
            holder.setText(R.id.tv_live_title, bean.getTitle());
            holder.setImageNetUrl(mFragment, R.id.iv_live_cover, bean.getTitleUrl(), R.mipmap.ic_default_article_cover);
            // The price is always formatted, including zero. A price of 0 is shown through the
            // format string as "0.0".
            double payprice = bean.getPrice();
            holder.setText(R.id.tv_course_price, mContext.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(payprice)));
            if (bean.getIsPlayBack() == 1) {
                holder.setVisible(R.id.layout_replay_label, true);
            } else {
                holder.setVisible(R.id.layout_replay_label, false);
            }
            if (bean.getStatus() == 2) {
                holder.setVisible(R.id.layout_new_gif_live, true);
                holder.setVisible(R.id.layout_replay_label, false);
            } else {
                holder.setVisible(R.id.layout_new_gif_live, false);
            }
            holder.setText(R.id.iv_live_top_name, bean.getSpcolumnName());
            holder.setCircleCropImageNetUrl(mFragment, R.id.iv_live_top_head, bean.getSpHeadUrl(), R.mipmap.ic_default_specia_head);
        } else if (holder.getItemViewType() == 42) {
            //直播九宫布局
            LivehomeMultiple bean = (LivehomeMultiple) item;
            // Live grid: two columns. Each cell shows a VIP badge, a password icon, and replay or
            // live-now markers.
            RecyclerView questionRe = holder.getView(R.id.rv_imagetext_list);
            GridLayoutManager manager2 = new GridLayoutManager(mContext, 2);
            questionRe.setNestedScrollingEnabled(false);
            questionRe.setLayoutManager(manager2);
            questionRe.setHasFixedSize(true);
            JssBaseQuickAdapter<SynthesizeBean> adapter = new JssBaseQuickAdapter<SynthesizeBean>(R.layout.sudoku_item_live) {
                @Override
                protected void convert(JssBaseViewHolder holder, SynthesizeBean item) {
                    super.convert(holder, item);
                    holder.setText(R.id.tv_live_title, item.getTitle());
                    if (item.isVipRoom()) {
                        holder.setVisible(R.id.annualcard, true);
                    } else {
                        holder.setVisible(R.id.annualcard, false);
                    }
                    // The password icon appears only for isPwd equal to 1. Its replay and live
                    // markers follow the same order rule as the large card.
                    if (item.getIsPwd() == 1) {
                        holder.setVisible(R.id.iv_live_iconlivepassword, true);
                    } else {
                        holder.setVisible(R.id.iv_live_iconlivepassword, false);
                    }
                    if (item.getIsPlayBack() == 1) {
                        holder.setVisible(R.id.layout_replay_label, true);
                    } else {
                        holder.setVisible(R.id.layout_replay_label, false);
                    }
                    // As in the other live rows, status 2 overrides the replay label because this
                    // check comes second.
                    if (item.getStatus() == 2) {
                        holder.setVisible(R.id.layout_new_gif_live, true);
                        holder.setVisible(R.id.layout_replay_label, false);
                    } else {
                        holder.setVisible(R.id.layout_new_gif_live, false);
                    }
                    holder.setImageNetUrl(mFragment, R.id.iv_live_cover, item.getTitleUrl(), R.mipmap.ic_default_article_cover);
                    holder.setText(R.id.iv_live_top_name, item.getSpcolumnName());
                    holder.setCircleCropImageNetUrl(mFragment, R.id.iv_live_top_head, item.getSpHeadUrl(), R.mipmap.ic_default_specia_head);
                }
            };
            adapter.bindToRecyclerView(questionRe);
            adapter.setNewData(bean.getData());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapterl, View view, int position) {
                    // Click routing for a live cell. A signed-in user opening a VIP room without
                    // membership gets the VIP dialog. Every other signed-in tap reports type 4
                    // with the contentId.
                    SynthesizeBean publishBean = adapter.getData().get(position);
                    if (!Utils.isFastDoubleClick(1000)) {
                        // Signed-in path: the membership check applies only to VIP rooms. Non-VIP
                        // rooms go straight to type 4.
                        if (JssUserManager.isSignIn()) {
                            if (publishBean.isVipRoom()) {
                                if (!JssUserManager.getUserToken().getUser().isOpenMember()) {
                                    showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                                    return;
                                }
                            }
                            listener.onPaying(4, publishBean.getContentId());

                        } else {
                            //未登录状态
                            if (publishBean.getOriginPrice() <= 0 && publishBean.getIsPwd() == 0) {
                                //为免费直播间
                                if (publishBean.isVipRoom()) {
                                    if (!JssUserManager.getUserToken().getUser().isOpenMember()) {
                                        showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                                        return;
                                    }
                                }
                                listener.onPaying(4, publishBean.getContentId());
                            } else {
                                listener.onPaying(67, publishBean.getContentId());
                            }
                        }
                    }
                }
            });
        } else if (holder.getItemViewType() == 2) {
            //视频
            VideonewMultiple bean = (VideonewMultiple) item;
            // Video row: title, cover, column avatar and name, counts, and the same date handling
            // as articles, without the leading dot.
            holder.setText(R.id.tv_video_title, bean.getTitle());
            holder.setImageNetUrl(mFragment, R.id.iv_video_cover, bean.getTitleUrl(), R.mipmap.ic_default_article_cover);
            holder.setCircleCropImageNetUrl(mFragment, R.id.iv_column_head, bean.getSpHeadUrl(), R.mipmap.ic_default_specia_head);
            holder.setText(R.id.tv_column_name, bean.getSpcolumnName());
            holder.setText(R.id.tv_video_comment, String.valueOf(bean.getCommentNum()));
            holder.setText(R.id.tv_video_read, String.valueOf(bean.getViewNum()));
            Date date = DateUtils.parseDate2(String.valueOf(bean.getPublishTime()), "yyyy-MM-dd HH:mm:ss");
            String time = DateUtils.formatDate(date, "HH:mm");
            String data = DateUtils.todayOrYesterday(date);
            holder.setText(R.id.tv_video_time, data + " " + time);
            // Registers the pay button and the comment area as child views. BaseQuickAdapter
            // routes their taps to the outer adapter's item-child click listener rather than to
            // handlers in this method.
            holder.addOnClickListener(R.id.publish_pay_btn);
            holder.addOnClickListener(R.id.layout_video_comment);
        } else if (holder.getItemViewType() == 22) {
            // Embedded web page: the WebView is configured on every bind and then loads the
            // address of the bean's link.
            webpagehomeMultiple bean = (webpagehomeMultiple) item;
            // Stores this row's WebView in the shared field, replacing any earlier one.
            mJssAdvancedWebView = holder.getView(R.id.rv_webpage);//WebView
            //初始化WebView
            WebSettings settings = mJssAdvancedWebView.getSettings();
            //不以概览模式加载页面
            settings.setLoadWithOverviewMode(false);
            //保存表单数据
            settings.setSaveFormData(true);
            //支持可以缩放
            settings.setSupportZoom(true);
            //启用 WebView内置的缩放功能。该功能的设置默认为 false
            settings.setBuiltInZoomControls(true);
            //隐藏放大缩小按钮
            settings.setDisplayZoomControls(false);
            //启用 Javascript应用缓存API，默认为关闭状态。如果要使该API生效，必须同时提供 setAppCachePath(String)来设置缓存所存放的路径，
            //如果没有提供本地路径，该 APP缓存API则不能工作。另外，该应用缓存API也必须要求持久化存储的支持。
            settings.setAppCacheEnabled(true);
            //WebView返回缓存的使用方式,一般提供 4个选择：1. LOAD_CACHE_ONLY:不使用网络，只读取本地缓存数据
            //2. LOAD_DEFAULT  (默认)：根据cache-control决定是否从网络上取数据。
            //3. LOAD_NO_CACHE：  不使用缓存，只从网络获取数据.
            //4. LOAD_CACHE_ELSE_NETWORK： 只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            //是否支持通用的这个标签。这个设置的是，是否使用一个宽视图显示一个WebView
            settings.setUseWideViewPort(true);
            //设置初始缩放等级
            mJssAdvancedWebView.setInitialScale(100);
            //启用 WebView支持Javascript运行。该属性默认值被禁用。
            settings.setJavaScriptEnabled(true);
            //图片加载后显示
            settings.setBlockNetworkImage(false);
            //启用或禁用 WebView的 DOM storage API。 该属性默认值被禁用。
            settings.setDomStorageEnabled(true);
            //加载 html的显示方式
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            //设置WebView是否支持多屏窗口。 如果设置为true，主程序要实现 onCreateWindow(WebView, boolean, boolean, Message)。默认false。
            settings.setSupportMultipleWindows(true);
            // setMixedContentMode exists only from API 21, so the call is guarded by the SDK
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //https页面仅以兼容模式加载部分 http资源
                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            //设置WebView的显示缩放百分比
            settings.setTextZoom(100);
            // Loads the address from the bean's linkTo. The clients set below apply to later page
            // events in this WebView.
            mJssAdvancedWebView.loadUrl(bean.getLinkTo().getAddress());
            mJssAdvancedWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancels the load on any certificate error, so such pages do not display.
                    handler.cancel();//证书错误时取消加载
                }

                @Override
                public void onPageFinished(WebView view, String url) {//页面加载完成
                    super.onPageFinished(view, url);

                }

                // Loads every link the page navigates to inside this same WebView and returns
                // true. Returning true marks the navigation as handled, so no external app opens.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //控制挑整页面 不跳转外部浏览器
                    view.loadUrl(url);
                    return true;
                }
            });
            mJssAdvancedWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });
        }else if (holder.getItemViewType() == 7) {
            //专栏主页
            ColumnhomeMultiple bean = (ColumnhomeMultiple) item;
            // The authentication badge appears only for professionalStatus 1. The profession label
            // appears only for qualificationStatus 1.
            holder.setVisible(R.id.id_authentication, bean.getProfessionalStatus() == 1);
            holder.setViewVisible(R.id.tv_column_profession, bean.getQualificationStatus() == 1);
            // 关注人数
            holder.setText(R.id.attention_count, "(" + StringUtils.numberOfConversion(bean.getFollowCount()) + mContext.getString(R.string.attention) + ")");
            holder.setCircleCropImageNetUrl(mFragment, R.id.album_img, bean.getHeadUrl(), R.mipmap.ic_default_specia_head);
            holder.setText(R.id.album_name, bean.getSpcolumnName());
            holder.setText(R.id.academic_title, bean.getDescription());
            // 判断专栏主是不是自己。是自己就隐藏关注按钮
            if (JssUserManager.getUserToken().getUserId().equals(bean.getSpcolumnId())) {
                holder.getView(R.id.attention_bt).setVisibility(View.INVISIBLE);
            } else {
                holder.setVisible(R.id.attention_bt, true);
                SuperButton attentionButton = holder.getView(R.id.attention_bt);
                // For other columns the button style follows followFlag, through setFollowState.
                setFollowState(bean.isFollowFlag(), attentionButton);
            }
            // The follow button is registered as a child click for every column row. Its handling
            // happens in the outer adapter's child listener.
            holder.addOnClickListener(R.id.attention_bt);
        } else if (holder.getItemViewType() == 37) {
            //专栏
            ColumnhomeMultiple bean = (ColumnhomeMultiple) item;
            // Column strip: a horizontal list of column cards, each with avatar, name and
            // introduction.
            RecyclerView questionRe = holder.getView(R.id.rv_column_list);
            LinearLayoutManager manager2 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            questionRe.setNestedScrollingEnabled(false);
            questionRe.setLayoutManager(manager2);
            questionRe.setHasFixedSize(true);
            JssBaseQuickAdapter<SynthesizeBean> adapter = new JssBaseQuickAdapter<SynthesizeBean>(R.layout.new_list_column_layout) {
                @Override
                protected void convert(JssBaseViewHolder holder, SynthesizeBean item) {
                    super.convert(holder, item);
                    holder.setCircleCropImageNetUrl(mFragment, R.id.iv_column_head, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
                    holder.setText(R.id.tv_column_name, item.getSpcolumnName());
                    holder.setText(R.id.tv_column_intro, item.getDescription());
                }

            };
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapterl, View view, int position) {
                    SynthesizeBean publishBean = adapter.getData().get(position);
                    // Opens the column home page through the host fragment directly, with the
                    // entry's contentId. This path does not go through the listener or the
                    // fast-click check.
                    mFragment.start(MySpColumnHomePageFragment.newInstance(publishBean.getContentId()));//跳转个人专栏主页
                }
            });
            adapter.bindToRecyclerView(questionRe);
            adapter.setNewData(bean.getData());
        } else if (holder.getItemViewType() == 5) {
            // Banner row. Which list backs this bind depends on record; see its field comment. The
            // setup and the click rules are the same in both branches.
            if (record > 0) {
                //首页banner 赋值
                Banner banner = holder.getView(R.id.banner_course);
                banner.setBannerStyle(1);//圆形指示器
                banner.setImageLoader(new homeBannerImageLoader());
                //允许滑动
                banner.setViewPagerIsScroll(true);
                // The bean is cast before the null check, and the loop below calls getDatas on it
                // outside that check.
                BannerMultiple bean = (BannerMultiple) item;
                if (bean != null) {
                    // Clearing first makes the list hold only this bind's entries. Without it,
                    // each rebind would append duplicates.
                    newbannerLs.clear();
                }
                for (int i = 0; i < bean.getDatas().size(); i++) {
                    newbannerLs.add(bean.getDatas().get(i));
                }
                //刷新数据
                banner.update(newbannerLs);
                //监听
                banner.setOnBannerListener(position -> {
                    // The position is checked against the current list size before lookup. Taps
                    // outside that range do nothing.
                    if (position >= 0 && position < newbannerLs.size()) {
                        HomeNewDataMultiple.HomesBannerlinkto banners = newbannerLs.get(position);
                        // VIP gate: the extra field is matched by substring, so any value
                        // containing the character 1 counts, for example "1", "10" or "21".
                        if (!CommonUtil.isEmpty(banners.getExtra())) {
                            if (banners.getExtra().contains("1")) {
                                //vip课程
                                if (!JssUserManager.isSignIn()) {
                                    //未登录
                                    Bundle bundle = new Bundle();
                                    // Signed-out users are sent to EmptyActivity with
                                    // EnterFragment set to the phone sign-in fragment's tag, and
                                    // the banner target is not opened.
                                    bundle.putString("EnterFragment", SignInByPhoneFragment.TAG);
                                    EmptyActivity.entry(mContext, bundle);
                                    return;
                                } else {
                                    //已登陆
                                    if (banners.getExtra().contains("1") && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                                        // Signed-in users without membership get code 996 with an
                                        // empty id in place of the banner target.
                                        listener.onPaying(996, "");
                                        return;
                                    }
                                }
                            }
                        }
                        if (!Utils.isFastDoubleClick(1000)) {
                            // Users who pass the gate get the banner's link type and address
                            // forwarded, unless a fast repeat tap is detected.
                            listener.onPaying(banners.getLinkTo().getType(), banners.getLinkTo().getAddress());
                        }
                    }
                });
                // Returns record to 0, so the next banner bind uses bannerLs.
                record--;
            } else {
                //首页banner 赋值
                Banner banner = holder.getView(R.id.banner_course);
                banner.setBannerStyle(1);//圆形指示器
                banner.setImageLoader(new homeBannerImageLoader());
                //允许滑动
                banner.setViewPagerIsScroll(true);
                // Same steps as the branch above, backed by bannerLs.
                BannerMultiple bean = (BannerMultiple) item;
                if (bean != null) {
                    bannerLs.clear();
                }
                for (int i = 0; i < bean.getDatas().size(); i++) {
                    bannerLs.add(bean.getDatas().get(i));
                }
                //刷新数据
                banner.update(bannerLs);
                //监听
                banner.setOnBannerListener(position -> {
                    // The bounds check here is against bannerLs, the list this lambda captured.
                    if (position >= 0 && position < bannerLs.size()) {
                        HomeNewDataMultiple.HomesBannerlinkto banners = bannerLs.get(position);
                        if (!CommonUtil.isEmpty(banners.getExtra())) {
                            // Same substring VIP gate as the other banner branch: sign-in first,
                            // then the membership code 996.
                            if (banners.getExtra().contains("1")) {
                                //vip课程
                                if (!JssUserManager.isSignIn()) {
                                    //未登录
                                    Bundle bundle = new Bundle();
                                    bundle.putString("EnterFragment", SignInByPhoneFragment.TAG);
                                    EmptyActivity.entry(mContext, bundle);
                                    return;
                                } else {
                                    //已登陆
                                    if (banners.getExtra().contains("1") && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                                        listener.onPaying(996, "");
                                        return;
                                    }
                                }
                            }
                        }
                        if (!Utils.isFastDoubleClick(1000)) {
                            listener.onPaying(banners.getLinkTo().getType(), banners.getLinkTo().getAddress());
                        }
                    }
                });
                // Raises record to 1, so the next banner bind uses newbannerLs.
                record++;
            }
        } else if (holder.getItemViewType() == 61) {
        //图文
        ImagetextMultiple multiple = (ImagetextMultiple) item;
        RecyclerView questionRe = holder.getView(R.id.rv_imagetext_list);
        // The span count equals the number of entries, so all entries fit one row. For example, 4
        // entries give 4 equal columns. An empty list gives a span of 0, which GridLayoutManager
        // rejects with an exception.
        GridLayoutManager manager2 = new GridLayoutManager(mContext, multiple.getDatas().size());
        // Nested scrolling is left enabled here, unlike the type-6 strip, which disables it.
        questionRe.setNestedScrollingEnabled(true);
        questionRe.setLayoutManager(manager2);
        questionRe.setHasFixedSize(true);
        JssBaseQuickAdapter<HomeNewDataMultiple.HomesBannerlinkto> adapter = new JssBaseQuickAdapter<HomeNewDataMultiple.HomesBannerlinkto>(R.layout.new_list_newimagetext_layout) {
            @Override
            protected void convert(JssBaseViewHolder holder, HomeNewDataMultiple.HomesBannerlinkto bannerlinkto) {
                super.convert(holder, bannerlinkto);
                holder.setImageNetUrl(mFragment, R.id.iv_column_head, bannerlinkto.getImageUrl(), R.mipmap.ic_default_article_cover);
                holder.setText(R.id.tv_column_name, bannerlinkto.getTitle());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapterl, View view, int position) {
                HomeNewDataMultiple.HomesBannerlinkto publishBean = adapter.getData().get(position);
                //判断跳转页面
                if (publishBean.getLinkTo().getType() == 31) {
                    //document 文档到详情
                    listener.onPaying(9888, publishBean.getLinkTo().getMcode());
                    return;
                } else if (publishBean.getLinkTo().getType() == 32) {
                    //新炒股 操作建议
                    listener.onPaying(9889, publishBean.getLinkTo().getMcode());
                    return;
                } else if (publishBean.getLinkTo().getType() == 33) {
                    //行业点评 操作建议
                    listener.onPaying(9887, publishBean.getLinkTo().getMcode());
                    return;
                }
                // Other links go through the same substring VIP gate as the banner, then forward
                // type and address after the fast-click check.
                if (!CommonUtil.isEmpty(publishBean.getExtra())) {
                    if (publishBean.getExtra().contains("1")) {
                        //vip课程
                        if (!JssUserManager.isSignIn()) {
                            //未登录
                            Bundle bundle = new Bundle();
                            bundle.putString("EnterFragment", SignInByPhoneFragment.TAG);
                            EmptyActivity.entry(mContext, bundle);
                            return;
                        } else {
                            //已登陆
                            if (publishBean.getExtra().contains("1") && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                                listener.onPaying(996, "");
                                return;
                            }
                        }
                    }
                }
                if (!Utils.isFastDoubleClick(1000)) {
                    listener.onPaying(publishBean.getLinkTo().getType(), publishBean.getLinkTo().getAddress());
                }
            }
        });
        adapter.bindToRecyclerView(questionRe);
        adapter.setNewData(multiple.getDatas());
    } else if (holder.getItemViewType() == 6) {
        //图文
        ImagetextMultiple multiple = (ImagetextMultiple) item;
        RecyclerView questionRe = holder.getView(R.id.rv_imagetext_list);
        // As in type 61, the span count equals the entry count: 3 entries give 3 columns, and an
        // empty list gives an invalid span of 0.
        GridLayoutManager manager2 = new GridLayoutManager(mContext, multiple.getDatas().size());
        questionRe.setNestedScrollingEnabled(false);
        questionRe.setLayoutManager(manager2);
        questionRe.setHasFixedSize(true);
        JssBaseQuickAdapter<HomeNewDataMultiple.HomesBannerlinkto> adapter = new JssBaseQuickAdapter<HomeNewDataMultiple.HomesBannerlinkto>(R.layout.new_list_imagetext_layout) {
            @Override
            protected void convert(JssBaseViewHolder holder, HomeNewDataMultiple.HomesBannerlinkto bannerlinkto) {
                super.convert(holder, bannerlinkto);
                holder.setImageNetUrl(mFragment, R.id.iv_column_head, bannerlinkto.getImageUrl(), R.mipmap.ic_default_article_cover);
                holder.setText(R.id.tv_column_name, bannerlinkto.getTitle());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapterl, View view, int position) {
                HomeNewDataMultiple.HomesBannerlinkto publishBean = adapter.getData().get(position);
                //判断跳转页面
                if (publishBean.getLinkTo().getType() == 31) {
                    //document 文档到详情
                    listener.onPaying(9888, publishBean.getLinkTo().getMcode());
                    return;
                } else if (publishBean.getLinkTo().getType() == 32) {
                    //新炒股 操作建议
                    listener.onPaying(9889, publishBean.getLinkTo().getMcode());
                    return;
                } else if (publishBean.getLinkTo().getType() == 33) {
                    //行业点评 操作建议
                    listener.onPaying(9887, publishBean.getLinkTo().getMcode());
                    return;
                } else if (publishBean.getLinkTo().getType() == 23) {
                    //专栏，跳转时传 mcode
                    listener.onPaying(publishBean.getLinkTo().getType(), publishBean.getLinkTo().getMcode());
                    return;
                }
                // Remaining links face the sign-in and membership gate, then forward type and
                // address.
                if (!CommonUtil.isEmpty(publishBean.getExtra())) {
                    if (publishBean.getExtra().contains("1")) {
                        //vip课程
                        if (!JssUserManager.isSignIn()) {
                            //未登录
                            Bundle bundle = new Bundle();
                            bundle.putString("EnterFragment", SignInByPhoneFragment.TAG);
                            EmptyActivity.entry(mContext, bundle);
                            return;
                        } else {
                            //已登陆
                            if (publishBean.getExtra().contains("1") && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                                listener.onPaying(996, "");
                                return;
                            }
                        }
                    }
                }
                if (!Utils.isFastDoubleClick(1000)) {
                    listener.onPaying(publishBean.getLinkTo().getType(), publishBean.getLinkTo().getAddress());
                }
            }
        });
        adapter.bindToRecyclerView(questionRe);
        adapter.setNewData(multiple.getDatas());
    } else if (holder.getItemViewType() == 21) {
        //图文链接，通过条目类型进行跳转
        ImagetextMultiple multiple = (ImagetextMultiple) item;
        RecyclerView questionRe = holder.getView(R.id.rv_imagetext_list);
        GridLayoutManager manager2 = new GridLayoutManager(mContext, 1);
        questionRe.setNestedScrollingEnabled(false);
        questionRe.setLayoutManager(manager2);
        questionRe.setHasFixedSize(true);
        JssBaseQuickAdapter<HomeNewDataMultiple.HomesBannerlinkto> adapter = new JssBaseQuickAdapter<HomeNewDataMultiple.HomesBannerlinkto>(R.layout.new_item_link_layout) {
            @Override
            protected void convert(JssBaseViewHolder holder, HomeNewDataMultiple.HomesBannerlinkto bannerlinkto) {
                super.convert(holder, bannerlinkto);
                holder.setImageNetUrl(mFragment, R.id.iv_article_img, bannerlinkto.getImageUrl(), R.mipmap.ic_default_article_cover);
                holder.setText(R.id.tv_article_title, bannerlinkto.getTitle());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapterl, View view, int position) {
                // Each tap forwards the entry's link type and address after the fast-click check.
                // No special link types and no VIP gate apply here.
                HomeNewDataMultiple.HomesBannerlinkto publishBean = adapter.getData().get(position);
                //判断跳转页面
                if (!Utils.isFastDoubleClick(1000)) {
                    listener.onPaying(publishBean.getLinkTo().getType(), publishBean.getLinkTo().getAddress());
                }
            }
        });
        adapter.bindToRecyclerView(questionRe);
        adapter.setNewData(multiple.getDatas());
    }
}

/**
 * 设置按钮点击状态布局
 */
private void setFollowState(boolean followStatus, SuperButton attentionButton) {
    // Followed: the button shows "已关注" with brown text and a brown outline on a transparent fill.
    if (followStatus) {
        attentionButton.setText("已关注");
        //已关注样式
        attentionButton.setTextColor(ContextCompat.getColor(mContext, R.color.brown_DDB888));
        attentionButton.setShapeStrokeColor(ContextCompat.getColor(mContext, R.color.brown_DDB888))
                .setShapeSolidColor(ContextCompat.getColor(mContext, R.color.transparent))
                .setShapeStrokeWidth(1)
                .setUseShape();
        // A followed button is disabled, so it cannot be tapped to unfollow from this row.
        attentionButton.setEnabled(false);
    } else {
        // Not followed: the button shows "关注" in white text on a solid brown fill with no outline.
        // It stays enabled so the registered child click can fire.
        attentionButton.setText("关注");
        //未关注样式
        attentionButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        attentionButton.setShapeSolidColor(ContextCompat.getColor(mContext, R.color.brown_DDB888))
                .setShapeStrokeWidth(0)
                .setUseShape();
        attentionButton.setEnabled(true);
    }
}

/**
 * Shows the VIP purchase prompt. Its buy action dismisses the prompt and reports code 66 with an
 * empty id.
 */
public void showvipPwdDialog(String msg) {
    // The popup is built only once. Later calls reuse it, so the message from the first call is
    // the one it was built with.
    if (vippublicbouncedPopup == null) {
        vippublicbouncedPopup = new PublicbouncedPopup(mContext, msg, "关闭", "购买VIP");
    }
    // Each call wraps the same popup instance in a new XPopup builder, with a shadow background
    // and dismissal on outside touch.
    new XPopup.Builder(mContext)
            .hasShadowBg(true)
            .dismissOnTouchOutside(true)
            .asCustom(vippublicbouncedPopup)
            .show();
    // The member listener is set again on every call. Each call replaces the previous handler with
    // one equivalent to it.
    vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
        @Override
        public void onClickLiveFollow() {
            vippublicbouncedPopup.dismiss();
            listener.onPaying(66, "");
        }
    });
}

    /**
     * 数据回调到fragment
     */
    public interface QuestionPayingListener {
        /**
         * type is an item type (for example 3, 4 or 10), a link type taken from the data, or one
         * of the fixed codes 66, 67, 996, 9887, 9888 or 9889. id is a content id, a link address,
         * an mcode, or an empty string for the fixed VIP codes.
         */
        void onPaying(int type, String id);
    }

}
