// Stand-in for MPAndroidChart 3.0.x (not the library): PieChart, written for this app.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored in this stub; MPAndroidChart uses these settings when drawing the pie.
     */
    public void setDrawCenterText(boolean enabled) {
    }

    private CharSequence centerText;

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextColor(int color) {
    }

    public void setHoleColor(int color) {
    }

    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    public void setHoleRadius(float percent) {
    }
}
