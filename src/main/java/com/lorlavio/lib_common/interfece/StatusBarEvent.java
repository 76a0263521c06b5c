package com.lorlavio.lib_common.interfece;

/**
 * Marks an activity that hosts the app's full-screen pages and draws its own status bar.
 */
public interface StatusBarEvent {
}
