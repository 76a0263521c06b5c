/*
 * Renders one pay-to-watch button labelled with the bean's watch price; loadView must run before
 * bindData and onClickEvent, which use that button.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allen.library.SuperButton;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;

import java.text.MessageFormat;

/**
 * 其他人未解锁qid情形
 */
public class ShowAnswerViewForWatcherNotPayed implements DetailForCounseledPresent {
    private SuperButton toPaying;

    @Override
    public void loadView(Context context, ViewGroup root) {
        if (root.getChildCount() > 0) {
            root.removeAllViews();
        }
        // Old children are removed first so a reload replaces the layout; with attachToRoot true,
        // inflate returns root, and the button is found from there.
        toPaying = (SuperButton) LayoutInflater.from(context).inflate(R.layout.show_answer_view_for_watcher_not_payed, root, true).findViewById(R.id.toPaying);
    }

    @Override
    public void bindData(Context context, CounselDetailBean counselDetailBean) {
        // If the price is a number, MessageFormat applies locale grouping; for example, 1200
        // becomes 1,200 in an English locale.
        toPaying.setText(MessageFormat.format("支付{0}金石，围观回答", counselDetailBean.getWatchPrice()));
    }

    @Override
    public void onDestroy() {
        toPaying = null;
    }

    @Override
    public void onClickEvent(View.OnClickListener onClickListener) {
        toPaying.setOnClickListener(onClickListener);
    }

    @Override
    public void setPresentCallBack(PresentCallBack presentCallBack) {

    }

}
