/*
 * Shows a shopping list as a RecyclerView of mixed entries: category headers, active articles,
 * deactivated articles and an end-of-list footer. getItemViewType returns each entry's getTipo(),
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder casts the entry at
 * the same position to Categoria or Articulo_Lista and fills the matching holder. The entries list
 * and the currency text are shared by all rows and are replaced together through updateList, which
 * rebinds everything. Taps on rows, check images and header buttons are passed to the fragment's
 * listener. Binding writes the readable names back into the model objects, so the shown list's
 * items are changed by being displayed.
 */
package com.ixdetix.listadelacompra.pantallaConsEditListaCompra;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo_Lista;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.objetos.listaCompra.ObjetoLista;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyArticuloListaRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries in display order; an adapter position is used directly as an index here. A null list
     * counts as zero rows in getItemCount.
     */
    private List<ObjetoLista> mValues = new ArrayList<>();
    /**
     * Text appended after every price, separated by one space.
     */
    private String moneda;
    /**
     * Used for drawables, the theme and the dynamic colour lookups during binding.
     */
    private Context contexto;
    /**
     * Receives every user action from the rows; the row-tap handlers check it for null, while the
     * button and check-image handlers call it directly.
     */
    private final ArticuloListaFragment.OnListFragmentInteractionListener mListener;

    /**
     * Keeps the given list reference itself, so later changes the caller makes to that list show
     * up on the next bind.
     */
    public MyArticuloListaRecyclerViewAdapter(List<ObjetoLista> items, String monedaX, ArticuloListaFragment.OnListFragmentInteractionListener listener, Context contextoX) {
        mValues = items;
        mListener = listener;
        contexto = contextoX;
        moneda = monedaX;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case ObjetoLista.Tipo_categoria:
                //para los catViewHolder
                view = inflater.inflate(R.layout.fragment_articulolista_cat, parent, false);
                vh = new CatViewHolder(view);
                break;
            case ObjetoLista.Tipo_articulo:
                //para los articulos
                view = inflater.inflate(R.layout.fragment_articulolista, parent, false);
                vh = new ArtViewHolder(view);
                break;
            case ObjetoLista.Tipo_desactivado:
                // para articulos desactivados
                view = inflater.inflate(R.layout.fragment_articulolista_desactivado, parent, false);
                vh = new ArtDesactivadosViewHolder(view);
                break;
            // The footer inflates its own layout but reuses the deactivated-article holder.
            // onBindViewHolder has no case for this type, so the footer is shown exactly as
            // inflated.
            case ObjetoLista.Tipo_FIN_DE_LISTA:
                // para el pie de lista
                view = inflater.inflate(R.layout.fragment_fin_de_lista, parent, false);
                vh = new ArtDesactivadosViewHolder(view);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Switching on the holder's type rather than the entry's is equivalent, because the holder
        // was created for the type getItemViewType returned at this position.
        switch (holder.getItemViewType()) {
            case ObjetoLista.Tipo_categoria:
                //para los catViewHolder
                final Categoria categoria = (Categoria) mValues.get(position);
                final CatViewHolder catViewHolder = (CatViewHolder) holder;
                // Converts the stored "SQL" form of the name to readable text and stores it back
                // in the category, so the shared model holds the converted name. Each later bind
                // of the same entry passes that stored name through the conversion again.
                TextoSqlite textoLegibleX = new TextoSqlite(categoria.getNombre(), "SQL");
                categoria.setNombre(textoLegibleX.devuelveCadLegible());
                catViewHolder.mContentView.setText(categoria.getNombre());
                // Only the first two entries of the returned array are used, as the highlighted
                // and the normal colour.
                int[] colores = MiEstilo.recuperaColoresDinamicos(contexto, R.attr.colorOnTertiaryContainer, R.attr.colorOnSurface, -1, false);
                int colorSeleccionado = colores[0];
                int colorNoSeleccionado = colores[1];
                // Both branches set visibility, background, text colour and icon tint, because
                // holders are recycled: a holder that last showed the id -1 header must be fully
                // reset before it shows an ordinary category.
                if (categoria.getId() == -1) {
                    catViewHolder.mBotonComprar.setVisibility(View.VISIBLE);
                    // Theme-aware getDrawable needs API 21 and setBackground needs API 16, so
                    // older devices fall back to the older calls.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            catViewHolder.contenedor.setBackground(contexto.getResources().getDrawable(R.drawable.shape_sel_al, contexto.getTheme()));
                        } else {
                            catViewHolder.contenedor.setBackground(contexto.getResources().getDrawable(R.drawable.shape_sel_al));
                        }
                    } else {
                        catViewHolder.contenedor.setBackgroundDrawable(contexto.getResources().getDrawable(R.drawable.shape_sel_al));
                    }
                    catViewHolder.mContentView.setTextColor(colorSeleccionado);
                    catViewHolder.mBotonComprar.setColorFilter(colorSeleccionado);
                } else {
                    catViewHolder.mBotonComprar.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            catViewHolder.contenedor.setBackground(contexto.getResources().getDrawable(android.R.color.transparent, contexto.getTheme()));
                        } else {
                            catViewHolder.contenedor.setBackground(contexto.getResources().getDrawable(android.R.color.transparent));
                        }
                    } else {
                        catViewHolder.contenedor.setBackgroundDrawable(contexto.getResources().getDrawable(android.R.color.transparent));
                    }
                    catViewHolder.mContentView.setTextColor(colorNoSeleccionado);
                    catViewHolder.mBotonComprar.setColorFilter(colorNoSeleccionado);
                }
                // The delete-selected button shows with the buy button, on the "Seleccionados:" header.
                catViewHolder.mBotonBorrar.setVisibility(catViewHolder.mBotonComprar.getVisibility());
                // Listeners are set again on every bind, replacing the ones from this holder's
                // previous entry.
                catViewHolder.mBotonBorrar.setOnClickListener(v -> mListener.borrarArtSeleccionados());
                catViewHolder.mItem = categoria;
                catViewHolder.mBotonComprar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.comprarArtSeleccionados();
                    }
                });
                break;
            case ObjetoLista.Tipo_articulo:
                //para los articulos
                final Articulo_Lista articulo_lista = (Articulo_Lista) mValues.get(position);
                final ArtViewHolder artViewHolder = (ArtViewHolder) holder;
                // Line total is unit price times quantity, e.g. 2.5 × 3 = 7.5, shown as "7.50"
                // plus the currency. This format has no symbols set, so the grouping and decimal
                // signs follow the device's default locale.
                double totalArticulo = articulo_lista.getArticulo().getPrecio() * articulo_lista.getUnidades();
                DecimalFormat formato1 = new DecimalFormat("###,###,##0.00");
                artViewHolder.mPrecio.setText(formato1.format(totalArticulo) + " " + moneda);
                TextoSqlite textoLegibleX1 = new TextoSqlite(articulo_lista.getArticulo().getNombre(), "SQL");
                Articulo articulo = articulo_lista.getArticulo();
                articulo.setNombre(textoLegibleX1.devuelveCadLegible());
                articulo_lista.setArticulo(articulo);
                artViewHolder.mContentView.setText(articulo_lista.getArticulo().getNombre());
                DecimalFormat formato2;
                // Quantities use English symbols, so the decimal mark is always a dot, with no
                // grouping and at most two decimals: 2.0 gives "2", 1.5 gives "1.5", 0.333 gives
                // "0.33".
                formato2 = new DecimalFormat("########0.##");
                formato2.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                double unid = articulo_lista.getUnidades();
                // Plural only when strictly above one: 1.5 is plural, while 1, 0.5 and 0 all use
                // the singular unit name.
                if (unid > 1)
                    artViewHolder.mUnidades.setText(formato2.format(unid) + " " + articulo_lista.getArticulo().getUnidMedida().getPlural());
                else
                    artViewHolder.mUnidades.setText(formato2.format(unid) + " " + articulo_lista.getArticulo().getUnidMedida().getSingular());
                // Tints the check image of active articles with the surface text colour.
                int color3 = MiEstilo.recuperaColoresDinamicos(contexto, R.attr.colorOnSurface, -1, -1, false)[0];
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    artViewHolder.mImage.setColorFilter(color3);
                } else {
                    artViewHolder.mImage.setColorFilter(color3);
                }
                artViewHolder.mItem = articulo_lista;
                // Passes false here and true in the deactivated branch, so the listener can tell
                // which group the tapped article came from.
                artViewHolder.mImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onArticuloCheckBoxClick(artViewHolder.mItem, false);
                    }
                });
                // A tap anywhere else on the row reports the article itself to the listener.
                artViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            // Notify the active callbacks interface (the activity, if the
                            // fragment is attached to one) that an item has been selected.
                            mListener.onListFragmentInteraction(artViewHolder.mItem);
                        }
                    }
                });
                break;
            case ObjetoLista.Tipo_desactivado:
                // para articulos desactivados
                final Articulo_Lista articulo_lista_desc = (Articulo_Lista) mValues.get(position);
                final ArtDesactivadosViewHolder artDesactivadosViewHolder = (ArtDesactivadosViewHolder) holder;
                // totalArticulo, formato1, textoLegibleX1 and articulo were declared in the
                // article case. A switch body is one scope in Java, so they are reused here and
                // must be assigned before they are read.
                totalArticulo = articulo_lista_desc.getArticulo().getPrecio() * articulo_lista_desc.getUnidades();
                formato1 = new DecimalFormat("###,###,##0.00");
                artDesactivadosViewHolder.mPrecio.setText(formato1.format(totalArticulo) + " " + moneda);
                textoLegibleX1 = new TextoSqlite(articulo_lista_desc.getArticulo().getNombre(), "SQL");
                articulo = articulo_lista_desc.getArticulo();
                // As for active articles, the readable name is written back into the shared
                // Articulo object.
                articulo.setNombre(textoLegibleX1.devuelveCadLegible());
                articulo_lista_desc.setArticulo(articulo);
                artDesactivadosViewHolder.mContentView.setText(articulo_lista_desc.getArticulo().getNombre());
                double unidDesc = articulo_lista_desc.getUnidades();
                DecimalFormat formatoDesc;
                formatoDesc = new DecimalFormat("########0.##");
                formatoDesc.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                if (unidDesc > 1)
                    artDesactivadosViewHolder.mUnidades.setText(formatoDesc.format(unidDesc) + " " + articulo_lista_desc.getArticulo().getUnidMedida().getPlural());
                else
                    artDesactivadosViewHolder.mUnidades.setText(formatoDesc.format(unidDesc) + " " + articulo_lista_desc.getArticulo().getUnidMedida().getSingular());

                artDesactivadosViewHolder.mItem = articulo_lista_desc;
                // Deactivated articles tint their check image with the tertiary-container text
                // colour instead of the surface colour that active articles use.
                int color4 = MiEstilo.recuperaColoresDinamicos(contexto, R.attr.colorOnTertiaryContainer, -1, -1, false)[0];
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    artDesactivadosViewHolder.mImage.setColorFilter(color4);
                } else {
                    artDesactivadosViewHolder.mImage.setColorFilter(color4);
                }
                artDesactivadosViewHolder.mImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onArticuloCheckBoxClick(artDesactivadosViewHolder.mItem, true);
                    }
                });

                artDesactivadosViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            // Notify the active callbacks interface (the activity, if the
                            // fragment is attached to one) that an item has been selected.
                            mListener.onListFragmentInteraction(artDesactivadosViewHolder.mItem);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, giving zero rows.
        if (mValues != null) {
            return mValues.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry's tipo must be one of the four constants handled in onCreateViewHolder.
        return mValues.get(position).getTipo();
    }

    /**
     * Replaces the list and the currency, then notifyDataSetChanged rebinds every visible row, so
     * prices pick up the new currency. No item-level change events are sent.
     */
    public void updateList(List<ObjetoLista> nuevosDatos, String moneda) {
        mValues = nuevosDatos;
        this.moneda = moneda;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of a category header, looked up once when the holder is created; mItem is
     * set on each bind.
     */
    public class CatViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public final ImageButton mBotonComprar;
        public final ImageButton mBotonBorrar;
        public final LinearLayout contenedor;
        public Categoria mItem;

        public CatViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = (TextView) view.findViewById(R.id.content);
            mBotonComprar = (ImageButton) view.findViewById(R.id.botonSelComprar);
            mBotonBorrar = view.findViewById(R.id.botonSelBorrar);
            contenedor = (LinearLayout) view.findViewById(R.id.linear);
        }

        @Override
        public String toString() {
            // Adds the shown text in quotes to the default holder description.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    /**
     * Holds the price, name, quantity and check-image views of an active article row.
     */
    public class ArtViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mPrecio;
        public final TextView mContentView;
        public final TextView mUnidades;
        public final ImageView mImage;
        public Articulo_Lista mItem;

        public ArtViewHolder(View view) {
            super(view);
            mView = view;
            mPrecio = (TextView) view.findViewById(R.id.precio);
            mContentView = (TextView) view.findViewById(R.id.content);
            mUnidades = (TextView) view.findViewById(R.id.unidades);
            mImage = (ImageView) view.findViewById(R.id.imagecheck);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    /**
     * Used for deactivated article rows and also for the footer. On the footer layout, any of
     * these ids that layout does not contain is looked up as null.
     */
    public class ArtDesactivadosViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mPrecio;
        public final TextView mUnidades;
        public final TextView mContentView;
        public final ImageView mImage;
        public Articulo_Lista mItem;

        public ArtDesactivadosViewHolder(View view) {
            super(view);
            mView = view;
            mPrecio = (TextView) view.findViewById(R.id.precio);
            mUnidades = (TextView) view.findViewById(R.id.unidades);
            mContentView = (TextView) view.findViewById(R.id.content);
            mImage = (ImageView) view.findViewById(R.id.imagecheck);
        }

        @Override
        public String toString() {
            // Adds the shown name in quotes to the default holder description.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

}
