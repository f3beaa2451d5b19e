/*
 * Draws one row per cursor row. On each bind it reads _id, nombre and color and builds a
 * Supermercado whose name has passed through TextoSqlite, then tints the row's circle image with
 * the parsed colour. Taps hand the bound Supermercado to the fragment's listener. updateCursor is
 * the only way to change the data, and it closes the cursor it replaces.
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
import com.ixdetix.listadelacompra.objetos.Supermercado;
import com.ixdetix.listadelacompra.pantallaPrincipal.fragments.SupermercadoFragment;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Supermercado}
 */
public class MySupermercadoRecyclerViewAdapter extends RecyclerView.Adapter<MySupermercadoRecyclerViewAdapter.ViewHolder> {

    /**
     * A cursor with "_id", "nombre" and "color" columns, where the cursor row equals the adapter
     * position.
     */
    private Cursor mValues;
    /**
     * May be null; the row click then does nothing.
     */
    private final SupermercadoFragment.OnListFragmentInteractionListener mListener;

    public MySupermercadoRecyclerViewAdapter(Cursor items, SupermercadoFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A supermarket row shows the same as a category row: its name and colour.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_categoria, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The one cursor is shared by all rows, so it is moved for each bind, and the column reads
        // that follow refer to this position.
        mValues.moveToPosition(position);
        String nombre = mValues.getString(mValues.getColumnIndexOrThrow("nombre"));
        MiColor miColor = new MiColor();
        // The color column is taken as-is; Color.parseColor below throws IllegalArgumentException
        // unless it is a colour string such as #RRGGBB or #AARRGGBB.
        miColor.setRgba(mValues.getString(mValues.getColumnIndexOrThrow("color")));
        // The raw nombre column goes through TextoSqlite(…, "SQL").devuelveCadLegible(), so both
        // the row text and the Supermercado passed to the listener carry the converted name.
        holder.mItem = new Supermercado(mValues.getLong(mValues.getColumnIndexOrThrow("_id")),
                new TextoSqlite(nombre, "SQL").devuelveCadLegible(), miColor);
        holder.mContentView.setText(holder.mItem.getNombre());
        ((ImageView) holder.mView.findViewById(R.id.circulo)).setColorFilter(Color.parseColor(miColor.getRgba()));

        // The listener reads holder.mItem when tapped, so a recycled row reports the supermarket
        // it shows now.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null cursor reports zero rows.
        return mValues != null ? mValues.getCount() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public Supermercado mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = view.findViewById(R.id.content);
        }
    }

    /**
     * Swaps in the new cursor, closing the one it replaces, and redraws every row.
     */
    public void updateCursor(Cursor items) {
        // The old cursor is closed before the reference changes, so the caller must not read from
        // it afterwards.
        mValues.close();
        mValues = items;
        notifyDataSetChanged();
    }
}
