/*
 * Defers fetchData until the fragment's lazy-init callback. onLazyInitView marks the view
 * initiated and visible, then makes one attempt through prepareFetchData unless an earlier attempt
 * already fetched. A fetch needs visibility, an initiated view and no earlier load, unless
 * forceUpdate is true; isDataInitiated then blocks repeat loads.
 */
package com.lorlavio.lib_common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * 延迟加载  数据
 */
public abstract class JssBaseDataBindingLazyLoadingFragment<V extends ViewDataBinding> extends JssBaseDataBindingFragment<V> {


    // fragment 是否可见
    protected boolean isVisibleToUser;
    // 是否已经初始化完成后执行该方法
    public boolean isPreparedFetchData;
    // fragment 数据是否加载过
    public boolean isDataInitiated;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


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

    public boolean prepareFetchData(boolean forceUpdate) {
        // Example: after the first load, prepareFetchData() returns false without fetching, while
        // prepareFetchData(true) fetches again and returns true.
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
