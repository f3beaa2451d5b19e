/*
 * Creates or edits a supermarket, made of a name typed in edit_titulo and a colour shown on the
 * imagen swatch. onCreate takes the Supermercado passed under "supermercado" in the intent extras,
 * opens the database and lets the button, the swatch and the panel open DialogSelectorColor. The
 * picker hands its result back through devolverDatosSelectorColor. An id of -1 means the
 * supermarket is not stored yet, and that choice decides the menu, the duplicate rule and insert
 * versus update. A supermarket that supermercado_usado reports as in use cannot be deleted.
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
import com.ixdetix.listadelacompra.objetos.Supermercado;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

public class EditarSupermercadoActivity extends AppCompatActivity
        implements DialogSelectorColor.DialogSelectorColorListener{

    private EditText edit_titulo;
    private ImageView imagen;
    /**
     * Opened in onCreate and closed in onDestroy. Every lookup and write in guardar, puede_borrar
     * and the delete dialog goes through it.
     */
    private ListaCompraBBDD datasource;
    /**
     * Working copy from the extras. A colour pick changes it straight away, while the name is only
     * copied in inside guardar.
     */
    private Supermercado supermercado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_supermercado);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edit_titulo = (EditText) findViewById(R.id.edit_titulo);

        datasource = new ListaCompraBBDD(this);
        datasource.open();
        MiEstilo.inicializarEstilo(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            //devolvemos el supermercado
            supermercado = (Supermercado) extras.get("supermercado");
            // For a stored supermarket the title shows the edit wording and the field is filled
            // with its name. A new one starts with an empty field.
            if (supermercado.getId() != -1) {
                getSupportActionBar().setTitle(getResources().getString(R.string.modificar_supermercado));
                edit_titulo.setText(supermercado.getNombre());
            }
        }
        Button btn_color = (Button) findViewById(R.id.buttonSelectorColor);
        btn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pedirColor(v);
            }
        });

        imagen = (ImageView) findViewById(R.id.imagenColor);
        // The swatch shows the incoming colour. Color.parseColor throws IllegalArgumentException
        // when getRgba gives a string it cannot read.
        imagen.setBackgroundColor(Color.parseColor(supermercado.getColor().getRgba()));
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
        // The colour is the only extra state kept. onCreate rebuilds supermercado from the
        // original extras, which would otherwise discard a colour chosen but not yet saved.
        savedInstanceState.putSerializable("Color", supermercado.getColor());
        Log.i("onsaveInsta", "onsaveInsta");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState follows onCreate, so the saved colour overrides the reloaded one
        // and imagen can be repainted.
        supermercado.setColor((MiColor) savedInstanceState.get("Color"));
        imagen.setBackgroundColor(Color.parseColor(supermercado.getColor().getRgba()));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.i("onprepare", "entraPrepare");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only an existing supermarket gets guardar_borrar, the menu with a borrar item. A new one
        // gets the save-only menu.
        if (supermercado.getId() == -1) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.pantalla_nueva_listacompra, menu);
        } else {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.guardar_borrar, menu);
        }
        // Clicks on an action view stay with that view and skip onOptionsItemSelected, so the
        // listener forwards them to guardar.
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
            case android.R.id.home:
                // Going up closes the screen and discards a name or colour that guardar has not
                // written.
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
     * The title text is trimmed, for example " Centro  " becomes "Centro", and then converted by
     * TextoSqlite. The resulting cadSql is used for the empty check, the duplicate lookup and the
     * stored name. An empty value flags the field but does not skip the duplicate lookup. Only
     * when there is neither a duplicate nor an error is the supermarket inserted or updated, after
     * which a toast shows and the activity finishes.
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
        // A new supermarket is refused whenever existe_supermercado finds the same name.
        if (supermercado.getId() == -1) {
            existe = datasource.existe_supermercado(cadSql);
        } else {
            existe = datasource.existe_supermercado(cadSql);
            // Keeping its own name is allowed. An edit of "Centro" saved as "Centro" passes, while
            // switching to another supermarket's name is refused. getNombre holds the readable
            // name the list passed, matching the typed text.
            if (existe) {
                if (supermercado.getNombre().equalsIgnoreCase(text)) {
                    existe = false;
                } else {
                    existe = true;
                }
            }
        }

        // A duplicate keeps the screen open for another name, and return skips the save below.
        if (existe) {
            Toast toast = Toast.makeText(EditarSupermercadoActivity.this,
                    getResources().getString(R.string.supermercado_existe),
                    Toast.LENGTH_SHORT);


            // setView swaps in the toast_custom layout, so the text has to be written into
            // customToastText as well.
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_custom, null);
            TextView text2 = (TextView) layout.findViewById(R.id.customToastText);
            text2.setText(getResources().getString(R.string.supermercado_existe));
            toast.setView(layout);
            toast.show();
            return;
        }


        if (!errores) {
            // The name saved is cadSql, and the colour is already in supermercado from the picker.
            supermercado.setNombre(cadSql);
            if (supermercado.getId() == -1) {
                datasource.insert_supermercado(supermercado);
            } else {
                datasource.update_supermercado(supermercado);
            }

            Toast toast = Toast.makeText(EditarSupermercadoActivity.this,
                    getResources().getString(R.string.supermercado_guardado),
                    Toast.LENGTH_SHORT);


            LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_custom, null);
            TextView text2 = (TextView) layout.findViewById(R.id.customToastText);
            text2.setText(getResources().getString(R.string.supermercado_guardado));

            toast.setView(layout);
            toast.show();
            finish();
        }

    }

    /**
     * The confirmation dialog is offered only when puede_borrar is true. A supermarket in use just
     * gets the supermercado_err_borrar toast.
     */
    public void eliminar() {
        if ( puede_borrar()) {
            mostrarDialogAvisoBorrar();
        } else {
            Toast toast = Toast.makeText(EditarSupermercadoActivity.this,
                    getResources().getString(R.string.supermercado_err_borrar),
                    Toast.LENGTH_SHORT);


            LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_custom, null);
            TextView text2 = (TextView) layout.findViewById(R.id.customToastText);
            text2.setText(getResources().getString(R.string.supermercado_err_borrar));

            toast.setView(layout);
            toast.show();
        }
    }

    public void mostrarDialogAvisoBorrar() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.supermercado_dialog_title))
                .setMessage(getResources().getString(R.string.supermercado_dialog_text))
                .setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // No detaching step comes first, because a supermarket reaching this
                        // dialog has already passed the supermercado_usado check.
                        datasource.delete_supermercado(supermercado);
                        // Built on the application context and shown right before finish(), so the
                        // message outlives the screen.
                        Toast toast = Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.supermercado_borrado),
                                Toast.LENGTH_SHORT);


                        LayoutInflater inflater =
                                (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.toast_custom, null);
                        TextView text2 = (TextView) layout.findViewById(R.id.customToastText);
                        text2.setText(getResources().getString(R.string.supermercado_borrado));

                        toast.setView(layout);
                        toast.show();
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                    // Cancel logs and leaves everything unchanged.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Log.i("MainActivity", "Aborting mission...");
                    }
                })
                .show();
    }

    public boolean puede_borrar() {
        // True only when supermercado_usado reports the supermarket as not in use.
        boolean puede = !datasource.supermercado_usado(supermercado);
        return puede;
    }

    /**
     * Sends the current colour under "color" so the picker starts there. The answer comes back in
     * devolverDatosSelectorColor.
     */
    public void pedirColor(View v) {
        DialogSelectorColor selectorColor = new DialogSelectorColor();
        Bundle bundle = new Bundle();
        bundle.putSerializable("color", supermercado.getColor());
        selectorColor.setArguments(bundle);
        selectorColor.show(getSupportFragmentManager(), "elegirColor");
    }

    @Override
    public void devolverDatosSelectorColor(boolean correcto, MiColor color) {
        // A picker closed without confirming leaves the colour alone. An accepted one lives in
        // supermercado until guardar stores it.
        if (correcto) {
            Log.i("vuelve del selector", "selector");
            supermercado.setColor(color);
            imagen.setBackgroundColor(Color.parseColor(color.getRgba()));
        }
        Log.i("vuelve del selector", "selector");
    }
}
