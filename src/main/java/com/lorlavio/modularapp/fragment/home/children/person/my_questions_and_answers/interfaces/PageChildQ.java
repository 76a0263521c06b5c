/*
 * Lets an implementer supply title text through getTableTitle.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces;

public interface PageChildQ {

   String getTableTitle();
}
