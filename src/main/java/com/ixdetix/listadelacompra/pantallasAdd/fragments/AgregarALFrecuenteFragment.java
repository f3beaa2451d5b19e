/*
 * Lists the frequently added articles in a RecyclerView, filters them from the toolbar SearchView,
 * and shows a "list empty" TextView in place of the list when there is nothing to show. A
 * ListaCompraBBDD opened in onCreate and closed in onDestroy feeds datosDeLista. datosDeLista
 * reads listado_aniadir_articulos_frecuentes and may put a placeholder Articulo for an unknown
 * typed name at the front. onCreateView loads the list with an empty filter, and every search
 * change or submit reloads it, toggles the list against the empty text, and pushes the rows to the
 * adapter. The host context must implement OnListFragmentInteractionListener.
 */
package com.ixdetix.listadelacompra.pantallasAdd.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.MiColor;
import com.ixdetix.listadelacompra.objetos.UnidadMedida;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.objetos.listaCompra.ObjetoLista;
import com.ixdetix.listadelacompra.pantallasAdd.adapters.MyAgregarALFrecuenteRecyclerViewAdapter;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * Activities containing this fragment MUST implement the {@link AgregarALFrecuenteFragment.OnListFragmentInteractionListener}
 * interface.
 */
public class AgregarALFrecuenteFragment extends Fragment {

