/*
 * Returns the line marker's caption for a point's x position.
 */
package com.ixdetix.listadelacompra.pantallasInformes;

public interface comunicacionLineChartMarker {
        String devuelveLiteralColumnaX(float posicionColumna);
}
