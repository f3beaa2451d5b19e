/*
 * Describes a supermarket by id, name and MiColor. The no-argument constructor gives id -1, an
 * empty name and opaque black, and the full constructor stores the MiColor object it receives.
 */
package com.ixdetix.listadelacompra.objetos;

import java.io.Serializable;

public class Supermercado implements Serializable {
    private String nombre;
    private long id;
    private MiColor color;

    public Supermercado() {
        this.id = -1;
        this.nombre = "";
        this.color = new MiColor();
    }

    public Supermercado(long id, String nombre, MiColor color) {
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
