/*
 * Adapter for a RecyclerView that shows one mixed list of ObjetoListaComprado rows: headers, a
 * purchase, its bought articles, a pie chart and an end-of-list row. Each item's getTipo picks
 * both the layout in onCreateViewHolder and the branch in onBindViewHolder. Read-only rows only
 * format values. Edit rows attach TextWatchers and click handlers that send description, amount,
 * supermarket and article changes to the cambiosCabeceraListaEdicionCompra listener. All price
 * watchers share cadena_control. Every edit-purchase bind walks the supermarket cursor, which the
 * autocomplete adapter also reads, so the cursor's position changes on every such bind.
 */
package com.ixdetix.listadelacompra.pantallasEdicionConsulta;

import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.objetos.MiColor;
import com.ixdetix.listadelacompra.objetos.Supermercado;
import com.ixdetix.listadelacompra.objetos.compraRealizada.Articulo_Comprado;
import com.ixdetix.listadelacompra.objetos.compraRealizada.CabeceraTextos;
import com.ixdetix.listadelacompra.objetos.compraRealizada.CompraRealizada;
import com.ixdetix.listadelacompra.objetos.compraRealizada.Grafica;
import com.ixdetix.listadelacompra.objetos.compraRealizada.ObjetoListaComprado;
import com.ixdetix.listadelacompra.utilidades.MiCadena;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The generic RecyclerView.ViewHolder type lets one adapter return six different holder classes;
 * each bind casts the holder to the class that onCreateViewHolder built for that view type.
 */
