/*
 * Lets the user edit a column introduction and returns it to the previous fragment as a plain
 * string under MY_COLUMN_INTRODUCE_KEY. Nothing is sent to a server here. A TextChangeListener
 * calls isComplete on each edit, which arms the save action only for non-empty text. A tip line
 * shows the remaining update count taken from the stored ColumnBean.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.common;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column.ColumnFragmentStatusInComplete;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listener.TextChangeListener;

public class ColumnIntroduceFragment extends JssBaseFragment implements TextChangeListener.OnCompleteListener {
    private TextChangeListener listener = new TextChangeListener();
    /**
     * Fetched once, when the fragment object is constructed, and used only to build the
     * remaining-count tip.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();
    private CommonToolBar mMToolBar;
    private EditText mAddDigestEtv;
    private TextView mMyColumnIntroduceTipsTv;

    public static JssBaseFragment newInstance() {
        return new ColumnIntroduceFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_column_introduce;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes edit notifications to isComplete; onDestroy clears the link.
        listener.setOnCompleteListener(this);
    }

    @Override
    public void initView(View mRootView, Bundle savedInstanceState) {
        View headerLine = mRootView.findViewById(R.id.header_line);
        headerLine.setVisibility(View.GONE);
        mMToolBar = (CommonToolBar) mRootView.findViewById(R.id.mToolBar);
        // The label starts here, and isComplete controls its colour and click action.
        mMToolBar.setRightTitle("保存");
        mMToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });

        mMyColumnIntroduceTipsTv = (TextView) mRootView.findViewById(R.id.my_column_introduce_tips_tv);
        mAddDigestEtv = (EditText) mRootView.findViewById(R.id.add_digest_etv);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String DescriptionUpdateCount = columnBean.getDescriptionUpdateCount().toString();
        builder.append("申请修改剩余").append(DescriptionUpdateCount).append("次");
        // The fixed prefix before the count is six characters long, so the span 6–7 colours only
        // the character at index 6. With a count of 3, that character is "3".
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_3)), 6, 7,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mMyColumnIntroduceTipsTv.setText(builder);
        mAddDigestEtv.addTextChangedListener(listener);
    }

    @Override
    public void isComplete() {
        // Re-read on every edit. Empty text greys the save action and removes its listener.
        String text = CommonUtil.getText(mAddDigestEtv);
        if (text.length() > 0) {
            mMToolBar.setRightTitleColor(R.color.yellow);
            // The listener captures this call's text. Because every edit installs a new listener,
            // a tap returns the latest content.
            mMToolBar.setRightTitleListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The caller receives the raw string. Any server update is left to whoever
                    // handles the fragment result.
                    bundle.putString(ColumnFragmentStatusInComplete.MY_COLUMN_INTRODUCE_KEY, text);
                    setFragmentResult(RESULT_OK, bundle);
                    pop();
                }
            });
        } else {
            mMToolBar.setRightTitleColor(R.color.gray_4);
            mMToolBar.setRightTitleListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener.setOnCompleteListener(null);
        mAddDigestEtv.removeTextChangedListener(listener);
    }
}
