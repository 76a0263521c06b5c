package com.lorlavio.modularapp.fragment.home.children.person.membership;

import java.util.List;

/**
 * The user's sign-in record: days in a row, days in all, the last sign-in (ms) and the reward of each day.
 */
public class MemberSignBean {

    private int continueDays;
    private int totalDays;
    private long lastTime;
    private List<DetailsBean> details;

    public int getContinueDays() {
        return continueDays;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public long getLastTime() {
        return lastTime;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    /**
     * One day of the sign-in cycle: its number, its reward and whether the user has signed in on it.
     */
    public static class DetailsBean {

        private int day;
        private int reward;
        private boolean checkIn;

        public int getDay() {
            return day;
        }

        public int getReward() {
            return reward;
        }

        public boolean isCheckIn() {
            return checkIn;
        }
    }
}
