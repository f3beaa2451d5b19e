/*
 * Represents one purchased article inside a completed purchase: the Articulo itself, the
 * CompraRealizada it belongs to, the price paid, the units bought and the purchase date.
 * cursorAArtList builds one from the current row of a query cursor, assembling the category, the
 * unit of measure and the article along the way. As an ObjetoListaComprado it reports a view type
 * through getTipo, which switches to the edit variant when modoVisualizacionLista is "EDICION".
 */
package com.ixdetix.listadelacompra.objetos.compraRealizada;

import android.database.Cursor;

import com.ixdetix.listadelacompra.objetos.MiColor;
import com.ixdetix.listadelacompra.objetos.UnidadMedida;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

import java.io.Serializable;
import java.util.Date;

public class Articulo_Comprado extends ObjetoListaComprado implements Serializable {
    private Articulo articulo;
    private Date fecha;
    private CompraRealizada compraRealizada;
    private double precio, unidades;
    /**
     * Display mode; only the exact value "EDICION" changes the view type, and null counts as the
     * normal mode.
     */
    private String modoVisualizacionLista;

    //------------------------------------------------------------------------
    //--------------- CONSTRUCTORES-------------------------------------------
    //------------------------------------------------------------------------
    public Articulo_Comprado() {
        // Defaults are one unit, price 0.0, the current time as date and an empty display mode.
        this.articulo = new Articulo();
        this.compraRealizada = new CompraRealizada();
        this.precio = 0.0;
        this.unidades = 1;
        this.fecha = new Date();
        this.modoVisualizacionLista = "";
    }

    /**
     * Leaves modoVisualizacionLista null, which getTipo reads as the normal, non-edit mode.
     */
    public Articulo_Comprado(Articulo articulo, CompraRealizada compraRealizada, double unidades, double precio, Date fecha){
        this.articulo = articulo;
        this.compraRealizada = compraRealizada;
        this.precio = precio;
        this.unidades = unidades;
        this.fecha = fecha;
    }
    //------------------------------------------------------------------------
    //--------------- FROM CURSOR TO OBJECT-----------------------------------
    //------------------------------------------------------------------------
    /** convierte un cursor de articulos comprados en un objeto Articulo_Comprado
     * @param cursorArtLista articulos comprados
     * @param compra compra a la que pertenece el articulo
     * @return Articulo_Comprado
     */
    public static Articulo_Comprado cursorAArtList(Cursor cursorArtLista, CompraRealizada compra){
        Articulo_Comprado artIttem;
        // Only the row the cursor is on is read, so the caller must position it first. A cursor
        // with no columns yields a default Articulo_Comprado, while a cursor missing any named
        // column makes getColumnIndexOrThrow throw IllegalArgumentException.
        if (cursorArtLista.getColumnCount() > 0) {
            //almacenar atributos categoria
            String rgba = cursorArtLista.getString(cursorArtLista.getColumnIndexOrThrow("color"));
            MiColor colorCategoria = new MiColor();
            // setRgba falls back to opaque black when the color column is null or empty.
            colorCategoria.setRgba(rgba);
            long id = cursorArtLista.getLong(cursorArtLista.getColumnIndexOrThrow("categoria"));
            String nombre = cursorArtLista.getString(cursorArtLista.getColumnIndexOrThrow("NomCategoria"));

            //construir objeto categoria
            TextoSqlite textoSqliteCategoria = new TextoSqlite(nombre, "SQL");
            // Names and descriptions go through TextoSqlite with "SQL" and are stored as returned
            // by devuelveCadLegible.
            Categoria categoria = new Categoria(id, textoSqliteCategoria.devuelveCadLegible(), colorCategoria);

            //almacenar atributos articulo
            id = cursorArtLista.getLong(cursorArtLista.getColumnIndexOrThrow("_id"));
            nombre = cursorArtLista.getString(cursorArtLista.getColumnIndexOrThrow("nombre"));
            TextoSqlite textoSqlite = new TextoSqlite(nombre, "SQL");
            // two columns are named precio (see listado_articulos_de_una_compra): the article's is at
            // index 2 and the bought price is the last column
            double precio = cursorArtLista.getDouble(2);
            String descripcion = cursorArtLista.getString(cursorArtLista.getColumnIndexOrThrow("descripcion"));
            TextoSqlite textoSqliteDescripcion = new TextoSqlite(descripcion, "SQL");
            //almacenar atributos unidadMedida
            long idUnidadMedida = cursorArtLista.getLong(cursorArtLista.getColumnIndexOrThrow("medida"));
            String simbolo = cursorArtLista.getString(cursorArtLista.getColumnIndexOrThrow("simbolo"));
            // The unit's name is taken from the plural column.
            String nombreUM = cursorArtLista.getString(cursorArtLista.getColumnIndexOrThrow("plural"));
            //construir objeto unidadMedida
            UnidadMedida unidadMedida = new UnidadMedida(idUnidadMedida, simbolo, nombreUM);

            //construir objeto articulo
            Articulo articulo = new Articulo(id, textoSqlite.devuelveCadLegible(), precio, categoria, textoSqliteDescripcion.devuelveCadLegible(), unidadMedida);

            //almacenar propios del articulo comprado
            double unidad = cursorArtLista.getDouble(cursorArtLista.getColumnIndexOrThrow("unidades"));
            // This paid price becomes the Articulo_Comprado precio, while the Articulo keeps the
            // price read from index 2.
            double precioReal = cursorArtLista.getDouble(cursorArtLista.getColumnCount() - 1);
            //almacenar fecha
            long txFecha = cursorArtLista.getLong(cursorArtLista.getColumnIndexOrThrow("fecha"));
            Date fecha = new Date();
            fecha.setTime(txFecha);

            //construir objeto articulo_comprado
            artIttem = new Articulo_Comprado(articulo, compra, unidad, precioReal, fecha);

        }else{
            artIttem = new Articulo_Comprado();
        }
        return artIttem;
    }

    //------------------------------------------------------------------------
    //--------------- GETTERS-------------------------------------------------
    //------------------------------------------------------------------------
    @Override
    public int getTipo() {
        // In edit mode this returns 4, Tipo_articulocompra_edicion; otherwise it returns 2,
        // Tipo_articulocompra.
        if(modoVisualizacionLista!=null && modoVisualizacionLista.equals("EDICION")){
            return Tipo_articulocompra_edicion;
        }else{
            return Tipo_articulocompra;
        }
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public CompraRealizada getCompraRealizada() {
        return compraRealizada;
    }

    public Date getFecha() {
        return fecha;
    }

    public String getModoVisualizacionLista() {
        return modoVisualizacionLista;
    }

    public double getPrecio() {
        return precio;
    }

    public double getUnidades() {
        return unidades;
    }

    //------------------------------------------------------------------------
    //--------------- SETTERS-------------------------------------------------
    //------------------------------------------------------------------------
    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public void setCompraRealizada(CompraRealizada compraRealizada) {
        this.compraRealizada = compraRealizada;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public void setModoVisualizacionLista(String modoVisualizacionLista) {
        this.modoVisualizacionLista = modoVisualizacionLista;
    }


    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public void setUnidades(double unidades) {
        this.unidades = unidades;
    }

}
