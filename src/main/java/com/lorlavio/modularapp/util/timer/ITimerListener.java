package com.lorlavio.modularapp.util.timer;

/**
 * Receives each tick of a BaseTimerTask, on the Timer's own thread.
 */
public interface ITimerListener {
    void onTimer();
}
