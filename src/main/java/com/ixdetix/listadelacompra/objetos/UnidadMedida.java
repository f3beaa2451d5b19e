package com.ixdetix.listadelacompra.objetos;

import java.io.Serializable;

/**
 * A unit of the MEDIDA table. Singular holds the column simbolo, plural the column plural.
 * A default instance has id -1 ("no unit yet") and empty texts.
 */
public class UnidadMedida implements Serializable {
    private long id;
    private String singular;
    private String plural;

    public UnidadMedida() {
        this.id = -1;
        this.singular = "";
        this.plural = "";
    }

    public UnidadMedida(long id, String singular, String plural) {
        this.id = id;
        this.singular = singular;
        this.plural = plural;
    }

    public long getId() {
        return id;
    }

    public String getSingular() {
        return singular;
    }

    public String getPlural() {
        return plural;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSingular(String singular) {
        this.singular = singular;
    }

    public void setPlural(String plural) {
        this.plural = plural;
    }
}
