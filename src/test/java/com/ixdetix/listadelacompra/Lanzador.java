package com.ixdetix.listadelacompra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdetix.listadelacompra.inicial.InicialActivity;
import com.ixdetix.listadelacompra.pantallaPrincipal.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, with Robolectric as the host: launches the manifest's launcher activity
 * (InicialActivity), starts the MainActivity it asks for, as Android would, and prints what the
 * user then sees. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Lanzador {

    public static ActivityController<MainActivity> arrancarConControlador() {
        InicialActivity inicial = Robolectric.buildActivity(InicialActivity.class).setup().get();
        Intent intent = shadowOf(inicial).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    public static MainActivity arrancar() {
        return arrancarConControlador().get();
    }

    /**
     * The text of the last toast, which the app shows through its toast_custom layout.
     */
    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.customToastText)).getText().toString();
    }

    /**
     * The visible texts under a view, in screen order.
     */
    public static StringBuilder textos(View vista, StringBuilder salida) {
        if (vista.getVisibility() != View.VISIBLE) {
            return salida;
        }
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            salida.append(((TextView) vista).getText()).append('\n');
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                textos(((ViewGroup) vista).getChildAt(i), salida);
            }
        }
        return salida;
    }

    @Test
    public void arrancarLaApp() {
        MainActivity main = arrancar();
        System.out.println("== " + main.getSupportActionBar().getTitle());
        System.out.print(textos(main.findViewById(R.id.contenedor), new StringBuilder()));
    }
}
