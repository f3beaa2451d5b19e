/*
 * Starts the app through Lanzador and checks that it opens on the shopping-lists section, with the
 * toolbar title from menu_compra and the empty content area showing "No hay listas".
 */
package com.ixdetix.listadelacompra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdetix.listadelacompra.pantallaPrincipal.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    @Test
    public void laAppAbreLasListasDeLaCompra() {
        MainActivity main = Lanzador.arrancar();
        assertEquals(main.getString(R.string.menu_compra), main.getSupportActionBar().getTitle());
        String pantalla = Lanzador.textos(main.findViewById(R.id.contenedor), new StringBuilder()).toString();
        assertTrue(pantalla, pantalla.contains("No hay listas"));
    }
}
