/*
 * Drives the whole app under Robolectric, always entering through InicialActivity, which starts
 * MainActivity. Each test checks the app's behaviour as a user would see it: drawer sections, the
 * night mode, the currency and dynamic-colour settings, the about screen and the back key.
 * arrancar records the launcher and the intent it used, so a test can feed MainActivity's result
 * back to the launcher and see whether the app ends or restarts. cerrar runs after every test and
 * also inside tests, to mimic a process end before starting again.
 */
package com.ixdetix.listadelacompra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.navigation.NavigationView;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.inicial.InicialActivity;
import com.ixdetix.listadelacompra.objetos.ListaCompra;
import com.ixdetix.listadelacompra.objetos.MiColor;
import com.ixdetix.listadelacompra.objetos.Supermercado;
import com.ixdetix.listadelacompra.objetos.compraRealizada.CompraRealizada;
import com.ixdetix.listadelacompra.pantallaAcercaDe.AcercaDeActivity;
import com.ixdetix.listadelacompra.pantallaAjustes.AjustesActivity;
import com.ixdetix.listadelacompra.pantallaPrincipal.MainActivity;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    /**
     * Every activity a test opens, so cerrar can pause, stop and destroy whatever is still alive.
     */
    private final List<ActivityController<?>> abiertas = new ArrayList<>();
    /**
     * Set by arrancar; a test needs it to pass MainActivity's result back to the launcher.
     */
    private InicialActivity inicial;
    /**
     * Set by arrancar; receiveResult needs this intent to match the request the launcher made.
     */
    private Intent aMain;

    /** Closes the app, as when its process ends, and leaves the light mode every start sets. */
    @After
    public void cerrar() {
        for (ActivityController<?> c : abiertas) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        abiertas.clear();
        // The default night mode is static in AppCompatDelegate, so without this reset a mode
        // chosen in one test would carry into the next.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // fully on screen.
        ActivityController<T> c = Robolectric.buildActivity(clase, intent).setup();
        abiertas.add(c);
        return c.get();
    }

    /** Lanzador.arrancar(), keeping the InicialActivity. */
    private MainActivity arrancar() {
        inicial = abrir(InicialActivity.class, null);
        // The launcher shows nothing itself; its recorded start intent is replayed to build
        // MainActivity.
        aMain = shadowOf(inicial).getNextStartedActivity();
        return abrir(MainActivity.class, aMain);
    }

    private static void idle() {
        // Runs work posted to the main looper, such as fragment transactions, for up to one second
        // of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Menu cajon(MainActivity m) {
        return ((NavigationView) m.findViewById(R.id.nav_view)).getMenu();
    }

    private static void elegir(MainActivity m, int id) {
        // Calls the activity's handler directly with the drawer's own menu item, then lets the
        // section change settle.
        m.onNavigationItemSelected(cajon(m).findItem(id));
        idle();
    }

    private static String pantalla(Activity a, int id) {
        return Lanzador.textos(a.findViewById(id), new StringBuilder()).toString();
    }

    @Test
    public void elCajonCambiaDeSeccionYLaUltimaVuelveAlArrancar() {
        // Each section must set the action bar title and the fragment tag to its own string and
        // hide the fab only for charts. It must come back unchanged after the app is closed and
        // started again.
        MainActivity m = arrancar();
        int[] ids = {R.id.nav_categorias, R.id.nav_articulos, R.id.nav_graficas, R.id.nav_supermercados,
                R.id.nav_comprarealizada, R.id.nav_compra};
        int[] titulos = {R.string.menu_categorias, R.string.menu_articulos, R.string.menu_graficas,
                R.string.menu_supermercados, R.string.menu_comprarealizada, R.string.menu_compra};
        for (int i = 0; i < ids.length; i++) {
            elegir(m, ids[i]);
            for (int vez = 0; vez < 2; vez++) { // as chosen, then on the next start
                String titulo = m.getString(titulos[i]);
                assertEquals(titulo, m.getSupportActionBar().getTitle());
                assertEquals(titulo, m.getSupportFragmentManager().findFragmentById(R.id.contenedor).getTag());
                assertEquals(titulo, ids[i] == R.id.nav_graficas ? View.GONE : View.VISIBLE,
                        m.findViewById(R.id.fab).getVisibility());
                if (vez == 0) {
                    // Ending every activity here means the section seen after arrancar cannot come
                    // from the old MainActivity.
                    cerrar();
                    m = arrancar();
                }
            }
            // Checked after the restart, so the drawer's highlight also follows the restored
            // section.
            assertTrue(cajon(m).findItem(ids[i]).isChecked());
        }
        elegir(m, R.id.nav_graficas);
        // The charts section lists report titles, so one of them appears among the container's
        // texts.
        assertTrue(pantalla(m, R.id.contenedor).contains("Evolución precio de un artículo"));
    }

    @Test
    public void elTemaElegidoSeAplicaYVuelveAlArrancar() throws Exception {
        // AppCompat recreates every activity it knows of when the night mode changes, including
        // those that earlier test classes left alive, which then recreate themselves without end.
        Field delegados = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegados.setAccessible(true);
        ((Collection<?>) delegados.get(null)).clear();
        MainActivity m = arrancar();
        // Every start begins in light mode, so the dark item is the one offered first.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        int[] items = {R.id.nav_oscuro, R.id.nav_claro};
        int[] modos = {AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_NO};
        // With i = 0, dark is chosen and MODE_NIGHT_YES is expected; with i = 1, light is chosen
        // back and MODE_NIGHT_NO is expected. Each time the drawer then offers only the other
        // mode.
        for (int i = 0; i < 2; i++) {
            assertTrue(cajon(m).findItem(items[i]).isVisible());
            assertFalse(cajon(m).findItem(items[1 - i]).isVisible());
            elegir(m, items[i]);
            assertEquals(modos[i], AppCompatDelegate.getDefaultNightMode());
            assertFalse(cajon(m).findItem(items[i]).isVisible());
            assertTrue(cajon(m).findItem(items[1 - i]).isVisible());

            cerrar();
            // A third mode set before starting again shows that the chosen mode is restored on
            // start and not merely left in the static setting.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            m = arrancar();
            assertEquals(modos[i], AppCompatDelegate.getDefaultNightMode());
        }
    }

    @Test
    public void losAjustesCambianLaMonedaYElColorDinamicoReiniciaLaApp() {
        // Rows are written before the first start so the sections have amounts to show: a list
        // with total 0 and a purchase of 12.5.
        ListaCompraBBDD bbdd = new ListaCompraBBDD(RuntimeEnvironment.getApplication());
        bbdd.open();
        bbdd.insert_lista(new ListaCompra(-1, "Semana", "", new ArrayList<>(), 0));
        bbdd.insert_compra_realizada(new CompraRealizada(-1, new Supermercado(1, "", new MiColor()),
                new ListaCompra(), "", new ArrayList<>(), 12.5, new Date()));
        bbdd.close();
        MainActivity m = arrancar();
        // Euros are the currency before any setting changes.
        assertTrue(pantalla(m, R.id.contenedor).contains("0.00 €"));

        elegir(m, R.id.nav_ajustes);
        Intent aAjustes = shadowOf(m).getNextStartedActivityForResult().intent;
        AjustesActivity ajustes = abrir(AjustesActivity.class, aAjustes);
        idle();
        PreferenceFragmentCompat fragmento = (PreferenceFragmentCompat)
                ajustes.getSupportFragmentManager().findFragmentById(R.id.contenedor_ajustes);
        ListPreference moneda = fragmento.findPreference("moneda_key");
        // Entries are the symbols shown and values what is stored; position 1 stores "2" and shows
        // "$".
        assertEquals("[€, $, £, ¥, ¤]", Arrays.toString(moneda.getEntries()));
        assertEquals("[1, 2, 3, 4, 5]", Arrays.toString(moneda.getEntryValues()));
        assertEquals("€", moneda.getSummary());
        moneda.performClick(); // the dialog of currencies; the second one is chosen
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("$", moneda.getSummary());
        ajustes.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(ajustes.isFinishing());
        // MainActivity gets the settings result as it would on return; a currency change must not
        // finish it.
        shadowOf(m).receiveResult(aAjustes, shadowOf(ajustes).getResultCode(), shadowOf(ajustes).getResultIntent());
        assertFalse(m.isFinishing());

        elegir(m, R.id.nav_articulos);
        // Every section reads the new currency: the total 0 gives 0.00 and the purchase 12.5 gives
        // 12.50, each before "$".
        assertTrue(pantalla(m, R.id.contenedor).contains("0.00 $"));
        elegir(m, R.id.nav_comprarealizada);
        assertTrue(pantalla(m, R.id.contenedor).contains("12.50 $"));
        elegir(m, R.id.nav_compra);
        assertTrue(pantalla(m, R.id.contenedor).contains("0.00 $"));

        elegir(m, R.id.nav_ajustes);
        aAjustes = shadowOf(m).getNextStartedActivityForResult().intent;
        ajustes = abrir(AjustesActivity.class, aAjustes);
        idle();
        fragmento = (PreferenceFragmentCompat) ajustes.getSupportFragmentManager().findFragmentById(R.id.contenedor_ajustes);
        CheckBoxPreference dinamico = fragmento.findPreference("color_dinamico");
        assertTrue(dinamico.isShown());
        // Toggling dynamic colour finishes the settings at once, without pressing Up.
        dinamico.performClick();
        assertTrue(ajustes.isFinishing());
        // The restart travels up the chain: the settings result finishes MainActivity, whose
        // result finishes the launcher, which starts a fresh InicialActivity with
        // FLAG_ACTIVITY_CLEAR_TOP.
        shadowOf(m).receiveResult(aAjustes, shadowOf(ajustes).getResultCode(), shadowOf(ajustes).getResultIntent());
        assertTrue(m.isFinishing());
        shadowOf(inicial).receiveResult(aMain, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertTrue(inicial.isFinishing());
        Intent reinicio = shadowOf(inicial).getNextStartedActivity();
        assertEquals(InicialActivity.class.getName(), reinicio.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, reinicio.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        InicialActivity otra = abrir(InicialActivity.class, reinicio);
        // The new launcher goes straight on to MainActivity, as on a cold start.
        assertEquals(MainActivity.class.getName(), shadowOf(otra).getNextStartedActivity().getComponent().getClassName());
        // with dynamic colour on, colours that were not asked for stay 0 after harmonizing
        int[] colores = MiEstilo.recuperaColoresDinamicos(otra, R.attr.colorOnSurface, -1, -1, true);
        // The one colour asked for, colorOnSurface, resolves to a nonzero value.
        assertTrue(colores[0] != 0);
        assertEquals(0, colores[1]);
        assertEquals(0, colores[2]);
    }

    @Test
    public void acercaDeSeAbreYArribaLoCierra() {
        MainActivity m = arrancar();
        elegir(m, R.id.nav_aboutMe);
        // Choosing About opens a screen but leaves the section and its title unchanged.
        assertEquals(m.getString(R.string.menu_compra), m.getSupportActionBar().getTitle());
        AcercaDeActivity acerca = abrir(AcercaDeActivity.class, shadowOf(m).getNextStartedActivity());
        assertEquals(m.getString(R.string.menu_acerca_de), acerca.getSupportActionBar().getTitle());
        assertTrue(pantalla(acerca, R.id.content).startsWith(m.getString(R.string.app_name)));
        // A fake item with the Up id is enough, since AcercaDeActivity checks only the id.
        acerca.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(acerca.isFinishing());
    }

    @Test
    public void atrasCierraElCajonYLuegoLaApp() {
        MainActivity m = arrancar();
        DrawerLayout cajon = m.findViewById(R.id.drawer_layout);
        // Opened without animation, so the first back press meets a drawer that is already fully
        // open.
        cajon.openDrawer(GravityCompat.START, false);
        // This first press only starts closing the drawer; the activity must stay.
        m.onBackPressed();
        for (int i = 0; i < 60; i++) { // the frames that slide the drawer shut
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // computeScroll steps the closing slide by hand on each fake frame, as drawing would.
            cajon.computeScroll();
        }
        assertFalse(cajon.isDrawerOpen(GravityCompat.START));
        assertFalse(m.isFinishing());

        // With the drawer shut, back finishes MainActivity with RESULT_OK and fin = "fin", and the
        // launcher then finishes without starting anything, so the app ends.
        m.onBackPressed();
        assertTrue(m.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        assertEquals("fin", shadowOf(m).getResultIntent().getStringExtra("fin"));
        shadowOf(inicial).receiveResult(aMain, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertTrue(inicial.isFinishing());
        assertNull(shadowOf(inicial).getNextStartedActivity());
    }

    @Test
    public void soloFinYCambioDeColorCierranLasPantallas() {
        MainActivity m = arrancar();
        elegir(m, R.id.nav_ajustes);
        Intent aAjustes = shadowOf(m).getNextStartedActivityForResult().intent;
        // A settings result whose changeDynamicColor is 0 must leave MainActivity running.
        shadowOf(m).receiveResult(aAjustes, Activity.RESULT_OK, new Intent().putExtra("changeDynamicColor", 0));
        assertFalse(m.isFinishing());
        shadowOf(m).clearNextStartedActivities();
        // A cancelled result with no intent must neither finish the launcher nor start anything.
        shadowOf(inicial).receiveResult(aMain, Activity.RESULT_CANCELED, null);
        assertFalse(inicial.isFinishing());
        assertNull(shadowOf(inicial).getNextStartedActivity());
    }
}
