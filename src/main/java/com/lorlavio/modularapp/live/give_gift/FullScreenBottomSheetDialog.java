/*
 * A bottom sheet dialog that, once shown, makes its sheet container transparent, stretches it to
 * the full window height and opens it fully expanded.
 */
package com.lorlavio.modularapp.live.give_gift;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorlavio.modularapp.R;

/**
 * 占满屏幕高度的BottomSheetDialog
 */
public class FullScreenBottomSheetDialog extends BottomSheetDialog {


    public FullScreenBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public FullScreenBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        // The container is looked up after super.show so the dialog's window and decor view are in
        // place.
        super.show();
        Window window = getWindow();
        if (window != null) {
            View viewById = window.getDecorView().findViewById(R.id.design_bottom_sheet);
            //bottom sheet 背景透明
            viewById.setBackgroundColor(Color.TRANSPARENT);
            //获取BottomSheet对应的LayoutParams，高度占满
            ViewGroup.LayoutParams layoutParams = viewById.getLayoutParams();
            // MATCH_PARENT height makes the sheet fill the screen instead of wrapping its content.
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            viewById.setLayoutParams(layoutParams);
            //设置BottomSheet对应的BottomSheetBehavior
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(viewById);
            // With no peek height and the collapsed state skipped, the sheet has no partly open
            // resting position.
            behavior.setPeekHeight(0);
            //跳过折叠状态，直接展开
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
