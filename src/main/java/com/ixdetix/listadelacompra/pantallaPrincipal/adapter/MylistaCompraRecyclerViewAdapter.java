/*
 * Binds each row of a list-summary cursor to a ListaCompra built on the fly. It shows the name,
 * the description, the total with the currency, and an ArtDesactivados/ArtTotales count. Name and
 * description go through TextoSqlite before display, while a NULL description becomes empty. Taps
 * deliver the bound ListaCompra to the fragment's listener. updateCursor replaces both the cursor
 * and the currency and closes the old cursor.
 */
package com.ixdetix.listadelacompra.pantallaPrincipal.adapter;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.objetos.ListaCompra;
import com.ixdetix.listadelacompra.pantallaPrincipal.fragments.listaCompraFragment;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ListaCompra} with its total and how many
 * of its articles are bought.
 */
public class MylistaCompraRecyclerViewAdapter extends RecyclerView.Adapter<MylistaCompraRecyclerViewAdapter.ViewHolder> {

    /**
     * A cursor from listado_listCompra: "_id", "nombre", "descripcion", "ImpTotalLista",
     * "ArtTotales" and "ArtDesactivados" (the last two NULL when there are none).
     */
    private Cursor mValues;
    /**
     * Appended after each formatted total; updateCursor changes it together with the cursor so
     * every row is redrawn with the new symbol.
     */
    private String moneda;
    /**
     * May be null; the row click then does nothing.
     */
    private final listaCompraFragment.OnListFragmentInteractionListener mListener;

    public MylistaCompraRecyclerViewAdapter(Cursor items, String moneda, listaCompraFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        this.moneda = moneda;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_listacompra, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The cursor is shared by all rows, so it is positioned for each bind before any column is
        // read.
        mValues.moveToPosition(position);
        String nombre = mValues.getString(mValues.getColumnIndexOrThrow("nombre"));
        // Read before conversion because TextoSqlite is only applied to a non-null description
        // below.
        String descripcion = mValues.getString(mValues.getColumnIndexOrThrow("descripcion"));
        double importe = mValues.getDouble(mValues.getColumnIndexOrThrow("ImpTotalLista"));
        // The ListaCompra exists only to carry the row to the listener: its article list is empty,
        // not loaded from the database, and its total is the cursor's ImpTotalLista.
        holder.mItem = new ListaCompra(mValues.getLong(mValues.getColumnIndexOrThrow("_id")),
                new TextoSqlite(nombre, "SQL").devuelveCadLegible(),
                descripcion == null ? "" : new TextoSqlite(descripcion, "SQL").devuelveCadLegible(),
                new ArrayList<>(), importe);
        holder.mContentView.setText(holder.mItem.getNombre());
        holder.mDescripcion.setText(holder.mItem.getDescripcion());
        // Two fixed decimals with thousands grouping: a total of 1234.5 with € gives "1,234.50 €"
        // where the default locale uses those separators.
        holder.mPrecio.setText(new DecimalFormat("###,###,##0.00").format(importe) + " " + moneda);
        // A NULL count reads as 0.
        holder.mUnidades.setText(mValues.getInt(mValues.getColumnIndexOrThrow("ArtDesactivados")) + "/"
                + mValues.getInt(mValues.getColumnIndexOrThrow("ArtTotales")));

        // The listener reads holder.mItem when tapped, so a recycled row reports the list it shows
        // now.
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
        public final TextView mDescripcion;
        public final TextView mPrecio;
        public final TextView mUnidades;
        public ListaCompra mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = view.findViewById(R.id.content);
            mDescripcion = view.findViewById(R.id.contentdescripcion);
            mPrecio = view.findViewById(R.id.precio);
            mUnidades = view.findViewById(R.id.unidades);
        }
    }

    /**
     * Swaps in the new cursor, closing the one it replaces, and the currency, and redraws every row.
     */
    public void updateCursor(Cursor items, String moneda) {
        // Closing comes first, so the old cursor must not be used by the caller after this call.
        mValues.close();
        mValues = items;
        this.moneda = moneda;
        notifyDataSetChanged();
    }
}
