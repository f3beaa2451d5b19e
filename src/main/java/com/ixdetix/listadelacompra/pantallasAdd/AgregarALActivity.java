/*
 * Collects articles picked from tabbed fragments into a pending selection shown in a bottom sheet,
 * then writes that selection to a shopping list in the database. All three fragment callbacks end
 * in onAniadirArticulo. It merges each pick into seleccionados by id, or by name when the id is
 * -1, then refreshes the counters and the sheet. The sheet adapter's listener removes entries or
 * changes their units. The database helper is opened in onCreate and closed in onDestroy, and
 * every query in between depends on it. The selection survives recreation as parallel arrays that
 * onRestoreInstanceState rebuilds from the database, and grabarArticulos persists it and finishes
 * with RESULT_OK.
 */
package com.ixdetix.listadelacompra.pantallasAdd;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.Articulo_Frecuente;
import com.ixdetix.listadelacompra.objetos.ListaCompra;
import com.ixdetix.listadelacompra.objetos.MiColor;
import com.ixdetix.listadelacompra.objetos.UnidadMedida;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo_Lista;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.pantallasAdd.adapters.MyBottomSeleccionadosRecyclerViewAdapter;
import com.ixdetix.listadelacompra.pantallasAdd.fragments.AgregarALFragment;
import com.ixdetix.listadelacompra.pantallasAdd.fragments.AgregarALFrecuenteFragment;
import com.ixdetix.listadelacompra.pantallasAdd.fragments.AgregarALMultiNivelFragment;
import com.ixdetix.listadelacompra.pantallasAdd.viewPager.ViewPagerAdapter;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

/**
 * Implements the listener interfaces of the three page fragments, so each fragment can hand a
 * chosen article back to this activity.
 */
public class AgregarALActivity extends AppCompatActivity implements  AgregarALFragment.OnListFragmentInteractionListener, AgregarALMultiNivelFragment.OnListFragmentInteractionListener, AgregarALFrecuenteFragment.OnListFragmentInteractionListener{
    /**
     * Opened in onCreate before any query and closed in onDestroy; restoring and saving both read
     * through it.
     */
    private ListaCompraBBDD datasource;
    /**
     * Target list, read from the "listaCompra" intent extra; it stays null when the intent carries
     * no extras, and grabarArticulos links every saved entry to it.
     */
    private ListaCompra listaCompra;


    private TabLayout tabLayout;
    private ViewPager2 viewPager;


    private    MyBottomSeleccionadosRecyclerViewAdapter adapterBottomSheetList;
    /**
     * Pending selection shared by reference with the sheet adapter. An entry whose article id is
     * -1 is a new article known only by its name, so matching for such entries uses the name
     * instead of the id.
     */
    protected ArrayList<Articulo_Lista> seleccionados= new ArrayList<Articulo_Lista>();

    private LinearLayout bottomSheet;

