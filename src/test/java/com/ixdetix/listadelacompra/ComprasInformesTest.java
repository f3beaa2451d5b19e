/*
 * Robolectric tests of the purchase history, the purchase editor and the three chart reports.
 * Purchases are seeded directly through ListaCompraBBDD, and each screen is reached from
 * MainActivity's drawer and built from the Intent it starts. Results are read back as the text of
 * laid-out rows, as the data given to the charts, or as guardado's one-line dump of the stored
 * purchases. The editor's add step runs AgregarACActivity standalone and hands its result back by
 * hand. A test may change the default time zone, and it is put back after every test.
 */
package com.ixdetix.listadelacompra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.material.navigation.NavigationView;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.compraRealizada.Articulo_Comprado;
import com.ixdetix.listadelacompra.objetos.compraRealizada.CompraRealizada;
import com.ixdetix.listadelacompra.pantallaPrincipal.MainActivity;
import com.ixdetix.listadelacompra.pantallasAdd.AgregarACActivity;
import com.ixdetix.listadelacompra.pantallasEdicionConsulta.EditarCompraRealizadaActivity;
import com.ixdetix.listadelacompra.pantallasInformes.PantallaGraficaInformeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.TimeZone;

/** Purchases (list, record, open, edit, delete) and the three reports, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ComprasInformesTest {

    /**
     * Captured once when the class loads, before any test changes it, so the Madrid zone set in
     * informeEvolucionDelPrecioDeUnArticulo does not leak into later tests in the same JVM.
     */
    private static final TimeZone ZONA = TimeZone.getDefault();

    @After
    public void zonaHoraria() {
        TimeZone.setDefault(ZONA);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity seccion(int item) {
        // Each call starts a new MainActivity, so informesSinDatos opens a fresh app for each
        // report.
        MainActivity main = Lanzador.arrancar();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        idle();
        return main;
    }

    private static RecyclerView lista(View raiz) {
        RecyclerView r = raiz.findViewById(R.id.list);
        // findViewHolderForAdapterPosition only finds positions that were laid out, so the tall
        // exact box keeps fila from getting a null holder.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 20000);
        return r;
    }

    /**
     * Positions are adapter positions including non-article rows; in the editor the purchase is at
     * 1 and article lines start at 3.
     */
    private static View fila(RecyclerView r, int i) {
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String texto(View v) {
        // Newlines become '|' so a row compares as one line.
        return Lanzador.textos(v, new StringBuilder()).toString().replace('\n', '|');
    }


    private static void escribir(View fila, int id, String texto) {
        ((EditText) fila.findViewById(id)).setText(texto);
    }

    private static EditarCompraRealizadaActivity abrir(Activity desde) {
        EditarCompraRealizadaActivity ed = Robolectric.buildActivity(EditarCompraRealizadaActivity.class,
                shadowOf(desde).getNextStartedActivity()).setup().get();
        idle();
        return ed;
    }

    /** Opens the first purchase of the list in CONSULTA. */
    private static EditarCompraRealizadaActivity abrirPrimera() {
        MainActivity main = seccion(R.id.nav_comprarealizada);
        // Position 0 of the history list is a day header, so 1 is the newest purchase of the
        // newest day.
        fila(lista(main.findViewById(R.id.contenedor)), 1).performClick();
        return abrir(main);
    }

    private static RecyclerView filas(Activity a) {
        // Searches the whole window for the editor's list.
        return lista(a.getWindow().getDecorView());
    }

    /** fabAdd, then in AgregarACActivity each name is searched and its first row tapped, then accept; the rows are laid out again. */
    private static void elegir(EditarCompraRealizadaActivity ed, String... nombres) {
        ed.findViewById(R.id.fabAdd).performClick();
        // The add screen is started for a result, and the same intent is passed back with the
        // result so it matches the request.
        Intent pedido = shadowOf(ed).getNextStartedActivityForResult().intent;
        AgregarACActivity ag = Robolectric.buildActivity(AgregarACActivity.class, pedido).setup().get();
        idle();
        SearchView busca = (SearchView) ((Toolbar) ag.findViewById(R.id.toolbar)).getMenu().findItem(R.id.simpleSearchView).getActionView();
        // The searched list is in the add screen's first fragment.
        View pagina = ag.getSupportFragmentManager().getFragments().get(0).getView();
        for (String n : nombres) {
            busca.setQuery(n, false);
            idle();
            // The first row after each search is tapped; for a name not in the catalogue, such as
            // Kiwi or "Pan d'Ana", that tap adds a new article at price 0.
            fila(lista(pagina), 0).performClick();
        }
        ag.findViewById(R.id.botonAceptar).performClick();
        // The two activities are not linked under Robolectric, so the result intent is handed to
        // the editor directly.
        shadowOf(ed).receiveResult(pedido, Activity.RESULT_OK, shadowOf(ag).getResultIntent());
        idle();
        // Laying out again binds the rows the added articles created.
        filas(ed);
    }

    private static void tienda(View compra, int posicion) {
        AutoCompleteTextView tienda = compra.findViewById(R.id.spiner_tienda);
        tienda.showDropDown();
        idle();
        // Picks by position in the dropdown; in these data 0 is Hipermercado and 1 is Mercado.
        tienda.setListSelection(posicion);
        tienda.performCompletion();
    }

    /** Records a purchase for setup (at noon unless fecha has a time); lineas: article id, units, unit price. */
    private static void compra(long tienda, String fecha, String desc, double... lineas) {
        ListaCompraBBDD bd = new ListaCompraBBDD(RuntimeEnvironment.getApplication());
        bd.open();
        CompraRealizada c = new CompraRealizada();
        c.getSupermercado().setId(tienda);
        // substring(0, 19) keeps "yyyy-MM-dd HH:mm:ss": "2024-03-10" becomes "2024-03-10
        // 12:00:00", while "2024-03-10 09:00:00 12:00:00" is cut back to its own time;
        // Timestamp.valueOf reads it in the default time zone.
        c.setFecha(Timestamp.valueOf((fecha + " 12:00:00").substring(0, 19)));
        c.setDescripcion(desc);
        for (int i = 0; i < lineas.length; i += 3) {
            c.setPrecio(c.getPrecio() + lineas[i + 1] * lineas[i + 2]);
        }
        // The purchase is inserted first so its id is on c before the lines that point to it;
        // lineas must hold whole triples.
        c.setId(bd.insert_compra_realizada(c));
        for (int i = 0; i < lineas.length; i += 3) {
            Articulo_Comprado a = new Articulo_Comprado();
            a.getArticulo().setId((long) lineas[i]);
            a.setUnidades(lineas[i + 1]);
            a.setPrecio(lineas[i + 2]);
            a.setCompraRealizada(c);
            a.setFecha(c.getFecha());
            bd.insert_articulo_comprado(a);
        }
        bd.close();
    }

    /** What the database holds: per purchase, shop, description, total, day and its lines. */
    private static String guardado() {
        ListaCompraBBDD bd = new ListaCompraBBDD(RuntimeEnvironment.getApplication());
        bd.open();
        StringBuilder s = new StringBuilder();
        Cursor c = bd.listado_comprasRealizadas();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            s.append(c.getString(6)).append(' ').append(c.getString(1)).append(' ').append(c.getDouble(2))
                    .append(' ').append(new SimpleDateFormat("yyyy-MM-dd").format(c.getLong(3))).append(':');
            CompraRealizada cr = new CompraRealizada();
            cr.setId(c.getLong(0));
            Cursor l = bd.listado_articulos_de_una_compra(cr);
            for (l.moveToFirst(); !l.isAfterLast(); l.moveToNext()) {
                // Each line gives name (column 1), units (10) and unit price (13), for example
                // "Cerveza 12.0x0.8".
                s.append(' ').append(l.getString(1)).append(' ').append(l.getDouble(10)).append('x').append(l.getDouble(13));
            }
            s.append('|');
        }
        bd.close();
        // Empty string when no purchase is stored, as after a delete.
        return s.toString();
    }

    /** What the code gave a chart: centre text, or no-data text, then each data set's entries. */
    private static String datos(View grafica) {
        Chart<?> g = (Chart<?>) grafica;
        StringBuilder s = new StringBuilder();
        // A pie chart's centre text comes first, even when the chart has no data.
        if (g instanceof PieChart) s.append(((PieChart) g).getCenterText()).append(' ');
        if (g.getData() == null) return s.append(g.getNoDataText()).toString();
        for (int d = 0; d < g.getData().getDataSetCount(); d++) {
            IDataSet<?> set = g.getData().getDataSetByIndex(d);
            s.append(set.getLabel()).append(':');
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                // Pie entries print label=y, bar entries x with their stacked values, for example
                // "0.0[5.0, 4.8]", and other entries x=y.
                if (e instanceof PieEntry) s.append(' ').append(((PieEntry) e).getLabel()).append('=').append(e.getY());
                else if (e instanceof BarEntry) s.append(' ').append(e.getX()).append(Arrays.toString(((BarEntry) e).getYVals()));
                else s.append(' ').append(e.getX()).append('=').append(e.getY());
            }
        }
        return s.toString();
    }

    private static PantallaGraficaInformeActivity informe(int n) {
        MainActivity main = seccion(R.id.nav_graficas);
        ListView titulos = (ListView) ((ViewGroup) main.findViewById(R.id.contenedor)).getChildAt(0);
        // The three report titles, in this order, are the entries n picks: 0 by shop, 1 by
        // category, 2 price evolution.
        assertEquals("Compras por Tienda/mes|Compras por Categoría/mes|Evolución precio de un artículo|", texto(titulos));
        shadowOf(titulos).performItemClick(n);
        PantallaGraficaInformeActivity inf = Robolectric.buildActivity(PantallaGraficaInformeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return inf;
    }

    private static void elegirArticulo(Spinner sp, String nombre) {
        // No break, so the last matching spinner position is selected.
        for (int i = 0; i < sp.getCount(); i++) {
            if (((Cursor) sp.getItemAtPosition(i)).getString(1).equals(nombre)) sp.setSelection(i);
        }
        idle();
    }

    @Test
    public void verLasComprasPorDia() {
        compra(2, "2024-03-10 09:00:00", "Fruta", 9, 2, 1.5);
        compra(3, "2024-03-10", "Cena", 5, 6, 0.8);
        compra(4, "2024-02-05", "", 11, 1, 2);
        MainActivity main = seccion(R.id.nav_comprarealizada);
        // Each day header comes before that day's purchases, later ones first (Cena at 12:00
        // before Fruta at 09:00); a purchase row reads shop, total, day and description, and an
        // empty description adds no text.
        assertEquals("Sunday, 10 de March de 2024|Hipermercado|4.80 €|Sunday, 10 de March de 2024|Cena|"
                        + "Supermercado del barrio|3.00 €|Sunday, 10 de March de 2024|Fruta|"
                        + "Monday, 05 de February de 2024|Mercado|2.00 €|Monday, 05 de February de 2024|",
                texto(lista(main.findViewById(R.id.contenedor))));
    }

    @Test
    public void registrarUnaCompraDesdeCero() {
        MainActivity main = seccion(R.id.nav_comprarealizada);
        main.findViewById(R.id.fab).performClick();
        EditarCompraRealizadaActivity ed = abrir(main);
        shadowOf(ed).clickMenuItem(R.id.guardar);
        // A purchase with no articles is refused.
        assertEquals(ed.getString(R.string.compra_err_grabar), Lanzador.toast());

        elegir(ed, "Aceitunas");
        elegir(ed, "Turrón");
        assertEquals(ed.getString(R.string.alta_compraRealizada), ed.getSupportActionBar().getTitle());
        RecyclerView r = filas(ed);
        // Lines keep the order the articles were picked: Aceitunas at 3, Turrón at 4.
        escribir(fila(r, 3), R.id.unidades, "2");
        escribir(fila(r, 3), R.id.precioUnid, "1.50");
        escribir(fila(r, 4), R.id.precioUnid, "3.25");
        View compra = fila(r, 1);
        tienda(compra, 0);
        compra.findViewById(R.id.fecha).performClick();
        DatePickerDialog dia = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 is March and the purchase day is 2024-03-10.
        dia.updateDate(2024, 2, 10);
        dia.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        escribir(compra, R.id.contentdescripcion, "Semanal");
        // The total button sets the total from the lines: 2 × 1.50 + 1 × 3.25 = 6.25.
        compra.findViewById(R.id.boton_precio).performClick();
        // After picker rounds, a refused total or unit price still puts the previous one back.
        escribir(compra, R.id.precio, "23.455");
        escribir(fila(r, 3), R.id.precioUnid, "1.555");
        assertEquals("6.25 1.50", ((EditText) compra.findViewById(R.id.precio)).getText() + " "
                + ((EditText) fila(r, 3).findViewById(R.id.precioUnid)).getText());
        shadowOf(ed).clickMenuItem(R.id.guardar);
        assertEquals(ed.getString(R.string.compra_guardada), Lanzador.toast());
        assertTrue(ed.isFinishing());
        // The stored total and lines match the edits, including the picked shop and day.
        assertEquals("Hipermercado Semanal 6.25 2024-03-10: Aceitunas 2.0x1.5 Turrón 1.0x3.25|", guardado());
    }

    @Test
    public void unArticuloNuevoConApostrofeSeGuardaComoLosDemasNombres() {
        MainActivity main = seccion(R.id.nav_comprarealizada);
        main.findViewById(R.id.fab).performClick();
        EditarCompraRealizadaActivity ed = abrir(main);
        elegir(ed, "Pan d'Ana");
        shadowOf(ed).clickMenuItem(R.id.guardar);
        assertEquals(ed.getString(R.string.compra_guardada), Lanzador.toast());
        // The new article's name is stored with its quote doubled, and its line defaults to 1 unit
        // at price 0.
        assertTrue(guardado().endsWith(": Pan d''Ana 1.0x0.0|"));
    }

    @Test
    public void abrirUnaCompraConSusGraficas() {
        compra(3, "2024-03-10", "Semanal", 9, 2, 1.5, 11, 1, 2, 5, 6, 0.8);
        EditarCompraRealizadaActivity ed = abrirPrimera();
        RecyclerView r = filas(ed);
        // Shop 3 is Hipermercado, and the total is 3 + 2 + 4.8 = 9.80.
        assertEquals("Hipermercado|9.80 €|Sunday, 10 de March de 2024|Semanal|", texto(fila(r, 1)));
        // Lines come out as Cerveza, Manzanas, Naranjas, not in insertion order, and a single unit
        // reads "Unidad".
        assertEquals("Cerveza|(6 Unidades)|(0.80 € Unidad)|4.80 €|", texto(fila(r, 3)));
        assertEquals("Manzanas|(2 Unidades)|(1.50 € Unidad)|3.00 €|", texto(fila(r, 4)));
        assertEquals("Naranjas|(1 Unidad)|(2.00 € Unidad)|2.00 €|", texto(fila(r, 5)));
        // Count chart: two distinct articles in Frutas y verduras and one in Bebidas alcohólicas.
        assertEquals("Total: 3 artículos distintos : Frutas y verduras=2.0 Bebidas alcohólicas=1.0",
                datos(fila(r, 7).findViewById(R.id.chart1)));
        // Amount chart by category: 3.00 + 2.00 = 5.0 for fruit and 4.8 for beer.
        assertEquals("Total: 9.80 € : Frutas y verduras=5.0 Bebidas alcohólicas=4.8",
                datos(fila(r, 8).findViewById(R.id.chart1)));
    }

    @Test
    public void editarYBorrarUnaCompra() {
        compra(3, "2024-03-10", "Semanal", 9, 2, 1.5, 11, 1, 2, 5, 6, 0.8);
        EditarCompraRealizadaActivity ed = abrirPrimera();
        // The purchase opens read-only, so editar is needed before fields can be changed.
        shadowOf(ed).clickMenuItem(R.id.editar);
        idle();
        RecyclerView r = filas(ed);
        escribir(fila(r, 3), R.id.unidades, "12");
        escribir(fila(r, 4), R.id.precioUnid, "1.20");
        tienda(fila(r, 1), 1);
        // New total: 12 × 0.80 + 2 × 1.20 + 2.00 = 9.60 + 2.40 + 2.00 = 14.00.
        fila(r, 1).findViewById(R.id.boton_precio).performClick();
        shadowOf(ed).clickMenuItem(R.id.guardar);
        idle();
        assertEquals(ed.getString(R.string.compra_guardada), Lanzador.toast());
        r = filas(ed);
        assertEquals("Mercado|14.00 €|Sunday, 10 de March de 2024|Semanal|", texto(fila(r, 1)));
        assertEquals("Cerveza|(12 Unidades)|(0.80 € Unidad)|9.60 €|", texto(fila(r, 3)));
        // Fruit is now 2.4 + 2.0 = 4.4.
        assertEquals("Total: 14.00 € : Frutas y verduras=4.4 Bebidas alcohólicas=9.6",
                datos(fila(r, 8).findViewById(R.id.chart1)));
        assertEquals("Mercado Semanal 14.0 2024-03-10: Cerveza 12.0x0.8 Manzanas 2.0x1.2 Naranjas 1.0x2.0|", guardado());

        shadowOf(ed).clickMenuItem(R.id.editar);
        // editar again, since saving leaves edit mode and borrar is used from edit mode.
        shadowOf(ed).clickMenuItem(R.id.borrar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ed.getString(R.string.CompraRealizada_borrada), Lanzador.toast());
        assertTrue(ed.isFinishing());
        // Deleting removes the purchase and its lines, leaving guardado empty.
        assertEquals("", guardado());
    }

    // One stack per shop, x in months from the first month (a year boundary and a gap).
    @Test
    public void informeComprasPorTiendaYMes() {
        compra(2, "2023-12-10", "", 9, 2, 1.5, 11, 1, 2);
        compra(3, "2023-12-20", "", 5, 6, 0.8);
        compra(2, "2024-02-02", "", 9, 1, 1.75);
        PantallaGraficaInformeActivity inf = informe(0);
        assertEquals("Compras por Tienda/mes", inf.getSupportActionBar().getTitle());
        // Shop 2 in December is 3 + 2 = 5.0 and shop 3 is 4.8; February is x 2 because January has
        // no purchases, and in each stack index 0 is Supermercado del barrio and index 1
        // Hipermercado.
        assertEquals(": 0.0[5.0, 4.8] 2.0[1.75, 0.0]", datos(inf.findViewById(R.id.barChart_view)));
        assertEquals("[12/2023, Supermercado del barrio][02/2024, Hipermercado]",
                "" + inf.devuelveLiterales(0, 0, 1) + inf.devuelveLiterales(2, 1, 1));
    }

    // Amounts are units times unit price.
    @Test
    public void informeComprasPorCategoriaYMes() {
        compra(2, "2024-03-10", "", 9, 2, 1.5, 11, 1, 2);
        compra(3, "2024-03-12", "", 5, 6, 0.8, 9, 1, 1.3);
        compra(2, "2024-04-02", "", 9, 1, 1.75);
        PantallaGraficaInformeActivity inf = informe(1);
        assertEquals("Compras por Categoría/mes", inf.getSupportActionBar().getTitle());
        // March has beer 4.8 and fruit 3 + 2 + 1.3 = 6.3; April follows directly at x 1 with fruit
        // 1.75.
        assertEquals(": 0.0[4.8, 6.3] 1.0[0.0, 1.75]", datos(inf.findViewById(R.id.barChart_view)));
        assertEquals("[03/2024, Bebidas alcohólicas][04/2024, Frutas y verduras]",
                "" + inf.devuelveLiterales(0, 0, 2) + inf.devuelveLiterales(1, 1, 2));
    }

    // x in days from the first purchase, y the average price of that day; in Madrid time
    // the change to summer time (31 March) lies between the first and the last purchase.
    @Test
    public void informeEvolucionDelPrecioDeUnArticulo() {
        // Set before seeding, so the noon timestamps are Madrid time.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        compra(2, "2024-03-10", "", 9, 2, 1.5);
        compra(3, "2024-03-10", "", 9, 1, 1.7);
        compra(3, "2024-03-12", "", 9, 1, 1.3);
        compra(2, "2024-04-02", "", 9, 1, 1.75);
        PantallaGraficaInformeActivity inf = informe(2);
        assertEquals("Evolución precio de un artículo", inf.getSupportActionBar().getTitle());
        // Until an article is chosen, the line chart shows no_datos_grafica.
        assertEquals(inf.getString(R.string.no_datos_grafica), datos(inf.findViewById(R.id.linechart)));
        elegirArticulo(inf.findViewById(R.id.spiner_art), "Manzanas");
        // Two purchases on 10 March average (1.5 + 1.7) / 2 = 1.6 at day 0, then 12 March is day 2
        // and 2 April day 23, although that span is one hour short of 23 whole days.
        assertEquals("Precio: 0.0=1.6 2.0=1.3 23.0=1.75", datos(inf.findViewById(R.id.linechart)));
    }

    // Editing rules and the ways out without saving.
    @Test
    public void edicionRechazaPreciosMalEscritosSumaUnidadesYCancela() {
        compra(3, "2024-03-10", "Semanal", 9, 2, 1.5);
        MainActivity main = seccion(R.id.nav_comprarealizada);
        main.findViewById(R.id.fab).performClick();
        EditarCompraRealizadaActivity nueva = abrir(main);
        elegir(nueva, "Agua");
        // Two new articles, picked one after the other, are two lines.
        elegir(nueva, "Kiwi");
        elegir(nueva, "Velas");
        // Agua is at 3; in edit mode a new line reads name, amount, units and unit price.
        assertEquals("Kiwi|0.00 €|1|0.00|Velas|0.00 €|1|0.00|", texto(fila(filas(nueva), 4)) + texto(fila(filas(nueva), 5)));
        shadowOf(nueva).clickMenuItem(android.R.id.home);
        // Up on a new purchase cancels and closes it without saving.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(nueva).getResultCode());
        assertTrue(nueva.isFinishing());

        fila(lista(main.findViewById(R.id.contenedor)), 1).performClick();
        EditarCompraRealizadaActivity ed = abrir(main);
        // With one article the count chart is at position 5, against 7 with three: the chart rows
        // follow the article lines.
        assertEquals("Total: 1 artículo distinto : Frutas y verduras=1.0", datos(fila(filas(ed), 5).findViewById(R.id.chart1)));
        shadowOf(ed).clickMenuItem(R.id.editar);
        idle();
        RecyclerView r = filas(ed);
        // More than two decimals puts the previous price back, in the field and in the purchase.
        escribir(fila(r, 3), R.id.precioUnid, "1.555");
        escribir(fila(r, 1), R.id.precio, "3.999");
        // Both fields are back to 1.50 and 3.00.
        assertEquals("1.50 3.00", ((EditText) fila(r, 3).findViewById(R.id.precioUnid)).getText() + " "
                + ((EditText) fila(r, 1).findViewById(R.id.precio)).getText());
        // An article already in the purchase adds its units; another one is a new line.
        elegir(ed, "Manzanas", "Agua");
        shadowOf(ed).clickMenuItem(R.id.guardar);
        idle();
        // Manzanas now has 2 + 1 units; the stored total stays 3.0, since no step here sets it.
        String antes = "Hipermercado Semanal 3.0 2024-03-10: Agua 1.0x0.0 Manzanas 3.0x1.5|";
        assertEquals(antes, guardado());

        // Up while editing drops the changes; cancelling the delete dialog keeps the purchase.
        shadowOf(ed).clickMenuItem(R.id.editar);
        idle();
        escribir(fila(filas(ed), 3), R.id.precioUnid, "9.00");
        // A lone decimal point, typed or put back after a refused price, is taken as no number.
        for (String t : new String[]{".", ".555"}) {
            escribir(fila(filas(ed), 1), R.id.precio, t);
            escribir(fila(filas(ed), 3), R.id.precioUnid, t);
            escribir(fila(filas(ed), 3), R.id.unidades, t);
        }
        shadowOf(ed).clickMenuItem(android.R.id.home);
        idle();
        // Agua is shown read-only with its saved values, so the edits before Up were not kept.
        assertEquals("Agua|(1 Unidad)|(0.00 € Unidad)|0.00 €|", texto(fila(filas(ed), 3)));
        shadowOf(ed).clickMenuItem(R.id.editar);
        shadowOf(ed).clickMenuItem(R.id.borrar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button leaves the stored purchase as it was.
        assertEquals(antes, guardado());
    }

    // No purchases: both bar reports show their no-data text; an article never bought clears the line.
    @Test
    public void informesSinDatos() {
        // The bar reports use no_datos_grafica_importe, while the line chart uses
        // no_datos_grafica.
        String sinDatos = RuntimeEnvironment.getApplication().getString(R.string.no_datos_grafica_importe);
        assertEquals(sinDatos, datos(informe(0).findViewById(R.id.barChart_view)));
        assertEquals(sinDatos, datos(informe(1).findViewById(R.id.barChart_view)));
        compra(2, "2024-03-10", "", 9, 1, 1.5);
        PantallaGraficaInformeActivity inf = informe(2);
        elegirArticulo(inf.findViewById(R.id.spiner_art), "Manzanas");
        // One purchase gives a single point at day 0.
        assertEquals("Precio: 0.0=1.5", datos(inf.findViewById(R.id.linechart)));
        elegirArticulo(inf.findViewById(R.id.spiner_art), "Naranjas");
        // Choosing an article never bought brings the no-data text back after Manzanas had data.
        assertEquals(inf.getString(R.string.no_datos_grafica), datos(inf.findViewById(R.id.linechart)));
    }
}
