/*
 * Hosts the settings screen. It opens a ListaCompraBBDD connection that lasts for its lifetime,
 * sets up the toolbar with an up arrow and a title, applies the app style, and places an
 * AjustesFragment in contenedor_ajustes. The fragment calls back through OnEstiloChanged when the
 * dynamic-colour option changes. The activity then returns RESULT_OK with a "changeDynamicColor"
 * extra and closes, leaving the opening screen to react. The connection is opened in onCreate and
 * closed in onDestroy.
 */
package com.ixdetix.listadelacompra.pantallaAjustes;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;

public class AjustesActivity extends AppCompatActivity implements AjustesFragment.OnEstiloChanged {
    private ListaCompraBBDD datasource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datasource = new ListaCompraBBDD(this);
        datasource.open();

        setContentView(R.layout.activity_ajustes);
        Toolbar miToolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must run before the getSupportActionBar calls below; without it they
        // return null.
        setSupportActionBar(miToolbar);

        MiEstilo.inicializarEstilo(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.menu_ajustes));

        //Fragmento principal
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace discards whatever is already in contenedor_ajustes, so a recreated activity also
        // ends up with one new AjustesFragment.
        fragmentManager.beginTransaction().replace(R.id.contenedor_ajustes, new AjustesFragment()).commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //Volvemos a aplicar el color dinamico al regresar a la actividad
        MiEstilo.establecerColorDinamico(getApplication());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        datasource.close();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // home is the toolbar up arrow enabled above. Finishing here sets no result, so the
            // caller receives RESULT_CANCELED.
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Informamos a la actividad que nos abrio de que ha cambiado el color dinamico
     * @param colorDinamico
     */
    @Override
    public void onChangeColorDinamico(boolean colorDinamico) {
        // The extra is 1 whether the option was turned on or off, so the caller learns only that
        // it changed.
        Intent i = new Intent();
        i.putExtra("changeDynamicColor", 1);
        setResult(RESULT_OK, i);
        // Finishing straight after setResult closes the settings screen on every toggle and
        // delivers the result at once.
        finish();
    }
}
