/*
 * Shows a list of several row types, each bound by its own JssMultiItemViewHolder subclass that is
 * made by reflection. getDefItemViewType returns each row's type. onCreateDefViewHolder finds the
 * provider class registered under that type, makes it around the inflated layout, and links it
 * back to this adapter. convert then hands the row to that holder. Child clicks climb from the
 * clicked view to its row holder, which by default passes them on to the listener stored by
 * setOnItemChildClickListener.
 */
package com.lorlavio.modularapp.util.listAdapter.multiple;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * A list of several row types. register(item class, provider class) ties each item type (read from
 * an item of the class) to its bean class and to the JssMultiItemViewHolder that lays out and binds
 * it.
 */
public class JssNewMultipleAdapter<T extends JssMultiItemEntity> extends BaseQuickAdapter<T, JssMultiItemViewHolder> {

    /**
     * mModules and mProviders are written together by register, keyed by item type. Registering
     * the same type twice replaces both entries.
     */
    private final SparseArray<Class<? extends T>> mModules = new SparseArray<>();
    private final SparseArray<Class<? extends JssMultiItemViewHolder>> mProviders = new SparseArray<>();
    /**
     * Layout ids cached per item type, so getItemLayout is read from a throwaway provider only
     * once per type.
     */
    private final SparseArray<Integer> mLayouts = new SparseArray<>();
    private OnItemChildClickListener mExternalItemChildClickListener;

    public JssNewMultipleAdapter(List<T> data) {
        super(data);
        // Set through super because the overridden setter only stores the outer listener; this
        // lambda is the one the base adapter calls for every child click.
        super.setOnItemChildClickListener((adapter, view, position) -> {
            JssMultiItemViewHolder holder = findHolder(view);
            if (holder != null) {
                holder.onItemChildClick(adapter, view, position);
            } else if (mExternalItemChildClickListener != null) {
                mExternalItemChildClickListener.onItemChildClick(adapter, view, position);
            }
        });
    }

    /**
     * Ties the item type of moduleClass (made with its no-argument constructor to read the type) to
     * the bean class and to the provider, which needs a (View) constructor.
     */
    public void register(Class<? extends T> moduleClass, Class<? extends JssMultiItemViewHolder> providerClass) {
        int itemType;
        try {
            Constructor<? extends T> constructor = moduleClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            // The bean is made only to read its type. A class with no no-argument constructor, or
            // one whose constructor throws, ends in IllegalArgumentException.
            itemType = constructor.newInstance().getItemType();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot read the item type of " + moduleClass, e);
        }
        mModules.put(itemType, moduleClass);
        mProviders.put(itemType, providerClass);
    }

    /**
     * The bean class registered for the item type, or null.
     */
    public Class<? extends T> getModuleByViewType(int viewType) {
        return mModules.get(viewType);
    }

    /**
     * Child clicks go to the row's provider, which hands them on to this listener by default.
     */
    @Override
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mExternalItemChildClickListener = listener;
    }

    /**
     * Package-private and read by JssMultiItemViewHolder.onItemChildClick; it stays null until a
     * listener is set.
     */
    OnItemChildClickListener getExternalItemChildClickListener() {
        return mExternalItemChildClickListener;
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getData().get(position);
        // A null row gets type 0, so a provider must be registered under 0, or
        // onCreateDefViewHolder throws for it.
        return item == null ? 0 : item.getItemType();
    }

    @Override
    protected JssMultiItemViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Class<? extends JssMultiItemViewHolder> providerClass = mProviders.get(viewType);
        if (providerClass == null) {
            throw new IllegalStateException("no provider registered for item type " + viewType);
        }
        Integer layout = mLayouts.get(viewType);
        if (layout == null) {
            // getItemLayout is an instance method, so the provider's constructor runs once around
            // a bare View just to answer it.
            layout = newProvider(providerClass, new View(parent.getContext())).getItemLayout();
            mLayouts.put(viewType, layout);
        }
        JssMultiItemViewHolder holder = newProvider(providerClass,
                LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        // Must be set before the holder is used, since the provider's onItemChildClick reads
        // adapter to find the outer listener.
        holder.adapter = this;
        return holder;
    }

    private static JssMultiItemViewHolder newProvider(Class<? extends JssMultiItemViewHolder> providerClass, View view) {
        try {
            Constructor<? extends JssMultiItemViewHolder> constructor = providerClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make the provider " + providerClass, e);
        }
    }

    @Override
    protected void convert(JssMultiItemViewHolder helper, T item) {
        helper.convert(helper.itemView.getContext(), item);
    }

    /**
     * 清空列表
     */
    public void clears() {
        getData().clear();
        notifyDataSetChanged();
    }

    /**
     * The loop stops at the ancestor whose parent is the RecyclerView, which is the row's item
     * view. A view with no RecyclerView above it gives null.
     */
    private static JssMultiItemViewHolder findHolder(View view) {
        View child = view;
        while (child != null && !(child.getParent() instanceof RecyclerView)) {
            child = child.getParent() instanceof View ? (View) child.getParent() : null;
        }
        if (child == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = ((RecyclerView) child.getParent()).getChildViewHolder(child);
        // A holder of any other class also gives null, and the click then goes to the outer
        // listener.
        return holder instanceof JssMultiItemViewHolder ? (JssMultiItemViewHolder) holder : null;
    }
}