    /**
     * Summary bar shown while the sheet is collapsed; the expanded view holds the full list. The
     * sheet callback toggles between the two.
     */
    private LinearLayout vistaCollapsed;
    private LinearLayout vistaExpanded;



    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_al);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("");



        // The helper must be open before onRestoreInstanceState queries it, which runs later in
        // the lifecycle.
        datasource = new ListaCompraBBDD(this);
        datasource.open();

        MiEstilo.inicializarEstilo(this);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            listaCompra = (ListaCompra) extras.get("listaCompra");
        }

        //Bottom sheet:
        bottomSheet = findViewById(R.id.bottomSheet);
        vistaCollapsed=(LinearLayout) findViewById(R.id.vista_collapsed);
        vistaExpanded=(LinearLayout) findViewById(R.id.vista_expanded);

        RecyclerView rec= findViewById(R.id.list);
        // The adapter gets the same list object, and the listener field is already set because
        // field initializers run before onCreate.
        adapterBottomSheetList=new MyBottomSeleccionadosRecyclerViewAdapter(getApplicationContext(),seleccionados,listener);
        rec.setAdapter(adapterBottomSheetList);

        ImageButton botonPlegar= (ImageButton) findViewById(R.id.botonPlegar);
        ImageButton botonAceptar= (ImageButton) findViewById(R.id.botonAceptar);
        Button botonAceptarAbajo= (Button) findViewById(R.id.botonAceptarAbajo);




        // The sheet starts hidden with both inner views gone; it first appears when something is
        // selected or restored.
        vistaExpanded.setVisibility(View.GONE);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Fixes the sheet height to 60% of the window, for example 1200 px on a 2000 px tall
        // display.
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        int windowHeight = getBottomSheetDialogDefaultHeight();
        layoutParams.height = windowHeight;
        bottomSheet.setLayoutParams(layoutParams);

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
                String nuevoEstado2="";
                switch (i) {
                    // Collapsed shows only the summary bar and lets the sheet be dragged again.
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        nuevoEstado2="STATE_COLLAPSED";
                        vistaCollapsed.setVisibility(View.VISIBLE);
                        vistaExpanded.setVisibility(View.GONE);
                        bottomSheetBehavior.setDraggable(true);

                        break;
                    }
                    // While expanded, dragging is disabled, so the sheet can only be folded
                    // through botonPlegar or the back key.
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        nuevoEstado2="STATE_EXPANDED";
                        vistaCollapsed.setVisibility(View.GONE);
                        vistaExpanded.setVisibility(View.VISIBLE);
                        bottomSheetBehavior.setDraggable(false);
                        break;
                    }
                    case BottomSheetBehavior.STATE_HIDDEN: {
                        nuevoEstado2="STATE_HIDDEN";
                        vistaCollapsed.setVisibility(View.GONE);
                        vistaExpanded.setVisibility(View.GONE);
                        break;
                    }
                    // Settling and dragging hide only the summary bar and leave the expanded view
                    // as it was.
                    case BottomSheetBehavior.STATE_SETTLING: {
                        nuevoEstado2="STATE_SETTLING";
                        vistaCollapsed.setVisibility(View.GONE);
                        break;
                    }
                    case BottomSheetBehavior.STATE_DRAGGING: {
                        nuevoEstado2="STATE_DRAGGING";
                        vistaCollapsed.setVisibility(View.GONE);
                        break;
                    }
                }
                Log.i("BottomSheets", "Nuevo estado2: " + nuevoEstado2);
            }

            @Override
            public void onSlide(View view, float v) {

            }
        });


        botonPlegar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // Both accept buttons, top and bottom, save the whole selection and close the screen.
        botonAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                grabarArticulos();
            }
        });

        botonAceptarAbajo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                grabarArticulos();
            }
        });

        // Tapping the summary bar opens the full list.
        vistaCollapsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        Log.i("AGREGARACTIVITY", "onCreate");

        // Order matters: setupTabLayout attaches the tabs to the viewPager field that
        // setupViewPager assigns.
        setupViewPager();
        setupTabLayout();


    }



    private int getBottomSheetDialogDefaultHeight() {
        // Integer arithmetic multiplies before dividing to keep precision, for example 1999 * 60 /
        // 100 = 1199.
        return getWindowHeight() * 60 / 100;
    }

    private int getWindowHeight() {
        // Calculate window height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // heightPixels is the full display height in pixels, which gives the window height used by
        // the sheet.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }



    /**
     * Callbacks from the sheet adapter. In both methods an entry matches by id, or by name when
     * the incoming article has id -1.
     */
    protected MyBottomSeleccionadosRecyclerViewAdapter.BottomSheetlistaListener listener = new MyBottomSeleccionadosRecyclerViewAdapter.BottomSheetlistaListener() {
        @Override
        public void quitar_elemento(Articulo_Lista elem) {


            Log.i("ACT", "LLEGA");

            for (int i = 0; i <  seleccionados.size(); i++) {

                if(elem.getArticulo().getId()!=-1){
                    if (seleccionados.get(i).getArticulo().getId() == elem.getArticulo().getId())
                        seleccionados.remove(i);
                }
                else{
                    if (seleccionados.get(i).getArticulo().getNombre().equals(elem.getArticulo().getNombre()) )
                        seleccionados.remove(i);

                }

            }

            // Both labels show the new count, for example "3" and "3 " followed by the
            // elem_seleccionados text.
            TextView temp = (TextView) findViewById(R.id.titulo);
            temp.setText(String.valueOf(seleccionados.size()));

            temp = (TextView) findViewById(R.id.texto_cabecera);
            temp.setText(String.valueOf(seleccionados.size())+" "+getResources().getString(R.string.elem_seleccionados));

            // An empty selection hides the sheet entirely rather than leaving an empty summary
            // bar.
            if (seleccionados.isEmpty()) {
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setState(bottomSheetBehavior.STATE_HIDDEN);
            }

            // Goes through the overridable method so a subclass refreshes its own sheet list.
            actualizarBottomSheet();

        }

        @Override
        public void modificar_unidades(Articulo_Lista elem) {
            for (int i = 0; i <  seleccionados.size(); i++) {

                if(elem.getArticulo().getId()!=-1){
                    if (seleccionados.get(i).getArticulo().getId() == elem.getArticulo().getId())

                        seleccionados.get(i).setUnidades(elem.getUnidades());

                }
                else{
                    if (seleccionados.get(i).getArticulo().getNombre().equals(elem.getArticulo().getNombre()) )

                        seleccionados.get(i).setUnidades(elem.getUnidades());
                }

            }


        }
    };


    // AgregarACActivity overrides it to show the selection with its own adapter.
    protected void actualizarBottomSheet() {
        adapterBottomSheetList.updateList(seleccionados);
    }


    private void setupViewPager() {

        viewPager =  findViewById(R.id.viewpager);


        // Divider between pages; API 21 and later use the getDrawable overload that takes a theme,
        // passed as null here.
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
           decoration.setDrawable(getApplicationContext().getResources().getDrawable(R.drawable.divider, null));

        }else{
            decoration.setDrawable(getApplicationContext().getResources().getDrawable(R.drawable.divider));

        }
        viewPager.addItemDecoration(decoration);



        // Pages come from ViewPagerAdapter, bound to the activity's fragment manager and
        // lifecycle.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle()));
        AppBarLayout appBarLayout =  findViewById(R.id.appBar);

        // The page callback only logs the selected position.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.i("viewpager", String.valueOf(position));
            }
        });
    }

    private void setupTabLayout() {
        tabLayout = findViewById(R.id.tabs);

        // Each tab takes its label from ViewPagerAdapter.Tab.byPosition for its position; attach()
        // creates the tabs and keeps them in sync with swipes.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(ViewPagerAdapter.Tab.byPosition(position).title)).attach();
    }

    @Override
    protected void onSaveInstanceState (Bundle bundle) {

        super.onSaveInstanceState (bundle);

        // Three parallel arrays of equal length, where index i of each describes the same entry.
        // The name carries the identity of new articles (id -1), and units are kept for every
        // entry.
        long ids[] = new long[ seleccionados.size()];
        double unidades[] = new double[ seleccionados.size()];
        String nombres[] = new String[ seleccionados.size()];



        for (int i = 0; i <  seleccionados.size(); i++) {
            ids[i] = seleccionados.get(i).getArticulo().getId();
            unidades[i] = seleccionados.get(i).getUnidades();
            nombres[i] = seleccionados.get(i).getArticulo().getNombre();


        }


        // These keys must match the ones read in onRestoreInstanceState.
        bundle.putLongArray("seleccionados", ids);
        bundle.putDoubleArray("unidades", unidades);
        bundle.putStringArray("nombres", nombres);

        Log.i("AGREGARACTIVITY.onSAVEI", "guarda");


    }


    @Override
    protected void onRestoreInstanceState( Bundle bundle) {
        super.onRestoreInstanceState (bundle);

        Log.i("AGREGARACTIVITY.onRESTI", String.valueOf(seleccionados.size()));

        long ids[] = bundle.getLongArray("seleccionados");
        double unidades[] = bundle.getDoubleArray("unidades");
        String nombres[] = bundle.getStringArray("nombres");



        // ids drives the loop, and unidades and nombres are read at the same index.
        for (int i = 0; i < ids.length; i++) {

            long id=ids[i];

            // A stored article is reloaded by id so its category, colour, unit and price are
            // current. Every row the query returns adds one entry, so an id with no rows adds
            // nothing.
            if(id!=-1) {


                Cursor db_article = datasource.dame_articulo_por_id(id);


                db_article.moveToFirst();

                while (!db_article.isAfterLast()) {
                    //Recuperamos la categoria del articulo:
                    String nombre_categoria = db_article.getString(db_article.getColumnIndexOrThrow("NomCategoria"));
                    String color = db_article.getString(db_article.getColumnIndexOrThrow("color"));
                    MiColor miColor = new MiColor();
                    // A null category colour falls back to a fixed colour string so setRgba always
                    // receives a value.
                    if (color != null)
                        miColor.setRgba(color);
                    else
                        miColor.setRgba("#00FFFFFF");

                    Categoria categoria = new Categoria();
                    categoria.setNombre(nombre_categoria);
                    categoria.setId(db_article.getLong(db_article.getColumnIndexOrThrow("categoria")));
                    categoria.setColor(miColor);

                    long id_medida = db_article.getLong(db_article.getColumnIndexOrThrow("medida"));
                    String simbolo = db_article.getString(db_article.getColumnIndexOrThrow("simbolo"));
                    String plural = db_article.getString(db_article.getColumnIndexOrThrow("plural"));


                    UnidadMedida med = new UnidadMedida(id_medida, simbolo, plural);




                    Articulo art = new Articulo();

                    art.setDescripcion(db_article.getString(db_article.getColumnIndexOrThrow("descripcion")));
                    art.setId(db_article.getLong(db_article.getColumnIndexOrThrow("_id")));
                    art.setPrecio(db_article.getDouble(db_article.getColumnIndexOrThrow("precio")));
                    art.setNombre(db_article.getString(db_article.getColumnIndexOrThrow("nombre")));
                    // Stored articles are shown in "categoria" mode, while rebuilt new ones use
                    // "alfabeticamente".
                    art.setModoVisualizacionLista("categoria");
                    art.setCategoria(categoria);
                    art.setUnidMedida(med);

                    Articulo_Lista elem= new Articulo_Lista();
                    elem.setUnidades(unidades[i]);
                    elem.setArticulo(art);

                    seleccionados.add(elem);

                    db_article.moveToNext();


                }
                // Closed once all its rows are read, before the next id is queried.
                db_article.close();


            }
            else{


                // A new article is rebuilt from the no-category category and the default measure
                // unit, keeping id -1, empty description, price 0 and the saved name.
                Cursor db_categoria=  datasource.categoria_SIN_CATEGORIA();
                db_categoria.moveToFirst();
                String nombre=db_categoria.getString(db_categoria.getColumnIndexOrThrow("nombre"));
                String color= db_categoria.getString(db_categoria.getColumnIndexOrThrow("color"));

                MiColor miColor= new MiColor();
                miColor.setRgba(color);
                Categoria categoria= new Categoria();
                categoria.setNombre(nombre);
                categoria.setId(db_categoria.getLong(db_categoria.getColumnIndexOrThrow("_id")));
                categoria.setColor(miColor);
                db_categoria.close();


                Cursor db_unidadMedida=datasource.medida_POR_DEFECTO();
                db_unidadMedida.moveToFirst();
                String simbolo= db_unidadMedida.getString(db_unidadMedida.getColumnIndexOrThrow("simbolo"));
                String plural= db_unidadMedida.getString(db_unidadMedida.getColumnIndexOrThrow("plural"));
                long id_medida= db_unidadMedida.getLong(db_unidadMedida.getColumnIndexOrThrow("_id"));
                db_unidadMedida.close();


                UnidadMedida unidadMedida= new UnidadMedida();
                unidadMedida.setId(id_medida);
                unidadMedida.setPlural(plural);
                unidadMedida.setSingular(simbolo);


                Articulo articulo= new Articulo();
                articulo.setDescripcion("");
                articulo.setId(-1);
                articulo.setPrecio(0);
                articulo.setNombre(nombres[i]);
                articulo.setModoVisualizacionLista("alfabeticamente");
                articulo.setCategoria(categoria);
                articulo.setUnidMedida(unidadMedida);



                Articulo_Lista elem= new Articulo_Lista();
                elem.setUnidades(unidades[i]);
                elem.setArticulo(articulo);

                seleccionados.add(elem);


            }



        }

        Log.i("AGREGARACTIVITY.onRESTI", String.valueOf(seleccionados.size()));

        Log.i("AGREGARACTIVITY.onRESTI", "recupera");


        // With a restored selection the labels and collapsed sheet are shown as after an add;
        // otherwise the sheet stays hidden as onCreate left it.
        if (!seleccionados.isEmpty()) {

            Log.i("AGREGARACTIVITY.onRESTI", "recupera2");

            TextView temp = (TextView) findViewById(R.id.titulo);
            temp.setText(String.valueOf(seleccionados.size()));

            temp = (TextView) findViewById(R.id.texto_cabecera);
            temp.setText(String.valueOf(seleccionados.size())+" "+getResources().getString(R.string.elem_seleccionados));


            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(bottomSheetBehavior.STATE_COLLAPSED);

            actualizarBottomSheet();

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate; no query may run after this.
        datasource.close();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_edit_lista_compra, menu);

        // The shared menu shows only the group for adding and hides the one for viewing.
        menu.setGroupVisible(R.id.group_elem_alta,true);
        menu.setGroupVisible(R.id.group_elem_consulta,false);

        Log.i("EditListaCompraAct","onCreateOptions");

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The toolbar up arrow asks for confirmation when something is selected and closes at
            // once when nothing is.
            case android.R.id.home:
                Log.i("AGREGARALACTIVY", "PULSA ATRÁS");


                if(seleccionados.size()>0){
                    mostrarDialogAvisoSalir();
                }
                else{
                    finish();
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {

        Log.i("AGREGARALACTIVY", "PULSA ATRÁS BESTIA");

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // Back collapses an open sheet, asks before leaving with a selection, or leaves
        if (bottomSheetBehavior.getState()!= BottomSheetBehavior.STATE_COLLAPSED && bottomSheetBehavior.getState()!= BottomSheetBehavior.STATE_HIDDEN){
            Log.i("AGREGARALACTIVY", "enttra");
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        else{
            if(seleccionados.size()>0){
                mostrarDialogAvisoSalir();
            }
            else{
                finish();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Reapplies the dynamic colour when the activity comes back from being stopped.
        MiEstilo.establecerColorDinamico(this.getApplication());

    }

    /**
     * The positive button saves, and grabarArticulos finishes the activity. The negative one
     * finishes without setResult, so the caller gets the default cancelled result and nothing is
     * written.
     */
    public void mostrarDialogAvisoSalir(){

        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.agregar_dialog_title))
                .setMessage(getResources().getString(R.string.agregar_dialog_text))
                .setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        grabarArticulos();
                        Log.i("AgregarAL", "Aceptamos...");
                    }
                })



                .setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        Log.i("AgregarAl", "Aborting mission...");
                        finish();
                    }
                })



                .show();

    }

    /**
     * For each selected entry, a stored article is added to the list, or merged into its existing
     * row, and its use frequency is raised. A new article is inserted first and then linked. Ends
     * with RESULT_OK even when the selection is empty.
     */
    public void grabarArticulos(){

        for (int i = 0; i <  seleccionados.size(); i++) {

            Articulo_Lista elem= seleccionados.get(i);
            Articulo_Frecuente art= new Articulo_Frecuente();
            if(elem.getArticulo().getId()!=-1){

                // existe_al asks the database whether this article already has a row in
                // listaCompra.
                if(!datasource.existe_al(elem.getArticulo(),listaCompra)) {
                    Log.i("ENTRA AÑADIR", "NO EXISTE en lista");

                    elem.setListaCompra(listaCompra);

                    datasource.insert_articulo_Lista(elem);
                }
                else{
                    Log.i("ENTRA AÑADIR", "EXISTE EN LISTA");

                    Articulo_Lista instancia = new Articulo_Lista();

                    boolean existe = false;
                    boolean cant=false;
                    int j=0;
                    // Linear search over the list's in-memory entries. The loop stops on the first
                    // id match (existe) or when j passes the end (cant); without a match, no row
                    // is updated.
                    do{

                        if(j<listaCompra.getListaArticulos().size()) {
                            instancia = listaCompra.getListaArticulos().get(j);
                            if(instancia.getArticulo().getId()==elem.getArticulo().getId() ) {

                                existe=true;
                            }

                        }

                        else{
                            cant=true;
                        }

                        j++;
                    }  while( existe==false && cant==false);

                    if(existe==true){

                        // Active row: units add up, for example 2 + 3 = 5. Inactive row: it is
                        // reactivated and its units are replaced by the selected amount, 3 in that
                        // example.
                        if (instancia.isActivo()) {
                            instancia.setUnidades(instancia.getUnidades() + elem.getUnidades());
                        } else {
                            Boolean TEMP = true;
                            instancia.setActivo(true);
                            instancia.setUnidades(+elem.getUnidades());

                        }
                        datasource.update_articulo_lista(instancia);


                    }
                }

                // An existing frequency row is read, raised by one and written back, for example 4
                // becomes 5; otherwise a new frequency row is inserted for the article.
                if(datasource.existe_articulo_frecuente(elem.getArticulo())){


                    Articulo_Frecuente art2= new Articulo_Frecuente();


                    long valor=datasource.dame_frecuencia_de_un_articulo(elem.getArticulo());
                    valor++;
                    art2.setArticulo(elem.getArticulo());
                    art2.setFrecuencia(valor);


                    datasource.update_articulo_frecuente(art2);




                }
                else{

                    art.setArticulo(elem.getArticulo());

                    datasource.insert_articulo_frecuente(art);
                }



            }
            else{

                // The article has to be inserted first so its new id is set on it before the list
                // entry and the frequency row refer to it. Its readable name is stored in SQL form,
                // as every other name is.
                elem.getArticulo().setNombre(new TextoSqlite(elem.getArticulo().getNombre(), "TEXT").devuelveCadSql());
                long ultimoIdInsertado=datasource.insert_articulo(elem.getArticulo());

                elem.getArticulo().setId(ultimoIdInsertado);
                elem.setListaCompra(listaCompra);

                //El articulo es nuevo con lo cual no tiene que existir en la lista:

                datasource.insert_articulo_Lista(elem);

                // Reuses the Articulo_Frecuente created at the top of this iteration, now pointing
                // at the article with its new id.
                art.setArticulo(elem.getArticulo());
                datasource.insert_articulo_frecuente(art);



            }

        }


        // An empty Intent with RESULT_OK tells the caller that the list may have changed.
        setResult(RESULT_OK, new Intent());

        finish();

    }


    /**
     * Merges a pick into the selection. A matching entry gains one unit, for example 2 becomes 3;
     * otherwise a new entry holding only the article is appended. The labels are then refreshed,
     * the sheet collapsed and the sheet list updated.
     */
    @Override
    public void onAniadirArticulo(Articulo elem) {

        boolean existe=false;
        for (int i = 0; i <  seleccionados.size(); i++) {
            // Stored articles match by id and new ones (id -1) by name, the same rule as in the
            // sheet listener.
            if(elem.getId()!=-1){
                if (seleccionados.get(i).getArticulo().getId() == elem.getId()) {
                    existe = true;
                    double unit = seleccionados.get(i).getUnidades() + 1;
                    seleccionados.get(i).setUnidades(unit);
                }
            }
            else{
                if(seleccionados.get(i).getArticulo().getNombre().equals(elem.getNombre())){
                    existe = true;
                    double unit = seleccionados.get(i).getUnidades() + 1;
                    seleccionados.get(i).setUnidades(unit);
                }


            }

        }
        if(existe==false) {

            Articulo_Lista aniadir = new Articulo_Lista();
            aniadir.setArticulo(elem);


            seleccionados.add(aniadir);
        }

        TextView temp = (TextView) findViewById(R.id.titulo);
        temp.setText(String.valueOf(seleccionados.size()));

        temp = (TextView) findViewById(R.id.texto_cabecera);
        temp.setText(String.valueOf(seleccionados.size())+" "+getResources().getString(R.string.elem_seleccionados));


        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Collapsing also brings a hidden sheet into view after the first pick.
        bottomSheetBehavior.setState(bottomSheetBehavior.STATE_COLLAPSED);

        actualizarBottomSheet();

        Log.i("ENTRA AÑADIR", "hola"+elem.toString());
        Log.i("ENTRA AÑADIR", "hola"+elem.getNombre());

    }


    @Override
    public void onAniadirArticuloTabMultiNivel(Articulo item) {

        // The multi-level tab and the frequent-articles tab both reuse the same merge logic.
        onAniadirArticulo(item);
    }

    @Override
    public void onAniadirArticuloFrecuente(Articulo item) {
        onAniadirArticulo(item);
    }

}
