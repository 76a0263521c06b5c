// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central at that API: called members only.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}
