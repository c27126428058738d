package com.galneto.smartcoolercpu.model;

/**
 * An installed package and the bytes its cache holds, as found by the cache scan.
 */
public class Item {
    private final String packageName;
    private final long cacheSize;

    public Item(String packageName, long cacheSize) {
        this.packageName = packageName;
        this.cacheSize = cacheSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getCacheSize() {
        return cacheSize;
    }
}
