/*
 * Creates or edits a shopping category, made of the name typed in edit_titulo and a colour shown
 * on the imagen swatch. onCreate reads the Categoria passed under "categoria" in the intent
 * extras, opens the database and wires three views to pedirColor. pedirColor shows
 * DialogSelectorColor, and the chosen colour comes back through devolverDatosSelectorColor. An id
 * of -1 marks a category not yet stored, and it selects the create menu, the simpler duplicate
 * rule and insert rather than update. The categoria object is the state every method shares, and
 * datasource stays open from onCreate until onDestroy closes it.
 */
package com.ixdetix.listadelacompra.pantallasEdicionConsulta;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.MiColor;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

public class EditarCategoriaActivity extends AppCompatActivity
        implements DialogSelectorColor.DialogSelectorColorListener {

    private EditText edit_titulo;
    private ImageView imagen;
    private ListaCompraBBDD datasource;
    /**
     * Working copy of the category from the extras. A colour pick is written into it at once,
     * while the name is only set in guardar just before the insert or update.
     */
    private Categoria categoria;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_categoria);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edit_titulo = (EditText) findViewById(R.id.edit_titulo);

        datasource = new ListaCompraBBDD(this);
        datasource.open();
        MiEstilo.inicializarEstilo(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            //devolvemos la categoria
            categoria = (Categoria) extras.get("categoria");
            // An existing category switches the toolbar title to the edit wording and fills the
            // field with its stored name. A new one keeps the layout's default title and an empty
            // field.
            if (categoria.getId() != -1) {
                getSupportActionBar().setTitle(getResources().getString(R.string.modificar_categoria));
                edit_titulo.setText(categoria.getNombre());
            }
        }

        // The button, the swatch and the panel all open the same picker, so a tap anywhere in that
        // area works.
        Button btn_color = (Button) findViewById(R.id.buttonSelectorColor);
        btn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pedirColor(v);
            }
        });

        imagen = (ImageView) findViewById(R.id.imagenColor);
        // The swatch starts with the category's current colour. Color.parseColor throws
        // IllegalArgumentException if getRgba returns a string it cannot parse.
        imagen.setBackgroundColor(Color.parseColor(categoria.getColor().getRgba()));
        imagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pedirColor(v);
            }
        });

        LinearLayout panel_boton = (LinearLayout) findViewById(R.id.panel_boton);
        panel_boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pedirColor(v);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only the colour is saved. On recreation onCreate reads the category again from the
        // unchanged extras, which would bring back the original colour and lose a pick not yet
        // stored.
        savedInstanceState.putSerializable("Color", categoria.getColor());
        Log.i("onsaveInsta", "onsaveInsta");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.i("onrestoreInsta1", "onrestoreInsta1");
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so imagen already exists. The saved colour replaces the one
        // reloaded from the extras, and the swatch is repainted to match.
        categoria.setColor((MiColor) savedInstanceState.get("Color"));
        imagen.setBackgroundColor(Color.parseColor(categoria.getColor().getRgba()));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.i("onprepare", "entraPrepare");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A new category gets a menu without a delete item, while an existing one gets
        // guardar_borrar, which also offers borrar.
        if (categoria.getId() == -1) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.pantalla_nueva_listacompra, menu);
        } else {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.guardar_borrar, menu);
        }
        // Taps on an item's action view are handled by the view itself and do not reach
        // onOptionsItemSelected, so this listener sends them to guardar.
        MenuItem menuItem = menu.findItem(R.id.guardar);
        View actionView = menuItem.getActionView();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guardar();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes without saving, so a typed name or a picked colour that
            // guardar has not stored is dropped.
            case android.R.id.home:
                finish();
                return true;
            case R.id.guardar:
                guardar();
                return true;
            case R.id.borrar:
                eliminar();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        datasource.close();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MiEstilo.establecerColorDinamico(getApplication());
    }

    /**
     * The typed text is trimmed, for example "  Fruta " becomes "Fruta", and then passed through
     * TextoSqlite. Its result cadSql is what gets checked for emptiness, looked up for duplicates
     * and finally stored. An empty name marks the field with an error, but the duplicate lookup
     * still runs first. The save happens only when neither case applies, and it ends with a toast
     * and finish().
     */
    public void guardar() {
        boolean errores = false;
        //Acceder al widget
        String text = edit_titulo.getText().toString().trim();
        String cadSql;
        TextoSqlite textoSQL = new TextoSqlite(text, "TEXT");
        cadSql = textoSQL.devuelveCadSql();

        if (cadSql.equals("") || cadSql.trim().length() == 0) {
            edit_titulo.setError(getResources().getString(R.string.error_descripcion));
            errores = true;
        }
        boolean existe = false;
        // A new category counts as a duplicate whenever existe_categoria finds the name. Typing a
        // name already in the list shows the toast and saves nothing.
        if (categoria.getId() == -1) {
            existe = datasource.existe_categoria(cadSql);
        } else {
            existe = datasource.existe_categoria(cadSql);
            // An existing category that keeps its own name is not a duplicate. Renaming "Fruta" to
            // "Fruta" saves, but renaming it to another category's name is rejected. getNombre
            // holds the readable name the list passed, so it is compared with the typed text.
            if (existe) {
                if (categoria.getNombre().equalsIgnoreCase(text)) {
                    existe = false;
                } else {
                    existe = true;
                }
            }
        }

        if (existe) {
            Toast toast = Toast.makeText(EditarCategoriaActivity.this,
                    getResources().getString(R.string.categoria_existe),
                    Toast.LENGTH_SHORT);


            // The toast's view is replaced by the toast_custom layout, so the message is set again
            // on customToastText for it to appear.
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_custom, null);
            TextView text2 = (TextView) layout.findViewById(R.id.customToastText);
            text2.setText(getResources().getString(R.string.categoria_existe));
            toast.setView(layout);
            toast.show();
            return;
        }


        if (!errores) {
            // The stored name is cadSql rather than the raw text. The colour is already in
            // categoria from the picker.
            categoria.setNombre(cadSql);
            if (categoria.getId() == -1) {
                datasource.insert_categoria(categoria);
            } else {
                datasource.update_categoria(categoria);
            }

            Toast toast = Toast.makeText(EditarCategoriaActivity.this,
                    getResources().getString(R.string.categoria_guardada),
                    Toast.LENGTH_SHORT);


            LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_custom, null);
            TextView text2 = (TextView) layout.findViewById(R.id.customToastText);
            text2.setText(getResources().getString(R.string.categoria_guardada));

            toast.setView(layout);
            toast.show();
            finish();
        }

    }

    /**
     * When puede_borrar allows it, deletion goes through the confirmation dialog. Otherwise only
     * the categoria_err_borrar toast is shown and nothing changes.
     */
    public void eliminar() {
        if ( puede_borrar()) {
            mostrarDialogAvisoBorrar();
        } else {
            Toast toast = Toast.makeText(EditarCategoriaActivity.this,
                    getResources().getString(R.string.categoria_err_borrar),
                    Toast.LENGTH_SHORT);


            LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_custom, null);
            TextView text2 = (TextView) layout.findViewById(R.id.customToastText);
            text2.setText(getResources().getString(R.string.categoria_err_borrar));

            toast.setView(layout);
            toast.show();
        }
    }

    public void mostrarDialogAvisoBorrar() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.categoria_dialog_title))
                .setMessage(getResources().getString(R.string.categoria_dialog_text))
                .setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Articles in this category go through quitar_categoria_articulos before
                        // delete_categoria removes the category itself. The order keeps that step
                        // ahead of the delete.
                        if ( datasource.categoria_con_articulos(categoria)) {
                            datasource.quitar_categoria_articulos(categoria);
                        }
                        datasource.delete_categoria(categoria);
                        // The toast is built on the application context and shown just before
                        // finish(), so it stays on screen after the activity closes.
                        Toast toast = Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.categoria_borrada),
                                Toast.LENGTH_SHORT);


                        LayoutInflater inflater =
                                (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.toast_custom, null);
                        TextView text2 = (TextView) layout.findViewById(R.id.customToastText);
                        text2.setText(getResources().getString(R.string.categoria_borrada));

                        toast.setView(layout);
                        toast.show();
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                    // Cancel only logs, and the category and the screen stay as they were.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Log.i("MainActivity", "Aborting mission...");
                    }
                })
                .show();
    }


    /**
     * The current colour is passed to DialogSelectorColor under "color" so the picker can start
     * from it. The pick arrives later in devolverDatosSelectorColor, not as a return value.
     */
    public void pedirColor(View v) {
        DialogSelectorColor selectorColor = new DialogSelectorColor();
        Bundle bundle = new Bundle();
        bundle.putSerializable("color", categoria.getColor());
        selectorColor.setArguments(bundle);
        selectorColor.show(getSupportFragmentManager(), "elegirColor");
    }


    @Override
    public void devolverDatosSelectorColor(boolean correcto, MiColor color) {
        // When correcto is false the colour and the swatch stay unchanged. An accepted colour is
        // held only in categoria until guardar writes it.
        if (correcto) {
            Log.i("vuelve del selector", "selector");
            categoria.setColor(color);
            imagen.setBackgroundColor(Color.parseColor(color.getRgba()));
        }
        Log.i("vuelve del selector", "selector");
    }

    /**
     * Returns true in every case, so a category can always reach the confirmation dialog.
     */
    public boolean puede_borrar() {
        boolean puede = true;
        return puede;
    }

}
