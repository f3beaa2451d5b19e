package com.ixdetix.listadelacompra.utilidades;

/**
 * Holds one text in two forms: readable, and with each single quote doubled for an SQL literal
 * (it's becomes it''s). Any tipo other than "TEXT" is treated as SQL, and a null tipo throws.
 */
public class TextoSqlite {

    private static String comilla = "'";
    /**
     * Neither ' nor '' is special in a regex or a replacement string, so replaceAll treats them
     * literally.
     */
    private static String sustituto = "''";

    /**
     * Converting readable to SQL and back returns the original text. A stored ''' becomes ''
     * because the pairs are collapsed from the left.
     */
    private String cadena_sql, cadena_legible;

    /**
     *  constructora con los valores a analizar
     *
     * @param origen cadena de partida
     * @param tipo "TEXT" si el origen es texto legible; en otro caso es texto SQL
     */
    public TextoSqlite(String origen, String tipo) {

        // si la cadena de origen es texto legible
        if (tipo.equals("TEXT")){
            // recoger descripción
            this.cadena_legible = origen;
            // si en el texto legible está el carácter ' lo sustituimos por dos comillas simples
            if (tieneComilla()){
                // reemplazamos
                reemplazaComillas();
            }
            else {
                // With no quote present, both forms are the same string. A null origen leaves both
                // forms null.
                this.cadena_sql = this.cadena_legible;
            }
        }
        else {
            // si es el de sql.

            this.cadena_sql = origen;
            // si en el texto sql están las dos comillas simples las devolvemos a una sola
            if (tieneSustitutoComilla()){
                // reemplazamos
                devuelveComillas();}
            else {
                // Without a doubled quote, the SQL text is already readable. A lone quote is kept
                // as it is.
                this.cadena_legible = this.cadena_sql;
            }
        }
    }


    /**
     * funcion para saber si la cadena contiene comillas
     * @return true si la cadena legible contiene una comilla
     */
    public boolean tieneComilla()   {
        // Si la variable de clase está vacía salimos con false
        if (this.cadena_legible  == null) {
            return false;
        }
        else  if (this.cadena_legible.contains(comilla)){
            return true;
        }
        else    {
            return false;
        }
    }

    /**
     *   funcion para saber si la cadena contiene sustituto de comillas
     * @return true si la cadena sql contiene el sustituto de comilla
     */
    public boolean tieneSustitutoComilla()  {
        // Si la variable de clase está vacía salimos con false
        if (this.cadena_sql  == null) {
            return false;
        }
        else   if (this.cadena_sql.contains(sustituto)){
            return true;
        }
        else    {
            return false;
        }
    }

    /**
     * metodo para reemplazar las comillas  en la descripción
     *
     */
    public void reemplazaComillas() {
        // insertar el texto con las comillas duplicadas.
        this.cadena_sql = this.cadena_legible.replaceAll(comilla, sustituto);
    }

    /**
     * metodo para devolver las comillas duplicadas a comillas simples
     *
     */
    public void devuelveComillas() {
        // recuperar el texto con una sola comilla.
        this.cadena_legible = this.cadena_sql.replaceAll(sustituto, comilla);
    }

    /**devuelve la cadena legible
     *
     * @return cadena legible
     */
    public String devuelveCadLegible() {return this.cadena_legible;}

    /**
     * devuelve la cadena Sqlite
     *
     * @return cadena sql
     */
    public String devuelveCadSql() {return this.cadena_sql;}


}
