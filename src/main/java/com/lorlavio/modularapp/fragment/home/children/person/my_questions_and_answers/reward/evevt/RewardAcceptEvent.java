package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.evevt;

/**
 * Posted when an answer is adopted; carries the nick of the adopted answerer.
 */
public class RewardAcceptEvent {

    private final String nick;

    public RewardAcceptEvent(String nick) {
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }
}