    /**
     * Assigned in onAttach and cleared in onDetach; because onCreateView falls between them, the
     * adapter is built with a non-null listener.
     */
    private OnListFragmentInteractionListener mListener;
    /**
     * Valid only from onCreate to onDestroy; the initial load and every search reload query
     * through it.
     */
    private ListaCompraBBDD datasource;
    /**
     * Held as a field so the focus listener acts on the very SearchView configured in
     * onCreateOptionsMenu.
     */
    SearchView aniadirSearch;
    /**
     * Created in onCreateView; the search listeners replace its rows with updateList.
     */
    private MyAgregarALFrecuenteRecyclerViewAdapter adapter;
    /**
     * Shown or hidden opposite textoVacio, so after every reload exactly one of the two is
     * visible.
     */
    private RecyclerView recyclerview;
    /**
     * Empty-state message, visible only while the last loaded list had no rows.
     */
    private TextView textoVacio;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AgregarALFrecuenteFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opened before onCreateView, which queries straight away through datosDeLista.
        datasource = new ListaCompraBBDD(getActivity());
        datasource.open();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_agregar_frecuente_al, container, false);

        recyclerview = (RecyclerView) view.findViewById(R.id.list);
        textoVacio = (TextView) view.findViewById(R.id.textovacio);
        Context context = view.getContext();




        // The layout manager is set before the adapter, which the RecyclerView needs before it can
        // lay out any rows.
        recyclerview.setLayoutManager(new LinearLayoutManager(context));

        // With an empty filter the placeholder branch is skipped, so this list holds only rows
        // from listado_aniadir_articulos_frecuentes.
        List <ObjetoLista> lista = this.datosDeLista("");
        // The host listener is only forwarded to the adapter; this fragment never calls it
        // directly.
        adapter = new MyAgregarALFrecuenteRecyclerViewAdapter(lista, getContext(),mListener);
        recyclerview.setAdapter(adapter);


        // Mostrar el texto de lista vacia si no hay articulos
        if(lista==null || lista.isEmpty()) {
            // On this first load an empty list means the frequent-articles query returned no rows
            // at all.
            recyclerview.setVisibility(View.GONE);
            textoVacio.setVisibility(View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            textoVacio.setVisibility(View.GONE);
        }


        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host lacking the interface fails immediately with a RuntimeException, not later on
        // first use.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Null from here on, so nothing running after detach may rely on mListener.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the open in onCreate; any later datosDeLista call would hit a closed database.
        datasource.close();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        // The menu is enabled only after the view and adapter exist, so the search listeners never
        // meet a null adapter or null views.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu){
        Log.i("AgregarALFRAGMENT", "onprepareOptions");

        // Expects the host menu to contain simpleSearchView with a SearchView action view; icons
        // and width are reapplied each time the menu is prepared.
        MenuItem item = menu.findItem(R.id.simpleSearchView);

        // Modificar la search view
        SearchView searchView = (SearchView)item.getActionView();

        ImageView searchIcon = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_button);
        searchIcon.setImageResource(R.drawable.ic_action_lupa);
        ImageView searchClose = (ImageView)searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        searchClose.setImageResource(R.drawable.ic_action_close_busqueda);
        // An unbounded max width lets the expanded field fill the toolbar instead of being held to
        // the SearchView default width.
        searchView.setMaxWidth(Integer.MAX_VALUE);


        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        MenuItem item;
        // Mostrar el grupo de elem_alta
        menu.setGroupVisible(R.id.group_elem_alta,true);
        // This screen's menu shows group_elem_alta and hides group_elem_consulta.
        menu.setGroupVisible(R.id.group_elem_consulta,false);
        Log.i("AgregarAlFRAG","onCreateOptions");

        // Obtener la vista del search y añadirle el listener
        item = menu.findItem(R.id.simpleSearchView);
        aniadirSearch = (SearchView)item.getActionView();


        aniadirSearch.setIconifiedByDefault(true);
        aniadirSearch.setSubmitButtonEnabled(false);
        aniadirSearch.setIconified(true);
        // The field ends up expanded but, after clearFocus, without focus, so the keyboard does
        // not open by itself.
        aniadirSearch.onActionViewExpanded();
        aniadirSearch.clearFocus();
        aniadirSearch.setQueryHint(getResources().getString(R.string.agregar_articulo));

        aniadirSearch.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String query) {

                        Log.i("SEARCH","SUBMIT");
                        // The text is processed by TextoSqlite, and the result serves as the
                        // filter and as the name of any placeholder.
                        String busquedaSintaxis = new TextoSqlite(query.toString(), "TEXT").devuelveCadSql();

                        // Construir el array de articulos que se muestra
                        List<ObjetoLista> lista = datosDeLista(busquedaSintaxis);
                        // Example: for non-blank text that existe_articulo reports as missing, the
                        // placeholder alone makes the list non-empty, so the empty message appears
                        // only for blank text, or for an existing name, when the query returns no
                        // rows.
                        if(lista==null || lista.isEmpty()) {
                            recyclerview.setVisibility(View.GONE);
                            textoVacio.setVisibility(View.VISIBLE);
                        } else {
                            recyclerview.setVisibility(View.VISIBLE);
                            textoVacio.setVisibility(View.GONE);
                        }
                        adapter.updateList(lista);


                        // Returning false keeps the SearchView's default submit handling.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        Log.i("SEARCH","CHANGE");
                        // Rebuilt on every keystroke, so the list and the empty state follow the
                        // text as it is typed.
                        String busquedaSintaxis = new TextoSqlite(newText.toString(), "TEXT").devuelveCadSql();
                        // Construir el array de articulos que se muestra
                        List<ObjetoLista> lista = datosDeLista(busquedaSintaxis);

                        // Same toggle as on submit; keep the two in step if either changes.
                        if(lista==null || lista.isEmpty()) {
                            recyclerview.setVisibility(View.GONE);
                            textoVacio.setVisibility(View.VISIBLE);
                        } else {
                            recyclerview.setVisibility(View.VISIBLE);
                            textoVacio.setVisibility(View.GONE);
                        }
                        adapter.updateList(lista);

                        return false;
                    }


                }
        );



        aniadirSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves the field, it stays expanded and is emptied without a submit,
                // so it never shrinks back to an icon.
                if (hasFocus == false) {
                    aniadirSearch.onActionViewExpanded();
                    aniadirSearch.setQuery("", false);
                    aniadirSearch.clearFocus();
                }
            }
        });




    }

    /**
     * Returns a new list: a placeholder with id -1 first when the filter is non-blank and names no
     * stored article, then one Articulo per row of
     * listado_aniadir_articulos_frecuentes(restriccion), each with its own Categoria and
     * UnidadMedida.
     */
    public List <ObjetoLista> datosDeLista(String restriccion){
        List <ObjetoLista> lista = new ArrayList<ObjetoLista>();

        // Si se puede crear un articulo con el nombre que aparece en el search (debe existir la sin categoria)
        if(restriccion != null && !restriccion.equals("") && !restriccion.trim().equals("") && datasource.existe_articulo(restriccion)==false){
            // Only the first row is read, and the cursor is closed before the default-measure
            // query runs.
            Cursor cur = datasource.categoria_SIN_CATEGORIA();
            int idxNombre = cur.getColumnIndexOrThrow("nombre");
            int idxColor = cur.getColumnIndexOrThrow("color");
            int idxId = cur.getColumnIndexOrThrow("_id");
            int num = cur.getCount();
            String nomCategoria;
            String colorCategoria;
            long idSincategoria;
            MiColor color;
            Categoria categoria;
            cur.moveToFirst();
            nomCategoria=cur.getString(idxNombre);
            colorCategoria=cur.getString(idxColor);
            idSincategoria=cur.getLong(idxId);
            cur.close();
            color=new MiColor();
            color.setRgba(colorCategoria);
            categoria = new Categoria();
            categoria.setNombre(nomCategoria);
            categoria.setId(idSincategoria);
            categoria.setColor(color);

            // The placeholder's unit comes from the first row of medida_POR_DEFECTO, with simbolo
            // used as the singular form.
            Cursor curMedida = datasource.medida_POR_DEFECTO();
            int idxNombreMD = curMedida.getColumnIndexOrThrow("simbolo");
            int idxPlural = curMedida.getColumnIndexOrThrow("plural");
            int idxIdMedida = curMedida.getColumnIndexOrThrow("_id");
            String nomMedida;
            String plural;
            long idMedida;
            UnidadMedida uniMed;

            curMedida.moveToFirst();
            nomMedida=curMedida.getString(idxNombreMD);
            plural=curMedida.getString(idxPlural);
            idMedida=curMedida.getLong(idxIdMedida);
            curMedida.close();
            uniMed= new UnidadMedida();
            uniMed.setId(idMedida);
            uniMed.setPlural(plural);
            uniMed.setSingular(nomMedida);

            Articulo nuevo = new Articulo();

            nuevo.setDescripcion("");
            // Id -1 marks an article not yet in the database, while query rows carry their real
            // _id; it starts with price 0.0 and an empty description.
            nuevo.setId(-1L);
            nuevo.setPrecio(0.0);
            nuevo.setNombre(restriccion);
            nuevo.setModoVisualizacionLista("alfabeticamente");
            nuevo.setCategoria(categoria);
            nuevo.setUnidMedida(uniMed);

            lista.add(nuevo);
        }

        // Unlike AgregarALFragment, rows come from the frequent-articles query; every column read
        // below must be present in it, or getColumnIndexOrThrow throws IllegalArgumentException.
        Cursor cursor = datasource.listado_aniadir_articulos_frecuentes(restriccion);
        cursor.moveToFirst();

        // Rows that share a category still get separate Categoria and MiColor objects, since each
        // row builds its own.
        while(!cursor.isAfterLast()){
            String nomCategoria;
            String colorCategoria;
            long idCategoria;

            int idxNombre = cursor.getColumnIndexOrThrow("NomCategoria");
            int idxColor = cursor.getColumnIndexOrThrow("color");
            int idxId = cursor.getColumnIndexOrThrow("categoria");

            nomCategoria=cursor.getString(idxNombre);
            colorCategoria=cursor.getString(idxColor);
            idCategoria = cursor.getLong(idxId);
            MiColor color = new MiColor();
            color.setRgba(colorCategoria);

            Categoria cat = new Categoria();
            cat.setNombre(nomCategoria);
            cat.setId(idCategoria);
            cat.setColor(color);

            String nomMedida;
            String plural;
            long idMedida;
            UnidadMedida uniMed;

            int idxNombreMD = cursor.getColumnIndexOrThrow("simbolo");
            int idxPlural = cursor.getColumnIndexOrThrow("plural");
            int idxIdMedida = cursor.getColumnIndexOrThrow("medida");


            nomMedida=cursor.getString(idxNombreMD);
            plural=cursor.getString(idxPlural);
            idMedida=cursor.getLong(idxIdMedida);
            uniMed= new UnidadMedida();
            uniMed.setId(idMedida);
            uniMed.setPlural(plural);
            uniMed.setSingular(nomMedida);

            Articulo articulo = new Articulo();

            int idxDesc = cursor.getColumnIndexOrThrow("descripcion");
            int idxIdArticulo = cursor.getColumnIndexOrThrow("_id");
            int idxPrecio = cursor.getColumnIndexOrThrow("precio");
            int idxNom = cursor.getColumnIndexOrThrow("nombre");

            articulo.setDescripcion(cursor.getString(idxDesc));
            articulo.setId(cursor.getLong(idxIdArticulo));
            articulo.setPrecio(cursor.getDouble(idxPrecio));
            articulo.setNombre(cursor.getString(idxNom));
            articulo.setModoVisualizacionLista("alfabeticamente");
            articulo.setCategoria(cat);
            articulo.setUnidMedida(uniMed);

            lista.add(articulo);

            cursor.moveToNext();
        }
        // Closed once every row is read; the list returned is new on each call and owned by the
        // caller.
        cursor.close();

        return lista;
    }


    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * The Articulo objects given to the adapter can include the id -1 placeholder, so an
         * implementation must handle a name that is not yet stored.
         */
        void onAniadirArticuloFrecuente(Articulo articulo);
    }
}
