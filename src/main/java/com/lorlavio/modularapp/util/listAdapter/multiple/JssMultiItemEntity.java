package com.lorlavio.modularapp.util.listAdapter.multiple;

/**
 * A row of a JssNewMultipleAdapter; its item type picks the provider that binds it.
 */
public interface JssMultiItemEntity {
    int getItemType();
}
