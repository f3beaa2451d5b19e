/*
 * Robolectric tests that drive the articles, categories and supermarkets sections through the UI.
 * Each test picks a drawer section, lays out the section's RecyclerView and reads its rows as
 * text. Tapping a row or the fab captures the Intent it starts, and the edit screen is built
 * standalone from that Intent and worked through its toolbar menu. The kept MainActivity
 * controller is then cycled back to the foreground so the list can be read again. A SQLiteDatabase
 * opened on demand seeds rows the UI cannot create and checks what was saved. The assertions
 * expect the catalogue the database holds when first created, such as the category Carnes and the
 * article Pollo.
 */
package com.ixdetix.listadelacompra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ixdetix.listadelacompra.bbdd.ListaCompraSqlHelper;
import com.ixdetix.listadelacompra.pantallaFiltroOrdenacionArticulos.OrdenacionActivity;
import com.ixdetix.listadelacompra.pantallaPrincipal.MainActivity;
import com.ixdetix.listadelacompra.pantallasEdicionConsulta.EditarArticuloActivity;
import com.ixdetix.listadelacompra.pantallasEdicionConsulta.EditarCategoriaActivity;
import com.ixdetix.listadelacompra.pantallasEdicionConsulta.EditarSupermercadoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Articles, categories and supermarkets, each started from MainActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ArticulosCategoriasSupermercadosTest {

    // ---------- helpers ----------

    private static void idle() {
        // Runs the tasks queued on the main looper, so work the app posted (adapter updates,
        // dialogs, toasts) has happened before the test looks at views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the controller from the latest abrir is kept, so volver always cycles the most recently
     * started MainActivity, even after a test calls abrir twice.
     */
    private ActivityController<MainActivity> principal;

    /** Starts the app, keeping MainActivity's controller, and picks a section. */
    private MainActivity abrir(int seccion) {
        principal = Lanzador.arrancarConControlador();
        MainActivity main = principal.get();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Calls the selection listener directly with the item from the NavigationView's own menu,
        // instead of opening the drawer and clicking it.
        main.onNavigationItemSelected(menu.findItem(seccion));
        idle();
        return main;
    }

    /** Lays the section's list out in full and returns it. */
    private static RecyclerView lista(Activity a) {
        // Looking inside contenedor picks the current section's list rather than any other view
        // with id list.
        RecyclerView rv = a.findViewById(R.id.contenedor).findViewById(R.id.list);
        // A RecyclerView only binds the rows that fit its bounds, so an exact 1000 by 100000 box
        // lets rows far down the list be bound too, where filas and fila can see them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 100000);
        return rv;
    }

    private static String filas(Activity a) {
        // The assertions read the result as each row's texts, each followed by a newline, for
        // example "Bebidas\nAgua\nGaseosa\n".
        return Lanzador.textos(lista(a), new StringBuilder()).toString();
    }

    private static View fila(Activity a, String texto) {
        RecyclerView rv = lista(a);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Compares the whole text of each bound child's content view and returns the first
            // match, so "Pollo" never matches "Pollo asado".
            TextView t = rv.getChildAt(i).findViewById(R.id.content);
            if (texto.equals(t.getText().toString())) return rv.getChildAt(i);
        }
        // A missing row fails the test with its name instead of returning null.
        throw new AssertionError(texto + " not listed");
    }

    /** Taps a row, or the fab when texto is null, and builds the screen it starts. */
    private static <T extends Activity> T pulsar(MainActivity main, String texto, Class<T> clase) {
        (texto == null ? main.findViewById(R.id.fab) : fila(main, texto)).performClick();
        idle();
        // Takes the intent out of the shadow's queue of started activities, and the class check
        // proves the click opened the expected screen.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(clase.getName(), i.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible on a screen built from the
        // captured intent, so its extras (which row was tapped) reach it, but MainActivity itself
        // is not paused by it.
        return Robolectric.buildActivity(clase, i).setup().get();
    }

    /** Back to MainActivity after another screen closed. */
    private void volver() {
        // Cycling pause, stop, restart and resume runs what MainActivity does when it returns to
        // the foreground, so the list afterwards reflects what the edit screen saved.
        principal.pause().stop().restart().resume();
        idle();
    }

    private static Menu menu(Activity a) {
        // The toolbar's menu holds the items the tests use: guardar, borrar, itemOrdenar and
        // action_search.
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    private static void guardar(Activity a) {
        // The click goes to the guardar item's action view, so the listener set on that view is
        // what saves.
        menu(a).findItem(R.id.guardar).getActionView().performClick();
        idle();
    }

    private static void borrarYAceptar(Activity a) {
        // Fires borrar as if chosen from the menu, then confirms the dialog it opens; screens that
        // refuse a delete show a toast and no dialog, so those tests call performIdentifierAction
        // themselves.
        menu(a).performIdentifierAction(R.id.borrar, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }


    private static void escribir(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    private static void elegir(Activity a, int id, String texto) {
        AutoCompleteTextView actv = a.findViewById(id);
        // The dropdown is shown first so the adapter's cursor is populated before it is searched.
        actv.showDropDown();
        idle();
        for (int i = 0; i < actv.getAdapter().getCount(); i++) {
            Cursor c = (Cursor) actv.getAdapter().getItem(i);
            // Column 1 of each adapter cursor row is taken as the shown name and compared whole.
            if (texto.equals(c.getString(1))) {
                actv.setListSelection(i);
                // setListSelection followed by performCompletion chooses the entry as a tap would,
                // so the field's item-selection handling runs.
                actv.performCompletion();
                idle();
                return;
            }
        }
        // No matching entry fails the test with the wanted text.
        throw new AssertionError(texto);
    }

    /** Opens the colour picker from the given view, moves the sliders to the values given (null keeps one), releasing each, and presses OK. */
    private static String color(Activity ed, int abre, Integer... argb) {
        // abre is the view that opens the picker; the tests use buttonSelectorColor, panel_boton
        // and imagenColor.
        ed.findViewById(abre).performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The four slider ids follow the order of argb, so argb needs four entries: alpha, red,
        // green, blue.
        int[] ids = {R.id.seekA, R.id.seekR, R.id.seekG, R.id.seekB};
        for (int i = 0; i < 4; i++) {
            SeekBar sb = d.findViewById(ids[i]);
            // Start and stop tracking are called around each slider even when it is not moved, so
            // a press and release without a move goes through the same listener; with a null value
            // the slider keeps its position, as selectorDeColorSoltarSinMoverConservaElValor
            // checks.
            SeekBar.OnSeekBarChangeListener l = shadowOf(sb).getOnSeekBarChangeListener();
            l.onStartTrackingTouch(sb);
            if (argb[i] != null) sb.setProgress(argb[i]);
            l.onStopTrackingTouch(sb);
        }
        // The text is read before OK because pressing it dismisses the dialog; for example, alpha
        // 128 on Bebidas gives "#802196f3", 128 being 0x80.
        String rgb = ((TextView) d.findViewById(R.id.textRGB)).getText().toString();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return rgb;
    }

    private static int tinte(View fila) {
        // The row's colour is the tint applied as a PorterDuffColorFilter on its circulo image,
        // not a background.
        return ((PorterDuffColorFilter) ((ImageView) fila.findViewById(R.id.circulo)).getColorFilter()).getColor();
    }

    /**
     * Opened on first use and kept for the rest of the test; rows written through it before abrir
     * are what the screens then read.
     */
    private SQLiteDatabase bd;

    private SQLiteDatabase bd() {
        if (bd == null) bd = new ListaCompraSqlHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        return bd;
    }

    /** The first row of a query, its columns joined by '|', or null without rows. */
    private String consulta(String sql, String... args) {
        // The arguments are bound to the ? placeholders in order.
        Cursor c = bd().rawQuery(sql, args);
        if (!c.moveToFirst()) return null;
        StringBuilder sb = new StringBuilder(c.getString(0));
        // Each column is read as a string, so a NULL column appears as "null"; for example precio,
        // descripcion, categoria, medida of the new Kiwi read "1.5|verde|<category id>|6".
        for (int i = 1; i < c.getColumnCount(); i++) sb.append('|').append(c.getString(i));
        return sb.toString();
    }

    private String id(String tabla, String nombre) {
        // The table name is concatenated and the name is bound; the result is null when the row is
        // absent, which editarYBorrarArticulo uses to prove a deletion.
        return consulta("SELECT _id FROM " + tabla + " WHERE nombre = ?", nombre);
    }

    // ---------- Articles ----------

    @Test
    public void catalogoAgrupadoPorCategoriaSinImportes() {
        // commit writes synchronously, so the settings are in place before the section reads them;
        // ordering method "1" with amounts off gives the grouped catalogue expected below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("MetodoOrdenacion", "1").putBoolean("mostrarImporte", false).commit();
        MainActivity main = abrir(R.id.nav_articulos);
        assertEquals("Artículos", main.getSupportActionBar().getTitle());
        String f = filas(main);
        // Category names appear as rows of their own, each followed by its articles.
        assertTrue(f, f.startsWith("Bebidas\nAgua\nGaseosa\n"));
        assertTrue(f, f.contains("\nCarnes\nCarne picada\n"));
        assertFalse(f, f.contains("€"));
    }

    @Test
    public void filtrarPorCategoriaYBuscarPorNombre() {
        MainActivity main = abrir(R.id.nav_articulos);
        Spinner sp = main.findViewById(R.id.spiner_cat_art);
        for (int i = 0; i < sp.getCount(); i++) {
            // The loop has no break, so the last position whose name matches is the one selected.
            if ("Carnes".equals(((Cursor) sp.getItemAtPosition(i)).getString(1))) sp.setSelection(i);
        }
        idle();
        // Each article row reads name, category and price, the price formatted with two decimals
        // and the euro sign.
        assertEquals("Carne picada\nCarnes\n0.00 €\nChuletas de cerdo\nCarnes\n0.00 €\nFiletes de ternera\nCarnes\n0.00 €\nPollo\nCarnes\n0.00 €\n", filas(main));
        SearchView sv = (SearchView) menu(main).findItem(R.id.action_search).getActionView();
        // With submit false the filter applies as the text changes; lowercase "ch" still finds
        // "Chuletas de cerdo", so matching ignores case and combines with the category filter.
        sv.setQuery("ch", false);
        idle();
        assertEquals("Chuletas de cerdo\nCarnes\n0.00 €\n", filas(main));
        // Back to the first spinner entry with the search text still set, so the list holds every
        // article containing "ch", such as Champú and Ketchup.
        sp.setSelection(0);
        idle();
        String f = filas(main);
        assertTrue(f, f.startsWith("Champú\nHigiene personal\n") && f.contains("Ketchup\nSalsas\n"));
    }

    @Test
    public void ordenarDesdeElMenu() {
        MainActivity main = abrir(R.id.nav_articulos);
        String f = filas(main);
        // With the default settings the list is alphabetical with category and price, starting at
        // Aceitunas.
        assertTrue(f, f.startsWith("Aceitunas\nConservas\n0.00 €\n"));
        assertTrue(menu(main).findItem(R.id.itemOrdenar).isVisible());
        menu(main).performIdentifierAction(R.id.itemOrdenar, 0);
        idle();
        Intent i = shadowOf(main).getNextStartedActivity();
        OrdenacionActivity ord = Robolectric.buildActivity(OrdenacionActivity.class, i).setup().get();
        // The settings screen keeps its preference fragment in contenedor_ajustes.
        PreferenceFragmentCompat pf = (PreferenceFragmentCompat) ord.getSupportFragmentManager().findFragmentById(R.id.contenedor_ajustes);
        pf.findPreference("MetodoOrdenacion").performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second entry of the ordering list dialog, which gives the same grouping as
        // value "1" in catalogoAgrupadoPorCategoriaSinImportes.
        d.getListView().performItemClick(null, 1, 1);
        idle();
        // One click toggles mostrarImporte, which was on because prices were shown above.
        pf.findPreference("mostrarImporte").performClick();
        // finish alone does not resume MainActivity under Robolectric, so volver brings it back to
        // reload the list.
        ord.finish();
        volver();
        f = filas(main);
        assertTrue(f, f.startsWith("Bebidas\nAgua\n"));
        assertFalse(f, f.contains("€"));
    }

    @Test
    public void crearArticulo() {
        MainActivity main = abrir(R.id.nav_articulos);
        EditarArticuloActivity ed = pulsar(main, null, EditarArticuloActivity.class);
        guardar(ed);
        // An empty name is refused by an error on the name field, not by a toast.
        assertEquals(ed.getString(R.string.error_descripcion), ((EditText) ed.findViewById(R.id.edit_titulo)).getError());
        escribir(ed, R.id.edit_titulo, "pollo");
        elegir(ed, R.id.spiner_cat, "Carnes");
        guardar(ed);
        // "pollo" in Carnes clashes with the existing Pollo although the capitals differ, and the
        // screen stays open.
        assertEquals(ed.getString(R.string.articulo_existe), Lanzador.toast());
        assertFalse(ed.isFinishing());
        escribir(ed, R.id.edit_titulo, "Kiwi");
        escribir(ed, R.id.edit_precio, "1.5");
        escribir(ed, R.id.edit_desc, "verde");
        elegir(ed, R.id.spiner_cat, "Frutas y verduras");
        elegir(ed, R.id.spiner_medida, "Kg");
        guardar(ed);
        assertEquals(ed.getString(R.string.articulo_guardado), Lanzador.toast());
        assertTrue(ed.isFinishing());
        volver();
        // Price 1.5 is shown as "1.50 €" in the list.
        assertTrue(filas(main).contains("Kiwi\nFrutas y verduras\n1.50 €\n"));
        // Choosing "Kg" stores medida 6 and the category is stored by its id.
        assertEquals("1.5|verde|" + id("CATEGORIA", "Frutas y verduras") + "|6",
                consulta("SELECT precio, descripcion, categoria, medida FROM ARTICULO WHERE nombre = 'Kiwi'"));
    }

    @Test
    public void editarYBorrarArticulo() {
        MainActivity main = abrir(R.id.nav_articulos);
        EditarArticuloActivity ed = pulsar(main, "Pollo", EditarArticuloActivity.class);
        // Opening an existing row sets the title to modificar_articulo instead of the new-article
        // title.
        assertEquals(ed.getString(R.string.modificar_articulo), ed.getSupportActionBar().getTitle());
        escribir(ed, R.id.edit_precio, "4.25");
        guardar(ed);
        assertEquals(ed.getString(R.string.articulo_guardado), Lanzador.toast());
        volver();
        assertTrue(filas(main).contains("Pollo\nCarnes\n4.25 €\n"));
        ed = pulsar(main, "Pollo", EditarArticuloActivity.class);
        borrarYAceptar(ed);
        assertEquals(ed.getString(R.string.articulo_borrado), Lanzador.toast());
        volver();
        assertFalse(filas(main).contains("Pollo"));
        // Pollo, in no list and never bought, is removed from ARTICULO entirely, unlike Pan in
        // borrarArticuloEnUsoOCompradoAntes.
        assertEquals(null, id("ARTICULO", "Pollo"));
    }

    // ---------- Categories and supermarkets ----------

    @Test
    public void verCategoriasYSupermercados() {
        MainActivity main = abrir(R.id.nav_categorias);
        // Ordering is offered only in the articles section.
        assertFalse(menu(main).findItem(R.id.itemOrdenar).isVisible());
        String f = filas(main);
        assertTrue(f, f.startsWith("Bebidas\nBebidas alcohólicas\n") && f.endsWith("Salsas\n"));
        // "Sin categoría" is not listed among the categories, although articles show it once
        // theirs is deleted.
        assertFalse(f, f.contains("Sin categoría"));
        assertEquals("Hipermercado\nMercado\nSupermercado del barrio\nTienda de la esquina\n", filas(abrir(R.id.nav_supermercados)));
    }

    /**
     * Shared flow for categories and supermarkets: existente differs only in capitals from a
     * stored name, and existe and guardado are the string ids of the matching toasts.
     */
    private <T extends Activity> void crearYEditar(int seccion, Class<T> clase, String existente, int existe, int guardado) {
        MainActivity main = abrir(seccion);
        T ed = pulsar(main, null, clase);
        guardar(ed);
        assertEquals(ed.getString(R.string.error_descripcion), ((EditText) ed.findViewById(R.id.edit_titulo)).getError());
        escribir(ed, R.id.edit_titulo, existente);
        guardar(ed);
        assertEquals(ed.getString(existe), Lanzador.toast());
        escribir(ed, R.id.edit_titulo, "Nuevo");
        // On a new item only red is moved to 255; alpha starts at ff and green and blue at 0,
        // giving "#ffff0000".
        assertEquals("#ffff0000", color(ed, R.id.buttonSelectorColor, null, 255, null, null));
        // The preview takes the colour as soon as OK is pressed, before saving.
        assertEquals(Color.RED, ((android.graphics.drawable.ColorDrawable) ed.findViewById(R.id.imagenColor).getBackground()).getColor());
        guardar(ed);
        assertEquals(ed.getString(guardado), Lanzador.toast());
        volver();
        assertEquals(Color.RED, tinte(fila(main, "Nuevo")));
        ed = pulsar(main, "Nuevo", clase);
        escribir(ed, R.id.edit_titulo, "Otro");
        // Reopened from panel_boton, the picker starts from the saved red, so green at 255 makes
        // yellow, 0xffffff00.
        color(ed, R.id.panel_boton, null, null, 255, null);
        guardar(ed);
        assertEquals(ed.getString(guardado), Lanzador.toast());
        volver();
        assertEquals(Color.YELLOW, tinte(fila(main, "Otro")));
        // Renaming replaces the item rather than adding one.
        assertFalse(filas(main).contains("Nuevo"));
    }

    @Test
    public void crearYEditarCategoriasYSupermercadosConColor() {
        // "bebidas" and "MERCADO" clash with stored names only when capitals are ignored.
        crearYEditar(R.id.nav_categorias, EditarCategoriaActivity.class, "bebidas", R.string.categoria_existe, R.string.categoria_guardada);
        crearYEditar(R.id.nav_supermercados, EditarSupermercadoActivity.class, "MERCADO", R.string.supermercado_existe, R.string.supermercado_guardado);
    }

    @Test
    public void borrarCategoriaYSupermercado() {
        MainActivity main = abrir(R.id.nav_categorias);
        Activity ed = pulsar(main, "Carnes", EditarCategoriaActivity.class);
        borrarYAceptar(ed);
        assertEquals(ed.getString(R.string.categoria_borrada), Lanzador.toast());
        volver();
        assertFalse(filas(main).contains("Carnes"));
        // Articles of a deleted category remain and show "Sin categoría".
        assertTrue(filas(abrir(R.id.nav_articulos)).contains("Pollo\nSin categoría\n"));

        // A purchase at Mercado puts it in use, so its delete is refused below.
        bd().execSQL("INSERT INTO COMPRA_REALIZADA (supermercado, listacompra, precio, fecha) VALUES (?, 1, 10, 0)",
                new Object[]{id("SUPERMERCADO", "Mercado")});
        main = abrir(R.id.nav_supermercados);
        ed = pulsar(main, "Mercado", EditarSupermercadoActivity.class);
        // No confirmation dialog appears for a refused delete, hence no borrarYAceptar here.
        menu(ed).performIdentifierAction(R.id.borrar, 0);
        assertEquals(ed.getString(R.string.supermercado_err_borrar), Lanzador.toast());
        assertFalse(ed.isFinishing());
        // The refused screen stays open, and the next row is still tapped from the same
        // MainActivity.
        ed = pulsar(main, "Hipermercado", EditarSupermercadoActivity.class);
        borrarYAceptar(ed);
        assertEquals(ed.getString(R.string.supermercado_borrado), Lanzador.toast());
        volver();
        assertEquals("Mercado\nSupermercado del barrio\nTienda de la esquina\n", filas(main));
    }

    // ---------- Rules ----------

    @Test
    public void selectorDeColorSoltarSinMoverConservaElValor() {
        MainActivity main = abrir(R.id.nav_categorias);
        Activity ed = pulsar(main, "Bebidas", EditarCategoriaActivity.class);
        // Releasing all four sliders without moving them keeps Bebidas' stored colour.
        assertEquals("#ff2196f3", color(ed, R.id.imagenColor, null, null, null, null));
        assertEquals("#802196f3", color(ed, R.id.imagenColor, 128, null, null, null));
        guardar(ed);
        volver();
        // The saved alpha reaches the list tint, compared through parseColor because the picker
        // text is lowercase.
        assertEquals(Color.parseColor("#802196F3"), tinte(fila(main, "Bebidas")));
    }

    @Test
    public void reglasDeNombreAlEditar() {
        MainActivity main = abrir(R.id.nav_categorias);
        Activity ed = pulsar(main, "Carnes", EditarCategoriaActivity.class);
        // Another category's name in lowercase is refused.
        escribir(ed, R.id.edit_titulo, "pescado");
        guardar(ed);
        assertEquals(ed.getString(R.string.categoria_existe), Lanzador.toast());
        escribir(ed, R.id.edit_titulo, "Carnes");
        guardar(ed);
        // Keeping its own name is no duplicate.
        assertEquals(ed.getString(R.string.categoria_guardada), Lanzador.toast());

        ed = pulsar(abrir(R.id.nav_articulos), "Pollo", EditarArticuloActivity.class);
        escribir(ed, R.id.edit_precio, "1.25");
        escribir(ed, R.id.edit_precio, "1.255");
        // A third decimal is refused and the field keeps the previous "1.25".
        assertEquals("1.25", ((EditText) ed.findViewById(R.id.edit_precio)).getText().toString());
        escribir(ed, R.id.edit_titulo, "Chuletas de cerdo");
        guardar(ed);
        // Chuletas de cerdo is in the same category as Pollo, so the name is refused.
        assertEquals(ed.getString(R.string.articulo_existe), Lanzador.toast());
        // Agua exists only under Bebidas, yet Pollo in Carnes may take that name, so as these
        // assertions show, article names clash only within one category.
        escribir(ed, R.id.edit_titulo, "Agua");
        // A price of only the separator is saved as no price.
        escribir(ed, R.id.edit_precio, ".");
        guardar(ed);
        assertEquals(ed.getString(R.string.articulo_guardado), Lanzador.toast());
    }

    @Test
    public void losCursoresDeLosSelectoresSeCierranConSuPantalla() {
        MainActivity main = abrir(R.id.nav_articulos);
        // Cursor behind the articles section's category spinner, checked after leaving the
        // section.
        Cursor cats = ((SimpleCursorAdapter) ((Spinner) main.findViewById(R.id.spiner_cat_art)).getAdapter()).getCursor();
        fila(main, "Pollo").performClick();
        idle();
        ActivityController<EditarArticuloActivity> ed = Robolectric.buildActivity(EditarArticuloActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Cursor cat = ((SimpleCursorAdapter) ((AutoCompleteTextView) ed.get().findViewById(R.id.spiner_cat)).getAdapter()).getCursor();
        Cursor medida = ((SimpleCursorAdapter) ((AutoCompleteTextView) ed.get().findViewById(R.id.spiner_medida)).getAdapter()).getCursor();
        // Destroying the edit screen must close both cursors of its autocomplete fields.
        ed.pause().stop().destroy();
        assertTrue(cat.isClosed());
        assertTrue(medida.isClosed());
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_categorias));
        idle();
        // Switching to another section closes the spinner's cursor.
        assertTrue(cats.isClosed());
    }

    @Test
    public void editarUnNombreConApostrofeOEnOtrasMayusculasNoEsDuplicado() {
        // Names are stored with the quote doubled, as the edit screens save them.
        Object[] nombre = {"Casa d''Ana"};
        // The lists show the name with a single quote, so rows are tapped as "Casa d'Ana".
        bd().execSQL("INSERT INTO CATEGORIA (nombre, color) VALUES (?, '#FF000000')", nombre);
        bd().execSQL("INSERT INTO SUPERMERCADO (nombre, color) VALUES (?, '#FF000000')", nombre);
        bd().execSQL("INSERT INTO ARTICULO (nombre, precio, categoria, medida, activo) VALUES (?, 0, 2, 1, 1)", nombre);
        int[] secciones = {R.id.nav_categorias, R.id.nav_supermercados, R.id.nav_articulos};
        Class<?>[] pantallas = {EditarCategoriaActivity.class, EditarSupermercadoActivity.class, EditarArticuloActivity.class};
        int[] guardado = {R.string.categoria_guardada, R.string.supermercado_guardado, R.string.articulo_guardado};
        // The three arrays are walked in step, so section, screen class and saved-message id
        // belong together.
        for (int i = 0; i < 3; i++) {
            Activity ed = pulsar(abrir(secciones[i]), "Casa d'Ana", pantallas[i].asSubclass(Activity.class));
            guardar(ed);
            assertEquals(ed.getString(guardado[i]), Lanzador.toast());
            // Its own name in other capitals is no duplicate either.
            ed = pulsar(abrir(secciones[i]), "Casa d'Ana", pantallas[i].asSubclass(Activity.class));
            escribir(ed, R.id.edit_titulo, "Casa D'Ana");
            guardar(ed);
            assertEquals(ed.getString(guardado[i]), Lanzador.toast());
        }
    }

    @Test
    public void borrarArticuloEnUsoOCompradoAntes() {
        // Pollo goes into a shopping list and Pan only into a past purchase.
        String pollo = id("ARTICULO", "Pollo"), pan = id("ARTICULO", "Pan");
        bd().execSQL("INSERT INTO ARTICULO_LISTA (articulo, listacompra, unidades, activo) VALUES (?, 1, 1, 1)", new Object[]{pollo});
        bd().execSQL("INSERT INTO ARTICULO_COMPRADO (articulo, comprarealizada, unidades, precio, fecha) VALUES (?, 1, 1, 1, 0)", new Object[]{pan});
        MainActivity main = abrir(R.id.nav_articulos);
        Activity ed = pulsar(main, "Pollo", EditarArticuloActivity.class);
        menu(ed).performIdentifierAction(R.id.borrar, 0);
        // An article in a list cannot be deleted; the screen stays open.
        assertEquals(ed.getString(R.string.articulo_err_borrar), Lanzador.toast());
        assertFalse(ed.isFinishing());
        ed = pulsar(main, "Pan", EditarArticuloActivity.class);
        borrarYAceptar(ed);
        assertEquals(ed.getString(R.string.articulo_borrado), Lanzador.toast());
        volver();
        // The newlines make only a row named exactly Pan count.
        assertFalse(filas(main).contains("\nPan\n"));
        // Pan is kept with activo 0 instead of being removed, because past purchases refer to it.
        assertEquals("0", consulta("SELECT activo FROM ARTICULO WHERE _id = ?", pan));
    }
}
