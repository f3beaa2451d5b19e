/*
 * Defines one getTipo contract for every list element; each subclass shown returns one of the five
 * constants, 0 to 4, declared here.
 */
package com.ixdetix.listadelacompra.objetos.listaCompra;

import java.io.Serializable;

public abstract class ObjetoLista implements Serializable {
    public static final int Tipo_categoria = 0;
    public static final int Tipo_articulo = 1;
    public static final int Tipo_desactivado = 2;
    public static final int Tipo_articulo_sin_cabecera = 3;
    public static final int Tipo_FIN_DE_LISTA = 4;

    public abstract int getTipo();
}
