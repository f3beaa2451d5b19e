/*
 * Backs a bottom-sheet list of purchased articles (Articulo_Comprado); each row shows the article
 * name, its amount and three buttons. The minus and plus buttons change the item's units in place,
 * update the shown number and report the item through BottomSheetlistaListener.modificar_unidades.
 * The remove button calls quitar_elemento, and so does the minus button once the amount reaches
 * zero or below. The adapter never removes entries from mValues itself: the list changes only when
 * the owner calls updateList, which replaces it and redraws all rows.
 */
package com.ixdetix.listadelacompra.pantallasAdd.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.objetos.compraRealizada.Articulo_Comprado;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * {@link RecyclerView.Adapter} que van a ser los elementos que aparecerán en el {@link RecyclerView}. El adapter
 * añade listener para poder interaccionar con los artículos que se muestran.
 * Los objetos son únicamente artículos comprados por lo que no es necesario usar el método {@link RecyclerView.Adapter#getItemViewType(int)}
 */
public class MyBottomSeleccionadosCompradosRecyclerViewAdapter extends RecyclerView.Adapter<MyBottomSeleccionadosCompradosRecyclerViewAdapter.ViewHolder> {

    private ArrayList<Articulo_Comprado> mValues;
    private final Context contexto;
    /**
     * The minus and plus buttons call this without a null check, so they need a listener; only the
     * remove button tests for null.
     */
    private MyBottomSeleccionadosCompradosRecyclerViewAdapter.BottomSheetlistaListener mListener;

    public MyBottomSeleccionadosCompradosRecyclerViewAdapter(Context contexto, ArrayList<Articulo_Comprado> items, MyBottomSeleccionadosCompradosRecyclerViewAdapter.BottomSheetlistaListener mListener) {
        mValues = items;
        this.contexto = contexto;
        this.mListener = mListener;

    }

    @Override
    public MyBottomSeleccionadosCompradosRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_bottom_list_element, parent, false);
        return new MyBottomSeleccionadosCompradosRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyBottomSeleccionadosCompradosRecyclerViewAdapter.ViewHolder holder, int position) {
        // Stored on the holder so the button listeners read the item bound last, even after the
        // holder is reused for another position.
        holder.mItem = mValues.get(position);

        holder.mContentView.setText(holder.mItem.getArticulo().getNombre());
        double unidades = holder.mItem.getUnidades();


        // Shows up to two decimals and drops trailing zeros, with English symbols so the separator
        // is always a dot. For example, 3.0 shows "3", 2.5 shows "2.5", and 0.125 shows "0.12"
        // under DecimalFormat's default half-even rounding. The format is created on each bind and
        // shared by the listeners below.
        final DecimalFormat df3 = new DecimalFormat("########0.##");
        df3.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        holder.mValorView.setText(df3.format(unidades));


        holder.btn_restar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Units are read from the item at tap time, not from the value captured at bind,
                // so repeated taps keep counting down: 3 becomes 2, then 1.
                double unidades = holder.mItem.getUnidades();
                unidades--;
                // Removal happens at 0 or below: 1 becomes 0 and 0.5 becomes -0.5, and both are
                // removed.
                if (unidades <= 0) {
                    mListener.quitar_elemento(holder.mItem);
                }
                // Runs even after quitar_elemento, so the item takes its new amount and
                // modificar_unidades is still called for it.
                holder.mItem.setUnidades(unidades);
                holder.mValorView.setText(df3.format(unidades));

                mListener.modificar_unidades(holder.mItem);
            }
        });

        holder.btn_sumar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counting up has no upper limit; 2.5 becomes 3.5 and shows "3.5".
                double unidades = holder.mItem.getUnidades();
                unidades++;
                holder.mItem.setUnidades(unidades);
                holder.mValorView.setText(df3.format(unidades));

                mListener.modificar_unidades(holder.mItem);
            }
        });

        holder.btn_quitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("HOLDER", "fuera");
                // Only this button checks for a missing listener before reporting.
                if (null != mListener) {
                    Log.i("HOLDER", "dentro");
                    // Nofitica al articulo hacia fuera.
                    mListener.quitar_elemento(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mValues != null)
            return mValues.size();
        else
            return 0;
    }

    /**
     * Keeps the given list itself and redraws every row; this is the only place where the rows
     * shown change.
     */
    public void updateList(ArrayList<Articulo_Comprado> newlist) {
        mValues = newlist;
        this.notifyDataSetChanged();
    }

    /**
     * Implemented by the owner of the list. Both methods receive the same Articulo_Comprado object
     * the row shows; for modificar_unidades its units are already updated.
     */
    public interface BottomSheetlistaListener {

        void modificar_unidades(Articulo_Comprado articulo);

        void quitar_elemento(Articulo_Comprado articulo);

    }


    /**
     * Holds one row's views, found once when the row is created, and the item bound last, which
     * the button listeners read.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mValorView;
        public final TextView mContentView;
        public final ImageButton btn_sumar;
        public final ImageButton btn_restar;
        public final ImageButton btn_quitar;
        public Articulo_Comprado mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            mValorView = (TextView) view.findViewById(R.id.unidades);
            mContentView = (TextView) view.findViewById(R.id.content);

            btn_sumar = (ImageButton) view.findViewById(R.id.sumar);
            btn_restar = (ImageButton) view.findViewById(R.id.restar);
            btn_quitar = (ImageButton) view.findViewById(R.id.quitar);
        }

        @Override
        public String toString() {
            // Adds the shown article name to the default text, for logging.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
