/*
 * Binds search-result beans to list rows and opens the matching detail screen when a result is
 * tapped. Each convert method takes a row's view holder, one MultiItemEntity and the search
 * keywords. It checks or casts the bean to its search type, then writes text, images, prices and
 * visibility into the row. Course, column, article and answer rows colour the keyword in one
 * field. The intent methods take the tapped item and the host fragment and push a fragment, start
 * an activity or hand off to LiveJumpUtils. The only stored state is the application context;
 * several methods also read the logged-in user from JssUserManager.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.search;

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
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.RewardDetailsFragment;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;
import com.lorlavio.modularapp.live.util.LiveRoomInfo;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.text.MessageFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class SearchViewModel {
    /**
     * Holds the application context, not the caller's, so this object can outlive a Fragment or
     * Activity without keeping it alive; it is used for strings, colours and the keyword
     * highlighter.
     */
    private Context context;

    public SearchViewModel(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 搜索课程
     */
    public void convertSearchCourse(Fragment lastFragment, JssBaseViewHolder helper, MultiItemEntity item, String keywords) {
        // Any other bean type leaves the row untouched, so the caller must pick this method by
        // item type.
        if (item instanceof SearchCourseInfo) {
            SearchCourseInfo courseInfo = (SearchCourseInfo) item;
            // Falls back to the column owner's name when the column has no name of its own; the
            // album name is not highlighted here, only the course title below is.
            if (CommonUtil.isEmpty(courseInfo.getSpcolumnName())) {
                helper.setText(R.id.album_name, courseInfo.getSpcolumnUserName());
            } else {
                helper.setText(R.id.album_name, courseInfo.getSpcolumnName());
            }
            helper.setText(R.id.academic_title, courseInfo.getQualificationName());
            helper.setCircleCropImageNetUrl(lastFragment, R.id.album_img, courseInfo.getHeadUrl(), R.mipmap.ic_default_specia_head);

            // Both badges show only for status exactly 1; any other value, including unknown
            // codes, hides them.
            helper.setVisible(R.id.id_authentication, 1 == courseInfo.getQualificationStatus());
            helper.setVisible(R.id.id_card, 1 == courseInfo.getIdCardStatus());

            // The VIP marker is always hidden for search results.
            helper.setVisible(R.id.layout_course_vip, false);
            helper.setText(R.id.title, matcherSearchText(context, courseInfo.getCourseName(), keywords));
            helper.setImageNetUrl(lastFragment, R.id.video_img, courseInfo.getCourseUrl(), R.mipmap.ic_default_article_cover);
            helper.setText(R.id.more_msg, courseInfo.getLevelSelectCountVideoCount(context.getApplicationContext()));

            // The market label shows only when non-empty and is hidden otherwise, so a reused row
            // never keeps another course's label.
            if (!TextUtils.isEmpty(courseInfo.getCourseMarketName())) {
                helper.setText(R.id.prompt, courseInfo.getCourseMarketName());
                helper.setViewVisible(R.id.prompt, true);
            } else {
                helper.setViewVisible(R.id.prompt, false);
            }

            // The original price appears only next to a current price above zero. Example: price 0
            // and original 99 hides both; price 49 and original 99 shows 49 with 99 struck
            // through.
            if (courseInfo.getPrice() > 0) {
                helper.setText(R.id.is_course_price, context.getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(courseInfo.getPrice())));
                helper.setVisible(R.id.is_course_price, true);

                if (courseInfo.getOriginalPrice() > 0) {
                    TextView textView = helper.getView(R.id.is_course_to_price);
                    // The strike-through flag is OR-ed into the existing paint flags so other text
                    // flags stay set; it is never cleared, but this view is hidden whenever no
                    // original price is shown.
                    textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    helper.setText(R.id.is_course_to_price, context.getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(courseInfo.getOriginalPrice())));
                    helper.setVisible(R.id.is_course_to_price, true);
                } else {
                    helper.setVisible(R.id.is_course_to_price, false);
                }
            } else {
                helper.setVisible(R.id.is_course_price, false);
                helper.setVisible(R.id.is_course_to_price, false);
            }
        }
    }

    /**
     * 搜索栏目 问答
     */
    public void convertSearchColumn(int type, Fragment lastFragment, JssBaseViewHolder helper, MultiItemEntity item, String keywords) {
        // The cast is unconditional, so a bean of any other type throws ClassCastException before
        // anything is bound.
        SearchSpecialBean data = (SearchSpecialBean) item;
        // The shared column binding runs first; the branches below then override only the
        // attention button.
        convertSearchColumn(lastFragment, helper, item, keywords);
        // With type 4 the button text becomes the reward label, built from the string resource and
        // the bean's reward, while the styling and enabled state set by setFollowState above stay.
        if (type == 4) { //悬赏
            helper.setText(R.id.attention_bt, context.getString(R.string.attention_answers, data.getReward()));
        } else {
            // Needs a logged-in user with a non-null id; a column owned by the current user gets
            // no follow button.
            if (JssUserManager.getUserToken().getUserId().equals(data.getUserId())) {
                helper.setVisible(R.id.attention_bt, false);
            } else {
                helper.setVisible(R.id.attention_bt, true);
                SuperButton superButton = helper.getView(R.id.attention_bt);
                setFollowState(data.isFollowFlag(), superButton);
            }
        }
    }

    /**
     * 设置关注按钮的样式
     */
    private void setFollowState(boolean followed, SuperButton followBtn) {
        // Two fixed looks: followed is an outlined, disabled button that cannot be tapped again;
        // not followed is a filled, enabled button with no stroke.
        if (followed) {
            followBtn.setText("已关注");
            followBtn.setShapeStrokeWidth(1);
            followBtn.setTextColor(context.getResources().getColor(R.color.brown_EBE3D8));
            followBtn.setShapeStrokeColor(context.getResources().getColor(R.color.brown_EBE3D8));
            followBtn.setShapeSolidColor(context.getResources().getColor(R.color.white));
            followBtn.setEnabled(false);
        } else {
            followBtn.setText("关注");
            // Width 0 hides the stroke, so the stroke colour from the followed state does not need
            // resetting.
            followBtn.setShapeStrokeWidth(0);
            followBtn.setTextColor(context.getResources().getColor(R.color.white));
            followBtn.setShapeSolidColor(context.getResources().getColor(R.color.brown_DDB888));
            followBtn.setEnabled(true);
        }
        // Called last so the shape width and colours set above take effect on the button.
        followBtn.setUseShape();
    }


    /**
     * 搜索栏目
     */
    public void convertSearchColumn(Fragment lastFragment, JssBaseViewHolder helper, MultiItemEntity item, String keywords) {
        // Binds avatar, highlighted name, badges, follower count and follow button; unlike the
        // four-argument caller, it skips non-column beans silently.
        if (item instanceof SearchSpecialBean) {
            SearchSpecialBean searchSpecialBean = (SearchSpecialBean) item;
            helper.setCircleCropImageNetUrl(lastFragment, R.id.album_img, searchSpecialBean.getHeadUrl(), R.mipmap.ic_default_specia_head);

            // Whichever name is shown, column or owner, gets the keyword colour.
            if (CommonUtil.isEmpty(searchSpecialBean.getSpcolumnName())) {
                helper.setText(R.id.album_name, matcherSearchText(context, searchSpecialBean.getSpcolumnUserName(), keywords));
            } else {
                helper.setText(R.id.album_name, matcherSearchText(context, searchSpecialBean.getSpcolumnName(), keywords));
            }
            helper.setViewVisible(R.id.id_authentication, 1 == searchSpecialBean.getProfessionalStatus());
            helper.setViewVisible(R.id.tv_column_profession, 1 == searchSpecialBean.getQualificationStatus());
            // Renders the converted follower count and the attention string inside round brackets.
            helper.setText(R.id.attention_count, "(" + StringUtils.numberOfConversion(searchSpecialBean.getFollowCount()) + context.getString(R.string.attention) + ")");
            helper.setText(R.id.academic_title, searchSpecialBean.getQualificationName());
            SuperButton superButton = helper.getView(R.id.attention_bt);
            setFollowState(searchSpecialBean.isFollowFlag(), superButton);
            // Registers the button with the adapter's child-click handling, so follow taps reach
            // the list's child-click callback and not the row click.
            helper.addOnClickListener(R.id.attention_bt);
        }
    }

    /**
     * 搜索直播
     */
    public void convertSearchLive(Fragment lastFragment, JssBaseViewHolder helper, MultiItemEntity item, String keywords) {
        // A live row has two layouts: the top layout for a status of false and the down layout
        // with viewers and prices for true; the room check at the end then decides which price
        // views show.
        if (item instanceof SearchLiveInfo) {
            SearchLiveInfo searchLiveInfo = (SearchLiveInfo) item;
            // An empty theme name falls back to the room name, both here and for the down-layout
            // title.
            if (!CommonUtil.isEmpty(searchLiveInfo.getThemeName())) {
                helper.setText(R.id.tv_live_title, searchLiveInfo.getThemeName());
            } else {
                helper.setText(R.id.tv_live_title, searchLiveInfo.getName());
            }
            helper.setImageNetUrl(lastFragment, R.id.iv_live_cover, searchLiveInfo.getCoverUrl(), R.mipmap.ic_default_article_cover);

            if (!searchLiveInfo.getStatus()) {
                // The date and time text built here is set on tv_live_top_time, but that view and
                // tv_live_top_airtime are both hidden a few lines below, so the title and state
                // layout are what this case displays.
                Date date = DateUtils.parseDate2("15625254125", "yyyy-MM-dd HH:mm:ss");
                String formatTime = DateUtils.formatDate(date, "HH:mm");
                String formatDate = DateUtils.todayOrYesterday(date);
                StringBuilder str = new StringBuilder();
                str.append(formatDate).append(" ").append(formatTime);

                helper.setCircleCropImageNetUrl(lastFragment, R.id.iv_live_top_head, searchLiveInfo.getHeadUrl(), R.mipmap.ic_default_specia_head);
                helper.setText(R.id.iv_live_top_name, searchLiveInfo.getSpName());
                helper.setText(R.id.tv_live_top_time, str);

                helper.setVisible(R.id.tv_live_top_airtime, false);
                helper.setVisible(R.id.tv_live_top_time, false);
                helper.setVisible(R.id.layout_live_top, true);
                helper.setVisible(R.id.layout_live_down, false);
                helper.setVisible(R.id.layout_new_gif_live, false);
                helper.setVisible(R.id.layout_live_state, true);
                helper.setVisible(R.id.iv_live_start, false);
                helper.setVisible(R.id.layout_live_top_info, false);
                helper.setVisible(R.id.tv_live_title, true);
            } else {
                helper.setCircleCropImageNetUrl(lastFragment, R.id.iv_live_down_head, searchLiveInfo.getHeadUrl(), R.mipmap.ic_default_specia_head);
                helper.setText(R.id.iv_live_down_name, searchLiveInfo.getSpName());

                // The viewer count is printed as a plain number followed by the person suffix.
                helper.setText(R.id.tv_live_now_number, String.valueOf(searchLiveInfo.getPersons()).concat("人"));

                helper.setVisible(R.id.layout_live_top, false);
                helper.setVisible(R.id.layout_live_down, true);
                helper.setVisible(R.id.layout_new_gif_live, true);
                helper.setVisible(R.id.layout_live_state, false);
                helper.setVisible(R.id.iv_live_start, false);
                helper.setVisible(R.id.layout_live_top_info, true);
                helper.setVisible(R.id.tv_live_title, false);

                if (!CommonUtil.isEmpty(searchLiveInfo.getThemeName())) {
                    helper.setText(R.id.tv_live_down_title, searchLiveInfo.getThemeName());
                } else {
                    helper.setText(R.id.tv_live_down_title, searchLiveInfo.getName());
                }

                // Each price at or below zero shows as the free label. Example: price 0 and origin
                // price 30 gives tv_live_price free and tv_live_vip_price the formatted 30, both
                // visible.
                if (searchLiveInfo.getPrice() <= 0) {
                    helper.setText(R.id.tv_live_price, "免费");
                } else {
                    helper.setText(R.id.tv_live_price, lastFragment.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(searchLiveInfo.getPrice())));
                }

                if (searchLiveInfo.getOriginPrice() <= 0) {
                    helper.setText(R.id.tv_live_vip_price, "免费");
                } else {
                    helper.setText(R.id.tv_live_vip_price, lastFragment.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(searchLiveInfo.getOriginPrice())));
                }

                // When both prices are free there is nothing to compare, so the second price view
                // is hidden.
                if (searchLiveInfo.getPrice() <= 0 && searchLiveInfo.getOriginPrice() <= 0) {
                    helper.setText(R.id.tv_live_price, "免费");
                    helper.setVisible(R.id.tv_live_vip_price, false);
                } else {
                    helper.setVisible(R.id.tv_live_vip_price, true);
                }
            }

            // Applies to both layouts: a VIP room hides both prices and shows the password icon
            // instead. Otherwise the main price is shown and the second price keeps the visibility
            // set above.
            if (searchLiveInfo.getVipRoom()) {
                helper.setVisible(R.id.tv_live_vip_price, false);
                helper.setVisible(R.id.tv_live_price, false);
                helper.setVisible(R.id.iv_live_iconlivepasswords, true);
            } else {
                helper.setVisible(R.id.tv_live_price, true);
                helper.setVisible(R.id.iv_live_iconlivepasswords, false);
            }
        }
    }

    /**
     * 搜索问答
     */
    public void convertSearchAnswers(Fragment lastFragment, JssBaseViewHolder helper, MultiItemEntity item, String keywords) {
        // Binds question, asker, watch-price label and a footer that depends on whether a reward
        // was accepted.
        if (item instanceof SearchAnswersInfo) {
            SearchAnswersInfo answers = (SearchAnswersInfo) item;
            // Default label colour; only the already-watched case switches it to brown.
            int payColorId = R.color.black_272E3E;
            String watchPrice = answers.getWatchPrice();
            // 非数字的围观价格按 -100 处理
            int price = CommonUtil.isNumeric(watchPrice) ? Integer.parseInt(watchPrice) : -100;
            String payContent;
            // Only an exact 0 counts as free; the -100 fallback lands in the paid branch, so a
            // non-numeric price still shows the watched label or the raw price text.
            if (price == 0) {
                payContent = "免费";
            } else {
                if (answers.getPayedStatus() == SearchAnswersInfo.PAYED_STATUS_1) {
                    payContent = "已围观";
                    payColorId = R.color.brown_DDB888;
                } else {
                    // Uses the raw price string, not the parsed int, so the label shows exactly
                    // what the server sent.
                    payContent = answers.getWatchPrice() + "金石\t围观";
                }
            }
            JssSpannableString questionContent = new JssSpannableString(App.getAppContext(), answers.getQuestionContent());

            // Needs non-null question content and keywords; the colour is only applied when the
            // keyword actually occurs.
            if (answers.getQuestionContent().contains(keywords)) {
                questionContent.all(keywords).textColor(R.color.brown_DDB888);
            }

            // The chained setters return the holder; here the avatar load is called without a
            // fragment, unlike the other rows.
            helper.setText(R.id.tv_answers_issue, questionContent)
                    .setCircleCropImageNetUrl(R.id.tv_answers_head, answers.getHeadUrl(), R.mipmap.ic_default_specia_head)
                    .setText(R.id.tv_answers_quizzer_date, answers.getNick() + "\t·\t提问\t\t" + answers.getCreateTime())
                    .setText(R.id.payStatus, payContent)
                    .setTextColor(R.id.payStatus, ContextCompat.getColor(App.getAppContext(), payColorId));
            // With offer state 1 the footer names who accepted an answer and states how the reward
            // was shared; any other state shows the answerer and the description.
            if (answers.getOfferState() == 1) {
                helper.setText(R.id.tv_answers_name
                        , new JssSpannableString(App.getAppContext(), answers.getNick() + "\t采纳了回答").first("采纳了回答")
                                .textColor(R.color.gray_A8AFBE)
                                .scaleSize(0.7f))
                        .setText(R.id.sp_column_des, MessageFormat.format("悬赏奖金{0}金石已分配给{1}位回答者"
                                , String.valueOf(answers.getPrice()), answers.getAdoptNum()));
                TextView priceTv = helper.getView(R.id.sp_column_des);
                SpannableString spanString = new SpannableString(priceTv.getText());
                // Colours from index 4, just past the four-character prefix, to the end of the
                // two-character currency word. Example: price 500 gives the range 4 to 9, covering
                // 500 and that word.
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#DDB888")), 4, 6 + String.valueOf(answers.getPrice()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceTv.setText(spanString);
            } else {
                helper.setText(R.id.tv_answers_name
                        , new JssSpannableString(App.getAppContext(), answers.getSpcolumnUserName() + "\t回答了问题").first("回答了问题")
                                .textColor(R.color.gray_A8AFBE)
                                .scaleSize(0.7f)).setText(R.id.sp_column_des, answers.getDescription());
            }
        }
    }

    /**
     * 搜索小视频
     */
    public void convertSearchSmallVideo(Fragment lastFragment, JssBaseViewHolder helper, MultiItemEntity item, String keywords) {
        // Non-video beans return before any click listener is registered.
        if (!(item instanceof SearchVideoInfo)) {
            return;
        }

        // Lets the adapter's child-click callback receive taps on the pay button.
        helper.addOnClickListener(R.id.publish_pay_btn);

        SearchVideoInfo span = (SearchVideoInfo) item;
        // An empty update date falls back to the creation date; a null update date would throw
        // here.
        String updateDate = span.getUpdateDate().isEmpty() ? span.getCreateDate() : span.getUpdateDate();
        Date date = DateUtils.parseDate(updateDate, "yyyy-MM-dd HH:mm:ss");
        //得到时间
        String formatTime = DateUtils.formatDate(date, "HH:mm");
        //得到日期（今天、昨天、刚刚）
        String formatDate = DateUtils.todayOrYesterday(date);

        helper.setCircleCropImageNetUrl(lastFragment, R.id.iv_column_head, span.getHeadUrl(), R.mipmap.ic_default_specia_head);
        helper.setImageNetUrl(lastFragment, R.id.iv_video_cover, span.getTitleUrl(), R.mipmap.ic_default_article_cover);
        helper.setText(R.id.tv_video_title, span.getTitle());
        helper.setText(R.id.tv_column_name, span.getSpcolumnName());
        // Date word and time are joined with no separator, unlike the article row, which puts a
        // space between them.
        helper.setText(R.id.tv_video_time, formatDate + formatTime);
        helper.setText(R.id.tv_video_comment, span.getCommentNum() + "");
        helper.setText(R.id.tv_video_read, span.getReadNum() + "");


        //check can pay
        int canPay = span.getIsCharge();
        int isBuy = span.getIsBuy();
        // The pay banner shows only for a chargeable video (isCharge 1) that the user has not
        // bought (isBuy 0); every other combination hides it.
        if (canPay == 1 && isBuy == 0) {  //1 可以付费
            // Needs a logged-in user with a non-null user object. Members are judged by the VIP
            // price, everyone else by the normal price.
            if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                if (span.getVipPrice() <= 0) {  //mean is open member free
                    helper.setVisible(R.id.layout_video_pay, false);
                } else {
                    // Example: VIP price 5 shows the banner with 5 inside the need-to-pay text; a
                    // VIP price of 0 or less hides it.
                    helper.setText(R.id.needispay, "本视频观看需" + span.getVipPrice() + "元");
                    helper.setVisible(R.id.layout_video_pay, true);
                }
            } else {
                if (span.getPrice() <= 0) {  //mean is free
                    helper.setVisible(R.id.layout_video_pay, false);
                } else {
                    helper.setText(R.id.needispay, "本视频观看需" + span.getPrice() + "元");
                    helper.setVisible(R.id.layout_video_pay, true);
                }
            }
        } else {
            helper.setVisible(R.id.layout_video_pay, false);
        }
    }

    /**
     * 搜索文章
     */
    public void convertSearchArticle(Fragment lastFragment, JssBaseViewHolder helper, MultiItemEntity item, String keywords) {
        // Only the abstract is highlighted; the title is shown as it is.
        if (item instanceof SearchArticleInfo) {
            SearchArticleInfo span = (SearchArticleInfo) item;
            helper.setText(R.id.tv_article_title, span.getArticleTitle());
            helper.setText(R.id.tv_article_content, matcherSearchText(context, span.getArticleAbstracts(), keywords));
            // A missing cover hides the whole card, so no placeholder image is shown for text-only
            // articles.
            if (TextUtils.isEmpty(span.getTitleUrl())) {
                helper.setVisible(R.id.cv_article_layout, false);
            } else {
                helper.setVisible(R.id.cv_article_layout, true);
                helper.setImageNetUrl(lastFragment, R.id.iv_article_img, span.getTitleUrl(), R.mipmap.ic_default_article_cover);
            }

            helper.setCircleCropImageNetUrl(lastFragment, R.id.iv_column_head, span.getHeadUrl(), R.mipmap.ic_default_specia_head);
            helper.setText(R.id.tv_column_name, String.valueOf(span.getSpcolumnName()));
            helper.setText(R.id.tv_article_comment, String.valueOf(span.getCommentCount()));
            helper.setText(R.id.tv_article_read, String.valueOf(span.getArticleCount()));

            // The creation date is read as yyyy-MM-dd HH:mm:ss; the row then shows a leading dot,
            // the day word and HH:mm.
            Date date = DateUtils.parseDate(String.valueOf(span.getCreateDate()), "yyyy-MM-dd HH:mm:ss");
            //得到时间
            String formatTime = DateUtils.formatDate(date, "HH:mm");
            //得到日期（今天、昨天、刚刚）
            String formatDate = DateUtils.todayOrYesterday(date);

            helper.setText(R.id.tv_article_time, " · " + formatDate + " " + formatTime);
        }
    }


    /**
     * 进入小视频详情
     */
    public void intentSmallVideoDetailFragment(Object item, JssBaseFragment lastFragment) {
        // Does nothing unless a user with a user object is logged in; the video opens by id
        // through the host fragment's start.
        if (item instanceof SearchVideoInfo) {
            UserInfo userToken = JssUserManager.getUserToken();
            if (userToken == null
                    || userToken.getUser() == null) {
                return;
            }
            SmallVideoFragment fragment = SmallVideoFragment
                    .newInstance(((SearchVideoInfo) item).getSmallVideoId());
            lastFragment.start(fragment);
        }
    }

    /**
     * 进入文章详情
     */
    public void intentArticleDetailFragment(Object item, JssBaseFragment lastFragment) {
        // Accepts the common ArticleInfo; the fully qualified bean ArticleInfo below is a
        // different class with the same simple name.
        if (item instanceof ArticleInfo){
            UserInfo userToken = JssUserManager.getUserToken();
            if (userToken == null
                    || userToken.getUser() == null) {
                return;
            }
            com.lorlavio.lib_common.bean.ArticleInfo articleInfo = new com.lorlavio.lib_common.bean.ArticleInfo();
            articleInfo.setUserImg(userToken.getUser().getHeadUrl());
            articleInfo.setUserId(userToken.getUserId());
            articleInfo.setUserName(userToken.getUser().getUserName());
            articleInfo.setArticleId(((ArticleInfo)item).getArticleId());
            articleInfo.setSpColumnId(((ArticleInfo)item).getSpcolumnId());
            articleInfo.setIsCharge(((ArticleInfo)item).getIsCharge());
            // Only the article id is passed on, and the activity is started from the application
            // context held by this object.
            ArticleDetailActivity.entry(context,articleInfo.getArticleId());
        }
    }

    /**
     * 进入专栏主页
     */
    protected void intentColumnDetailFragment(Object item, JssBaseFragment lastFragment) {
        // Opens the column home page by column id; other item types are ignored.
        if (item instanceof SpecialBean) {
            MySpColumnHomePageFragment fragment = MySpColumnHomePageFragment
                    .newInstance(((SpecialBean) item).getSpcolumnId());
            lastFragment.start(fragment);
        }
    }


    /**
     * 进入课程详情
     *
     * @param item         item对象(SearchCourseInfo)
     * @param lastFragment 父Fragment
     */
    public void intentCourseDetailFragment(Object item, JssBaseFragment lastFragment) {
        // Opens course details by course id; other item types are ignored.
        if (item instanceof SearchCourseInfo) {
            CourseDetailsFragment fragment = CourseDetailsFragment
                    .newInstance(((SearchCourseInfo) item).getCourseId());
            lastFragment.start(fragment);
        }
    }

    /**
     * 进入直播间详情
     */
    protected void intentLiveFragment(Object item, JssBaseFragment lastFragment) {
        if (item instanceof LiveInfo) {
            LiveInfo liveDetails = ((LiveInfo) item);
            // A paid room or any non-zero password flag goes through LiveJumpUtils.onRequestIsFree
            // with the room id; a free, open room jumps straight in with onJumpToLive.
            if (liveDetails.getOriginPrice() > 0 || liveDetails.getIsPwd() != 0) { //付费或需要密码进入
                // Cover and anchor avatar are written into the shared LiveRoomInfoManager proxy
                // before the request, so they are already set on that shared object when the
                // request runs.
                LiveRoomInfo liveRoomInfo = LiveRoomInfoManager.getInstance().getProxy();
                liveRoomInfo.setLiveface(liveDetails.getCoverUrl());
                liveRoomInfo.setAnchorHeaderUrl(liveDetails.getHeadUrl());

                new LiveJumpUtils(lastFragment.getActivity(), lastFragment).onRequestIsFree(liveDetails.getLiveId());
            } else {
                new LiveJumpUtils(lastFragment.getActivity(), lastFragment)
                        .onJumpToLive(liveDetails.getLiveId());
            }
        }
    }

    /**
     * 进入问答详情
     */
    protected void intentAnswersFragment(Object item, JssBaseFragment lastFragment) {
        if (item instanceof AnswersInfo) {
            AnswersInfo answersInfo = (AnswersInfo) item;
            if (answersInfo != null) {
                // Offer state 1 opens the reward details screen; any other state opens the
                // question-answering detail, both keyed by question id.
                if (answersInfo.getOfferState() == 1) {  // 悬赏是结束  其他为进行中
                    RewardDetailsFragment rewardDetailsFragment = RewardDetailsFragment
                            .newInstance(answersInfo.getQuestionId());
                    lastFragment.start(rewardDetailsFragment);
                } else {
                    QuestionAnsweringDetailFragment questionAnsweringDetailFragment = QuestionAnsweringDetailFragment
                            .newInstance(answersInfo.getQuestionId());
                    lastFragment.start(questionAnsweringDetailFragment);
                }
            }
        }
    }

    /**
     * Returns text with every occurrence of keyword wrapped in a #F5A200 font tag and parsed as HTML.
     * Text without the keyword comes back unparsed. A null text or keyword throws at contains.
     */
    public static Spanned highStr(String text, String keyword) {
        String htmlStr = "";
        if (text.contains(keyword)) {
            // Quoting makes regex characters in the keyword match literally, and limit -1 keeps
            // trailing empty parts, so a keyword at the end still gets a tag. Example: "a key b
            // key" with "key" splits into "a ", " b " and "", then rebuilds as "a ", tag, " b ",
            // tag.
            String[] split = text.split(Pattern.quote(keyword), -1);
            if (split.length == 0) {
                htmlStr = "<font color=\"#F5A200\">" + keyword + "</font>";
            } else {
                for (int x = 0; x < split.length; x++) {
                    htmlStr += split[x];
                    // A tag goes between parts, never after the last one, so n parts give n - 1
                    // tags, one per occurrence.
                    if (x < (split.length - 1)) {
                        htmlStr += "<font color=\"#F5A200\">" + keyword + "</font>";
                    }
                }
            }
            // The surrounding text is joined without escaping, so any markup already in it is
            // parsed by Html.fromHtml along with the font tags.
            return Html.fromHtml(htmlStr);
        } else {
            return new SpannedString(text);
        }

    }

    /**
     * Wraps the text in JssSpannableString and passes the keyword to its
     * all(...).textColor(R.color.yellow_3) chain only when the text contains it. The result is
     * returned as a SpannableString; a null keyword makes contains throw.
     */
    private SpannableString matcherSearchText(Context context, String text, String keyword) {
        Log.d("matcherSearchText", "text: " + text);
        Log.d("matcherSearchText", "text: " + keyword);
        JssSpannableString spannableString = new JssSpannableString(context, text);
        if (text.contains(keyword)) {
            spannableString.all(keyword).textColor(R.color.yellow_3);
        }
        return spannableString;
    }
}
