package com.ixdetix.listadelacompra.utilidades;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.ixdetix.listadelacompra.R;
import com.google.android.material.color.DynamicColors;
import com.google.android.material.color.MaterialColors;

public class MiEstilo {

    // método principal desde el que se llama a los demás
    public static void inicializarEstilo (Activity activity) {
        // Night mode and status-bar icons are read from the NavPrefs file. Dynamic colour is read
        // from the default preferences.
        establecerModoOscuro(activity);
        establecerColorDinamico(activity.getApplication());
    }

    public static void establecerColorDinamico(Application application) {
        // primero se verifica que se esté ejecutando en Android 12 o posterior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            // Si la app está en versión Android 12 o + compruebo sys preference
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());

            // Si el usuario quiere cambiar el color
            if (preferences.getBoolean("color_dinamico", false)) {
                // Applies the dynamic theme to activities as they are created from this point on.
                DynamicColors.applyToActivitiesIfAvailable(application);
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private static void establecerModoOscuro(Activity activity) {
        // creamos la llamada a ese recurso guardado como NAV_PREFERENCES
        SharedPreferences pref = activity.getSharedPreferences(
                Constants.NAV_PREFERENCES, Context.MODE_PRIVATE);
        // esta cadena o está vacía o no.
        String cadena1 = pref.getString(Constants.NAV_PREFERENCES_ESTILO, null);
        // A missing stored value falls back to "0", which means light mode. Any other stored value
        // selects dark mode.
        if(cadena1==null){
            cadena1= Constants.NAV_PREFERENCES_ESTILO;
        }

        // estilo claro u oscuro
        if (cadena1.equals("0")) {
            // This setting is app-wide. AppCompat may recreate activities that have already
            // started when the mode changes.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        // ajuste del color de los iconos de la barra de estado
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            //  a partir de Android 6 invertimos colores para conseguir fuente negra izquierda si debe estar clara
            if (cadena1.equals("0"))
            {
                // iconos oscuros en la barra de estado
                View decorView = activity.getWindow().getDecorView();
                // The OR sets only the light status bar flag and keeps the other system UI flags
                // unchanged.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else
            {
                // iconos claros en la barra de estado
                View decorView = activity.getWindow().getDecorView();
                // The AND with the complement clears only the light status bar flag.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    // recupera hasta tres colores de los atributos dados (-1 indica que no se pide ese color), dinámicos si están activados
    public static int[] recuperaColoresDinamicos(Context context, int colorPrincipal, int colorAcentuar1,
                                                 int colorAcentuar2, boolean armonizar)
    {
        // Always returns three colours. Positions for colours that were not requested stay 0.
        int color, color1 =0, color2 = 0;
        final int[] attrs;

        // recupero si el usuario ha activado el color dinámico.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean dinamico = preferences.getBoolean("color_dinamico", false);

        // compruebo cuántos colores hay que recuperar
        if (colorAcentuar1 == -1){
            int[] cual = {colorPrincipal} ;
            attrs = cual;
        } else if (colorAcentuar2 == -1){
            int[] cual = {colorPrincipal, colorAcentuar1} ;
            attrs = cual;
        } else {
            int[] cual = {colorPrincipal, colorAcentuar1, colorAcentuar2} ;
            attrs = cual;
        }

        // si el dispositivo lo permite y está activado recupera los dinámicos.
        if ( DynamicColors.isDynamicColorAvailable() && dinamico ) {
            // Contexto de trabajo con color dinámico seleccionado // indico el conjunto de atributos

            Context contextoDinamico = DynamicColors.wrapContextIfAvailable(context,R.style.Theme_Material3_DynamicColors_DayNight);
            // TypedArray indices follow the order of attrs, so index 0 is colorPrincipal.
            TypedArray dinamicos = contextoDinamico.obtainStyledAttributes(attrs);

            // 0 is returned when the theme does not define the attribute.
            color= dinamicos.getColor(0,0);
            color1 = 0;
            color2 = 0;
            if (colorAcentuar1 != -1) {
                color1= dinamicos.getColor(1,0);
            }
            if (colorAcentuar2 != -1){
                color2= dinamicos.getColor(2,0);
            }

            // The TypedArray must not be read after it is recycled.
            dinamicos.recycle();
            // armonizar color dinámico con base en color primario
            if (armonizar) {
                // Harmonizing happens only on the dynamic path. Static colours are returned
                // unchanged.
                color = armonizar(context,color);
                if (colorAcentuar1 != -1) {
                    color1= armonizar(context,color1);
                }
                if (colorAcentuar2 != -1) {
                    color2= armonizar(context,color2);
                }
            }
        } else {
            // en caso contrario coge los estáticos.
            TypedArray estaticos = context.obtainStyledAttributes(attrs);
            color= estaticos.getColor(0,0);
            color1 = 0;
            color2 = 0;
            if (colorAcentuar1 != -1) {
                color1= estaticos.getColor(1,0);
            }
            if (colorAcentuar2 != -1){
                color2= estaticos.getColor(2,0);
            }
            estaticos.recycle();
        }

        return new int[]{color, color1, color2};

    }

    /**
     * Shifts the given colour's hue toward colorPrimary. wrapContextIfAvailable returns the
     * original context when dynamic colour is unavailable, so in that case the primary comes from
     * the app theme.
     */
    public static int armonizar(Context context, int colorAarmonizar) {

        // definir set de atributos
        final int[] attrs = {
                R.attr.colorPrimary
        };

        // Contexto de trabajo, modo oscuro o claro, con color dinámico seleccionado //
        // indico el conjunto de atributos
        Context contextoDinamico = DynamicColors.wrapContextIfAvailable(context,R.style.Theme_Material3_DynamicColors_DayNight);
        TypedArray estaticos = contextoDinamico.obtainStyledAttributes(attrs);
        // recupero el color primario
        int colorPrimario= estaticos.getColor(0,0);
        estaticos.recycle();

        //  color seleccionado y armonizado:
        return MaterialColors.harmonize( colorAarmonizar, colorPrimario);
    }
}
