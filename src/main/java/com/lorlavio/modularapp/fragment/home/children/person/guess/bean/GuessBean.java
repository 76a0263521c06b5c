package com.lorlavio.modularapp.fragment.home.children.person.guess.bean;

/**
 * A stock guess of the guess square: the stock, the day and market (guessType 0 opening, 1 closing), the pot, the players and the state.
 */
public class GuessBean {

    private String id;
    private String stockName;
    private String stockCode;
    private long guessDay;
    private int guessType;
    private long endTime;
    private int person;
    private Double price;
    private int status;
    private int joinType;

    public String getId() {
        return id;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public long getGuessDay() {
        return guessDay;
    }

    public int getGuessType() {
        return guessType;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPerson() {
        return person;
    }

    public Double getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public int getJoinType() {
        return joinType;
    }
}
