/*
 * Overlay fragment for a live room that plays gift and purchase effects and hosts the
 * bullet-screen view. It registers with EventBus in onCreate and unregisters in onDestroy. Gift
 * events, delivered on the main thread, start an SVGA animation plus a sliding banner with the
 * gift image and count, and purchase events show a text banner. Each banner hides itself five
 * seconds after its latest update through a reused Runnable. Bullet-screen calls are forwarded to
 * the shared BulletScreenManager, which pauses and resumes with the fragment's visibility and
 * stops in portrait orientation.
 */
package com.lorlavio.modularapp.live.fragment.new_version;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.fulive.bullet_screen.widget.BulletScreenView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.redpacket.session.extension.GiftAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.PurchaseAttachment;
import com.lorlavio.modularapp.live.util.BulletScreenManager;
import com.lorlavio.modularapp.util.ScreenUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveGiftShowIngFragment extends JssBaseFragment implements BulletEvent{
    /**
     * Process-wide singleton; the view bound in initView stays attached to it until
     * releaseBulletView runs in onDestroy.
     */
    private BulletScreenManager manager = BulletScreenManager.getInstance();     //弹幕管理

    private FrameLayout sVGAAnim;

    /**
     * Reusing one Runnable per banner lets removeCallbacks cancel a pending hide before a new one
     * is posted.
     */
    private HideGiftResult hideGiftResult = new HideGiftResult();
    private HideGoodsResult hideGoodsResult = new HideGoodsResult();
    private LinearLayout gift_result;
    private LinearLayout goods_result;
    private ImageView gift_avatar;
    private TextView giftCountTv;
    private TextView mAnchorInfoName;


    public static LiveGiftShowIngFragment newInstance() {
        Bundle args = new Bundle();

        LiveGiftShowIngFragment fragment = new LiveGiftShowIngFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        mSuperBackPressedSupport = false;

    }

    @Override
    protected Object setLayout() {
        return R.layout.live_gift_showing_fragment;
    }

    @Override
    protected void initView(final View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        sVGAAnim = (FrameLayout) findView(R.id.sVGAAnim);
        gift_result = (LinearLayout) findView(R.id.gift_result);
        goods_result = (LinearLayout) findView(R.id.goods_result);
        giftCountTv = (TextView) findView(R.id.giftCountTv);
        mAnchorInfoName = (TextView) findView(R.id.mAnchorInfoName);

        gift_avatar = (ImageView) findView(R.id.gift_avatar);

        BulletScreenView bulletScreenView = (BulletScreenView) view.findViewById(R.id.mBulletScreenView);
        // Binds the bullet-screen view to the manager. In portrait the bullets are stopped at
        // once, which matches onConfigurationChanged.
        manager.intiBulletScreenView(bulletScreenView);

        if (ScreenUtils.isPortrait()) {
            manager.stopBulletView();
        }
    }

    //礼物动画
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGift(GiftAttachment giftAttachment) {
        // MAIN delivery runs this on the UI thread, so the SVGA view and the banner can be changed
        // directly.
        loadDynamicSVGA(giftAttachment);
        showNativeAnim(giftAttachment);
    }
    //公开课动画
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowuss(PurchaseAttachment PurchaseAttachment) {
       bebuying(PurchaseAttachment.getNick()+"正在购买"+PurchaseAttachment.getCourse_title());
    }

    //赠送商品 购买商品提示
    public void goodsbuy(String msg) {
        // Slides in the goods banner and hides the gift banner and avatar so the two do not
        // overlap, then restarts the five-second hide timer. Example: calls at 0 s and 3 s leave
        // the banner up until 8 s, because removeCallbacks cancels the first pending hide.
        startAnimation(goods_result, R.anim.show_gift_slide_left);
        goods_result.setVisibility(View.VISIBLE);
        //隐藏礼物布局
        gift_result.setVisibility(View.GONE);
        gift_avatar.setVisibility(View.GONE);
        mAnchorInfoName.setText(msg);

        goods_result.removeCallbacks(hideGoodsResult);
        goods_result.postDelayed(hideGoodsResult, 5000);
    }

    //用户购买商品提示
    public void bebuying(String msg) {
        // Same as goodsbuy but without the slide-in animation; purchase events use this path.
        goods_result.setVisibility(View.VISIBLE);
        //隐藏礼物布局
        gift_result.setVisibility(View.GONE);
        gift_avatar.setVisibility(View.GONE);
        mAnchorInfoName.setText(msg);

        goods_result.removeCallbacks(hideGoodsResult);
        goods_result.postDelayed(hideGoodsResult, 5000);
    }

    private void showNativeAnim(GiftAttachment giftAttachment) {
        // The gift banner has its own timer, separate from the goods banner.
        startAnimation(gift_result, R.anim.show_gift_slide_left);
        gift_result.setVisibility(View.VISIBLE);
        gift_avatar.setVisibility(View.VISIBLE);

        GlideApp.with(gift_avatar)
                .load(giftAttachment.getGiftimg())
                .centerCrop()
                .into(gift_avatar);

        // Shows the count after an " x" prefix; a count of 3 reads " x3".
        giftCountTv.setText(MessageFormat.format(" x{0}", giftAttachment.getCount()));

        gift_result.removeCallbacks(hideGiftResult);
        gift_result.postDelayed(hideGiftResult, 5000);
    }

    @Override
    public void stopBulletView() {
        manager.stopBulletView();
    }

    @Override
    public void startBulletView() {
        manager.startBulletView();
    }
    @Override
    public void addBulletScreen(ChatRoomMessage message){
        manager.addBulletScreen( message);
    }
    /**
     * 隐藏礼物
     */
    private class HideGiftResult implements Runnable {
        @Override
        public void run() {
            // The null check covers a hide firing once the view field is null. The out animation
            // plays only while the banner is still shown.
            if (gift_result == null) return;
            if (gift_result.getVisibility() != View.GONE) {
                startAnimation(gift_result, R.anim.anim_popup_out);
                gift_result.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 隐藏商品
     */
    private class HideGoodsResult implements Runnable {
        @Override
        public void run() {
            if (goods_result == null) return;
            if (goods_result.getVisibility() != View.GONE) {
                startAnimation(goods_result, R.anim.anim_popup_out);
                goods_result.setVisibility(View.GONE);
            }
        }
    }

    private void startAnimation(View view, int animId) {
        // Loads the animation with _mActivity, so the fragment must be attached.
        view.startAnimation(AnimationUtils.loadAnimation(_mActivity, animId));
    }

    //load Dynamic SVGA
    private void loadDynamicSVGA(GiftAttachment giftAttachment) {
        // A new single-loop view is added for each gift. It is removed from sVGAAnim after playback ends.
        final SVGAImageView animationView = new SVGAImageView(getContext());
        animationView.setBackgroundColor(0);
        animationView.setLoops(1);
        final Runnable removeView = new Runnable() {
            @Override
            public void run() {
                sVGAAnim.removeView(animationView);
            }
        };
        animationView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                // Removal is posted to the container instead of done inside the callback, so the
                // view is detached after the finish callback returns.
                sVGAAnim.post(removeView);
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });

        int w = Utils.getScreenWidth(_mActivity);
        int h = Utils.getScreenHeight(_mActivity);

        // Size 0 uses a sixth of the screen in each dimension, size 1 uses half, and any other
        // value keeps the full screen; on a 1080×1920 screen, size 0 gives 180×320. The size is
        // set on the shared sVGAAnim container, so it also applies to any animation still playing
        // there.
        if (giftAttachment.getSize() == 0) {
            w = w / 6;
            h = h / 6;
        } else if (giftAttachment.getSize() == 1) {
            w = w / 2;
            h = h / 2;
        }


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                w,
                h);
        params.gravity = Gravity.CENTER;
        sVGAAnim.setLayoutParams(params);
        sVGAAnim.addView(animationView);

        final SVGAParser parser = new SVGAParser(_mActivity);
        try {
            // Decoding runs asynchronously. A malformed URL or a decode error removes the added
            // view.
            parser.decodeFromURL(new URL(giftAttachment.getDynamic()), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    // Clears any earlier state before showing the decoded entity; the empty
                    // SVGADynamicEntity adds no text or image replacements.
                    animationView.stopAnimation(true);
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                    animationView.setImageDrawable(drawable);
                    animationView.startAnimation();
                }

                @Override
                public void onError() {
                    sVGAAnim.post(removeView);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            sVGAAnim.removeView(animationView);

        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Bullets pause while the fragment is hidden and resume when it becomes visible again.
        manager.pauseBulletView();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        manager.resumeBulletView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册
        manager.releaseBulletView();
        EventBus.getDefault().unregister(this);

    }

    /**
     * 监听屏幕旋转
     *
     * @param newConfig newConfig
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
//          1：竖屏      2：横屏
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            stopBulletView();
        }
    }

}
