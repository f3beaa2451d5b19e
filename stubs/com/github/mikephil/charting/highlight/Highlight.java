// Stand-in for MPAndroidChart 3.0.x (not the library): Highlight, written for this app. The stack index is -1 (no stacked bar).
package com.github.mikephil.charting.highlight;

public class Highlight {

    private int stackIndex = -1;

    public int getStackIndex() {
        return stackIndex;
    }
}
