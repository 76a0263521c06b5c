/*
 * Edits the article digest. The text box is capped at max_input characters and prefilled from the
 * node's digest, and a counter and the confirm button's color follow text changes. Confirming
 * hands the text back as the fragment result and pops the page.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.base.BasePublishAnArticle;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listener.TextChangeListener;

import java.util.Locale;

/**
 * 添加摘要
 */
public class AddDigestFragment extends BasePublishAnArticle implements TextChangeListener.OnCompleteListener {
    private CommonToolBar mMToolBar;
    private EditText mAddDigestEtv;
    private TextView mLengthTv;

    /**
     * Upper bound on digest length, used both by the LengthFilter and as the counter's
     * denominator.
     */
    private int max_input = 120;
    private TextChangeListener listener = new TextChangeListener();

    public static AddDigestFragment newInstance() {
        return new AddDigestFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_add_digest;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes isComplete the callback of the text-change listener that initView attaches to the
        // edit box.
        listener.setOnCompleteListener(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mMToolBar = (CommonToolBar) view.findViewById(R.id.mToolBar);
        mMToolBar.setCenterTitle("添加摘要");
        mMToolBar.setRightTitle("确定");
        mAddDigestEtv = (EditText) view.findViewById(R.id.add_digest_etv);
        mLengthTv = (TextView) view.findViewById(R.id.length_tv);
        mAddDigestEtv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_input) {
        }});
        mAddDigestEtv.addTextChangedListener(listener);
        // Prefills only a non-empty saved digest; since the watcher is already attached, this
        // setText also passes through it.
        if (node != null && node.getDigest() != null && node.getDigest().length() > 0) {
            mAddDigestEtv.setText(node.getDigest());
            mAddDigestEtv.setVisibility(View.VISIBLE);
        }
        mMToolBar.setNavigationListener(v -> onBackPressedSupport());
        // Confirm returns whatever is in the box under ADD_DIGEST_REQUEST_KEY, empty included; the
        // button color set in isComplete does not block it.
        mMToolBar.setRightTitleListener(rightView -> {
            Bundle args = new Bundle();
            String digest = CommonUtil.getText(mAddDigestEtv);
            args.putString(PublishAnArticleSettingFragment.ADD_DIGEST_REQUEST_KEY, digest);
            setFragmentResult(RESULT_OK, args);
            pop();
        });
    }

    private boolean checkInfo() {
        String db = CommonUtil.getText(mAddDigestEtv);
        return !TextUtils.isEmpty(db);
    }

    @Override
    public void isComplete() {
        String etd = CommonUtil.getText(mAddDigestEtv);
        // Shows used/max: with 37 typed characters it reads "37/120", and the LengthFilter keeps
        // the first number at or below 120.
        mLengthTv.setText(String.format(Locale.CANADA, "%d/%d", etd.length(), max_input));
        if (checkInfo()) {
            mMToolBar.setRightTitleColor(R.color.yellow_3);
        } else {
            mMToolBar.setRightTitleColor(R.color.gray_0);
        }
    }
}
