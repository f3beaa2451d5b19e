/*
 * Shows the shopping lists returned by listado_listCompra, with amounts labelled in the currency
 * chosen in the preferences, or an empty-state layout when there are none. onCreate opens a
 * ListaCompraBBDD connection that is closed in onDestroy. onCreateView reads the currency id from
 * the moneda_key preference, resolves its text through that connection and builds the adapter from
 * the list cursor. onResume repeats the query and the currency lookup to refresh the adapter. The
 * host activity must implement OnListFragmentInteractionListener.
 */
package com.ixdetix.listadelacompra.pantallaPrincipal.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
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
import com.ixdetix.listadelacompra.pantallaPrincipal.adapter.MylistaCompraRecyclerViewAdapter;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class listaCompraFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate for the column count.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";

    /**
     * Database helper used by every query here; opened in onCreate, closed in onDestroy.
     */
    private ListaCompraBBDD datasource;
    private OnListFragmentInteractionListener mListener;
    /**
     * Defaults to 1, giving a single-column list when no arguments were supplied.
     */
    private int mColumnCount = 1;

    private MylistaCompraRecyclerViewAdapter adapter;
    private RecyclerView recyclerview;
    private LinearLayout pantallavacia;

    /**
     * Public no-argument constructor for framework re-creation; configuration comes from the
     * arguments set by newInstance.
     */
    public listaCompraFragment() {
    }

    @SuppressWarnings("unused")
    public static listaCompraFragment newInstance(int columnCount) {
       listaCompraFragment fragment = new listaCompraFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("onCreate", "hola");

        // The connection is created only when arguments exist, so later lifecycle methods depend
        // on the fragment having been built through newInstance.
        if (getArguments() != null) {
            Log.i("onCreate", "hola2");
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            Log.i("onCreate", ""+String.valueOf(mColumnCount));
            datasource = new ListaCompraBBDD(getActivity());
            datasource.open();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listacompra_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        recyclerview = (RecyclerView) view.findViewById(R.id.list);
        pantallavacia = (LinearLayout) view.findViewById(R.id.pantallavacia);

        // A count of 1 or less gives a vertical list; 2 or more gives a grid with that many
        // columns.
        if (mColumnCount <= 1) {

            Log.i("onCreateView", ""+String.valueOf(mColumnCount));
            recyclerview.setLayoutManager(new LinearLayoutManager(context));
        } else {
            Log.i("onCreateViewElse", ""+String.valueOf(mColumnCount));
            recyclerview.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }

        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // The currency id is stored as a string defaulting to "1"; a non-numeric value makes
        // parseLong throw NumberFormatException.
        long idmoneda = Long.parseLong(preferencias.getString("moneda_key", "1"));

        String moneda = datasource.query_moneda(idmoneda);

        // The cursor goes straight to the adapter together with the currency text and is not
        // closed here.
        Cursor listapend = datasource.listado_listCompra();
        adapter = new MylistaCompraRecyclerViewAdapter(listapend, moneda,  mListener);
        recyclerview.setAdapter(adapter);
        // With no rows, the adapter still holds the empty cursor, but only the empty-state layout
        // is visible.
        if(listapend.getCount()!= 0){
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
        // A host without the listener fails immediately with a RuntimeException.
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
        Log.i("onResume", "refrescamos lista");
        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        long idmoneda = Long.parseLong(preferencias.getString("moneda_key", "1"));
        // The currency is read again on each resume, so a currency chosen while the fragment was
        // paused is applied to the refreshed list.
        String moneda = datasource.query_moneda(idmoneda);


        Cursor listapend = datasource.listado_listCompra();
        if(listapend.getCount()!= 0){
            // The new cursor and currency reach the adapter only when rows exist and the adapter
            // was built in onCreateView.
            if(adapter!=null){
                adapter.updateCursor(listapend, moneda);
            }
            recyclerview.setVisibility(RecyclerView.VISIBLE);
            pantallavacia.setVisibility(LinearLayout.GONE);
        }else{
            // An empty cursor is never given to the adapter, so it is closed here; the adapter
            // keeps its previous cursor while the list is hidden.
            listapend.close();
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
         * Receives a ListaCompra; the listener instance is passed to the adapter in onCreateView.
         */
        void onListFragmentInteraction(ListaCompra item);
    }

}
