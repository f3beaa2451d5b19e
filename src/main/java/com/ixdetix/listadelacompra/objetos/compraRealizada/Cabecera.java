/*
 * A header row holding a date, which defaults to the moment of construction; it always reports
 * Tipo_cabecera and has no edit variant.
 */
package com.ixdetix.listadelacompra.objetos.compraRealizada;

import java.io.Serializable;
import java.util.Date;

public class Cabecera extends ObjetoListaComprado implements Serializable {
    private Date fecha;
    public Cabecera(){
        this.fecha = new Date();
    }

    @Override
    public int getTipo() {
        return Tipo_cabecera;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
}
