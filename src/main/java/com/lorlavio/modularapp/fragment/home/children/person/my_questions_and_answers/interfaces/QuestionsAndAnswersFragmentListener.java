/*
 * Lets an implementer be asked to show the answers fragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces;

public interface QuestionsAndAnswersFragmentListener {

    void toShowAnswersFragmentInHomeFragment();

}
