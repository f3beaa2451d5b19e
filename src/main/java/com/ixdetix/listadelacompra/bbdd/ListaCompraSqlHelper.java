/*
 * Defines the SQLite schema of the shopping-list database and creates, seeds and migrates it
 * through SQLiteOpenHelper. Table names, column names, projections and sort orders are public
 * constants that queries elsewhere can reuse, while the CREATE and ALTER statements stay private.
 * On a fresh file onCreate creates all ten tables and then fills measures, categories, articles,
 * currencies and supermarkets. Measures and categories go in before articles, which refer to them
 * by raw id. On an older file onUpgrade adds only the tables and columns introduced at versions 20
 * and 30, and the seeding methods read string arrays through the stored Context.
 */
package com.ixdetix.listadelacompra.bbdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixdetix.listadelacompra.R;

public class ListaCompraSqlHelper extends SQLiteOpenHelper {

    // Constantes
    public static final String BBDD_NAME = "listaCompra.db";
    /**
     * SQLiteOpenHelper stores this number in the database file and calls onUpgrade when it opens a
     * file with a lower one; onUpgrade's steps are keyed to 20 and 30, so raising this value needs
     * a matching new block there.
     */
    public static final int BBDD_VERSION = 30;
    // Tablas
    public static final String BBDD_TABLE_CATEGORIA = "CATEGORIA";
    public static final String BBDD_TABLE_ARTICULO = "ARTICULO";
    public static final String BBDD_TABLE_LISTACOMPRA = "LISTA_COMPRA";
    public static final String BBDD_TABLE_ARTICULO_LISTA = "ARTICULO_LISTA";
    public static final String BBDD_TABLE_MONEDA = "MONEDA";
    public static final String BBDD_TABLE_MEDIDA = "MEDIDA";
    /**
     * ARTICULO_FRECUENTE is added by onUpgrade for files older than version 20, and SUPERMERCADO,
     * COMPRA_REALIZADA and ARTICULO_COMPRADO for files older than version 30.
     */
    public static final String BBDD_TABLE_ARTICULO_FRECUENTE = "ARTICULO_FRECUENTE";
    public static final String BBDD_TABLE_SUPERMERCADO = "SUPERMERCADO";
    public static final String BBDD_TABLE_COMPRAREALIZADA = "COMPRA_REALIZADA";
    public static final String BBDD_TABLE_ARTICULO_COMPRADO = "ARTICULO_COMPRADO";

    // Campos tabla CATEGORIA
    public static final String COLUMN_ID_CAT = "_id";
    /**
     * Several tables reuse the same column strings (_id, nombre, color, descripcion, precio,
     * activo), so a query that joins them must qualify or alias these names.
     */
    public static final String COLUMN_NOM_CAT = "nombre";
    /**
     * Stored as text and filled from the colores string array when seeding.
     */
    public static final String COLUMN_COLOR_CAT = "color";
    // Campos tabla ARTICULO
    public static final String COLUMN_ID_ART = "_id";
    public static final String COLUMN_NOM_ART = "nombre";
    /**
     * Declared real; the seeded articles never set it, so it starts null.
     */
    public static final String COLUMN_PRECIO_ART = "precio";
    public static final String COLUMN_DESC_ART = "descripcion";
    /**
     * Holds a CATEGORIA _id; seeded articles get the loop index 2 to 26 of articulosIniciales
     * here.
     */
    public static final String COLUMN_CAT_ART = "categoria";
    /**
     * Holds a MEDIDA _id; every seeded article gets 1, the first measure inserted.
     */
    public static final String COLUMN_MED_ART = "medida";
    /**
     * Integer flag; seeding writes 1, and the version-30 migration adds it with default 1 so rows
     * stored before the upgrade also read 1.
     */
    public static final String COLUMN_ACTIVO_ART = "activo";
    // Campos tabla LISTA_COMPRA
    public static final String COLUMN_ID_LISTACOMPRA = "_id";
    public static final String COLUMN_NOM_LISTACOMPRA = "nombre";
    public static final String COLUMN_DESC_LISTACOMPRA = "descripcion";
    public static final String COLUMN_ACTIVO_LISTACOMPRA = "activo";
    // Campos tabla ARTICULO_LISTA
    public static final String COLUMN_ARTICULO_AL = "articulo";
    /**
     * Together with articulo this forms the primary key of ARTICULO_LISTA, so an article can be on
     * a given list only once.
     */
    public static final String COLUMN_LISTACOMPRA_AL = "listacompra";
    public static final String COLUMN_UNIDADES_AL = "unidades";
    /**
     * Integer flag per list entry; the CREATE statement gives it no default.
     */
    public static final String COLUMN_ACTIVO_AL = "activo";


