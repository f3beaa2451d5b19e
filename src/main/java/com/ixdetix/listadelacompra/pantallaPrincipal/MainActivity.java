/*
 * Main screen of the shopping-list app. A navigation drawer swaps one of six list fragments into a
 * single container, and the activity remembers the chosen section and the light/dark choice in
 * private shared preferences. onCreate reads those preferences, opens the database, sets up the
 * floating button, the drawer and the theme menu items, checks the matching drawer entry and loads
 * the initial fragment. The shared field fragmentVisible, which holds the localized title of the
 * shown section, is used everywhere: it picks the fragment, serves as its tag and as the toolbar
 * title, and decides what the floating button creates. Taps in each fragment come back through an
 * overload of onListFragmentInteraction, which opens the matching edit or report screen.
 */
package com.ixdetix.listadelacompra.pantallaPrincipal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.ListaCompra;
import com.ixdetix.listadelacompra.objetos.Supermercado;
import com.ixdetix.listadelacompra.objetos.compraRealizada.Articulo_Comprado;
import com.ixdetix.listadelacompra.objetos.compraRealizada.CompraRealizada;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.pantallaAcercaDe.AcercaDeActivity;
import com.ixdetix.listadelacompra.pantallaAjustes.AjustesActivity;
import com.ixdetix.listadelacompra.pantallaConsEditListaCompra.EditarListaCompraActivity;
import com.ixdetix.listadelacompra.pantallaFiltroOrdenacionArticulos.OrdenacionActivity;
import com.ixdetix.listadelacompra.pantallaPrincipal.fragments.ArticuloFragment;
import com.ixdetix.listadelacompra.pantallaPrincipal.fragments.CategoriaFragment;
import com.ixdetix.listadelacompra.pantallaPrincipal.fragments.CompraRealizadaFragment;
import com.ixdetix.listadelacompra.pantallaPrincipal.fragments.GraficasFragment;
import com.ixdetix.listadelacompra.pantallaPrincipal.fragments.SupermercadoFragment;
import com.ixdetix.listadelacompra.pantallaPrincipal.fragments.listaCompraFragment;
import com.ixdetix.listadelacompra.pantallasEdicionConsulta.EditarArticuloActivity;
import com.ixdetix.listadelacompra.pantallasEdicionConsulta.EditarCategoriaActivity;
import com.ixdetix.listadelacompra.pantallasEdicionConsulta.EditarCompraRealizadaActivity;
import com.ixdetix.listadelacompra.pantallasEdicionConsulta.EditarSupermercadoActivity;
import com.ixdetix.listadelacompra.pantallasEdicionConsulta.NuevaListaCompraActivity;
import com.ixdetix.listadelacompra.pantallasInformes.PantallaGraficaInformeActivity;
import com.ixdetix.listadelacompra.utilidades.Constants;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

