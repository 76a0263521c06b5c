/*
 * Fixed table of the four home tabs. Each tab binds an icon drawable, a title string, a view id
 * and the Fragment class to show, and exposes them through the JssTabInfo getters.
 */
package com.lorlavio.modularapp.fragment.home;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.view.jss_fragment_tabhost.JssTabInfo;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.NewsCustomFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.LiveFragment;
import com.lorlavio.modularapp.fragment.home.children.person.PersonContentFragment;
import com.lorlavio.modularapp.im.main.fragment.FriendFansTabFragment;

public enum HomeTabEnum implements JssTabInfo {
    JSS_NEWS(R.drawable.home_btn_newest_selector,
            R.string.discovercaihu, R.id.ic_new,
            NewsCustomFragment.class),
    LIVE_PAGE(R.drawable.home_btn_live_selector,
              R.string.home_child_title_live_page, R.id.live_page,
              LiveFragment.class),
    JSS_OPTIONAL(R.drawable.home_btn_finance_selector,
            R.string.home_child_title_optional, R.id.optional,
            FriendFansTabFragment.class),
    JSS_MINE(R.drawable.home_btn_me_selector,
            R.string.home_child_title_mine, R.id.person,
            PersonContentFragment.class);


    /**
     * 普通状态icon
     */
    private final int normalIconId;

    /**
     * 标题资源
     */
    private final int title;

    /**
     * id
     */
    private final int indexId;

    /**
     * fragment的类名
     */
    private final Class<? extends Fragment> clazz;

    /**
     * Arguments map by position, and imgSrc becomes the normal icon id. Three of the values are
     * plain int resource ids, so passing them in another order still compiles but mixes up the
     * resources.
     */
    HomeTabEnum(int imgSrc, int title, int indexId,
                Class<? extends Fragment> clazz) {
        this.normalIconId = imgSrc;
        this.title = title;
        this.indexId = indexId;
        this.clazz = clazz;
    }

    @Override
    public int getNormalIconId() {
        return normalIconId;
    }

    @Override
    public int getTitle() {
        return title;
    }

    @Override
    public int getIndexId() {
        return indexId;
    }


    /**
     * Returns the class, not an instance, so creating the fragment is left to the caller.
     */
    @Override
    public Class<? extends Fragment> getClazz() {
        return clazz;
    }


    /**
     * Builds a new array on each call, holding every constant in declaration order. Callers may
     * change it without affecting the enum.
     */
    public static HomeTabEnum[] getValuesWithoutMarket() {
        return new HomeTabEnum[]{
                JSS_NEWS, LIVE_PAGE, JSS_OPTIONAL, JSS_MINE};
    }


}