    // Campos tabla MONEDA
    public static final String COLUMN_ID_MONEDA = "_id";
    /**
     * Text not null; monedasIniciales seeds five rows.
     */
    public static final String COLUMN_SIMBOLO_MONEDA = "simbolo";

    // Campos tabla MEDIDA
    public static final String COLUMN_ID_MEDIDA = "_id";
    public static final String COLUMN_SIMBOLO_MEDIDA = "simbolo";
    /**
     * Plural stored next to the singular in simbolo; for abbreviated units both columns hold the
     * same text.
     */
    public static final String COLUMN_PLURAL_MEDIDA = "plural";

    // Campos tabla ARTICULO_FRECUENTE
    public static final String COLUMN_ART_FRECUENTE = "articulo";
    /**
     * Integer not null; there is one such value per article because articulo is the table's
     * integer primary key.
     */
    public static final String COLUMN_FRECUENCIA = "frecuencia";

    // Campos tabla SUPERMERCADO
    public static final String COLUMN_ID_SUP = "_id";
    public static final String COLUMN_NOM_SUP = "nombre";
    public static final String COLUMN_COLOR_SUP = "color";
    // Campos tabla COMPRA_REALIZADA
    public static final String COLUMN_ID_COMPRAREALIZADA = "_id";
    /**
     * Both this and listacompra are not null and are declared as foreign keys to SUPERMERCADO and
     * LISTA_COMPRA.
     */
    public static final String COLUMN_SUP_COMPRAREALIZADA = "supermercado";
    public static final String COLUMN_LC_COMPRAREALIZADA = "listacompra";
    public static final String COLUMN_DESC_COMPRAREALIZADA = "descripcion";
    /**
     * Shares the string precio with ARTICULO and ARTICULO_COMPRADO, so joins across these tables
     * must qualify it.
     */
    public static final String COLUMN_TOT_COMPRAREALIZADA = "precio";
    public static final String COLUMN_FECHA_COMPRAREALIZADA = "fecha";

    // Campos tabla ARTICULO_COMPRADO
    public static final String COLUMN_ARTICULO_COMPRADO = "articulo";
    /**
     * References COMPRA_REALIZADA._id and, paired with articulo, forms the table's primary key.
     */
    public static final String COLUMN_COMPRAREALIZADA_AC = "comprarealizada";
    public static final String COLUMN_UNIDADES_AC = "unidades";
    public static final String COLUMN_PRECIO_AC = "precio";
    public static final String COLUMN_FECHA_AC = "fecha";

    // Campos derivados
    public static final String ALIAS_CONTADOR = "contador";
    /**
     * These alias strings appear in no CREATE statement; they name computed or joined result
     * columns, and they differ from every real column name, so they cannot collide with one in a
     * result set.
     */
    public static final String ALIAS_CATEGORIA = "NomCategoria";
    public static final String ALIAS_ARTICULOS_TOTALES = "ArtTotales";
    public static final String ALIAS_ARTICULOS_COMPRADOS_TOT = "ArtCompTotales";
    public static final String ALIAS_ARTICULOS_DESACTIVOS = "ArtDesactivados";
    public static final String ALIAS_IMPORTE_LISTA = "ImpTotalLista";
    public static final String ALIAS_SUPERMERCADOS = "SupermercadoNombre";

