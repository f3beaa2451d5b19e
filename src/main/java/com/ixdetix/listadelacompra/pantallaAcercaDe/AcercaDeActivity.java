/*
 * Shows one text view with the app name and, on a second line, the version label followed by this
 * package's versionName, under a toolbar titled with the about string. The toolbar's Up arrow
 * closes the screen. Coming back to it after it stopped reapplies the dynamic colour through
 * MiEstilo.
 */
package com.ixdetix.listadelacompra.pantallaAcercaDe;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;

/**
 * About screen: the app's name and version.
 */
public class AcercaDeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acerca_de);
        Toolbar miToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(miToolbar);

        MiEstilo.inicializarEstilo(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.menu_acerca_de));

        String version;
        // If the package manager cannot find this app's own package, the version is left empty, so
        // the text still ends with the version label and a trailing space.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) findViewById(R.id.content)).setText(getResources().getString(R.string.app_name)
                + "\n" + getResources().getString(R.string.version) + " " + version);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when the activity restarts after being stopped, not on first creation.
        MiEstilo.establecerColorDinamico(getApplication());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the Up arrow is handled here; any other item goes to the superclass unchanged.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
