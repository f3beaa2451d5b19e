/*
 * Holds an article together with a count of how often it occurs; a new instance starts with an
 * empty Articulo and a frequency of 1, and both values can be replaced freely.
 */
package com.ixdetix.listadelacompra.objetos;

import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo;

import java.io.Serializable;

public class Articulo_Frecuente implements Serializable {
    private Articulo articulo;
    private long frecuencia;

    public Articulo_Frecuente() {
        this.articulo = new Articulo();
        this.frecuencia = 1;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public long getFrecuencia() {
        return frecuencia;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public void setFrecuencia(long frecuencia) {
        this.frecuencia = frecuencia;
    }
}
