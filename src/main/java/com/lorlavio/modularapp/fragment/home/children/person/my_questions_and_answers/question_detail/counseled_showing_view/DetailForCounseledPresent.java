/*
 * Contract for a swappable answer view: loadView inflates into a container, bindData fills it,
 * onClickEvent wires taps, and onDestroy releases views. The implementations here need loadView to
 * run first.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;

public interface DetailForCounseledPresent {
    void loadView(Context context, ViewGroup root);

    void bindData(Context context, CounselDetailBean counselDetailBean);


    void onDestroy();

    void onClickEvent(View.OnClickListener onClickListener);

    void setPresentCallBack(PresentCallBack presentCallBack);
}
