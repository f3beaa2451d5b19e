/*
 * Lists articles that can be added to the shopping list, in a RecyclerView, and reports a tap
 * through the fragment's OnListFragmentInteractionListener.onAniadirArticulo. getItemViewType
 * takes each position's type from the item's getTipo. onCreateViewHolder only builds holders for
 * Tipo_articulo_sin_cabecera, so every item in the list is meant to be of that type.
 * onBindViewHolder turns the stored category and article names into readable text with
 * TextoSqlite, shows them, and records the Articulo in the holder for the tap. updateList replaces
 * the list and redraws everything.
 */
package com.ixdetix.listadelacompra.pantallasAdd.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.objetos.listaCompra.ObjetoLista;
import com.ixdetix.listadelacompra.pantallasAdd.fragments.AgregarALFragment;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} que van a ser los elementos que aparecerán en el {@link RecyclerView}. El adapter
 * añade listener para poder interaccionar con los artículos que se muestran.
 * El método {@link MyAgregarALRecyclerViewAdapter#getItemViewType(int)} devuelve el tipo de cada elemento;
 * solo los elementos de tipo artículo tienen layout.
 */
public class MyAgregarALRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Set by the constructor and by updateList; a null list counts as empty in getItemCount.
     */
    private List<ObjetoLista> mValues;
    private final AgregarALFragment.OnListFragmentInteractionListener mListener;
    private final Context contexto;

    public MyAgregarALRecyclerViewAdapter(List<ObjetoLista> items, Context c, AgregarALFragment.OnListFragmentInteractionListener mListener) {
        mValues = items;
        this.mListener = mListener;
        contexto = c;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        //creamos nosotros la vista que vamos a mostrar en la lista
        View v= null;
        // 3: tipo artículo
        if (viewType == ObjetoLista.Tipo_articulo_sin_cabecera){
            v = inflater.inflate(R.layout.fragment_agregar_articulo,parent,false);
            // Any viewType other than Tipo_articulo_sin_cabecera gets null here, not a holder.
            holder = new ArtSinCabeceraViewHolder(v);
        }else return null;

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == ObjetoLista.Tipo_articulo_sin_cabecera){
            // The cast assumes that items reporting this type are Articulo instances.
            Articulo itemArticulo = (Articulo) mValues.get(position);
            final ArtSinCabeceraViewHolder artHolder = (ArtSinCabeceraViewHolder) holder;

            // The converted names are stored back into the Articulo and its Categoria, so the
            // items in mValues hold the readable text after binding.
            TextoSqlite textoSqlite = new TextoSqlite(itemArticulo.getCategoria().getNombre(),"SQL");
            Categoria nueva = itemArticulo.getCategoria();
            nueva.setNombre(textoSqlite.devuelveCadLegible());
            itemArticulo.setCategoria(nueva);

            artHolder.mCategoriaView.setText(itemArticulo.getCategoria().getNombre());

            TextoSqlite textoArticulo = new TextoSqlite(itemArticulo.getNombre(),"SQL");
            itemArticulo.setNombre(textoArticulo.devuelveCadLegible());

            artHolder.mContentView.setText(itemArticulo.getNombre());

            // The listener reads this field at tap time, so after the holder is reused for another
            // position, it reports the item now shown.
            artHolder.mItem = itemArticulo;

            // Rebinding attaches a fresh listener in place of the old one.
            artHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If no listener was given, taps are ignored.
                        if (null != mListener) {
                            // Nofitica al articulo hacia fuera.
                            mListener.onAniadirArticulo(artHolder.mItem);
                        }
                    }
                });
            }}

    @Override
    public int getItemCount() {
        if (mValues != null)
            return mValues.size();
        else
            return 0;
    }

    /**
     * Keeps the given list reference and redraws every row instead of working out which items
     * changed.
     */
    public void updateList(List<ObjetoLista> newlist) {
        mValues = newlist;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // This type is what onCreateViewHolder receives as viewType and what the bound holder
        // reports.
        return mValues.get(position).getTipo();
    }

    /**
     * Holds one article row's views, found once when the row is created, plus the Articulo bound
     * to it.
     */
    public class ArtSinCabeceraViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView, mCategoriaView;
        public final ImageView imagen;
        public Articulo mItem;

        public ArtSinCabeceraViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = (TextView) view.findViewById(R.id.content);
            mCategoriaView = (TextView) view.findViewById(R.id.categoria);
            imagen = view.findViewById(R.id.imagen);
        }

        @Override
        public String toString() {
            // Appends the shown article name to the default text, for logs.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

}
