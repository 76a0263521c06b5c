package com.lorlavio.modularapp.event;

/**
 * Posted when an answer's content changes, so the list row at position shows it.
 */
public class AnswersEvent {

    private int position;
    private String context;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