    // Campos disponibles
    public static final String[] PROJECTION_MEDIDA = new String[]
            {COLUMN_ID_MEDIDA, COLUMN_SIMBOLO_MEDIDA, COLUMN_PLURAL_MEDIDA};
    /**
     * Each projection lists every column of its table in the same order as its CREATE statement,
     * so positional cursor reads match the schema.
     */
    public static final String[] PROJECTION_CAT = new String[]
            {COLUMN_ID_CAT, COLUMN_NOM_CAT, COLUMN_COLOR_CAT};
    public static final String[] PROJECTION_ART = new String[]
            {COLUMN_ID_ART, COLUMN_NOM_ART, COLUMN_PRECIO_ART, COLUMN_DESC_ART, COLUMN_CAT_ART, COLUMN_MED_ART, COLUMN_ACTIVO_ART};
    public static final String[] PROJECTION_LISTACOMPRA = new String[]
            {COLUMN_ID_LISTACOMPRA, COLUMN_NOM_LISTACOMPRA, COLUMN_DESC_LISTACOMPRA, COLUMN_ACTIVO_LISTACOMPRA};
    /**
     * This projection, like PROJECTION_ART_FRECUENCIA and PROJECTION_AC, has no _id column, which
     * Android's CursorAdapter requires, so a cursor built only from it cannot back one.
     */
    public static final String[] PROJECTION_AL = new String[]
            {COLUMN_ARTICULO_AL, COLUMN_LISTACOMPRA_AL, COLUMN_UNIDADES_AL, COLUMN_ACTIVO_AL};
    public static final String[] PROJECTION_MONEDA = new String[]
            {COLUMN_ID_MONEDA, COLUMN_SIMBOLO_MONEDA};
    public static final String[] PROJECTION_ART_FRECUENCIA = new String[]
            {COLUMN_ART_FRECUENTE, COLUMN_FRECUENCIA};

    public static final String[] PROJECTION_SUP = new String[]
            {COLUMN_ID_SUP, COLUMN_NOM_SUP, COLUMN_COLOR_SUP};

    public static final String[] PROJECTION_COMPRAREALIZADA = new String[]
            {COLUMN_ID_COMPRAREALIZADA, COLUMN_SUP_COMPRAREALIZADA, COLUMN_LC_COMPRAREALIZADA, COLUMN_DESC_COMPRAREALIZADA, COLUMN_TOT_COMPRAREALIZADA, COLUMN_FECHA_COMPRAREALIZADA};
    public static final String[] PROJECTION_AC = new String[]
            {COLUMN_ARTICULO_COMPRADO, COLUMN_COMPRAREALIZADA_AC, COLUMN_UNIDADES_AC, COLUMN_PRECIO_AC, COLUMN_FECHA_AC};

    /**
     * SQLite's NOCASE folds only ASCII letters, so 'manzana' and 'Manzana' sort together while
     * non-ASCII capitals still compare by their raw values.
     */
    public static final String TITLES_SORT_ORDER_CAT = COLUMN_NOM_CAT + " COLLATE NOCASE ASC";
    /**
     * With AUTOINCREMENT keys, ascending id order is insertion order.
     */
    public static final String DEFAULT_SORT_ORDER_CAT = COLUMN_ID_CAT + " ASC";
    public static final String TITLES_SORT_ORDER_ART = COLUMN_NOM_ART + " COLLATE NOCASE ASC";
    public static final String DEFAULT_SORT_ORDER_ART = COLUMN_ID_ART + " ASC";
    /**
     * Expands to 'listacompra , articulo ASC'; ASC binds only to articulo, but listacompra also
     * sorts ascending as SQL's default, so rows come grouped by list.
     */
    public static final String DEFAULT_SORT_ORDER_AL = COLUMN_LISTACOMPRA_AL + " , " + COLUMN_ARTICULO_AL + " ASC";
    public static final String TITLES_SORT_ORDER_LISTACOMPRA = COLUMN_NOM_LISTACOMPRA + " COLLATE NOCASE ASC";
    public static final String DEFAULT_SORT_ORDER_LISTACOMPRA = COLUMN_ID_LISTACOMPRA + " ASC";
    public static final String DEFAULT_SORT_ORDER_MONEDA = COLUMN_ID_MONEDA + " ASC";
    public static final String DEFAULT_SORT_ORDER_MEDIDAS = COLUMN_ID_MEDIDA + " ASC";
    /**
     * Ascending puts the lowest frequency first.
     */
    public static final String SORT_ORDER_FRECUENCIA = COLUMN_FRECUENCIA + " ASC";
    public static final String SORT_ORDER_ART_FRECUENTE = COLUMN_ART_FRECUENTE + " ASC";
    public static final String TITLES_SORT_ORDER_SUP = COLUMN_NOM_SUP + " COLLATE NOCASE ASC";
    public static final String DEFAULT_SORT_ORDER_SUP = COLUMN_ID_SUP + " ASC";
    public static final String DEFAULT_SORT_ORDER_COMPRAREALIZADA = COLUMN_ID_COMPRAREALIZADA + " ASC";
    /**
     * Same pattern as the ARTICULO_LISTA order: rows grouped by purchase, then by article.
     */
    public static final String DEFAULT_SORT_ORDER_AC = COLUMN_COMPRAREALIZADA_AC + " , " + COLUMN_ARTICULO_COMPRADO + " ASC";

