// Stand-in for MPAndroidChart 3.0.x (not the library): Description, written for this app.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
