/*
 * Shows the report titles in a ListView built in code and, on a tap, passes the tapped title to
 * the host activity. onAttach keeps the host as the listener or throws, and onDetach clears it, so
 * taps after detach send nothing.
 */
package com.ixdetix.listadelacompra.pantallaPrincipal.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * Lists the reports that PantallaGraficaInformeActivity draws. Activities containing this fragment
 * MUST implement the {@link OnListFragmentInteractionListener} interface.
 */
public class GraficasFragment extends Fragment {

    /**
     * The titles PantallaGraficaInformeActivity compares, so they must stay exactly as written.
     */
    static final String[] INFORMES = {"Compras por Tienda/mes", "Compras por Categoría/mes",
            "Evolución precio de un artículo"};

    private OnListFragmentInteractionListener mListener;

    public GraficasFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView lista = new ListView(inflater.getContext());
        // The adapter shows INFORMES in array order, so a row's position is also its index in that
        // array.
        lista.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, INFORMES));
        lista.setOnItemClickListener((parent, view, position, id) -> {
            if (mListener != null) {
                // The position picks the title directly: for example, row 2 sends "Evolución
                // precio de un artículo".
                mListener.onListFragmentInteraction(INFORMES[position]);
            }
        });
        return lista;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            // A host without the interface fails here, when the fragment attaches, instead of when
            // the user taps.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here is what the null check in the click handler relies on.
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
