package com.galneto.smartcoolercpu.utils;

/**
 * Preference keys shared by BatterySaverFinish, which grants extra battery time, and BatteryUse,
 * which adds it to the usage estimate and later withdraws it.
 */
public class Constants {
    /** String key: "chophep" while the extra time is granted, "" otherwise. */
    public static final String CHOPHEPTANGTHOIGIAN = "CHOPHEPTANGTHOIGIAN";
    /** Int key: the extra time, in seconds. */
    public static final String BATTERYDOCTOR_THOIGIANTANGTHEM = "BATTERYDOCTOR_THOIGIANTANGTHEM";
}
