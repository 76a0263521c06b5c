/*
 * Lets the user choose who sees the column display bar through three radio-style rows: public,
 * hidden and partial. When partial is chosen, a row of three audience chips in partial_layout is
 * shown. initView looks up the views from two id arrays into matching view arrays and registers
 * this fragment as the click listener for all six. onClick then marks only the clicked item as
 * selected within its group. The choice lives only in the views' selected flags, and nothing here
 * stores or sends it.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.privacy;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allen.library.SuperTextView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;

/**
 * 专栏展示条设置
 */
public class ColumnPresentSettingFragment extends JssBaseFragment implements View.OnClickListener {
    /**
     * Order matters here: onClick writes the arrow icon to superTextView[2], so partial_tv must
     * stay the third id.
     */
    private int[] superTextViewViewId = new int[]{R.id.public_tv, R.id.conceal_tv, R.id.partial_tv};
    private SuperTextView[] superTextView = new SuperTextView[superTextViewViewId.length];
    /**
     * These are the audience chips inside partial_layout, kept parallel to textView by index.
     */
    private int[] textViewViewId = new int[]{R.id.vip_client, R.id.give_a_reward, R.id.my_friends};
    private TextView[] textView = new TextView[textViewViewId.length];
    /**
     * This container holds the audience chips; it is shown only while the partial option is chosen
     * and hidden by the other two options.
     */
    private View partial_layout;

    public static ColumnPresentSettingFragment newInstance() {
        Bundle args = new Bundle();
        ColumnPresentSettingFragment fragment = new ColumnPresentSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_column_present_setting;
    }

    @Override
    protected void initView(View view, final Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.jss_common_header_layout).setBackgroundResource(R.color.white);
        CommonToolBar mToolBar = (CommonToolBar) view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("专栏展示条设置");
        mToolBar.setNavigationListener(v -> pop());

        // Each view array slot i is filled from the id at the same index, so both arrays need
        // equal lengths, which the field initialisers give them.
        for (int i = 0; i < superTextViewViewId.length; i++) {
            superTextView[i] = view.findViewById(superTextViewViewId[i]);
            superTextView[i].setOnClickListener(this);
        }

        for (int i = 0; i < textViewViewId.length; i++) {
            textView[i] = view.findViewById(textViewViewId[i]);
            textView[i].setOnClickListener(this);
        }

        partial_layout = view.findViewById(R.id.partial_layout);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All three chip cases run the same loop, so only the chip whose id equals the clicked
            // id ends up selected. For example, tapping give_a_reward leaves index 1 selected and
            // clears 0 and 2.
            case R.id.vip_client:
                for (int i = 0; i < textView.length; i++) {
                    boolean isSelected = v.getId() == textView[i].getId();
                    textView[i].setSelected(isSelected);
                }
                break;
            case R.id.give_a_reward:
                for (int i = 0; i < textView.length; i++) {
                    boolean isSelected = v.getId() == textView[i].getId();
                    textView[i].setSelected(isSelected);
                }
                break;
            case R.id.my_friends:
                for (int i = 0; i < textView.length; i++) {
                    boolean isSelected = v.getId() == textView[i].getId();
                    textView[i].setSelected(isSelected);
                }
                break;
            // Public and hidden both collapse the chip container and select only the clicked row's
            // left icon. They also reset the partial row's right icon to the gray down arrow.
            case R.id.public_tv:
                partial_layout.setVisibility(View.GONE);
                for (int i = 0; i < superTextView.length; i++) {
                    boolean isSelected = v.getId() == superTextView[i].getId();
                    superTextView[i].getLeftIconIV().setSelected(isSelected);
                }
                Drawable drawable = CommonUtil.tintDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.ic_arrow_down_black_24dp), ContextCompat.getColor(_mActivity, R.color.gray_1));
                superTextView[2].setRightIcon(drawable);
                break;
            case R.id.conceal_tv:
                partial_layout.setVisibility(View.GONE);
                for (int i = 0; i < superTextView.length; i++) {
                    boolean isSelected = v.getId() == superTextView[i].getId();
                    superTextView[i].getLeftIconIV().setSelected(isSelected);
                }
                drawable = CommonUtil.tintDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.ic_arrow_down_black_24dp), ContextCompat.getColor(_mActivity, R.color.gray_1));
                superTextView[2].setRightIcon(drawable);
                break;
            // Partial expands the chip container and swaps the arrow on its own row to the up
            // arrow, tinted the same gray, so the icon shows the expanded state.
            case R.id.partial_tv:
                partial_layout.setVisibility(View.VISIBLE);
                for (int i = 0; i < superTextView.length; i++) {
                    boolean isSelected = v.getId() == superTextView[i].getId();
                    superTextView[i].getLeftIconIV().setSelected(isSelected);
                }
                drawable = CommonUtil.tintDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.ic_keyboard_arrow_up_f5a200_24dp), ContextCompat.getColor(_mActivity, R.color.gray_1));
                superTextView[2].setRightIcon(drawable);
                break;
        }
    }
}
