/*
 * Declares what the home screen needs from each child page: a title built from a Context, and a
 * refresh hook.
 */
package com.lorlavio.modularapp.fragment.home.children;

import android.content.Context;

public interface HomePageChildInterfaces {
    CharSequence getPageTitle(Context context);

    void onRefresh();
}
