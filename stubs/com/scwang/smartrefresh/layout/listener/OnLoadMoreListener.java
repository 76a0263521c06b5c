// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central at that API: called members only.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