public class MyEdicionCompraRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced as a whole by updateList. Each element's getTipo must match its concrete class,
     * because onBindViewHolder casts on that value.
     */
    private List<ObjetoListaComprado> mValues = new ArrayList<ObjetoListaComprado>();
    /**
     * Currency text appended after every formatted amount, separated by a space.
     */
    private String moneda;
    private Context contexto;
    /**
     * Cursor over supermarkets with the columns nombre, _id and color. The dropdown adapter needs
     * _id for item ids, and the bind code reads all three columns by name, so a missing column
     * throws.
     */
    private Cursor mValuesSuper;
    /**
     * Receives every edit made in the edit rows. restablecerPrecio is also queried for the amount
     * to put back.
     */
    final private cambiosCabeceraListaEdicionCompra mlistener;
    /**
     * Text of a price field just before its latest change. One field serves every price watcher in
     * the adapter, so it only holds the field being edited at that moment.
     */
    private String cadena_control = "";

    /**
     * Keeps the given list, currency, context, cursor and listener as they are. The context is
     * later used to build date dialogs, the cursor adapter and the chart colors.
     */
    public MyEdicionCompraRecyclerViewAdapter(List<ObjetoListaComprado> items, String moneda_elegida, Context context, Cursor super_fav,cambiosCabeceraListaEdicionCompra listener) {
        this.mValues = items;
        this.contexto = context;
        this.moneda = moneda_elegida;
        this.mValuesSuper = super_fav;
        this.mlistener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, so RecyclerView can add and
        // size the row itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        View view;
        switch (viewType) {
            case ObjetoListaComprado.Tipo_cabecera: // cabecera
                view = inflater.inflate(R.layout.fragment_comprarealizada_cabecera_texto, parent, false);
                viewHolder = new CabeceraViewHolder(view);
                break;
            case ObjetoListaComprado.Tipo_compra: // compra
                view = inflater.inflate(R.layout.fragment_comprarealizada_compra, parent, false);
                viewHolder = new CompraViewHolder(view);
                break;
            case ObjetoListaComprado.Tipo_articulocompra: // articulo
                view = inflater.inflate(R.layout.fragment_comprarealizada_articulo, parent, false);
                viewHolder = new ArtViewHolder(view);
                break;
            case ObjetoListaComprado.Tipo_compra_edicion: // compra en edicion
                view = inflater.inflate(R.layout.fragment_comprarealizada_compra_edicion, parent, false);
                viewHolder = new CompraEdicionViewHolder(view);
                break;
            case ObjetoListaComprado.Tipo_articulocompra_edicion: // articulo en edicion
                view = inflater.inflate(R.layout.fragment_comprarealizada_articulo_edicion, parent, false);
                viewHolder = new ArtEdicionViewHolder(view);
                break;
            case ObjetoListaComprado.Tipo_grafica: // grafica
                view = inflater.inflate(R.layout.fragment_comprarealizada_grafica, parent, false);
                viewHolder = new GraficaViewHolder(view);
                break;
            // Both end-of-list types share one layout and the plain article holder. Only the edit
            // variant has a bind branch, and it only hides the name view.
            case ObjetoListaComprado.Tipo_articulocompra_FinLista:
            case ObjetoListaComprado.Tipo_articulocompra_FinLista_edicion: // fin de lista
                view = inflater.inflate(R.layout.fragment_comprarealizada_articulo_fin_lista, parent, false);
                viewHolder = new ArtViewHolder(view);
                break;
            // The edit header has its own layout but uses the same holder, and its bind branch
            // matches the plain header's.
            case ObjetoListaComprado.Tipo_cabecera_edicion: // cabecera en edicion
                view = inflater.inflate(R.layout.fragment_comprarealizada_cabecera_texto_edicion, parent, false);
                viewHolder = new CabeceraViewHolder(view);
                break;

        }
        // A viewType that none of the cases lists leaves viewHolder null.
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case ObjetoListaComprado.Tipo_cabecera:
                CabeceraTextos item_texto = (CabeceraTextos) mValues.get(position);
                CabeceraViewHolder view_holder_cabecera = (CabeceraViewHolder) holder;
                view_holder_cabecera.mContentView.setText(item_texto.getTexto());
                view_holder_cabecera.mItem = item_texto;
                break;
            case ObjetoListaComprado.Tipo_compra:
                final CompraRealizada compra = (CompraRealizada) mValues.get(position);
                final CompraViewHolder view_holder_compra = (CompraViewHolder) holder;
                view_holder_compra.mContentView.setText(compra.getSupermercado().getNombre());
                view_holder_compra.mContentDescripcion.setText(compra.getDescripcion());

                // Two fixed decimals with grouping. The symbols come from the default locale, so
                // 1234.5 shows as 1,234.50 under English symbols.
                String pattern = "###,###,##0.00";
                DecimalFormat formato_precio = new DecimalFormat(pattern);
                double precio_final = compra.getPrecio();
                String text = formato_precio.format(precio_final);
                text += " " + moneda;
                view_holder_compra.mPrecio.setText(text);

                // Day name and month name follow the default locale. The literal de words are
                // quoted so the pattern does not read them as fields.
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd 'de' MMMM 'de' yyyy");
                Date fecha = compra.getFecha();
                text = dateFormat.format(fecha);
                text = MiCadena.primeraLetraMayuscula(text);
                view_holder_compra.mFecha.setText(text);
                view_holder_compra.mItem = compra;
                break;
            case ObjetoListaComprado.Tipo_articulocompra:
                Articulo_Comprado articulo_comprado = (Articulo_Comprado) mValues.get(position);
                ArtViewHolder view_holder_arti = (ArtViewHolder) holder;
                view_holder_arti.mContentView.setText(articulo_comprado.getArticulo().getNombre());

                String pattern2 = "###,###,##0.00";
                DecimalFormat formato_precio2 = new DecimalFormat(pattern2);
                // Line total is unit price times units, for example 1.25 × 3 = 3.75.
                double precio_final2 = articulo_comprado.getPrecio() * articulo_comprado.getUnidades();
                String text2 = formato_precio2.format(precio_final2);
                text2 += " " + moneda;
                view_holder_arti.mPrecio.setText(text2);

                // Up to two decimals and none when they are zero. English symbols always give a
                // point: 3.0 prints as 3, 2.5 as 2.5 and 1.256 as 1.26.
                DecimalFormat formato_numero = new DecimalFormat("########0.##");
                formato_numero.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                double cantidad_final = articulo_comprado.getUnidades();
                // Only quantities above 1 take the plural unit name. Exactly 1, 0.5 and 0 all use
                // the singular.
                if (cantidad_final > 1) {
                    view_holder_arti.mUnidades.setText("(" + formato_numero.format(cantidad_final) + " " + articulo_comprado.getArticulo().getUnidMedida().getPlural() + ")");
                } else {
                    view_holder_arti.mUnidades.setText("(" + formato_numero.format(cantidad_final) + " " + articulo_comprado.getArticulo().getUnidMedida().getSingular() + ")");
                }

                String pattern3 = "###,###,##0.00";
                DecimalFormat formato_precio3 = new DecimalFormat(pattern3);
                double precio_final3 = articulo_comprado.getPrecio();
                String text3 = formato_precio3.format(precio_final3);
                // Shows the unit price followed by the currency and the singular unit name, all in
                // parentheses.
                text3 = "(" + text3 + " " + moneda + " " + articulo_comprado.getArticulo().getUnidMedida().getSingular() + ")";
                view_holder_arti.mPrecioUnid.setText(text3);

                view_holder_arti.mItem = articulo_comprado;
                break;
            case ObjetoListaComprado.Tipo_compra_edicion:
                final CompraRealizada compra2 = (CompraRealizada) mValues.get(position);
                final CompraEdicionViewHolder view_holder_compra_edicion = (CompraEdicionViewHolder) holder;
                // A rebound row drops the watchers of its earlier bind, so each field keeps one.
                view_holder_compra_edicion.mContentDescripcion.removeTextChangedListener(view_holder_compra_edicion.mVigilanteDescripcion);
                view_holder_compra_edicion.mPrecio.removeTextChangedListener(view_holder_compra_edicion.mVigilantePrecio);
                // The description is set while no watcher is attached, so filling the row does not
                // report a change. The watcher is added only after the text is set.
                view_holder_compra_edicion.mContentDescripcion.setText(compra2.getDescripcion());
                view_holder_compra_edicion.mContentDescripcion.addTextChangedListener(view_holder_compra_edicion.mVigilanteDescripcion = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Runs on every keystroke and sends the whole current text, including an
                        // empty string once the field is cleared.
                        mlistener.onDescripcionCambiada(s.toString());
                    }
                });

                // Writes the amount with exactly two decimals and a point, for example 7.5 as
                // 7.50, which the price watcher below accepts as valid.
                double precio_final_2 = compra2.getPrecio();
                DecimalFormat formato_precio_escribir2 = new DecimalFormat("########0.00");
                formato_precio_escribir2.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));//Lo hago con inglés para que me ponga siempre el punto aunque el teléfono esté en español y salga con coma.
                view_holder_compra_edicion.mPrecio.setText(formato_precio_escribir2.format(precio_final_2));

                view_holder_compra_edicion.mPrecio.addTextChangedListener(view_holder_compra_edicion.mVigilantePrecio = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Saves the text before each change so an over-long entry can be put back
                        // in afterTextChanged.
                        cadena_control = s.toString();

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Validation works on the full text, not on the inserted characters.
                        // 12.345 splits into entero 12 and decimal .345, and 1234567890123456 into
                        // a 16-digit entero.
                        String texto = s.toString();

                        // An empty field, or one holding only the decimal point, returns without
                        // calling the listener, so the listener keeps the last amount it received.
                        if (s.length() == 0 || s.equals("") || texto.equals(".")) return;

                        // The decimal part includes its point, so it may be at most EDIT_DECIMALS
                        // + 1 = 3 characters long.
                        int EDIT_DECIMALS = 2;

                        String entero;
                        String decimal;

                        // Separa la parte entera de la decimal (esta incluye el punto)
                        if (texto.contains(".")) {
                            decimal = texto.substring(texto.indexOf("."), texto.length());
                            entero = texto.substring(0, texto.indexOf("."));

                        } else {
                            entero = texto.substring(0, texto.length());
                            // With no point the decimal part is set to .0, two characters long, so
                            // only the integer length can fail the check.
                            decimal = ".0";
                        }


                        // Si sobran decimales o enteros se restaura el texto anterior
                        if (decimal.length() > (EDIT_DECIMALS + 1) || entero.length() > (15)) {
                            String cadena = cadena_control.trim();
                            // Setting the text here runs this watcher again with the saved text.
                            // That text passes the checks and is parsed and reported once more.
                            view_holder_compra_edicion.mPrecio.setText(cadena_control);

                            // If the previous text was empty or only the decimal point, the
                            // restored amount is reported as 0.0.
                            if (!cadena.equals("") && cadena.trim().length() != 0 && !cadena.equals(".")) {
                                double f = Double.parseDouble(cadena);
                                mlistener.onImporteCambiado(f);
                            } else {
                                mlistener.onImporteCambiado(0.0);
                            }
                            return;
                        }


                        // Any text that reaches this point has at most two decimals and at most 15
                        // integer digits. For example, 12.5 is sent as 12.5.
                        double f = Double.parseDouble(s.toString());
                        mlistener.onImporteCambiado(f);

                    }
                });

                String text_fecha = null;
                // Declared final so the date-picker callbacks below can reuse the same pattern
                // when they rewrite the field.
                final SimpleDateFormat dateFormat_edicion = new SimpleDateFormat("EEEE, dd 'de' MMMM 'de' yyyy");
                Date fecha_compra = compra2.getFecha();
                text_fecha = dateFormat_edicion.format(fecha_compra);
                text_fecha = MiCadena.primeraLetraMayuscula(text_fecha);
                view_holder_compra_edicion.mFecha.setText(text_fecha);

                // Tapping the date field opens a picker set to the purchase's current date.
                view_holder_compra_edicion.mFecha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker's month is zero-based, like Calendar.MONTH, so the values
                        // pass straight through without adjustment.
                        final Calendar c = Calendar.getInstance();
                        c.setTime(compra2.getFecha());
                        int mYear = c.get(Calendar.YEAR);
                        int mMonth = c.get(Calendar.MONTH);
                        int mDay = c.get(Calendar.DAY_OF_MONTH);

                        // Launch Date Picker Dialog
                        DatePickerDialog dpd = new DatePickerDialog(contexto,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                        // Display Selected date in textbox
                                        Calendar c2 = Calendar.getInstance();
                                        // Only year, month and day are set, so c2 keeps the hour,
                                        // minutes and seconds of the moment the date is picked.
                                        c2.set(year, month, dayOfMonth);
                                        // The new date is written straight into the bound
                                        // CompraRealizada. No listener method is called for date
                                        // changes.
                                        compra2.setFecha(c2.getTime());
                                        String text_fecha = dateFormat_edicion.format(compra2.getFecha());
                                        text_fecha = MiCadena.primeraLetraMayuscula(text_fecha);
                                        view_holder_compra_edicion.mFecha.setText(text_fecha);
                                    }
                                }, mYear, mMonth, mDay);
                        dpd.show();

                    }
                });

                // Shows the nombre column of the shared supermarket cursor in each suggestion row.
                // Flags 0 means the adapter registers no content observer on the cursor.
                SimpleCursorAdapter adapter = new SimpleCursorAdapter(contexto,
                        R.layout.spinner_preguntas_item, mValuesSuper,
                        new String[]{"nombre"},
                        new int[]{android.R.id.text1}, 0);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                view_holder_compra_edicion.mSuper.setAdapter(adapter);
                long id_super = compra2.getSupermercado().getId();
                // Walks every row from the first, so after this loop the shared cursor sits after
                // its last row.
                mValuesSuper.moveToFirst();
                while(!mValuesSuper.isAfterLast()){
                    String nombre = mValuesSuper.getString(mValuesSuper.getColumnIndexOrThrow("nombre"));
                    long id = mValuesSuper.getLong(mValuesSuper.getColumnIndexOrThrow("_id"));
                    String color = mValuesSuper.getString(mValuesSuper.getColumnIndexOrThrow("color"));
                    // With a real supermarket id, only the matching row's name is written. When no
                    // row matches, mSuper keeps whatever text it already had.
                    if(id_super!=-1){
                        if(id==id_super){
                            view_holder_compra_edicion.mSuper.setText(nombre);
                        }
                    }else{
                        // Si el id del supermercado es -1, se asigna el supermercado con id=1.
                        if(id==1) {
                            // Builds the fallback supermarket from the row with id 1, copies its
                            // name and color, and stores it in the purchase. The listener is told,
                            // so both sides hold the same choice.
                            Supermercado super_otros =  new Supermercado();
                            super_otros.setId(1L);
                            super_otros.setNombre(nombre);
                            MiColor color_super = new MiColor();
                            color_super.setRgba(color);
                            super_otros.setColor(color_super);
                            compra2.setSupermercado(super_otros);
                            mlistener.onSupermercadoCambiado(super_otros);
                            view_holder_compra_edicion.mSuper.setText(nombre);
                        }
                    }
                    // The loop does not break on a match, so the cursor always ends past its last
                    // row.
                    mValuesSuper.moveToNext();
                }
                // Makes a chosen suggestion fill the field with the supermarket's name instead of
                // the cursor's own string form.
                adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
                    @Override
                    public CharSequence convertToString(Cursor cur) {
                        int index = cur.getColumnIndexOrThrow("nombre");
                        return cur.getString(index);
                    }
                });
                // The id argument is the row's _id value from the cursor adapter, and position
                // points the cursor at the tapped row, so name and color are read from the same
                // row.
                view_holder_compra_edicion.mSuper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Supermercado super_elegido = new Supermercado();
                        super_elegido.setId(id);
                        Cursor c = (Cursor) parent.getItemAtPosition(position);
                        String nombre = c.getString(c.getColumnIndexOrThrow("nombre"));
                        super_elegido.setNombre(nombre);
                        MiColor col = new MiColor();
                        col.setRgba(c.getString(c.getColumnIndexOrThrow("color")));
                        super_elegido.setColor(col);
                        compra2.setSupermercado(super_elegido);
                        mlistener.onSupermercadoCambiado(super_elegido);
                    }
                });

                // The date container opens the same picker with the same effect as tapping the
                // date field.
                view_holder_compra_edicion.mBotonFecha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Calendar c = Calendar.getInstance();
                        c.setTime(compra2.getFecha());
                        int mYear = c.get(Calendar.YEAR);
                        int mMonth = c.get(Calendar.MONTH);
                        int mDay = c.get(Calendar.DAY_OF_MONTH);

                        // Launch Date Picker Dialog
                        DatePickerDialog dpd = new DatePickerDialog(contexto,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                        // Display Selected date in textbox
                                        Calendar c2 = Calendar.getInstance();
                                        c2.set(year, month, dayOfMonth);
                                        compra2.setFecha(c2.getTime());
                                        String text_fecha = dateFormat_edicion.format(compra2.getFecha());
                                        text_fecha = MiCadena.primeraLetraMayuscula(text_fecha);
                                        view_holder_compra_edicion.mFecha.setText(text_fecha);
                                    }
                                }, mYear, mMonth, mDay);
                        dpd.show();

                    }
                });

                // Asks the listener for an amount to restore and writes it with two decimals and a
                // point.
                view_holder_compra_edicion.mBotonPrecio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        double precio = mlistener.restablecerPrecio();
                        DecimalFormat formato_precio_escribir = new DecimalFormat("########0.00");
                        formato_precio_escribir.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));//Lo hago con inglés para que me ponga siempre el punto aunque el teléfono esté en español y salga con coma.
                        // The price watcher is attached at this point, so this setText also runs
                        // it, and a valid amount reaches onImporteCambiado.
                        view_holder_compra_edicion.mPrecio.setText(formato_precio_escribir.format(precio));
                    }
                });

                // Set at the end of the bind, after all handlers are attached. The handlers above
                // close over compra2 rather than reading mItem.
                view_holder_compra_edicion.mItem = compra2;
                break;
            case ObjetoListaComprado.Tipo_articulocompra_edicion:
                final Articulo_Comprado articulo_comprado2 = (Articulo_Comprado) mValues.get(position);
                final ArtEdicionViewHolder view_holder_article_edicion = (ArtEdicionViewHolder) holder;
                view_holder_article_edicion.mContentView.setText(articulo_comprado2.getArticulo().getNombre());

                String pattern4 = "###,###,##0.00";
                DecimalFormat formato_precio4 = new DecimalFormat(pattern4);
                // The line total is formatted once at bind time. Editing units or price does not
                // redraw this row's total from here.
                double precio_final4 = articulo_comprado2.getPrecio() * articulo_comprado2.getUnidades();
                String text4 = formato_precio4.format(precio_final4);
                text4 += " " + moneda;
                view_holder_article_edicion.mPrecio.setText(text4);

                double cantidad_final4 = articulo_comprado2.getUnidades();
                DecimalFormat formato_numero4 = new DecimalFormat("########0.##");
                formato_numero4.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                // Both article watchers are removed before their fields are filled, so the setText
                // calls in this bind do not report changes.
                view_holder_article_edicion.mUnidades.removeTextChangedListener(view_holder_article_edicion.mVigilanteUnidades);
                view_holder_article_edicion.mPrecioUnid.removeTextChangedListener(view_holder_article_edicion.mVigilantePrecioUnid);
                view_holder_article_edicion.mUnidades.setText(formato_numero4.format(cantidad_final4));

                // Reports the quantity on every change. The row's current adapter position and
                // item are read at call time, not at bind time.
                view_holder_article_edicion.mUnidades.addTextChangedListener(view_holder_article_edicion.mVigilanteUnidades = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty units field, or one holding only the decimal point, is reported
                        // as 0, while the price watchers skip such a field.
                        String nueva_cadena = s.toString().trim();
                        double unidades = 0;
                        if (nueva_cadena.equals("") || nueva_cadena.trim().length() == 0 || nueva_cadena.equals(".")) {
                            unidades = 0;
                        } else {
                            unidades = Double.parseDouble(nueva_cadena);
                        }
                        // The price argument is -1.0 and the tag is unidades. For the same item,
                        // the price watcher sends 0.0 units with the tag precio.
                        mlistener.onArticuloCambiado(-1.0, unidades, view_holder_article_edicion.getAbsoluteAdapterPosition(), "unidades", view_holder_article_edicion.mItem);
                    }
                });

                double precio_final5 = articulo_comprado2.getPrecio();
                DecimalFormat formato_precio_escribir = new DecimalFormat("########0.00");
                formato_precio_escribir.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));//Lo hago con inglés para que me ponga siempre el punto aunque el teléfono esté en español y salga con coma.
                view_holder_article_edicion.mPrecioUnid.setText(formato_precio_escribir.format(precio_final5));

                // Applies the same two-decimal and 15-digit checks as the purchase amount, backed
                // by the same shared cadena_control.
                view_holder_article_edicion.mPrecioUnid.addTextChangedListener(view_holder_article_edicion.mVigilantePrecioUnid = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        cadena_control = s.toString();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        String texto = s.toString();

                        // An empty field or a lone point returns without reporting, so the
                        // listener keeps the last price it received.
                        if (s.length() == 0 || s.equals("") || texto.equals(".")) return;

                        int EDIT_DECIMALS = 2;

                        String entero;
                        String decimal;

                        // Separa la parte entera de la decimal (esta incluye el punto)
                        if (texto.contains(".")) {
                            decimal = texto.substring(texto.indexOf("."), texto.length());
                            entero = texto.substring(0, texto.indexOf("."));

                        } else {
                            entero = texto.substring(0, texto.length());
                            decimal = ".0";
                        }


                        // Si sobran decimales o enteros se restaura el texto anterior
                        if (decimal.length() > (EDIT_DECIMALS + 1) || entero.length() > (15)) {
                            // Trims the saved text before parsing but puts back the untrimmed
                            // text. Setting it runs this watcher again with the restored value.
                            String cadena = cadena_control.trim();
                            view_holder_article_edicion.mPrecioUnid.setText(cadena_control);

                            // If the previous text was empty or only the decimal point, the
                            // restored price is reported as 0.0.
                            if (!cadena.equals("") && cadena.trim().length() != 0 && !cadena.equals(".")) {
                                double f = Double.parseDouble(cadena);
                                mlistener.onArticuloCambiado(f, 0.0, view_holder_article_edicion.getAbsoluteAdapterPosition(), "precio", view_holder_article_edicion.mItem);
                            } else {
                                mlistener.onArticuloCambiado(0.0, 0.0, view_holder_article_edicion.getAbsoluteAdapterPosition(), "precio", view_holder_article_edicion.mItem);
                            }
                            return;
                        }


                        // At this point the text is neither empty nor a lone point, so the empty
                        // branch below only catches text that is blank after trimming.
                        String nueva_cadena = s.toString().trim();
                        double precio = 0;
                        if (nueva_cadena.equals("") || nueva_cadena.trim().length() == 0) {
                            precio = 0;
                        } else {
                            precio = Double.parseDouble(nueva_cadena);
                        }
                        // Example: typing 2.5 reports 2.5 with units 0.0 and the tag precio, for
                        // the item and position of this holder.
                        mlistener.onArticuloCambiado(precio, 0.0, view_holder_article_edicion.getAbsoluteAdapterPosition(), "precio", view_holder_article_edicion.mItem);
                    }
                });

                view_holder_article_edicion.mItem = articulo_comprado2;
                break;
            case ObjetoListaComprado.Tipo_grafica:
                // Chart rows reuse the holder's PieChart. Data and styling are applied on every
                // bind, so a recycled chart takes on the new item's values.
                final GraficaViewHolder view_holder_grafica = (GraficaViewHolder) holder;

                view_holder_grafica.mItem = (Grafica) mValues.get(position);
                view_holder_grafica.mContentView.setText(view_holder_grafica.mItem.getTitulo());
                // Data must be set before getData() is used further down, or getData() has nothing
                // to style.
                view_holder_grafica.mChart.setData(view_holder_grafica.mItem.getPieData());
                view_holder_grafica.mChart.setDrawCenterText(true);
                view_holder_grafica.mChart.setCenterText(view_holder_grafica.mItem.getTextoCentral());
                // Reads two theme colors: index 0 becomes the text color for the center and
                // legend, index 1 becomes the hole color.
                int[] colores = MiEstilo.recuperaColoresDinamicos(contexto,R.attr.colorOnSurface,R.attr.colorSurfaceContainerLow,-1,false);
                int color_letra = colores[0];
                int color_interior = colores[1];
                view_holder_grafica.mChart.setCenterTextColor(color_letra);
                view_holder_grafica.mChart.setHoleColor(color_interior);
                view_holder_grafica.mChart.setDrawEntryLabels(false);
                view_holder_grafica.mChart.getDescription().setEnabled(false);
                // Value text size is set on the chart data itself, so it has to follow setData.
                view_holder_grafica.mChart.getData().setValueTextSize(16f);
                view_holder_grafica.mChart.setEntryLabelTextSize(12f);
                // The hole radius is a percentage of the pie radius, so the ring takes the outer
                // quarter.
                view_holder_grafica.mChart.setHoleRadius(75f);
                view_holder_grafica.mChart.setExtraTopOffset(10f);
                view_holder_grafica.mChart.setExtraBottomOffset(10f);
                view_holder_grafica.mChart.setExtraLeftOffset(10f);
                view_holder_grafica.mChart.setExtraRightOffset(10f);
                view_holder_grafica.mChart.invalidate();

                // Puts the legend above the chart on the left, listed vertically with circles,
                // wrapping long labels and drawn outside the chart area.
                Legend leyenda = view_holder_grafica.mChart.getLegend();
                leyenda.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
                leyenda.setOrientation(Legend.LegendOrientation.VERTICAL);
                leyenda.setForm(Legend.LegendForm.CIRCLE);
                leyenda.setTextColor(color_letra);
                leyenda.setTextSize(10f);
                leyenda.setFormSize(10f);
                leyenda.setFormToTextSpace(10f);
                leyenda.setDrawInside(false);
                leyenda.setWordWrapEnabled(true);
                // Recomputes the layout after the legend changes, then redraws.
                view_holder_grafica.mChart.notifyDataSetChanged();
                view_holder_grafica.mChart.invalidate();
                break;
            // The edit end-of-list row only hides its name view, which collapses with GONE. The
            // plain end-of-list type has no branch here, so its row is left unbound.
            case ObjetoListaComprado.Tipo_articulocompra_FinLista_edicion:
                ArtViewHolder view_holder_arti_final = (ArtViewHolder) holder;
                view_holder_arti_final.mContentView.setVisibility(View.GONE);
                break;
            case ObjetoListaComprado.Tipo_cabecera_edicion:
                // Same binding as the plain header: the text and the item reference.
                CabeceraTextos item_texto1 = (CabeceraTextos) mValues.get(position);
                CabeceraViewHolder view_holder_cabecera1 = (CabeceraViewHolder) holder;
                view_holder_cabecera1.mContentView.setText(item_texto1.getTexto());
                view_holder_cabecera1.mItem = item_texto1;
                break;
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (mValues != null) {
            return mValues.size();
        }

        return 0;
    }

    /**
     * Replaces the list and the currency, then redraws every row, which rebinds any visible edit
     * rows and their watchers.
     */
    public void updateList(List<ObjetoListaComprado> lista_nueva, String moneda_elegida) {
        mValues = lista_nueva;
        this.moneda = moneda_elegida;
        notifyDataSetChanged();
    }

    /**
     * Replaces only the list and keeps the current currency.
     */
    public void updateList(List<ObjetoListaComprado> lista_nueva) {
        mValues = lista_nueva;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type code, which drives both onCreateViewHolder and
        // onBindViewHolder.
        return mValues.get(position).getTipo();
    }


    /**
     * Holder used for both the plain and the edit header. mItem is set on each bind.
     */
    public class CabeceraViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public CabeceraTextos mItem;
        public final LinearLayout mLinear;

        public CabeceraViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = (TextView) view.findViewById(R.id.content);
            mLinear = (LinearLayout) view.findViewById(R.id.linear);
        }


        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }


    /**
     * VIEWHOLDERS
     */
    public class CompraViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public final TextView mContentDescripcion;
        public final TextView mFecha;
        /**
         * The purchase last bound into this read-only row.
         */
        public CompraRealizada mItem;
        public final TextView mPrecio;

        public CompraViewHolder(View view) {
            super(view);
            mView = view;
            mPrecio = (TextView) view.findViewById(R.id.precio);
            mContentView = (TextView) view.findViewById(R.id.content);
            mContentDescripcion = (TextView) view.findViewById(R.id.contentdescripcion);
            mFecha = (TextView) view.findViewById(R.id.fecha);
        }


        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    /**
     * Holder for read-only article rows and for both end-of-list types, which all share the same
     * set of view ids.
     */
    public class ArtViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public final TextView mUnidades;
        public final TextView mPrecioUnid;
        public Articulo_Comprado mItem;
        public final TextView mPrecio;

        public ArtViewHolder(View view) {
            super(view);
            mView = view;
            mPrecio = (TextView) view.findViewById(R.id.precio);
            mPrecioUnid = (TextView) view.findViewById(R.id.precioUnid);
            mContentView = (TextView) view.findViewById(R.id.content);
            mUnidades = (TextView) view.findViewById(R.id.unidades);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    /**
     * Holder for the editable purchase row. The watcher references are kept here so the next bind
     * can remove them before filling the fields again.
     */
    public class CompraEdicionViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final EditText mContentDescripcion;
        public final EditText mFecha;
        public CompraRealizada mItem;
        public final EditText mPrecio;
        public final AutoCompleteTextView mSuper;
        public final LinearLayout mBotonFecha;
        public final Button mBotonPrecio;
        /**
         * Null until the first bind. Removing a null watcher before that first bind has no effect
         * on the field.
         */
        public TextWatcher mVigilanteDescripcion, mVigilantePrecio;

        public CompraEdicionViewHolder(View view) {
            super(view);
            mView = view;
            mPrecio = (EditText) view.findViewById(R.id.precio);
            mContentDescripcion = (EditText) view.findViewById(R.id.contentdescripcion);
            mFecha = (EditText) view.findViewById(R.id.fecha);
            mSuper = (AutoCompleteTextView) view.findViewById(R.id.spiner_tienda);
            mBotonFecha = (LinearLayout) view.findViewById(R.id.contenedordate);
            mBotonPrecio = (Button) view.findViewById(R.id.boton_precio);

        }


        @Override
        public String toString() {
            return super.toString() + " '" + mContentDescripcion.getText() + "'";
        }
    }

    /**
     * Holder for an editable article row. The watchers read mItem and the adapter position from
     * this holder when they fire.
     */
    public class ArtEdicionViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public final EditText mUnidades;
        public final EditText mPrecioUnid;
        public Articulo_Comprado mItem;
        public final TextView mPrecio;
        /**
         * Stored so the next bind removes the watchers this bind added, which keeps at most one
         * watcher per field.
         */
        public TextWatcher mVigilanteUnidades, mVigilantePrecioUnid;

        public ArtEdicionViewHolder(View view) {
            super(view);
            mView = view;
            mPrecio = (TextView) view.findViewById(R.id.precio);
            mPrecioUnid = (EditText) view.findViewById(R.id.precioUnid);
            mContentView = (TextView) view.findViewById(R.id.content);
            mUnidades = (EditText) view.findViewById(R.id.unidades);

        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    /**
     * Holder for a pie-chart row: a title text view and the chart, both found by id when the row
     * is created.
     */
    public class GraficaViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public final PieChart mChart;
        public Grafica mItem;

        public GraficaViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = (TextView) view.findViewById(R.id.content);
            mChart = (PieChart) view.findViewById(R.id.chart1);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }


}
