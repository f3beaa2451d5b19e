/*
 * Represents a completed purchase: its id, supermarket, source shopping list, description, date,
 * total price, purchased articles and an article count. It also acts as an ObjetoListaComprado
 * row, reporting Tipo_compra, or Tipo_compra_edicion when modoVisualizacionLista is "EDICION". The
 * no-argument constructor builds nested default objects, so every getter returns a non-null value.
 * The full constructor fills only the fields it receives.
 */
package com.ixdetix.listadelacompra.objetos.compraRealizada;

import com.ixdetix.listadelacompra.objetos.ListaCompra;
import com.ixdetix.listadelacompra.objetos.Supermercado;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CompraRealizada extends ObjetoListaComprado implements Serializable {
    private long id;
    private Supermercado supermercado;
    private ListaCompra listaCompra;
    private String descripcion;
    private Date fecha;
    private double precio;
    private ArrayList<Articulo_Comprado> listaArticulos;
    private String modoVisualizacionLista;
    private int numero_art;

    //------------------------------------------------------------------------
    //--------------- CONSTRUCTORES-------------------------------------------
    //------------------------------------------------------------------------
    public CompraRealizada() {
        this.supermercado = new Supermercado();
        this.descripcion = "";
        this.listaCompra = new ListaCompra();
        this.id = -1;
        this.precio = 0.0;
        // Calendar.getInstance().getTime() gives the current moment, as new Date() would.
        this.fecha = Calendar.getInstance().getTime();
        this.listaArticulos = new ArrayList<>();
        this.modoVisualizacionLista = "";
        // numero_art starts at -1 here and changes only through setNumero_art; nothing in this
        // class derives it from listaArticulos.
        this.numero_art = -1;
    }

    /**
     * modoVisualizacionLista and numero_art are not parameters, so they keep null and 0; getTipo
     * treats the null mode as normal.
     */
    public CompraRealizada(long id, Supermercado supermercado, ListaCompra listaCompra, String descripcion, ArrayList<Articulo_Comprado> listaArticulos, double precio, Date fecha) {
        this.supermercado = supermercado;
        this.listaCompra = listaCompra;
        this.descripcion = descripcion;
        this.id = id;
        // The caller's list is stored by reference, so later changes to it show through
        // getListaArticulos.
        this.listaArticulos = listaArticulos;
        this.precio = precio;
        this.fecha = fecha;
    }
    //------------------------------------------------------------------------
    //--------------- GETTERS-------------------------------------------------
    //------------------------------------------------------------------------
    @Override
    public int getTipo() {
        // Only the exact "EDICION" string selects the edit layout; an empty or null mode gives the
        // normal one.
        if(modoVisualizacionLista!=null && modoVisualizacionLista.equals("EDICION")){
            return Tipo_compra_edicion;
        }else{
            return Tipo_compra;
        }
    }
    public String getDescripcion() {
        return descripcion;
    }

    public Date getFecha() {
        return fecha;
    }

    public long getId() {
        return id;
    }

    public ArrayList<Articulo_Comprado> getListaArticulos() {
        return listaArticulos;
    }

    public ListaCompra getListaCompra() {
        return listaCompra;
    }


    public String getModoVisualizacionLista() {
        return modoVisualizacionLista;
    }

    public int getNumero_art() {
        return numero_art;
    }

    /**
     * precio is stored as set and is not recalculated from the articles' prices.
     */
    public double getPrecio() {
        return precio;
    }

    public Supermercado getSupermercado() {
        return supermercado;
    }

    //------------------------------------------------------------------------
    //--------------- SETTERS-------------------------------------------------
    //------------------------------------------------------------------------
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setListaArticulos(ArrayList<Articulo_Comprado> listaArticulos) {
        this.listaArticulos = listaArticulos;
    }

    public void setListaCompra(ListaCompra listaCompra) {
        this.listaCompra = listaCompra;
    }

    public void setModoVisualizacionLista(String modoVisualizacionLista) {
        this.modoVisualizacionLista = modoVisualizacionLista;
    }

    public void setNumero_art(int numero_art) {
        this.numero_art = numero_art;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public void setSupermercado(Supermercado supermercado) {
        this.supermercado = supermercado;
    }
}
