/*
 * Lets the user enter a new column name and returns it to the previous fragment as a string under
 * MY_COLUMN_TITLE_KEY. Nothing is sent to a server here. Each edit reaches isComplete through a
 * TextChangeListener, and the save action is armed only while the text is non-empty. The tip
 * line's count is the fixed literal "2", not a value read from user data.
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
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column.ColumnFragmentStatusInComplete;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listener.TextChangeListener;

public class ColumnNameFragment extends JssBaseFragment implements TextChangeListener.OnCompleteListener {
    private TextChangeListener listener = new TextChangeListener();
    private CommonToolBar mMToolBar;
    private EditText mColumnNameEtv;
    private TextView mColumnNameTipsTv;

    public static JssBaseFragment newInstance() {
        return new ColumnNameFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_column_name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects edit notifications to isComplete; onDestroy removes both the callback and the
        // text watcher.
        listener.setOnCompleteListener(this);
    }

    @Override
    public void initView(View mRootView, Bundle savedInstanceState) {
        View headerLine = mRootView.findViewById(R.id.header_line);
        headerLine.setVisibility(View.GONE);
        mMToolBar = (CommonToolBar) mRootView.findViewById(R.id.mToolBar);
        // isComplete later sets this label's colour and click listener.
        mMToolBar.setRightTitle("保存");
        mMToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });

        mColumnNameTipsTv = (TextView) mRootView.findViewById(R.id.column_name_tips_tv);
        mColumnNameEtv = (EditText) mRootView.findViewById(R.id.column_name_etv);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("今年还可以修改").append("2").append("次名称");
        // The prefix is seven characters long, so the span 7–8 highlights exactly the
        // single-character count "2" that follows it.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_3)), 7, 8,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mColumnNameTipsTv.setText(builder);
        mColumnNameEtv.addTextChangedListener(listener);
    }

    @Override
    public void isComplete() {
        // Runs after every edit. Non-empty text arms save, and empty text turns it grey with no
        // listener.
        String text = CommonUtil.getText(mColumnNameEtv);
        if (text.length() > 0) {
            mMToolBar.setRightTitleColor(R.color.yellow);
            // Captures the current text; later edits replace this listener, so a tap always
            // returns what the field last held.
            mMToolBar.setRightTitleListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The name goes back as a plain string. The receiving fragment decides what to
                    // do with it.
                    bundle.putString(ColumnFragmentStatusInComplete.MY_COLUMN_TITLE_KEY, text);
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
        mColumnNameEtv.removeTextChangedListener(listener);
    }
}
