/*
 * Robolectric tests of the published course detail page on a 360 dp-wide screen. Each test scripts
 * the course/get answer, opens course k1 in column c9 and waits for the course name before acting.
 * The userId in that answer decides ownership: u1, the signed-in user, owns the course and u9 does
 * not. isCharge and isBuy pick the free, bought or charged case. The tests cover a chapter video's
 * play address, the owner's menu and layout, a free course's rating, a bought course's comment,
 * the pay popup, the praise amount limit and the media volume.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.ToEditCoursesFrameWorkFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.children.EditorialCourseCommentFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.xuexiang.xui.XUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import okhttp3.HttpUrl;

/** A published course's detail on a phone-sized screen, opened as the course feed opens it: a video tapped in its chapters plays; the owner's menu, a comment, a purchase. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class PublishedCourseDetailFragmentTest {
    private final Backend backend = new Backend();

    /** Sending shows the app's progress toast, which XUI draws; the app sets XUI up at its start. */
    @Before
    public void setUp() {
        XUI.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void aVideoTappedInTheChaptersIsSetUpWithItsPlayAddress() throws Exception {
        // Two videos in one chapter. The play URL answer lists one OD definition, whose playURL
        // the player is expected to load.
        backend.answer("/spcolumn/app/course/get?", ok("{\"courseId\":\"k1\",\"courseName\":\"Chart course\",\"spcolumnName\":\"Chart column\",\"userId\":\"u9\",\"spcolumnId\":\"c9\",\"isCharge\":0,"
                        + "\"chapterRsps\":[{\"chapterId\":\"ch1\",\"chapterName\":\"One\",\"chapterNumber\":1,\"isCharge\":true,\"videoRsps\":["
                        + "{\"videoId\":\"v1\",\"mediaId\":\"m1\",\"videoName\":\"Intro\",\"videoTitleName\":\"Intro\",\"chapterId\":\"ch1\"},{\"videoId\":\"v2\",\"mediaId\":\"m2\",\"videoName\":\"Second\",\"videoTitleName\":\"Second\",\"chapterId\":\"ch1\"}]}]}"))
                .answer("/media/app/videoplayurl/", ok("[{\"definition\":\"OD\",\"playURL\":\"http://media.example/v2.mp4\"}]"))
                .start(0);
        EmptyActivity activity = Backend.open(PublishedCourseDetailFragment.newInstance("k1", "", "c9"));
        View page = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> shows(page, "Chart course")));
        // The column's name has room beside 关注, which ends inside the page.
        View follow = page.findViewById(R.id.concern);
        assertTrue(waitFor(() -> Backend.shown(page, "Chart column").getWidth() > 0 && follow.getRight() <= ((View) follow.getParent()).getWidth()));

        // The tab is tapped through the parent of its label, the view that takes the tab's click.
        Backend.tap(((View) Backend.shown(page, "课程目录").getParent()));
        ExpandableListView chapters = page.findViewById(R.id.mChapterListView);
        assertTrue(waitFor(() -> Backend.shown(chapters, "Second") != null));
        View second = Backend.shown(chapters, "Second");
        // performItemClick with the view's flat position runs the list's click handling, as a tap
        // on Second would.
        chapters.performItemClick(second, chapters.getPositionForView(second), 0);
        // The play address is asked for with the tapped video's mediaId m2 and its chapterId ch1,
        // not with the first video's.
        HttpUrl asked = backend.sent("/media/app/videoplayurl/").getRequestUrl();
        assertEquals("m2", asked.queryParameter("mediaId"));
        assertEquals("ch1", asked.queryParameter("chapterId"));
        CourseVideoPlayer video = page.findViewById(R.id.mVideo);
        // jzDataSource is only set once the address arrives; String.valueOf is used because the
        // current URL is held as an Object.
        assertTrue(waitFor(() -> video.jzDataSource != null && "http://media.example/v2.mp4".equals(String.valueOf(video.jzDataSource.getCurrentUrl()))));
        assertTrue(shows(video, "Second"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
    public void theOwnerSeesOneMoreAndFullscreenInsideThePageAndItsMenuDeletesAndEdits() throws Exception {
        // userId u1 makes this the owner's view; the answer carries no chapters and no charge
        // fields.
        backend.answer("/spcolumn/app/course/get?", ok("{\"courseId\":\"k1\",\"courseName\":\"Chart course\",\"userId\":\"u1\",\"spcolumnId\":\"c9\"}")).start(0);
        EmptyActivity activity = Backend.open(PublishedCourseDetailFragment.newInstance("k1", "", "c9"));
        View page = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> shows(page, "Chart course")));
        // The one 更多 is the player's, which the page gives the owner's menu: its word on one line beside it, both inside the page.
        TextView more = (TextView) Backend.shown(page, "更多");
        View button = page.findViewById(R.id.btn_more);
        // Each 更多 followed by | adds one piece to the split, and the limit -1 keeps a trailing
        // empty piece, so the piece count minus one is the number of occurrences: a|更多|b| splits
        // into 2 pieces, which means one 更多.
        assertEquals(1, Backend.texts(page).split("更多\\|", -1).length - 1);
        assertEquals(1, more.getLineCount());
        assertTrue(button.isShown() && button.getParent() == more.getParent() && Backend.whole(button) && Backend.whole(more));
        assertTrue(Backend.whole(page.findViewById(R.id.fullscreen)));

        // The owner's menu names each of its items; 删除 sends the course's deletion, 编辑 opens its editor.
        Backend.tap(button);
        // The owner's menu is a PopupWindow, reached through the application shadow's latest popup
        // window.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Backend.texts(menu), shows(menu, "分享") && shows(menu, "下架"));
        Backend.tap(Backend.shown(menu, "删除"));
        // 删除 sends the course's id, k1, as a query parameter.
        assertEquals("k1", backend.sent("/spcolumn/app/course/delete").getRequestUrl().queryParameter("courseId"));
        // The menu is opened again for 编辑, so the latest popup window is the new one.
        Backend.tap(button);
        Backend.tap(Backend.shown(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑"));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof ToEditCoursesFrameWorkFragment));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the phone of the other screens' tests
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
    public void aFreeCoursesPlayerOffersNoPurchaseAndItsRatingShowsWhole() throws Exception {
        // isCharge 0 makes the course free, and level 4 is the rating its stars show.
        backend.answer("/spcolumn/app/course/get?", ok("{\"courseId\":\"k1\",\"courseName\":\"Chart course\",\"userId\":\"u9\",\"spcolumnId\":\"c9\",\"isCharge\":0,\"level\":4}")).start(0);
        EmptyActivity activity = Backend.open(PublishedCourseDetailFragment.newInstance("k1", "", "c9"));
        View page = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> shows(page, "Chart course")));
        // A free course has nothing to buy: its player offers no 购买.
        View player = page.findViewById(R.id.mVideo);
        assertFalse(Backend.texts(player), shows(player, "购买"));
        // Its four stars show whole, none of them cut by the tab row under the course's words.
        RatingBar stars = page.findViewById(R.id.ratingBar);
        Rect seen = new Rect();
        assertEquals(4f, stars.getRating(), 0f);
        assertTrue(stars.getGlobalVisibleRect(seen));
        // The visible rect equals the view's size only if no part is clipped; joining width×height
        // into one string reports both sizes if the check fails.
        assertEquals(stars.getWidth() + "×" + stars.getHeight(), seen.width() + "×" + seen.height());
    }

    @Test
    public void aBoughtCoursesCommentWithItsStarsIsSent() throws Exception {
        // isBuy 1 marks the course bought, which lets its comment tab offer 写评论.
        backend.answer("/spcolumn/app/course/get?", ok("{\"courseId\":\"k1\",\"courseName\":\"Chart course\",\"userId\":\"u9\",\"spcolumnId\":\"c9\",\"isCharge\":0,\"isBuy\":1}")).start(0);
        EmptyActivity activity = Backend.open(PublishedCourseDetailFragment.newInstance("k1", "", "c9"));
        View page = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> shows(page, "Chart course")));
        Backend.tap(((View) Backend.shown(page, "课程评价").getParent()));
        // The pager slides to the tab's page in the frames a device draws; this host draws none, so its scroll is stepped here.
        ViewPager pager = page.findViewById(R.id.mViewPager);
        assertTrue(waitFor(() -> {
            pager.computeScroll();
            // 课程评价 is the third page, so it is in place when scrollX reaches two page widths, e.g.
            // 720 px for 360 px pages.
            return pager.getScrollX() == 2 * pager.getWidth();
        }));
        Backend.tap(Backend.shown(page, "写评论"));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof EditorialCourseCommentFragment));
        View editor = ((Fragment) activity.getTopFragment()).getView();
        ((RatingBar) editor.findViewById(R.id.ratingBar)).setRating(4);
        // An empty comment is refused with the word that names what is missing.
        Backend.tap(Backend.shown(editor, "提交"));
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.course_comment)).setText("ClearCharts");
        Backend.tap(Backend.shown(editor, "提交"));
        String sent = backend.sent("/spcolumn/app/course/comment/add").getBody().readUtf8();
        // The comment is sent as a form body with the course, the typed text and the four stars as
        // level=4.
        assertTrue(sent, sent.contains("courseId=k1") && sent.contains("content=ClearCharts") && sent.contains("level=4"));
    }

    @Test
    public void aChargedCourseIsBoughtFromThePayPopupWhoseNoticeThenCloses() throws Exception {
        // isCharge 1 with isBuy 0 makes the course chargeable and not yet bought; price and
        // vipPrice are what the pay popup offers.
        backend.answer("/spcolumn/app/course/get?", ok("{\"courseId\":\"k1\",\"courseName\":\"Chart course\",\"userId\":\"u9\",\"spcolumnId\":\"c9\",\"isCharge\":1,\"isBuy\":0,\"price\":990,\"vipPrice\":500,\"chapterRsps\":[]}"))
                .answer("/spcolumn/app/buy/course", ok("\"ok\""))
                .start(10000);
        EmptyActivity activity = Backend.open(PublishedCourseDetailFragment.newInstance("k1", "", "c9"));
        View page = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> shows(page, "Chart course")));
        // On an unbought charged course, layout_course_right opens the pay popup.
        Backend.tap(page.findViewById(R.id.layout_course_right));
        View pay = Backend.popup(activity);
        assertTrue(Backend.texts(pay), shows(pay, "开通会员"));
        Backend.tap(Backend.shown(pay, "确认支付"));
        String sent = backend.sent("/spcolumn/app/buy/course").getBody().readUtf8();
        // The purchase carries the course and the buyer, u1.
        assertTrue(sent, sent.contains("courseId=k1") && sent.contains("userId=u1"));
        // The notice that follows the purchase says it was bought and closes with its 确定.
        assertTrue(waitFor(() -> shows(Backend.popup(activity), "确定")));
        View notice = Backend.popup(activity);
        assertTrue(Backend.texts(notice), shows(notice, "购买成功"));
        Backend.tap(Backend.shown(notice, "确定"));
        // The notice counts as closed once its view has no parent.
        assertTrue(waitFor(() -> notice.getParent() == null));
    }

    @Test
    public void anOwnAmountOverTwoThousandIsCutAndRefused() throws Exception {
        backend.answer("/spcolumn/app/course/get?", ok("{\"courseId\":\"k1\",\"courseName\":\"Chart course\",\"userId\":\"u9\",\"spcolumnId\":\"c9\",\"isCharge\":0}")).start(0);
        EmptyActivity activity = Backend.open(PublishedCourseDetailFragment.newInstance("k1", "", "c9"));
        View page = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> shows(page, "Chart course")));
        // tv_course_praise opens the list of praise amounts.
        Backend.tap(page.findViewById(R.id.tv_course_praise));
        // The sixth amount is one's own, typed in the popup that opens in its place.
        Backend.tapRow(Backend.popup(activity).findViewById(R.id.rv_praise_list), 5);
        assertTrue(waitFor(() -> Backend.popup(activity).findViewById(R.id.et_course_praise_input) != null));
        EditText amount = Backend.popup(activity).findViewById(R.id.et_course_praise_input);
        // An amount over 2000 is handled on the field itself: the typed 25000 is cut to 250, and a
        // toast names the limit.
        amount.setText("25000");
        assertEquals("250", amount.getText().toString());
        assertEquals("赞赏金石不能超过2000", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingACourseKeepsThePhonesVolume() throws Exception {
        backend.answer("/spcolumn/app/course/get?", ok("{\"courseId\":\"k1\",\"courseName\":\"Chart course\",\"userId\":\"u9\",\"spcolumnId\":\"c9\",\"isCharge\":0}")).start(0);
        // Opened as Backend.open does, the volume set once the activity is there (the host resets it as an activity starts).
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // The volume is set to 7 only after the activity is set up, and the fragment is loaded
        // only after that, so any change from 7 can only come from opening the course.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        activity.loadRootFragment(R.id.mContainerLayout, PublishedCourseDetailFragment.newInstance("k1", "", "c9"));
        // Idling the main looper runs the fragment transaction and starts the fragment before its
        // view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> shows(page, "Chart course")));
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
