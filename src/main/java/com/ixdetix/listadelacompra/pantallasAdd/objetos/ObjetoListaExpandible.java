package com.ixdetix.listadelacompra.pantallasAdd.objetos;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the add-by-category tree: a Categoria group ("Categoria") whose children are its
 * articles ("Articulo").
 */
public class ObjetoListaExpandible {
    public Object objeto;
    public List<ObjetoListaExpandible> children = new ArrayList<>();
    private final String tipoObjeto;

    public ObjetoListaExpandible(Object objeto, String tipoObjeto) {
        this.objeto = objeto;
        this.tipoObjeto = tipoObjeto;
    }

    public String getTipoObjeto() {
        return tipoObjeto;
    }
}
