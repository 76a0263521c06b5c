/*
 * Shows a centred popup with a slider captcha and, once it is solved, hands an encrypted
 * verification key to the caller. On creation it registers with GroupService and requests the key
 * through getVerifyCode2; onResult stores the returned content in contentkey. A random built-in
 * background image is loaded into SwipeCaptchaView, and the SeekBar position drives the puzzle
 * piece. A successful match with a key present encrypts the key with JssDataSecurity, passes it to
 * onPayingSucceed and dismisses the popup. onDismiss drops the callback and unregisters from
 * GroupService, so results that arrive later are ignored.
 */
package com.lorlavio.modularapp.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.core.CenterPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.common.group.GroupResultListener;
import com.lorlavio.lib_common.common.group.GroupService;
import com.lorlavio.lib_common.utils.security.JssDataSecurity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.SwipeCaptchaView;
import com.xuexiang.xui.utils.XToastUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class VeriFication extends CenterPopupView implements GroupResultListener {

    private CallbackListener callbackListener;
    private GroupService groupService = new GroupService();


    /**
     * Nine background drawables; the index (int)(Math.random()*9) ranges over 0..8, for example
     * 0.95*9 = 8.55 gives 8, the last entry.
     */
    private static final List<Integer> URLS = Arrays.asList(
            R.mipmap.bg1,
            R.mipmap.bg2,
            R.mipmap.bg3,
            R.mipmap.bg4,
            R.mipmap.bg5,
            R.mipmap.bg6,
            R.mipmap.bg8,
            R.mipmap.bg7,
            R.mipmap.bg9
            );


    public interface CallbackListener {
        void onPayingSucceed(String content);
    }

    public VeriFication setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
        return this;
    }


    SwipeCaptchaView mSwipeCaptchaView;
    SeekBar mSeekBar;

    /**
     * Written by onResult and read by matchSuccess; it stays null until the key request has
     * answered while a callback was set.
     */
    private String contentkey;//key

    public VeriFication(Context context) {
        super(context);

    }

    public VeriFication setDataMultiple(double requestDivider, String content) {
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mSwipeCaptchaView = findViewById(R.id.swipeCaptchaView);
        mSeekBar = findViewById(R.id.dragBar);

        groupService.setGroupResultListener(this);

        // Starts the puzzle piece at the left edge, in step with the slider, which begins at
        // progress 0.
        mSwipeCaptchaView.setCurrentSwipeValue(0);
        groupService.getVerifyCode2();

        mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                // Only a non-empty key is encrypted and handed on. Until the key has arrived, a
                // matched swipe does not dismiss and the slider is reset for another try.
                if (!CommonUtil.isEmpty(contentkey)) {
                    mSeekBar.setEnabled(false);
                    callbackListener.onPayingSucceed(JssDataSecurity.getInstance().encrypt(contentkey));
                    dismiss();
                } else {
                    swipeCaptchaView.resetCaptcha();
                    mSeekBar.setProgress(0);
                }
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                // A wrong position shows an error toast, then rebuilds the captcha and returns the
                // slider to 0 for another try.
                XToastUtils.error(R.string.error_message);
                swipeCaptchaView.resetCaptcha();
                mSeekBar.setProgress(0);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSwipeCaptchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The slider's maximum is taken from the captcha's swipe range each time a drag
                // begins, so progress values map one to one onto swipe values.
                mSeekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Matching is checked only when the finger is lifted, not during the drag.
                mSwipeCaptchaView.matchCaptcha();
            }
        });


        Glide.with(getContext())
                .asBitmap()
                .load(URLS.get((int)(Math.random()*URLS.size())))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning true tells Glide the event is handled, so Glide does not put
                        // an error image into the view.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Because this listener returns true, Glide does not set the bitmap
                        // itself; it is set here and the captcha is built on it.
                        mSwipeCaptchaView.setImageBitmap(resource);
                        mSwipeCaptchaView.createCaptcha();
                        return true;
                    }
                })
                .into(mSwipeCaptchaView);

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // With the callback cleared, onResult no longer stores a key, since it requires a non-null
        // callbackListener.
        callbackListener = null;
        groupService.setGroupResultListener(null);
    }

    @Override
    public void onResult(String method, int code, String content) throws IOException {
        //验证码
        if ("getVerifyCode2".equals(method) && null != callbackListener) {
            // The thread only assigns the received content to contentkey.
            new Thread() {
                @Override
                public void run() {
                    try {
                        contentkey = content;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();


        }
    }

    @Override
    public void onError(String method, int code, String msg) {
        // If the key request fails, its message is shown and the popup closes, because a match
        // cannot succeed without a key.
        if ("getVerifyCode2".equals(method)) {
            ToastHelper.showToast(getContext(), msg);
            dismiss();
        }

    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_swipe_check;
    }
}
