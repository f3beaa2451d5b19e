/*
 * Shows the history of completed purchases as one list in which each day's purchases follow a date
 * header. onCreate opens a ListaCompraBBDD connection that stays open until onDestroy.
 * onCreateView and onResume both read the currency preference, look up its text through that
 * connection and rebuild the rows with guardaDatosenLista. guardaDatosenLista turns the purchases
 * cursor into a mixed list of Cabecera and CompraRealizada objects. The host activity must
 * implement OnListFragmentInteractionListener, which is passed to the adapter, and the
 * RecyclerView and the empty-state layout are swapped depending on whether any rows were found.
 */
package com.ixdetix.listadelacompra.pantallaPrincipal.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.ListaCompra;
import com.ixdetix.listadelacompra.objetos.MiColor;
import com.ixdetix.listadelacompra.objetos.Supermercado;
import com.ixdetix.listadelacompra.objetos.compraRealizada.Cabecera;
import com.ixdetix.listadelacompra.objetos.compraRealizada.CompraRealizada;
import com.ixdetix.listadelacompra.objetos.compraRealizada.ObjetoListaComprado;
import com.ixdetix.listadelacompra.pantallaPrincipal.adapter.MyCompraRealizadaRecyclerViewAdapter;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class CompraRealizadaFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the column count that onCreate reads back.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";


    /**
     * Database helper opened in onCreate and closed in onDestroy; every query in this fragment
     * goes through it.
     */
    private ListaCompraBBDD datasource;
    private OnListFragmentInteractionListener mListener;
    /**
     * Defaults to 1, which gives a single-column linear list when no arguments were supplied.
     */
    private int mColumnCount = 1;

    private MyCompraRealizadaRecyclerViewAdapter adapter;
    private RecyclerView recyclerview;
    /**
     * Layout shown in place of the list when there are no purchases.
     */
    private LinearLayout pantallavacia;

    /**
     * Public no-argument constructor the framework needs to re-create the fragment; the column
     * count arrives through the arguments set by newInstance.
     */
    public CompraRealizadaFragment() {
    }

    /**
     * Keeps the column count in the arguments bundle, which the framework restores when it
     * re-creates the fragment through the empty constructor.
     */
    @SuppressWarnings("unused")
    public static CompraRealizadaFragment newInstance(int columnCount) {
        CompraRealizadaFragment fragment = new CompraRealizadaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.util.Log.i("onCreate", "hola");

        // The database connection is opened only inside this branch, so onCreateView, onResume and
        // onDestroy depend on the fragment carrying arguments, as newInstance provides.
        if (getArguments() != null) {
            android.util.Log.i("onCreate", "hola2");
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            android.util.Log.i("onCreate", ""+String.valueOf(mColumnCount));
            datasource = new ListaCompraBBDD(getActivity());
            datasource.open();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comprarealizada_list, container, false);

        // Set the adapter
            Context context = view.getContext();
            recyclerview = (RecyclerView) view.findViewById(R.id.list);
            pantallavacia = (LinearLayout) view.findViewById(R.id.pantallavacia);

            // A count of 1, 0 or a negative number gives a vertical list; 2 or more gives a grid
            // with that many columns.
            if (mColumnCount <= 1) {

                android.util.Log.i("onCreateView", "" + String.valueOf(mColumnCount));
                recyclerview.setLayoutManager(new LinearLayoutManager(context));
            } else {
                android.util.Log.i("onCreateViewElse", "" + String.valueOf(mColumnCount));
                recyclerview.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }

            SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            // The preference stores the currency id as a string and defaults to "1" when unset; a
            // non-numeric stored value makes parseLong throw NumberFormatException.
            long idmoneda = Long.parseLong(preferencias.getString("moneda_key", "1"));

            String moneda = datasource.query_moneda(idmoneda);

            List<ObjetoListaComprado> objetoListaCompras = guardaDatosenLista();

            // mListener is set by onAttach, which the framework runs before onCreateView.
            adapter = new MyCompraRealizadaRecyclerViewAdapter(objetoListaCompras, moneda, mListener, getActivity().getApplicationContext());
            recyclerview.setAdapter(adapter);

            // guardaDatosenLista never returns null, so in practice only the emptiness check
            // decides which view is shown.
            if(objetoListaCompras!=null && !objetoListaCompras.isEmpty()){
                recyclerview.setVisibility(RecyclerView.VISIBLE);
                pantallavacia.setVisibility(LinearLayout.GONE);
            }else{
                recyclerview.setVisibility(RecyclerView.GONE);
                pantallavacia.setVisibility(LinearLayout.VISIBLE);
            }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host that lacks the listener fail as soon as the fragment is
        // attached.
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
        // Cleared so the fragment holds no reference to the detached activity.
        mListener = null;
    }

    @Override
    public void onResume(){
        super.onResume();
        android.util.Log.i("onResume", "refrescamos lista");
        // The currency is read again on every resume, so a preference changed while the fragment
        // was paused is picked up here.
        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        long idmoneda = Long.parseLong(preferencias.getString("moneda_key", "1"));
        String moneda = datasource.query_moneda(idmoneda);

        List<ObjetoListaComprado> objetoListaCompras = guardaDatosenLista();

        if(objetoListaCompras!=null && !objetoListaCompras.isEmpty()){
            // The adapter is refreshed only when rows exist; when the list becomes empty, the
            // adapter keeps its previous rows but the RecyclerView is hidden.
            if(adapter!=null){
                adapter.updateList(objetoListaCompras, moneda);
            }
            recyclerview.setVisibility(RecyclerView.VISIBLE);
            pantallavacia.setVisibility(LinearLayout.GONE);
        }else{
            recyclerview.setVisibility(RecyclerView.GONE);
            pantallavacia.setVisibility(LinearLayout.VISIBLE);
        }

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Closes the connection opened in onCreate.
        datasource.close();
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * Receives a CompraRealizada; the listener instance is handed to the adapter in
         * onCreateView.
         */
        void onListFragmentInteraction(CompraRealizada item);
    }

    /**
     * Walks the completed-purchases cursor once, adding a CompraRealizada for every row and a
     * Cabecera before the first purchase of each new day. The cursor is closed before returning,
     * and an empty cursor yields an empty list, not null.
     */
    public List<ObjetoListaComprado> guardaDatosenLista(){
        List<ObjetoListaComprado> objetoListaCompras = new ArrayList<>();

        Cursor listado_compras = datasource.listado_comprasRealizadas();
        // A null dateTemp means no header has been added yet; calendar holds the day of the last
        // header, and each row's day is compared against it.
        Date dateTemp = null;
        Calendar calendar = null;
        calendar = Calendar.getInstance();

        for (listado_compras.moveToFirst(); !listado_compras.isAfterLast(); listado_compras.moveToNext()) {
            Date date = new Date();

            // The fecha column holds milliseconds since the epoch.
            date.setTime(listado_compras.getLong(listado_compras.getColumnIndexOrThrow("fecha")));

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // A header is added whenever the purchase falls on a different day than the previous one
            if(dateTemp==null || dateTemp!=null && ((cal.get(Calendar.DAY_OF_YEAR)!=calendar.get(Calendar.DAY_OF_YEAR)) || (cal.get(Calendar.YEAR))!=calendar.get(Calendar.YEAR) )){
                // Days are told apart by day-of-year and year together, so 31 December and 1
                // January of the next year still differ. Only consecutive rows are grouped: rows
                // for 3 May, 3 May, 4 May give header, purchase, purchase, header, purchase, while
                // 3 May, 4 May, 3 May give three headers, so rows must arrive ordered by date.
                Cabecera cabecera = new Cabecera();
                cabecera.setFecha(date);
                objetoListaCompras.add(cabecera);
                dateTemp = date;
                // Without this update, later rows would be compared against the current date the
                // calendar was created with rather than the last header's day.
                calendar.setTime(dateTemp);
            }

            CompraRealizada compraRealizada = new CompraRealizada();

            compraRealizada.setFecha(date);
            compraRealizada.setId(listado_compras.getLong(
                    listado_compras.getColumnIndexOrThrow("_id")));

            String nomArt = listado_compras.getString(listado_compras.getColumnIndexOrThrow("descripcion"));
            // TextoSqlite with the "SQL" mode turns the stored description into the readable text
            // that is displayed.
            TextoSqlite textoSqlite = new TextoSqlite(nomArt,"SQL");
            compraRealizada.setDescripcion(textoSqlite.devuelveCadLegible());

            compraRealizada.setPrecio(listado_compras.getDouble(
                    listado_compras.getColumnIndexOrThrow("precio")));

            // The article count for the purchase comes from the ArtCompTotales column.
            compraRealizada.setNumero_art(listado_compras.getInt(
                    listado_compras.getColumnIndexOrThrow("ArtCompTotales")));

            // Only the supermarket's id, name and colour are filled in, all taken from the same
            // cursor row.
            Supermercado supermercado = new Supermercado();
            supermercado.setId(listado_compras.getLong(listado_compras.getColumnIndexOrThrow("supermercado")));
            supermercado.setNombre(listado_compras.getString(listado_compras.getColumnIndexOrThrow("SupermercadoNombre")));
            MiColor miColor = new MiColor();
            miColor.setRgba(listado_compras.getString(listado_compras.getColumnIndexOrThrow("color")));
            supermercado.setColor(miColor);
            compraRealizada.setSupermercado(supermercado);

            // The shopping list is carried by its id alone.
            ListaCompra listaCompra = new ListaCompra();
            listaCompra.setId(listado_compras.getLong(listado_compras.getColumnIndexOrThrow("listacompra")));
            compraRealizada.setListaCompra(listaCompra);


            objetoListaCompras.add(compraRealizada);
        }
        // Closed here because the list built above holds copies of the values and no longer needs
        // the cursor.
        listado_compras.close();

        return objetoListaCompras;
    }



}
