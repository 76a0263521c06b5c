// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MenuDialog extends Dialog {
    public interface MenuDialogOnButtonClickListener {
        void onButtonClick(String value);
    }

    private final List<String> btnNames;
    private final int selectedIndex;
    private final int checkableCount;
    private final MenuDialogOnButtonClickListener listener;

    public MenuDialog(Context context, List<String> btnNames, int selectedIndex, int checkableCount,
                      MenuDialogOnButtonClickListener listener) {
        super(context);
        this.btnNames = btnNames;
        this.selectedIndex = selectedIndex;
        this.checkableCount = checkableCount;
        this.listener = listener;
        setContentView(buildContent(context));
    }

    private LinearLayout buildContent(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < btnNames.size(); i++) {
            final String name = btnNames.get(i);
            TextView item = new TextView(context);
            item.setText(name);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            item.setSelected(i < checkableCount && i == selectedIndex);
            item.setTextColor(item.isSelected() ? Color.BLUE : Color.BLACK);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onButtonClick(name);
                }
            });
            layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }
}
