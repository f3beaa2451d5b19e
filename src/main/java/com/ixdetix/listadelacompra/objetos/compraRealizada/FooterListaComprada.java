/*
 * Marks the end of a purchase's article list. It carries only a display mode: getTipo returns
 * Tipo_articulocompra_FinLista_edicion for "EDICION" and Tipo_articulocompra_FinLista otherwise,
 * including when the mode was never set.
 */
package com.ixdetix.listadelacompra.objetos.compraRealizada;

import java.io.Serializable;

public class FooterListaComprada extends ObjetoListaComprado implements Serializable {
    private String modoVisualizacionLista;

    @Override
    public int getTipo() {
        if(modoVisualizacionLista!=null && modoVisualizacionLista.equals("EDICION")){
            return Tipo_articulocompra_FinLista_edicion;
        }else{
            return Tipo_articulocompra_FinLista;
        }
    }

    public String getModoVisualizacionLista() {
        return modoVisualizacionLista;
    }

    public void setModoVisualizacionLista(String modoVisualizacionLista) {
        this.modoVisualizacionLista = modoVisualizacionLista;
    }
}