    // Database creation SQL statement
    private static final String DATABASE_CREATE_CATEGORIA = "create table "
            + BBDD_TABLE_CATEGORIA + "(" + COLUMN_ID_CAT
            + " integer primary key autoincrement, " + COLUMN_NOM_CAT
            + " text not null, " + COLUMN_COLOR_CAT
            + " text" + ");";

    /**
     * categoria and medida are not null, so every article row must name both; they are declared as
     * table-level foreign keys after the columns.
     */
    private static final String DATABASE_CREATE_ARTICULO = "create table "
            + BBDD_TABLE_ARTICULO + "(" + COLUMN_ID_ART
            + " integer primary key autoincrement, " + COLUMN_NOM_ART
            + " text not null, " + COLUMN_PRECIO_ART
            + " real," + COLUMN_DESC_ART
            + " text, " + COLUMN_CAT_ART
            + " integer not null," + COLUMN_MED_ART
            + " integer not null," + COLUMN_ACTIVO_ART
            + " integer," +
            "FOREIGN KEY( " + COLUMN_CAT_ART + " ) REFERENCES " + BBDD_TABLE_CATEGORIA + "(" + COLUMN_ID_CAT + ")" +
            "," + "FOREIGN KEY( " + COLUMN_MED_ART + " ) REFERENCES " + BBDD_TABLE_MEDIDA + "(" + COLUMN_ID_MEDIDA + ")" +
            ");";

    /**
     * In a fresh database activo has no DEFAULT clause here, unlike the column that
     * DATABASE_ALTER_LISTACOMPRA adds on upgrade.
     */
    private static final String DATABASE_CREATE_LISTACOMPRA = "create table "
            + BBDD_TABLE_LISTACOMPRA + "(" + COLUMN_ID_LISTACOMPRA
            + " integer primary key autoincrement, " + COLUMN_NOM_LISTACOMPRA
            + " text not null, " + COLUMN_DESC_LISTACOMPRA
            + " text," + COLUMN_ACTIVO_LISTACOMPRA
            + " integer " + ");";

    /**
     * Composite primary key (articulo, listacompra): inserting the same pair twice violates it,
     * and SQLiteDatabase.insert then returns -1 instead of throwing.
     */
    private static final String DATABASE_CREATE_ARTICULO_LISTA = "create table "
            + BBDD_TABLE_ARTICULO_LISTA + "(" + COLUMN_ARTICULO_AL
            + " integer not null, " + COLUMN_LISTACOMPRA_AL
            + " integer not null, " + COLUMN_UNIDADES_AL
            + " integer," + COLUMN_ACTIVO_AL
            + " integer," +
            " PRIMARY KEY ( " + COLUMN_ARTICULO_AL + " , " + COLUMN_LISTACOMPRA_AL + ")," +
            "FOREIGN KEY( " + COLUMN_ARTICULO_AL + " ) REFERENCES " + BBDD_TABLE_ARTICULO + "(" + COLUMN_ID_ART + ")" +
            ",FOREIGN KEY( " + COLUMN_LISTACOMPRA_AL + " ) REFERENCES " + BBDD_TABLE_LISTACOMPRA + "(" + COLUMN_ID_LISTACOMPRA + ")" +
            ");";

    /**
     * Autoincrement ids follow the insertion order used in monedasIniciales.
     */
    private static final String DATABASE_CREATE_MONEDA = "create table "
            + BBDD_TABLE_MONEDA + "(" + COLUMN_ID_MONEDA
            + " integer primary key autoincrement, " + COLUMN_SIMBOLO_MONEDA
            + " text not null" + ");";

    private static final String DATABASE_CREATE_MEDIDA = "create table "
            + BBDD_TABLE_MEDIDA + "(" + COLUMN_ID_MEDIDA
            + " integer primary key autoincrement, " + COLUMN_SIMBOLO_MEDIDA
            + " text not null, " + COLUMN_PLURAL_MEDIDA
            + " text not null" + ");";

