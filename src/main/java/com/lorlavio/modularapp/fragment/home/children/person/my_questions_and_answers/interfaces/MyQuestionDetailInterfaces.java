/*
 * Describes one question-detail record as getters, a few setters and int constants. A page can
 * read and update a question, its answer, its counters and its timing without knowing the concrete
 * class. Because it extends Serializable, an implementation can be stored in a Bundle as a
 * Serializable extra.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces;

import java.io.Serializable;

public interface MyQuestionDetailInterfaces extends Serializable {

    int getTypePage();

    String getSpColumnId();

    String getSpColumnUserId();

    float getStartCount();

    void setStartCount(float startCount);

    int getCollectNumb();

    void setCollectNumb(int collectNumb);

    int getAllGoldenStoneSave();

    int getReadNum();

    String getQuestioner();//提问者

    String getQuestionerType();

    String getQuestionerData();//提问数据信息

    String getQuestionerInMarket();

    String getQuestionId();

    String getQuestionTitle();

    /*0:未回答
     * 1:已回答;
     * 2:回绝回答;
     * 3:超时;
     * 4:自动下架;*/
    void setWhetherAnswer(int whetherAnswer);

    String getAnswerId();

    int getAnswerCount();

    String getAnCreateTime();

    String getAnswerContent();

    void setAnswerContent(String answerContent);

    void setAllowWatch(boolean allowWatch);

    int getShareCount();

    int getOnlooker();

    int getSecond();

    void setSecond(int second);

    boolean isOutDate();

    boolean isRejectAnswer();

    /**
     * getTypePage is meant to return one of these three values: 0, 1 or 2.
     */
    int TYP_PAGE_FOR_MY_QUESTION = 0;

    int TYP_PAGE_FOR_MY_ONLOOKING = 1;

    int TYP_PAGE_FOR_MY_COLLECT_QUESTION = 2;

    /**
     * These are named forms of the codes listed above setWhetherAnswer, from 0 to 4.
     */
    int WHETHER_ANSWER_UNANSWERED = 0;

    int WHETHER_ANSWER_ANSWERED = 1;

    int WHETHER_ANSWER_REJECT = 2;

    int WHETHER_ANSWER_OUT_TIME = 3;

    int WHETHER_ANSWER_OUT_SHELVES = 4;

    int COLLECT_NUMB_NO = 0;

    int COLLECT_NUMB_YES = 1;


}
