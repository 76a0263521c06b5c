/*
 * Presents the withdrawal rules as a dialog. It sizes its window to a share of the screen, embeds
 * a header-less WithDrawRuleFragment into mContainer, and closes on a button press or an outside
 * touch. The style is set in onCreate, before the dialog is built, and the window size is set in
 * onActivityCreated, once the dialog has a window.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw_rule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorlavio.lib_common.base.JssBaseDialogFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.ScreenUtils;

/**
 * 提现规则
 */

public class WithDrawRuleFragmentDialog extends JssBaseDialogFragment {

    public static WithDrawRuleFragmentDialog newInstance() {
        Bundle args = new Bundle();
        WithDrawRuleFragmentDialog fragment = new WithDrawRuleFragmentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,R.style.JssFragmentDialogStyle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // If the window is null, both the sizing and the cancel-on-outside-touch setting are
        // skipped.
        if (window == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 80% and height is 60% of the screen. For example, a 1080×2340 screen gives an
        // 864×1404 window, truncated to whole pixels.
        layoutParams.width = (int) (0.8f * ScreenUtils.getScreenWidth());
        layoutParams.height = (int) (0.6f * ScreenUtils.getScreenHeight());
        window.setAttributes(layoutParams);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_with_draw_rule, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing false hides the embedded fragment's toolbar, and the button below it closes the
        // whole dialog.
        loadRootFragment(R.id.mContainer,WithDrawRuleFragment.newInstance(false));
        view.findViewById(R.id.button).setOnClickListener(v -> {
            dismiss();
        });
    }
}
