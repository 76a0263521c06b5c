/*
 * Inflates the fragment's layout once through DataBinding, keeping the binding in bindingView and
 * its root in rootView. Later onCreateView calls detach the cached root from its old parent and
 * return it again. isViewInitiated is not reset here, so initView in onViewCreated runs only for
 * the first view.
 */
package com.lorlavio.lib_common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * 使用 DataBinding 的Fragment
 *
 */
public abstract class JssBaseDataBindingFragment<V extends ViewDataBinding> extends JssBaseFragment {

    protected V bindingView;

    // 加载视图
    @NonNull
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            Object layoutObj = setLayout();
            if (layoutObj instanceof Integer) {
                bindingView = DataBindingUtil.inflate(_mActivity.getLayoutInflater(), (Integer) layoutObj, container, false);
                rootView = bindingView.getRoot();
            } else {
                // Unlike the parent class, a View returned from setLayout is rejected here; only a
                // layout id works.
                throw new ClassCastException("type of setLayout() must be int !");
            }
        }
        return rootView;
    }
}
