/*
 * Lets an implementer run a search for the given key.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces;

public interface QuestionsInvoke {

    void doOnSearch(String key);

}
