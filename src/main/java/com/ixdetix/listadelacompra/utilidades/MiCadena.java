package com.ixdetix.listadelacompra.utilidades;

public class MiCadena {

    /**
     * Returns the text with its first character upper-cased and the rest unchanged.
     */
    public static String primeraLetraMayuscula(String cadena) {
        if (cadena == null || cadena.isEmpty()) {
            return cadena;
        }
        return cadena.substring(0, 1).toUpperCase() + cadena.substring(1);
    }
}
