/*
 * Tests that drive the shopping-list screens through Robolectric. Each test seeds rows straight
 * through ListaCompraBBDD, starts MainActivity through Lanzador, and follows each intent an
 * activity starts into the next screen, built from that same intent. It then sends the child's
 * result back to the caller and checks both the visible texts and the stored rows. The helpers
 * idle the main looper after each action so that posted work runs before anything is read. The
 * field lanzado ties hija to vuelveDe: vuelveDe replays the intent that the last hija call
 * recorded, so the two must be called in that order for the same child.
 */
package com.ixdetix.listadelacompra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.ListaCompra;
import com.ixdetix.listadelacompra.objetos.UnidadMedida;
import com.ixdetix.listadelacompra.objetos.compraRealizada.CompraRealizada;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo_Lista;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.pantallaConsEditListaCompra.EditarListaCompraActivity;
import com.ixdetix.listadelacompra.pantallaConsEditListaCompra.pantallaConsArticuloLista.EditarALActivity;
import com.ixdetix.listadelacompra.pantallaPrincipal.MainActivity;
import com.ixdetix.listadelacompra.pantallasAdd.AgregarALActivity;
import com.ixdetix.listadelacompra.pantallasEdicionConsulta.EditarCompraRealizadaActivity;
import com.ixdetix.listadelacompra.pantallasEdicionConsulta.NuevaListaCompraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/** The shopping-list tasks, each from MainActivity's "listas" section. */
@RunWith(RobolectricTestRunner.class)
public class ListasCompraTest {

    /**
     * A separate connection to the app's database, used to seed and inspect rows. It is opened
     * before each test and closed after it.
     */
    private ListaCompraBBDD bbdd;
    /**
     * The last intent started for a result, kept so that vuelveDe can hand the child's result back
     * against that same request.
     */
    private Intent lanzado;

    /**
     * Runs before every test, so each test starts from the seeded articles with their prices set.
     */
    @Before
    public void abrirBBDD() {
        bbdd = new ListaCompraBBDD(RuntimeEnvironment.getApplication());
        bbdd.open();
        // Seeded "Agua" (id 1) and "Zumo de naranja" (id 2), of Bebidas, get prices.
        bbdd.update_articulo(articulo(1, "Agua", 1.5));
        bbdd.update_articulo(articulo(2, "Zumo de naranja", 2));
    }

    /**
     * Closes the connection that abrirBBDD opened.
     */
    @After
    public void cerrarBBDD() {
        bbdd.close();
    }

    /**
     * Builds an article in Bebidas (category id 2) measured in unit id 1, with the given id, name
     * and price. It is used both to update seeded articles and as the article of new list lines.
     */
    static Articulo articulo(long id, String nombre, double precio) {
        return new Articulo(id, nombre, precio, new Categoria(2, "Bebidas", null), null, new UnidadMedida(1, "Unidad", "Unidades"));
    }

    /**
     * Inserts a list named nombre with place "Casa" and optional Agua and Zumo lines; a zero
     * amount leaves that line out. Agua's last constructor argument is the inverse of
     * aguaComprada, while Zumo always gets true, so only Agua can start as bought. For example,
     * lista("Semana", 2, 1, true) gives one bought line out of two, which the main screen shows as
     * 1/2.
     */
    ListaCompra lista(String nombre, double agua, double zumo, boolean aguaComprada) {
        // The id -1 is a placeholder; the next line replaces it with the id that insert_lista
        // returns, which the lines inserted below need.
        ListaCompra l = new ListaCompra(-1, nombre, "Casa", null, 0);
        l.setId(bbdd.insert_lista(l));
        if (agua > 0) bbdd.insert_articulo_Lista(new Articulo_Lista(articulo(1, "Agua", 1.5), l, agua, !aguaComprada));
        if (zumo > 0) bbdd.insert_articulo_Lista(new Articulo_Lista(articulo(2, "Zumo", 2), l, zumo, true));
        return l;
    }

