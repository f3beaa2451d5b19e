/*
 * Lets the user edit one shopping-list entry passed in the intent under the key "articuloLista".
 * onCreate opens the database, fills the title, price, description and quantity fields, and loads
 * two drop-downs from database cursors, setting each to the entry's unit and category, or to the
 * row with _id 1 when the entry has none. Picking a drop-down row replaces the unit or category on
 * the entry object at once. The text fields are read only in guardar, which writes the article and
 * its list row and then closes the screen. The delete button removes the list row instead, and the
 * database connection stays open from onCreate to onDestroy.
 */
package com.ixdetix.listadelacompra.pantallaConsEditListaCompra.pantallaConsArticuloLista;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.MiColor;
import com.ixdetix.listadelacompra.objetos.UnidadMedida;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo_Lista;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class EditarALActivity extends AppCompatActivity {

    /**
     * The entry being edited. The drop-down listeners and guardar change this object in place, and
     * guardar then hands it to both database updates.
     */
    private Articulo_Lista articuloLista;
    private ListaCompraBBDD datasource;
    private Button botonGuardar, botonQuitar;
    private EditText edit_precio, edit_descripcion, edit_unidades;
    /**
     * Price text as it stood before the latest edit, captured in beforeTextChanged so that
     * afterTextChanged can put it back when the new text breaks the length limits.
     */
    private String cadena_control="";
    /** The drop-downs' cursors, kept open while the screen shows them and closed in onDestroy. */
    private Cursor cursorMedidas, cursorCategorias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_al);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Conexión con BBDD
        datasource = new ListaCompraBBDD(this);
        // Opened before any cursor below is requested, because both drop-downs read from this
        // connection.
        datasource.open();
        //estilo aplicación
        MiEstilo.inicializarEstilo(EditarALActivity.this);
        //interfaz
        EditText titulo = findViewById(R.id.titulo);
        edit_precio = findViewById(R.id.edit_precio);
        edit_descripcion = findViewById(R.id.edit_desc);
        edit_unidades = findViewById(R.id.edit_unidades);
        // punteros a la interfaz gráfica
        botonQuitar = findViewById(R.id.boton_quitar);
        botonQuitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //eliminamos el articulo de la lista desde la BBDD
                datasource.delete_articulo_lista(articuloLista);
                // The list row is deleted and the screen closes straight away, so edits typed into
                // the fields are not saved.
                finish();
            }
        });
        botonGuardar = findViewById(R.id.boton_guardar);
        botonGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guardar();
            }
        });
        AutoCompleteTextView spiner_medidas = findViewById(R.id.spiner_medida);
        AutoCompleteTextView spiner_cat = findViewById(R.id.spiner_cat);
        //cargamos los datos con el objeto articuloLista recibido por el intent
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The rest of onCreate reads articuloLista, including the drop-down setup after this
            // block, so the screen must be started with this extra.
            articuloLista = (Articulo_Lista) bundle.get("articuloLista");
            getSupportActionBar().setTitle(getResources().getString(R.string.modificar_articulo));
            titulo.setText(articuloLista.getArticulo().getNombre());
            double precio;
            // establecemos el precio en formato anglosajón para el usuario
            precio = articuloLista.getArticulo().getPrecio();
            // English symbols make "." the decimal separator whatever the device locale, which
            // matches what Double.parseDouble in guardar reads back. The pattern always prints two
            // decimals, so a price of 3.5 shows as "3.50".
            DecimalFormat df = new DecimalFormat("########0.00");
            df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            edit_precio.setText(df.format(precio));
            edit_descripcion.setText(articuloLista.getArticulo().getDescripcion());
            precio = articuloLista.getUnidades();
            // Quantities print up to two decimals and drop trailing zeros, so 2.0 shows as "2" and
            // 1.5 shows as "1.5".
            df = new DecimalFormat("########0.##");
            df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            edit_unidades.setText(df.format(precio));
        }
        // edit_precio admite como mucho 9 cifras enteras y 2 decimales; si se pasa, se restaura el texto anterior
        edit_precio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                cadena_control = charSequence.toString();
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                String cadena = editable.toString();
                String parteInt="", parteDec="";
                // Empty text is allowed and is left as it is.
                if (editable.length() != 0 && !editable.equals("")) {
                    if (cadena.contains(".")) {
                        // The decimal part keeps its dot, so a length over 3 means more than two
                        // decimals. For example, "12.345" gives parteInt "12" and parteDec ".345",
                        // which has length 4, so the previous text is restored.
                        parteDec = cadena.substring(cadena.indexOf("."), cadena.length());
                        parteInt = cadena.substring(0, cadena.indexOf("."));
                    } else {
                        parteInt = cadena.substring(0, cadena.length());
                        // With no dot there is no decimal part to limit, and ".0" simply passes
                        // the length test.
                        parteDec = ".0";
                    }
                    // At most 9 integer digits are allowed: "1234567890" has 10 digits and is
                    // rejected, while "123456789.99" is accepted.
                    if (parteDec.length() > 3 || parteInt.length() > 9) {
                        // setText runs this watcher again on the restored text, and at that point
                        // beforeTextChanged holds the text that was just rejected.
                        edit_precio.setText(cadena_control);
                    }
                }
            }
        });
        // Populate del spinner de unidades de medida
        cursorMedidas = datasource.listado_medidas();
        // SimpleCursorAdapter needs an "_id" column in the cursor, and it shows each row's
        // "simbolo" in the list.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                R.layout.spinner_preguntas_item,
                cursorMedidas,
                new String[]{"simbolo"},
                new int[]{android.R.id.text1},
                0);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiner_medidas.setAdapter(adapter);
        // A value of -1 is treated as "no unit chosen". In that case the loop falls back to the
        // row whose _id is 1 and stores it on the article, so guardar saves that unit as well.
        long id_Medida = articuloLista.getArticulo().getUnidMedida().getId();
        // The loop reads from the current position, so it has to start at the first row. On an
        // empty cursor, isAfterLast is true at once and the field stays blank.
        cursorMedidas.moveToFirst();
        //posicionamos el spinner en el item correspondiente
        while (!cursorMedidas.isAfterLast()) {
            String simbolo = cursorMedidas.getString(cursorMedidas.getColumnIndexOrThrow("simbolo"));
            long id = cursorMedidas.getLong(cursorMedidas.getColumnIndexOrThrow("_id"));
            String plural = cursorMedidas.getString(cursorMedidas.getColumnIndexOrThrow("plural"));
            if (id_Medida != -1) {
                if (id == id_Medida) {
                    spiner_medidas.setText(simbolo);
                }
            } else {
                if (id == 1) {
                    UnidadMedida medida = new UnidadMedida();
                    medida.setId(1);
                    medida.setSingular(simbolo);
                    medida.setPlural(plural);
                    articuloLista.getArticulo().setUnidMedida(medida);
                    spiner_medidas.setText(simbolo);
                }
            }
            cursorMedidas.moveToNext();
        }
        // When a row is picked, this sets the text written into the field to that row's symbol,
        // the same column the list shows.
        adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            public CharSequence convertToString(Cursor cursor) {
                return cursor.getString(cursor.getColumnIndexOrThrow("simbolo"));
            }
        });
        //cuando pulsemos un item se seleccionará el item seleccionado
        spiner_medidas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnidadMedida medida = new UnidadMedida();
                // The id passed in is the picked row's _id as CursorAdapter reports it, so the new
                // UnidadMedida points at that database row. Only the symbol and the plural are
                // copied from the cursor.
                medida.setId(id);
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                medida.setSingular(cursor.getString(cursor.getColumnIndexOrThrow("simbolo")));
                medida.setPlural(cursor.getString(cursor.getColumnIndexOrThrow("plural")));
                articuloLista.getArticulo().setUnidMedida(medida);
            }
        });
        // populate del spinner de categorias
        cursorCategorias = datasource.listado_categorias_con_SinCat();
        SimpleCursorAdapter adapterCategorias = new SimpleCursorAdapter(this,
                R.layout.spinner_preguntas_item,
                cursorCategorias,
                new String[]{"nombre"},
                new int[]{android.R.id.text1},
                0);
        adapterCategorias.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiner_cat.setAdapter(adapterCategorias);
        // Works like the units: -1 means no category, and the row with _id 1 is then stored on the
        // article together with its name and its color.
        long id_Cat = articuloLista.getArticulo().getCategoria().getId();
        cursorCategorias.moveToFirst();
        //posicionamos el spinner en el item correspondiente
        while (!cursorCategorias.isAfterLast()) {
            String nombre = cursorCategorias.getString(cursorCategorias.getColumnIndexOrThrow("nombre"));
            long id = cursorCategorias.getLong(cursorCategorias.getColumnIndexOrThrow("_id"));
            String color = cursorCategorias.getString(cursorCategorias.getColumnIndexOrThrow("color"));
            if (id_Cat != -1) {
                if (id == id_Cat) {
                    spiner_cat.setText(nombre);
                }
            } else {
                if (id == 1) {
                    Categoria categoria = new Categoria();
                    categoria.setId(1);
                    categoria.setNombre(nombre);
                    MiColor colorCategoria = new MiColor();
                    colorCategoria.setRgba(color);
                    categoria.setColor(colorCategoria);
                    articuloLista.getArticulo().setCategoria(categoria);
                    spiner_cat.setText(nombre);
                }
            }
            cursorCategorias.moveToNext();
        }
        // When a category row is picked, the field receives the category name.
        adapterCategorias.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            public CharSequence convertToString(Cursor cursor) {
                return cursor.getString(cursor.getColumnIndexOrThrow("nombre"));
            }
        });
        //cuando pulsemos un item se seleccionará el item seleccionado
        spiner_cat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Categoria categoria = new Categoria();
                // As with units, id is the row's _id. The color string goes into a fresh MiColor
                // so that the category carries its color into the update.
                categoria.setId(id);
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                categoria.setNombre(cursor.getString(cursor.getColumnIndexOrThrow("nombre")));
                MiColor colorCategoria = new MiColor();
                colorCategoria.setRgba(cursor.getString(cursor.getColumnIndexOrThrow("color")));
                categoria.setColor(colorCategoria);
                articuloLista.getArticulo().setCategoria(categoria);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pantalla_nueva_listacompra, menu);

        MenuItem guardar = menu.findItem(R.id.guardar);
        // An item with an action view doesn't pass its clicks to onOptionsItemSelected, so the
        // save action gets its own listener here.
        guardar.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guardar();
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    // responder a los eventos de los menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // manejo de los item (botones) de la barra de acciones
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen without saving.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.guardar) {
            guardar();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursors are closed before the database connection they were read from.
        cursorMedidas.close();
        cursorCategorias.close();
        datasource.close();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Calls MiEstilo again each time the screen returns from the background or from another
        // screen.
        MiEstilo.establecerColorDinamico(getApplication());
    }

    /**
     * Copies the three text fields into articuloLista, writes the article row and then the list
     * row, shows a confirmation toast and closes the screen. The unit and category were already
     * set on the object by the drop-downs, so both updates carry them.
     */
    public void guardar() {
        // cargamos los datos al objeto articuloLista para luego updatear la tabla articulos con los datos de articulo en él y
        // también actualizamos los campos de la tabla intermedia articulosLISTA
        String cadInput = edit_descripcion.getText().toString().trim();
        // The converted text that TextoSqlite produces for "TEXT" is what gets stored, not the raw
        // input.
        cadInput = new TextoSqlite(cadInput, "TEXT").devuelveCadSql();
        // A description that is blank after conversion is stored as an empty string.
        if (cadInput.equals("") || cadInput.trim().length() == 0)
            articuloLista.getArticulo().setDescripcion("");
        else
            articuloLista.getArticulo().setDescripcion(cadInput);
        cadInput = edit_precio.getText().toString().trim();
        // An empty price or quantity, or a lone ".", is stored as 0. Any other text is parsed with
        // "." as the separator, the format onCreate shows.
        if (cadInput.equals("") || cadInput.equals(".") || cadInput.trim().length() == 0)
            articuloLista.getArticulo().setPrecio(0);
        else
            articuloLista.getArticulo().setPrecio(Double.parseDouble(cadInput));
        // Quantity follows the same empty-or-dot rule as the price. For example, "2" written by
        // onCreate is read back as 2.0.
        cadInput = edit_unidades.getText().toString().trim();
        if (cadInput.equals("") || cadInput.equals(".") || cadInput.trim().length() == 0)
            articuloLista.setUnidades(0);
        else
            articuloLista.setUnidades(Double.parseDouble(cadInput));
        // actualizamos la tabla articulos con el objeto articulo del objeto articuloLista
        datasource.update_articulo(articuloLista.getArticulo());
        // actualizamos la tabla articulosLISTA con los nuevos datos
        datasource.update_articulo_lista(articuloLista);
        // mostramos un mensaje confirmando los cambios
        Toast toast = Toast.makeText(this, getResources().getString(R.string.articulo_guardado), Toast.LENGTH_SHORT);
        // The toast gets a custom layout, so its text is set again in that layout's TextView, and
        // that TextView is what the user sees.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_custom,null);
        TextView textview = layout.findViewById(R.id.customToastText);
        textview.setText(getResources().getString(R.string.articulo_guardado));
        toast.setView(layout);
        toast.show();
        // cerramos la pantalla de editar articulo_Lista
        finish();
    }
}
