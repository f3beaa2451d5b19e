// Stand-in for MPAndroidChart 3.0.x (not the library): MPPointF, written for this app.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
