/*
 * Gives the bar marker its two labels for an x position and stack index.
 */
package com.ixdetix.listadelacompra.pantallasInformes;

import java.util.List;

public interface comunicacionBarChartMarker {
    List devuelveLiterales(float posicion, int variosItemsColumna, int tipoDatos);
}
