// Stand-in for MPAndroidChart 3.0.x (not the library): ComponentBase, written for this app.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }
}
