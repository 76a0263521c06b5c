package com.example.jssalbum;

import androidx.annotation.NonNull;

/**
 * Callback of the album: the picked files on a result, a message on a cancel.
 */
public interface Action<T> {

    void onAction(@NonNull T result);
}
