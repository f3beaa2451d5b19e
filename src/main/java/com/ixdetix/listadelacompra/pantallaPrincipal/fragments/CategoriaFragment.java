/*
 * Shows every category from the database in a RecyclerView, switching to the pantallavacia layout
 * when the query returns no rows. onCreate opens one ListaCompraBBDD that lives as long as the
 * fragment and is closed in onDestroy. onCreateView builds the list from a first cursor. onResume
 * queries again and hands the fresh cursor to the adapter. The adapter also receives the listener
 * captured in onAttach, which the host activity must implement.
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
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.pantallaPrincipal.adapter.MyCategoriaRecyclerViewAdapter;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class CategoriaFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the column count that onCreate reads back.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * A value of 1 or less gives a vertical list, and a larger value gives a grid with that many
     * columns; it stays 1 when no arguments were set.
     */
    private int mColumnCount = 1;
    private CategoriaFragment.OnListFragmentInteractionListener mListener;
    private ListaCompraBBDD datasource;
    private RecyclerView recyclerview;
    private MyCategoriaRecyclerViewAdapter adapter;
    private LinearLayout pantallavacia;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CategoriaFragment() {
    }

    /**
     * Keeping the count in the arguments Bundle lets it come back when the fragment manager
     * re-creates the fragment through the empty constructor.
     */
    public static CategoriaFragment newInstance(int columnCount) {
        CategoriaFragment fragment = new CategoriaFragment();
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

        // Opened before onCreateView runs, so both onCreateView and onResume can query it; it is
        // closed in onDestroy.
        datasource = new ListaCompraBBDD(getActivity());
        datasource.open();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Consultamos en la BBDD todas las categorias

        Cursor c = datasource.listado_categorias();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_categoria_list, container, false);

        // Set the adapter
        recyclerview = (RecyclerView)view.findViewById(R.id.list);
        pantallavacia = (LinearLayout)view.findViewById(R.id.pantallavacia);
        Context context = view.getContext();
        if (mColumnCount <= 1) {
            recyclerview.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerview.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }

        // The adapter receives the cursor itself, so the cursor is not closed in this method.
        recyclerview.setAdapter(adapter = new MyCategoriaRecyclerViewAdapter(c, mListener));
        // With zero rows the list is hidden and pantallavacia is shown; an empty category table,
        // for example, gives getCount() 0, which makes the list GONE.
        if(c.getCount()!=0)
        {
            recyclerview.setVisibility(View.VISIBLE);
            pantallavacia.setVisibility(View.GONE);
        }

        else{
            recyclerview.setVisibility(View.GONE);
            pantallavacia.setVisibility(View.VISIBLE);
        }

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing at attach time means mListener is set whenever the fragment is attached.
        if (context instanceof CategoriaFragment.OnListFragmentInteractionListener) {
            mListener = (CategoriaFragment.OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Cursor cursor_listado_categorias = null;

        // Queried again on every resume, including right after the first onCreateView, so the list
        // picks up category changes made while the fragment was paused.
        cursor_listado_categorias = datasource.listado_categorias();

        if(cursor_listado_categorias.getCount()!=0)
        {
            // When there are rows, the new cursor replaces the adapter's data through
            // updateCursor.
            if(adapter!=null)
                adapter.updateCursor(cursor_listado_categorias);
            recyclerview.setVisibility(View.VISIBLE);
            pantallavacia.setVisibility(View.GONE);
        }
        else{
            // When there are no rows, nothing else takes this cursor, so it is closed here before
            // the empty screen is shown.
            cursor_listado_categorias.close();
            recyclerview.setVisibility(View.GONE);
            pantallavacia.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the open in onCreate.
        datasource.close();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Categoria item);
    }
}
