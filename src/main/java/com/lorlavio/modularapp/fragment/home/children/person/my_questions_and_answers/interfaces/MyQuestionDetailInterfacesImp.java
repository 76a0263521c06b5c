/*
 * Gives every MyQuestionDetailInterfaces method a fixed default. Numbers are 0, and strings are
 * empty except getSpColumnId, which returns null. Setters do nothing and isRejectAnswer is false.
 * The one derived value is isOutDate, which calls getSecond() and reports true at zero or below.
 * Here getSecond returns 0, so isOutDate is true unless a subclass overrides getSecond. Because
 * the setters store nothing, a getter never returns a value passed to its setter. A subclass can
 * override just the members it has data for and inherit the rest.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces;

public class MyQuestionDetailInterfacesImp implements MyQuestionDetailInterfaces {
    @Override
    public int getTypePage() {
        return 0;
    }
    @Override
    public String getSpColumnId() {
        return null;
    }
    @Override
    public String getSpColumnUserId() {
        return "";
    }

    @Override
    public float getStartCount() {
        return 0;
    }

    @Override
    public void setStartCount(float startCount) {

    }

    @Override
    public int getCollectNumb() {
        return 0;
    }

    @Override
    public void setCollectNumb(int collectNumb) {

    }

    @Override
    public int getAllGoldenStoneSave() {
        return 0;
    }

    @Override
    public int getReadNum() {
        return 0;
    }

    @Override
    public String getQuestioner() {
        return "";
    }

    @Override
    public String getQuestionerType() {
        return "";
    }

    @Override
    public String getQuestionerData() {
        return "";
    }

    @Override
    public String getQuestionerInMarket() {
        return "";
    }

    @Override
    public String getQuestionId() {
        return "";
    }

    @Override
    public String getQuestionTitle() {
        return "";
    }

    @Override
    public void setWhetherAnswer(int whetherAnswer) {

    }

    @Override
    public String getAnswerId() {
        return "";
    }

    @Override
    public int getAnswerCount() {
        return 0;
    }

    @Override
    public String getAnCreateTime() {
        return "";
    }

    @Override
    public String getAnswerContent() {
        return "";
    }

    @Override
    public void setAnswerContent(String answerContent) {

    }

    @Override
    public void setAllowWatch(boolean allowWatch) {

    }

    @Override
    public int getShareCount() {
        return 0;
    }

    @Override
    public int getOnlooker() {
        return 0;
    }

    @Override
    public int getSecond() {
        return 0;
    }

    @Override
    public void setSecond(int second) {

    }

    @Override
    public boolean isOutDate() {
        // It goes through getSecond() rather than a field, so an override of getSecond alone
        // changes the result. For example, 30 gives false and 0 or -5 gives true.
        return getSecond()<=0;
    }

    @Override
    public boolean isRejectAnswer() {
        return false;
    }

    /**
     * The value 2 matches WHETHER_ANSWER_REJECT in the interface.
     */
    public static final int REJECT_ANSWER=0x02;

}
