/*
 * Links an Articulo to a ListaCompra with a quantity and an active flag, and can build that link
 * from one database row. cursorAArtList reads the category, article and unit-of-measure columns of
 * the cursor's current row, turns the stored text columns into readable strings through
 * TextoSqlite, and nests the results as Categoria inside Articulo inside Articulo_Lista. getTipo
 * maps the active flag onto the ObjetoLista row types, so setActivo moves an entry between the
 * active and deactivated types.
 */
package com.ixdetix.listadelacompra.objetos.listaCompra;

import android.database.Cursor;

import com.ixdetix.listadelacompra.objetos.ListaCompra;
import com.ixdetix.listadelacompra.objetos.MiColor;
import com.ixdetix.listadelacompra.objetos.UnidadMedida;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

import java.io.Serializable;

public class Articulo_Lista extends ObjetoLista implements Serializable {
    private Articulo articulo;
    private ListaCompra listaCompra;
    private double unidades;
    private boolean activo;//Controla si se ponen en comprados o en por comprar


    /**
     * The default entry holds a placeholder Articulo, a new ListaCompra, a quantity of 1 and is
     * active.
     */
    public Articulo_Lista(){
        articulo = new Articulo();
        listaCompra = new ListaCompra();
        unidades = 1;
        activo = true;
    }
    public Articulo_Lista(Articulo articulo, ListaCompra listaCompra, double unidades, boolean activo){
        this.articulo = articulo;
        this.listaCompra = listaCompra;
        this.unidades = unidades;
        this.activo = activo;
    }

    /**
     * Reads only the cursor's current row and never moves the cursor, so the caller must already
     * have positioned it on a row. The method throws if any named column is missing, because
     * getColumnIndexOrThrow is used for every column.
     */
    public static Articulo_Lista cursorAArtList (Cursor cursor, ListaCompra listaCompra){
        Articulo_Lista articuloLista;

        // getColumnCount counts columns, not rows, so the fallback to an empty Articulo_Lista
        // depends only on the query's column list.
        if (cursor.getColumnCount() > 0){
            // The category colour arrives as a string and is handed to MiColor.setRgba.
            String str = cursor.getString(cursor.getColumnIndexOrThrow("color"));
            MiColor color = new MiColor();
            color.setRgba(str);

            long idCategoria = cursor.getLong(cursor.getColumnIndexOrThrow("categoria"));
            str = cursor.getString(cursor.getColumnIndexOrThrow("NomCategoria"));
            // Each free-text column goes through TextoSqlite with "SQL" and devuelveCadLegible
            // before use: the category name, the article name and the description. The simbolo and
            // plural columns are used raw.
            TextoSqlite textoSQL = new TextoSqlite(str,"SQL");
            str = textoSQL.devuelveCadLegible();
            Categoria categoria = new Categoria(idCategoria, str, color);

            // _id becomes the article's own id. The categoria and medida columns give the ids of
            // its category and unit.
            long idArticulo = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            str = cursor.getString(cursor.getColumnIndexOrThrow("nombre"));
            textoSQL = new TextoSqlite(str,"SQL");
            String nombre = textoSQL.devuelveCadLegible();

            double precio = cursor.getDouble(cursor.getColumnIndexOrThrow("precio"));
            str = cursor.getString(cursor.getColumnIndexOrThrow("descripcion"));
            textoSQL = new TextoSqlite(str,"SQL");
            // From here str holds the readable description that is passed to the Articulo
            // constructor.
            str = textoSQL.devuelveCadLegible();
            long idUnidMedida = cursor.getLong(cursor.getColumnIndexOrThrow("medida"));
            String strSimbolo = cursor.getString(cursor.getColumnIndexOrThrow("simbolo"));
            String strPlural = cursor.getString(cursor.getColumnIndexOrThrow("plural"));
            UnidadMedida unidadMedida = new UnidadMedida(idUnidMedida, strSimbolo, strPlural);
            Articulo articulo = new Articulo(idArticulo, nombre, precio, categoria, str, unidadMedida);
            double unidades = cursor.getDouble(cursor.getColumnIndexOrThrow("unidades"));
            // activo is stored as an integer. Any non-zero value, for example 1 or 5, counts as
            // active, and 0 counts as inactive.
            boolean activo = cursor.getInt(cursor.getColumnIndexOrThrow("activo")) != 0;

            // listaCompra comes from the caller, not from the row, so every entry built for one
            // list refers to the same object.
            articuloLista = new Articulo_Lista(articulo,listaCompra,unidades,activo);
        }else
            articuloLista = new Articulo_Lista();
        return articuloLista;
    }

    @Override
    public int getTipo() {
        // An active entry gives Tipo_articulo (1) and an inactive one gives Tipo_desactivado (2).
        // The display mode of the nested Articulo plays no part here.
        if (isActivo())
            return Tipo_articulo;
        else
            return Tipo_desactivado;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public ListaCompra getListaCompra() {
        return listaCompra;
    }

    public double getUnidades() {
        return unidades;
    }

    public boolean isActivo() {
        return activo;
    }

    /**
     * Flipping this changes getTipo's result immediately; the database is not touched.
     */
    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public void setListaCompra(ListaCompra listaCompra) {
        this.listaCompra = listaCompra;
    }

    public void setUnidades(double unidades) {
        this.unidades = unidades;
    }
}
