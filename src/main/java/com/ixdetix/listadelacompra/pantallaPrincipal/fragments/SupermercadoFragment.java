/*
 * Lists the stored supermarkets in a RecyclerView, or shows an empty-state layout when there are
 * none. onCreate opens a ListaCompraBBDD connection that lives until onDestroy. onCreateView
 * queries the supermarkets cursor and hands it straight to the adapter, and onResume queries again
 * and passes the new cursor to that same adapter. The host activity must implement
 * OnListFragmentInteractionListener.
 */
package com.ixdetix.listadelacompra.pantallaPrincipal.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.Supermercado;
import com.ixdetix.listadelacompra.pantallaPrincipal.adapter.MySupermercadoRecyclerViewAdapter;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class SupermercadoFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate for the column count.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;

    private ListaCompraBBDD datasource;
    private MySupermercadoRecyclerViewAdapter adapter;
    private RecyclerView recyclerview;
    private LinearLayout pantallavacia;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SupermercadoFragment() {
    }

    @SuppressWarnings("unused")
    public static SupermercadoFragment newInstance(int columnCount) {
        SupermercadoFragment fragment = new SupermercadoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

        // Unlike the column count, the connection is opened whether or not arguments exist, so a
        // fragment built with the empty constructor can still query.
        datasource = new ListaCompraBBDD(getActivity());
        datasource.open();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cursor is queried before inflating and passed as-is to the adapter; it is not closed
        // here.
        Cursor SupermercadoCursor = datasource.listado_supermercados();
        View view = inflater.inflate(R.layout.fragment_supermercado_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        recyclerview = (RecyclerView) view.findViewById(R.id.list);
        pantallavacia =(LinearLayout) view.findViewById(R.id.pantallavacia);

        // A count of 1 or less gives a vertical list; 2 or more gives a grid with that many
        // columns.
        if (mColumnCount <= 1) {
            recyclerview.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerview.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }

        adapter = new MySupermercadoRecyclerViewAdapter(SupermercadoCursor, mListener);
        recyclerview.setAdapter(adapter);
        // An empty cursor still goes to the adapter, but the list is hidden behind the empty-state
        // layout.
        if(SupermercadoCursor.getCount()!= 0){
            recyclerview.setVisibility(RecyclerView.VISIBLE);
            pantallavacia.setVisibility(LinearLayout.GONE);
        }else {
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
        mListener = null;
    }

    @Override
    public void onResume(){
        super.onResume();
        // A new cursor is queried on every resume, so changes made while the fragment was paused
        // are shown.
        Cursor SupermercadoCursor = datasource.listado_supermercados();

        if(SupermercadoCursor.getCount()!= 0){
            if(adapter!=null){
                adapter.updateCursor(SupermercadoCursor);
            }
            recyclerview.setVisibility(RecyclerView.VISIBLE);
            pantallavacia.setVisibility(LinearLayout.GONE);
        }else{
            // An empty cursor is not passed to the adapter, so it is closed here; the adapter
            // keeps its earlier cursor while the list is hidden.
            SupermercadoCursor.close();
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
         * Receives a Supermercado; the listener instance is passed to the adapter in onCreateView.
         */
        void onListFragmentInteraction(Supermercado item);
    }
}