    /**
     * Runs everything queued on the main looper, such as posted adapter updates and dialog work,
     * so that what follows sees the settled UI.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the app through the launcher activity as Lanzador does, then idles so that the main
     * list has loaded before it is read.
     */
    static ActivityController<MainActivity> arrancar() {
        ActivityController<MainActivity> c = Lanzador.arrancarConControlador();
        idle();
        return c;
    }

    /**
     * The assertion makes a wrong navigation fail with the class names, instead of building the
     * wrong screen and failing later on a missing view.
     */
    static <T extends Activity> ActivityController<T> seguir(Intent i, Class<T> clase) {
        assertEquals(clase.getName(), i.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(clase, i).setup();
        idle();
        return c;
    }

    /** Opens the first list of the main screen. */
    static ActivityController<EditarListaCompraActivity> abrir() {
        MainActivity main = arrancar().get();
        fila(main.findViewById(R.id.list), 0).performClick();
        return seguir(shadowOf(main).getNextStartedActivity(), EditarListaCompraActivity.class);
    }

    /** Follows the activity that a started for a result; lanzado keeps its intent. */
    <T extends Activity> T hija(Activity a, Class<T> clase) {
        // Takes and removes the recorded start, so each call consumes one started-for-result
        // activity.
        lanzado = shadowOf(a).getNextStartedActivityForResult().intent;
        return seguir(lanzado, clase).get();
    }

    /**
     * The floating button starts AgregarALActivity for a result, and this follows it.
     */
    AgregarALActivity agregar(ActivityController<EditarListaCompraActivity> ed) {
        pulsar(ed.get().findViewById(R.id.fab));
        return hija(ed.get(), AgregarALActivity.class);
    }

    /**
     * Selects tab n, idles so that its fragment is attached, and then finds that fragment by the
     * tag "f" + n. The tab's fragment must therefore be registered under that tag, or getView is
     * called on null.
     */
    static View pestana(AgregarALActivity ag, int n) {
        ((TabLayout) ag.findViewById(R.id.tabs)).getTabAt(n).select();
        idle();
        return ag.getSupportFragmentManager().findFragmentByTag("f" + n).getView();
    }

    /**
     * Sets the search text without submitting it, so only the query-change path filters the lists.
     */
    static void buscar(AgregarALActivity ag, String texto) {
        ((SearchView) ((Toolbar) ag.findViewById(R.id.toolbar)).getMenu().findItem(R.id.simpleSearchView).getActionView()).setQuery(texto, false);
    }

    /**
     * Collects every visible non-empty text of the whole window, top to bottom, after idling. An
     * empty TextView adds no line, so an unset field leaves no gap in the expected text.
     */
    static String textos(Activity a) {
        idle();
        return Lanzador.textos(a.getWindow().getDecorView(), new StringBuilder()).toString();
    }


    /**
     * Returns the item view at adapter position pos. If that holder is not bound yet, the list is
     * measured and laid out at a fixed 480×1600 so that the adapter binds its rows. A position
     * still outside what that layout binds makes the last line throw a NullPointerException.
     */
    static View fila(RecyclerView rv, int pos) {
        idle();
        if (rv.findViewHolderForAdapterPosition(pos) == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 1600);
        }
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Clicks the view and then idles, so that handlers that post work have finished.
     */
    static void pulsar(View v) {
        v.performClick();
        idle();
    }

    /** Picks row pos of an AutoCompleteTextView's suggestions, as a tap on the drop-down does. */
    static void elegir(AutoCompleteTextView v, int pos) {
        // Opens the suggestion list first, so that setListSelection has a shown list to point
        // into. performCompletion then takes the selected row as a tap would.
        v.showDropDown();
        idle();
        v.setListSelection(pos);
        v.performCompletion();
        idle();
    }

    /**
     * Confirms the latest AlertDialog with its positive button.
     */
    static void aceptarDialogo() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Delivers the child's result code and data to the caller as its activity result. It then
     * pauses and resumes the caller so that it runs its resume path before the tests read its
     * texts.
     */
    void vuelveDe(ActivityController<?> llamador, Activity hija) {
        shadowOf(llamador.get()).receiveResult(lanzado, shadowOf(hija).getResultCode(), shadowOf(hija).getResultIntent());
        llamador.pause().resume();
        idle();
    }

    /**
     * Checks the empty message, then the row of a list with its total, place and bought count.
     */
    @Test
    public void seVenLasListasConSusTotales() {
        // abrirBBDD only updates articles, so no list exists yet and the empty message is
        // expected.
        assertTrue(textos(arrancar().get()).contains("No hay listas"));
        lista("Semana", 2, 1, true);
        // With moneda_key set to "2", the test expects the amount shown with a $ sign.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("moneda_key", "2").commit();
        String t = textos(arrancar().get());
        // The total is 2 × 1.50 + 1 × 2.00 = 5.00, and 1/2 counts the one bought line out of two.
        assertTrue(t, t.contains("Semana\n5.00 $\nCasa\n1/2"));
    }

    /**
     * Saving a new list: a blank name, then a name taken in other spacing and capitals, then a
     * free name.
     */
    @Test
    public void seCreaUnaLista() {
        lista("Semana", 0, 0, false);
        ActivityController<MainActivity> main = arrancar();
        pulsar(main.get().findViewById(R.id.fab));
        NuevaListaCompraActivity nueva = seguir(shadowOf(main.get()).getNextStartedActivity(), NuevaListaCompraActivity.class).get();
        EditText nombre = nueva.findViewById(R.id.edit_titulo);
        shadowOf(nueva).clickMenuItem(R.id.guardar);
        // With an empty title, saving puts an error on the field instead of saving.
        assertEquals(nueva.getString(R.string.error_descripcion), nombre.getError().toString());
        nombre.setText(" semana ");
        shadowOf(nueva).clickMenuItem(R.id.guardar);
        // " semana " is expected to clash with the existing "Semana", so the name is compared
        // without the spaces and regardless of case.
        assertEquals(nueva.getString(R.string.listaCompra_existe), Lanzador.toast());
        assertFalse(nueva.isFinishing());
        nombre.setText("Fiesta");
        shadowOf(nueva).clickMenuItem(R.id.guardar);
        assertEquals(nueva.getString(R.string.lista_guardada), Lanzador.toast());
        assertTrue(nueva.isFinishing());
        main.pause().resume();
        // The new list has no place and no lines, so its row reads the name, 0.00 € and 0/0 with
        // no place line.
        assertTrue(textos(main.get()).contains("Fiesta\n0.00 €\n0/0"));
    }

    /**
     * Adds Agua twice from tab 0, a new "Kiwi" from the search, and Zumo de naranja from the
     * category tab. Accepting then returns to the list, which is checked.
     */
    @Test
    public void seAgreganArticulosDesdeLasPestanasYLaBusqueda() {
        lista("Semana", 0, 0, false);
        ActivityController<EditarListaCompraActivity> ed = abrir();
        AgregarALActivity ag = agregar(ed);
        RecyclerView az = pestana(ag, 0).findViewById(R.id.list);
        pulsar(fila(az, 1)); // Agua
        // A second tap on the same row is expected to raise Agua to 2 units, not add a second
        // line.
        pulsar(fila(az, 1));
        // Once filtered to the unknown name "Kiwi", row 0 is expected to offer creating it.
        buscar(ag, "Kiwi");
        pulsar(fila(az, 0));
        ExpandableListView cats = pestana(ag, 2).findViewById(R.id.listViewexp);
        cats.expandGroup(0); // Bebidas
        // Clicks child 3 of group 0 through its flat position; the assertion below shows that this
        // is Zumo de naranja.
        cats.performItemClick(null, cats.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 3)), 0);
        pulsar(ag.findViewById(R.id.botonAceptarAbajo));
        vuelveDe(ed, ag);
        String t = textos(ed.get());
        // Total 2 × 1.50 + 2.00 + 0.00 = 5.00. Kiwi has no category or price, so it falls under
        // "Sin categoría" at 0.00 €.
        assertTrue(t, t.contains("Importe total:\n5.00 €\nImporte seleccionados:\n0.00 €\nBebidas\nAgua\n2 Unidades\n3.00 €\nZumo de naranja\n1 Unidad\n2.00 €\nSin categoría\nKiwi\n1 Unidad\n0.00 €"));
        // The frequent tab now offers them; Agua again adds up to 3 units.
        ag = agregar(ed);
        // Row 0 of the frequent tab is expected to be Agua, and adding it gives 3 × 1.50 = 4.50.
        pulsar(fila(pestana(ag, 1).findViewById(R.id.list), 0));
        pulsar(ag.findViewById(R.id.botonAceptar));
        vuelveDe(ed, ag);
        assertTrue(textos(ed.get()).contains("Agua\n3 Unidades\n4.50 €"));
        // Agua was accepted in two separate sessions, so its stored frequency is expected to be 2.
        assertEquals(2, bbdd.dame_frecuencia_de_un_articulo(articulo(1, "", 0)));
    }

    /**
     * A new name with an apostrophe goes through the search and is saved.
     */
    @Test
    public void unArticuloNuevoConApostrofeSeGuardaYSeVuelveAEncontrar() {
        lista("Semana", 0, 0, false);
        ActivityController<EditarListaCompraActivity> ed = abrir();
        AgregarALActivity ag = agregar(ed);
        buscar(ag, "Pan d'Ana");
        // After the search, row 0 is the offer to create the typed name.
        pulsar(fila(pestana(ag, 0).findViewById(R.id.list), 0));
        pulsar(ag.findViewById(R.id.botonAceptar));
        // Stored as every other name is, so the name is taken and a search finds it.
        assertTrue(bbdd.existe_articulo("Pan d''Ana"));
    }

    /**
     * Checking a line moves it under "Seleccionados:", and unchecking moves it back.
     */
    @Test
    public void seMarcaYDesmarcaUnArticuloComprado() {
        lista("Semana", 2, 1, false);
        ActivityController<EditarListaCompraActivity> ed = abrir();
        RecyclerView rv = ed.get().findViewById(R.id.list);
        // Row 0 is the Bebidas header, so row 1 is Agua.
        pulsar(fila(rv, 1).findViewById(R.id.imagecheck)); // Agua
        String t = textos(ed.get());
        // Agua's 3.00 moves from the total to the selected amount, leaving 2.00 in the total.
        assertTrue(t, t.contains("Importe total:\n2.00 €\nImporte seleccionados:\n3.00 €\nBebidas\nZumo de naranja\n1 Unidad\n2.00 €\nSeleccionados:\nAgua\n2 Unidades\n3.00 €"));
        // Agua now sits below Zumo and the selected header, at row 3.
        pulsar(fila(rv, 3).findViewById(R.id.imagecheck));
        t = textos(ed.get());
        // Once no line is selected, the selected section and its header are gone and the selected
        // amount is back to 0.00.
        assertTrue(t, t.contains("Importe seleccionados:\n0.00 €\nBebidas\nAgua\n2 Unidades\n3.00 €\nZumo") && !t.contains("Seleccionados:"));
    }

    /**
     * Edits a line's units, price, description, unit and category, and then removes the line.
     */
    @Test
    public void seEditaYSeQuitaUnArticuloDeLaLista() {
        lista("Semana", 2, 1, false);
        ActivityController<EditarListaCompraActivity> ed = abrir();
        RecyclerView rv = ed.get().findViewById(R.id.list);
        pulsar(fila(rv, 1));
        EditarALActivity al = seguir(shadowOf(ed.get()).getNextStartedActivity(), EditarALActivity.class).get();
        ((EditText) al.findViewById(R.id.edit_unidades)).setText("3");
        ((EditText) al.findViewById(R.id.edit_precio)).setText("1.25");
        ((EditText) al.findViewById(R.id.edit_desc)).setText("Mineral");
        // Rows 7 and 2 of the suggestion lists, per the inline names; the result shows as "3
        // litros" under "Carnes".
        elegir(al.findViewById(R.id.spiner_medida), 7); // litro
        elegir(al.findViewById(R.id.spiner_cat), 2); // Carnes
        pulsar(al.findViewById(R.id.boton_guardar));
        assertEquals(al.getString(R.string.articulo_guardado), Lanzador.toast());
        ed.pause().resume();
        String t = textos(ed.get());
        // Agua becomes 3 × 1.25 = 3.75, so the total is 3.75 + 2.00 = 5.75. The line moves to the
        // Carnes group after Bebidas.
        assertTrue(t, t.contains("Importe total:\n5.75 €\nImporte seleccionados:\n0.00 €\nBebidas\nZumo de naranja\n1 Unidad\n2.00 €\nCarnes\nAgua\n3 litros\n3.75 €"));
        // The description is stored on the article itself (id 1), not only on the list line.
        try (Cursor c = bbdd.dame_articulo_por_id(1)) {
            c.moveToFirst();
            assertEquals("Mineral", c.getString(c.getColumnIndexOrThrow("descripcion")));
        }
        // After the move the rows are Bebidas, Zumo, Carnes, Agua, so Agua is at position 3.
        pulsar(fila(rv, 3));
        al = seguir(shadowOf(ed.get()).getNextStartedActivity(), EditarALActivity.class).get();
        pulsar(al.findViewById(R.id.boton_quitar));
        ed.pause().resume();
        assertFalse(textos(ed.get()).contains("Agua"));
    }

    /**
     * A lone "." in price and units, and the closing of the suggestion cursors when the screen
     * ends.
     */
    @Test
    public void unPuntoSoloSeGuardaComoCeroYSalirCierraLosDesplegables() {
        lista("Semana", 2, 1, false);
        ActivityController<EditarListaCompraActivity> ed = abrir();
        pulsar(fila(ed.get().findViewById(R.id.list), 1)); // Agua
        ActivityController<EditarALActivity> c = seguir(shadowOf(ed.get()).getNextStartedActivity(), EditarALActivity.class);
        EditarALActivity al = c.get();
        ((EditText) al.findViewById(R.id.edit_precio)).setText(".");
        ((EditText) al.findViewById(R.id.edit_unidades)).setText(".");
        pulsar(al.findViewById(R.id.boton_guardar));
        assertEquals(al.getString(R.string.articulo_guardado), Lanzador.toast());
        ed.pause().resume();
        String t = textos(ed.get());
        // Both fields are expected to be stored as 0, which shows as "0 Unidad" and 0.00 €.
        assertTrue(t, t.contains("Agua\n0 Unidad\n0.00 €"));
        // Grabs the cursors behind both suggestion lists before destroying the screen; the
        // assertion below then checks that both were closed.
        Cursor medidas = ((CursorAdapter) ((AutoCompleteTextView) al.findViewById(R.id.spiner_medida)).getAdapter()).getCursor();
        Cursor cats = ((CursorAdapter) ((AutoCompleteTextView) al.findViewById(R.id.spiner_cat)).getAdapter()).getCursor();
        c.pause().stop().destroy();
        assertTrue(medidas.isClosed() && cats.isClosed());
    }

    /**
     * A swipe deletes one line, and the delete button on the selected header clears the bought
     * ones.
     */
    @Test
    public void seBorraUnaLineaDeslizandolaYLasCompradasDesdeSuCabecera() {
        lista("Semana", 2, 1, false);
        ActivityController<EditarListaCompraActivity> ed = abrir();
        RecyclerView rv = ed.get().findViewById(R.id.list);
        deslizar(rv, fila(rv, 1)); // Agua
        assertFalse(textos(ed.get()).contains("Agua"));
        // With Agua gone, row 1 is Zumo.
        pulsar(fila(rv, 1).findViewById(R.id.imagecheck)); // Zumo
        // After the check, row 0 carries the button that deletes the selected lines, which asks
        // for confirmation first.
        pulsar(fila(rv, 0).findViewById(R.id.botonSelBorrar));
        aceptarDialogo();
        // Removing the last line is expected to close the screen.
        assertTrue(ed.get().isFinishing());
        // Semana is the only list inserted, so id 1 is expected to be it.
        try (Cursor c = bbdd.listado_articulos_de_una_lista(new ListaCompra(1, "", "", null, 0))) {
            assertEquals(0, c.getCount());
        }
    }

    /**
     * Swipes across the row's vertical middle: down at x = 5, moves every 25 px, up at the full
     * width. Event times grow with x so that the gesture has a finite speed. With the 480 px width
     * that fila lays out, that is 19 moves, from 25 to 475. Idling for two seconds of looper time
     * lets the swipe animation finish and its removal run.
     */
    static void deslizar(RecyclerView rv, View fila) {
        float y = fila.getTop() + fila.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int x = 25; x < rv.getWidth(); x += 25) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + rv.getWidth(), MotionEvent.ACTION_UP, rv.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Buying the selected lines opens a purchase. After a rotation and a save, the bought line
     * moves into a stored purchase.
     */
    @Test
    public void lasCompradasSeConviertenEnUnaCompra() {
        lista("Semana", 2, 1, true);
        ActivityController<EditarListaCompraActivity> ed = abrir();
        RecyclerView rv = ed.get().findViewById(R.id.list);
        // Rows are Bebidas, Zumo and then the selected header at position 2, which holds the buy
        // button.
        pulsar(fila(rv, 2).findViewById(R.id.botonSelComprar));
        EditarCompraRealizadaActivity compra = hija(ed.get(), EditarCompraRealizadaActivity.class);
        assertEquals("EDICION", lanzado.getStringExtra("modoInicial"));
        // Turned, the purchase keeps the title of a new one, and the list's articles stay fixed.
        compra = seguir(lanzado, EditarCompraRealizadaActivity.class).recreate().get();
        assertEquals(compra.getString(R.string.alta_compraRealizada) + " " + View.GONE,
                compra.getSupportActionBar().getTitle() + " " + compra.findViewById(R.id.fabAdd).getVisibility());
        // Row 1 of the purchase screen is expected to hold its shop, date and description fields.
        View datos = fila(compra.findViewById(R.id.list), 1);
        elegir(datos.findViewById(R.id.spiner_tienda), 1); // Mercado
        pulsar(datos.findViewById(R.id.fecha));
        DatePickerDialog dpd = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dpd.updateDate(2024, Calendar.MARCH, 5);
        pulsar(dpd.getButton(DialogInterface.BUTTON_POSITIVE));
        ((EditText) datos.findViewById(R.id.contentdescripcion)).setText("Sábado");
        shadowOf(compra).clickMenuItem(R.id.guardar);
        assertEquals(compra.getString(R.string.compra_guardada), Lanzador.toast());
        vuelveDe(ed, compra);
        String t = textos(ed.get());
        assertTrue(t, t.contains("Zumo") && !t.contains("Agua"));
        try (Cursor c = bbdd.listado_comprasRealizadas()) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            assertEquals("Mercado", c.getString(c.getColumnIndexOrThrow("SupermercadoNombre")));
            assertEquals("Sábado", c.getString(c.getColumnIndexOrThrow("descripcion")));
            // Only the bought Agua goes in: 2 × 1.50 = 3.00, and one article in total.
            assertEquals(3.0, c.getDouble(c.getColumnIndexOrThrow("precio")), 0);
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("ArtCompTotales")));
            Calendar fecha = Calendar.getInstance();
            fecha.setTimeInMillis(c.getLong(c.getColumnIndexOrThrow("fecha")));
            assertEquals(5, fecha.get(Calendar.DAY_OF_MONTH));
            assertEquals(Calendar.MARCH, fecha.get(Calendar.MONTH));
        }
        try (Cursor c = bbdd.listado_articulos_de_una_compra(new CompraRealizada(1, null, null, null, null, 0, null))) {
            c.moveToFirst();
            assertEquals("Agua", c.getString(1));
            assertEquals(2, c.getDouble(c.getColumnIndexOrThrow("unidades")), 0);
            // The last column of the purchase lines is expected to hold the unit price at the time
            // of purchase.
            assertEquals(1.5, c.getDouble(c.getColumnCount() - 1), 0);
        }
    }

    /**
     * Renames the open list, checks the shared text, then deletes the list.
     */
    @Test
    public void laListaSeRenombraSeComparteYSeBorra() {
        lista("Semana", 2, 1, true);
        ActivityController<EditarListaCompraActivity> ed = abrir();
        shadowOf(ed.get()).clickMenuItem(R.id.editar);
        NuevaListaCompraActivity nueva = hija(ed.get(), NuevaListaCompraActivity.class);
        ((EditText) nueva.findViewById(R.id.edit_titulo)).setText("Finde");
        ((EditText) nueva.findViewById(R.id.edit_desc)).setText("Playa");
        shadowOf(nueva).clickMenuItem(R.id.guardar);
        vuelveDe(ed, nueva);
        assertEquals("Finde", ed.get().getSupportActionBar().getTitle());
        shadowOf(ed.get()).clickMenuItem(R.id.compartir);
        // The share intent is wrapped in another intent, so the ACTION_SEND intent is read from
        // its EXTRA_INTENT.
        Intent envio = shadowOf(ed.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        String texto = envio.getStringExtra(Intent.EXTRA_TEXT);
        // Unbought lines are expected to be marked ☐ and bought ones ☑, each with units and line
        // price.
        assertTrue(texto, texto.contains("Lista de la Compra: Finde") && texto.contains("Descripción: Playa")
                && texto.contains("Importe: 5.00€") && texto.contains("\u2610 Zumo de naranja (1 Unidad) Precio: 2.00€\n\u2611 Agua (2 Unidades) Precio: 3.00€"));
        shadowOf(ed.get()).clickMenuItem(R.id.borrar);
        aceptarDialogo();
        assertEquals(ed.get().getString(R.string.listaCompra_borrada), Lanzador.toast());
        assertTrue(ed.get().isFinishing());
        assertFalse(bbdd.existe_listaCompra("Finde"));
    }

    /**
     * Re-adding existing articles adds to their units and makes a bought one active again. Leaving
     * the add screen without saving keeps the list unchanged.
     */
    @Test
    public void agregarSumaALoQueHayReactivaLoCompradoYSalirPreguntaSinGuardar() {
        lista("Semana", 2, 1, true);
        ActivityController<EditarListaCompraActivity> ed = abrir();
        pulsar(fila(ed.get().findViewById(R.id.list), 1)); // Zumo
        EditarALActivity al = seguir(shadowOf(ed.get()).getNextStartedActivity(), EditarALActivity.class).get();
        ((EditText) al.findViewById(R.id.edit_unidades)).setText("5");
        // Zumo now has 5 units.
        pulsar(al.findViewById(R.id.boton_guardar));
        ed.pause().resume();
        AgregarALActivity ag = agregar(ed);
        RecyclerView az = pestana(ag, 0).findViewById(R.id.list);
        // Agua was bought, so re-adding it is expected to bring it back unbought with only the new
        // unit: 1 × 1.50.
        pulsar(fila(az, 1)); // Agua, bought: back with the new units only
        buscar(ag, "zumo de naranja");
        pulsar(fila(az, 0));
        pulsar(ag.findViewById(R.id.botonAceptar));
        vuelveDe(ed, ag);
        String t = textos(ed.get());
        // Zumo grows from 5 to 6 units, 6 × 2.00 = 12.00, and with nothing selected there is no
        // selected section.
        assertTrue(t, t.contains("Bebidas\nAgua\n1 Unidad\n1.50 €\nZumo de naranja\n6 Unidades\n12.00 €") && !t.contains("Seleccionados:"));
        ag = agregar(ed);
        pulsar(fila(pestana(ag, 0).findViewById(R.id.list), 1));
        // Going back with a pending pick is expected to ask first; the negative button leaves
        // without saving.
        ag.onBackPressed();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(ag.isFinishing());
        vuelveDe(ed, ag);
        assertTrue(textos(ed.get()).contains("Agua\n1 Unidad"));
    }

    /**
     * Renaming checks names regardless of case and allows the list's own name. Deleting a list
     * that has a purchase keeps the list row but empties it and hides it.
     */
    @Test
    public void renombrarRespetaLosNombresYBorrarUnaListaCompradaSoloLaDesactiva() {
        ListaCompra finde = lista("Finde", 2, 0, true);
        lista("Semana", 0, 0, false);
        // The list opened is expected to be Finde, the one renamed below.
        ActivityController<EditarListaCompraActivity> ed = abrir();
        shadowOf(ed.get()).clickMenuItem(R.id.editar);
        NuevaListaCompraActivity nueva = hija(ed.get(), NuevaListaCompraActivity.class);
        EditText nombre = nueva.findViewById(R.id.edit_titulo);
        // "SEMANA" is expected to clash with the other list, "Semana".
        nombre.setText("SEMANA");
        shadowOf(nueva).clickMenuItem(R.id.guardar);
        assertEquals(nueva.getString(R.string.listaCompra_existe), Lanzador.toast());
        nombre.setText("Finde d'Ana");
        shadowOf(nueva).clickMenuItem(R.id.guardar);
        assertEquals(nueva.getString(R.string.lista_guardada), Lanzador.toast());
        // The apostrophe comes back readable, and its own name in other capitals is no duplicate.
        vuelveDe(ed, nueva);
        assertEquals("Finde d'Ana", ed.get().getSupportActionBar().getTitle());
        shadowOf(ed.get()).clickMenuItem(R.id.editar);
        nueva = hija(ed.get(), NuevaListaCompraActivity.class);
        nombre = nueva.findViewById(R.id.edit_titulo);
        assertEquals("Finde d'Ana", nombre.getText().toString());
        nombre.setText("FINDE D'ANA");
        shadowOf(nueva).clickMenuItem(R.id.guardar);
        assertEquals(nueva.getString(R.string.lista_guardada), Lanzador.toast());
        vuelveDe(ed, nueva);
        // The database holds the name with the apostrophe doubled, as for articles, while the
        // title above shows it single.
        assertTrue(bbdd.existe_listaCompra("Finde d''Ana"));
        // A purchase left without saving keeps the bought lines.
        pulsar(fila(ed.get().findViewById(R.id.list), 0).findViewById(R.id.botonSelComprar));
        EditarCompraRealizadaActivity compra = hija(ed.get(), EditarCompraRealizadaActivity.class);
        compra.onBackPressed();
        vuelveDe(ed, compra);
        assertTrue(textos(ed.get()).contains("Seleccionados:\nAgua"));
        CompraRealizada hecha = new CompraRealizada();
        hecha.setListaCompra(finde);
        // A stored purchase that points at this list makes the deletion below keep the list row.
        bbdd.insert_compra_realizada(hecha);
        shadowOf(ed.get()).clickMenuItem(R.id.borrar);
        aceptarDialogo();
        // The row remains, but its lines are gone and the main screen no longer lists it.
        assertTrue(bbdd.existe_listaCompra("Finde d''Ana"));
        try (Cursor c = bbdd.listado_articulos_de_una_lista(finde)) {
            assertEquals(0, c.getCount());
        }
        String t = textos(arrancar().get());
        assertTrue(t, !t.contains("FINDE") && t.contains("Semana"));
    }
}
