package com.lorlavio.lib_common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 延迟加载数据: fetchData runs once, when the fragment is first shown (Fragmentation's lazy
 * init); prepareFetchData(true) loads again.
 */
public abstract class JssLazyLoadingFragment extends JssBaseFragment {

    // fragment 是否可见
    protected boolean isVisibleToUser;
    // 是否已经初始化完成后执行该方法
    public boolean isPreparedFetchData;
    // fragment 数据是否加载过
    public boolean isDataInitiated;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        isViewInitiated = true;
        isVisibleToUser = true;
        if (!isPreparedFetchData) {
            isPreparedFetchData = prepareFetchData();
        }
    }

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    /**
     * forceUpdate loads again even when data was loaded before; the fragment must have been shown.
     */
    public boolean prepareFetchData(boolean forceUpdate) {
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    /**
     * 具体加载数据逻辑
     */
    public abstract void fetchData();
}
