// Stand-in for MPAndroidChart 3.0.x (not the library): PieDataSet, written for this app.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /**
     * Ignored here; MPAndroidChart stores this for drawing labels.
     */
    public void setXValuePosition(ValuePosition position) {
    }

    public void setYValuePosition(ValuePosition position) {
    }

    public void setValueLinePart1Length(float length) {
    }

    public void setValueLinePart2Length(float length) {
    }

    public void setValueLineColor(int color) {
    }
}
