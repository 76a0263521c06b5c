// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), not served on Maven Central: called members only.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
