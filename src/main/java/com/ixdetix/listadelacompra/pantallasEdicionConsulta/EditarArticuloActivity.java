/*
 * Creates or edits one shopping article and stores it through ListaCompraBBDD. onCreate opens the
 * database, fills the form from the Articulo extra, where an id of -1 means a new article, and
 * binds the category and unit pickers to cursors. It chooses the article's current entries, or the
 * rows with id 1 as defaults. The picker listeners and guardar all write into the shared articulo
 * field, which guardar validates and then inserts or updates. eliminar checks whether the article
 * is in use before a confirm dialog deletes or deactivates it, and onDestroy closes both picker
 * cursors before the database.
 */
package com.ixdetix.listadelacompra.pantallasEdicionConsulta;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.Articulo_Frecuente;
import com.ixdetix.listadelacompra.objetos.MiColor;
import com.ixdetix.listadelacompra.objetos.UnidadMedida;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class EditarArticuloActivity extends AppCompatActivity{
    /**
     * Opened in onCreate and closed in onDestroy, so every query in between runs on the same open
     * connection.
     */
    private ListaCompraBBDD datasource;
    private EditText edit_nombre;
    private EditText edit_precio;
    private EditText edit_descripcion;
    /**
     * Set from the "articulo" extra and changed in place by the pickers and by guardar. Code below
     * reads it without a null check, so the screen expects that extra.
     */
    private Articulo articulo;
    /**
     * Text of the price field just before each edit, so a rejected edit can put it back.
     */
    private String cadena_control="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_editar_articulo);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        datasource = new ListaCompraBBDD(this);
        datasource.open();
        MiEstilo.inicializarEstilo(this);
        edit_nombre = (EditText) findViewById(R.id.edit_titulo);
        edit_precio = (EditText) findViewById(R.id.edit_precio);
        edit_descripcion = (EditText) findViewById(R.id.edit_desc);

        AutoCompleteTextView spiner_cat = (AutoCompleteTextView) findViewById(R.id.spiner_cat);
        AutoCompleteTextView spiner_medida = (AutoCompleteTextView) findViewById(R.id.spiner_medida);

        //Si venimos a editar un articulo, cargar los datos.
        //Si venimos a crear un articulo inicializar vacío
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            articulo = (Articulo) extras.get("articulo");
            // An id of -1 marks a new article, so its fields stay empty and the default title is
            // kept.
            if(articulo.getId()!=-1){
                getSupportActionBar().setTitle(getResources().getString(R.string.modificar_articulo));
                edit_nombre.setText(articulo.getNombre());
                double precio_numerico = articulo.getPrecio();
                // Fixed two decimals with an English dot separator, so 3.5 shows as "3.50"
                // whatever the device locale. It matches the dot-based check in the price watcher
                // below.
                DecimalFormat df = new DecimalFormat("########0.00");
                df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                edit_precio.setText(df.format(precio_numerico));
                edit_descripcion.setText(articulo.getDescripcion());
            }


        }
        edit_precio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cadena, int i, int i1, int i2) {
                cadena_control=cadena.toString();

            }

            @Override
            public void onTextChanged(CharSequence cadena, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String cadena_actual = editable.toString();
                // An empty field is allowed, and guardar treats it as a price of 0.
                if(!(editable.length()==0) && !editable.equals("")){
                    String parteDec;
                    String parteEnt;
                    // The split is at the first dot, and the decimal part keeps the dot, so ".45"
                    // has length 3, which allows at most two decimals.
                    if(cadena_actual.contains(".")){
                        parteDec = cadena_actual.substring(cadena_actual.indexOf("."),cadena_actual.length());
                        parteEnt = cadena_actual.substring(0,cadena_actual.indexOf("."));
                    }else{
                        parteEnt = cadena_actual.substring(0,cadena_actual.length());
                        parteDec = ".0";
                    }
                    // For "12.345" the decimal part ".345" has length 4, so the field reverts to
                    // the "12.34" saved before the edit. More than nine integer digits are
                    // rejected the same way. The restored text passes the check, so the setText
                    // call inside the watcher does not loop.
                    if((parteDec.length()>3) || (parteEnt.length()>9)){
                         edit_precio.setText(cadena_control);
                    }

                }
            }
        });
        SimpleCursorAdapter cursorAdapter;
        String from[];
        int to[];
        Cursor cursor;
        // The adapter keeps reading this cursor while the screen is open, and onDestroy closes it.
        cursor = datasource.listado_categorias_con_SinCat();
        from = new String[] {"nombre"};
        to = new int[] { android.R.id.text1 };
        cursorAdapter = new SimpleCursorAdapter(this,R.layout.spinner_preguntas_item, cursor, from, to, 0);
        cursorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiner_cat.setAdapter(cursorAdapter);

        //Seleccionar la que toca
        long id_cat_articulo_deseada = articulo.getCategoria().getId();
        // A walk over every category row to show the article's category in the field. The loop
        // runs once, before the user can choose.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            String nombre_tmp = cursor.getString(cursor.getColumnIndexOrThrow("nombre"));
            long id_tmp = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            String color_tmp = cursor.getString(cursor.getColumnIndexOrThrow("color"));
            // An existing category id is only shown. A category id of -1 makes the row with id 1
            // the default, and it is copied into articulo so it is saved even if the user never
            // picks.
            if(id_cat_articulo_deseada!=-1) {
                if (id_tmp == id_cat_articulo_deseada) {
                    spiner_cat.setText(nombre_tmp);
                }
            }else{
                if (id_tmp == 1) {
                    Categoria cat = new Categoria();
                    cat.setId(1);
                    cat.setNombre(nombre_tmp);
                    MiColor color = new MiColor();
                    color.setRgba(color_tmp);
                    cat.setColor(color);
                    articulo.setCategoria(cat);
                    spiner_cat.setText(nombre_tmp);
                }
            }
            cursor.moveToNext();
        }

        // Turns the chosen row into its "nombre" text, which the field shows after a pick instead
        // of the cursor's own text.
        cursorAdapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            @Override
            public CharSequence convertToString(Cursor cursor) {
                final int columnIndex = cursor.getColumnIndexOrThrow("nombre");
                final String str = cursor.getString(columnIndex);
                return str;
            }
        });
        spiner_cat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Categoria categoria = new Categoria();
                // l is the row id the adapter reports for the chosen row, taken from the cursor's
                // "_id" column, so it is the category's database id.
                categoria.setId(l);
                final Cursor cursor = (Cursor) adapterView.getItemAtPosition(i);
                final int columnIndex = cursor.getColumnIndexOrThrow("nombre");
                final String str = cursor.getString(columnIndex);
                categoria.setNombre(str);
                MiColor color= new MiColor();
                // Name and colour are copied from the chosen row, so articulo holds the whole
                // category without another query.
                color.setRgba(cursor.getString(cursor.getColumnIndexOrThrow("color")));
                categoria.setColor(color);
                articulo.setCategoria(categoria);
            }
        });

        //MEDIDAS
        SimpleCursorAdapter cursorAdapterMedida;
        String fromMedida[];
        int toMedida[];
        Cursor cursorMedida;
        // Same scheme as the categories: the field shows "simbolo", and the "plural" column is
        // read so a chosen unit is stored complete.
        cursorMedida = datasource.listado_medidas();
        fromMedida = new String[] {"simbolo"};
        toMedida = new int[] { android.R.id.text1 };
        cursorAdapterMedida = new SimpleCursorAdapter(this,R.layout.spinner_preguntas_item, cursorMedida, fromMedida, toMedida, 0);
        cursorAdapterMedida.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiner_medida.setAdapter(cursorAdapterMedida);

        //Seleccionar la que toca
        long id_medida_articulo_deseada = articulo.getUnidMedida().getId();
        cursorMedida.moveToFirst();
        while(!cursorMedida.isAfterLast()) {
            String nombre_tmp = cursorMedida.getString(cursorMedida.getColumnIndexOrThrow("simbolo"));
            long id_tmp = cursorMedida.getLong(cursorMedida.getColumnIndexOrThrow("_id"));
            String plural_tmp = cursorMedida.getString(cursorMedida.getColumnIndexOrThrow("plural"));
            // As with categories, a unit id of -1 makes the row with id 1 the default, and it is
            // set on articulo.
            if(id_medida_articulo_deseada!=-1) {
                if (id_tmp == id_medida_articulo_deseada) {
                    spiner_medida.setText(nombre_tmp);
                }
            }else{
                if (id_tmp == 1) {
                    UnidadMedida medida= new UnidadMedida();
                    medida.setId(1);
                    medida.setSingular(nombre_tmp);
                    medida.setPlural(plural_tmp);
                    articulo.setUnidMedida(medida);
                    spiner_medida.setText(nombre_tmp);
                }
            }
            cursorMedida.moveToNext();
        }

        // Shows the unit symbol in the field once a row is chosen.
        cursorAdapterMedida.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            @Override
            public CharSequence convertToString(Cursor cursorMedida) {
                final int columnIndex = cursorMedida.getColumnIndexOrThrow("simbolo");
                final String str = cursorMedida.getString(columnIndex);
                return str;
            }
        });
        spiner_medida.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                UnidadMedida medida = new UnidadMedida();
                // The unit's database id comes from the row id, and its singular and plural names
                // come from that row.
                medida.setId(l);
                final Cursor cursor = (Cursor) adapterView.getItemAtPosition(i);
                final int columnIndex = cursor.getColumnIndexOrThrow("simbolo");
                final String str = cursor.getString(columnIndex);
                medida.setSingular(str);
                medida.setPlural(cursor.getString(cursor.getColumnIndexOrThrow("plural")));
                articulo.setUnidMedida(medida);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // New articles get a menu without delete. Both menus must hold a guardar item with an
        // action view, since it is used without a check.
        if(articulo.getId()==-1){
            getMenuInflater().inflate(R.menu.pantalla_nueva_listacompra, menu);
        }else {
            getMenuInflater().inflate(R.menu.guardar_borrar, menu);
        }
        MenuItem item = menu.findItem(R.id.guardar);
        // A click on an item's action view does not reach onOptionsItemSelected, so the save
        // action is wired here as well.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guardar();
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.guardar:
                guardar();
                return true;
            case R.id.borrar:
                eliminar();
                return true;
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The two pickers read their cursors until the screen goes, so they are closed here.
        ((SimpleCursorAdapter) ((AutoCompleteTextView) findViewById(R.id.spiner_cat)).getAdapter()).getCursor().close();
        ((SimpleCursorAdapter) ((AutoCompleteTextView) findViewById(R.id.spiner_medida)).getAdapter()).getCursor().close();
        datasource.close();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //recargar cambios de estilo
        MiEstilo.establecerColorDinamico(getApplication());

    }

    /**
     * Checks run in order: an empty name, then a duplicate within the article's category. Both can
     * flag errors in one call, and any error stops the save and leaves the screen open.
     */
    public void guardar(){
        boolean hay_errores=false;
        String nombre = edit_nombre.getText().toString().trim();
        // The name is passed through TextoSqlite before any check, and that form is what gets
        // compared and stored.
        TextoSqlite textoSqlite= new TextoSqlite(nombre,"TEXT");
        String nombreFormattedSql =textoSqlite.devuelveCadSql();
        if(nombreFormattedSql.equals("") || nombreFormattedSql.trim().length()==0) {
            edit_nombre.setError(getResources().getString(R.string.error_descripcion));
            hay_errores=true;
        }
        //Comprobar cosas
        boolean comprobación_existe_articulo=true;
        //¿es nuevo o edición?
        if(articulo.getId()!= -1) {
            //¿existe ya?
            if(datasource.existe_articulo(nombreFormattedSql, articulo.getCategoria().getId())){
                //¿Cambió de nombre?
               if(!articulo.getNombre().equalsIgnoreCase(nombre))    {
                   comprobación_existe_articulo = true;
            }else{
                   comprobación_existe_articulo=false;
               }
            }else{
               comprobación_existe_articulo=false;
            }
        }else{
            //es nuevo
            if(datasource.existe_articulo(nombreFormattedSql,articulo.getCategoria().getId())){
                comprobación_existe_articulo=true;
            }else{
                comprobación_existe_articulo=false;
            }
        }
        if(comprobación_existe_articulo){
            Toast toast = Toast.makeText(this, getResources().getString(R.string.articulo_existe),Toast.LENGTH_SHORT);
            View view = ((LayoutInflater)EditarArticuloActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_custom,null);
            TextView txt = (TextView)view.findViewById(R.id.customToastText);
            txt.setText(getResources().getString(R.string.articulo_existe));
            toast.setView(view);
            toast.show();
            hay_errores=true;
        }
        //Fin comprobar cosas
        if(!hay_errores){
            articulo.setNombre(nombreFormattedSql);
            String desc = edit_descripcion.getText().toString().trim();
            TextoSqlite textoSqlite1= new TextoSqlite(desc,"TEXT");
            String descFormattedSql =textoSqlite1.devuelveCadSql();
            // An empty or blank description is stored as an empty string.
            if(!descFormattedSql.equals("") && descFormattedSql.trim().length()!=0){
                articulo.setDescripcion(descFormattedSql);
            }else{
                articulo.setDescripcion("");
            }
            String precioass = edit_precio.getText().toString().trim();
            // The separator alone is no number either, so it counts as no price.
            if(precioass.equals("")||precioass.trim().length()==0||precioass.equals(".")){
                articulo.setPrecio(0);
            }else{
                // The price watcher limits digits and decimals, so "3." parses to 3.0 and "12.50"
                // to 12.5.
                articulo.setPrecio(Double.parseDouble(precioass));
            }
            if(articulo.getId()==-1){
                // The new id goes back into articulo first, so the frequent-article record made
                // next refers to the inserted row.
                long id = datasource.insert_articulo(articulo);
                articulo.setId(id);
                Articulo_Frecuente prod_frec = new Articulo_Frecuente();
                prod_frec.setArticulo(articulo);
                datasource.insert_articulo_frecuente(prod_frec);
            }else{
                datasource.update_articulo(articulo);
            }
            Toast toast = Toast.makeText(this, getResources().getString(R.string.articulo_guardado),Toast.LENGTH_SHORT);
            View view = ((LayoutInflater)EditarArticuloActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_custom,null);
            TextView txt = (TextView)view.findViewById(R.id.customToastText);
            txt.setText(getResources().getString(R.string.articulo_guardado));
            toast.setView(view);
            toast.show();
            this.finish();
        }
    }

    /**
     * True unless articulo_usado reports the article in use. Used only by eliminar.
     */
    public boolean puede_borrar(){
        boolean es_posible_borrar =true;
        if (datasource.articulo_usado(articulo)) {
            es_posible_borrar=false;
        }
        return es_posible_borrar;
    }

    public void eliminar(){
        if(puede_borrar()) {
            mostrarDialogAvisoBorrar();
        }else{
            Toast toast = Toast.makeText(this, getResources().getString(R.string.articulo_err_borrar),Toast.LENGTH_SHORT);
            View view = ((LayoutInflater)EditarArticuloActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_custom,null);
            TextView txt = (TextView)view.findViewById(R.id.customToastText);
            txt.setText(getResources().getString(R.string.articulo_err_borrar));
            toast.setView(view);
            toast.show();
        }
    }

    public void mostrarDialogAvisoBorrar() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.articulo_dialog_title))
                .setMessage(getResources().getString(R.string.articulo_dialog_text))
                .setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any frequent-article record is removed first, in both branches below.
                        if(datasource.existe_articulo_frecuente(articulo)){
                            Articulo_Frecuente art_frec = new Articulo_Frecuente();
                            art_frec.setArticulo(articulo);
                            datasource.delete_articulo_frecuente(art_frec);
                        }
                        //Si se ha comprado alguna vez, no se borra, se marca como inactivo
                        if(datasource.compradoAlgunaVez(articulo)){
                            datasource.desactivar_articulo(articulo);
                        }else{
                            datasource.delete_articulo(articulo);
                        }
                        Toast toast = Toast.makeText(getApplicationContext(),getResources().getString(R.string.articulo_borrado),Toast.LENGTH_SHORT);
                        View view = ((LayoutInflater)EditarArticuloActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_custom,null);
                        TextView txt = (TextView)view.findViewById(R.id.customToastText);
                        txt.setText(getResources().getString(R.string.articulo_borrado));
                        toast.setView(view);
                        toast.show();
                        // Closes the screen only after the delete or deactivate, so the caller
                        // sees the changed data.
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only logs, and the dialog closes with the article untouched.
                        Log.i("MainActivity", "Aborting mission...");
                    }
                })
                .show();
    }

}
