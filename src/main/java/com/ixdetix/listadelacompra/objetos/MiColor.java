/*
 * Keeps a colour in two forms: four two-character hexadecimal components, and the combined string
 * "#"+a+r+g+b with alpha first. Each single-component setter rebuilds the combined string, and
 * setRgba splits a combined string back into components, so the two forms stay in step.
 */
package com.ixdetix.listadelacompra.objetos;

import java.io.Serializable;

public class MiColor implements Serializable {
    private String a, r, g, b, rgba;

    public MiColor() {
        this.a = "ff";
        this.r = "00";
        this.g = "00";
        this.b = "00";
        // The default is opaque black, "#ff000000".
        this.rgba = "#" + a + r + g + b;
    }

    public void setR(String r) {
        this.r = r;
        this.rgba = "#" + a + this.r + g + b;
    }

    public void setG(String g) {
        this.g = g;
        this.rgba = "#" + a + r + this.g + b;
    }

    public void setB(String b) {
        this.b = b;
        this.rgba = "#" + a + r + g + this.b;
    }

    public void setA(String a) {
        this.a = a;
        this.rgba = "#" + this.a + r + g + b;
    }

    public void setRgba(String rgba) {
        //si no hay color seleccionado se coloca el color negro
        if(rgba!=null && !rgba.isEmpty()){
            this.rgba = rgba;
            a = rgba.substring(1,3);
            r = rgba.substring(3,5);
            g = rgba.substring(5,7);
            b = rgba.substring(7,9);
        }else {
            this.a = "ff";
            this.r = "00";
            this.g = "00";
            this.b = "00";
            this.rgba = "#" + a + r + g + b;
        }
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getG() {
        return g;
    }

    public String getR() {
        return r;
    }

    public String getRgba() {
        return rgba;
    }
}
