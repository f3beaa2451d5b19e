// Stand-in for MPAndroidChart 3.0.x (not the library): ViewPortHandler, written for this app (a parameter type only).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
