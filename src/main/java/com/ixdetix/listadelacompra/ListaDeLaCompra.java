/*
 * Application subclass that, at process start and before any activity exists, hands itself to
 * MiEstilo.establecerColorDinamico.
 */
package com.ixdetix.listadelacompra;

import android.app.Application;

import com.ixdetix.listadelacompra.utilidades.MiEstilo;

public class ListaDeLaCompra extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MiEstilo.establecerColorDinamico(this);
    }
}
