/*
 * Callback contract for remaining-time updates, avatar refreshes and time-out.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view;

public interface PresentCallBack {
    void refreshTime(long time);
    void refreshUserHeadUrl();

    void outTime();
}
