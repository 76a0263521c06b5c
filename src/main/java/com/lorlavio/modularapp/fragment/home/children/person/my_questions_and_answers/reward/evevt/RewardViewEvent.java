/*
 * Holds a display flag and an integer price for a reward view. The one-argument constructor leaves
 * watchPrice at Java's default of 0, so a reader cannot tell an unset price from a zero price.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.evevt;

public class RewardViewEvent {
    private int watchPrice;
    private boolean isViewDisplay;

    public RewardViewEvent(boolean isViewDisplay ) {
        this.isViewDisplay = isViewDisplay;
    }

    public RewardViewEvent(boolean isViewDisplay,int watchPrice) {
        this.isViewDisplay = isViewDisplay;
        this.watchPrice = watchPrice;
    }

    public int getWatchPrice() {
        return watchPrice;
    }

    public void setWatchPrice(int watchPrice) {
        this.watchPrice = watchPrice;
    }

    public boolean isViewDisplay() {
        return isViewDisplay;
    }

    public void setViewDisplay(boolean viewDisplay) {
        isViewDisplay = viewDisplay;
    }
}