    /**
     * articulo as integer primary key is an alias for the rowid, so it must be an integer and only
     * one frequency row can exist per article.
     */
    private static final String DATABASE_CREATE_ARTICULO_FRECUENTE = "create table "
            + BBDD_TABLE_ARTICULO_FRECUENTE + "(" + COLUMN_ART_FRECUENTE
            + " integer primary key" +
            "," + COLUMN_FRECUENCIA
            + " integer not null, " +
            "FOREIGN KEY( " + COLUMN_ART_FRECUENTE + " ) REFERENCES " + BBDD_TABLE_ARTICULO + "(" + COLUMN_ID_ART + ")" +
            ");";

    /**
     * Same shape as CATEGORIA and seeded from the same colores array.
     */
    private static final String DATABASE_CREATE_SUPERMERCADO = "create table "
            + BBDD_TABLE_SUPERMERCADO + "(" + COLUMN_ID_SUP
            + " integer primary key autoincrement, " + COLUMN_NOM_SUP
            + " text not null, " + COLUMN_COLOR_SUP
            + " text" + ");";

    /**
     * Each row ties one supermarket to one shopping list; fecha is stored as an integer.
     */
    private static final String DATABASE_CREATE_COMPRAREALIZADA = "create table "
            + BBDD_TABLE_COMPRAREALIZADA + "(" + COLUMN_ID_COMPRAREALIZADA
            + " integer primary key autoincrement, " + COLUMN_SUP_COMPRAREALIZADA
            + " integer not null," + COLUMN_LC_COMPRAREALIZADA
            + " integer not null," + COLUMN_DESC_COMPRAREALIZADA
            + " text," + COLUMN_TOT_COMPRAREALIZADA
            + " real," + COLUMN_FECHA_COMPRAREALIZADA
            + " integer, " +
            "FOREIGN KEY( " + COLUMN_SUP_COMPRAREALIZADA + " ) REFERENCES " + BBDD_TABLE_SUPERMERCADO + "(" + COLUMN_ID_SUP + ")" +
            ",FOREIGN KEY( " + COLUMN_LC_COMPRAREALIZADA + " ) REFERENCES " + BBDD_TABLE_LISTACOMPRA + "(" + COLUMN_ID_LISTACOMPRA + ")" +
            ");";

    /**
     * Keyed by (articulo, comprarealizada), so each article appears once per purchase with its own
     * units, price and date.
     */
    private static final String DATABASE_CREATE_ARTICULO_COMPRADO = "create table "
            + BBDD_TABLE_ARTICULO_COMPRADO + "(" + COLUMN_ARTICULO_COMPRADO
            + " integer not null, " + COLUMN_COMPRAREALIZADA_AC
            + " integer not null, " + COLUMN_UNIDADES_AC
            + " integer," + COLUMN_PRECIO_AC
            + " real, " + COLUMN_FECHA_AC
            + " integer," +
            " PRIMARY KEY ( " + COLUMN_ARTICULO_COMPRADO + " , " + COLUMN_COMPRAREALIZADA_AC + ")," +
            "FOREIGN KEY( " + COLUMN_ARTICULO_COMPRADO + " ) REFERENCES " + BBDD_TABLE_ARTICULO + "(" + COLUMN_ID_ART + ")" +
            ",FOREIGN KEY( " + COLUMN_COMPRAREALIZADA_AC + " ) REFERENCES " + BBDD_TABLE_COMPRAREALIZADA + "(" + COLUMN_ID_COMPRAREALIZADA + ")" +
            ");";

    // Atributo
    private Context contexto;


