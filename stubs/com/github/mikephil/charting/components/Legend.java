// Stand-in for MPAndroidChart 3.0.x (not the library): Legend, written for this app.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    /**
     * These enums hold only some of the library's constants; MPAndroidChart's LegendForm also has
     * SQUARE, NONE and others.
     */
    public enum LegendForm { LINE, CIRCLE }

    public enum LegendPosition { ABOVE_CHART_LEFT }

    public enum LegendOrientation { VERTICAL }

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { LEFT }

    public void setForm(LegendForm form) {
    }

    public void setPosition(LegendPosition position) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setDrawInside(boolean inside) {
    }

    public void setFormSize(float size) {
    }

    public void setFormToTextSpace(float space) {
    }

    public void setWordWrapEnabled(boolean enabled) {
    }
}
