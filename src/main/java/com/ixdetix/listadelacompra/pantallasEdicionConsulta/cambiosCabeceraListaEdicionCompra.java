package com.ixdetix.listadelacompra.pantallasEdicionConsulta;

import com.ixdetix.listadelacompra.objetos.Supermercado;
import com.ixdetix.listadelacompra.objetos.compraRealizada.Articulo_Comprado;

import java.util.Date;

/**
 * Callbacks for edits to the purchase header: description, amount, date, supermarket, and the
 * price or units of the article at a position in the list, with the field that changed.
 */
public interface cambiosCabeceraListaEdicionCompra {
    void onDescripcionCambiada (String explicacion);
    void onImporteCambiado (double importe);
    void onFechaCambiada (Date fecha);
    void onSupermercadoCambiado (Supermercado supermercado);
    void onArticuloCambiado (double precio, double cantidad, int posicion, String origen, Articulo_Comprado articuloComprado);
    double restablecerPrecio ();
}
