/*
 * Carries no data and marks the end of a list by always reporting Tipo_FIN_DE_LISTA.
 */
package com.ixdetix.listadelacompra.objetos.listaCompra;

import java.io.Serializable;

public class FooterLista extends ObjetoLista implements Serializable {

    @Override
    public int getTipo() {
        return ObjetoLista.Tipo_FIN_DE_LISTA;
    }
}
