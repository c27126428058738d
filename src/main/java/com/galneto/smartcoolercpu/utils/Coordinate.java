package com.galneto.smartcoolercpu.utils;

import android.util.Log;

/**
 * A point of CleanActivity's spiral animation: position in px, radius (distance), rotation in
 * degrees and scale.
 */
public class Coordinate {
    public double x;
    public double y;
    public double distance;
    public double degree;
    /** 1 unless set; CleanActivity starts the spiral at this plus 0.3. */
    public float scale = 1f;

    /**
     * Logs the fields at debug level.
     */
    public void info() {
        Log.d("Coordinate", "x=" + x + " y=" + y + " distance=" + distance + " degree=" + degree + " scale=" + scale);
    }

    /**
     * Straight-line distance between the positions of a and b.
     */
    public static double distanceXY(Coordinate a, Coordinate b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
