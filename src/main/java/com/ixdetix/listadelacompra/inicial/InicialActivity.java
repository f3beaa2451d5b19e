/*
 * Acts as a launch screen: it applies the app styling, shows activity_inicial and at once starts
 * MainActivity for a result. When MainActivity returns RESULT_OK, the String extra "fin" decides
 * the next step. The callback either recreates this activity so the new dynamic colours take
 * effect, or closes the whole task. Any other result code is ignored, so this screen stays open,
 * and coming back to it runs onRestart, which applies the dynamic colour to the application again.
 */
package com.ixdetix.listadelacompra.inicial;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.pantallaPrincipal.MainActivity;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;

public class InicialActivity extends AppCompatActivity {

    /**
     * Registered as a field initializer so registration happens before the activity is started, as
     * the Activity Result API requires; registering later throws IllegalStateException.
     */
    ActivityResultLauncher<Intent> cargarAppResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>(){
                @Override
                public void onActivityResult(ActivityResult result) {
                    if(result.getResultCode()==RESULT_OK) {
                        // The result intent must carry a String extra "fin", which is compared
                        // with "changeDynamicColor" to choose between restarting and quitting.
                        String fin = result.getData().getExtras().getString("fin");
                        //si los datos que tiene el intent que contiene que se han modificado los colores dinamicos reiniciamos la pantalla
                        if(fin.equals("changeDynamicColor")){
                            // A fresh instance started with FLAG_ACTIVITY_CLEAR_TOP runs setTheme
                            // and MiEstilo again with the changed colours, and its onCreate
                            // launches MainActivity once more.
                            Intent intent = new Intent(getApplicationContext(), InicialActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                        //si no se cierra
                        else{
                            // finishAffinity needs API 16; on older versions only this activity is
                            // finished.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                finishAffinity();
                            } else {
                                finish();
                            }
                        }
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);

        //hacemos algunos ajustes manuales
        MiEstilo.inicializarEstilo(this);

        setContentView(R.layout.activity_inicial);
        Intent intento2 = new Intent(this, MainActivity.class);
        cargarAppResultLauncher.launch(intento2);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //hacemos algunos ajustes manuales
        MiEstilo.establecerColorDinamico(getApplication());
    }
}
