package com.lorlavio.modularapp.fragment.home.children.person.guess;

/**
 * A stock guess of the guess square as the "more guesses" list shows it.
 */
public class QuizzesSquareInfo {

    private String id;
    private String stockName;
    private String stockCode;
    private int guessType;
    private String endTime;
    private int price;

    public String getId() {
        return id;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public int getGuessType() {
        return guessType;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getPrice() {
        return price;
    }
}
