/*
 * Represents a shopping list as a serializable value object holding an id, name, description,
 * total amount and the list of its Articulo_Lista entries. The no-argument constructor yields a
 * list with id -1, empty strings, amount 0.0 and an empty, modifiable ArrayList. The full
 * constructor keeps the caller's ArrayList reference, so changes made through getListaArticulos or
 * by the caller show in both places.
 */
package com.ixdetix.listadelacompra.objetos;

import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo_Lista;

import java.io.Serializable;
import java.util.ArrayList;

public class ListaCompra implements Serializable {
    private long id;
    private String nombre, descripcion;
    private double importe;
    private ArrayList<Articulo_Lista> listaArticulos;

    //------------------------------------------------------------------------
    //--------------- CONSTRUCTORES-------------------------------------------
    //------------------------------------------------------------------------
    public ListaCompra() {
        this.nombre = "";
        this.descripcion = "";
        // -1 is the id of a list built here, kept until setId assigns a real one.
        this.id = -1;
        this.importe = 0.0;
        this.listaArticulos = new ArrayList<>();
    }

    /**
     * Every field comes from the caller; importe is stored as given and is not worked out from the
     * articles.
     */
    public ListaCompra(long id, String nombre, String descripcion, ArrayList<Articulo_Lista> listaArticulos, double importe) {
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.id = id;
        this.listaArticulos = listaArticulos;
        this.importe = importe;
    }

    //------------------------------------------------------------------------
    //--------------- GETTERS-------------------------------------------------
    //------------------------------------------------------------------------
    public String getDescripcion() {
        return descripcion;
    }
    public long getId() {
        return id;
    }

    public double getImporte() {
        return importe;
    }

    public ArrayList<Articulo_Lista> getListaArticulos() {
        // Returns the live list, not a copy, so adding or removing items changes this object.
        return listaArticulos;
    }

    public String getNombre() {
        return nombre;
    }
    //------------------------------------------------------------------------
    //--------------- SETTERS-------------------------------------------------
    //------------------------------------------------------------------------
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
    public void setId(long id) {
        this.id = id;
    }

    public void setImporte(double importe) {
        this.importe = importe;
    }

    public void setListaArticulos(ArrayList<Articulo_Lista> listaArticulos) {
        this.listaArticulos = listaArticulos;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
