// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends Dialog {
    public interface MenuDialogOnButtonClickListener {
        void onButtonClick(String value);
    }

    private final List<TextView> items = new ArrayList<>();
    private final int checkableCount;
    private int selectedIndex;
    private int lastSelectedIndex;

    public MenuDialog(Context context, List<String> btnNames, int selectedIndex, int checkableCount,
                      MenuDialogOnButtonClickListener listener) {
        super(context);
        this.selectedIndex = selectedIndex;
        this.lastSelectedIndex = selectedIndex;
        this.checkableCount = checkableCount;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < btnNames.size(); i++) {
            final int index = i;
            final String name = btnNames.get(i);
            TextView item = new TextView(context);
            item.setText(name);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                if (index < checkableCount) {
                    lastSelectedIndex = this.selectedIndex;
                    this.selectedIndex = index;
                    refresh();
                }
                if (listener != null) {
                    listener.onButtonClick(name);
                }
            });
            items.add(item);
            layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        refresh();
        setContentView(layout);
    }

    public void undoLastSelect() {
        selectedIndex = lastSelectedIndex;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < items.size(); i++) {
            boolean selected = i < checkableCount && i == selectedIndex;
            items.get(i).setSelected(selected);
            items.get(i).setTextColor(selected ? Color.BLUE : Color.BLACK);
        }
    }
}
