/*
 * Holds the app's custom permission names as string constants in a nested permission class, so
 * code can refer to them as Manifest.permission fields instead of repeating the literals.
 */
package com.lorlavio.modularapp;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.lorlavio.modularapp.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.lorlavio.modularapp.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "com.lorlavio.modularapp.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.lorlavio.modularapp.permission.MIPUSH_RECEIVE";
        public static final String RECEIVE_MSG = "com.lorlavio.modularapp.permission.RECEIVE_MSG";
    }
}
