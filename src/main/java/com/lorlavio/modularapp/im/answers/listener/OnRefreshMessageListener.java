package com.lorlavio.modularapp.im.answers.listener;

/**
 * Told by the message list pages (by their page code) when all or one of their messages were read.
 */
public interface OnRefreshMessageListener {

    void onRefreshMessage(int type);

    void onReadSingleMessage(int type);
}
