/*
 * Binds search-result rows of several kinds (courses, columns, live rooms, Q&A, small videos and
 * articles) onto a JssBaseViewHolder, and opens the matching detail screen when an item is tapped.
 * Most convert methods first check the item's runtime type, then cast it and set text, images,
 * visibility and prices on fixed view ids. Where applied, the search keyword passed as s is
 * colored inside the text through matcherSearchText. Column rows share follow-button styling: the
 * type-aware overload sets the button state and then calls the shared column binding. Navigation
 * methods check the signed-in user from JssUserManager where needed and then start a fragment or
 * call a jump helper. The only state held is the application Context kept by the constructor,
 * which the binders use for strings, colors and highlighting.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.newhomeedition;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleInfo;
import com.lorlavio.lib_common.common.column.SpecialBean;
import com.lorlavio.lib_common.common.live.LiveInfo;
import com.lorlavio.lib_common.common.response.AnswersInfo;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SearchAnswersInfo;
import com.lorlavio.modularapp.bean.SearchArticleInfo;
import com.lorlavio.modularapp.bean.SearchCourseInfo;
import com.lorlavio.modularapp.bean.SearchLiveInfo;
import com.lorlavio.modularapp.bean.SearchSpecialBean;
import com.lorlavio.modularapp.bean.SearchVideoInfo;
import com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo.SmallVideoFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.QuestionAnsweringDetailFragment;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;
import com.lorlavio.modularapp.live.util.LiveRoomInfo;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.text.MessageFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 新首页全部列表的ViewModel
 */
public class NewallViewModel {

    /**
     * Application-wide context used for string and color lookups and for the keyword highlighting
     * in matcherSearchText.
     */
    private Context context;

    public NewallViewModel(Context context) {
        // Keeps the application context rather than the one passed in, so a view model created
        // from an activity or fragment does not hold on to that screen.
        this.context = context.getApplicationContext();
    }

