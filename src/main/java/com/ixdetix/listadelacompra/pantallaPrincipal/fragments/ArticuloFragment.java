package com.ixdetix.listadelacompra.pantallaPrincipal.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.MiColor;
import com.ixdetix.listadelacompra.objetos.UnidadMedida;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.objetos.listaCompra.ObjetoLista;
import com.ixdetix.listadelacompra.pantallaPrincipal.adapter.MyArticuloRecyclerViewAdapter;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class ArticuloFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private ArticuloFragment.OnListFragmentInteractionListener mListener;
    private ListaCompraBBDD datasource;
    private RecyclerView recyclerview;
    private MyArticuloRecyclerViewAdapter adapter;
    private LinearLayout pantallavacia;
    private Spinner spinner_categoria;
    private String modoOrdenacion;
    private SearchView buscador;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ArticuloFragment() {
    }

    /**
     * Stores the column count in the arguments Bundle so it is restored when the system recreates
     * the fragment with the empty constructor.
     */
    public static ArticuloFragment newInstance(int columnCount) {
        ArticuloFragment fragment = new ArticuloFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("ArticuloFragment","oncreate");
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }


        // The database is opened once per fragment instance, not per view, and stays open until
        // onDestroy. It therefore outlives view recreation.
        datasource = new ListaCompraBBDD(getActivity());

        datasource.open();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String moneda = "";

        View view = inflater.inflate(R.layout.fragment_articulo_list, container, false);
        spinner_categoria = (Spinner) view.findViewById(R.id.spiner_cat_art);
        recyclerview = (RecyclerView) view.findViewById(R.id.list);
        pantallavacia = (LinearLayout) view.findViewById(R.id.pantallavacia);

        Log.i("ArticuloFragment","oncreateVIEW");


        // Set the adapter
        Context context = view.getContext();
        // Zero or negative counts also get a single-column list; only values above 1 give a grid.
        if (mColumnCount <= 1) {
            recyclerview.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerview.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }


        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        //1 indica ordenacion por categoria, un 0 indica ordenacion alfabetica
        modoOrdenacion = shared.getString("MetodoOrdenacion", "0");
        // Throws NumberFormatException if the stored preference is not numeric. Only "1" groups by
        // category; any other number lists alphabetically.
        int modo = Integer.parseInt(modoOrdenacion);

        //Por defecto, en el momento del oncreate, mostramos todos los art de todas las cat.
        Categoria todas_cat = new Categoria();
        List<ObjetoLista> values = guardaDatosenLista(modo,"",todas_cat);

        Boolean mostrar_importe = shared.getBoolean("mostrarImporte",true);
        if(mostrar_importe)
        {
            //Obtenemos el valor de la moneda almacenado previamente en los ajustes.
            String moneda_key = shared.getString("moneda_key","1");
            // Parsed as a long id, so a non-numeric moneda_key throws here. The currency text
            // stays "" when the amount is hidden.
            long id_moneda = Long.parseLong(moneda_key);
            moneda = datasource.query_moneda(id_moneda);
        }
        // The adapter is created even for an empty list, so later updateList calls always have a
        // target. It captures mListener now, which is non-null because onAttach runs before
        // onCreateView.
        recyclerview.setAdapter(adapter = new MyArticuloRecyclerViewAdapter(values, moneda, mostrar_importe, mListener));


        if(values == null || values.isEmpty())
        {
            /*
            * En caso de que la lista este vacia, mostrar un mensaje tipo (todavia no has comprado nada hoy).
            * Y ocultar el scroll
            * */

            recyclerview.setVisibility(View.GONE);
            pantallavacia.setVisibility(View.VISIBLE);
        }
        else {
            recyclerview.setVisibility(View.VISIBLE);
            pantallavacia.setVisibility(View.GONE);
        }

        // The spinner's cursor includes the extra "all categories" row. The loop below looks for
        // that row by its id of -1.
        Cursor cursor  = datasource.listado_categorias_mas_literal_todas_cat();
        String[] from_spinner_categorias = new String[] {"nombre"};
        int[] to_spinner_categorias = new int[] { android.R.id.text1 };
        SimpleCursorAdapter cursor_adapter = new SimpleCursorAdapter(getActivity(),
                R.layout.spinner_articulos_sel_cat_item,
                cursor,
                from_spinner_categorias,
                to_spinner_categorias, 0);
        cursor_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_categoria.setAdapter(cursor_adapter);

        //Seleccionamos en el spinner la entrada con id -1
        int position = 0;
        cursor.moveToFirst();
        // Walks every row so the position of id -1 can be found. If several rows match, the last
        // one wins. If none matches, the spinner keeps position 0.
        while (!cursor.isAfterLast()) {
                String nombre = cursor.getString(cursor.getColumnIndexOrThrow("nombre"));
                long id_categoria = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String color = cursor.getString(cursor.getColumnIndexOrThrow("color"));

                if(id_categoria==-1){
                    spinner_categoria.setSelection(position);
                }
               position++;
                cursor.moveToNext();
        }

        // The listener is attached after setSelection, so that call does not trigger it here.
        spinner_categoria.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int position, long id) {
                //Obtenemos la categoria seleccionada para mandarla cuando filtremos los articulos
                Categoria cat_filtrada = new Categoria();

                // With a cursor-backed adapter, id is the row's _id column, so it matches the
                // category ids in the database.
                cat_filtrada.setId(id);
                Cursor cur = (Cursor) parent.getItemAtPosition(position);

                cat_filtrada.setNombre(cur.getString(cur.getColumnIndexOrThrow("nombre")));

                MiColor mi_color = new MiColor();
                mi_color.setRgba(cur.getString(cur.getColumnIndexOrThrow("color")));
                cat_filtrada.setColor(mi_color);

                //Primero miramos si esta abierto el buscador, para utilizar el contenido que pueda tener y sino colocar vacio.
                String texto_buscado = "";
                // buscador stays null until onCreateOptionsMenu has run, so the filter falls back
                // to no text.
                if(buscador!=null)
                    texto_buscado = String.valueOf(buscador.getQuery());

                // Uses modoOrdenacion as last read in onCreateView or onResume, without reading
                // the preferences again.
                List<ObjetoLista> values = guardaDatosenLista(Integer.valueOf(modoOrdenacion),texto_buscado,cat_filtrada);
                // When the result is empty only visibility changes. The adapter keeps its previous
                // items, hidden.
                if(values == null || values.isEmpty())
                {
                    /*
                     * En caso de que la lista este vacia, mostrar un mensaje tipo (todavia no has comprado nada hoy).
                     * Y ocultar el scroll
                     * */

                    recyclerview.setVisibility(View.GONE);
                    pantallavacia.setVisibility(View.VISIBLE);
                }
                else {
                    if(adapter!=null)
                        adapter.updateList(values);

                    recyclerview.setVisibility(View.VISIBLE);
                    pantallavacia.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("ArticuloFragment","onActivityCreated");

        //Activamos submenu para poder añadir uno nuevo
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof ArticuloFragment.OnListFragmentInteractionListener) {
            mListener = (ArticuloFragment.OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears only this field; the adapter keeps the reference it was given when it was built.
        mListener = null;
    }

    @Override
    public void onResume() {

        String moneda = "";
        String texto_buscado = "";
        super.onResume();
        if (buscador != null)
            texto_buscado = String.valueOf(buscador.getQuery());

        Log.i("ArticuloFragment", "onRESUME");
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // Reloaded on every resume so a sort mode changed in settings applies on return.
        modoOrdenacion = shared.getString("MetodoOrdenacion", "0");


        Categoria cat_filtrada = new Categoria();
        // Assumes the spinner has a selected row. If the category cursor is empty, getSelectedItem
        // returns null and the next line fails.
        Cursor cur = (Cursor) spinner_categoria.getSelectedItem();
        cat_filtrada.setId(cur.getLong(cur.getColumnIndexOrThrow("_id")));
        cat_filtrada.setNombre(cur.getString(cur.getColumnIndexOrThrow("nombre")));
        MiColor mi_color = new MiColor();
        mi_color.setRgba(cur.getString(cur.getColumnIndexOrThrow("color")));
        cat_filtrada.setColor(mi_color);

        // This also runs right after onCreateView, so the first display queries the articles
        // twice.
        List<ObjetoLista> values = guardaDatosenLista(Integer.parseInt(modoOrdenacion), texto_buscado, cat_filtrada);

        Boolean mostrar_importe = shared.getBoolean("mostrarImporte",true);
        if(mostrar_importe)
        {
            //Obtenemos el valor de la moneda almacenado previamente en los ajustes.
            String moneda_key = shared.getString("moneda_key","1");
            long id_moneda = Long.parseLong(moneda_key);
            moneda = datasource.query_moneda(id_moneda);
        }

        if(values == null || values.isEmpty())
        {
            /*
            * En caso de que la lista este vacia, mostrar un mensaje tipo (todavia no has comprado nada hoy).
            * Y ocultar el scroll
            * */
            recyclerview.setVisibility(View.GONE);
            pantallavacia.setVisibility(View.VISIBLE);
        }
        else {
            if(adapter!=null)
                adapter.updateList(values,moneda,mostrar_importe);

            recyclerview.setVisibility(View.VISIBLE);
            pantallavacia.setVisibility(View.GONE);
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view opens its own category cursor for the spinner, so it goes with the view.
        ((SimpleCursorAdapter) spinner_categoria.getAdapter()).getCursor().close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with open() in onCreate; the datasource must not be used after this.
        datasource.close();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        Log.i("ArticuloFragment", "onprepareOptions");


        // Requires an action_search item with a SearchView action view in the menu, otherwise this
        // throws. The icons are replaced every time the menu is prepared.
        SearchView searchview = (SearchView)menu.findItem(R.id.action_search).getActionView();
        ImageView boton_busqueda = (ImageView) searchview.findViewById(R.id.search_button);
        boton_busqueda.setImageResource(R.drawable.ic_action_lupa);
        ImageView boton_cerrar = (ImageView) searchview.findViewById(R.id.search_close_btn);
        boton_cerrar.setImageResource(R.drawable.ic_action_close_busqueda);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //Activating menu items for this particular fragment
        menu.setGroupVisible(R.id.group_elem, true);

        Log.i("ArticuloFragment", "oncreateOptions");

        // A fresh SearchView comes with each menu creation, so the field always points at the
        // current one.
        buscador = (SearchView)menu.findItem(R.id.action_search).getActionView();
        //El clearfocus evita que en el onResume del fragment articulo, se bloquee el spiner al abrir el teclado con el buscador, si no se hace esto, el buscador tendria el foco y los demas elementos de la pantalla se bloquearian.
        buscador.clearFocus();
        buscador.setQueryHint(getResources().getString(R.string.buscar_articulo));//establecemos el hint text en cada instancia.
        // Obtenemos el SearchView y se lo asociamos al listener de texto


        buscador.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Log.i("SEARCH", "SUBMIT");
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                Log.i("SEARCH", "CHANGE");
                SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                String moneda = "";
                //1 indica ordenacion por categoria, un 0 indica ordenacion alfabetica
                String modo = shared.getString("MetodoOrdenacion", "0");


                //Enviamos la cadena de busqueda convenientemente preparada.
                TextoSqlite textosqlite = new TextoSqlite(s, "TEXT");
                String texto = textosqlite.devuelveCadSql();

                Categoria cat_filtrada = new Categoria();
                Cursor cur = (Cursor)spinner_categoria.getSelectedItem();
                cat_filtrada.setId(cur.getLong(cur.getColumnIndexOrThrow("_id")));
                cat_filtrada.setNombre(cur.getString(cur.getColumnIndexOrThrow("nombre")));
                MiColor mi_color = new MiColor();
                mi_color.setRgba(cur.getString(cur.getColumnIndexOrThrow("color")));
                cat_filtrada.setColor(mi_color);

                // Blank or whitespace-only text makes guardaDatosenLista use the unfiltered query.
                List<ObjetoLista> values = guardaDatosenLista(Integer.parseInt(modo),texto, cat_filtrada);
                Boolean mostrar_importe = shared.getBoolean("mostrarImporte",true);
                if(mostrar_importe)
                {
                    //Obtenemos el valor de la moneda almacenado previamente en los ajustes.
                    String moneda_key = shared.getString("moneda_key","1");
                    long id_moneda = Long.parseLong(moneda_key);
                    moneda = datasource.query_moneda(id_moneda);
                }

                if(values == null || values.isEmpty())
                {
                    /*
                     * En caso de que la lista este vacia, mostrar un mensaje tipo (todavia no has comprado nada hoy).
                     * Y ocultar el scroll
                     * */
                    recyclerview.setVisibility(View.GONE);
                    pantallavacia.setVisibility(View.VISIBLE);
                }
                else {
                    if(adapter!=null)
                        adapter.updateList(values,moneda,mostrar_importe);

                    recyclerview.setVisibility(View.VISIBLE);
                    pantallavacia.setVisibility(View.GONE);
                }
                    // Returning false leaves the SearchView's default handling in place.
                    return false;
            }
        });

        // Drops focus whenever the search view loses it, keeping the spinner usable.
        buscador.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    Log.i("ARTFRAG","Quitamos foco, cerramos teclado");
                    buscador.clearFocus();
                }
            }
        });
    }

    /**
     * Builds the rows for the adapter. A value of 1 groups rows under Categoria headers; anything
     * else gives only Articulo rows. The method always returns a new list, empty when the cursor
     * has no rows. Text that is empty or only whitespace counts as no search.
     */
    public List<ObjetoLista> guardaDatosenLista(int modo_ordenacion, String texto_busqueda, Categoria categoria_seleccionada)
    {
        //Clase Articulo que extiende de ObjetoLista
        List<ObjetoLista> categorias = new ArrayList<ObjetoLista>();

        //Con 1 los articulos se agrupan bajo cabeceras de categoria; con cualquier otro valor se listan alfabeticamente.
        if(modo_ordenacion==1) {
            Cursor c = null;
            if(!texto_busqueda.equals("") && !texto_busqueda.trim().equals(""))
            {
                c = datasource.listado_articulos("categoria", texto_busqueda, categoria_seleccionada);
            }
            else
            {
                c = datasource.listado_articulos("categoria", categoria_seleccionada);
            }

            // Holds the name of the previous row's category. The first row opens a header unless
            // its category name is empty.
            String categoria_tmp = "";
            c.moveToFirst();
            while (!c.isAfterLast()) {
                //Insertamos en la lista las categorias, que funcionaran como cabeceras

                String categoria = c.getString(c.getColumnIndexOrThrow("NomCategoria"));
                // A header is added only when the name changes from the previous row, so grouping
                // relies on the cursor being ordered by category. Example: rows A, A, B give
                // header A, article, article, header B, article. NomCategoria must not be null, or
                // equals throws.
                if (!categoria.equals(categoria_tmp)) {

                    String color_categoria = c.getString(c.getColumnIndexOrThrow("color"));
                    MiColor mi_color = new MiColor();
                    mi_color.setRgba(color_categoria);

                    Categoria categoria_header = new Categoria();
                    categoria_header.setNombre(categoria);
                    categoria_header.setColor(mi_color);
                    // The header takes its id from the article row's "categoria" column.
                    categoria_header.setId(c.getLong(c.getColumnIndexOrThrow("categoria")));

                    categorias.add(categoria_header);
                    categoria_tmp = categoria;
                }

                //Recuperamos el color de la base de datos
                String color_art = c.getString(c.getColumnIndexOrThrow("color"));
                MiColor mi_color_art = new MiColor();
                if(color_art!=null)
                    mi_color_art.setRgba(color_art);
                else
                    mi_color_art.setRgba("#00FFFFFF"); //sin color en la base de datos se usa transparente.



                Categoria categoria_art = new Categoria();
                categoria_art.setNombre(categoria);
                categoria_art.setId(c.getLong(c.getColumnIndexOrThrow("categoria")));
                categoria_art.setColor(mi_color_art);

                long id_medida = c.getLong(c.getColumnIndexOrThrow("medida"));
                String simbolo = c.getString(c.getColumnIndexOrThrow("simbolo"));
                String plural = c.getString(c.getColumnIndexOrThrow("plural"));
                UnidadMedida medida = new UnidadMedida(id_medida, simbolo, plural);
                Articulo art = new Articulo();

                art.setDescripcion(c.getString(c.getColumnIndexOrThrow("descripcion")));
                art.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
                art.setPrecio(c.getDouble(c.getColumnIndexOrThrow("precio")));
                art.setNombre(c.getString(c.getColumnIndexOrThrow("nombre")));
                // Tells the row which layout mode produced it; it must match the branch taken.
                art.setModoVisualizacionLista("categoria");
                art.setCategoria(categoria_art);
                art.setUnidMedida(medida);
                categorias.add(art);
                c.moveToNext();
            }
            c.close();
        }
        else
        {
            Cursor c = null;
            if(!texto_busqueda.equals("") && !texto_busqueda.trim().equals(""))
            {
                c = datasource.listado_articulos("alfabeticamente", texto_busqueda, categoria_seleccionada);
            }
            else
            {
                c = datasource.listado_articulos("alfabeticamente", categoria_seleccionada);
            }
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String categoria = c.getString(c.getColumnIndexOrThrow("NomCategoria"));

                //Recuperamos el color de la base de datos
                String color_art = c.getString(c.getColumnIndexOrThrow("color"));
                MiColor mi_color_art = new MiColor();
                mi_color_art.setRgba(color_art);

                Categoria categoria_art = new Categoria();
                categoria_art.setNombre(categoria);
                categoria_art.setId(c.getLong(c.getColumnIndexOrThrow("categoria")));
                categoria_art.setColor(mi_color_art);

                long id_medida = c.getLong(c.getColumnIndexOrThrow("medida"));
                String simbolo = c.getString(c.getColumnIndexOrThrow("simbolo"));
                String plural = c.getString(c.getColumnIndexOrThrow("plural"));
                UnidadMedida medida = new UnidadMedida(id_medida, simbolo, plural);
                Articulo art = new Articulo();

                art.setDescripcion(c.getString(c.getColumnIndexOrThrow("descripcion")));
                art.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
                art.setPrecio(c.getDouble(c.getColumnIndexOrThrow("precio")));
                art.setNombre(c.getString(c.getColumnIndexOrThrow("nombre")));

                // Same row mapping as the grouped branch, but no headers are added and a null
                // color is passed through unchanged.
                art.setModoVisualizacionLista("alfabeticamente");
                art.setCategoria(categoria_art);
                art.setUnidMedida(medida);
                categorias.add(art);
                c.moveToNext();
            }
            c.close();
        }

        return(categorias);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Articulo item);
    }
}
