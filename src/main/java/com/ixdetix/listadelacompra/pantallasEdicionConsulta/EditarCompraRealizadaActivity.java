/*
 * Shows one completed purchase as a single scrolling list that can be viewed, edited, created,
 * saved or deleted. The screen switches between a read-only consultation mode and an edit mode.
 * mylista holds every row the adapter draws, and the compraRealizada object sits inside it, so
 * edits the adapter reports through the interface methods land directly on that purchase.
 * guardarCambios writes the list rows to the database through datasource, and cambiarModoConsulta
 * rebuilds the list from the database. Articles picked on another screen come back through
 * aniadirActivityResultLauncher and are merged into mylista before the rows are switched to edit
 * mode.
 */
package com.ixdetix.listadelacompra.pantallasEdicionConsulta;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.ListaCompra;
import com.ixdetix.listadelacompra.objetos.MiColor;
import com.ixdetix.listadelacompra.objetos.Supermercado;
import com.ixdetix.listadelacompra.objetos.UnidadMedida;
import com.ixdetix.listadelacompra.objetos.compraRealizada.Articulo_Comprado;
import com.ixdetix.listadelacompra.objetos.compraRealizada.CabeceraTextos;
import com.ixdetix.listadelacompra.objetos.compraRealizada.CompraRealizada;
import com.ixdetix.listadelacompra.objetos.compraRealizada.FooterListaComprada;
import com.ixdetix.listadelacompra.objetos.compraRealizada.Grafica;
import com.ixdetix.listadelacompra.objetos.compraRealizada.ObjetoListaComprado;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.pantallasAdd.AgregarACActivity;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The adapter calls the interface methods implemented here whenever a row changes. Each of them
 * writes into the rows of mylista, so the database only sees the change when guardarCambios runs.
 */
