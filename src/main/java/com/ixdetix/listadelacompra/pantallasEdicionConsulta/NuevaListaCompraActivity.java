/*
 * Creates or edits a shopping list with a name and an optional description. onCreate starts from
 * an empty ListaCompra and replaces it with the one passed under "listaCompra" when the intent
 * carries extras. guardar validates the name, checks it against existing lists, inserts or updates
 * the list and hands it back to the caller as the activity result. The database opened in onCreate
 * is closed in onDestroy.
 */
package com.ixdetix.listadelacompra.pantallasEdicionConsulta;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.ListaCompra;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;

public class NuevaListaCompraActivity extends AppCompatActivity {

    private EditText edit_titulo;
    private EditText edit_descripcion;
    private ListaCompraBBDD datasource;
    private ListaCompra listaCompra;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nueva_lista_compra);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        datasource = new ListaCompraBBDD(this);
        datasource.open();
        MiEstilo.inicializarEstilo(this);
        // This default is used when the intent has no extras, and the extras replace it when
        // present.
        listaCompra = new ListaCompra();
        //mostrar el toolbar y variables
        edit_titulo = (EditText) findViewById(R.id.edit_titulo);
        edit_descripcion = (EditText) findViewById(R.id.edit_desc);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_nueva_lista_compra));
        //si tiene parametros de entrada es que la estamos editando
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            //devolvemos la lista compra
            listaCompra = (ListaCompra) extras.get("listaCompra");
            // A stored list fills both fields and switches the title to the edit wording.
            // Otherwise the title set just above stays.
            if (listaCompra.getId() != -1) {
                getSupportActionBar().setTitle(getResources().getString(R.string.modificar_listaCompra));
                edit_titulo.setText(listaCompra.getNombre());
                edit_descripcion.setText(listaCompra.getDescripcion());
            }

        }


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.i("onprepare", "entraPrepare");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pantalla_nueva_listacompra, menu);
        // Action-view taps do not go through onOptionsItemSelected, so this listener sends them to
        // guardar directly.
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
                // The up arrow closes without saving and sets no result.
                finish();
                return true;
            case R.id.guardar:
                guardar();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Adds nothing of its own. The typed fields rely on the framework's own view state.
        super.onSaveInstanceState(savedInstanceState);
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
     * The name is trimmed and passed through TextoSqlite, and cadSql is what gets checked and
     * stored. An empty name flags the field, but the duplicate lookup still runs. A duplicate
     * shows a toast and returns with the screen still open. A valid save also stores the
     * description, shows a toast, returns the list with RESULT_OK and finishes.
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
        if (listaCompra.getId() == -1) {
            // For a new list any match from existe_listaCompra is refused.
            existe = datasource.existe_listaCompra(cadSql);
        } else {
            existe = datasource.existe_listaCompra(cadSql);
            // An edited list keeping its own title is not a duplicate. "Semana" to "Semana" or
            // "SEMANA" saves, while another list's title is refused.
            if (existe) {
                if (listaCompra.getNombre().equalsIgnoreCase(text)) {
                    existe = false;
                } else {
                    existe = true;
                }
            }
        }

        if (existe) {
            Toast toast = Toast.makeText(NuevaListaCompraActivity.this,
                    getResources().getString(R.string.listaCompra_existe),
                    Toast.LENGTH_SHORT);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_custom, null);
            TextView text2 = (TextView) layout.findViewById(R.id.customToastText);
            text2.setText(getResources().getString(R.string.listaCompra_existe));
            toast.setView(layout);
            toast.show();
            return;
        }


        if (!errores) {
            listaCompra.setNombre(cadSql);
            //Acceder al widget
            String textDesc = edit_descripcion.getText().toString().trim();
            TextoSqlite textoSQLDescripcion = new TextoSqlite(textDesc, "TEXT");
            String cadSQLDescripcion = textoSQLDescripcion.devuelveCadSql();
            // A description left blank, or only spaces, is stored as "". Any other value is stored
            // as converted by TextoSqlite.
            if (cadSQLDescripcion.equals("") || cadSQLDescripcion.trim().length() == 0) {
                listaCompra.setDescripcion("");
            } else {
                listaCompra.setDescripcion(cadSQLDescripcion);
            }


            if (listaCompra.getId() == -1) {
                datasource.insert_lista(listaCompra);
            } else {
                datasource.update_lista_compra(listaCompra);
            }

            Toast toast = Toast.makeText(NuevaListaCompraActivity.this,
                    getResources().getString(R.string.lista_guardada),
                    Toast.LENGTH_SHORT);


            LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_custom, null);
            TextView text2 = (TextView) layout.findViewById(R.id.customToastText);
            text2.setText(getResources().getString(R.string.lista_guardada));

            toast.setView(layout);
            toast.show();
            // The saved list goes back under "listaCompra" with RESULT_OK, so the caller gets the
            // name and description as stored.
            Intent intent = new Intent();
            intent.putExtra("listaCompra", listaCompra);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

}
