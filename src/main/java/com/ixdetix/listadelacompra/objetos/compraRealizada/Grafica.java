/*
 * Wraps MPAndroidChart PieData with a title and a centre text so a pie chart can sit as a row
 * among the purchase list items. getTipo always returns Tipo_grafica, with no edit variant. The
 * no-argument constructor starts with an empty PieData and empty strings, while the full
 * constructor stores the PieData object it is given.
 */
package com.ixdetix.listadelacompra.objetos.compraRealizada;

import com.github.mikephil.charting.data.PieData;

import java.io.Serializable;

public class Grafica extends ObjetoListaComprado implements Serializable {
    private PieData pieData;
    private String titulo;
    private String textoCentral;
    public Grafica() {
        this.titulo = "";
        this.pieData = new PieData();
        this.textoCentral = "";
    }

    public Grafica(PieData pieData, String titulo, String textoCentral) {
        this.titulo = titulo;
        this.pieData = pieData;
        this.textoCentral = textoCentral;
    }

    public PieData getPieData() {
        return pieData;
    }

    public String getTextoCentral() {
        return textoCentral;
    }

    @Override
    public int getTipo() {
        return Tipo_grafica;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setPieData(PieData pieData) {
        this.pieData = pieData;
    }


    public void setTextoCentral(String textoCentral) {
        this.textoCentral = textoCentral;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
