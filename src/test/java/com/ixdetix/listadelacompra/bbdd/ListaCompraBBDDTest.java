/*
 * Runs against the app context under Robolectric, opening a ListaCompraBBDD before each test and
 * closing it after. One test checks that a new database holds the seed rows from the string-array
 * resources. Another checks that the plain listings leave out row id 1 and that the list summary
 * adds up quantity times price. A third checks that an article read back from a purchase carries
 * both the price paid and the catalog price.
 */
package com.ixdetix.listadelacompra.bbdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.database.Cursor;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.objetos.ListaCompra;
import com.ixdetix.listadelacompra.objetos.MiColor;
import com.ixdetix.listadelacompra.objetos.Supermercado;
import com.ixdetix.listadelacompra.objetos.UnidadMedida;
import com.ixdetix.listadelacompra.objetos.compraRealizada.Articulo_Comprado;
import com.ixdetix.listadelacompra.objetos.compraRealizada.CompraRealizada;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo_Lista;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.objetos.listaCompra.ObjetoLista;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ListaCompraBBDDTest {

    /**
     * Opened in abrir and closed in cerrar around every test. The exact row counts asserted below
     * need each test to start from a database holding only seed data.
     */
    private ListaCompraBBDD bbdd;

    @Before
    public void abrir() {
        bbdd = new ListaCompraBBDD(RuntimeEnvironment.getApplication());
        bbdd.open();
    }

    @After
    public void cerrar() {
        bbdd.close();
    }

    @Test
    public void unaBaseNuevaTraeLosDatosIniciales() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[] categorias = res.getStringArray(R.array.listado_categorias);
        String[] colores = res.getStringArray(R.array.colores);
        // Column 0 is the id, 1 the name and 2 the color. The row count equals the full resource
        // array, and id - 1 is used as the array index. So ids run from 1 in resource order, and
        // row id 1 is included here: id 1 is checked against categorias[0] and colores[0].
        try (Cursor c = bbdd.listado_categorias_con_SinCat()) {
            assertEquals(categorias.length, c.getCount());
            while (c.moveToNext()) {
                int i = c.getInt(0) - 1;
                assertEquals(categorias[i], c.getString(1));
                assertEquals(colores[i], c.getString(2));
            }
        }
        // By the id - 1 mapping above, id 2 is categorias[1]. Its seeded articles must number as
        // many as R.array.bebidas, and each must use the unit whose symbol is Unidad.
        Categoria bebidas = new Categoria(2, categorias[1], null);
        try (Cursor c = bbdd.listado_articulos("alfabeticamente", bebidas)) {
            assertEquals(res.getStringArray(R.array.bebidas).length, c.getCount());
            while (c.moveToNext()) {
                assertEquals("Unidad", c.getString(c.getColumnIndexOrThrow("simbolo")));
            }
        }
        try (Cursor c = bbdd.listado_medidas()) {
            assertEquals(11, c.getCount());
        }
        assertEquals("€", bbdd.query_moneda(1));
        // (char) 164 is U+00A4, the generic currency sign, expected for currency id 5.
        assertEquals(Character.toString((char) 164), bbdd.query_moneda(5));
        // The String overload looks up by symbol and returns a cursor. Exactly one row must match
        // "€".
        try (Cursor c = bbdd.query_moneda("€")) {
            assertEquals(1, c.getCount());
        }
        try (Cursor c = bbdd.listado_supermercados_con_SINTIENDA()) {
            assertEquals(res.getStringArray(R.array.listado_supermercados).length, c.getCount());
        }
    }

    @Test
    public void losListadosDejanFueraLasFilasUnoYSumanElImporte() {
        // Unlike the con_SinCat and con_SINTIENDA variants, these listings must skip the row with
        // id 1.
        try (Cursor c = bbdd.listado_categorias()) {
            while (c.moveToNext()) {
                assertTrue(c.getLong(0) != 1);
            }
        }
        try (Cursor c = bbdd.listado_supermercados()) {
            while (c.moveToNext()) {
                assertTrue(c.getLong(0) != 1);
            }
        }
        // Id -1 is replaced by the row id each insert returns. The link rows inserted below then
        // point at the saved list and articles.
        ListaCompra lista = new ListaCompra(-1, "Semana", "", new ArrayList<>(), 0);
        lista.setId(bbdd.insert_lista(lista));
        // Id 1 is the category row that listado_categorias leaves out.
        Categoria sinCategoria = new Categoria(1, "", null);
        Articulo pan = new Articulo(-1, "Pan", 1.5, sinCategoria, "", new UnidadMedida(1, "Unidad", "Unidades"));
        pan.setId(bbdd.insert_articulo(pan));
        Articulo leche = new Articulo(-1, "Leche", 3, sinCategoria, "", new UnidadMedida(1, "Unidad", "Unidades"));
        leche.setId(bbdd.insert_articulo(leche));
        bbdd.insert_articulo_Lista(new Articulo_Lista(pan, lista, 2, true));
        bbdd.insert_articulo_Lista(new Articulo_Lista(leche, lista, 1, false));
        try (Cursor c = bbdd.listado_listCompra()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The total adds quantity times catalog price over both links: 2 × 1.5 + 1 × 3 = 6.0.
            // One link has a false flag and is counted in ArtDesactivados, yet its amount is still
            // part of the total.
            assertEquals(6.0, c.getDouble(c.getColumnIndexOrThrow("ImpTotalLista")), 0.001);
            assertEquals(2, c.getInt(c.getColumnIndexOrThrow("ArtTotales")));
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("ArtDesactivados")));
        }
    }

    @Test
    public void losArticulosDeUnaCompraTraenElPrecioPagadoYElDelCatalogo() {
        Articulo pan = new Articulo(-1, "Pan", 2, new Categoria(1, "", null), "", new UnidadMedida(1, "Unidad", "Unidades"));
        pan.setId(bbdd.insert_articulo(pan));
        CompraRealizada compra = new CompraRealizada(-1, new Supermercado(1, "", new MiColor()),
                new ListaCompra(), "", new ArrayList<>(), 3, new Date());
        compra.setId(bbdd.insert_compra_realizada(compra));
        // The paid price of 1.5 differs from the catalog price of 2. The two getPrecio checks
        // below can therefore tell the two columns apart.
        bbdd.insert_articulo_comprado(new Articulo_Comprado(pan, compra, 2, 1.5, new Date()));
        try (Cursor c = bbdd.listado_articulos_de_una_compra(compra)) {
            c.moveToFirst();
            // cursorAArtList reads the current row, so the cursor must first be moved onto it with
            // moveToFirst.
            Articulo_Comprado leido = Articulo_Comprado.cursorAArtList(c, compra);
            assertEquals(1.5, leido.getPrecio(), 0.001);
            assertEquals(2.0, leido.getArticulo().getPrecio(), 0.001);
            assertEquals(ObjetoLista.Tipo_articulo_sin_cabecera, leido.getArticulo().getTipo());
        }
    }
}
