package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.evevt;

/**
 * Posted with the number of answers loaded for a reward question.
 */
public class RewardNumberEvevt {

    private final int number;

    public RewardNumberEvevt(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
