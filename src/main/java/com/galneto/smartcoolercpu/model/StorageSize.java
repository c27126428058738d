/*
 * Pairs a numeric size with the unit suffix string shown beside it.
 */
package com.galneto.smartcoolercpu.model;

public class StorageSize {
    public float value;
    public String suffix;
}
