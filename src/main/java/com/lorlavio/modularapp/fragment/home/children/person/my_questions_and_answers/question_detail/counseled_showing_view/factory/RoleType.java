/*
 * Three roles a user can hold toward a question: asker, answerer, or onlooker.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.factory;

/**
 * 我的职业
 */
public enum RoleType {
    SENDER, //提问者
    REPLAY,//回答者
    WATCHER//观察者（看客）
}
