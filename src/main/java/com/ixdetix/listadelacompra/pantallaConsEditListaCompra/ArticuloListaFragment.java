/*
 * Shows the articles of one shopping list as a scrollable list grouped under category headers,
 * with the money totals of pending and selected articles below it. onCreate opens the database
 * helper and reads the list from the arguments bundle. onCreateView, onResume and actualizarLista
 * each rebuild the rows with recargarLista, pass them and the currency text to the adapter, and
 * switch between the list-with-totals and the empty screen. Swipes and adapter events are
 * forwarded to the host activity through OnListFragmentInteractionListener. The database helper is
 * open only between onCreate and onDestroy, so every query runs in that span.
 */
package com.ixdetix.listadelacompra.pantallaConsEditListaCompra;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.ListaCompra;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo_Lista;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.objetos.listaCompra.FooterLista;
import com.ixdetix.listadelacompra.objetos.listaCompra.ObjetoLista;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ArticuloListaFragment extends Fragment {

    /**
     * Opened in onCreate and closed in onDestroy; every row reload and currency lookup in this
     * class goes through it.
     */
    private ListaCompraBBDD datasource;


    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * One or fewer columns gives a vertical list; any larger value gives a grid with that many
     * columns.
     */
    private int mColumnCount = 1;
    /**
     * Host activity, set in onAttach and cleared in onDetach; it receives swipes and is also
     * handed to the adapter.
     */
    private OnListFragmentInteractionListener mListener;

    private TextView importeTotal;
    private TextView importeSeleccionado;
    private LinearLayout pantallavacia;
    private LinearLayout linearRecicleryTot;
    private RecyclerView recyclerview;

    /**
     * The list whose articles are shown, taken from the arguments under the key "listaCompra"; it
     * stays null when there are no arguments.
     */
    private ListaCompra listaCompra;

    private  MyArticuloListaRecyclerViewAdapter adapter;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ArticuloListaFragment() {
    }

    @SuppressWarnings("unused")
    public static ArticuloListaFragment newInstance(int columnCount) {
        // Only the column count is stored here; onCreate reads the list from this same arguments
        // bundle, so a caller who wants articles shown has to put "listaCompra" into it too.
        ArticuloListaFragment fragment = new ArticuloListaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("ARTLista.oncreate", "entra");
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

        // The helper must be open before onCreateView, because onCreateView queries it for the
        // currency and the rows.
        datasource = new ListaCompraBBDD(getActivity());
        datasource.open();
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            // Bundle.get returns an Object, so the value stored under this key has to be a
            // ListaCompra or the cast throws ClassCastException.
            listaCompra = (ListaCompra) bundle.get("listaCompra");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("oncreateview", "entra");
        View view = inflater.inflate(R.layout.fragment_articulolista_list, container, false);

        recyclerview = view.findViewById(R.id.list);
        pantallavacia = view.findViewById(R.id.pantallavacia);
        linearRecicleryTot = view.findViewById(R.id.linearTotalesyRecicler);
        importeSeleccionado = view.findViewById(R.id.ImporteTotSelValor);
        importeTotal = view.findViewById(R.id.ImporteTotValor);
        Context context = view.getContext();

        if (mColumnCount <= 1) {
            recyclerview.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerview.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }

        //Recojo moneda por defecto.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // The preference is stored as a string with "1" as its default; a value that is not a
        // whole number makes Long.parseLong throw NumberFormatException.
        long moneda_key = Long.parseLong(prefs.getString("moneda_key","1"));
        String moneda = datasource.query_moneda(moneda_key);
        //Consultamos articulos de la lista
        List<ObjetoLista> listafinal= recargarLista();
        // onAttach runs before onCreateView, so mListener is already the host activity when it is
        // handed to the adapter here.
        adapter = new MyArticuloListaRecyclerViewAdapter(listafinal,moneda,
                mListener,getActivity());
        recyclerview.setAdapter(adapter);
        // Swiping an article row (active or bought) away removes it from the list.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder vh, RecyclerView.ViewHolder destino) {
                return false;
            }

            @Override
            public int getSwipeDirs(RecyclerView rv, RecyclerView.ViewHolder vh) {
                // Only article rows, active or deselected, can be swiped; category headers and the
                // footer return 0 and stay put.
                int tipo = vh.getItemViewType();
                return tipo == ObjetoLista.Tipo_articulo || tipo == ObjetoLista.Tipo_desactivado ? super.getSwipeDirs(rv, vh) : 0;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder vh, int direccion) {
                // The rows are rebuilt from the database and indexed by the adapter position,
                // which works only while the fresh list has the same order as the one on screen.
                // The cast holds because getSwipeDirs lets only article rows be swiped. The row is
                // not removed from the adapter here; the article is passed to the activity.
                mListener.eliminarArticulo((Articulo_Lista) recargarLista().get(vh.getAdapterPosition()));
            }
        }).attachToRecyclerView(recyclerview);

        // recargarLista never returns null, but an empty result hides both the list and the totals
        // bar and shows the empty screen.
        if (listafinal==null || listafinal.isEmpty()) {
            recyclerview.setVisibility(View.GONE);
            linearRecicleryTot.setVisibility(View.GONE);
            pantallavacia.setVisibility(View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            linearRecicleryTot.setVisibility(View.VISIBLE);
            ponerValoresResumen(listafinal);
            pantallavacia.setVisibility(View.GONE);
        }


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        //Recargo el menu para que se visualice las opciones solo de consultar lista
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context has to implement the listener; any other host fails at once with a
        // RuntimeException.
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
        // Dropping the reference keeps the detached activity from being held by this fragment.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("FRAGonResume", "entra");
        //Recojo moneda por defecto.
        List<ObjetoLista> listafinal= recargarLista();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        long moneda_key = Long.parseLong(prefs.getString("moneda_key","1"));
        String moneda = datasource.query_moneda(moneda_key);
        // Runs on every return to the screen so that changes made elsewhere are shown. In the
        // empty case the adapter is not updated; it is only hidden.
        if (listafinal==null || listafinal.isEmpty()){
            recyclerview.setVisibility(View.GONE);
            linearRecicleryTot.setVisibility(View.GONE);
            pantallavacia.setVisibility(View.VISIBLE);
        }else{
            if (adapter!= null)
                adapter.updateList(listafinal,moneda);
            recyclerview.setVisibility(View.VISIBLE);
            linearRecicleryTot.setVisibility(View.VISIBLE);
            ponerValoresResumen(listafinal);
            pantallavacia.setVisibility(View.GONE);
        }



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the open in onCreate; no query may run after this.
        datasource.close();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the menu group used when adding items and shows the one for viewing a list.
        menu.setGroupVisible(R.id.group_elem_alta, false);
        menu.setGroupVisible(R.id.group_elem_consulta, true);
        Log.i("ArticuloListaFrag", "onCreateOptions");
    }





    /**
     * Flattens the cursor rows into display rows. A category header is added whenever an active
     * article's category name differs from the previous header, so grouping depends on the
     * cursor's order. All inactive articles share one "Seleccionados:" header placed before the
     * first of them, and a footer is appended only if there was at least one. Example: Fruit A,
     * Fruit B, Dairy C, inactive D gives Fruit, A, B, Dairy, C, Seleccionados:, D, footer.
     */
    public List<ObjetoLista> recargarLista(){
        List<ObjetoLista> listafinal = new ArrayList<ObjetoLista>();

        Cursor cListaArticulos = datasource.listado_articulos_de_una_lista(listaCompra);
        // On an empty cursor isAfterLast is true straight away, so the loop is skipped and an
        // empty list is returned.
        cListaArticulos.moveToFirst();
        String categoriaAnterior = "";
        boolean crearcabecera = false;
        while (!cListaArticulos.isAfterLast()){
            Articulo_Lista articulaux = Articulo_Lista.cursorAArtList(cListaArticulos,listaCompra);

            if (articulaux.isActivo()){
                // An active article with no category or no category name gets no header and
                // appears under the previous header.
                if (articulaux != null && articulaux.getArticulo() !=  null
                        && articulaux.getArticulo().getCategoria() != null
                        && articulaux.getArticulo().getCategoria().getNombre() != null
                        && !articulaux.getArticulo().getCategoria().getNombre().equals(categoriaAnterior) ) {
                    // A new Categoria row copies the color, name and id of the article's category.
                    Categoria category = new Categoria();
                    category.setColor(articulaux.getArticulo().getCategoria().getColor());
                    category.setNombre(articulaux.getArticulo().getCategoria().getNombre());
                    category.setId(articulaux.getArticulo().getCategoria().getId());
                    listafinal.add(category);
                    categoriaAnterior = category.getNombre();

                }
            }else{
                if (!crearcabecera) {
                    Categoria category = new Categoria();

                    // The selected-items header carries only a name, with no id or color.
                    category.setNombre("Seleccionados:");
                    listafinal.add(category);
                    crearcabecera = true;
                }
            }

            listafinal.add(articulaux);
            cListaArticulos.moveToNext();
        }
        // The cursor is closed here because every caller of this method rebuilds its rows from a
        // fresh query.
        cListaArticulos.close();
        if (crearcabecera){
            FooterLista footerLista = new FooterLista();
            listafinal.add(footerLista);
        }

        return  listafinal;
    }


    /**
     * Public reload for the activity to call after changing the list's articles; it does the same
     * work as onResume.
     */
    public void actualizarLista(){
        Log.i("actualizarlista", "entra");
        //Recojo moneda por defecto.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        long moneda_key = Long.parseLong(prefs.getString("moneda_key","1"));
        String moneda = datasource.query_moneda(moneda_key);
        List<ObjetoLista> listafinal = recargarLista();

        if (listafinal != null && !listafinal.isEmpty()) {
            if (adapter != null)
                adapter.updateList(listafinal, moneda);
            recyclerview.setVisibility(View.VISIBLE);
            linearRecicleryTot.setVisibility(View.VISIBLE);
            ponerValoresResumen(listafinal);
            pantallavacia.setVisibility(View.GONE);
        }else{
            recyclerview.setVisibility(View.GONE);
            linearRecicleryTot.setVisibility(View.GONE);
            pantallavacia.setVisibility(View.VISIBLE);
        }
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Articulo_Lista item);
        void onArticuloCheckBoxClick(Articulo_Lista articulo_lista, boolean isChecked);
        /**
         * Called by this fragment's swipe handler with the article that was swiped away.
         */
        void eliminarArticulo(Articulo_Lista articulo_lista);
        void borrarArtSeleccionados();
        void comprarArtSeleccionados();


    }


    /**
     * Sums units times price for active rows into the total and for deselected rows into the
     * selected amount; headers and the footer are skipped. Example: active 2 × 1.50 and 3 × 0.25
     * give 3.75; a deselected 1 × 4.00 gives 4.00, and the total does not include it.
     */
    public void ponerValoresResumen(List<ObjetoLista> list){

        //Recojo moneda por defecto.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        long moneda_key = Long.parseLong(prefs.getString("moneda_key","1"));
        String moneda = datasource.query_moneda(moneda_key);
        double total = 0;
        double selecionado = 0;
        for (int i = 0;i < list.size(); i++){
            if (list.get(i).getTipo() == ObjetoLista.Tipo_articulo){
                total = total + (((Articulo_Lista) list.get(i)).getUnidades() *
                        ((Articulo_Lista) list.get(i)).getArticulo().getPrecio());
            }
            if (list.get(i).getTipo() == ObjetoLista.Tipo_desactivado){
                selecionado = selecionado + (((Articulo_Lista) list.get(i)).getUnidades() *
                        ((Articulo_Lista) list.get(i)).getArticulo().getPrecio());
            }
        }
        // Two fixed decimals with digit grouping, using the default locale's separators and
        // half-even rounding; in an English locale 1234.5 shows as "1,234.50", followed by a space
        // and the currency text.
        DecimalFormat df = new DecimalFormat("###,###,##0.00");
        importeTotal.setText(df.format(total) + " " +moneda);
        importeSeleccionado.setText(df.format(selecionado) + " " +moneda);
    }
}
