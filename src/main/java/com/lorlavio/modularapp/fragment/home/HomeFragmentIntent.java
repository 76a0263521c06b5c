/*
 * Contract for opening a second-level page from the home screen.
 */
package com.lorlavio.modularapp.fragment.home;

import me.yokeyword.fragmentation.ISupportFragment;

public interface HomeFragmentIntent {
    /**
     * 切换打开二级页面
     */
    void startNewPage(ISupportFragment fragment);
}
