/*
 * Turns a flat list of ObjetoListaComprado into two kinds of rows. Each element's getTipo()
 * becomes the view type: Tipo_cabecera inflates a date header, and any other value inflates a
 * purchase card. Binding then casts the element to Cabecera or CompraRealizada to match the
 * holder, so each element's class must agree with its type. Purchase rows show shop name,
 * description, price with the currency and date, and report taps to the fragment's listener.
 * updateList swaps data and currency together.
 */
package com.ixdetix.listadelacompra.pantallaPrincipal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.objetos.compraRealizada.Cabecera;
import com.ixdetix.listadelacompra.objetos.compraRealizada.CompraRealizada;
import com.ixdetix.listadelacompra.objetos.compraRealizada.ObjetoListaComprado;
import com.ixdetix.listadelacompra.pantallaPrincipal.fragments.CompraRealizadaFragment;
import com.ixdetix.listadelacompra.utilidades.MiCadena;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} for the purchases list: a {@link Cabecera} row for each day,
 * followed by that day's {@link CompraRealizada} rows.
 */
public class MyCompraRealizadaRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; getItemCount then reports zero rows and nothing is bound.
     */
    private List<ObjetoListaComprado> mValues;
    /**
     * Currency text appended after each price with one space, e.g. 12.5 with "€" gives "12.50 €"
     * where the default locale uses a dot for decimals.
     */
    private String moneda;
    private final CompraRealizadaFragment.OnListFragmentInteractionListener mListener;

    public MyCompraRealizadaRecyclerViewAdapter(List<ObjetoListaComprado> items, String moneda, CompraRealizadaFragment.OnListFragmentInteractionListener listener, Context context) {
        mValues = items;
        this.moneda = moneda;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type value goes straight to onCreateViewHolder, so a type other than Tipo_cabecera
        // is drawn as a purchase card.
        return mValues.get(position).getTipo();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ObjetoListaComprado.Tipo_cabecera) {
            return new CabeceraViewHolder(inflater.inflate(R.layout.fragment_comprarealizada_cabecera_texto, parent, false));
        }
        return new CompraViewHolder(inflater.inflate(R.layout.fragment_comprarealizada_compra, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The branch follows the holder class, which matches the element because
        // onCreateViewHolder chose the holder from this same position's type.
        if (holder instanceof CabeceraViewHolder) {
            ((CabeceraViewHolder) holder).mContentView.setText(fecha(((Cabecera) mValues.get(position)).getFecha()));
            return;
        }
        final CompraViewHolder compraHolder = (CompraViewHolder) holder;
        // The holder keeps the bound purchase so the click listener can report it later.
        compraHolder.mItem = (CompraRealizada) mValues.get(position);
        compraHolder.mContentView.setText(compraHolder.mItem.getSupermercado().getNombre());
        compraHolder.mContentDescripcion.setText(compraHolder.mItem.getDescripcion());
        // The pattern groups thousands and keeps exactly two decimals with at least one integer
        // digit: 1234.5 becomes 1,234.50 and 0.5 becomes 0.50, with separators from the default
        // locale.
        compraHolder.mPrecio.setText(new DecimalFormat("###,###,##0.00").format(compraHolder.mItem.getPrecio()) + " " + moneda);
        compraHolder.mFecha.setText(fecha(compraHolder.mItem.getFecha()));
        // A fresh listener is set on every bind and reads mItem at click time, so a recycled
        // holder reports the purchase it is showing now, not one it showed before.
        compraHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    mListener.onListFragmentInteraction(compraHolder.mItem);
                }
            }
        });
    }

    private static String fecha(Date fecha) {
        // Full weekday, two-digit day, full month name and four-digit year in the default locale,
        // with the quoted de kept as literal text; the first letter is then upper-cased because
        // the formatter may give a lower-case weekday.
        return MiCadena.primeraLetraMayuscula(new SimpleDateFormat("EEEE, dd 'de' MMMM 'de' yyyy").format(fecha));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return mValues != null ? mValues.size() : 0;
    }

    public class CabeceraViewHolder extends RecyclerView.ViewHolder {
        public final TextView mContentView;

        public CabeceraViewHolder(View view) {
            super(view);
            mContentView = view.findViewById(R.id.content);
        }
    }

    public class CompraViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public final TextView mContentDescripcion;
        public final TextView mPrecio;
        public final TextView mFecha;
        public CompraRealizada mItem;

        public CompraViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = view.findViewById(R.id.content);
            mContentDescripcion = view.findViewById(R.id.contentdescripcion);
            mPrecio = view.findViewById(R.id.precio);
            mFecha = view.findViewById(R.id.fecha);
        }
    }

    /**
     * Swaps in the new rows and currency and redraws every row.
     */
    public void updateList(List<ObjetoListaComprado> items, String moneda) {
        // The caller's list is kept by reference, not copied, so later changes to it appear only
        // after another notify.
        mValues = items;
        this.moneda = moneda;
        notifyDataSetChanged();
    }
}
