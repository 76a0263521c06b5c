/*
 * Callbacks the answer panel host gives its child fragments: leave, get the question bean, confirm
 * discard, save an answer, reject.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.child.answer_panel;

import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.bean.NotAnswerBean;

public interface AnswerPanelInterfaces {

    void forBack();

    NotAnswerBean getNotAnswerBean();

    void onCancelEditor();

    void saveAnswer(String content);

    void onReject();
}
