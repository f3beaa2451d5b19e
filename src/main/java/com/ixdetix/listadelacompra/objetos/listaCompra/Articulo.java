/*
 * Holds one catalogue article as a list element: its id, name, price, category, description, unit
 * of measure and a display-mode string that decides its row type. The no-argument constructor
 * fills every field with a placeholder value. The full constructor sets six fields and leaves the
 * display mode unset. Callers such as Articulo_Lista.cursorAArtList use the full constructor and
 * nest the article inside a list entry.
 */
package com.ixdetix.listadelacompra.objetos.listaCompra;

import com.ixdetix.listadelacompra.objetos.UnidadMedida;

import java.io.Serializable;

public class Articulo extends ObjetoLista implements Serializable {
    private long id;
    private String nombre;
    private double precio;
    private Categoria categoria;
    private String descripcion;
    private String modoVisualizacionLista;//valor ponerlo o por categoria o por lista de articulos por lista de nombre
    private UnidadMedida unidMedida;

    public Articulo(){
        // A placeholder article has id -1, empty strings, price 0 and fresh Categoria and
        // UnidadMedida objects; the default Articulo_Lista starts with one of these.
        id = -1;
        nombre= "";
        precio = 0;
        categoria = new Categoria();
        descripcion="";
        modoVisualizacionLista = "";
        unidMedida = new UnidadMedida();
    }

    /**
     * cursorAArtList builds articles through this constructor, so those articles keep
     * modoVisualizacionLista unset and report Tipo_articulo_sin_cabecera until
     * setModoVisualizacionLista stores "categoria".
     */
    public Articulo(long id, String nombre, double precio, Categoria categoria, String descripcion, UnidadMedida unidMedida) {
        this.id = id;
        this.nombre = nombre;
        this.precio = precio;
        this.categoria = categoria;
        this.descripcion = descripcion;
        this.unidMedida = unidMedida;
    }

    /**
     * Only the exact, case-sensitive string "categoria" gives Tipo_articulo. Any other value,
     * including "" and the null that the full constructor leaves, gives Tipo_articulo_sin_cabecera.
     */
    @Override
    public int getTipo() {
        if ("categoria".equals(modoVisualizacionLista))
            return Tipo_articulo;
        else
            return Tipo_articulo_sin_cabecera;
    }


    public Categoria getCategoria() {
        return categoria;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public long getId() {
        return id;
    }

    public String getModoVisualizacionLista() {
        return modoVisualizacionLista;
    }

    public String getNombre() {
        return nombre;
    }

    public double getPrecio() {
        return precio;
    }

    public UnidadMedida getUnidMedida() {
        return unidMedida;
    }

    public void setCategoria(Categoria categoria) {
        this.categoria = categoria;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The value is stored as given; getTipo compares it again on every call, so a later change
     * takes effect at once.
     */
    public void setModoVisualizacionLista(String modoVisualizacionLista) {
        this.modoVisualizacionLista = modoVisualizacionLista;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * No range check is made; any double, including negative values, is kept.
     */
    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public void setUnidMedida(UnidadMedida unidMedida) {
        this.unidMedida = unidMedida;
    }
}