/**
 * Implements one listener interface per fragment, and each one contributes an
 * onListFragmentInteraction overload chosen by the item type the fragment passes back:
 * ListaCompra, Categoria, Articulo, Supermercado, CompraRealizada, or a String report name from
 * the charts fragment.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        listaCompraFragment.OnListFragmentInteractionListener,
        CategoriaFragment.OnListFragmentInteractionListener,
        ArticuloFragment.OnListFragmentInteractionListener,
        SupermercadoFragment.OnListFragmentInteractionListener,
        CompraRealizadaFragment.OnListFragmentInteractionListener, GraficasFragment.OnListFragmentInteractionListener {

    /**
     * estilo holds the theme as a string, "0" for light and "1" for dark. fragmentVisible holds
     * the localized menu title of the current section, which is also stored in preferences and
     * used as fragment tag and toolbar title.
     */
    private String estilo, fragmentVisible;
    /**
     * Opened in onCreate and closed in onDestroy, so it stays open for the whole life of the
     * activity. Here it is only queried when a completed purchase is opened.
     */
    private ListaCompraBBDD datasource;

    private FloatingActionButton fab;
    private SharedPreferences mSettings;
    /**
     * These references are reloaded from the fragment manager by tag before each use, so a
     * fragment that the manager restored after recreation is reused instead of added a second
     * time.
     */
    private listaCompraFragment frag_listaCompra;
    private CategoriaFragment frag_categoria;
    private ArticuloFragment frag_articulo;
    private SupermercadoFragment frag_supermercado;
    private GraficasFragment frag_graficas;
    private CompraRealizadaFragment frag_compraRealizada;

    /**
     * Registered as a field initializer so the registration happens before the activity is
     * started, which registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> ajustesLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if(result.getResultCode()== Activity.RESULT_OK){
                // When the settings screen reports changeDynamicColor equal to 1, this activity
                // closes with RESULT_OK and the extra fin="changeDynamicColor", leaving it to the
                // caller to react. Any other value, including an absent key that Bundle.getInt
                // reads as 0, keeps the activity open.
                if(result.getData().getExtras().getInt("changeDynamicColor") == 1){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("fin","changeDynamicColor");
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-action-bar theme must be set before super.onCreate and before layout inflation,
        // because the toolbar found below is then installed as the action bar.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        MiEstilo.inicializarEstilo(this);

        mSettings = getSharedPreferences(Constants.NAV_PREFERENCES, Context.MODE_PRIVATE);
        // A missing style preference falls back to "0", meaning light. The string is later parsed
        // with Integer.parseInt for updateMenuItems.
        estilo = mSettings.getString(Constants.NAV_PREFERENCES_ESTILO,null);
        // An empty default marks a first run. It is replaced just below with the shopping-list
        // section title.
        fragmentVisible = mSettings.getString(Constants.NAV_PREFERENCES_PEST,"");
        if (estilo == null) {
            estilo = "0";
        }

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);


        // The database has to be open before any list tap reaches
        // onListFragmentInteraction(CompraRealizada), which reads purchased articles through it.
        datasource = new ListaCompraBBDD(this);
        datasource.open();

        if (fragmentVisible.equals("")){
            fragmentVisible = getResources().getString(R.string.menu_compra);
        }

        fab = findViewById(R.id.fab);
        // The floating button always creates an element for whichever section fragmentVisible
        // names when it is pressed (see nuevoElemento).
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nuevoElemento();
            }

        });
        // The charts section has nothing to create, so the button is hidden there. Every other
        // section shows it.
        if(fragmentVisible.equals(getResources().getString(R.string.menu_graficas))){
            fab.hide();
        }else{
            fab.show();
        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button, and syncState makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // With a stored "1" this shows the light-theme item and hides the dark one; with "0" it
        // does the reverse. It also writes the preferences back.
        this.updateMenuItems(Integer.parseInt(estilo));
        // Must run after fragmentVisible has its final value so the highlighted drawer entry
        // matches the section loaded next.
        seleccionamosOpcionMenuNavDrawInicio(navigationView);

        // Only the initial section is loaded here. Later switches go through
        // onNavigationItemSelected.
        cargarFragmentInicial();

        // The toolbar title is the stored section title itself, for example the string for
        // R.string.menu_categorias when categories were last shown.
        getSupportActionBar().setTitle(fragmentVisible);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps the last section and theme even if the process is killed
        // while in the background.
        guardarPreferences();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with datasource.open() in onCreate.
        datasource.close();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // A first back press only closes an open drawer. The second one saves preferences and ends
        // the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            guardarPreferences();

            Intent returnIntent = new Intent();
            // The result carries fin="fin", which lets the caller tell a normal exit apart from
            // the "changeDynamicColor" exit sent by ajustesLauncher.
            returnIntent.putExtra("fin","fin");
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        Log.i("MainActivity","oncreateOptions");
        // Items in group_elem are hidden on this screen, so only items outside that group appear
        // in the action bar.
        menu.setGroupVisible(R.id.group_elem, false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Only the sort item is handled here. Every item, handled or not, still goes on to the
        // superclass.
        if (id == R.id.itemOrdenar) {
            Intent intent = new Intent(this, OrdenacionActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        MiEstilo.establecerColorDinamico(getApplication());
    }

    /**
     * Maps the stored section title to its drawer item. A title that matches none of the six
     * strings checks the shopping-list entry.
     */
    public void seleccionamosOpcionMenuNavDrawInicio(NavigationView navigationView) {
        if (fragmentVisible.equals(getResources().getString(R.string.menu_compra))) {
            navigationView.setCheckedItem(R.id.nav_compra);
        } else if (fragmentVisible.equals(getResources().getString(R.string.menu_categorias))) {
            navigationView.setCheckedItem(R.id.nav_categorias);
        } else if (fragmentVisible.equals(getResources().getString(R.string.menu_articulos))) {
            navigationView.setCheckedItem(R.id.nav_articulos);
        }else if (fragmentVisible.equals(getResources().getString(R.string.menu_supermercados))) {
            navigationView.setCheckedItem(R.id.nav_supermercados);
        }else if (fragmentVisible.equals(getResources().getString(R.string.menu_comprarealizada))) {
            navigationView.setCheckedItem(R.id.nav_comprarealizada);
        }else if (fragmentVisible.equals(getResources().getString(R.string.menu_graficas))) {
            navigationView.setCheckedItem(R.id.nav_graficas);
        } else {
            navigationView.setCheckedItem(R.id.nav_compra);
        }
    }

    /**
     * Actualiza los items del menu al cambiar de Tema.
     * @param estilo N=0 para estilo Claro
     *               N=1 para estilo Oscuro
     */
    private void updateMenuItems(Integer estilo){
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        Log.i("updateMenu", String.valueOf(estilo));

        // Only 0 counts as light. Any other number is treated as dark and stored as "1", so
        // updateMenuItems(2) leaves estilo equal to "1". The visible item is always the theme the
        // user can switch to.
        if(estilo == 0){
            menu.findItem(R.id.nav_claro).setVisible(false);
            menu.findItem(R.id.nav_oscuro).setVisible(true);
            this.estilo="0";
        }else{
            menu.findItem(R.id.nav_oscuro).setVisible(false);
            menu.findItem(R.id.nav_claro).setVisible(true);
            this.estilo="1";
        }
        // Saving here matters because the theme items call recreate() right after, and the new
        // instance reads estilo back from preferences in onCreate.
        guardarPreferences();
    }

    /**
     * Looks up the fragment for fragmentVisible by its tag. If none exists, it creates one with a
     * "column-count" argument of 1 and adds it under that tag; otherwise it puts the existing
     * instance back in the container.
     */
    private void cargarFragmentInicial() {
        FragmentTransaction ft;
        FragmentManager fm = getSupportFragmentManager();
        ft = fm.beginTransaction();

            // The branches are tried in order against the localized titles. A title that matches
            // none of them leaves the transaction empty, and the commit then changes nothing in
            // the container.
            if (fragmentVisible.equals(getResources().getString(R.string.menu_compra))) {
                frag_listaCompra = (listaCompraFragment) fm.findFragmentByTag(getResources().getString(R.string.menu_compra));
                if(frag_listaCompra==null){
                    frag_listaCompra = new listaCompraFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("column-count", 1);
                    frag_listaCompra.setArguments(bundle);
                    ft.replace(R.id.contenedor, frag_listaCompra, getResources().getString(R.string.menu_compra));
                } else {
                    // The existing instance keeps the tag it was first added with, so later
                    // lookups by tag still find it.
                    ft.replace(R.id.contenedor, frag_listaCompra);
                }

            } else if (fragmentVisible.equals(getResources().getString(R.string.menu_categorias))) {
                frag_categoria = (CategoriaFragment) fm.findFragmentByTag(getResources().getString(R.string.menu_categorias));
                if(frag_categoria==null){
                    frag_categoria = new CategoriaFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("column-count", 1);
                    frag_categoria.setArguments(bundle);
                    ft.replace(R.id.contenedor, frag_categoria, getResources().getString(R.string.menu_categorias));
                } else {
                    ft.replace(R.id.contenedor, frag_categoria);
                }
            } else if (fragmentVisible.equals(getResources().getString(R.string.menu_supermercados))) {
                frag_supermercado = (SupermercadoFragment) fm.findFragmentByTag(getResources().getString(R.string.menu_supermercados));
                if(frag_supermercado==null){
                    frag_supermercado = new SupermercadoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("column-count", 1);
                    frag_supermercado.setArguments(bundle);
                    ft.replace(R.id.contenedor, frag_supermercado, getResources().getString(R.string.menu_supermercados));
                } else {
                    ft.replace(R.id.contenedor, frag_supermercado);
                }
            } else if (fragmentVisible.equals(getResources().getString(R.string.menu_articulos))) {
                frag_articulo = (ArticuloFragment) fm.findFragmentByTag(getResources().getString(R.string.menu_articulos));
                if(frag_articulo==null){
                    frag_articulo = new ArticuloFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("column-count", 1);
                    frag_articulo.setArguments(bundle);
                    ft.replace(R.id.contenedor, frag_articulo, getResources().getString(R.string.menu_articulos));
                } else {
                    ft.replace(R.id.contenedor, frag_articulo);
                }
            } else if (fragmentVisible.equals(getResources().getString(R.string.menu_comprarealizada))) {
                frag_compraRealizada = (CompraRealizadaFragment) fm.findFragmentByTag(getResources().getString(R.string.menu_comprarealizada));
                if(frag_compraRealizada==null){
                    frag_compraRealizada = new CompraRealizadaFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("column-count", 1);
                    frag_compraRealizada.setArguments(bundle);
                    ft.replace(R.id.contenedor, frag_compraRealizada, getResources().getString(R.string.menu_comprarealizada));
                } else {
                    ft.replace(R.id.contenedor, frag_compraRealizada);
                }
            } else if (fragmentVisible.equals(getResources().getString(R.string.menu_graficas))) {
                frag_graficas =(GraficasFragment) fm.findFragmentByTag(getResources().getString(R.string.menu_graficas));
                if(frag_graficas==null){
                    frag_graficas = new GraficasFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("column-count", 1);
                    frag_graficas.setArguments(bundle);
                    ft.replace(R.id.contenedor, frag_graficas, getResources().getString(R.string.menu_graficas));
                } else {
                    ft.replace(R.id.contenedor, frag_graficas);
                }
            }

        // commit() schedules the transaction on the main thread rather than running it
        // immediately.
        ft.commit();
    }

    /**
     * Section items update fragmentVisible and swap the container the same way
     * cargarFragmentInicial does. Theme items change the night mode and recreate the activity, and
     * the about and settings items open other screens without changing the section.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Button visibility is set from the id before any branch runs.
        if(id == R.id.nav_graficas){
            fab.hide();
        }else{
            fab.show();
        }
        if (id == R.id.nav_compra) {
            // fragmentVisible is updated before the transaction so the title set at the end and
            // the next guardarPreferences call both use the new section.
            fragmentVisible = getResources().getString(R.string.menu_compra);
            FragmentTransaction ft;
            FragmentManager fm = getSupportFragmentManager();
            ft = fm.beginTransaction();

            frag_listaCompra = (listaCompraFragment) fm.findFragmentByTag(getResources().getString(R.string.menu_compra));
            if(frag_listaCompra==null){
                frag_listaCompra = new listaCompraFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("column-count", 1);
                frag_listaCompra.setArguments(bundle);
                ft.replace(R.id.contenedor, frag_listaCompra, getResources().getString(R.string.menu_compra));
            } else {
                ft.replace(R.id.contenedor, frag_listaCompra);
            }

            ft.commit();
        } else if (id == R.id.nav_articulos) {
            fragmentVisible = getResources().getString(R.string.menu_articulos);
            FragmentTransaction ft;
            FragmentManager fm = getSupportFragmentManager();
            ft = fm.beginTransaction();

                frag_articulo = (ArticuloFragment) fm.findFragmentByTag(getResources().getString(R.string.menu_articulos));
                if(frag_articulo==null){
                    frag_articulo = new ArticuloFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("column-count", 1);
                    frag_articulo.setArguments(bundle);
                    ft.replace(R.id.contenedor, frag_articulo, getResources().getString(R.string.menu_articulos));
                } else {
                    ft.replace(R.id.contenedor, frag_articulo);

                }
            ft.commit();
        } else if (id == R.id.nav_categorias) {
            fragmentVisible = getResources().getString(R.string.menu_categorias);
            FragmentTransaction ft;
            FragmentManager fm = getSupportFragmentManager();
            ft = fm.beginTransaction();

            frag_categoria = (CategoriaFragment) fm.findFragmentByTag(getResources().getString(R.string.menu_categorias));
            if(frag_categoria==null){
                frag_categoria = new CategoriaFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("column-count", 1);
                frag_categoria.setArguments(bundle);
                ft.replace(R.id.contenedor, frag_categoria, getResources().getString(R.string.menu_categorias));
            } else {
                ft.replace(R.id.contenedor, frag_categoria);
            }

            ft.commit();
        } else if (id == R.id.nav_supermercados) {
            fragmentVisible = getResources().getString(R.string.menu_supermercados);
            FragmentTransaction ft;
            FragmentManager fm = getSupportFragmentManager();
            ft = fm.beginTransaction();

            frag_supermercado = (SupermercadoFragment) fm.findFragmentByTag(getResources().getString(R.string.menu_supermercados));
            if(frag_supermercado==null){
                frag_supermercado = new SupermercadoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("column-count", 1);
                frag_supermercado.setArguments(bundle);
                ft.replace(R.id.contenedor, frag_supermercado, getResources().getString(R.string.menu_supermercados));
            } else {
                ft.replace(R.id.contenedor, frag_supermercado);
            }

            ft.commit();
        } else if (id == R.id.nav_comprarealizada) {
            fragmentVisible = getResources().getString(R.string.menu_comprarealizada);
            FragmentTransaction ft;
            FragmentManager fm = getSupportFragmentManager();
            ft = fm.beginTransaction();
            frag_compraRealizada = (CompraRealizadaFragment) fm.findFragmentByTag(getResources().getString(R.string.menu_comprarealizada));
            if(frag_compraRealizada==null){
                frag_compraRealizada = new CompraRealizadaFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("column-count", 1);
                frag_compraRealizada.setArguments(bundle);
                ft.replace(R.id.contenedor, frag_compraRealizada, getResources().getString(R.string.menu_comprarealizada));
            } else {
                ft.replace(R.id.contenedor, frag_compraRealizada);
            }

            ft.commit();
        } else if (id == R.id.nav_graficas) {
            fragmentVisible = getResources().getString(R.string.menu_graficas);
            FragmentTransaction ft;
            FragmentManager fm = getSupportFragmentManager();
            ft = fm.beginTransaction();

            frag_graficas = (GraficasFragment) fm.findFragmentByTag(getResources().getString(R.string.menu_graficas));
            if(frag_graficas==null){
                frag_graficas = new GraficasFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("column-count", 1);
                frag_graficas.setArguments(bundle);
                ft.replace(R.id.contenedor, frag_graficas, getResources().getString(R.string.menu_graficas));
            } else {
                ft.replace(R.id.contenedor, frag_graficas);
            }

            ft.commit();
        } else if (id == R.id.nav_claro) {
            // The night mode is set before recreate() so the rebuilt activity inflates with the
            // light configuration. updateMenuItems(0) stores "0" before the rebuild reads it.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            updateMenuItems(0);
            recreate();
        } else if (id == R.id.nav_oscuro) {
            // Same sequence as the light branch, with dark mode and a stored style of "1".
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            updateMenuItems(1);
            recreate();
        } else if (id == R.id.nav_aboutMe) {
            Intent intent = new Intent(this, AcercaDeActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_ajustes) {
            Intent intent = new Intent(this, AjustesActivity.class);
            // Goes through ajustesLauncher so the settings result reaches the callback declared at
            // the top of the class.
            this.ajustesLauncher.launch(intent);
        }

        // Runs for every item. For items that do not change the section, it simply sets the
        // current section's title again.
        getSupportActionBar().setTitle(fragmentVisible);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer is closed after every selection, including the ones that start another
        // activity.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Guardamos las preferencias en caso de cambiar algo
     */
    private void guardarPreferences() {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(Constants.NAV_PREFERENCES_ESTILO, estilo);
        editor.putString(Constants.NAV_PREFERENCES_PEST, fragmentVisible);
        // commit() writes to disk synchronously and returns whether it succeeded. Here that return
        // value is not checked.
        editor.commit();
    }

    // [INI][INTERFACE] METODOS DE INTERFACE PARA IMPLEMENTAR

    private void nuevoElemento() {

        // Each section opens its edit screen with a new, empty object of its type. The charts
        // section has no branch, matching the hidden button there.
        if (fragmentVisible.equals(getResources().getString(R.string.menu_compra))) {
            Intent intent = new Intent(this, NuevaListaCompraActivity.class);
            ListaCompra lista = new ListaCompra();
            intent.putExtra("listaCompra", lista);
            startActivity(intent);
        } else if (fragmentVisible.equals(getResources().getString(R.string.menu_categorias))) {
            Intent intent = new Intent(this, EditarCategoriaActivity.class);
            intent.putExtra("categoria", new Categoria());
            startActivity(intent);
        } else if (fragmentVisible.equals(getResources().getString(R.string.menu_articulos))) {
            Intent intent = new Intent(this, EditarArticuloActivity.class);
            intent.putExtra("articulo", new Articulo());
            startActivity(intent);
        } else if (fragmentVisible.equals(getResources().getString(R.string.menu_supermercados))) {
            Intent intent = new Intent(this, EditarSupermercadoActivity.class);
            intent.putExtra("supermercado", new Supermercado());
            startActivity(intent);
        } else if (fragmentVisible.equals(getResources().getString(R.string.menu_comprarealizada))) {
            Intent intent = new Intent(this, EditarCompraRealizadaActivity.class);
            CompraRealizada nuevaCompra = new CompraRealizada();
            // A new purchase starts in "EDICION" mode. nuevoElem is TRUE, and nuevoElemDesdeLista
            // is FALSE because the purchase is not being created from a shopping list.
            nuevaCompra.setModoVisualizacionLista("EDICION");
            intent.putExtra("modoInicial", "EDICION");

            intent.putExtra("nuevoElem", Boolean.TRUE);
            intent.putExtra("nuevoElemDesdeLista", Boolean.FALSE);
            intent.putExtra("compraRealizada", nuevaCompra);
            startActivity(intent);
        }

    }

    @Override
    public void onListFragmentInteraction(ListaCompra item) {
        Log.i("MAINACT.onFragIntLC", item.getId() + item.getNombre() + item.getDescripcion());
        Intent intent = new Intent(this, EditarListaCompraActivity.class);
        intent.putExtra("lista", item);
        startActivity(intent);
    }
    @Override
    public void onListFragmentInteraction(Categoria item) {
        Log.i("MAINACT.onFragIntCAT", item.getId() + item.getNombre() + item.getColor());
        Intent intent = new Intent(this, EditarCategoriaActivity.class);
        intent.putExtra("categoria", item);
        startActivity(intent);
    }

    @Override
    public void onListFragmentInteraction(Articulo item) {
        // The article must carry a category, because getCategoria() is dereferenced here before
        // the edit screen opens.
        Log.i("MAINACT.onFragIntART", item.getId() + item.getNombre() + item.getCategoria().getId() + item.getCategoria().getNombre());
        Intent intent = new Intent(this, EditarArticuloActivity.class);
        intent.putExtra("articulo", item);
        startActivity(intent);
    }

    @Override
    public void onListFragmentInteraction(Supermercado item) {
        Log.i("MAINACT.onFragIntSUP", item.getId() + item.getNombre() + item.getColor());
        Intent intent = new Intent(this, EditarSupermercadoActivity.class);
        intent.putExtra("supermercado", item);
        startActivity(intent);
    }

    @Override
    public void onListFragmentInteraction(CompraRealizada item) {
        // The purchase must have a supermarket, because its name is read here before anything else
        // happens.
        Log.i("MAINACT.onFragCOMPREAL", item.getId() + item.getSupermercado().getNombre());
        Intent intent = new Intent(this, EditarCompraRealizadaActivity.class);

        ArrayList<Articulo_Comprado> listaArticsComprados = new ArrayList<Articulo_Comprado>();

        //Creamos la lista de articulos comprados para implementarla en el objeto que iremos pasando a la activity para editar la compra
        Cursor cursor = datasource.listado_articulos_de_una_compra(item);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            listaArticsComprados.add(Articulo_Comprado.cursorAArtList(cursor, item));
            cursor.moveToNext();
        }
        // The cursor is closed before the list is attached, so every row has already been copied
        // into Articulo_Comprado objects.
        cursor.close();
        item.setListaArticulos(listaArticsComprados);
        // An existing purchase opens read-only. The object and the "modoInicial" extra both say
        // "CONSULTA", and both new-element flags are FALSE.
        item.setModoVisualizacionLista("CONSULTA");
        intent.putExtra("compraRealizada", item);
        intent.putExtra("modoInicial", "CONSULTA");

        intent.putExtra("nuevoElem", Boolean.FALSE);
        intent.putExtra("nuevoElemDesdeLista", Boolean.FALSE);

        startActivity(intent);
    }

    @Override
    public void onListFragmentInteraction(String item) {
        // Abrimos la activity que muestra el informe seleccionado
        Intent intent = new Intent(this, PantallaGraficaInformeActivity.class);
        // The report name the fragment passed is forwarded unchanged as the "informe" extra.
        intent.putExtra("informe", item);
        startActivity(intent);
        // The switch only logs. Names that match no case are still opened, just without a log
        // line.
        switch(item){
            case "Compras por Tienda/mes":
                Log.i("MAINACT.onFragCOMPREAL3", item);
                break;
            case "Evolución precio de un artículo":
                Log.i("MAINACT.onFragCOMPREAL1", item);
                break;
            case "Compras al mes":
                Log.i("MAINACT.onFragCOMPREAL2", item);
                break;
        }
    }
    // [FIN][INTERFACE] METODOS DE INTERFACE PARA IMPLEMENTAR
}
