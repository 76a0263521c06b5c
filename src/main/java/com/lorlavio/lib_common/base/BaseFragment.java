/*
 * Generic fragment base that pairs a view type with a presenter bound to that view type and
 * exposes the presenter field.
 */
package com.lorlavio.lib_common.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment<V extends BaseViewImp, P extends BasePresenter<V>> extends Fragment{

    /**
     * 上下文
     */
    public Context mContext;
    private V view;
    private P p;

    public P getPresenter() {
        return p;
    }
}
