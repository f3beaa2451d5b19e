/*
 * Shows the category list as a RecyclerView backed directly by a database cursor. getItemCount is
 * the cursor's row count, and onBindViewHolder moves the cursor to the row's position and builds a
 * Categoria from its "_id", "nombre" and "color" columns. The name is made readable with
 * TextoSqlite, and the color tints the row's circle. Clicks hand the bound Categoria to the
 * fragment's listener. The adapter owns the cursor it holds, and updateCursor replaces it.
 */
package com.ixdetix.listadelacompra.pantallaPrincipal.adapter;

import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.objetos.MiColor;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.pantallaPrincipal.fragments.CategoriaFragment;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Categoria}
 *
 */
public class MyCategoriaRecyclerViewAdapter extends RecyclerView.Adapter<MyCategoriaRecyclerViewAdapter.ViewHolder> {

    /**
     * Every bind moves this cursor, so its position only means something inside onBindViewHolder.
     */
    private Cursor mValues;
    private final CategoriaFragment.OnListFragmentInteractionListener mListener;

    public MyCategoriaRecyclerViewAdapter(Cursor items, CategoriaFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_categoria, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Binds can come in any order as the user scrolls, so the cursor is repositioned before
        // each read.
        mValues.moveToPosition(position);
        Categoria categoria = new Categoria();
        categoria.setId(mValues.getLong(mValues.getColumnIndexOrThrow("_id")));
        String nombre = mValues.getString(mValues.getColumnIndexOrThrow("nombre"));
        TextoSqlite nombreLegible = new TextoSqlite(nombre,"SQL");
        categoria.setNombre(nombreLegible.devuelveCadLegible());
        MiColor miColor = new MiColor();
        miColor.setRgba(mValues.getString(mValues.getColumnIndexOrThrow("color")));
        categoria.setColor(miColor);
        // A fresh Categoria is built on each bind, so the listener receives a plain object that
        // stays valid after the cursor moves or is closed.
        holder.mItem = categoria;
        holder.mContentView.setText(categoria.getNombre());
        ((ImageView) holder.mView.findViewById(R.id.circulo)).setColorFilter(Color.parseColor(miColor.getRgba()));

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mValues != null)
            return mValues.getCount();
        else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public Categoria mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    /**
     * Swaps in the new cursor, closing the one it replaces, and redraws every row.
     */
    public void updateCursor(Cursor items) {
        // The cursor passed in must be a different one from the current cursor, because the
        // current one is closed before it is dropped.
        mValues.close();
        mValues = items;
        notifyDataSetChanged();
    }
}
