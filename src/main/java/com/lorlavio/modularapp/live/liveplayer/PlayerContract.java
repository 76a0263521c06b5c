/*
 * Callbacks that LivePlayerController sends to the audience player screen as the MediaPlayer
 * prepares, buffers, seeks, completes or fails.
 */
package com.lorlavio.modularapp.live.liveplayer;

/**
 * The audience player: the screen that LivePlayerController reports to.
 */
public interface PlayerContract {

    interface PlayerUi {
        boolean onCompletion();

        /**
         * Receives either MediaPlayer's what and extra codes or an exception message.
         */
        boolean onError(String errorInfo);

        void onSeekComplete();

        void onBufferingUpdate();

        void setFileName(String name);

        void showLoading(boolean loading);

        void showbg(boolean liveType);

        void showAudioAnimate(boolean liveAnimal);
    }
}
