/*
 * Mutable holder for a shared game's id and guess description. Both are null until their setters
 * are called.
 */
package com.lorlavio.modularapp.im.main.model;

/**
 * 组局分享
 */

public class ShareSpeculateBean
{
    private String gameId;
    private String guessDescription;

    public String getGameId()
    {
        return gameId;
    }

    public void setGameId(String gameId)
    {
        this.gameId = gameId;
    }

    public String getGuessDescription()
    {
        return guessDescription;
    }

    public void setGuessDescription(String guessDescription)
    {
        this.guessDescription = guessDescription;
    }

}
