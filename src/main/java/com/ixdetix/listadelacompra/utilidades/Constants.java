/*
 * Shared preference names; MiEstilo also uses the style key as its light-theme default value.
 */
package com.ixdetix.listadelacompra.utilidades;

public class Constants {

    public static final String NAV_PREFERENCES = "NavPrefs";
    public static final String NAV_PREFERENCES_PEST = "";
    public static final String NAV_PREFERENCES_ESTILO = "0";

}
