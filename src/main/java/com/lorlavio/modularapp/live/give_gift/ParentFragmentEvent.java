/*
 * Callbacks that switch the gift panel between empty and populated states.
 */
package com.lorlavio.modularapp.live.give_gift;

public interface ParentFragmentEvent {
    void emptyGift();

    void haveSomeGifts();
}
