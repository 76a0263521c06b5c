/*
 * Shows a slide-block puzzle as a full-width dialog centred on screen. onCreate sizes the window,
 * then initView binds the views, wires the close button and the seek bar, and loads the block
 * image. Each progress change moves the block image across the width of the background image and
 * recomputes mX. When tracking stops, mX is shown in a toast, but only if a secret key is present.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;

import java.util.HashMap;
import java.util.Map;

public class SlideBlockView extends Dialog {

    private static final String TAG = "SlideBlockView";
    private FrameLayout flSlide;
    private ImageView ivBg, ivClose, ivSlideBlock;
    private SeekBar dragBar;
    private String mToken, mSecretKey;
    /**
     * Callback stored by setOnResult; its single method receives a token, a secret key and an x
     * value.
     */
    public OnResult mOnResult;
    /**
     * Written on every progress change and read when tracking stops. It is the progress on a fixed
     * 0–265 scale, so progress 40 gives 40 * 265 / 100 = 106.0.
     */
    private float mX;

    public SlideBlockView(Context context) {
        super(context, R.style.custom_dialog2);
    }


    /**
     * Null or "" gives false. Otherwise it is true only when the string starts with one of three
     * data-URI prefixes (png, * or jpg), and the check is case-sensitive.
     */
    public static boolean isBase64Img(String content) {
        return !TextUtils.isEmpty(content) && (
                content.startsWith("data:image/png;base64,") ||
                        content.startsWith("data:image/*;base64,") ||
                        content.startsWith("data:image/jpg;base64,"));
    }

    public void setOnResult(OnResult onResult) {
        mOnResult = onResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_slide_block);
        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.gravity = Gravity.CENTER;

        // The window fills the screen width and wraps its content height.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        flSlide = findViewById(R.id.fl_slide);
        ivBg = findViewById(R.id.iv_bg);
        dragBar = findViewById(R.id.dragBar);
        ivClose = findViewById(R.id.iv_close);
        ivSlideBlock = findViewById(R.id.iv_slide_block);
        ivClose.setOnClickListener(v -> dismiss());
        dragBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int right = ivBg.getRight();
                int left = ivBg.getLeft();

                int width = right - left;

                // Subtracting the block's width keeps its right edge inside the background at full
                // progress. A 600 px background and a 100 px block give a distance of 500.
                int distance = width - ivSlideBlock.getMeasuredWidth();

                mX = progress * 265 / 100.0f;
                // With distance 500, progress 40 gives 500 * 40 / 100 = 200.0 px.
                float move = (distance * progress / 100.0f);

                Log.e(TAG, "onProgressChanged: " + move);

                // setX places the block relative to its parent's left edge, so progress 0 puts it
                // at x 0.
                ivSlideBlock.setX(move);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A null or empty secret key makes release do nothing.
                if (!TextUtils.isEmpty(mSecretKey)) {
                    Log.e(TAG, "onStopTrackingTouch: " + mX);
                    Map<String, Object> params = new HashMap<>();
                    params.put("captchaType", "blockPuzzle");
                    Map<String, Object> pointClick = new HashMap<>();
                    pointClick.put("x", mX);
                    pointClick.put("y", 5);
                    params.put("token", mToken);

                    ToastHelper.showToast(SlideBlockView.this.getContext(), "请求后台的图形正确码" + mX);
                }
            }
        });
        getImage();
    }

    private void getImage() {

        // Uses the logged-in user's head image URL, centre-cropped, with a placeholder drawable
        // while loading.
        Glide.with(ivSlideBlock).load(JssUserManager.getUserToken().getUser().getHeadUrl())
                .centerCrop().placeholder(R.drawable.error_center_x).into(ivSlideBlock);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The inverse rounding: 28 px at density 2.75 gives 10.18 + 0.5, which truncates to 10.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public interface OnResult {
        void onSuccess(String token, String secretKey, float x);
    }

}
