/*
 * Opens FindListPageRecommendFragment for page p7 against Backend and taps rows of the feed it
 * builds from the getPageSecondContent reply. Each page set in that reply gives a title row
 * followed by its data rows. Started activities are read from the activity's shadow:
 * getNextStartedActivity removes the next one, while peekNextStartedActivity leaves it in place.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.modularapp.R;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A feed page (opened as the home feed opens a page of its list): an article row opens unless it is for VIP members only; a paid live room opens once paid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class FindListPageRecommendFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void anArticleRowOpensTheArticleAndAVipOnlyOneAsksANonMemberToBuyVip() throws Exception {
        backend.answer("/spcolumn/app/home/getPageSecondContent", "{\"status\":0,\"content\":{\"pageSet\":[{\"scenesId\":1,\"stylize\":1,\"title\":\"热门资讯\","
                + "\"showTitle\":true,\"showMore\":false,\"listId\":null,\"data\":[{\"contentId\":\"a1\",\"title\":\"黄金走势\",\"spcolumnName\":\"Col A\",\"isVipOnly\":0},"
                + "{\"contentId\":\"a2\",\"title\":\"会员内参\",\"spcolumnName\":\"Col B\",\"isVipOnly\":1}]}]}}");
        backend.start(0);
        EmptyActivity activity = Backend.open(FindListPageRecommendFragment.newInstance("p7"));
        // The page id given to newInstance goes out as the pageId query parameter.
        assertEquals("p7", backend.sent("/spcolumn/app/home/getPageSecondContent").getRequestUrl().queryParameter("pageId"));
        RecyclerView feed = activity.findViewById(R.id.rv_recommend_list);
        // Three rows are expected: the 热门资讯 title, which has showTitle true, then the two articles
        // in reply order.
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() >= 3));
        assertTrue(shows(Backend.row(feed, 0), "热门资讯") && shows(Backend.row(feed, 1), "黄金走势") && shows(Backend.row(feed, 2), "会员内参"));

        // Row 2 is a2, marked isVipOnly 1. Its tap shows the VIP popup and starts no activity.
        Backend.tapRow(feed, 2);
        assertTrue(shows(Backend.popup(activity), "此文章是VIP专属，请购买VIP后查看"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestUi.unthrottle();
        Backend.tapRow(feed, 1);
        // Since the VIP tap started nothing, the next started activity is the article's, carrying
        // a1.
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a1", article.getStringExtra(ArticleDetailActivity.DATA_ArticleId));
    }

    @Test
    public void aPaidLiveRoomIsEnteredOnceThePriceIsPaidFromAnAmpleBalance() throws Exception {
        backend.answer("/spcolumn/app/home/getPageSecondContent", "{\"status\":0,\"content\":{\"pageSet\":[{\"scenesId\":4,\"stylize\":1,\"title\":\"直播\","
                        + "\"showTitle\":true,\"showMore\":false,\"listId\":null,\"data\":[{\"contentId\":\"L1\",\"title\":\"早盘直播\",\"price\":10}]}]}}")
                .answer("/live/app/live/cstab/isFree", Backend.ok("{\"price\":10,\"vipPrice\":8,\"isPayed\":0,\"liveIsPayed\":0,\"hasPurchaseGive\":0,\"roomId\":\"r1\",\"themeName\":\"早盘直播\"}"))
                .answer("/live/app/live/purchase/L1", "{\"status\":0,\"msg\":\"ok\"}");
        // start(0.5) returns the signed-in token; its finance info is changed further down.
        UserInfo token = backend.start(0.5);
        JssUserManager.setBindingMobile(true);
        EmptyActivity activity = Backend.open(FindListPageRecommendFragment.newInstance("p7"));
        RecyclerView feed = activity.findViewById(R.id.rv_recommend_list);
        // Two rows are expected: the 直播 title and live room L1.
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() >= 2));
        TestUi.unthrottle();
        Backend.tapRow(feed, 1);
        // Tapping the room first asks isFree about L1.
        assertEquals("L1", backend.sent("/live/app/live/cstab/isFree").getRequestUrl().queryParameter("liveId"));
        assertTrue(waitFor(() -> Backend.popup(activity).findViewById(R.id.tv_onlookers_pay) != null));
        // The isFree price of 10 shows as 1.0, a tenth of it.
        assertTrue(shows(Backend.popup(activity), "早盘直播") && shows(Backend.popup(activity), "售价1.0元"));
        Backend.tap(Backend.popup(activity).findViewById(R.id.tv_onlookers_pay));
        ShadowLooper.idleMainLooper();
        Backend.tap(Backend.popup(activity).findViewById(R.id.buttonSendMessage));
        ShadowLooper.idleMainLooper();
        // With the starting balance, the confirm tap opens GoldenStoneMoneyDialog instead of
        // buying.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(GoldenStoneMoneyDialog.TAG) != null);

        // Raises consumer money to 500 and saves the token, after which the next confirm tap is
        // expected to send the purchase.
        token.getMyFinanceInfo().setConsumerMoney(500);
        JssUserManager.saveUserToken(token);
        TestUi.unthrottle();
        Backend.tap(Backend.popup(activity).findViewById(R.id.buttonSendMessage));
        assertTrue(backend.sent("/live/app/live/purchase/L1").getBody().readUtf8().contains("userId=u1"));
        // peekNextStartedActivity leaves the intent queued, so polling can repeat until the live
        // room activity is started.
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && LiveNewRoomActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }
}
