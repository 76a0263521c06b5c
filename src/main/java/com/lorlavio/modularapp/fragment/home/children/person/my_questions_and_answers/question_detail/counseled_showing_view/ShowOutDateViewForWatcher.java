/*
 * Inflates the show_out_date_view_for_watcher layout into a host container and routes clicks on
 * its mCounselAgain button to the listener given through onClickEvent; bindData and
 * setPresentCallBack do nothing. loadView has to come first, since it sets the button field.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;

public class ShowOutDateViewForWatcher implements DetailForCounseledPresent{

    private Button mCounselAgain;

    @Override
    public void loadView(Context context, ViewGroup container) {
        // Removing old children means repeated loadView calls leave exactly one copy of this
        // layout.
        if (container.getChildCount() > 0) container.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.show_out_date_view_for_watcher, container, true);
        mCounselAgain = view.findViewById(R.id.mCounselAgain);
    }

    @Override
    public void setPresentCallBack(PresentCallBack presentCallBack) {

    }

    @Override
    public void bindData(Context context, CounselDetailBean detailBean) {

    }

    @Override
    public void onDestroy() {
        mCounselAgain = null;
    }

    @Override
    public void onClickEvent(View.OnClickListener clickListener) {
        mCounselAgain.setOnClickListener(clickListener);
    }
}
