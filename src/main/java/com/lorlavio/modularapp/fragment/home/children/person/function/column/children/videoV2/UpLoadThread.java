/*
 * A Runnable whose run method does nothing when executed.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.videoV2;

public class UpLoadThread implements Runnable {

    @Override
    public void run() {

    }
}