public class EditarCompraRealizadaActivity extends AppCompatActivity implements cambiosCabeceraListaEdicionCompra {
    /**
     * Opened in onCreate before any query and closed in onDestroy. Every read and write on this
     * screen goes through this single instance.
     */
    private ListaCompraBBDD datasource;
    private RecyclerView recyclerview;
    private FloatingActionButton fabAdd;
    /**
     * Read once in onCreate and handed to the adapter together with the rows.
     */
    private Cursor cursor_paraSpinner;
    /**
     * Flat list of rows drawn by the adapter, in the order built by recargarLista: a header, the
     * purchase, a second header, the articles, and, for an existing purchase, the footer and two
     * charts. The purchase and article rows are the same objects held by compraRealizada.
     * cambiarModoConsulta swaps in a new list and passes it to the adapter.
     */
    private List<ObjetoListaComprado> mylista;
    private MyEdicionCompraRecyclerViewAdapter adapter;
    /**
     * Holds either "EDICION" or "CONSULTA". The menu groups, the back and up handling, and the
     * saved state all branch on it.
     */
    private String modo;
    private CompraRealizada compraRealizada;
    /**
     * True when the purchase is new and not yet in the database. In that case the screen returns
     * RESULT_OK or RESULT_CANCELED instead of falling back to consultation.
     */
    private Boolean creamosNuevoElem = false;
    /**
     * True for a new purchase built from a shopping list. For such a purchase the add button stays
     * hidden and article rows are put in CONSULTA display mode even while editing.
     */
    private Boolean creamosNuevoElemDesdeLista = false;
    /**
     * Set only after saving an existing purchase. It is kept in the instance state so that a
     * recreated screen in consultation rereads the saved purchase instead of the one passed in the
     * intent.
     */
    private Boolean seEditoySeCambio = false;


    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, which
     * registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> aniadirActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    // Any result other than RESULT_OK, such as the user backing out of the picker,
                    // leaves the rows untouched.
                    if (result.getResultCode() == Activity.RESULT_OK) {


                        Intent data = result.getData();
                        Bundle bundle = data.getExtras();
                        // The picker returns its chosen articles as a list under "seleccionados",
                        // each already carrying its picked units.
                        ArrayList<Articulo_Comprado> articulosAniadidos = (ArrayList<Articulo_Comprado>) bundle.get("seleccionados");


                        for (Articulo_Comprado art_comp : articulosAniadidos) {
                            //miramos a ver si el articulo está ya en la compra
                            //si está, añadimos las unidades, y si no está lo añadimos.
                            int encontrado = 0;
                            // Articles are merged by article id rather than appended, and those not
                            // yet in the catalogue (id -1) by name. An article already in the
                            // purchase gets its units added, e.g. 2 existing plus 3 picked gives 5.
                            // Only rows of type 4 are searched here.
                            for (int m = 0; m < mylista.size(); m++) {
                                if (mylista.get(m).getTipo() == ObjetoListaComprado.Tipo_articulocompra_edicion) {
                                    // Two uncatalogued articles both carry id -1, so a picked
                                    // "bread" and an existing "milk" row do not match, while a
                                    // second "bread" adds onto the first.
                                    if (art_comp.getArticulo().getId() == ((Articulo_Comprado) mylista.get(m)).getArticulo().getId()
                                            && (art_comp.getArticulo().getId() != -1 || art_comp.getArticulo().getNombre().equals(((Articulo_Comprado) mylista.get(m)).getArticulo().getNombre()))) {
                                        double unidades = ((Articulo_Comprado) mylista.get(m)).getUnidades();
                                        unidades = unidades + art_comp.getUnidades();
                                        ((Articulo_Comprado) mylista.get(m)).setUnidades(unidades);
                                        // The inner loop does not stop at the first match, so
                                        // every matching row gets the picked units added.
                                        encontrado = 1;
                                    }
                                }
                            }
                            if (encontrado == 0) {
                                //si no está ya lo añadimos
                                art_comp.setPrecio(art_comp.getArticulo().getPrecio());
                                art_comp.setModoVisualizacionLista("EDICION");
                                mylista.add(art_comp);
                            }
                        }

                        //y cambiamos el modo de visualizacion de la lista
                        cambiarModoEditar();
                    }
                }
            });


    /**
     * Reads the launch extras first, because the title, the add button and recargarLista all
     * depend on the mode and the two creation flags. The list and adapter are built only after
     * that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_compra_realizada);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The database must be open before the currency and supermarket queries further down.
        datasource = new ListaCompraBBDD(this);
        datasource.open();

        MiEstilo.inicializarEstilo(this);

        // Placeholder purchase, kept only when the intent carries no extras.
        compraRealizada = new CompraRealizada();

        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_editar_compra));

        fabAdd = findViewById(R.id.fabAdd);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aniadirArticulosComprados();
            }
        });

        //Identificamos si venimos a modificar una compra o a crear una...
        Bundle extras = getIntent().getExtras();
        // With extras present, the purchase and both flags come from the caller, and modoInicial
        // picks the starting mode.
        if (extras != null) {
            compraRealizada = (CompraRealizada) extras.get("compraRealizada");
            creamosNuevoElem = (Boolean) extras.get("nuevoElem");
            creamosNuevoElemDesdeLista = (Boolean) extras.get("nuevoElemDesdeLista");
            modo = (String) extras.get("modoInicial");

            //Dependiendo del modo, configuro el boton fab y la activity
            if (modo != null && modo.equals("EDICION")) {
                // An existing purchase opened for editing gets the modify title. Either kind of
                // new purchase gets the creation title.
                if (!creamosNuevoElemDesdeLista && !creamosNuevoElem) {
                    getSupportActionBar().setTitle(getResources().getString(R.string.modificar_compraRealizada));
                } else {
                    //Si es nuevo, mostramos el titulo de alta.
                    getSupportActionBar().setTitle(getResources().getString(R.string.alta_compraRealizada));
                }
                // Any mode other than "EDICION", including a missing one, is treated as
                // consultation in the branch below.
                modo = "EDICION";
                // A purchase built from a shopping list keeps its articles fixed, so the add
                // button is hidden for it.
                if (creamosNuevoElemDesdeLista) {
                    fabAdd.hide();
                } else {
                    fabAdd.show();
                }
            } else {
                getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_editar_compra));
                modo = "CONSULTA";
                fabAdd.hide();
            }
        }

        //recuperamos la moneda estandar para en el bucle añadir el simbolo
        //por defecto 1
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // The currency id is stored as a string preference, with "1" when unset. It is parsed to a
        // long, and its symbol is looked up once and given to the adapter for price display.
        long nid_moneda = Long.parseLong(sharedPref.getString("moneda_key", "1"));
        String simbolo_moneda = datasource.query_moneda(nid_moneda);

        recyclerview = findViewById(R.id.list);
        recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Built after the flags are set, since recargarLista adds the footer and charts only for
        // an existing purchase.
        mylista = recargarLista();


        //Leemos los supermercados para el spinner.
        cursor_paraSpinner = datasource.listado_supermercados_con_SINTIENDA();

        // The adapter receives the same list object, the currency symbol, the supermarket cursor,
        // and this activity as the listener for row edits.
        adapter = new MyEdicionCompraRecyclerViewAdapter(mylista, simbolo_moneda, EditarCompraRealizadaActivity.this, cursor_paraSpinner, this);
        recyclerview.setAdapter(adapter);


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only logs, then defers to the default behaviour.
        Log.i("onprepare", "entraPrepare");
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Runs again after every invalidateOptionsMenu in the mode switches. That is how the visible
     * menu groups follow the current mode and creation flags.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_edit_compras, menu);
        // Consultation shows only the consultation group. An existing purchase being edited shows
        // the edit and creation groups. A new purchase shows the creation group plus the spacer
        // group.
        if (modo.equals("CONSULTA")) {//modo consulta
            menu.setGroupVisible(R.id.group_edit, false);
            menu.setGroupVisible(R.id.group_alta, false);
            menu.setGroupVisible(R.id.group_espacio, false);
            menu.setGroupVisible(R.id.group_consulta, true);
        } else {
            if (!creamosNuevoElem && !creamosNuevoElemDesdeLista) {
                menu.setGroupVisible(R.id.group_edit, true);
                menu.setGroupVisible(R.id.group_alta, true);
                menu.setGroupVisible(R.id.group_espacio, false);
                menu.setGroupVisible(R.id.group_consulta, false);
            } else {
                menu.setGroupVisible(R.id.group_edit, false);
                menu.setGroupVisible(R.id.group_alta, true);
                menu.setGroupVisible(R.id.group_espacio, true);
                menu.setGroupVisible(R.id.group_consulta, false);
            }
        }
        // The save item uses a custom action view, so a click listener is attached to that view
        // here. The R.id.guardar case below also leads to guardarCambios.
        View menuButton = menu.findItem(R.id.guardar).getActionView();
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guardarCambios();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // Deleting first asks for confirmation. The database is only touched from the dialog's
            // accept button.
            case R.id.borrar:
                borrarCompra();
                return true;
            case R.id.guardar:
                guardarCambios();
                return true;

            // Switching to edit keeps the current rows and only changes their display mode.
            case R.id.editar:
                cambiarModoEditar();
                return true;

            // Up behaves like back. In consultation it closes the screen. For an existing purchase
            // it returns to consultation, which rereads the database and so drops unsaved edits.
            // For a new purchase it closes with RESULT_CANCELED.
            case android.R.id.home:
                if (modo.equals("CONSULTA")) {
                    finish();
                } else {
                    if (!creamosNuevoElem && !creamosNuevoElemDesdeLista) {
                        cambiarModoConsulta();
                    } else {
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                    }
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Saves enough to rebuild the editing state. The purchase fields are taken from its edit row,
     * and the articles go into four parallel arrays indexed by j. Both are written only for
     * edit-type rows, so in consultation those keys stay absent, and onRestoreInstanceState reads
     * them only in edit mode.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // recargarLista always adds two headers and the purchase, so subtracting three never goes
        // negative. Slots beyond the article rows stay 0 or null.
        long[] seleccionados = new long[mylista.size() - 3];
        double[] unidades = new double[mylista.size() - 3];
        double[] precios = new double[mylista.size() - 3];
        String[] nombres = new String[mylista.size() - 3];
        int j = 0;

        for (int i = 0; i < mylista.size(); i++) {
            final ObjetoListaComprado item = mylista.get(i);
            switch (item.getTipo()) {
                case ObjetoListaComprado.Tipo_compra_edicion: {
                    //nos guardamos todos los campos cumplimentados
                    outState.putDouble("precio", ((CompraRealizada) mylista.get(i)).getPrecio());
                    // The date is stored as epoch milliseconds and rebuilt into a Date on restore.
                    outState.putLong("fecha", ((CompraRealizada) mylista.get(i)).getFecha().getTime());
                    outState.putString("descripcion", ((CompraRealizada) mylista.get(i)).getDescripcion());
                    // Only the supermarket id is kept. On restore the supermarket is rebuilt with
                    // that id alone.
                    outState.putLong("supermercado", ((CompraRealizada) mylista.get(i)).getSupermercado().getId());
                    break;
                }
                case ObjetoListaComprado.Tipo_articulocompra_edicion: {
                    Articulo_Comprado aux = (Articulo_Comprado) mylista.get(i);
                    // Uncatalogued articles store id -1 here. Their name in nombres is what lets
                    // onRestoreInstanceState recreate them.
                    seleccionados[j] = aux.getArticulo().getId();
                    unidades[j] = aux.getUnidades();
                    precios[j] = aux.getPrecio();
                    nombres[j] = aux.getArticulo().getNombre();
                    j++;
                    break;
                }
                default: {
                    break;
                }
            }
        }

        outState.putLongArray("seleccionados", seleccionados);
        outState.putDoubleArray("unidades", unidades);
        outState.putDoubleArray("precios", precios);
        outState.putStringArray("nombres", nombres);
        // The mode and the saved flag are stored in every mode, so the restore step can choose its
        // branch.
        outState.putString("modo", modo);
        outState.putBoolean("sehaEditado", seEditoySeCambio);
    }


    /**
     * Runs after onCreate, so mylista has already been rebuilt from the intent's purchase. This
     * step overlays the saved purchase fields and merges the saved articles on top of it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        modo = savedInstanceState.getString("modo");
        // In edit mode the saved edits are reapplied. In consultation only the saved flag matters.
        if (modo.equals("EDICION")) {
            //si estabamos editando...
            //1º, cambiamos el modo de los objetos de la lista.

            for (int i = 0; i < mylista.size(); i++) {
                final ObjetoListaComprado item = mylista.get(i);
                switch (item.getTipo()) {
                    // Both purchase row types take the saved price, date, description and
                    // supermarket id, and are then put into edit mode.
                    case ObjetoListaComprado.Tipo_compra:
                    case ObjetoListaComprado.Tipo_compra_edicion: {
                        //Primero cargamos todos los campos cumplimentados y luego ponemos el modo de visualizacion.
                        ((CompraRealizada) mylista.get(i)).setPrecio(savedInstanceState.getDouble("precio"));
                        long fecha = savedInstanceState.getLong("fecha");
                        Date date = new Date();
                        date.setTime(fecha);
                        ((CompraRealizada) mylista.get(i)).setFecha(date);
                        ((CompraRealizada) mylista.get(i)).setDescripcion(savedInstanceState.getString("descripcion"));
                        long id_s = savedInstanceState.getLong("supermercado");
                        Supermercado supermercado = new Supermercado();
                        supermercado.setId(id_s);
                        ((CompraRealizada) mylista.get(i)).setSupermercado(supermercado);
                        ((CompraRealizada) mylista.get(i)).setModoVisualizacionLista("EDICION");
                        break;
                    }
                }
            }

            //añadimos los elementos nuevos que se hayan podido seleccionar desde "AgregarAC"
            long[] seleccionados = savedInstanceState.getLongArray("seleccionados");
            double[] unidades = savedInstanceState.getDoubleArray("unidades");
            double[] precios = savedInstanceState.getDoubleArray("precios");
            String[] nombres = savedInstanceState.getStringArray("nombres");

            // Each saved slot is either a catalogue article, matched by id, or an uncatalogued one
            // with id -1 that is rebuilt from its saved name.
            for (int i = 0; i < seleccionados.length; i++) {
                // Only catalogue articles are matched against existing rows. Each id -1 slot is
                // appended as a new row without any match check.
                if (seleccionados[i] != -1) {
                    //Compruebo en la lista de articulos, si ya está el articulo.
                    int encontrado = 0;
                    for (int j = 0; j < mylista.size(); j++) {
                        if ((mylista.get(j).getTipo() == ObjetoListaComprado.Tipo_articulocompra_edicion)
                                || (mylista.get(j).getTipo() == ObjetoListaComprado.Tipo_articulocompra)) {
                            // A match replaces the units and price instead of adding to them. For
                            // example, an intent row with 2 units and a saved value of 5 ends up
                            // with 5, not 7.
                            if (seleccionados[i] == ((Articulo_Comprado) mylista.get(j)).getArticulo().getId()) {
                                //si está, actualizo las unidades y el precio del articulo y pongo encontrado a 1.
                                ((Articulo_Comprado) mylista.get(j)).setUnidades(unidades[i]);
                                ((Articulo_Comprado) mylista.get(j)).setPrecio(precios[i]);
                                ((Articulo_Comprado) mylista.get(j)).setModoVisualizacionLista("EDICION");
                                encontrado = 1;
                            }
                        }
                    }
                    // An article picked before recreation is not in the intent's purchase, so its
                    // full data is reread from the database by id.
                    if (encontrado == 0) {
                        //Si no está, lo añadimos.
                        //obtengo detalladamente el articulo.
                        Cursor c = datasource.dame_articulo_por_id(seleccionados[i]);
                        // If the id returns no rows, the loop below adds nothing for this slot.
                        c.moveToFirst();
                        while (!c.isAfterLast()) {
                            //Para la categoria.
                            String nomcategoria = c.getString(c.getColumnIndexOrThrow("NomCategoria"));
                            String color_rgba = c.getString(c.getColumnIndexOrThrow("color"));
                            MiColor miColor = new MiColor();
                            // A category with no colour gets a fixed fallback colour string so
                            // that setRgba always receives a value.
                            if (color_rgba != null) {
                                miColor.setRgba(color_rgba);
                            } else {
                                miColor.setRgba("#00FFFFFF");
                            }
                            Categoria categoria = new Categoria();
                            categoria.setNombre(nomcategoria);
                            categoria.setId(c.getLong(c.getColumnIndexOrThrow("categoria")));
                            categoria.setColor(miColor);
                            //Para las medidas.
                            long id_medida = c.getLong(c.getColumnIndexOrThrow("medida"));
                            String singular = (c.getString(c.getColumnIndexOrThrow("simbolo")));
                            String plural = (c.getString(c.getColumnIndexOrThrow("plural")));
                            UnidadMedida unidadMedida = new UnidadMedida(id_medida, singular, plural);
                            Articulo articulo = new Articulo();
                            articulo.setDescripcion(c.getString(c.getColumnIndexOrThrow("descripcion")));
                            articulo.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
                            articulo.setPrecio(c.getDouble(c.getColumnIndexOrThrow("precio")));
                            articulo.setNombre(c.getString(c.getColumnIndexOrThrow("nombre")));
                            // Catalogue articles rebuilt here get the "categoria" display mode,
                            // while uncatalogued ones below get "alfabeticamente".
                            articulo.setModoVisualizacionLista("categoria");
                            articulo.setCategoria(categoria);
                            articulo.setUnidMedida(unidadMedida);
                            //finalmente ponemos todos los datos en articulo_comprado.
                            Articulo_Comprado articulocomprado = new Articulo_Comprado();
                            articulocomprado.setUnidades(unidades[i]);
                            articulocomprado.setPrecio(precios[i]);
                            articulocomprado.setArticulo(articulo);
                            articulocomprado.setModoVisualizacionLista("EDICION");
                            mylista.add(articulocomprado);
                            c.moveToNext();
                        }
                        c.close();
                    }
                } else {
                    //Es articulo sin categoria.
                    Cursor x = datasource.categoria_SIN_CATEGORIA();
                    // Uncatalogued articles are given the category that
                    // datasource.categoria_SIN_CATEGORIA returns and the measure that
                    // medida_POR_DEFECTO returns. Both cursors are expected to hold at least one
                    // row, since the first row is read without a check.
                    x.moveToFirst();
                    String nomcategoria = x.getString(x.getColumnIndexOrThrow("nombre"));
                    String color_rgba = x.getString(x.getColumnIndexOrThrow("color"));
                    MiColor miColor = new MiColor();
                    miColor.setRgba(color_rgba);
                    Categoria categoria = new Categoria();
                    categoria.setNombre(nomcategoria);
                    categoria.setId(x.getLong(x.getColumnIndexOrThrow("_id")));
                    categoria.setColor(miColor);
                    x.close();
                    //Preparamos la medida por defecto.
                    Cursor cursorMedida = datasource.medida_POR_DEFECTO();
                    cursorMedida.moveToFirst();
                    String simbolo = cursorMedida.getString(cursorMedida.getColumnIndexOrThrow("simbolo"));
                    String plural = cursorMedida.getString(cursorMedida.getColumnIndexOrThrow("plural"));
                    long id_medida = cursorMedida.getLong(cursorMedida.getColumnIndexOrThrow("_id"));
                    cursorMedida.close();
                    UnidadMedida unimedida = new UnidadMedida();
                    unimedida.setId(id_medida);
                    unimedida.setPlural(plural);
                    unimedida.setSingular(simbolo);
                    //Preparamos el articulo.
                    Articulo art = new Articulo();
                    art.setDescripcion("");
                    // Id -1 keeps the article marked as uncatalogued, so guardarCambios inserts it
                    // into the catalogue before linking it to the purchase.
                    art.setId(-1);
                    art.setPrecio(0);
                    art.setNombre(nombres[i]);
                    art.setModoVisualizacionLista("alfabeticamente");
                    art.setCategoria(categoria);
                    art.setUnidMedida(unimedida);
                    //finalmente ponemos todos los datos en articulo_comprado.
                    Articulo_Comprado articulocomprado = new Articulo_Comprado();
                    articulocomprado.setUnidades(unidades[i]);
                    articulocomprado.setPrecio(precios[i]);
                    articulocomprado.setArticulo(art);
                    articulocomprado.setModoVisualizacionLista("EDICION");
                    mylista.add(articulocomprado);
                }
            }

            //Cambiamos y modo de visualización
            cambiarModoEditar();
        } else //Estabamos en consulta
        {
            // After an existing purchase was saved, the intent still holds its old data. Rereading
            // through cambiarModoConsulta makes the recreated screen show what was saved.
            seEditoySeCambio = savedInstanceState.getBoolean("sehaEditado");
            if (seEditoySeCambio) {
                cambiarModoConsulta();
            }
        }


    }

    /**
     * Closes the database opened in onCreate. Nothing should query datasource after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        datasource.close();
    }

    /**
     * Mirrors the up button. Consultation closes the screen. Editing an existing purchase returns
     * to consultation from the database. A new purchase is cancelled.
     */
    @Override
    public void onBackPressed() {
        if (modo.equals("CONSULTA")) {
            finish();
            super.onBackPressed();
        } else {
            if (!creamosNuevoElem && !creamosNuevoElemDesdeLista) {
                cambiarModoConsulta();
            } else {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }

        }
    }

    /**
     * Reapplies the dynamic colours when the screen comes back from the stopped state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //Establecemos el estilo
        MiEstilo.establecerColorDinamico(getApplication());
    }

    //EN ESTE METODO, GENERAREMOS LA LISTA DEFINITIVA, QUE SE ENCONTRARA ORGANIZADA
    public List<ObjetoListaComprado> recargarLista() {

        //Preparamos la lista una vez que tenemos el objeto CompraRealizada completo:

        List<ObjetoListaComprado> lista = new ArrayList<>();

        //Añadimos el objeto cabecera 1
        CabeceraTextos c = new CabeceraTextos();

        // The rows are always built in this order: header, purchase, header, articles. Their
        // positions matter, because guardarCambios and onSaveInstanceState assume the first three
        // rows are fixed and the purchase row comes before every article row.
        c.setTexto(getResources().getString(R.string.datos_principales));
        // For a new purchase the headers start in edit mode, since the screen opens straight into
        // editing.
        if (creamosNuevoElemDesdeLista || creamosNuevoElem) {
            c.setModoVisualizacionLista("EDICION");
        }
        lista.add(c);

        //Cargamos los objetos compraRealizada y sus propiedades.
        lista.add(compraRealizada);

        //Añadimos el objeto cabecera 2
        CabeceraTextos cc = new CabeceraTextos();
        cc.setTexto(getResources().getString(R.string.datos_articulos));
        if (creamosNuevoElemDesdeLista || creamosNuevoElem) {
            cc.setModoVisualizacionLista("EDICION");
        }
        lista.add(cc);

        //Añadimos los articulos de la compra.
        for (int i = 0; i < compraRealizada.getListaArticulos().size(); i++) {
            lista.add(compraRealizada.getListaArticulos().get(i));
        }


        // The footer and both charts exist only for a purchase already in the database. The chart
        // queries read its saved articles.
        if (!creamosNuevoElemDesdeLista && !creamosNuevoElem) {

            //ahora añadimos el objeto footer.
            FooterListaComprada f = new FooterListaComprada();
            lista.add(f);
            //ahora ya podemos añadir las gráficas.
            Grafica g1 = graficaArtporCategoria();
            lista.add(g1);
            Grafica g2 = graficaImportesporCategoria();
            lista.add(g2);
        }
        return lista;
    }

    /**
     * Builds the pie of how many articles were bought per category. It takes one cursor row per
     * category, with its count in "contador" and its colour, converts the name from its stored SQL
     * form, and gives the total as the centre text.
     */
    public Grafica graficaArtporCategoria() {
        Grafica grafica = new Grafica();
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        Map<String, Integer> map = new LinkedHashMap<>(); // key: nombre categoria, value: numero de art comprados categoria.
        ArrayList<Integer> colors = new ArrayList<>();
        int totalART_COMPRADOS_por_categoria = 0;
        Cursor cursor = datasource.dame_art_comprados_por_categoria(compraRealizada);
        cursor.moveToFirst();
        // An empty cursor leaves the pie without entries and the total at 0.
        while (!cursor.isAfterLast()) {
            String nombreCategoria = cursor.getString(cursor.getColumnIndexOrThrow("nombre"));
            TextoSqlite nombreCategoriaSql = new TextoSqlite(nombreCategoria, "SQL");
            nombreCategoria = nombreCategoriaSql.devuelveCadLegible();
            long idCategoria = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            int numArtscategoria = cursor.getInt(cursor.getColumnIndexOrThrow("contador"));
            String colorText = cursor.getString(cursor.getColumnIndexOrThrow("color"));
            // LinkedHashMap keeps the cursor order, which the PieEntry loop below relies on. It
            // makes the n-th entry pair with the n-th colour added to colors.
            map.put(nombreCategoria, numArtscategoria);
            colors.add(Color.parseColor(colorText));
            totalART_COMPRADOS_por_categoria = totalART_COMPRADOS_por_categoria + numArtscategoria;
            cursor.moveToNext();
        }
        cursor.close();
        Set<String> keySet = map.keySet();
        for (String nombre : keySet) {
            pieEntries.add(new PieEntry(map.get(nombre), nombre));
        }
        PieDataSet dataSet = new PieDataSet(pieEntries, "");// "" me quita el sufijo xxx:%sobre el piechart
        dataSet.setValueTextSize(16f);
        dataSet.setColors(colors);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        // Counts arrive as floats, and casting to int shows them as whole numbers, so 3.0 is shown
        // as "3".
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                int elem = (int) value;
                return String.valueOf(elem);
            }
        });
        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(true);
        int[] color = MiEstilo.recuperaColoresDinamicos(EditarCompraRealizadaActivity.this, R.attr.colorOnSurface, -1, -1, false);
        pieData.setValueTextColor(color[0]);
        grafica.setTitulo(getResources().getString(R.string.title_graf_art));
        // Only a total above 1 uses the plural text. A total of 0 or 1 uses the singular one. For
        // example, counts 3 and 2 give a total of 5 and the plural text.
        if (totalART_COMPRADOS_por_categoria > 1) {
            grafica.setTextoCentral(getResources().getString(R.string.total) + " " + totalART_COMPRADOS_por_categoria + " " + getResources().getString(R.string.art_dif));
        } else {
            grafica.setTextoCentral(getResources().getString(R.string.total) + " " + totalART_COMPRADOS_por_categoria + " " + getResources().getString(R.string.art_dif_singular));
        }
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.2f);
        dataSet.setValueLineColor(color[0]);
        grafica.setPieData(pieData);
        return grafica;
    }

    /**
     * Builds the pie of money spent per category. It follows the same scheme as the count chart,
     * but the values are amounts from "contador", labelled with the currency symbol and drawn
     * outside the slices.
     */
    public Grafica graficaImportesporCategoria() {
        //recuperamos la moneda estandar para en el bucle añadir el simbolo
        //por defecto 1
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // The symbol is looked up again here instead of reusing the one from onCreate. It is
        // captured by the value formatter below.
        long nid_moneda = Long.parseLong(sharedPref.getString("moneda_key", "1"));
        String simbolo_moneda = datasource.query_moneda(nid_moneda);
        Grafica grafica = new Grafica();
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        Map<String, Double> map = new LinkedHashMap<>(); // key: nombre categoria, value: importe de articulos comprados por categoria.
        ArrayList<Integer> colors = new ArrayList<>();
        double totalART_COMPRADOS_por_categoria = 0.0d;
        Cursor cursor = datasource.dame_importes_comprados_por_categoria(compraRealizada);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String nombreCategoria = cursor.getString(cursor.getColumnIndexOrThrow("nombre"));
            TextoSqlite nombreCategoriaSql = new TextoSqlite(nombreCategoria, "SQL");
            nombreCategoria = nombreCategoriaSql.devuelveCadLegible();
            long idCategoria = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            // Amounts are read as doubles and summed for the centre text before being narrowed to
            // floats for the chart entries.
            double importeCategoria_round = cursor.getDouble(cursor.getColumnIndexOrThrow("contador"));
            String colorText = cursor.getString(cursor.getColumnIndexOrThrow("color"));
            totalART_COMPRADOS_por_categoria = totalART_COMPRADOS_por_categoria + importeCategoria_round;
            //ponemos en el map una key por cada categoria, y en su value el importe de la categoria
            map.put(nombreCategoria, importeCategoria_round);
            //En colors hay que añadir el color asociado a la categoria que estamos tratando
            colors.add(Color.parseColor(colorText));
            cursor.moveToNext();
        }
        cursor.close();
        Set<String> keySet = map.keySet();
        for (String nombre : keySet) {
            // Entries come out in cursor order, so each slice lines up with the colour at the same
            // index.
            pieEntries.add(new PieEntry(map.get(nombre).floatValue(), nombre));
        }
        PieDataSet dataSet = new PieDataSet(pieEntries, "");// "" me quita el sufijo xxx:%sobre el piechart
        dataSet.setValueTextSize(16f);
        dataSet.setColors(colors);
        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(true);

        int[] color = MiEstilo.recuperaColoresDinamicos(EditarCompraRealizadaActivity.this, R.attr.colorOnSurface, -1, -1, false);

        pieData.setValueTextColor(color[0]);
        // Amount labels are drawn outside the slices, joined by value lines in the theme colour.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.2f);
        dataSet.setValueLineColor(color[0]);
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Always two decimals with grouping, using the default locale's symbols. In an
                // English locale 1234.5 becomes "1,234.50" with the symbol attached directly.
                DecimalFormat formatter = new DecimalFormat("###,###,##0.00"); // for thousands, millions separator and 2 values after delimiter
                String toreturn = formatter.format(value) + simbolo_moneda;
                return toreturn;
            }
        });
        grafica.setTitulo(getResources().getString(R.string.title_graf_imp));
        // The centre total uses the same pattern but puts a space before the symbol. For example,
        // 12.3 becomes "Total 12.30 €" when the total text is "Total" and the symbol is "€".
        DecimalFormat formatter = new DecimalFormat("###,###,##0.00"); // for thousands, millions separator and 2 values after delimiter
        String toreturn = formatter.format(totalART_COMPRADOS_por_categoria) + " " + simbolo_moneda;
        grafica.setTextoCentral(getResources().getString(R.string.total) + " " + toreturn);
        grafica.setPieData(pieData);
        return grafica;
    }

    /**
     * Puts every row into edit mode in place and drops the chart rows. It then refreshes the
     * adapter and the menu. Unsaved values in the rows are kept, which is why the picker callback
     * and the restore step both call it after merging.
     */
    public void cambiarModoEditar() {
        //Cambiamos el modo a EDICION
        compraRealizada.setModoVisualizacionLista("EDICION");
        for (int i = 0; i < compraRealizada.getListaArticulos().size(); i++) {
            // Articles of a purchase built from a shopping list stay in CONSULTA display mode even
            // while the rest of the screen is being edited.
            if (creamosNuevoElemDesdeLista) {
                compraRealizada.getListaArticulos().get(i).setModoVisualizacionLista("CONSULTA");
            } else {
                compraRealizada.getListaArticulos().get(i).setModoVisualizacionLista("EDICION");
            }
        }
        // modo must be set before invalidateOptionsMenu, because onCreateOptionsMenu reads it to
        // pick the menu groups.
        modo = "EDICION";

        //Iteramos sobre la lista para cambiar el modo en cada elemento
        for (int i = mylista.size() - 1; i >= 0; i--) {
            switch (mylista.get(i).getTipo()) {
                case ObjetoListaComprado.Tipo_articulocompra_edicion: {
                    if (creamosNuevoElemDesdeLista) {
                        ((Articulo_Comprado) mylista.get(i)).setModoVisualizacionLista("CONSULTA");
                    } else {
                        ((Articulo_Comprado) mylista.get(i)).setModoVisualizacionLista("EDICION");
                    }
                    break;
                }
                case ObjetoListaComprado.Tipo_cabecera: {
                    ((CabeceraTextos) mylista.get(i)).setModoVisualizacionLista("EDICION");
                    break;
                }
                case ObjetoListaComprado.Tipo_cabecera_edicion: {
                    if (creamosNuevoElemDesdeLista) {
                        ((CabeceraTextos) mylista.get(i)).setModoVisualizacionLista("EDICION");
                    } else {
                        ((CabeceraTextos) mylista.get(i)).setModoVisualizacionLista("EDICION");
                    }
                    break;
                }
                case ObjetoListaComprado.Tipo_articulocompra_FinLista: {
                    ((FooterListaComprada) mylista.get(i)).setModoVisualizacionLista("EDICION");
                    break;
                }
                case ObjetoListaComprado.Tipo_compra:
                case ObjetoListaComprado.Tipo_compra_edicion: {
                    ((CompraRealizada) mylista.get(i)).setModoVisualizacionLista("EDICION");
                    break;
                }
                // Chart rows are removed in place. The surrounding loop runs from the end so that
                // each removal only shifts rows already visited. Walking forward, removing index i
                // would move the next row into i and skip it.
                case ObjetoListaComprado.Tipo_grafica: {
                    //las gráficas no se muestran al editar
                    mylista.remove(i);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // The adapter gets the same list after the in-place edits and removals.
        adapter.updateList(mylista);
        //mostramos el botón para agregar Articulos, salvo en una compra creada desde una lista
        if (!creamosNuevoElemDesdeLista) fabAdd.show();
        //establecemos el titulo para Modificar Compra, o el de alta si la compra es nueva
        getSupportActionBar().setTitle(getResources().getString(creamosNuevoElem || creamosNuevoElemDesdeLista ? R.string.alta_compraRealizada : R.string.modificar_compraRealizada));

        // Rebuilds the menu so the groups match edit mode.
        invalidateOptionsMenu();
    }

    /**
     * Rereads the purchase and its articles from the database, rebuilds the rows with footer and
     * charts, and sets everything to consultation. Unsaved edits are lost. Every call here happens
     * only for a purchase that already exists.
     */
    public void cambiarModoConsulta() {
        //Volvemos a leer de la BBDD
        //y cambiamos el modo de visualizacion a consulta.
        Cursor cursor = datasource.dame_datos_de_una_compra(compraRealizada);
        // The purchase is expected to exist, since the first row is read without checking for an
        // empty cursor.
        cursor.moveToFirst();
        //Pasamos la descripcion del formato SQL a texto legible.
        String descripcionSQL = cursor.getString(cursor.getColumnIndexOrThrow("descripcion"));
        TextoSqlite descripcionLegible = new TextoSqlite(descripcionSQL, "SQL");
        // Descriptions are stored in SQL form and converted back to readable text before display.
        descripcionSQL = descripcionLegible.devuelveCadLegible();
        compraRealizada.setDescripcion(descripcionSQL);
        Date date = new Date();
        // The date column holds epoch milliseconds.
        date.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("fecha")));
        compraRealizada.setFecha(date);
        compraRealizada.setPrecio(cursor.getDouble(cursor.getColumnIndexOrThrow("precio")));
        Supermercado supermercado = new Supermercado();
        long id_s = cursor.getLong(cursor.getColumnIndexOrThrow("supermercado"));
        supermercado.setId(id_s);
        String nombreSuper = (cursor.getString(cursor.getColumnIndexOrThrow("SupermercadoNombre")));
        supermercado.setNombre(nombreSuper);
        MiColor c = new MiColor();
        String rgba = (cursor.getString(cursor.getColumnIndexOrThrow("color")));
        c.setRgba(rgba);
        supermercado.setColor(c);
        // The supermarket is rebuilt with its id, name and colour, unlike the restore path, which
        // has only the id.
        compraRealizada.setSupermercado(supermercado);
        ListaCompra listaCompra = new ListaCompra();
        long id_l = cursor.getLong(cursor.getColumnIndexOrThrow("listacompra"));
        listaCompra.setId(id_l);
        compraRealizada.setListaCompra(listaCompra);
        compraRealizada.setModoVisualizacionLista("CONSULTA");
        cursor.close();

        // Each article row is converted by Articulo_Comprado.cursorAArtList and linked to this
        // purchase.
        Cursor cursor2 = datasource.listado_articulos_de_una_compra(compraRealizada);
        //Vamos a generar un listado con todos los articulos de la compra
        ArrayList<Articulo_Comprado> listaArticulos = new ArrayList<>();

        cursor2.moveToFirst();
        while (!cursor2.isAfterLast()) {
            Articulo_Comprado ac = Articulo_Comprado.cursorAArtList(cursor2, compraRealizada);
            ac.setModoVisualizacionLista("CONSULTA");
            listaArticulos.add(ac);
            cursor2.moveToNext();
        }
        cursor2.close();

        // The new article list replaces the old one, so articles added but not saved disappear.
        compraRealizada.setListaArticulos(listaArticulos);

        // A new list object is built here. The adapter only sees it through the updateList call
        // below.
        mylista = recargarLista();

        // recargarLista may have created fresh headers and footer in their default modes, so every
        // row is forced to consultation here.
        for (ObjetoListaComprado aux : mylista) {
            switch (aux.getTipo()) {
                case ObjetoListaComprado.Tipo_cabecera:
                case ObjetoListaComprado.Tipo_cabecera_edicion: {
                    ((CabeceraTextos) aux).setModoVisualizacionLista("CONSULTA");
                    break;
                }
                case ObjetoListaComprado.Tipo_compra_edicion: {
                    ((CompraRealizada) aux).setModoVisualizacionLista("CONSULTA");
                    break;
                }
                case ObjetoListaComprado.Tipo_articulocompra_edicion: {
                    ((Articulo_Comprado) aux).setModoVisualizacionLista("CONSULTA");
                    break;
                }
                case ObjetoListaComprado.Tipo_articulocompra_FinLista: {
                    ((FooterListaComprada) aux).setModoVisualizacionLista("CONSULTA");
                    break;
                }
                case ObjetoListaComprado.Tipo_articulocompra: {
                    ((Articulo_Comprado) aux).setModoVisualizacionLista("CONSULTA");
                    break;
                }
                case ObjetoListaComprado.Tipo_compra: {
                    ((CompraRealizada) aux).setModoVisualizacionLista("CONSULTA");
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // modo is set before the menu is invalidated, so onCreateOptionsMenu shows the
        // consultation group.
        modo = "CONSULTA";
        adapter.updateList(mylista);
        //ocultamos el botón para agregar Articulos
        fabAdd.hide();
        //establecemos el titulo para Consulta de Compra
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_editar_compra));
        // Rebuilds the menu for consultation.
        invalidateOptionsMenu();
    }


    ////////////////////////////////////////////////////////////
    // 	 	  	  GUARDADO DE CAMBIOS
    ////////////////////////////////////////////////////////////
    public void guardarCambios() {
        //Evitamos grabar si no se han añadido mas elementos que los objetos normales.

        if (mylista.size() > 3) {
            // Rows are saved in list order, and the purchase row at index 1 comes before every
            // article. For a new purchase, the insert gives compraRealizada its id before any
            // article is linked to it. For a new purchase, which has no footer or charts, a size
            // above 3 means at least one article row.
            for (int i = 0; i < mylista.size(); i++) {
                switch (mylista.get(i).getTipo()) {
                    case ObjetoListaComprado.Tipo_articulocompra:
                    case ObjetoListaComprado.Tipo_articulocompra_edicion: {
                        Articulo_Comprado aux = (Articulo_Comprado) mylista.get(i);
                        // A catalogue article is either updated or inserted, depending on whether
                        // it is already linked to a saved purchase. Either way it takes the
                        // purchase date.
                        if (aux.getArticulo().getId() != -1) {
                            // Articles just added from the picker are not yet linked to a saved
                            // purchase. They are attached to compraRealizada and inserted.
                            if (aux.getCompraRealizada().getId() != -1) {
                                aux.setFecha(compraRealizada.getFecha());
                                datasource.update_articulo_comprado(aux);
                            } else {
                                aux.setFecha(compraRealizada.getFecha());
                                aux.setCompraRealizada(compraRealizada);
                                datasource.insert_articulo_comprado(aux);
                            }
                        } else {
                            //Articulos que todavía no existen en la BBDD: primero se graba el articulo.
                            // Its readable name is stored in SQL form, as every other name is.
                            aux.getArticulo().setNombre(new TextoSqlite(aux.getArticulo().getNombre(), "TEXT").devuelveCadSql());
                            // The new catalogue id replaces -1 on the article before the purchase
                            // line is inserted, so the line points at the real article.
                            long id = datasource.insert_articulo(aux.getArticulo());
                            aux.getArticulo().setId(id);
                            aux.setCompraRealizada(compraRealizada);
                            aux.setFecha(compraRealizada.getFecha());
                            datasource.insert_articulo_comprado(aux);
                        }
                        break;
                    }
                    // Id -1 marks a purchase not yet stored. The returned id is written back to
                    // compraRealizada, which is the same object as this row, so the later article
                    // inserts point to it.
                    case ObjetoListaComprado.Tipo_compra_edicion: {
                        CompraRealizada aux = (CompraRealizada) mylista.get(i);
                        if (aux.getId() != -1) {
                            //es una edicion, y vamos a editar aquellos atributos que se hayan modificado.
                            datasource.update_compra_realizada(aux);
                        } else {
                            //Todavía no existe la compra, por lo que se graba por primera vez.
                            long id_new = datasource.insert_compra_realizada(aux);
                            // Any later save then updates this purchase instead of inserting it
                            // again.
                            compraRealizada.setId(id_new);
                        }
                        break;
                    }
                }
            }
            // A custom toast layout carries the confirmation text.
            Toast toast = Toast.makeText(this, getResources().getString(R.string.compra_guardada), Toast.LENGTH_SHORT);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_custom, null);
            TextView tvtext = layout.findViewById(R.id.customToastText);
            tvtext.setText(getResources().getString(R.string.compra_guardada));
            toast.setView(layout);
            toast.show();
            // An existing purchase stays open and is reread in consultation, with seEditoySeCambio
            // set so that recreation also rereads. A new purchase closes with RESULT_OK.
            if (creamosNuevoElem == false && creamosNuevoElemDesdeLista == false) {
                seEditoySeCambio = true;
                cambiarModoConsulta();
            } else {
                //Venimos de crear una compra nueva
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } else {
            // Nothing is written when the check fails. The user only sees an error toast and stays
            // in edit mode.
            Toast toast = Toast.makeText(this, getResources().getString(R.string.compra_err_grabar), Toast.LENGTH_SHORT);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_custom, null);
            TextView tvtext = layout.findViewById(R.id.customToastText);
            tvtext.setText(getResources().getString(R.string.compra_err_grabar));
            toast.setView(layout);
            toast.show();
        }
    }


    /**
     * Deleting only starts the confirmation dialog.
     */
    public void borrarCompra() {

        //Añado un dialog para confirmar el borrado.
        mostrarDialogAvisoBorrar();
    }

    /**
     * Only the positive button touches the database. Cancel just logs.
     */
    public void mostrarDialogAvisoBorrar() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getResources().getString(R.string.cr_dialog_title));
        alert.setMessage(getResources().getString(R.string.cr_dialog_text));
        alert.setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            // The purchase's articles are deleted before the purchase itself, and then the screen
            // closes.
            public void onClick(DialogInterface dialog, int whichButton) {
                //Borramos en cascada a todos sus Articulos_Comprados.
                datasource.borrar_AC_de_una_compra(compraRealizada);
                //Una vez borrados todos, borramos al padre...
                datasource.delete_compra_realizada(compraRealizada);

                Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.CompraRealizada_borrada), Toast.LENGTH_SHORT);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.toast_custom, null);
                TextView tvtext = layout.findViewById(R.id.customToastText);
                tvtext.setText(getResources().getString(R.string.CompraRealizada_borrada));
                toast.setView(layout);
                toast.show();
                finish();
            }
        }).setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                Log.i("MainActivity", "Aborting mission...");
            }
        }).show();
    }


    ////////////////////////////////////////////////////////////
    // 	 	  	    SELECCION ARTICULOS
    ////////////////////////////////////////////////////////////

    public void aniadirArticulosComprados() {
        //Abrimos la pantalla para seleccionar los articulos a añadir a la compra.
        Intent intent = new Intent(this, AgregarACActivity.class);
        // The picker receives a new, empty ListaCompra under "listaCompra". Its result arrives in
        // aniadirActivityResultLauncher.
        ListaCompra compra = new ListaCompra();
        intent.putExtra("listaCompra", compra);
        aniadirActivityResultLauncher.launch(intent);
    }


    ////////////////////////////////////////////////////////////
    // 	 	  	      INTERFACES Y LLAMADAS
    ////////////////////////////////////////////////////////////

    @Override
    public void onImporteCambiado(double importe) {
        // Only rows of the edit purchase type are updated. Because that row is compraRealizada
        // itself, the new amount is saved by guardarCambios.
        for (int i = 0; i < mylista.size(); i++) {
            if (mylista.get(i).getTipo() == ObjetoListaComprado.Tipo_compra_edicion) {
                ((CompraRealizada) mylista.get(i)).setPrecio(importe);
            }
        }
    }

    @Override
    public void onDescripcionCambiada(String texto) {
        for (int i = 0; i < mylista.size(); i++) {
            if (mylista.get(i).getTipo() == ObjetoListaComprado.Tipo_compra_edicion) {
                ((CompraRealizada) mylista.get(i)).setDescripcion(texto);
            }
        }
        Log.i("llegaa EditarCompra", "GuardamosCambios");
    }

    @Override
    public void onFechaCambiada(Date date) {
        Log.i("llegaa EditarCompra", "GuardamosCambios");
        for (int i = 0; i < mylista.size(); i++) {
            if (mylista.get(i).getTipo() == ObjetoListaComprado.Tipo_compra_edicion) {
                ((CompraRealizada) mylista.get(i)).setFecha(date);
            }
        }
    }

    @Override
    public void onSupermercadoCambiado(Supermercado supermercado) {
        Log.i("llegaa EditarCompra", "GuardamosCambios");
        for (int i = 0; i < mylista.size(); i++) {
            if (mylista.get(i).getTipo() == ObjetoListaComprado.Tipo_compra_edicion) {
                ((CompraRealizada) mylista.get(i)).setSupermercado(supermercado);
            }
        }
    }

    @Override
    public void onArticuloCambiado(double precio, double cantidad, int posicion, String origen, Articulo_Comprado articuloComprado) {
        // posicion is the row's index in mylista, and only the field named by origen changes. With
        // origen "unidades" the precio argument is ignored, and any other origen changes nothing.
        switch (origen) {
            case "unidades": {
                ((Articulo_Comprado) mylista.get(posicion)).setUnidades(cantidad);
                break;
            }
            case "precio": {
                ((Articulo_Comprado) mylista.get(posicion)).setPrecio(precio);
                break;
            }
        }
    }

    /**
     * Adds price times units over every article row, in either mode, without changing the
     * purchase's own amount. For example, 2 units at 1.50 plus 3 at 0.40 give 4.20, and with no
     * articles the result is 0.0.
     */
    @Override
    public double restablecerPrecio() {
        //Recalculamos el importe de la compra, en funcion de los articulos
        double importe = 0.0;
        for (ObjetoListaComprado obj : mylista) {
            switch (obj.getTipo()) {
                case ObjetoListaComprado.Tipo_articulocompra:
                case ObjetoListaComprado.Tipo_articulocompra_edicion: {
                    Articulo_Comprado aux = (Articulo_Comprado) obj;
                    importe = importe + (aux.getPrecio() * aux.getUnidades());
                    break;
                }
            }
        }
        return importe;
    }
}
