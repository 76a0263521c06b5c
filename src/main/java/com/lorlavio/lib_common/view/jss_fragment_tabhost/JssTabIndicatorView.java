/*
 * Builds one tab label by inflating a layout holding a text view and an image view into this
 * LinearLayout, then fills them from the JssTabInfo passed to setHomeTab. The title setters and
 * getter, the icon setter and setSelect all act on those two child views. A JssTabInfo is only
 * stored when setHomeTab is called, so getHomeTab returns null before that.
 */
package com.lorlavio.lib_common.view.jss_fragment_tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlavio.lib_common.R;

/**
 * 自定义fragment的Tab标签显示类
 */
public class JssTabIndicatorView extends LinearLayout {

    private TextView tvTabHint;
    private ImageView icon_tab;

    private JssTabInfo homeTab;

    public JssTabIndicatorView(Context context) {
        this(context, null);
    }

    public JssTabIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JssTabIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, which is what lets the findViewById lookups below
        // find its children.
        inflate(context, R.layout.jss_tab_indicator_view, this);
        tvTabHint = findViewById(R.id.tvTabHint);
        icon_tab = findViewById(R.id.icon_tab);
    }

    public void setTabTitle(String text) {
        if (tvTabHint != null) {
            tvTabHint.setText(text);
        }
    }

    public String getTabTitle(){
        if (tvTabHint != null) {
            // Returns the title with surrounding whitespace trimmed.
            return tvTabHint.getText().toString().trim()+"";
        }
        return  "";
    }

    public void setTabTitle(int resid) {
        if (tvTabHint != null) {
            tvTabHint.setText(resid);
        }
    }

    public TextView getTvTabHint() {
        return tvTabHint;
    }

    public ImageView getIcontab() {
        return icon_tab;
    }

    public JssTabInfo getHomeTab() {
        return homeTab;
    }

    public void setHomeTab(JssTabInfo homeTab) {
        this.homeTab = homeTab;
        // homeTab must not be null. Its title and icon are passed on as resource ids, and only the
        // normal icon is shown here.
        setTabTitle(homeTab.getTitle());//设置tab的名字
        setTabIcon(homeTab.getNormalIconId()); //设置tab的icon
    }

    public void setTabIcon(int resid) {
        if (icon_tab != null) {
            icon_tab.setImageResource(resid);
        }
    }

    /**
     * 设置选中的状态
     */
    public void setSelect(boolean isSelect) {
        if (tvTabHint != null) {
            // The selected state goes to both the text and the icon, so state-based colors and
            // drawables switch together.
            tvTabHint.setSelected(isSelect);
            icon_tab.setSelected(isSelect);
        }
    }

}
