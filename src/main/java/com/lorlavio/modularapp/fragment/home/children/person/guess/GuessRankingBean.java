package com.lorlavio.modularapp.fragment.home.children.person.guess;

/**
 * A player of the guess ranking: profit and win ratio (percent).
 */
public class GuessRankingBean {

    private String nick;
    private String headUrl;
    private Double profit;
    private double ratio;

    public String getNick() {
        return nick;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public Double getProfit() {
        return profit;
    }

    public double getRatio() {
        return ratio;
    }
}
