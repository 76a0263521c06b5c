/*
 * Serializable pair of a LivePlaybackBean list and one LivePriceBean. The setters keep the
 * caller's references, so later edits to a passed list show through getCsTab, and unset fields
 * read as null.
 */
package com.lorlavio.lib_common.common.live.bean;

import java.io.Serializable;
import java.util.List;

public class LiveLessonBean implements Serializable {
    private List<LivePlaybackBean> csTab ;
    private LivePriceBean live ;

    public List<LivePlaybackBean> getCsTab() {
        return csTab;
    }

    public void setCsTab(List<LivePlaybackBean> csTab) {
        this.csTab = csTab;
    }

    public LivePriceBean getLive() {
        return live;
    }

    public void setLive(LivePriceBean live) {
        this.live = live;
    }
}