    /**
     * The Context is kept for the seeding methods, which read string arrays from its resources;
     * passing null as the cursor factory selects the default one. The file is opened, and onCreate
     * or onUpgrade run, only on the first getWritableDatabase or getReadableDatabase call.
     */
    public ListaCompraSqlHelper(Context contexto) {
        super(contexto, BBDD_NAME, null, BBDD_VERSION);
        this.contexto = contexto;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.i("HELPER", "ONCREATE");
        // SQLiteOpenHelper runs onCreate inside a transaction, so a failing statement rolls back
        // every table and seed row and the version is not recorded.
        database.execSQL(DATABASE_CREATE_CATEGORIA);
        // ARTICULO references MEDIDA, which is created four statements later; SQLite accepts a
        // foreign key that names a table which does not exist yet.
        database.execSQL(DATABASE_CREATE_ARTICULO);
        database.execSQL(DATABASE_CREATE_LISTACOMPRA);
        database.execSQL(DATABASE_CREATE_ARTICULO_LISTA);
        database.execSQL(DATABASE_CREATE_MONEDA);
        database.execSQL(DATABASE_CREATE_MEDIDA);
        database.execSQL(DATABASE_CREATE_ARTICULO_FRECUENTE);
        database.execSQL(DATABASE_CREATE_SUPERMERCADO);
        database.execSQL(DATABASE_CREATE_COMPRAREALIZADA);
        database.execSQL(DATABASE_CREATE_ARTICULO_COMPRADO);
        // Measures and categories must be inserted before articles, because articulosIniciales
        // writes medida 1 and categoria 2 to 26 as raw ids, which on fresh tables equal insertion
        // positions.
        medidasIniciales(database);
        categoriasIniciales(database);
        articulosIniciales(database);
        monedasIniciales(database);
        supermercadosIniciales(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {
        Log.i("HELPER", "ONCREATE");
        Log.w(ListaCompraSqlHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion);
        // Each block checks both the old and the new version, so going from 10 to 30 runs both
        // blocks in order, from 20 to 30 runs only the second, and a file already at 30 changes
        // nothing.
        if (oldVersion < 20 && newVersion >= 20) {
            // Creates the table only; ARTICULO_FRECUENTE starts empty after the upgrade.
            database.execSQL(DATABASE_CREATE_ARTICULO_FRECUENTE);
        }
        if (oldVersion < 30 && newVersion >= 30) {
            // The three purchase tables are new at version 30, so only supermarkets are seeded
            // here; measures, categories, articles and currencies already exist in an upgraded
            // file.
            database.execSQL(DATABASE_CREATE_SUPERMERCADO);
            database.execSQL(DATABASE_CREATE_COMPRAREALIZADA);
            database.execSQL(DATABASE_CREATE_ARTICULO_COMPRADO);
            supermercadosIniciales(database);
            // ADD COLUMN with DEFAULT 1 fills every list and article already stored with 1.
            database.execSQL(DATABASE_ALTER_LISTACOMPRA);
            database.execSQL(DATABASE_ALTER_ARTICULO);
        }

    }

    /**
     * Used only by onUpgrade; the CREATE statements for a fresh file already include activo.
     */
    private static final String DATABASE_ALTER_LISTACOMPRA = "ALTER TABLE " + BBDD_TABLE_LISTACOMPRA + " ADD COLUMN " + COLUMN_ACTIVO_LISTACOMPRA + " INTEGER DEFAULT 1" ;
    private static final String DATABASE_ALTER_ARTICULO = "ALTER TABLE " + BBDD_TABLE_ARTICULO + " ADD COLUMN " + COLUMN_ACTIVO_ART + " INTEGER DEFAULT 1" ;

    // Datos iniciales de categorias
    public void categoriasIniciales(SQLiteDatabase database) {
        // One ContentValues is reused; each pass overwrites both keys before inserting, so nothing
        // carries over between rows.
        ContentValues values = new ContentValues();
        // colores is indexed by category position, so it needs at least as many entries as
        // listado_categorias or the loop throws ArrayIndexOutOfBoundsException.
        String[] nombres = contexto.getResources().getStringArray(R.array.listado_categorias);
        String[] colores = contexto.getResources().getStringArray(R.array.colores);
        for (int i = 0; i < nombres.length; i++) {
            values.put(COLUMN_NOM_CAT, nombres[i]);
            values.put(COLUMN_COLOR_CAT, colores[i]);
            // On a fresh table the name at index i gets _id i+1, e.g. index 1 gets _id 2, the
            // category that articulosIniciales gives to the bebidas array.
            database.insert(BBDD_TABLE_CATEGORIA, null, values);
        }
    }

    // Datos iniciales de articulos
    public void articulosIniciales(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        // Starts as an empty array so the length check below always has a value; every index from
        // 2 to 26 has a case, so each pass replaces it.
        String[] articulos = new String[0];
        Log.i("HELPER", "ARTINI");
        // i is also the category id written to each article, so category 1 receives no seeded
        // articles and the array for case k belongs to the k-th category inserted; the bound 27 is
        // exclusive, so adding a category needs a new case and a higher bound.
        for (int i = 2; i < 27; i++) {
            switch (i) {
                case 2:
                    articulos = contexto.getResources().getStringArray(
                            R.array.bebidas);
                    break;
                case 3:
                    articulos = contexto.getResources().getStringArray(
                            R.array.bebidas_Alcoholicas);
                    break;
                case 4:
                    articulos = contexto.getResources().getStringArray(
                            R.array.frutas_verduras);
                    break;
                case 5:
                    articulos = contexto.getResources().getStringArray(
                            R.array.carnes);
                    break;
                case 6:
                    articulos = contexto.getResources().getStringArray(
                            R.array.pescado);
                    break;
                case 7:
                    articulos = contexto.getResources().getStringArray(
                            R.array.productos_limpieza);
                    break;
                case 8:
                    articulos = contexto.getResources().getStringArray(
                            R.array.comida_precocinada);
                    break;
                case 9:
                    articulos = contexto.getResources().getStringArray(
                            R.array.embutidos);
                    break;
                case 10:
                    articulos = contexto.getResources().getStringArray(
                            R.array.conservas);
                    break;
                case 11:
                    articulos = contexto.getResources().getStringArray(
                            R.array.especias);
                    break;
                case 12:
                    articulos = contexto.getResources().getStringArray(
                            R.array.salsas);
                    break;
                case 13:
                    articulos = contexto.getResources().getStringArray(
                            R.array.productos_congelados);
                    break;
                case 14:
                    articulos = contexto.getResources().getStringArray(
                            R.array.otros_productos);
                    break;
                case 15:
                    articulos = contexto.getResources().getStringArray(
                            R.array.panaderia_pasteleria);
                    break;
                case 16:
                    articulos = contexto.getResources().getStringArray(
                            R.array.productos_farmacia);
                    break;
                case 17:
                    articulos = contexto.getResources().getStringArray(
                            R.array.mascotas);
                    break;
                case 18:
                    articulos = contexto.getResources().getStringArray(
                            R.array.legumbres);
                    break;
                case 19:
                    articulos = contexto.getResources().getStringArray(
                            R.array.pasta);
                    break;
                case 20:
                    articulos = contexto.getResources().getStringArray(
                            R.array.productos_personal);
                    break;
                case 21:
                    articulos = contexto.getResources().getStringArray(
                            R.array.libros_peliculas);
                    break;
                case 22:
                    articulos = contexto.getResources().getStringArray(
                            R.array.productos_desayuno);
                    break;
                case 23:
                    articulos = contexto.getResources().getStringArray(
                            R.array.ropa);
                    break;
                case 24:
                    articulos = contexto.getResources().getStringArray(
                            R.array.cereales_granos);
                    break;
                case 25:
                    articulos = contexto.getResources().getStringArray(
                            R.array.frutos_secos);
                    break;
                case 26:
                    articulos = contexto.getResources().getStringArray(
                            R.array.lacteos_huevos);
                    break;
            }
            // An empty resource array inserts nothing for that category.
            if (articulos.length != 0) {
                int numero = articulos.length;

                for (int j = 0; j < numero; j++) {
                    // All four keys are rewritten for each article, so the shared ContentValues
                    // never keeps a previous value; precio and descripcion are never set and stay
                    // null.
                    values.put(COLUMN_NOM_ART, articulos[j]);
                    values.put(COLUMN_CAT_ART, i);
                    // On a fresh database measure 1 is Unidad, the first row medidasIniciales
                    // inserts.
                    values.put(COLUMN_MED_ART, 1);
                    values.put(COLUMN_ACTIVO_ART, 1);
                    // insert returns the new row id, or -1 on a constraint failure instead of
                    // throwing; the result is not read here.
                    database.insert(BBDD_TABLE_ARTICULO, null, values);
                }
            }
        }

    }

    // Datos iniciales de monedas
    public void monedasIniciales(SQLiteDatabase database) {
        Log.i("HELPER", "MONEDASINI");
        ContentValues values = new ContentValues();
        // The first two symbols are literal strings and the next three are built from numeric char
        // codes, giving five rows with ids 1 to 5 on a fresh table.
        values.put(COLUMN_SIMBOLO_MONEDA, "€");
        database.insert(BBDD_TABLE_MONEDA, null, values);
        values.put(COLUMN_SIMBOLO_MONEDA, "$");
        database.insert(BBDD_TABLE_MONEDA, null, values);
        values.put(COLUMN_SIMBOLO_MONEDA, Character.toString((char) 163));
        database.insert(BBDD_TABLE_MONEDA, null, values);
        values.put(COLUMN_SIMBOLO_MONEDA, Character.toString((char) 165));
        database.insert(BBDD_TABLE_MONEDA, null, values);
        values.put(COLUMN_SIMBOLO_MONEDA, Character.toString((char) 164));
        database.insert(BBDD_TABLE_MONEDA, null, values);
    }

    // Datos iniciales de medidas
    public void medidasIniciales(SQLiteDatabase database) {
        Log.i("HELPER", "MEDIDASINI");
        ContentValues values = new ContentValues();
        // Eleven measures in a fixed order; the first, Unidad, gets _id 1, which
        // articulosIniciales assigns to every seeded article, so it must stay first.
        values.put(COLUMN_SIMBOLO_MEDIDA, "Unidad");
        values.put(COLUMN_PLURAL_MEDIDA, "Unidades");
        database.insert(BBDD_TABLE_MEDIDA, null, values);
        values.put(COLUMN_SIMBOLO_MEDIDA, "Botella");
        values.put(COLUMN_PLURAL_MEDIDA, "Botellas");
        database.insert(BBDD_TABLE_MEDIDA, null, values);
        values.put(COLUMN_SIMBOLO_MEDIDA, "Paquete");
        values.put(COLUMN_PLURAL_MEDIDA, "Paquetes");
        database.insert(BBDD_TABLE_MEDIDA, null, values);
        values.put(COLUMN_SIMBOLO_MEDIDA, "Pack");
        values.put(COLUMN_PLURAL_MEDIDA, "Packs");
        database.insert(BBDD_TABLE_MEDIDA, null, values);
        values.put(COLUMN_SIMBOLO_MEDIDA, "Docena");
        values.put(COLUMN_PLURAL_MEDIDA, "Docenas");
        database.insert(BBDD_TABLE_MEDIDA, null, values);
        // Abbreviated units store identical singular and plural text.
        values.put(COLUMN_SIMBOLO_MEDIDA, "Kg");
        values.put(COLUMN_PLURAL_MEDIDA, "Kg");
        database.insert(BBDD_TABLE_MEDIDA, null, values);
        values.put(COLUMN_SIMBOLO_MEDIDA, "g");
        values.put(COLUMN_PLURAL_MEDIDA, "g");
        database.insert(BBDD_TABLE_MEDIDA, null, values);
        values.put(COLUMN_SIMBOLO_MEDIDA, "litro");
        values.put(COLUMN_PLURAL_MEDIDA, "litros");
        database.insert(BBDD_TABLE_MEDIDA, null, values);
        values.put(COLUMN_SIMBOLO_MEDIDA, "l");
        values.put(COLUMN_PLURAL_MEDIDA, "l");
        database.insert(BBDD_TABLE_MEDIDA, null, values);
        values.put(COLUMN_SIMBOLO_MEDIDA, "Metro");
        values.put(COLUMN_PLURAL_MEDIDA, "Metros");
        database.insert(BBDD_TABLE_MEDIDA, null, values);
        values.put(COLUMN_SIMBOLO_MEDIDA, "oz");
        values.put(COLUMN_PLURAL_MEDIDA, "oz");
        database.insert(BBDD_TABLE_MEDIDA, null, values);

    }

    // Datos iniciales de supermercado
    public void supermercadosIniciales(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        // Reads the same colores array as categoriasIniciales, so it needs at least as many
        // colours as supermarket names.
        String[] nombres = contexto.getResources().getStringArray(R.array.listado_supermercados);
        String[] colores = contexto.getResources().getStringArray(R.array.colores);
        // Called by onCreate and by the version-30 upgrade, each time into a SUPERMERCADO table
        // that was created empty just before.
        for (int i = 0; i < nombres.length; i++) {
            values.put(COLUMN_NOM_SUP, nombres[i]);
            values.put(COLUMN_COLOR_SUP, colores[i]);
            database.insert(BBDD_TABLE_SUPERMERCADO, null, values);
        }
    }
}
