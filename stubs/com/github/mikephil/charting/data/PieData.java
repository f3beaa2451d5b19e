// Stand-in for MPAndroidChart 3.0.x (not the library): PieData, written for this app.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieData extends ChartData<PieDataSet> {

    public PieData() {
        super(new ArrayList<PieDataSet>());
    }

    public PieData(PieDataSet dataSet) {
        this();
        dataSets.add(dataSet);
    }
}
