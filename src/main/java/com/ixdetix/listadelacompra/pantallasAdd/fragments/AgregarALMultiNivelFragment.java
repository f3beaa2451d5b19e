/*
 * Shows the shop's articles grouped by category in an expandable list, lets the user narrow it
 * with the action-bar search field, and hands a tapped article to the host activity. The order of
 * setup matters: onAttach stores the host callback, onCreate opens the database, and onCreateView
 * then fills the shared grupos array through crearDatos before building the adapter on it. Each
 * search text change or submit rebuilds grupos from the database and pushes it back into the
 * adapter, or swaps in the empty-result view. onDestroy closes the database.
 */
package com.ixdetix.listadelacompra.pantallasAdd.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.MiColor;
import com.ixdetix.listadelacompra.objetos.UnidadMedida;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.pantallasAdd.adapters.AdaptadorListExpandible;
import com.ixdetix.listadelacompra.pantallasAdd.objetos.ObjetoListaExpandible;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

public class AgregarALMultiNivelFragment extends Fragment {

    /**
     * Host callback, set in onAttach and cleared in onDetach; the child click listener reports
     * chosen articles through it.
     */
    private OnListFragmentInteractionListener mListener;

    private ListaCompraBBDD datasource;
    private LinearLayout pantallavacia; //no hay items en busqueda

    /**
     * Keys run 0,1,2,… over the categories that have at least one article, so a key equals the
     * group position the list shows; crearDatos clears and refills this same instance.
     */
    SparseArray<ObjetoListaExpandible> grupos = new SparseArray<ObjetoListaExpandible>();
    ExpandableListView listView;
    SearchView aniadirSearch;
    AdaptadorListExpandible adapter;

