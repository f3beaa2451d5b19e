/*
 * Common base for each kind of row in the completed-purchases list. getTipo answers with one of
 * the nine distinct int constants 0 to 8 declared here, so a row's kind and its edit variant can
 * be told from a single number.
 */
package com.ixdetix.listadelacompra.objetos.compraRealizada;

import java.io.Serializable;

public abstract class ObjetoListaComprado implements Serializable {
    // tipos de vista de los elementos de la lista de compras realizadas
    public static final int Tipo_cabecera = 0;
    public static final int Tipo_compra = 1;
    public static final int Tipo_articulocompra = 2;
    public static final int Tipo_compra_edicion = 3;
    public static final int Tipo_articulocompra_edicion = 4;
    public static final int Tipo_grafica = 5;
    public static final int Tipo_articulocompra_FinLista = 6;
    public static final int Tipo_cabecera_edicion = 7;
    public static final int Tipo_articulocompra_FinLista_edicion = 8;

    public abstract int getTipo();
}
