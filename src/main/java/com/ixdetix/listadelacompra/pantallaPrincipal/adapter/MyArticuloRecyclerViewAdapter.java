/*
 * Shows the main screen's shopping list as a RecyclerView of mixed rows. getItemViewType reads
 * each ObjetoLista's type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the item to Categoria or Articulo to fill it in. Article rows show their
 * price followed by the currency, hide it when mostrarImporte is false, and report clicks to the
 * fragment's listener. Names arrive in their stored form and are turned readable with TextoSqlite
 * while binding. The list is held by reference and replaced whole by updateList, which redraws
 * every row.
 */
package com.ixdetix.listadelacompra.pantallaPrincipal.adapter;

import android.graphics.Color;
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
import com.ixdetix.listadelacompra.pantallaPrincipal.fragments.ArticuloFragment;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ObjetoLista}
 */
public class MyArticuloRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ObjetoLista> mValues = new ArrayList<>();
    private final ArticuloFragment.OnListFragmentInteractionListener mListener;
    /**
     * Currency text appended after each price, so "€" turns 3.5 into "3.50 €".
     */
    private String moneda;
    /**
     * When this is false, the price views are GONE and take no space in the row.
     */
    private boolean mostrarImporte;

    public MyArticuloRecyclerViewAdapter(List<ObjetoLista> items, String _moneda, boolean _mostrarImporte,
                                         ArticuloFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
        mostrarImporte = _mostrarImporte;
        moneda = _moneda;
    }

    // tipos de vista: 0 categoría, 1 artículo, 3 artículo sin cabecera
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each case must match a value getItemViewType can return, and the holder class chosen
        // here is the one onBindViewHolder casts to.
        switch (viewType) {
            case ObjetoLista.Tipo_articulo:
                view = inflater.inflate(R.layout.fragment_articulo, parent, false);
                holder = new ArtViewHolder(view);
                break;
            case ObjetoLista.Tipo_categoria:
                view = inflater.inflate(R.layout.fragment_articulo_tit_cat, parent, false);
                holder = new CatViewHolder(view);
                break;
            case ObjetoLista.Tipo_articulo_sin_cabecera:
                view = inflater.inflate(R.layout.fragment_articulo_sin_cabecera, parent, false);
                holder = new ArtSinCabeceraViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The holder was created for the type getItemViewType gave this position, so the casts
        // below match the item.
        switch (holder.getItemViewType()){
            case ObjetoLista.Tipo_categoria:
                final Categoria catHolder = (Categoria) mValues.get(position);
                CatViewHolder holderCat = (CatViewHolder) holder;
                TextoSqlite cat = new TextoSqlite(catHolder.getNombre(), "SQL");
                // The readable name is written back into the list's own Categoria object. That
                // means the list item itself changes on every bind, and mItem holds the readable
                // form.
                catHolder.setNombre(cat.devuelveCadLegible());
                holderCat.mContentView.setText(catHolder.getNombre());
                holderCat.mItem = catHolder;
                break;
            case ObjetoLista.Tipo_articulo:
                final Articulo artHolder = (Articulo) mValues.get(position);
                final ArtViewHolder holderArt = (ArtViewHolder) holder;
                double precio = artHolder.getPrecio();
                // Groups thousands and keeps two decimals, using the default locale's symbols. In
                // an English locale, 1234.5 prints as "1,234.50".
                DecimalFormat df = new DecimalFormat("###,###,##0.00");
                String formateado = df.format(precio) + " " + moneda;
                holderArt.mPrecio.setText(formateado);
                if (mostrarImporte)
                    holderArt.mPrecio.setVisibility(View.VISIBLE);
                else
                    holderArt.mPrecio.setVisibility(View.GONE);
                TextoSqlite nombre = new TextoSqlite(artHolder.getNombre(),"SQL");
                artHolder.setNombre(nombre.devuelveCadLegible());
                holderArt.mContentView.setText(artHolder.getNombre());
                // The circle is tinted with the category's color string, read by Color.parseColor
                // in forms such as "#RRGGBB".
                holderArt.mImagen.setColorFilter(Color.parseColor(artHolder.getCategoria().getColor().getRgba()));
                holderArt.mItem = artHolder;
                // The listener reads holderArt.mItem at click time. Each bind sets it, so a
                // recycled row reports the article it shows now.
                holderArt.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            // Notify the active callbacks interface (the activity, if the
                            // fragment is attached to one) that an item has been selected.
                            mListener.onListFragmentInteraction(holderArt.mItem);
                        }
                    }
                });
                break;
            // This row type has no category header above it, so it shows the article's category
            // name in a view of its own and has no tinted circle.
            case ObjetoLista.Tipo_articulo_sin_cabecera:
                final Articulo artHolderSinCat = (Articulo) mValues.get(position);
                final ArtSinCabeceraViewHolder holderArtSinCat = (ArtSinCabeceraViewHolder) holder;
                double precioSinCat = artHolderSinCat.getPrecio();
                DecimalFormat df_SinCat = new DecimalFormat("###,###,##0.00");
                String formateadoSinCat = df_SinCat.format(precioSinCat) + " " + moneda;
                holderArtSinCat.mPrecio.setText(formateadoSinCat);
                if (mostrarImporte)
                    holderArtSinCat.mPrecio.setVisibility(View.VISIBLE);
                else
                    holderArtSinCat.mPrecio.setVisibility(View.GONE);
                // The readable category name is stored back on the article's Categoria object
                // before it is shown.
                TextoSqlite catArtSinCat = new TextoSqlite(artHolderSinCat.getCategoria().getNombre(), "SQL");
                Categoria categoria = artHolderSinCat.getCategoria();
                categoria.setNombre(catArtSinCat.devuelveCadLegible());
                artHolderSinCat.setCategoria(categoria);
                holderArtSinCat.mCategoriaView.setText(artHolderSinCat.getCategoria().getNombre());
                TextoSqlite nombreSinCat = new TextoSqlite(artHolderSinCat.getNombre(),"SQL");
                artHolderSinCat.setNombre(nombreSinCat.devuelveCadLegible());
                holderArtSinCat.mContentView.setText(artHolderSinCat.getNombre());
                holderArtSinCat.mItem = artHolderSinCat;
                holderArtSinCat.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            // Notify the active callbacks interface (the activity, if the
                            // fragment is attached to one) that an item has been selected.
                            mListener.onListFragmentInteraction(holderArtSinCat.mItem);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mValues != null)
            return mValues.size();
        else
            return 0;
    }

    /**
     * Also changes the currency and price visibility. Since every row is rebound, the new settings
     * apply to the whole list at once.
     */
    public void updateList(List<ObjetoLista> items, String _moneda, boolean _mostrarImporte) {
        mValues = items;
        moneda = _moneda;
        mostrarImporte = _mostrarImporte;
        notifyDataSetChanged();
    }

    /**
     * Keeps the current currency and price setting and only swaps the items.
     */
    public void updateList(List<ObjetoLista> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    /**
     * Holder for an article row under a category header. mItem is the article last bound, and the
     * click listener reads it.
     */
    public class ArtViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mPrecio, mContentView;
        public Articulo mItem;
        public ImageView mImagen;

        public ArtViewHolder(View view) {
            super(view);
            mView = view;
            mPrecio = view.findViewById(R.id.precio);
            mContentView = view.findViewById(R.id.content);
            mImagen = view.findViewById(R.id.circulo);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    /**
     * Holder for an article row that also shows its category name. mItem is the article last
     * bound.
     */
    public class ArtSinCabeceraViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mPrecio, mContentView, mCategoriaView;
        public Articulo mItem;

        public ArtSinCabeceraViewHolder(View view) {
            super(view);
            mView = view;
            mPrecio = view.findViewById(R.id.precio);
            mContentView = view.findViewById(R.id.content);
            mCategoriaView = view.findViewById(R.id.categoria);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    /**
     * Holder for a category header row, which only shows the category name.
     */
    public class CatViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public Categoria mItem;

        public CatViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    // Obtenemos el tipo de objeto que contiene el item en esa posición del array global de la clase.
    @Override
    public int getItemViewType(int position) {
        // getTipo must return one of the three constants handled in onCreateViewHolder.
        return mValues.get(position).getTipo();
    }
}