    /**
     * Fills a course row. The column name falls back to the column owner's name when empty. The
     * keyword s only colors the course title. The VIP badge is always hidden for search results.
     */
    public void convertSearchCourse(Fragment fragment, JssBaseViewHolder viewHolder,
                                    MultiItemEntity item, String s) {
        if (item instanceof SearchCourseInfo) {
            SearchCourseInfo courseInfo = (SearchCourseInfo) item;
            if (CommonUtil.isEmpty(courseInfo.getSpcolumnName())) {
                viewHolder.setText(R.id.album_name, courseInfo.getSpcolumnUserName());
            } else {
                viewHolder.setText(R.id.album_name, courseInfo.getSpcolumnName());
            }
            viewHolder.setText(R.id.academic_title, courseInfo.getQualificationName());
            viewHolder.setCircleCropImageNetUrl(fragment, R.id.album_img, courseInfo.getHeadUrl(),
                    R.mipmap.ic_default_specia_head);
            // Badges show only when the status equals 1; any other value, including 0, hides them.
            viewHolder.setVisible(R.id.id_authentication,
                    courseInfo.getQualificationStatus() == 1);
            viewHolder.setVisible(R.id.id_card,
                    courseInfo.getIdCardStatus() == 1);
            viewHolder.setVisible(R.id.layout_course_vip,false);
            viewHolder.setText(R.id.title, matcherSearchText(context, courseInfo.getCourseName(), s));
            viewHolder.setImageNetUrl(fragment, R.id.video_img, courseInfo.getCourseUrl(),
                    R.mipmap.ic_default_article_cover);
            viewHolder.setText(R.id.more_msg,
                    courseInfo.getLevelSelectCountVideoCount(context.getApplicationContext()));
            // The marketing label is hidden when empty, so a recycled row does not keep the
            // previous course's label.
            if (!TextUtils.isEmpty(courseInfo.getCourseMarketName())) {
                viewHolder.setText(R.id.prompt, courseInfo.getCourseMarketName());
                viewHolder.setViewVisible(R.id.prompt, true);
            } else {
                viewHolder.setViewVisible(R.id.prompt, false);
            }
            // Price rules, for example: price 0 hides both price views. Price 99 with original
            // price 0 shows only the current price. Price 99 with original price 199 also shows
            // 199 with a strike-through.
            if (courseInfo.getPrice() > 0) {
                viewHolder.setText(R.id.is_course_price,
                        context.getString(R.string.string_disburse_goods_price,
                                StringUtils.formattingCoursePrice(courseInfo.getPrice())));
                viewHolder.setVisible(R.id.is_course_price, true);
                if (courseInfo.getOriginalPrice() > 0) {
                    TextView priceTx = viewHolder.getView(R.id.is_course_to_price);
                    // OR-ing keeps the view's existing paint flags and only adds the
                    // strike-through.
                    priceTx.setPaintFlags(priceTx.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    viewHolder.setText(R.id.is_course_to_price,
                            context.getString(R.string.string_disburse_goods_price,
                                    StringUtils.formattingCoursePrice(courseInfo.getOriginalPrice())));
                    viewHolder.setVisible(R.id.is_course_to_price, true);
                } else {
                    viewHolder.setVisible(R.id.is_course_to_price, false);
                }
            } else {
                viewHolder.setVisible(R.id.is_course_price, false);
                viewHolder.setVisible(R.id.is_course_to_price, false);
            }

        }
    }

    /**
     * 搜索专栏
     */
    public void convertSearchColumn(int type, Fragment fragment, JssBaseViewHolder viewHolder,
                                    MultiItemEntity item, String s) {
        // Binds a column row whose follow button depends on the list type. Type 4 shows the reward
        // amount on the button. A column owned by the signed-in user hides the button. Any other
        // column gets the followed or unfollowed style.
        SearchSpecialBean bean = (SearchSpecialBean) item;
        // For type 4 the button text is set here and set again after the shared binding below,
        // because that binding overwrites the label with the follow state.
        if (type == 4) {
            viewHolder.setText(R.id.attention_bt,
                    context.getString(R.string.attention_answers, bean.getReward()));
        } else if (JssUserManager.getUserToken().getUserId().equals(bean.getUserId())) {
            // The signed-in user's own column gets no follow button. The comparison uses the
            // token's user id, so a token must be present here.
            viewHolder.setVisible(R.id.attention_bt, false);
        }else {
            viewHolder.setVisible(R.id.attention_bt, true);
            SuperButton sbt =  viewHolder.getView(R.id.attention_bt);
            if(bean.isFollowFlag()){
                sbt.setText("已关注");
                sbt.setShapeStrokeWidth(1);
                sbt.setTextColor(context.getResources().getColor(R.color.brown_EBE3D8));
                sbt.setShapeStrokeColor(context.getResources().getColor(R.color.brown_EBE3D8));
                sbt.setShapeSolidColor(context.getResources().getColor(R.color.white));
                sbt.setEnabled(false);
            }else{
                sbt.setText("关注");
                sbt.setShapeStrokeWidth(0);
                sbt.setTextColor(context.getResources().getColor(R.color.white));
                sbt.setShapeSolidColor(context.getResources().getColor(R.color.brown_DDB888));
                sbt.setEnabled(true);
            }
            sbt.setUseShape();
        }
        // Binds the shared column fields after the button state set above; type 4 then sets the
        // reward text again, since the shared binding writes the follow label.
        convertSearchColumn(fragment, viewHolder, item, s);
        if (type == 4) {
            viewHolder.setText(R.id.attention_bt,
                    context.getString(R.string.attention_answers, bean.getReward()));
        }
    }

    /**
     * Shared column binding: avatar, name with keyword highlight, badges, follower count and
     * follow button. It does nothing unless the item is a SearchSpecialBean.
     */
    public void convertSearchColumn(Fragment fragment, JssBaseViewHolder viewHolder,
                                    MultiItemEntity item, String s) {
        if (item instanceof SearchSpecialBean) {
            SearchSpecialBean columnInfo = (SearchSpecialBean) item;
            viewHolder.setCircleCropImageNetUrl(fragment, R.id.album_img,
                    columnInfo.getHeadUrl(),
                    R.mipmap.ic_default_specia_head);
            // When the column name is empty, the owner's name is shown instead. The keyword
            // highlight is applied to whichever of the two is chosen.
            if (CommonUtil.isEmpty(columnInfo.getSpcolumnName())) {
                viewHolder.setText(R.id.album_name,
                        matcherSearchText(context, columnInfo.getSpcolumnUserName(), s));
            } else {
                viewHolder.setText(R.id.album_name,
                        matcherSearchText(context, columnInfo.getSpcolumnName(), s));
            }
            // Both badges are shown only for a status of exactly 1.
            viewHolder.setViewVisible(R.id.id_authentication,
                    columnInfo.getProfessionalStatus() == 1);
            viewHolder.setViewVisible(R.id.tv_column_profession,
                    columnInfo.getQualificationStatus() == 1);
            // Produces text such as "(" + converted count + the attention string + ")";
            // StringUtils.numberOfConversion shapes the count first.
            viewHolder.setText(R.id.attention_count,
                    "(" + StringUtils.numberOfConversion(columnInfo.getFollowCount()) + context.getString(R.string.attention) + ")");
            SuperButton sbt =  viewHolder.getView(R.id.attention_bt);
            viewHolder.setText(R.id.academic_title, columnInfo.getQualificationName());
            // Applies the follow style and registers the button's click with the adapter, so the
            // list's child-click handler receives the follow action.
            setFollowState(columnInfo.isFollowFlag(), sbt);
            viewHolder.addOnClickListener(R.id.attention_bt);
        }
    }
    /**
     * Styles the follow button. A followed column gets the followed label, a thin brown stroke on
     * white, and a disabled button so it cannot be tapped again. An unfollowed column gets the
     * follow label, a filled brown shape and an enabled button. setUseShape is called last so the
     * shape settings take effect.
     */
    private void setFollowState(boolean isFollow, SuperButton sbt) {
        if(isFollow){
            sbt.setText("已关注");
            sbt.setShapeStrokeWidth(1);
            sbt.setTextColor(context.getResources().getColor(R.color.brown_EBE3D8));
            sbt.setShapeStrokeColor(context.getResources().getColor(R.color.brown_EBE3D8));
            sbt.setShapeSolidColor(context.getResources().getColor(R.color.white));
            sbt.setEnabled(false);
        }else{
            sbt.setText("关注");
            sbt.setShapeStrokeWidth(0);
            sbt.setTextColor(context.getResources().getColor(R.color.white));
            sbt.setShapeSolidColor(context.getResources().getColor(R.color.brown_DDB888));
            sbt.setEnabled(true);
        }
        sbt.setUseShape();
    }


    /**
     * 搜索直播
     */
    public void convertSearchLive(Fragment fragment, JssBaseViewHolder viewHolder,
                                  MultiItemEntity item, String s) {
        // Fills a live row in one of two layouts chosen by getStatus. The title prefers the theme
        // name and falls back to the room name.
        if (item instanceof SearchLiveInfo) {
            SearchLiveInfo mModel = (SearchLiveInfo) item;
            if (!CommonUtil.isEmpty(mModel.getThemeName())) {
                viewHolder.setText(R.id.tv_live_title, mModel.getThemeName());
            } else {
                viewHolder.setText(R.id.tv_live_title, mModel.getName());
            }
            viewHolder.setImageNetUrl(fragment, R.id.iv_live_cover,
                    mModel.getCoverUrl(), R.mipmap.ic_default_article_cover);
            // A false status shows the top layout with the host's avatar and name. It hides the
            // airtime and time views, the animated live badge and the top info block, and shows
            // the title view.
            if (!mModel.getStatus()) {
                Date date = DateUtils.parseDate2("15625254125", "yyyy-MM-dd HH:mm:ss");
                String fStr_HH_mm = DateUtils.formatDate(date, "HH:mm");
                String todayOrYesterday = DateUtils.todayOrYesterday(date);
                String time = todayOrYesterday + " " + fStr_HH_mm;
                viewHolder.setCircleCropImageNetUrl(fragment, R.id.iv_live_top_head,
                        mModel.getHeadUrl(), R.mipmap.ic_default_specia_head);
                viewHolder.setText(R.id.iv_live_top_name, mModel.getSpName());
                viewHolder.setText(R.id.tv_live_top_time, time);
                viewHolder.setVisible(R.id.tv_live_top_airtime, false);
                viewHolder.setVisible(R.id.tv_live_top_time, false);
                viewHolder.setVisible(R.id.layout_live_top, true);
                viewHolder.setVisible(R.id.layout_live_down, false);
                viewHolder.setVisible(R.id.layout_new_gif_live, false);
                viewHolder.setVisible(R.id.layout_live_state, true);
                viewHolder.setVisible(R.id.iv_live_start, false);
                viewHolder.setVisible(R.id.layout_live_top_info, false);
                viewHolder.setVisible(R.id.tv_live_title, true);
            } else {
                viewHolder.setCircleCropImageNetUrl(fragment, R.id.iv_live_down_head,
                        mModel.getHeadUrl(), R.mipmap.ic_default_specia_head);
                viewHolder.setText(R.id.iv_live_down_name, mModel.getSpName());
                // The viewer count is followed by the person suffix, e.g. 35 becomes "35人".
                viewHolder.setText(R.id.tv_live_now_number, String.valueOf(mModel.getPersons()).concat("人"));
                viewHolder.setVisible(R.id.layout_live_top, false);
                viewHolder.setVisible(R.id.layout_live_down, true);
                viewHolder.setVisible(R.id.layout_new_gif_live, true);
                viewHolder.setVisible(R.id.layout_live_state, false);
                viewHolder.setVisible(R.id.iv_live_start, false);
                viewHolder.setVisible(R.id.layout_live_top_info, true);
                viewHolder.setVisible(R.id.tv_live_title, false);
                if (!CommonUtil.isEmpty(mModel.getThemeName())) {
                    viewHolder.setText(R.id.tv_live_down_title, mModel.getThemeName());
                } else {
                    viewHolder.setText(R.id.tv_live_down_title, mModel.getName());
                }

                // Each price shows the free label when it is zero or below, and the formatted
                // price otherwise.
                if (mModel.getPrice() <= 0){
                    viewHolder.setText(R.id.tv_live_price, "免费");
                } else {
                    viewHolder.setText(R.id.tv_live_price, fragment.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(mModel.getPrice())));
                }
                if (mModel.getOriginPrice() <= 0) {
                    viewHolder.setText(R.id.tv_live_vip_price, "免费");
                } else {
                    viewHolder.setText(R.id.tv_live_vip_price, fragment.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(mModel.getOriginPrice())));
                }
                // Combined rule, for example: price 0 with origin price 0 shows only the free
                // label and hides the second price. Price 0 with origin price 30 shows free plus
                // 30. Price 20 with origin price 0 shows 20 plus free for the second price.
                if (mModel.getPrice() <= 0 && mModel.getOriginPrice() <= 0){
                    viewHolder.setText(R.id.tv_live_price, "免费");
                    viewHolder.setVisible(R.id.tv_live_vip_price, false);
                } else {
                    viewHolder.setVisible(R.id.tv_live_vip_price, true);
                    if (mModel.getPrice() > 0) {
                        viewHolder.setText(R.id.tv_live_price, fragment.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(mModel.getPrice())));
                    }
                }
            }
            // Runs after both status branches and overrides their price visibility. A VIP room
            // hides both prices and shows the password icon. Otherwise the main price is shown,
            // and the second price keeps the visibility chosen above.
            if (mModel.getVipRoom()) {
                //vip直播
                viewHolder.setVisible(R.id.tv_live_vip_price,false);
                viewHolder.setVisible(R.id.tv_live_price,false);
                viewHolder.setVisible(R.id.iv_live_iconlivepasswords,true);
            } else {
                viewHolder.setVisible(R.id.tv_live_price,true);
                viewHolder.setVisible(R.id.iv_live_iconlivepasswords,false);
            }
        }
    }

    /**
     * 搜索问答
     */
    public void convertSearchAnswers(Fragment fragment, JssBaseViewHolder viewHolder,
                                     MultiItemEntity item, String s) {
        // Fills a Q&A row: the question with the keyword colored, the asker's line, the
        // watch-price status, and a footer that depends on whether an answer was adopted.
        if (item instanceof SearchAnswersInfo) {
            SearchAnswersInfo data = (SearchAnswersInfo) item;
            // Default color for the pay-status text; it is switched to brown only for an
            // already-watched question.
            int color = R.color.black_272E3E;
            String price = data.getWatchPrice();
             String  priceStr;
            int Unlock = 0;
            // A non-numeric watch price becomes -100, so it never counts as free and falls through
            // to the paid checks.
            if(!CommonUtil.isNumeric(price)){
                Unlock =-100;
            }else{
                Unlock = Integer.parseInt(price);
            }
            // 付费状态为已支付才算已围观
            if (Unlock==0) {
                priceStr = "免费";
            } else if(data.getPayedStatus()==SearchAnswersInfo.PAYED_STATUS_1){
                priceStr = "已围观";
                color = R.color.brown_DDB888;
            }
            else{
                priceStr = data.getWatchPrice() + "金石\t围观";
            }
            JssSpannableString quesString = new JssSpannableString(App.getAppContext(),
                    data.getQuestionContent());
            // The highlight is applied only when the question text contains the keyword.
            if (data.getQuestionContent().contains(s)) {
                quesString.all(s).textColor(R.color.brown_DDB888);
            }
            // These chained setters use the image overload that takes no fragment, unlike the
            // other rows.
            viewHolder.setText(R.id.tv_answers_issue, quesString)
                    .setCircleCropImageNetUrl(R.id.tv_answers_head, data.getHeadUrl(),
                            R.mipmap.ic_default_specia_head)
                    .setText(R.id.tv_answers_quizzer_date,
                            data.getNick() + "\t·\t" + "提问" + "\t\t" + data.getCreateTime())
                    .setText(R.id.payStatus, priceStr)
                    .setTextColor(R.id.payStatus, ContextCompat.getColor(App.getAppContext(), color));
            // Offer state 1 means an answer was adopted. The header then shows the asker's nick
            // with the adopted-answer suffix in small gray text, and the footer shows the reward
            // split.
            if (data.getOfferState() == 1) {
                SpannableString spUserName = new JssSpannableString(App.getAppContext(),
                        data.getNick() + "\t采纳了回答")
                        .first("采纳了回答")
                        .textColor(R.color.gray_A8AFBE)
                        .scaleSize(.7F);
                viewHolder.setText(R.id.tv_answers_name, spUserName);
                //奖金数额着色处理
                String textForamt = MessageFormat.format("悬赏奖金{0}金石已分配给{1}位回答者",
                        String.valueOf(data.getPrice()),
                        data.getAdoptNum());

                viewHolder.setText(R.id.sp_column_des,
                        textForamt);
                TextView tv = viewHolder.getView(R.id.sp_column_des);
                SpannableString boldSpan = new SpannableString(tv.getText());
                // The color span starts after the four-character prefix and ends after the price
                // plus the two-character unit. For example, price 50 gives "悬赏奖金50金石…", so the
                // span covers indices 4 to 8, which is "50金石". Because the price is inserted with
                // String.valueOf, no grouping separators shift that end index.
                boldSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#DDB888")),
                        4,
                        6 + String.valueOf(data.getPrice()).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(boldSpan);
            } else {
                // Any other offer state shows the answering column owner's name with a small gray
                // suffix, and uses the description as the footer.
                SpannableString spUserName = new JssSpannableString(App.getAppContext(),
                        data.getSpcolumnUserName() + "\t回答了问题")
                        .first("回答了问题")
                        .textColor(R.color.gray_A8AFBE)
                        .scaleSize(.7F);
                viewHolder.setText(R.id.tv_answers_name, spUserName);
                viewHolder.setText(R.id.sp_column_des,
                        data.getDescription());
            }

        }
    }

    /**
     * 搜索小视频
     */
    public void convertSearchSmallVideo(Fragment fragment, JssBaseViewHolder viewHolder,
                                        MultiItemEntity item, String s) {
        // Rows of any other type are left untouched.
        if (!(item instanceof SearchVideoInfo)) {
            return;
        }
        // Lets the adapter's child-click handler receive taps on the pay button.
        viewHolder.addOnClickListener(R.id.publish_pay_btn);
        SearchVideoInfo bean = (SearchVideoInfo) item;
        // The update date is used when present; an empty update date falls back to the creation
        // date. Both are parsed with the full date-time pattern.
        Date date = DateUtils.parseDate(bean.getUpdateDate().isEmpty() ? bean.getCreateDate()
                        : bean.getUpdateDate(),
                "yyyy-MM-dd HH:mm:ss");
        String fStr_HH_mm = DateUtils.formatDate(date, "HH:mm");
        String todayOrYesterday = DateUtils.todayOrYesterday(date);
        viewHolder.setCircleCropImageNetUrl(fragment, R.id.iv_column_head,
                bean.getHeadUrl(), R.mipmap.ic_default_specia_head);
        viewHolder.setImageNetUrl(fragment,R.id.iv_video_cover,bean.getTitleUrl(),
                R.mipmap.ic_default_article_cover);
        viewHolder.setText(R.id.tv_video_title,bean.getTitle());
        viewHolder.setText(R.id.tv_column_name,bean.getSpcolumnName());
        // The shown time is the today/yesterday text joined directly to the hour and minute.
        viewHolder.setText(R.id.tv_video_time,todayOrYesterday + fStr_HH_mm);
        viewHolder.setText(R.id.tv_video_comment, bean.getCommentNum() + "");
        viewHolder.setText(R.id.tv_video_read, bean.getReadNum() + "");
        /**
         * 规则：
         *      首先判断是否需要付费： isCharge = 1 ：是 ；isCharge = 0 ：否
         *              需要 : 再判断是否付费 isBuy ： isBuy = 1 ：是; isBuy = 0 ：否
         *                      已付费 : 不显示付费布局
         *                      未付费 : 显示付费布局
         *              不需要 :    不显示付费布局
         * */
        if (bean.getIsCharge()==1 && bean.getIsBuy()==0){
            //未付费
            if(JssUserManager.getUserToken().getUser().isOpenMember()){
                //开通vip
                if(0>=bean.getVipPrice()){
                    //免费
                    viewHolder.setVisible(R.id.layout_video_pay,false);
                } else {
                    // Members see the VIP price and non-members see the normal price. For example,
                    // with price 9 and VIP price 5, a member sees 5 and a non-member sees 9. A
                    // price of zero or below hides the pay layout for that user.
                    viewHolder.setText(R.id.needispay,"本视频观看需"+bean.getVipPrice()+"元");
                    viewHolder.setVisible(R.id.layout_video_pay,true);
                }
            } else {
                //没开通vip
                if(0>=bean.getPrice()){
                    //免费
                    viewHolder.setVisible(R.id.layout_video_pay,false);
                } else {
                    viewHolder.setText(R.id.needispay,"本视频观看需"+bean.getPrice()+"元");
                    viewHolder.setVisible(R.id.layout_video_pay,true);
                }
            }
        } else {
            //无需付费或已付费
            viewHolder.setVisible(R.id.layout_video_pay,false);
        }
    }

    /**
     * 搜索文章
     */
    public void convertSearchArticle(Fragment fragment, JssBaseViewHolder viewHolder,
                                     MultiItemEntity item, String s) {
        // Fills an article row. The title is shown plain, while the abstract and the column label
        // get the keyword highlight.
        if (item instanceof SearchArticleInfo) {
            SearchArticleInfo searchArticleInfo = (SearchArticleInfo) item;
            viewHolder.setText(R.id.tv_article_title, searchArticleInfo.getArticleTitle());
            viewHolder.setText(R.id.tv_article_content,
                    matcherSearchText(context, searchArticleInfo.getArticleAbstracts(), s));
            // When there is no cover URL, the cover card is hidden and no image load is started.
            if (TextUtils.isEmpty(searchArticleInfo.getTitleUrl())) {
                viewHolder.setVisible(R.id.cv_article_layout, false);
            } else {
                viewHolder.setVisible(R.id.cv_article_layout, true);
                viewHolder.setImageNetUrl(fragment, R.id.iv_article_img,
                        searchArticleInfo.getTitleUrl(),
                        R.mipmap.ic_default_article_cover);
            }
            viewHolder.setCircleCropImageNetUrl(fragment, R.id.iv_column_head,
                    searchArticleInfo.getHeadUrl(), R.mipmap.ic_default_specia_head);
            // The column label uses the article market and falls back to the article type when the
            // market is empty.
            if (CommonUtil.isEmpty(searchArticleInfo.getArticleMarket())) {
                viewHolder.setText(R.id.tv_column_name,
                        matcherSearchText(context, searchArticleInfo.getArticleType(), s));
            } else {
                viewHolder.setText(R.id.tv_column_name,
                        matcherSearchText(context, searchArticleInfo.getArticleMarket(), s));
            }
            viewHolder.setText(R.id.tv_article_comment,
                    String.valueOf(searchArticleInfo.getCommentCount()));
            viewHolder.setText(R.id.tv_article_read,
                    String.valueOf(searchArticleInfo.getArticleCount()));
            // The creation date is turned into a string and parsed with the full date-time
            // pattern. The row then shows it as the today/yesterday text plus the hour and minute.
            Date parseDate = DateUtils.parseDate(String.valueOf(searchArticleInfo.getCreateDate()),
                    "yyyy-MM-dd HH:mm:ss");
            String fStr_HH_mm = DateUtils.formatDate(parseDate, "HH:mm");
            String todayOrYesterday = DateUtils.todayOrYesterday(parseDate);
            viewHolder.setText(R.id.tv_article_time,  " · " + todayOrYesterday + " " + fStr_HH_mm);
        }
    }

    /**
     * 跳转小视频
     *
     * @param item
     */
    public void intentSmallVideoDetailFragment(Object item, JssBaseFragment jssBaseFragment) {
        // Opens the small-video screen for a SearchVideoInfo only when a user token with a user is
        // present. Otherwise the tap does nothing.
        if (item instanceof SearchVideoInfo) {
            SearchVideoInfo info = (SearchVideoInfo) item;
            UserInfo userToken = JssUserManager.getUserToken();
            if (userToken != null && userToken.getUser() != null) {
                jssBaseFragment.start(SmallVideoFragment
                        .newInstance(info.getSmallVideoId()));
            }
        }
    }

    /**
     * 跳转文章
     *
     * @param item
     */
    public void intentArticleDetailFragment(Object item, JssBaseFragment jssBaseFragment) {
        // For an ArticleInfo and a signed-in user, opens the article detail activity. The activity
        // is given only the item's article id.
        if (item instanceof ArticleInfo) {
            UserInfo userToken = JssUserManager.getUserToken();
            if (userToken != null && userToken.getUser() != null) {
                com.lorlavio.lib_common.bean.ArticleInfo articleInfo =
                        new com.lorlavio.lib_common.bean.ArticleInfo();
                articleInfo.setUserImg(userToken.getUser().getHeadUrl());
                articleInfo.setUserId(userToken.getUserId());
                articleInfo.setUserName(userToken.getUser().getUserName());
                articleInfo.setArticleId(((ArticleInfo) item).getArticleId());
                articleInfo.setSpColumnId(((ArticleInfo) item).getSpcolumnId());
                articleInfo.setIsCharge(((ArticleInfo) item).getIsCharge());
                ArticleDetailActivity.entry(context,articleInfo.getArticleId());
            }
        }
    }

    /**
     * 跳转专栏
     *
     * @param item
     */
    protected void intentColumnDetailFragment(Object item, JssBaseFragment jssBaseFragment) {
        // Pushes the column home page for a SpecialBean, keyed by its column id.
        if (item instanceof SpecialBean) {
            jssBaseFragment.start(MySpColumnHomePageFragment.newInstance(((SpecialBean) item).getSpcolumnId()));
        }
    }

    /**
     * 跳转课程
     *
     * @param item
     */
    public void intentCourseDetailFragment(Object item, JssBaseFragment jssBaseFragment) {
        // Pushes the course detail page for a SearchCourseInfo, keyed by its course id.
        if (item instanceof SearchCourseInfo) {
            jssBaseFragment.start(CourseDetailsFragment.newInstance(((SearchCourseInfo) item).getCourseId()));
        }
    }

    /**
     * 跳转直播
     *
     * @param item
     */
    protected void intentLiveFragment(Object item, JssBaseFragment jssBaseFragment) {
        if (item instanceof LiveInfo) {
            LiveInfo liveInfo = (LiveInfo) item;
            // A room with origin price zero or below and no password is entered directly. Any
            // other room first stores its cover and host avatar on the shared LiveRoomInfo proxy,
            // then asks LiveJumpUtils to check whether it is free.
            if (liveInfo.getOriginPrice() <= 0 && liveInfo.getIsPwd() == 0) {
                new LiveJumpUtils(jssBaseFragment.getActivity(), jssBaseFragment).onJumpToLive(liveInfo.getLiveId());
            } else {
                LiveRoomInfo instance = LiveRoomInfoManager.getInstance().getProxy();
                instance.setLiveface(liveInfo.getCoverUrl());
                instance.setAnchorHeaderUrl(liveInfo.getHeadUrl());
                new LiveJumpUtils(jssBaseFragment.getActivity(), jssBaseFragment).
                        onRequestIsFree(liveInfo.getLiveId());
            }
        }
    }

    /**
     * 跳转问答
     *
     * @param item
     */
    protected void intentAnswersFragment(Object item, JssBaseFragment jssBaseFragment) {
        // Pushes the Q&A detail page for an AnswersInfo, keyed by its question id.
        if (item instanceof AnswersInfo) {
            jssBaseFragment.start(QuestionAnsweringDetailFragment.newInstance(((AnswersInfo) item).getQuestionId()));
        }
    }

    /**
     * Highlights each literal occurrence of high_data in data with an orange HTML font tag, and
     * returns the result parsed by Html.fromHtml. Text without a match is returned as a plain
     * SpannedString. For example, "a-b-a" with "a" splits into "", "-b-" and "", and rebuilds as a
     * tagged "a", then "-b-", then a tagged "a".
     */
    public static Spanned highStr(String data, String high_data) {
        Spanned sp;
        if (data.contains(high_data)) {
            // 按字面文本拆分，避免搜索词被当作正则
            String[] ss = data.split(Pattern.quote(high_data), -1);
            String result = "";
            // split with a limit of -1 keeps trailing empty strings, so the array is not empty;
            // this branch still yields a single highlighted copy should it ever be.
            if (ss.length == 0) {
                result = "<font color=\"#F5A200\">" + high_data + "</font>";
            } else {
                // A tag is inserted only between pieces, so n pieces receive n minus 1 highlights;
                // that is one highlight per occurrence.
                for (int i = 0; i < ss.length; i++) {
                    result += ss[i];
                    if (i < ss.length - 1) {
                        result += "<font color=\"#F5A200\">" + high_data + "</font>";
                    }
                }
            }
            sp = Html.fromHtml(result);
        } else {
            sp = new SpannedString(data);
        }
        return sp;

    }

    /**
     * 对搜索数据进行搜索文字高亮处理
     */
    private SpannableString matcherSearchText(Context context, String text, String keyword) {
        // Logs the text and the keyword, then colors the keyword in yellow only when the text
        // contains it. A text without the keyword is returned unstyled.
        Log.d("matcherSearchText", "text: " + text);
        Log.d("matcherSearchText", "text: " + keyword);
        JssSpannableString spannableString = new JssSpannableString(context, text);
        if (text.contains(keyword)) {
            spannableString.all(keyword).textColor(R.color.yellow_3);
        }
        return spannableString;
    }
}
