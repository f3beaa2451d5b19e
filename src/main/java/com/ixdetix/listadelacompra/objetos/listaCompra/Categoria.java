/*
 * Names a category with an id and a MiColor and always reports itself as a category row. The
 * no-argument constructor gives id -1, an empty name and a fresh MiColor.
 * Articulo_Lista.cursorAArtList builds categories through the full constructor from the row's
 * categoria, NomCategoria and color columns.
 */
package com.ixdetix.listadelacompra.objetos.listaCompra;

import com.ixdetix.listadelacompra.objetos.MiColor;

import java.io.Serializable;

public class Categoria extends ObjetoLista implements Serializable {
    private long id;
    private String nombre;
    private MiColor color;//recoge un color int, convertir en hex para guardarlo en la base de datos

    public Categoria(){
        id = -1;
        nombre = "";
        color = new MiColor();
    }
    public Categoria(long id, String nombre, MiColor color) {
        this.id = id;
        this.nombre = nombre;
        this.color = color;
    }

    public MiColor getColor() {
        return color;
    }

    public long getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    @Override
    public int getTipo() {
        // The result is Tipo_categoria (0) whatever the fields hold.
        return ObjetoLista.Tipo_categoria;
    }

    public void setColor(MiColor color) {
        this.color = color;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
