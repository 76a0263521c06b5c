/*
 * Single-method contract whose implementations hand back the DetailForCounseledPresent to display;
 * the Javadoc ties that choice to the user's role.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.factory;

import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.DetailForCounseledPresent;

/**
 * 根据身份返回对应展示view
 */
public interface RoleTypeActionHanderDeal {
    DetailForCounseledPresent getShowIngView();
}
