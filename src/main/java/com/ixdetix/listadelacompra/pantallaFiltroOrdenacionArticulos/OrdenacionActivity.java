/*
 * Hosts a preference screen built from R.xml.ordenacion inside the activity_ajustes layout, under
 * a toolbar whose Up arrow finishes the activity. The activity never calls setResult, so callers
 * learn of changes only by reading the stored preferences again. Its only state is the fragment
 * placed into contenedor_ajustes.
 */
package com.ixdetix.listadelacompra.pantallaFiltroOrdenacionArticulos;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;

/**
 * Sort and filter options of the articles section. They are stored in the default
 * SharedPreferences, where ArticuloFragment reads them on resume: "MetodoOrdenacion" ("0"
 * alphabetical, "1" by category) and "mostrarImporte".
 */
public class OrdenacionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajustes);
        Toolbar miToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(miToolbar);

        MiEstilo.inicializarEstilo(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.ordenar_articulos));

        // replace rather than add keeps a single OrdenacionFragment in the container; after a
        // configuration change the fragment the manager restored is swapped for a new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.contenedor_ajustes, new OrdenacionFragment()).commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on each return from the stopped state, so a colour setting changed while this
        // screen was hidden is applied when it shows again.
        MiEstilo.establecerColorDinamico(getApplication());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class OrdenacionFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // rootKey lets the same XML open at a nested screen; null loads the whole hierarchy.
            setPreferencesFromResource(R.xml.ordenacion, rootKey);
        }
    }
}
