package com.lorlavio.lib_common.cache;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cached value, stored by key in the cache table.
 */
@Entity(tableName = "cache")
public class JssDataCache {
    @PrimaryKey
    @NonNull
    public String key = "";

    @ColumnInfo(name = "_data", typeAffinity = ColumnInfo.BLOB)
    public byte[] data;
}