    public AgregarALMultiNivelFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here so that crearDatos, first called from onCreateView, can query it.
        datasource = new ListaCompraBBDD(getActivity());
        datasource.open();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agregar_multinivel_al, container, false);
        // Fills grupos before the adapter is built, so the first display lists every category that
        // has articles.
        crearDatos(""); //Crear datos sin filtro por defecto

        pantallavacia = (LinearLayout) view.findViewById(R.id.pantallavacia);
        // Hidden until a search finds no category with matching articles.
        pantallavacia.setVisibility(View.GONE);

        listView = (ExpandableListView) view.findViewById(R.id.listViewexp);
        adapter = new AdaptadorListExpandible(getActivity(), grupos);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                Log.i("EXPANND","Toque un niño"+groupPosition+childPosition+id);
                Log.i("EXPANND",((Categoria)grupos.get(groupPosition).objeto).getNombre());
                // Uses the group position directly as the SparseArray key, which works because
                // crearDatos stores groups under dense keys; e.g. if categories A (no articles)
                // and B (two articles) exist, B is key 0 and is group 0 on screen.
                Articulo art = ((Articulo) grupos.get(groupPosition).children.get(childPosition).objeto);
                Log.i("EXPANND",art.getNombre());
                mListener.onAniadirArticuloTabMultiNivel(art);
                // Returning false leaves the click unconsumed.
                return false;
            }

        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Activities containing this fragment must implement its callbacks.
        if (!(context instanceof OnListFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
        mListener = (OnListFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        datasource.close();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not called,
        // and the search field never gets its listeners.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.i("AgregarALFRAGMENT","onprepareOptions");
        MenuItem searchItem = menu.findItem(R.id.simpleSearchView);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        // Swaps the AppCompat search and close icons for the app's drawables; the maximum width
        // lets the field use the whole action bar.
        ImageView searchIcon = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_button);
        searchIcon.setImageResource(R.drawable.ic_action_lupa);
        ImageView searchCloseIcon = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        searchCloseIcon.setImageResource(R.drawable.ic_action_close_busqueda);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shows the menu items for adding and hides those for consulting.
        menu.setGroupVisible(R.id.group_elem_alta, true);
        menu.setGroupVisible(R.id.group_elem_consulta, false);
        Log.i("AgregarAlFRAG","onCreateOptions");
        MenuItem item = menu.findItem(R.id.simpleSearchView);

        aniadirSearch = (SearchView) item.getActionView();
        aniadirSearch.setIconifiedByDefault(true);
        aniadirSearch.setSubmitButtonEnabled(false);
        // Starting iconified and then calling onActionViewExpanded leaves the field open, while
        // clearFocus stops it from taking focus right away.
        aniadirSearch.setIconified(true);
        aniadirSearch.onActionViewExpanded();
        aniadirSearch.clearFocus();
        aniadirSearch.setQueryHint(getResources().getString(R.string.agregar_articulo));
        aniadirSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.i("SEARCH", "SUBMIT");
                // The raw query is turned into the SQL filter string; a blank result makes
                // crearDatos load without a filter.
                TextoSqlite textoSqlite = new TextoSqlite(query, "TEXT");
                String cadSql = textoSqlite.devuelveCadSql();

                crearDatos(cadSql);
                if (grupos.size() > 0) {
                    // getGroupCount still reflects the previous contents here, so every old group
                    // is collapsed before actualizar and no group stays expanded by position after
                    // the list changes.
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        listView.collapseGroup(i);
                    }
                    adapter.actualizar(grupos);
                    listView.setVisibility(View.VISIBLE);
                    pantallavacia.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    pantallavacia.setVisibility(View.VISIBLE);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Same rebuild as on submit but on every keystroke, costing one article query per
                // category each time.
                Log.i("SEARCH", "CHANGE");
                TextoSqlite textoSqlite = new TextoSqlite(newText, "TEXT");
                String cadSql = textoSqlite.devuelveCadSql();
                crearDatos(cadSql);
                if (grupos.size() > 0) {
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        listView.collapseGroup(i);
                    }
                    adapter.actualizar(grupos);
                    listView.setVisibility(View.VISIBLE);
                    pantallavacia.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    pantallavacia.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        aniadirSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus clears the text without submitting; when the text actually changes,
                // the query listener runs with an empty string and restores the unfiltered list.
                if(!hasFocus){
                    aniadirSearch.onActionViewExpanded();
                    aniadirSearch.setQuery("", false);
                    aniadirSearch.clearFocus();
                }
            }
        });
    }

    /**
     * Builds one group per category returned by listado_categorias_con_SinCat, with its articles,
     * sorted alphabetically, as children, keeping only categories that produced at least one row.
     * The database must be open. Each category issues its own article query, and both cursors are
     * closed after reading.
     */
    public void crearDatos(String filtro) {
        grupos.clear();
        Categoria cat;
        Cursor c_categoria = datasource.listado_categorias_con_SinCat();
        c_categoria.moveToFirst();
        int n = 0;
        while (!c_categoria.isAfterLast()) {
            cat = new Categoria();
            cat.setNombre(c_categoria.getString(c_categoria.getColumnIndexOrThrow("nombre")));
            cat.setId(c_categoria.getLong(c_categoria.getColumnIndexOrThrow("_id")));
            MiColor miColor = new MiColor();
            miColor.setRgba(c_categoria.getString(c_categoria.getColumnIndexOrThrow("color")));
            cat.setColor(miColor);


            ObjetoListaExpandible grupo = new ObjetoListaExpandible(cat, "Categoria");

            Cursor cursor;
            // A filter of only spaces counts as no filter; e.g. "  " trims to empty and takes the
            // unfiltered branch.
            if(!filtro.equals("") && !filtro.trim().equals("")){
                cursor = datasource.listado_articulos("alfabeticamente", filtro, cat);
            } else {
                cursor = datasource.listado_articulos("alfabeticamente", cat);
            }
            Boolean carga;
            // Becomes true once any article row is read, and decides whether this category is
            // kept.
            carga = false;

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Boolean filtroarticulo = true;
                Articulo ar = new Articulo();

                MiColor miColor2 = new MiColor();
                miColor2.setRgba(cursor.getString(cursor.getColumnIndexOrThrow("color")));

                // Each article gets its own Categoria built from its row's NomCategoria, categoria
                // and color columns, not the outer cat object.
                Categoria sc = new Categoria();
                sc.setNombre(cursor.getString(cursor.getColumnIndexOrThrow("NomCategoria")));
                sc.setId(cursor.getLong(cursor.getColumnIndexOrThrow("categoria")));
                sc.setColor(miColor2);

                long id_unidad_medida = cursor.getLong(cursor.getColumnIndexOrThrow("medida"));
                String simbolo_unidad = cursor.getString(cursor.getColumnIndexOrThrow("simbolo"));
                String plural_unidad = cursor.getString(cursor.getColumnIndexOrThrow("plural"));

                UnidadMedida cat_unid_m = new UnidadMedida(id_unidad_medida, simbolo_unidad, plural_unidad);


                ar.setDescripcion(cursor.getString(cursor.getColumnIndexOrThrow("descripcion")));
                ar.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                ar.setPrecio(cursor.getDouble(cursor.getColumnIndexOrThrow("precio")));
                ar.setNombre(cursor.getString(cursor.getColumnIndexOrThrow("nombre")));
                ar.setModoVisualizacionLista("categoria");
                ar.setCategoria(sc);
                ar.setUnidMedida(cat_unid_m);

                grupo.children.add(new ObjetoListaExpandible(ar, "Articulo"));
                cursor.moveToNext();
                carga=true;
            }
            cursor.close();
            // n grows only for kept groups, so keys stay dense: with X (0 rows), Y (3) and Z (1),
            // Y is key 0 and Z is key 1.
            if(carga){
                grupos.append(n, grupo);
                n++;
            }

            c_categoria.moveToNext();
        }
        c_categoria.close();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // grupos is not saved; onCreateView rebuilds it from the database.
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * Implemented by the host activity, which onAttach enforces; it receives the Articulo chosen
     * in the list.
     */
    public interface OnListFragmentInteractionListener {
        void onAniadirArticuloTabMultiNivel(Articulo item);
    }
}
