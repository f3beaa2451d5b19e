/*
 * A header row holding a text, empty by default, and a display mode. In normal mode it reports
 * Tipo_cabecera, the same value as the date header Cabecera. It switches to Tipo_cabecera_edicion
 * only when the mode is exactly "EDICION", and a mode that was never set stays null and counts as
 * normal.
 */
package com.ixdetix.listadelacompra.objetos.compraRealizada;

import java.io.Serializable;

public class CabeceraTextos extends ObjetoListaComprado implements Serializable {
    private String texto;
    private String modoVisualizacionLista;
    public CabeceraTextos() {
        this.texto = "";
    }

    @Override
    public int getTipo() {
        if(modoVisualizacionLista!=null && modoVisualizacionLista.equals("EDICION")){
            return Tipo_cabecera_edicion;
        }else{
            return Tipo_cabecera;
        }
    }

    public String getModoVisualizacionLista() {
        return modoVisualizacionLista;
    }

    public String getTexto() {
        return texto;
    }

    public void setModoVisualizacionLista(String modoVisualizacionLista) {
        this.modoVisualizacionLista = modoVisualizacionLista;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }
}
