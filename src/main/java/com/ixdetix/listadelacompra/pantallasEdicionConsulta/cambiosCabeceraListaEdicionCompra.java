package com.ixdetix.listadelacompra.pantallasEdicionConsulta;

import com.ixdetix.listadelacompra.objetos.Supermercado;
import com.ixdetix.listadelacompra.objetos.compraRealizada.Articulo_Comprado;

import java.util.Date;

/**
 * Callbacks for edits to the purchase header: description, amount, date, supermarket, and one
 * article with two prices, quantity and units.
 */
public interface cambiosCabeceraListaEdicionCompra {
    void onDescripcionCambiada (String explicacion);
    void onImporteCambiado (double importe);
    void onFechaCambiada (Date tvfecha);
    void onSupermercadoCambiado (Supermercado supermercadototal);
    void onArticuloCambiado (double precio1, double precio2, int cantidad, String unidades, Articulo_Comprado articuloBD);
    double restablecerPrecio ();
}
