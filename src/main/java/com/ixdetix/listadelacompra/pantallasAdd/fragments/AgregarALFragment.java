/*
 * Shows the articles that can be added to the shopping list in a RecyclerView, and filters them
 * from a SearchView in the toolbar. A ListaCompraBBDD opened in onCreate and closed in onDestroy
 * feeds datosDeLista, which turns query cursors into Articulo objects. onCreateView calls it with
 * an empty filter, and each change or submit of the search text calls it again and passes the
 * result to the adapter's updateList. When the typed text names no stored article, a placeholder
 * Articulo with that name is put first. The host context must implement
 * OnListFragmentInteractionListener, which is handed on to the adapter.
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
import com.ixdetix.listadelacompra.pantallasAdd.adapters.MyAgregarALRecyclerViewAdapter;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class AgregarALFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; onCreateView runs between the two, so the adapter
     * receives a non-null listener.
     */
    private OnListFragmentInteractionListener mListener;
    /**
     * Every call to datosDeLista, including those from the search listeners, needs this open,
     * which holds only between onCreate and onDestroy.
     */
    private ListaCompraBBDD datasource;
    /**
     * Kept as a field so the focus listener can reach the same SearchView that onCreateOptionsMenu
     * configured.
     */
    SearchView aniadirSearch;
    /**
     * Set in onCreateView; the search listeners call updateList on it and rely on the menu being
     * enabled only after the view exists.
     */
    private MyAgregarALRecyclerViewAdapter adapter;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AgregarALFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opened here rather than in onCreateView because onCreateView queries the database at
        // once through datosDeLista.
        datasource = new ListaCompraBBDD(getActivity());
        datasource.open();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_agregar_al, container, false);

        // Construir el array de articulos que se muestra
        List <ObjetoLista> lista = this.datosDeLista("");

        // Set the adapter
        Context context = view.getContext();
        // The list above was built with an empty filter, so it has no placeholder and holds
        // whatever listado_aniadir_articulos returns for an empty string.
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The host listener is only passed on here; this fragment itself never calls it.
        adapter = new MyAgregarALRecyclerViewAdapter(lista, getContext(),mListener);
        recyclerView.setAdapter(adapter);

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails at once with a RuntimeException instead of failing
        // later at the first interaction.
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
        // After detach this field is null, so any code that runs later must not use mListener.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the open in onCreate; any datosDeLista call after this point would hit a
        // closed database.
        datasource.close();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        // Enabling the menu only once the view and adapter exist means the search listeners never
        // see a null adapter.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu){
        Log.i("AgregarALFRAGMENT", "onprepareOptions");

        // Assumes the host menu has a simpleSearchView item whose action view is a SearchView; the
        // icons and width are reapplied each time the menu is prepared.
        MenuItem item = menu.findItem(R.id.simpleSearchView);

        // Modificar la search view
        SearchView searchView = (SearchView)item.getActionView();

        ImageView searchIcon = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_button);
        searchIcon.setImageResource(R.drawable.ic_action_lupa);
        ImageView searchClose = (ImageView)searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        searchClose.setImageResource(R.drawable.ic_action_close_busqueda);
        // An unbounded max width lets the expanded field span the whole toolbar instead of the
        // SearchView default width.
        searchView.setMaxWidth(Integer.MAX_VALUE);


        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        MenuItem item;
        // Mostrar el grupo de elem_alta
        menu.setGroupVisible(R.id.group_elem_alta,true);
        // While this fragment supplies the menu, group_elem_alta is shown and group_elem_consulta
        // is hidden.
        menu.setGroupVisible(R.id.group_elem_consulta,false);
        Log.i("AgregarAlFRAG","onCreateOptions");

        // Obtener la vista del search y añadirle el listener
        item = menu.findItem(R.id.simpleSearchView);
        aniadirSearch = (SearchView)item.getActionView();


        aniadirSearch.setIconifiedByDefault(true);
        aniadirSearch.setSubmitButtonEnabled(false);
        aniadirSearch.setIconified(true);
        // setIconified(true) followed by onActionViewExpanded leaves the field expanded, and
        // clearFocus keeps it from taking focus and raising the keyboard on its own.
        aniadirSearch.onActionViewExpanded();
        aniadirSearch.clearFocus();
        aniadirSearch.setQueryHint(getResources().getString(R.string.agregar_articulo));

        aniadirSearch.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String query) {

                        Log.i("SEARCH","SUBMIT");
                        // The typed text goes through TextoSqlite first, and the resulting string
                        // is both the database filter and, for a new article, the name it is
                        // given.
                        String busquedaSintaxis = new TextoSqlite(query.toString(), "TEXT").devuelveCadSql();

                        // Construir el array de articulos que se muestra
                        List<ObjetoLista> lista = datosDeLista(busquedaSintaxis);
                        adapter.updateList(lista);


                        // Returning false leaves the SearchView's own handling of the submit in
                        // place.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        Log.i("SEARCH","CHANGE");
                        // Each keystroke rebuilds the whole list from the database, so filtering
                        // is live and does not wait for submit.
                        String busquedaSintaxis = new TextoSqlite(newText.toString(), "TEXT").devuelveCadSql();
                        // Construir el array de articulos que se muestra
                        List<ObjetoLista> lista = datosDeLista(busquedaSintaxis);

                        adapter.updateList(lista);

                        return false;
                    }


                }
        );



        aniadirSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the field is kept expanded, emptied without submitting, and
                // defocused, so it never collapses back to an icon.
                if (hasFocus == false) {
                    aniadirSearch.onActionViewExpanded();
                    aniadirSearch.setQuery("", false);
                    aniadirSearch.clearFocus();
                }
            }
        });




    }

    /**
     * Builds the rows shown for a filter: an optional placeholder for a new article, followed by
     * one Articulo per row of listado_aniadir_articulos(restriccion), each with its own new
     * Categoria and UnidadMedida.
     */
    public List <ObjetoLista> datosDeLista(String restriccion){
        List <ObjetoLista> lista = new ArrayList<ObjetoLista>();

        // Si se puede crear un articulo con el nombre que aparece en el search (debe existir la sin categoria)
        if(restriccion != null && !restriccion.equals("") && !restriccion.trim().equals("") && datasource.existe_articulo(restriccion)==false){
            // Only the first row is read, and this cursor is closed before the measure query
            // opens.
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

            // The placeholder's unit is the first row of medida_POR_DEFECTO, with its simbolo
            // stored as the singular form.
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
            // Id -1 marks the entry as not yet stored, unlike query rows, which carry their _id; a
            // price of 0.0 and an empty description are its defaults.
            nuevo.setId(-1L);
            nuevo.setPrecio(0.0);
            nuevo.setNombre(restriccion);
            nuevo.setModoVisualizacionLista("alfabeticamente");
            nuevo.setCategoria(categoria);
            nuevo.setUnidMedida(uniMed);

            lista.add(nuevo);
        }

        // restriccion reaches the query unchanged, including the "" passed from onCreateView.
        Cursor cursor = datasource.listado_aniadir_articulos(restriccion);
        cursor.moveToFirst();

        // Each row joins article, category and measure columns; rows that share a category still
        // get separate Categoria and MiColor instances.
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
        // Closed after the last row; the returned ArrayList is new on every call and belongs to
        // the caller.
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
         * The Articulo objects given to the adapter include the placeholder with id -1, so an
         * implementation has to tell a new name apart from a stored article.
         */
        void onAniadirArticulo(Articulo articulo);
    }
}
