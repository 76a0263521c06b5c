/*
 * Hosts one of many screens inside a single generic activity, choosing it from a key in the bundle
 * the activity is launched with. Callers go through entry, which nests their bundle under the
 * "bundle" extra. onCreate unwraps that bundle, reads the ENTER_FRAGMENT value, pulls that
 * screen's arguments from the same bundle and loads one root fragment into the container. Some
 * screens also wire callbacks that save user data and post events on the default EventBus, and two
 * goods screens can overlay a small video player. Back presses pop the fragment stack; on the last
 * fragment the activity finishes and the temporary crop directory is cleared off the main thread.
 */
package com.lorlavio.modularapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import cn.finalteam.toolsfinal.io.FileUtils;
import cn.jzvd.JzvdStd;

import com.lorlavio.lib_common.base.JssActivityInvoke;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.live.LiveInfo;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.lib_common.interfece.StatusBarEvent;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.video.JZVideoPlayerStandardShowTitleAndBackButton;
import com.lorlavio.modularapp.JssBaseAppActivity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignatureFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.TagLiveFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseInviteHelpBuyFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.NewShoppingGoodsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.video.fragment.VideoDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.marketcompetition.GuessSearchStockInvestFragment;
import com.lorlavio.modularapp.fragment.home.children.news.marketcompetition.PositionSearchStockInvestFragment;
import com.lorlavio.modularapp.fragment.home.children.news.marketcompetition.StockPlayDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.marketcompetition.StockUserRankedFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor.ChangThemeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.AddFriendsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.LiveStreamingCourseListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.video.UploadVideoFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.AttachCourseVideoSmallPlayer;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback.DynamicDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.fragment.home.children.person.guess.QuizzesDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.RewardDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.OrderForCashFragment;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.ShoppingGoodsDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.StoreGoodsDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.user_qcode.UserQCodeFragment;
import com.lorlavio.modularapp.im.main.fragment.FriendsHomeragment;
import com.lorlavio.modularapp.im.main.fragment.Friendsragment;
import com.lorlavio.modularapp.im.main.fragment.newVersion.team_talking.TeamTalkingFragment;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareCourseHelpBuyAttchment;
import com.lorlavio.modularapp.live.fragment.LivePlayBackPageFragment;
import com.lorlavio.modularapp.live.fragment.course.LiveCourseDetailsFragment;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class EmptyActivity extends JssBaseAppActivity implements StatusBarEvent, JssActivityInvoke {

    /**
     * Bundle key whose string value picks the fragment to load. The value is compared either with
     * a fragment's TAG or with a fixed literal such as "MyHomePageFragment". A value that matches
     * none of them leaves the container empty.
     */
    public static final String ENTER_FRAGMENT = "EnterFragment";
    /**
     * Each instance that gets past the bundle check in onCreate sets it to its own view.
     */
    private AttachCourseVideoSmallPlayer mVideo;
    /**
     * Hidden in onCreate as soon as a bundle is found and before any screen is chosen, so no
     * hosted screen starts with it showing.
     */
    private ImageButton btn_more;
    private LinearLayout layout_bottom;

    /**
     * 启动器
     */
    public static void entry(Context context, Bundle bundle) {
        // The caller's bundle is stored whole under the "bundle" extra, which is the only extra
        // onCreate reads. Values put directly on the intent are not looked at.
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any early return. A launch without extras, or without an
        // ENTER_FRAGMENT value, therefore still shows the empty container instead of failing.
        setContentView(R.layout.activity_empty);

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // getBundleExtra gives null when the activity was started without a "bundle" extra. The
        // activity then stays open on a blank layout, and its view fields are never set.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            return;
        }

        String enterFragment = bundle.getString(ENTER_FRAGMENT);
        // Views are looked up only after the bundle check. initVideo relies on mVideo having been
        // bound here.
        mVideo = findViewById(R.id.video_course);
        btn_more = findViewById(R.id.btn_more);
        layout_bottom = findViewById(R.id.layout_bottom);
        btn_more.setVisibility(View.GONE);

        // TextUtils.isEmpty treats both null and "" as missing. A bundle without the key also
        // stops here with nothing loaded.
        if (TextUtils.isEmpty(enterFragment)) {
            return;
        }

        if ("MyHomePageFragment".equals(enterFragment)) {
            String spColumnId = bundle.getString("spColumnId");
            // getBoolean returns false for a missing key. The overload that takes true is
            // therefore used only when the caller explicitly set "isJumpLive" to true.
            boolean isJumpLive = bundle.getBoolean("isJumpLive");
            if (isJumpLive) {
                loadRootFragment(R.id.mContainerLayout, MySpColumnHomePageFragment.newInstance(spColumnId, true));
            } else {
                loadRootFragment(R.id.mContainerLayout, MySpColumnHomePageFragment.newInstance(spColumnId));
            }
        } else if (ChangThemeFragment.TAG.equals(enterFragment)) {
            // The stored user is read and getUser is called on it directly. This branch and the
            // UserQCodeFragment branch both expect JssUserManager to hold a logged-in user.
            UserInfo userInfo = JssUserManager.getUserToken();
            UserInfoBean userInfoBean = userInfo.getUser();
            ChangThemeFragment changThemeFragment = ChangThemeFragment.newInstance(userInfoBean.getThemeUrl2());
            // The chosen theme position is written back as text, so position 3 becomes "3". The
            // whole user record is then saved again, and USER_INFO_UPDATE is posted so that
            // subscribers can refresh. The listener keeps the userInfo object captured here and
            // changes that same object.
            changThemeFragment.setCallBackListener(position -> {
                userInfoBean.setThemeUrl(position + "");
                JssUserManager.saveUserToken(userInfo);
                EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.USER_INFO_UPDATE));
            });
            loadRootFragment(R.id.mContainerLayout, changThemeFragment);
        } else if (UserQCodeFragment.TAG.equals(enterFragment)) {
            UserInfo userInfo = JssUserManager.getUserToken();
            loadRootFragment(R.id.mContainerLayout, UserQCodeFragment.newInstance(userInfo.getUser()));
        } else if (LiveStreamingCourseListFragment.TAG.equals(enterFragment)) {
            String liveId = bundle.getString("liveId");
            loadRootFragment(R.id.mContainerLayout, LiveStreamingCourseListFragment.newInstance(liveId));
        } else if (LivePlayBackPageFragment.TAG.equals(enterFragment)) {
            String lessonId = bundle.getString("lessonId");
            String videoImg = bundle.getString("videoImg");
            String videoTitle = bundle.getString("videoTitle");
            loadRootFragment(R.id.mContainerLayout, LivePlayBackPageFragment.newInstance(lessonId, videoImg, videoTitle));
        } else if (BindingPhoneFragment.TAG.equals(enterFragment)) {
            loadRootFragment(R.id.mContainerLayout, BindingPhoneFragment.newInstance());
        }
        else if (MembershipFragment.TAG.equals(enterFragment)) {
            loadRootFragment(R.id.mContainerLayout, MembershipFragment.newInstance());
        } else if (CourseInviteHelpBuyFragment.TAG.equals(enterFragment)) {
            String courseId = bundle.getString("courseId");
            String helpId = bundle.getString("helpId");
            // From this entry point the third argument is always false.
            loadRootFragment(R.id.mContainerLayout, CourseInviteHelpBuyFragment.newInstance(courseId, helpId, false));
        } else if (ShareCourseHelpBuyAttchment.TAG.equals(enterFragment)) {
            String articleId = bundle.getString("articleId");
        } else if (CourseDetailsFragment.TAG.equals(enterFragment)) {
            String courseId = bundle.getString("courseId");
            loadRootFragment(R.id.mContainerLayout, CourseDetailsFragment.newInstance(true, courseId));
        } else if (LiveCourseDetailsFragment.TAG.equals(enterFragment)) {
            String liveId = bundle.getString("liveId");
            String csTabId = bundle.getString("csTabId");
            boolean livePlay = bundle.getBoolean("livePlay");
            loadRootFragment(R.id.mContainerLayout, LiveCourseDetailsFragment.newInstance(liveId, csTabId, livePlay));
        } else if (OrderForCashFragment.TAG.equals(enterFragment)) {
            String goodId = bundle.getString("goodId");
            // bundle.get returns Object, so this cast throws ClassCastException if the caller
            // stored a different type under this key. A missing key gives null, which is passed on
            // to the fragment.
            MyPublishedCourseDetailBean myPublishedCourseDetailBean = (MyPublishedCourseDetailBean) bundle.get("myPublishedCourseDetailBean");
            loadRootFragment(R.id.mContainerLayout, OrderForCashFragment.newInstance(goodId, myPublishedCourseDetailBean, true));
        } else if ("NewOrderForCashFragment".equals(enterFragment)) {
            String goodId = bundle.getString("goodId");
            LiveInfo liveInfo = (LiveInfo) bundle.get("liveInfo");
            loadRootFragment(R.id.mContainerLayout, OrderForCashFragment.newInstance(goodId, liveInfo));
        } else if (SignInByPhoneFragment.TAG.equals(enterFragment)) { //打开登录页面
            loadRootFragment(R.id.mContainerLayout, SignInByPhoneFragment.newInstance());
        } else if (RewardDetailsFragment.TAG.equals(enterFragment)) {
            String questionId = bundle.getString("questionId");
            loadRootFragment(R.id.mContainerLayout, RewardDetailsFragment.newInstance(questionId));
        } else if (UploadVideoFragment.TAG.equals(enterFragment)) {
            loadRootFragment(R.id.mContainerLayout, UploadVideoFragment.newInstance(102, true));
        } else if (AddFriendsFragment.TAG.equals(enterFragment)) {
            loadRootFragment(R.id.mContainerLayout, AddFriendsFragment.newInstance());
        } else if (Friendsragment.TAG.equals(enterFragment)) {
            loadRootFragment(R.id.mContainerLayout, Friendsragment.newInstance(0));
        } else if (TeamTalkingFragment.TAG.equals(enterFragment)) {
            loadRootFragment(R.id.mContainerLayout, TeamTalkingFragment.newInstance());
        } else if (UserProtocolFragment.TAG.equals(enterFragment)) {
            loadRootFragment(R.id.mContainerLayout, UserProtocolFragment.newInstance(bundle.getString("url")));
        } else if (QuizzesDetailsFragment.TAG.equals(enterFragment)) {
            loadRootFragment(R.id.mContainerLayout, QuizzesDetailsFragment.newInstance(bundle.getString("id")));
        } else if (GuessSearchStockInvestFragment.TAG.equals(enterFragment)) {
            loadRootFragment(R.id.mContainerLayout, GuessSearchStockInvestFragment.newInstance());
        } else if (PositionSearchStockInvestFragment.TAG.equals(enterFragment)) {
            loadRootFragment(R.id.mContainerLayout, PositionSearchStockInvestFragment.newInstance(bundle.getString("gameId")));
        } else if (StockPlayDetailsFragment.TAG.equals(enterFragment)) {
            loadRootFragment(R.id.mContainerLayout, StockPlayDetailsFragment.newInstance(bundle.getString("gameId")));
        } else if (TagLiveFragment.TAG.equals(enterFragment)) {
            loadRootFragment(R.id.mContainerLayout, TagLiveFragment.newInstance(bundle.getString("marketCode")));
        } else if (DynamicDetailsFragment.TAG.equals(enterFragment)) {
            loadRootFragment(R.id.mContainerLayout, DynamicDetailsFragment.newInstance(bundle.getString("gameId")));
        } else if (VideoDetailsFragment.TAG.equals(enterFragment)) {
            loadRootFragment(R.id.mContainerLayout, VideoDetailsFragment.newInstance(bundle.getString("smallVideoId"), null, true));
        } else if (NewShoppingGoodsFragment.TAG.equals(enterFragment)) {
            loadRootFragment(R.id.mContainerLayout, NewShoppingGoodsFragment.newInstance(null));
        } else if (FriendsHomeragment.TAG.equals(enterFragment)) {
            loadRootFragment(R.id.mContainerLayout, FriendsHomeragment.newInstance(bundle.getString("nick"),bundle.getString("suid"),true));
        } else if (SignatureFragment.TAG.equals(enterFragment)) {
            // When a signature is produced, its URL is saved under "Singurlid" and
            // USER_AVTIVITY_QIANZI is posted. The "LiveWithGoodsFragment" branch below shows the
            // same fragment and saves under the same key, but it posts USER_INFO_QIANZI, so
            // subscribers tell the two flows apart by event type.
            SignatureFragment signatureFragment = SignatureFragment.newInstance();
            signatureFragment.setListener(new SignatureFragment.PurchasePopupListener() {
                @Override
                public void onPaying(String curl) {
                    JssUserManager.savevideourl("Singurlid",curl);
                    EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.USER_AVTIVITY_QIANZI));
                }
            });
            loadRootFragment(R.id.mContainerLayout, signatureFragment);
        } else if ("LiveWithGoodsFragment".equals(enterFragment)) {
            SignatureFragment signatureFragment = SignatureFragment.newInstance();
            signatureFragment.setListener(new SignatureFragment.PurchasePopupListener() {
                @Override
                public void onPaying(String curl) {
                    JssUserManager.savevideourl("Singurlid",curl);
                    EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.USER_INFO_QIANZI));
                }
            });
            loadRootFragment(R.id.mContainerLayout, signatureFragment);
        } else if (ShoppingGoodsDetailsFragment.TAG.equals(enterFragment)) {
            final String goodId = bundle.getString("goodId");
            // getInt gives 0 for a missing "Status", so the video overlay starts only when the
            // caller passes exactly 2. The StoreGoodsDetailsFragment branch follows the same rule.
            // A missing "rush" is likewise passed as 0.
            final int status = bundle.getInt("Status");
            loadRootFragment(R.id.mContainerLayout, ShoppingGoodsDetailsFragment.newInstance(goodId,bundle.getInt("rush")));
            if(status == 2){
                 initVideo();
            }
        }
        else if (StoreGoodsDetailsFragment.TAG.equals(enterFragment)) {
            final String goodId = bundle.getString("goodId");
            final int status = bundle.getInt("Status");
            loadRootFragment(R.id.mContainerLayout, StoreGoodsDetailsFragment.newInstance(goodId));
            if(status == 2){
                initVideo();
            }
        } else if (StockUserRankedFragment.TAG.equals(enterFragment)) {
            String userId = bundle.getString("userId");
            String gameId = bundle.getString("gameId");
            String nickname = bundle.getString("nick");
            String headurl = bundle.getString("hedaurl");
            // A missing "transactionFees" reads as 0.0 and missing strings read as null. The fee
            // is passed first, ahead of gameId and userId.
            double transactionFees = bundle.getDouble("transactionFees");
            loadRootFragment(R.id.mContainerLayout, StockUserRankedFragment.newInstance(transactionFees,gameId ,userId,nickname,headurl));


        }
    }

    /**
     * Attaches listeners to the small player, makes it visible and plays a stored URL. The
     * player's back action and its default-start callback both pause the current video through
     * JzvdStd.goOnPlayOnPause and then hide the player, which uncovers the goods fragment beneath.
     * It is reached only from the goods branches, after the root fragment is loaded and mVideo is
     * bound.
     */
    private void initVideo() {
        mVideo.setPlayStatusListener(new JZVideoPlayerStandardShowTitleAndBackButton.PlayStatusListener() {
            @Override
            public void onPlayStatusChanger(JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus status) {
                if(status == JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus.AUTO_COMPLETE||
                        status == JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus.STATE_PAUSE){
                }else if(status == JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus.STATE_PLAYING){
                }
            }

            @Override
            public void onBack() {
                JzvdStd.goOnPlayOnPause();
                mVideo.setVisibility(View.GONE);

            }

            @Override
            public void onCheckPause(String activityId, int currentSeconds, long duration) {

            }
        });
        mVideo.setOnVideoPayClickListener(new AttachCourseVideoSmallPlayer.OnVideoPayClickListener() {
            @Override
            public void onStartVideo() {

            }

            @Override
            public void onDefaultStartVideo() {
                JzvdStd.goOnPlayOnPause();
                mVideo.setVisibility(View.GONE);
            }
        });
        if (mVideo != null) {
            mVideo.setVisibility(View.VISIBLE);
        }
        // The URL is read from the app profile under "videourl" at play time, not from this
        // activity's bundle. Whatever was last stored under that key is what plays.
        mVideo.startPlay(Preference.getCustomAppProfile("videourl"));

    }

    @Override
    public void onBackToFirstFragment() {
        // Uses the normal back logic. Returning to the first fragment therefore pops one level
        // when more than one entry exists, and otherwise closes the activity.
        onBackPressedSupport();
    }

    @Override
    public void onLogout(JssBaseFragment from) {
    }

    @Override
    public void onBackPressedSupport() {
        // Requiring more than one entry keeps the root fragment from being popped, which would
        // leave an empty container. When only the root is left, the activity closes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
            // The crop directory is deleted on a new plain thread so that file I/O stays off the
            // main thread. This runs every time the last fragment is backed out of, and an
            // IOException is only printed.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        FileUtils.deleteDirectory(new File(Constant.TEMPLE_CROP_FILE_DIRS));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
}
