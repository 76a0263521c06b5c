/*
 * Callback that receives the watch-history record parsed by the history manager.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.history;

import com.lorlavio.modularapp.bean.WatchHistoryInfo;

public interface IWatchHistoryCallback {
    void onWatchHistory(WatchHistoryInfo info);
}
