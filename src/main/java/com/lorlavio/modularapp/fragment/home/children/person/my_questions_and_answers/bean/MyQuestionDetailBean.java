package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean;

/**
 * The rating of a question the user asked.
 */
public class MyQuestionDetailBean {

    private int starEva;

    public int getStarEva() {
        return starEva;
    }
}
