/*
 * Builds its view in code: a scrolling column of filter groups above the reset and confirm
 * buttons. Call initPop with the anchor first, then setData, which stores the groups and shows the
 * popup. The NewDictionaryBean list is shared with the caller, and taps change the choices'
 * selected flags in place; each change rebuilds every group view from those flags. confirm wraps
 * the type and list in a SiftingDataBean, stores it as JSON, posts it on EventBus and closes the
 * popup.
 */
package com.lorlavio.modularapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.NewDictionaryBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.SiftingDataBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The news filter, dropped under the tab bar: for each filter group its choices, one picked per
 * group. Confirming saves the picks for this user and page type (under user id + type) and posts
 * them as a SiftingDataBean, which the news pages apply.
 */
public class SiftingListPopup extends PopupWindow {

    /**
     * Border and text colour of picked choices, also the confirm button's background; NORMAL_COLOR
     * is used for the rest.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#DDB888");
    private static final int NORMAL_COLOR = Color.parseColor("#7C8397");

    private final Context mContext;
    private final LinearLayout mGroupsLayout;
    private View mAnchor;
    private String mType;
    /**
     * Owned by the caller, not copied. Selection changes made here are visible to the caller even
     * if the popup is dismissed without confirming.
     */
    private List<NewDictionaryBean> mData;

    public SiftingListPopup(Context context) {
        super(context);
        mContext = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(context);
        mGroupsLayout = new LinearLayout(context);
        mGroupsLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(16);
        mGroupsLayout.setPadding(padding, padding / 2, padding, padding / 2);
        scrollView.addView(mGroupsLayout);
        // Height 0 with weight 1 lets the scroll area take the space left over, keeping the
        // buttons visible below it.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The left button restores the default picks through reset; the right one saves and posts
        // through confirm.
        buttons.addView(button("重置", Color.parseColor("#272E3E"), Color.parseColor("#F5F6F9"), v -> reset()),
                new LinearLayout.LayoutParams(0, dp(44), 1));
        buttons.addView(button("确定", Color.WHITE, SELECTED_COLOR, v -> confirm()),
                new LinearLayout.LayoutParams(0, dp(44), 1));
        root.addView(buttons);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside-touchable together with focusable lets a tap outside the popup, or the back key,
        // dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * The view the filter drops under.
     */
    public void initPop(View anchor) {
        // Must be called before setData: without an anchor, setData builds the groups but shows
        // nothing.
        mAnchor = anchor;
    }

    /**
     * The page type and its filter groups, with their current picks; shows the filter.
     */
    public void setData(String type, List<NewDictionaryBean> data) {
        mType = type;
        mData = data;
        buildGroups();
        if (mAnchor != null) {
            showAsDropDown(mAnchor);
        }
    }

    private void buildGroups() {
        // Clears and rebuilds all groups from the data on every call, so the views always match
        // the current selected flags.
        mGroupsLayout.removeAllViews();
        if (mData == null) {
            return;
        }
        for (NewDictionaryBean group : mData) {
            TextView title = new TextView(mContext);
            title.setText(group.getName());
            title.setTextColor(Color.parseColor("#272E3E"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setPadding(0, dp(10), 0, dp(6));
            mGroupsLayout.addView(title);
            FlowLayout options = new FlowLayout(mContext);
            List<DictionaryBean> choices = group.getRelationDictList();
            if (choices != null) {
                for (DictionaryBean choice : choices) {
                    // Each option receives its own group's list, so a tap affects that group
                    // alone.
                    options.addView(option(choices, choice));
                }
            }
            mGroupsLayout.addView(options);
        }
    }

    private View option(List<DictionaryBean> choices, DictionaryBean choice) {
        TextView view = new TextView(mContext);
        view.setText(choice.getName());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), dp(5), dp(12), dp(5));
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = dp(8);
        params.bottomMargin = dp(8);
        view.setLayoutParams(params);
        showSelected(view, choice.isSelected());
        view.setOnClickListener(v -> {
            // Keeps one pick per group. Example: choices A, B, C with A picked; tapping C sets A
            // false, B false and C true, then the whole popup is redrawn.
            for (DictionaryBean other : choices) {
                other.setSelected(other == choice);
            }
            buildGroups();
        });
        return view;
    }

    private void showSelected(TextView view, boolean selected) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        background.setStroke(dp(1), selected ? SELECTED_COLOR : NORMAL_COLOR);
        view.setBackground(background);
        view.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
    }

    /**
     * Picks the first choice of each group and clears the rest; groups with a null or empty list
     * are skipped.
     */
    private void reset() {
        if (mData == null) {
            return;
        }
        for (NewDictionaryBean group : mData) {
            List<DictionaryBean> choices = group.getRelationDictList();
            for (int i = 0; choices != null && i < choices.size(); i++) {
                choices.get(i).setSelected(i == 0);
            }
        }
        buildGroups();
    }

    private void confirm() {
        SiftingDataBean bean = new SiftingDataBean(mType, mData);
        // The key is the user id with the type appended, so user "42" and type "news" store under
        // "42news", one entry per user and page type.
        Preference.setAppString(JssUserManager.getUserToken().getUserId().concat(mType), new Gson().toJson(bean));
        // Subscribers get the same bean that was saved, carrying the shared list.
        EventBus.getDefault().post(bean);
        dismiss();
    }

    private TextView button(String text, int textColor, int background, View.OnClickListener listener) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(textColor);
        button.setBackgroundColor(background);
        button.setOnClickListener(listener);
        return button;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }
}
