/*
 * Inflates an editable layout into a host container and copies every edit of its text field into
 * the bound CounselDetailBean's content, so the host can read the typed text from the bean when
 * the announce_content view, wired through onClickEvent, is clicked. Calls must run loadView, then
 * bindData before any typing, and onDestroy last.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;

/**
 * 待回答
 */
public class ShowNoAnswerViewForReplay implements DetailForCounseledPresent, TextWatcher {
    private EditText mCounseledContentETv;
    private View announce_content;   // 发布回复
    private CounselDetailBean detailBean;

    @Override
    public void loadView(Context context, ViewGroup container) {
        // Clearing first keeps a repeated loadView from stacking layouts in the same container.
        if (container.getChildCount() > 0) container.removeAllViews();
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the whole container.
        View view = LayoutInflater.from(context).inflate(R.layout.show_no_answer_view_for_replay, container, true);
        mCounseledContentETv = view.findViewById(R.id.mCounseledContentETv);
        announce_content = view.findViewById(R.id.announce_content);
        mCounseledContentETv.addTextChangedListener(this);
    }

    @Override
    public void setPresentCallBack(PresentCallBack presentCallBack) {

    }

    @Override
    public void bindData(Context context, CounselDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    @Override
    public void onDestroy() {
        // Detaching the watcher before the references are cleared stops later edits from reaching
        // a bean that is now null.
        mCounseledContentETv.removeTextChangedListener(this);
        mCounseledContentETv = null;
        announce_content = null;
        detailBean = null;
    }

    @Override
    public void onClickEvent(View.OnClickListener clickListener) {
        announce_content.setOnClickListener(clickListener);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            // This runs after each edit and dereferences detailBean, so bindData must have run
            // before the first change arrives.
            detailBean.setContent(editable.toString());
        }
    }
}
