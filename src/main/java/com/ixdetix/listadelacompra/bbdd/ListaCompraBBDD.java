/*
 * Wraps one SQLite connection, taken from ListaCompraSqlHelper, and exposes every read and write
 * the program makes on tables such as ARTICULO, CATEGORIA, LISTA_COMPRA, ARTICULO_LISTA,
 * COMPRA_REALIZADA, ARTICULO_COMPRADO, SUPERMERCADO, MEDIDA and MONEDA. open() must run before any
 * other call, because each method uses the database field it sets, and close() releases the
 * connection through the helper. Listing and statistics methods return Cursors that the caller
 * must close, while the boolean and scalar lookups close their own cursors. Updates and deletes
 * locate rows by the ids of the objects passed in, and articles and lists can be hidden by setting
 * activo to 0 instead of being deleted.
 */
package com.ixdetix.listadelacompra.bbdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixdetix.listadelacompra.objetos.Articulo_Frecuente;
import com.ixdetix.listadelacompra.objetos.ListaCompra;
import com.ixdetix.listadelacompra.objetos.Supermercado;
import com.ixdetix.listadelacompra.objetos.compraRealizada.Articulo_Comprado;
import com.ixdetix.listadelacompra.objetos.compraRealizada.CompraRealizada;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo_Lista;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;

/**
 * Rows with _id 1 in SUPERMERCADO, CATEGORIA and MEDIDA are treated apart: some listings leave
 * them out, others return only them, and quitar_categoria_articulos moves articles into category
 * 1.
 */
public class ListaCompraBBDD {

	// Database fields
	private SQLiteDatabase database;
	/**
	 * Builds and closes the connection; the database field above stays null until open() fetches
	 * it from here.
	 */
	private ListaCompraSqlHelper dbHelper;

	/**
	 * Only creates the helper; no database is opened until open() is called.
	 */
	public ListaCompraBBDD(Context context) {
		dbHelper = new ListaCompraSqlHelper(context);  
	}
	
	/**
	 * Must run before any query, insert, update or delete, since all of them dereference database,
	 * which is null until this assignment.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Closes through the helper; the database field keeps its reference, so open() has to run
	 * again before this object is used further.
	 */
	public void close() {
		dbHelper.close();
	}
	
	
	
	/** LISTADOS **/

	public Cursor listado_supermercados(){
		// The WHERE leaves out the reserved row with _id 1; names sort case-insensitively, so
		// "apple" and "Apple" sit together.
		String[] columnas = ListaCompraSqlHelper.PROJECTION_SUP;
		return database.query(
				"SUPERMERCADO",  //Nombre tabla
				columnas,   //Array de columnas a recuperar
			    "SUPERMERCADO._id<> 1",  //WHERE
			    null,   //WHERE params
			    null,   //GROUP BY
			    null,   //HAVING
			    "nombre COLLATE NOCASE ASC" ,   //ORDER BY
			    null);  //LIMIT 
	}
	
	/**
	 * Same as listado_supermercados but with no WHERE, so the _id 1 row is included.
	 */
	public Cursor listado_supermercados_con_SINTIENDA(){
		String[] columnas = ListaCompraSqlHelper.PROJECTION_SUP;
		return database.query("SUPERMERCADO",columnas,null,null,null,null,"nombre COLLATE NOCASE ASC",null);
	}
	
	/**
	 * Leaves out the reserved category with _id 1, which quitar_categoria_articulos uses as the
	 * target for reassigned articles.
	 */
	public Cursor listado_categorias(){
		String[] columnas = ListaCompraSqlHelper.PROJECTION_CAT;
		return database.query(
				"CATEGORIA",
				columnas, 
				"CATEGORIA._id<> 1", 
				null, 
				null, 
				null, 
				"nombre COLLATE NOCASE ASC" , 
				null);
	}
	
	/**
	 * Returns only the _id 1 category, at most one row.
	 */
	public Cursor categoria_SIN_CATEGORIA(){
		String[] columnas = ListaCompraSqlHelper.PROJECTION_CAT;
		return database.query("CATEGORIA",columnas, "CATEGORIA._id= 1", null, null, null, "nombre COLLATE NOCASE ASC" , null);
	}

	//MEDIDA POR DEFECTO
	public Cursor medida_POR_DEFECTO(){
		// Returns only the MEDIDA row with _id 1.
		String[] columnas = ListaCompraSqlHelper.PROJECTION_MEDIDA;
		return database.query("MEDIDA", columnas, "MEDIDA._id= 1", null, null, null, "_id ASC", null);
	}
	
	/**
	 * Includes the _id 1 category, unlike listado_categorias.
	 */
	public Cursor listado_categorias_con_SinCat(){
		String[] columnas = ListaCompraSqlHelper.PROJECTION_CAT;
		return database.query("CATEGORIA",columnas,null,null,null,null,"nombre COLLATE NOCASE ASC" ,null);
	}
	
	//Esta función se encarga de sacar el fichero simulado de categorías donde elemento -1 = "Todas las categorias"
	public Cursor listado_categorias_mas_literal_todas_cat(){
		// The constant column orden is 1 for the synthetic row and 2 for real categories, so the
		// outer ORDER BY always puts the -1 row first and sorts the rest by name; e.g. categories
		// Bread and Apples come back as -1, Apples, Bread. The -1 id is the value that
		// listado_articulos treats as no category filter.
		String str=" SElECT _id , nombre , color FROM ( "+
				"SELECT '-1' as _id , 'Todas las categorias'  as nombre ,  '#ff000000' as color, 1 as orden "+
				" UNION " +
				" SELECT CATEGORIA._id , CATEGORIA.nombre , CATEGORIA.color , 2 as orden FROM CATEGORIA"+
				" ORDER BY nombre COLLATE NOCASE ASC"+
				") a"+
				" ORDER BY orden, nombre COLLATE NOCASE ASC";
		return database.rawQuery(str,null);
		
	}
	
	public Cursor listado_listCompra(){
		// Each of the three LEFT JOINed subqueries aggregates ARTICULO_LISTA per list. Example: a
		// list with article A at 2.0 x 3 units (activo 1) and B at 1.5 x 2 units (activo 0) yields
		// ImpTotalLista 9.0, ArtTotales 2, ArtDesactivados 1; the total counts deactivated rows
		// too. A list with no rows gets ImpTotalLista 0 from the CASE, but ArtTotales and
		// ArtDesactivados come back NULL, as does ArtDesactivados for a list with no deactivated
		// rows. Only lists with activo 1 are returned.
		String str =	"SELECT LISTA_COMPRA._id , LISTA_COMPRA.nombre , LISTA_COMPRA.descripcion , "+
						" CASE WHEN "+" IMPORTELISTA.ImpTotalLista is NULL then 0 ELSE IMPORTELISTA.ImpTotalLista END as ImpTotalLista , ArtTotales , ArtDesactivados"+
						" FROM LISTA_COMPRA LEFT JOIN ("+
						" SELECT SUM (ARTICULO.precio*ARTICULO_LISTA.unidades ) AS ImpTotalLista , ARTICULO_LISTA.listacompra"+
						" FROM ARTICULO_LISTA, ARTICULO"+
						" WHERE "+
						" ARTICULO_LISTA.articulo = ARTICULO._id"+
						" GROUP BY listacompra"+
						" ) IMPORTELISTA ON  IMPORTELISTA.listacompra = LISTA_COMPRA._id"+
						" LEFT JOIN (select count(*) AS ArtTotales,ARTICULO_LISTA.listacompra FROM ARTICULO_LISTA"+
						" GROUP BY listacompra )"+
						" TOTALART ON  TOTALART.listacompra = LISTA_COMPRA._id"+
						" LEFT JOIN (select count(*) AS ArtDesactivados,ARTICULO_LISTA.listacompra FROM ARTICULO_LISTA"+
						" WHERE ARTICULO_LISTA.activo = 0"+
						" GROUP BY listacompra )"+
						" TOTALDESACTIVOS ON  TOTALDESACTIVOS.listacompra = LISTA_COMPRA._id"+
				" WHERE LISTA_COMPRA.activo = 1"+
				" ORDER BY LISTA_COMPRA.nombre COLLATE NOCASE ASC";

 		return database.rawQuery(str,null);		
	}
	
	public Cursor listado_medidas(){
		String[] columnas = ListaCompraSqlHelper.PROJECTION_MEDIDA;
		return database.query("MEDIDA", //Nombre tabla
				columnas,   //Array de columnas a recuperar
			    null,   //WHERE
			    null,   //WHERE params
			    null,   //GROUP BY
			    null,   //HAVING
 			    "_id ASC" , //ORDER BY
			    null);  //LIMIT 	
	}
	
	public Cursor listado_comprasRealizadas(){
		
		// The correlated subquery counts the ARTICULO_COMPRADO rows of each purchase; the plain
		// join with SUPERMERCADO drops purchases whose supermercado id has no row. fecha holds
		// milliseconds from getTime(), so DESC puts the newest purchase first.
		String str=" SELECT COMPRA_REALIZADA._id , COMPRA_REALIZADA.descripcion"+
				" , COMPRA_REALIZADA.precio , COMPRA_REALIZADA.fecha"+
				" , COMPRA_REALIZADA.listacompra , COMPRA_REALIZADA.supermercado"+
				" , SUPERMERCADO.nombre as SupermercadoNombre"+
				" , SUPERMERCADO.color"+
				" ,  ( SELECT COUNT(*) from ARTICULO_COMPRADO where ARTICULO_COMPRADO.comprarealizada =COMPRA_REALIZADA._id ) as ArtCompTotales"+
				" FROM COMPRA_REALIZADA, SUPERMERCADO"+
				" WHERE COMPRA_REALIZADA.supermercado = SUPERMERCADO._id"+
				" ORDER BY COMPRA_REALIZADA.fecha DESC";
  		return database.rawQuery(str,null);	
		
	}
	
	/**
	 * ARTÍCULOS
	 * Este método devuelve un fichero con todos los artículos de forma ordenada
	 * @param	orden		Define la forma en que se presentan los campos
	 * @param	categoria	Sirve para hacer el filtrado por categoría
	 * */
	public Cursor listado_articulos(String orden, Categoria categoria){
		// Only articles with activo 1 are listed, and the inner joins drop any whose categoria or
		// medida has no row. A null categoria or one with id -1 adds no category filter; any other
		// id restricts to that category.
		String sql = "SELECT ARTICULO._id"
				+" , ARTICULO.nombre"
				+" , ARTICULO.precio"
				+" , ARTICULO.descripcion"
				+" , ARTICULO.categoria"
				+" , ARTICULO.medida"
				+" , CATEGORIA.nombre as NomCategoria"
				+" , CATEGORIA.color"
				+", MEDIDA.simbolo"
				+" , MEDIDA.plural"
				+" FROM CATEGORIA, ARTICULO, MEDIDA"
				+" WHERE ARTICULO.categoria = CATEGORIA._id"
				        +" AND ARTICULO.medida = MEDIDA._id"
				        +" AND ARTICULO.activo = 1"
				        + (categoria != null && categoria.getId()!=-1 ? " AND ARTICULO.categoria="+categoria.getId() : "");
		// orden must not be null; "categoria" sorts by category name then article name, and every
		// other value sorts by article name only.
		if(orden.equals("categoria"))
			sql+= " ORDER BY CATEGORIA.nombre COLLATE NOCASE ASC" +
					" , ARTICULO.nombre COLLATE NOCASE ASC" ;
		else //por defecto será nombre
			sql+= " ORDER BY ARTICULO.nombre COLLATE NOCASE ASC";
		return database.rawQuery(sql,null);		
	}
	
	/**
	 * ARTÍCULOS
	 * Este método devuelve un fichero con todos los artículos de forma ordenada y con un nombre mostrado parcial
	 * @param	orden		Forma en la que se ordenan los registros
	 * @param 	texto		Filtro de consulta por el nombre de los artículos
	 * @param 	categoria	Sirve para hacer el filtrado por categoría 
	 * */
	public Cursor listado_articulos(String orden, String texto, Categoria categoria){
		// Same query as the two-argument overload plus a name filter bound as a parameter; the
		// ORDER BY is built inline with the same rule for orden.
		String sql = "SELECT ARTICULO._id"
				+" , ARTICULO.nombre"
				+" , ARTICULO.precio"
				+" , ARTICULO.descripcion"
				+" , ARTICULO.categoria"
				+" , ARTICULO.medida"
				+" , CATEGORIA.nombre as NomCategoria"
				+" , CATEGORIA.color"
				+" , MEDIDA.simbolo"
				+" , MEDIDA.plural"
				+" FROM CATEGORIA, ARTICULO, MEDIDA"
				+" WHERE ARTICULO.categoria = CATEGORIA._id"
				        +" AND ARTICULO.medida = MEDIDA._id"
				        +" AND ARTICULO.nombre like ?" +
				        " AND ARTICULO.activo = 1"
				        + (categoria != null && categoria.getId()!=-1 ? " AND ARTICULO.categoria="+categoria.getId() : "")+
				" ORDER BY "+ ((orden.equals("categoria")) ? "CATEGORIA.nombre COLLATE NOCASE ASC" + " , " : "") +"ARTICULO.nombre COLLATE NOCASE ASC";
		// texto is trimmed and wrapped in %, so " milk " becomes "%milk%" and matches any name
		// containing it; SQLite LIKE ignores ASCII case, an empty texto matches every name, and %
		// or _ inside texto act as wildcards. texto must not be null.
		return database.rawQuery(sql,new String[]{"%" + texto.trim() + "%"});
	}
	
	
	/**
	 * ARTÍCULOS
	 * Este método devuelve un listado con los artículo para añadir a una lista de compra
	 * Orden de búsqueda por nombre (alfabéticamente)
	 * @param	texto	del artículo que queremos buscar
	 * */
	public Cursor listado_aniadir_articulos(String texto){
		// Like the filtered listado_articulos but without any category filter and always ordered
		// by name.
		String subSql =  "ARTICULO.categoria = CATEGORIA._id"
        +" AND ARTICULO.medida = MEDIDA._id"
        +" AND ARTICULO.nombre LIKE ?" +
        " AND ARTICULO.activo = 1";
		String sql = " SELECT ARTICULO._id"
				+" , ARTICULO.nombre"
				+" , ARTICULO.precio"
				+" , ARTICULO.descripcion"
				+" , ARTICULO.categoria"
				+" , ARTICULO.medida"
				+" , CATEGORIA.nombre as NomCategoria"
				+" , CATEGORIA.color"
				+" , MEDIDA.simbolo"
				+" , MEDIDA.plural"
				+" FROM CATEGORIA, ARTICULO, MEDIDA"
				+" WHERE "+subSql +
				" ORDER BY ARTICULO.nombre COLLATE NOCASE ASC";
		return database.rawQuery(sql,new String[]{"%" + texto.trim() + "%"});
	}
	
	/**
	 * ARTÍCULOS
	 * Este método devuelve un listado con los artículos que son frecuentes para añadir a una lista de compra
	 * Orden de búsqueda por frecuencia (mas frecuentes primero) y nombre (alfabéticamente).
	 * Para hacer la consulta hace un join con la tabla ARTICULO_FRECUENTE
	 * @param	texto	del artículo que queremos buscar
	 * */
	public Cursor listado_aniadir_articulos_frecuentes(String texto){
		// The join with ARTICULO_FRECUENTE keeps only articles that have a frequency row, and the
		// ORDER BY lists higher frecuencia first, breaking ties by name.
		String subSql =  "ARTICULO.categoria = CATEGORIA._id"
        +" AND ARTICULO.medida = MEDIDA._id"
        +" AND ARTICULO._id = ARTICULO_FRECUENTE.articulo"
        +" AND ARTICULO.nombre LIKE ?" +
        " AND ARTICULO.activo = 1";
		String sql = " SELECT ARTICULO._id"
				+" , ARTICULO.nombre"
				+" , ARTICULO.precio"
				+" , ARTICULO.descripcion"
				+" , ARTICULO.categoria"
				+" , ARTICULO.medida"
				+" , CATEGORIA.nombre as NomCategoria"
				+" , CATEGORIA.color"
				+" , MEDIDA.simbolo"
				+" , MEDIDA.plural"
				+" FROM CATEGORIA, ARTICULO, MEDIDA, ARTICULO_FRECUENTE"
				+" WHERE "+subSql +
				" ORDER BY ARTICULO_FRECUENTE.frecuencia DESC" +
								",ARTICULO.nombre COLLATE NOCASE ASC";
		return database.rawQuery(sql,new String[]{"%" + texto.trim() + "%"});
	}
	
	public Cursor listado_articulos_de_una_lista(ListaCompra compra){
		// The list id is concatenated into the SQL rather than bound as a parameter.
		String subSql = "ARTICULO_LISTA.listacompra = " + compra.getId();
		// Starts from ARTICULO_LISTA with LEFT JOINs, so every row of the list appears even if its
		// article, category or measure row is gone (those columns then read NULL); deactivated
		// articles are not filtered out. activo DESC puts rows with 1 before 0, then category name
		// with the default case-sensitive collation, then article name case-insensitively.
		String sql = "SELECT ARTICULO._id" +
					" , ARTICULO.nombre" +
					" , ARTICULO.precio" +
					" , ARTICULO.descripcion" +
					" , ARTICULO.categoria" +
					" , ARTICULO.medida" +
					" , CATEGORIA.nombre AS NomCategoria" +
					" , CATEGORIA.color" +
					" , MEDIDA.simbolo" +
					" , MEDIDA.plural" +
					" , ARTICULO_LISTA.unidades" +
					" , ARTICULO_LISTA.activo" +
					" FROM ARTICULO_LISTA" +
					" LEFT JOIN ARTICULO ON (ARTICULO_LISTA.articulo = ARTICULO._id )"+
					" LEFT JOIN CATEGORIA ON (CATEGORIA._id = ARTICULO.categoria )"+
					" LEFT JOIN MEDIDA ON (MEDIDA._id = ARTICULO.medida )"+
					" WHERE "+subSql+
					" ORDER BY ARTICULO_LISTA.activo DESC,CATEGORIA.nombre,ARTICULO.nombre COLLATE NOCASE ASC";
		return database.rawQuery(sql,null);
	}
	
	public Cursor listado_articulos_de_una_compra(CompraRealizada compra){
		// Selects the items recorded for one purchase by its id.
		String subSql = "ARTICULO_COMPRADO.comprarealizada = " + compra.getId();
		// The result holds two columns named precio: ARTICULO.precio, the article's current price,
		// and ARTICULO_COMPRADO.precio, the price recorded for the purchase, which is the last
		// column; they can only be told apart by position.
		String sql = "SELECT ARTICULO._id" +
				  	 " , ARTICULO.nombre" +
				  	 " , ARTICULO.precio" +
				  	 " , ARTICULO.descripcion" +
				  	 " , ARTICULO.categoria" +
				  	 " , ARTICULO.medida" +
				  	 " , CATEGORIA.nombre AS NomCategoria" +
				  	 " , CATEGORIA.color" +
				  	 " , MEDIDA.simbolo" +
				  	 " , MEDIDA.plural" +
				     " , ARTICULO_COMPRADO.unidades" +
				     " , ARTICULO_COMPRADO.fecha" +
				     " , ARTICULO_COMPRADO.comprarealizada" +
				     " , ARTICULO_COMPRADO.precio" +
				     " FROM ARTICULO_COMPRADO" +
				     " LEFT JOIN ARTICULO ON (ARTICULO_COMPRADO.articulo = ARTICULO._id )"+
				     " LEFT JOIN CATEGORIA ON (CATEGORIA._id = ARTICULO.categoria )"+
				     " LEFT JOIN MEDIDA ON (MEDIDA._id = ARTICULO.medida )"+
				     " WHERE "+subSql+
				     " ORDER BY ARTICULO.nombre COLLATE NOCASE ASC";
		return database.rawQuery(sql,null);
	}
	
	/* INSERTS */
	public long insert_lista(ListaCompra lista){
		// Returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert does.
		ContentValues cv = new ContentValues();
		cv.put("nombre", lista.getNombre());
		cv.put("descripcion", lista.getDescripcion());
		// New lists start active so listado_listCompra shows them.
		cv.put("activo", 1);
		return database.insert("LISTA_COMPRA", null, cv);			
	}
	
	
	public long insert_categoria(Categoria cat){
		ContentValues cv = new ContentValues();
		cv.put("nombre", cat.getNombre());
		// The color is stored as the value of getRgba().
		cv.put("color", cat.getColor().getRgba());
		return database.insert("CATEGORIA", null, cv);			
	}

	public long insert_articulo(Articulo art){
		ContentValues cv = new ContentValues();
		cv.put("nombre", art.getNombre());
		cv.put("precio", art.getPrecio());
		cv.put("descripcion", art.getDescripcion());
		cv.put("categoria", art.getCategoria().getId());
		cv.put("medida", art.getUnidMedida().getId());
		// New articles start active so the listing queries, which require activo 1, show them.
		cv.put("activo", 1);
		return database.insert("ARTICULO", null, cv);			
	}
	
	public long insert_articulo_Lista(Articulo_Lista art){
		ContentValues cv = new ContentValues();
		cv.put("articulo", art.getArticulo().getId());
		cv.put("listacompra", art.getListaCompra().getId());
		cv.put("unidades", art.getUnidades());
		// The boolean is stored as 1 or 0, the values that the activo filters and ordering
		// elsewhere compare against.
		cv.put("activo", art.isActivo());
		return database.insert("ARTICULO_LISTA", null, cv);			
	}
	
	public long insert_articulo_frecuente(Articulo_Frecuente af){
		ContentValues cv = new ContentValues();
		cv.put("articulo", af.getArticulo().getId());
		// Returns the new row id; updates and deletes on this table locate rows by articulo, not
		// by _id.
		cv.put("frecuencia", af.getFrecuencia());
		return database.insert("ARTICULO_FRECUENTE", null, cv);	
	}
	
	public long insert_supermercado(Supermercado sup){
		ContentValues cv = new ContentValues();
		cv.put("nombre", sup.getNombre());
		cv.put("color", sup.getColor().getRgba());
		return database.insert("SUPERMERCADO", null, cv);				
	}
	
	public long insert_compra_realizada(CompraRealizada comp){
		ContentValues cv = new ContentValues();
		cv.put("supermercado", comp.getSupermercado().getId());
		cv.put("listacompra", comp.getListaCompra().getId());
		cv.put("descripcion", comp.getDescripcion());
		cv.put("precio", comp.getPrecio());
		// fecha is stored as getTime() milliseconds; the statistics queries divide it by 1000 to
		// get Unix seconds.
		cv.put("fecha", comp.getFecha().getTime());
		return database.insert("COMPRA_REALIZADA", null, cv);	
	}
	
	public long insert_articulo_comprado(Articulo_Comprado comp){
		ContentValues cv = new ContentValues();
		cv.put("articulo", comp.getArticulo().getId());
		cv.put("comprarealizada", comp.getCompraRealizada().getId());
		cv.put("unidades", comp.getUnidades());
		cv.put("precio", comp.getPrecio());
		// Each purchased item keeps its own fecha and precio, separate from the article's current
		// price.
		cv.put("fecha", comp.getFecha().getTime());
		return database.insert("ARTICULO_COMPRADO", null, cv);	
	}
	
	/* UPDATES */
	public int update_categoria(Categoria cat){
		// Returns the number of rows changed, 0 when no category has that id.
		ContentValues cv = new ContentValues();
		cv.put("nombre", cat.getNombre());
		cv.put("color", cat.getColor().getRgba());
		return database.update("CATEGORIA", cv, "_id="+cat.getId(), null);
	}
	
	public int update_lista_compra(ListaCompra lis){
		ContentValues cv = new ContentValues();
		cv.put("nombre", lis.getNombre());
		cv.put("descripcion", lis.getDescripcion());
		// Only nombre and descripcion change; activo is left untouched.
		return database.update("LISTA_COMPRA", cv, "_id="+lis.getId(), null);
		
	}
	
	public int update_articulo_lista(Articulo_Lista al){
		ContentValues cv = new ContentValues();
		cv.put("articulo", al.getArticulo().getId());
		cv.put("listacompra", al.getListaCompra().getId());
		cv.put("unidades", al.getUnidades());
		cv.put("activo", al.isActivo());
		// ARTICULO_LISTA rows are identified by the (articulo, listacompra) pair, and the same ids
		// are written back, so only unidades and activo actually change. Returns 0 if the pair has
		// no row; existe_al checks the same pair.
		return database.update(
				"ARTICULO_LISTA", 
				cv, 
				"articulo="+al.getArticulo().getId() + " " +
				"AND listacompra=" + al.getListaCompra().getId(), null);
	}
	
	public int update_articulo(Articulo art){
		ContentValues cv = new ContentValues();
		cv.put("nombre", art.getNombre());
		cv.put("precio", art.getPrecio());
		cv.put("descripcion", art.getDescripcion());
		cv.put("categoria", art.getCategoria().getId());
		cv.put("medida", art.getUnidMedida().getId());
		// activo is not written, so a deactivated article stays deactivated after an update.
		return database.update("ARTICULO", cv, "_id="+art.getId(), null);
		
	}
	
	public int update_articulo_frecuente(Articulo_Frecuente af){
		ContentValues cv = new ContentValues();
		cv.put("frecuencia", af.getFrecuencia());
		// Matches every frequency row of the article.
		return database.update(
				"ARTICULO_FRECUENTE",
				cv,
				"articulo="+af.getArticulo().getId(),
				null);
	}
	
	public int update_supermercado(Supermercado sup){
		ContentValues cv = new ContentValues();
		cv.put("nombre", sup.getNombre());
		cv.put("color", sup.getColor().getRgba());
		return database.update("SUPERMERCADO", cv, "_id="+sup.getId(), null);
	}
	
	public int update_compra_realizada(CompraRealizada realizada){
		ContentValues cv = new ContentValues();
		cv.put("supermercado", realizada.getSupermercado().getId());
		cv.put("listacompra", realizada.getListaCompra().getId());
		cv.put("descripcion", realizada.getDescripcion());
		cv.put("precio", realizada.getPrecio());
		cv.put("fecha", realizada.getFecha().getTime());
		
		// Rewrites all columns of the purchase, including fecha as milliseconds.
		return database.update("COMPRA_REALIZADA", cv, "_id="+realizada.getId(), null);
	}
	
	public int update_articulo_comprado(Articulo_Comprado ac){
		ContentValues cv = new ContentValues();
		cv.put("articulo", ac.getArticulo().getId());
		cv.put("comprarealizada", ac.getCompraRealizada().getId());
		cv.put("unidades", ac.getUnidades());
		cv.put("precio", ac.getPrecio());
		cv.put("fecha", ac.getFecha().getTime());
		// Matches on the (articulo, comprarealizada) pair, the same key used when reading a
		// purchase's items.
		return database.update(
				"ARTICULO_COMPRADO", 
				cv, 
				"articulo="+ac.getArticulo().getId() + " " +
				"AND comprarealizada=" + ac.getCompraRealizada().getId(), null);
	}
	
	/* DELETE */
	public int delete_categoria(Categoria cat){
		//Antes de borrar una categoria se deben poner a idCategoria=1
		return database.delete("CATEGORIA", "_id="+cat.getId(), null);
	}
	
	/**
	 * Removes the row outright; desactivar_articulo hides it instead, and articulo_usado and
	 * compradoAlgunaVez tell whether ARTICULO_LISTA or ARTICULO_COMPRADO still refer to it.
	 */
	public int delete_articulo(Articulo art){
		return database.delete("ARTICULO", "_id="+art.getId(), null);
	}
	
	/**
	 * Deletes by article id, matching how update_articulo_frecuente locates rows.
	 */
	public int delete_articulo_frecuente(Articulo_Frecuente af){
		return database.delete(
				"ARTICULO_FRECUENTE", 
				"articulo="+af.getArticulo().getId(), 
				null);
	}
	
	/**
	 * Removes only the LISTA_COMPRA row; its ARTICULO_LISTA rows are removed by
	 * borrar_AL_de_una_lista, and haCompradoAlgunaVez reports whether COMPRA_REALIZADA rows still
	 * point to it.
	 */
	public int delete_lista_compra(ListaCompra lis){
		return database.delete("LISTA_COMPRA", "_id="+lis.getId(), null);
	}
	
	/**
	 * Removes one article from one list by the (articulo, listacompra) pair.
	 */
	public int delete_articulo_lista(Articulo_Lista al){
		return database.delete(
				"ARTICULO_LISTA", 
				"articulo="+al.getArticulo().getId() + " " +
							"AND listacompra=" + al.getListaCompra().getId(), null);
	}
	
	public int delete_supermercado(Supermercado sup){
		return database.delete("SUPERMERCADO", "_id="+sup.getId(), null);
	}
	
	/**
	 * Removes only the purchase header; its items are removed by borrar_AC_de_una_compra.
	 */
	public int delete_compra_realizada(CompraRealizada compra){
		return database.delete("COMPRA_REALIZADA", "_id="+compra.getId(), null);
	}
	
	/* COMPROBACIONES */
	
	
	public boolean existe_categoria(String nombre){
		// Every existe_ method follows this pattern: count(*) always yields exactly one row, even
		// with no match, so moveToFirst always succeeds and the count is read by the column name
		// "count(*)"; the distinct flag has no effect on that single row.
		long count;
		Cursor lector;
		String[] columnas={"count(*)"};
		// upper() on both sides makes the match ignore case, so "Milk" finds "MILK". A null nombre
		// becomes the text "null" through String.valueOf.
		String where = "upper(nombre)= upper(?)";
		lector = database.query(true, 
				"CATEGORIA",
				columnas,
				where,
				new String[]{String.valueOf(nombre)}, null, null, null, null);
		lector.moveToFirst(); 
		count = lector.getInt(lector.getColumnIndexOrThrow("count(*)"));
		lector.close();
		return (count!=0);		
	}
	
	/**
	 * True when the article already has a row in that list, the same pair that
	 * update_articulo_lista and delete_articulo_lista match.
	 */
	public boolean existe_al(Articulo arti, ListaCompra lis){
		long count;
		Cursor lector;
		String[] columnas={"count(*)"};
		String where = "articulo="+arti.getId() + " " +
				"AND listacompra=" + lis.getId();
		lector = database.query(true, 
				"ARTICULO_LISTA", 
				columnas,
				where,
				null, null, null, null, null);
		lector.moveToFirst(); 
		count = lector.getInt(lector.getColumnIndexOrThrow("count(*)"));
		lector.close();
		return (count!=0);			
	}
	
	/**
	 * Counts deactivated articles too, since activo is not filtered.
	 */
	public boolean existe_articulo(String nombre){
		long count;
		Cursor lector;
		String[] columnas={"count(*)"};
		String where = "upper(nombre)= upper(?)";
		lector = database.query(true, 
				"ARTICULO",
				columnas,
				where,
				new String[]{String.valueOf(nombre)}, null, null, null, null);
		lector.moveToFirst(); 
		count = lector.getInt(lector.getColumnIndexOrThrow("count(*)"));
		lector.close();
		return (count!=0);
	}
	
	/**
	 * Same case-insensitive name check restricted to one category id, so equal names in different
	 * categories do not count.
	 */
	public boolean existe_articulo(String nombre, long idCategoria){
		long count;
		Cursor lector;
		String[] columnas={"count(*)"};
		String where = "upper(nombre)= upper(?) AND categoria = "+String.valueOf(idCategoria);
		lector = database.query(true, 
				"ARTICULO",
				columnas,
				where,
				new String[]{String.valueOf(nombre)}, null, null, null, null);
		lector.moveToFirst(); 
		count = lector.getInt(lector.getColumnIndexOrThrow("count(*)"));
		lector.close();
		return (count!=0);
	}
	
	/**
	 * Inactive lists also count, as activo is not filtered.
	 */
	public boolean existe_listaCompra(String nombre){
		long count;
		Cursor lector;
		String[] columnas={"count(*)"};
		String where = "upper(nombre)= upper(?)";
		lector = database.query(true, 
				"LISTA_COMPRA",
				columnas,
				where,
				new String[]{String.valueOf(nombre)}, null, null, null, null);
		lector.moveToFirst(); 
		count = lector.getInt(lector.getColumnIndexOrThrow("count(*)"));
		lector.close();
		return (count!=0);
	}

	/**
	 * True when the article has at least one frequency row.
	 */
	public boolean existe_articulo_frecuente(Articulo art){
		long count;
		Cursor lector;
		String[] columnas = {"count(*)"};
		String where = "articulo = " + art.getId();
		lector = database.query(true,
				"ARTICULO_FRECUENTE",
				columnas,
				where,
				null, null, null, null, null); 
		lector.moveToFirst();
		count = lector.getInt(lector.getColumnIndexOrThrow("count(*)"));
		lector.close();
		return (count !=0 );
	}
	
	/**
	 * Case-insensitive name check over all supermarkets, including the _id 1 row.
	 */
	public boolean existe_supermercado(String nombre){
		long count;
		Cursor lector;
		String[] columnas={"count(*)"};
		String where = "upper(nombre)= upper(?)";
		lector = database.query(true, 
				"SUPERMERCADO",
				columnas,
				where,
				new String[]{String.valueOf(nombre)}, null, null, null, null);
		lector.moveToFirst(); 
		count = lector.getInt(lector.getColumnIndexOrThrow("count(*)"));
		lector.close();
		return (count!=0);
	}
	
	/**
	 * Counts deactivated articles as well; quitar_categoria_articulos moves exactly these rows.
	 */
	public boolean categoria_con_articulos(Categoria cat){
		long count;
		Cursor lector;
		String[] columnas={"count(*)"};
		String where = "categoria=" + cat.getId();
		lector = database.query(true, 
				"ARTICULO",
				columnas,
				where,
				null, null, null, null, null); 
		lector.moveToFirst();
		count = lector.getInt(lector.getColumnIndexOrThrow("count(*)"));
		lector.close();
		return (count!=0);
	}

	/**
	 * Looks only at ARTICULO_LISTA; purchase history is checked by compradoAlgunaVez.
	 */
	public boolean articulo_usado(Articulo arti){
		long count;
		Cursor lector;
		String[] columnas={"count(*)"};
		String where = "articulo="+arti.getId();
		lector = database.query(true, 
				"ARTICULO_LISTA", 
				columnas,
				where,
				null, null, null, null, null); 
		lector.moveToFirst();
		count = lector.getInt(lector.getColumnIndexOrThrow("count(*)"));
		lector.close();
		return (count!=0);
	}
		
	/**
	 * True when any COMPRA_REALIZADA row refers to the list.
	 */
	public boolean haCompradoAlgunaVez(ListaCompra lista){
		long count;
		Cursor lector;
		String[] columnas={"count(*)"};
		String where = "listacompra="+lista.getId();
		lector = database.query(true,
				"COMPRA_REALIZADA",
				columnas,
				where,
				null, null, null, null, null);
		lector.moveToFirst();
		count = lector.getInt(lector.getColumnIndexOrThrow("count(*)"));
		lector.close();
		return (count!=0);
	}
	
	/**
	 * True when the article appears in any recorded purchase.
	 */
	public boolean compradoAlgunaVez(Articulo producto){
		long count;
		Cursor lector;
		String[] columnas={"count(*)"};
		String where = "articulo="+producto.getId();
		lector = database.query(true,
				"ARTICULO_COMPRADO",
				columnas,
				where,
				null, null, null, null, null);
		lector.moveToFirst();
		count = lector.getInt(lector.getColumnIndexOrThrow("count(*)"));
		lector.close();
		return (count!=0);
	}
	
	/**
	 * True when any purchase refers to the supermarket.
	 */
	public boolean supermercado_usado(Supermercado sup){
		long count;
		Cursor lector;
		String[] columnas={"count(*)"};
		String where = "supermercado="+sup.getId();
		lector = database.query(true,
				"COMPRA_REALIZADA",
				columnas,
				where,
				null, null, null, null, null);
		lector.moveToFirst();
		count = lector.getInt(lector.getColumnIndexOrThrow("count(*)"));
		lector.close();
		return (count!=0);
	}
	
	/* MÉTODOS RECUPERACIÓN INFORMACIÓN PUNTUAL*/
	//Devuelve el artículo asociado a un idArticulo
	public Cursor dame_articulo_por_id(long idArticulo){
		// No activo filter, so deactivated articles are still found; the inner joins give an empty
		// cursor if the article's category or measure row is missing.
		String subSql =  "ARTICULO.categoria = CATEGORIA._id"
        +" AND ARTICULO.medida = MEDIDA._id"
        +" AND ARTICULO._id = "+idArticulo;
		String sql = "SELECT ARTICULO._id"
				+" , ARTICULO.nombre"
				+" , ARTICULO.precio"
				+" , ARTICULO.descripcion"
				+" , ARTICULO.categoria"
				+" , ARTICULO.medida"
				+" , CATEGORIA.nombre as NomCategoria"
				+" , CATEGORIA.color"
				+", MEDIDA.simbolo"
				+" , MEDIDA.plural"
				+" FROM CATEGORIA, ARTICULO, MEDIDA"
				+" WHERE "+subSql +
				" ORDER BY ARTICULO.nombre COLLATE NOCASE ASC";
		return database.rawQuery(sql,null);

	}
	
	/**
	 * Returns at most one row with nombre and descripcion, whatever the list's activo value.
	 */
	public Cursor dame_nombre_y_desc_de_una_lista(ListaCompra lista){
		String[] columnas={"nombre","descripcion"};
		String where = "_id="+lista.getId();
		return database.query("LISTA_COMPRA",columnas,where,null,null,null,null,null);
	}
	
	public Cursor dame_datos_de_una_compra(CompraRealizada compra){
		
		// Same columns as listado_comprasRealizadas restricted to one purchase id, so at most one
		// row.
		String subSql = "COMPRA_REALIZADA.supermercado = SUPERMERCADO._id " +
				"AND COMPRA_REALIZADA._id="+compra.getId();
		
		String str=" SELECT COMPRA_REALIZADA._id , COMPRA_REALIZADA.descripcion"+
				" , COMPRA_REALIZADA.precio , COMPRA_REALIZADA.fecha"+
				" , COMPRA_REALIZADA.listacompra , COMPRA_REALIZADA.supermercado"+
				" , SUPERMERCADO.nombre as SupermercadoNombre"+
				" , SUPERMERCADO.color"+
				" ,  ( SELECT COUNT(*) from ARTICULO_COMPRADO where ARTICULO_COMPRADO.comprarealizada =COMPRA_REALIZADA._id ) as ArtCompTotales"+
				" FROM COMPRA_REALIZADA, SUPERMERCADO"+
				" WHERE "+subSql+
				" ORDER BY COMPRA_REALIZADA.fecha DESC";
		return database.rawQuery(str,null);
	}
	
	public Cursor dame_art_comprados_por_categoria(CompraRealizada compra){
		
		String subSql = "ARTICULO_COMPRADO.comprarealizada="+compra.getId();
		// One row per category with the number of purchased item rows, not units; e.g. 3 items of
		// Fruit and 1 of Bread give contador 3 and 1. Inner joins drop items whose article or
		// category row is missing, and categories sort by name in reverse.
		String sql=" SELECT COUNT(*) as contador"+
						" , CATEGORIA._id"+
						" , CATEGORIA.nombre"+
						" , CATEGORIA.color"+
						" FROM ARTICULO_COMPRADO"+
						" INNER JOIN ARTICULO ON (ARTICULO_COMPRADO.articulo = ARTICULO._id ) "+
						" INNER JOIN CATEGORIA ON (ARTICULO.categoria = CATEGORIA._id ) "+
						" WHERE "+subSql+
						" GROUP BY  CATEGORIA._id" +
						" ORDER BY CATEGORIA.nombre DESC";
		return database.rawQuery(sql,null);
	}
	
	public Cursor dame_importes_comprados_por_categoria(CompraRealizada compra){
		String subSql = "ARTICULO_COMPRADO.comprarealizada="+compra.getId();
		// Sums the purchase price times units per category; 2 units at 1.25 plus 1 unit at 3.0 in
		// one category give contador 5.5.
		String sql=" SELECT SUM(ARTICULO_COMPRADO.precio*ARTICULO_COMPRADO.unidades) as contador"+
						" , CATEGORIA._id"+
						" , CATEGORIA.nombre"+
						" , CATEGORIA.color"+
						" FROM ARTICULO_COMPRADO"+
						" INNER JOIN ARTICULO ON (ARTICULO_COMPRADO.articulo = ARTICULO._id ) "+
						" INNER JOIN CATEGORIA ON (ARTICULO.categoria = CATEGORIA._id ) "+
						" WHERE "+subSql+
						" GROUP BY  CATEGORIA._id" +
						" ORDER BY CATEGORIA.nombre DESC";
		return database.rawQuery(sql,null);
	}
	
	public long dame_frecuencia_de_un_articulo(Articulo art){

		long frecuencia;
		Cursor lector;
		String[] columnas = {"frecuencia"};
		String where = ("articulo=" + art.getId());
		lector = database.query(
					"ARTICULO_FRECUENTE", 
					columnas,
					where,
					null, null, null, null, null);
		// Requires an existing frequency row, as existe_articulo_frecuente checks; with none,
		// moveToFirst fails and getLong throws on the empty cursor. With several rows the first
		// one is read.
		lector.moveToFirst();
		frecuencia = lector.getLong(lector.getColumnIndexOrThrow("frecuencia"));
		lector.close();
		return frecuencia;
	}

	public Cursor dame_importes_de_una_lista(ListaCompra lista){
		String subSql = "ARTICULO_LISTA.listacompra = " + lista.getId();
		// Grouping by activo yields up to two rows, one total for active items and one for
		// deactivated ones; e.g. 2.0 x 3 active and 1.5 x 2 inactive give 6.0 for activo 1 and 3.0
		// for activo 0. Items whose article is missing add nothing, since SUM skips NULL products.
		String sql = "SELECT  SUM(ARTICULO.precio * ARTICULO_LISTA.unidades ) "+" as importe"+
				", ARTICULO_LISTA.activo"+
				" FROM ARTICULO_LISTA"+
				" LEFT JOIN ARTICULO ON (ARTICULO_LISTA.articulo = ARTICULO._id )"+
				" WHERE "+subSql+
				" GROUP BY  ARTICULO_LISTA.activo";
		return database.rawQuery(sql,null);
	}
	
	
	/* ESTADÍSTICAS */
	
	public Cursor evolucion_articulo(Articulo art){
		String subSql = "articulo= "+art.getId();
		// Averages the recorded purchase price per local calendar day: fecha/1000 turns
		// milliseconds into Unix seconds, and strftime gives zero-padded day, month and year text.
		// ORDER BY 4,3,2 sorts by anio, mes, dia, so rows come out in date order; two purchases on
		// one day at 2.0 and 3.0 give contador 2.5.
		Cursor c =database.rawQuery(
				"SELECT "+ 
						"avg(precio) as contador"+
						", strftime('%d',fecha/1000,'unixepoch','localtime') as dia "+
						", strftime('%m',fecha/1000,'unixepoch','localtime') as mes, "+
						" strftime('%Y',fecha/1000,'unixepoch','localtime') as anio "+
						" FROM ARTICULO_COMPRADO"+
						" WHERE "+subSql+
						" GROUP BY dia,mes,anio ORDER BY 4,3,2 ",
						null
				);
		// The cursor is returned already on its first row, so a reader that starts with moveToNext
		// skips that row.
		c.moveToFirst();
		return c;
	}

	
	public Cursor compras_por_mes_super(){
		
		// Sums COMPRA_REALIZADA.precio per month, year and supermarket; purchases of 20.0 and 15.5
		// at one supermarket in one month give contador 35.5. ORDER BY 3,2,4 means year, month,
		// supermarket id, and the outer filter drops groups whose total is not above 0.
		Cursor c =database.rawQuery(
				"SELECT * from " +
				"(SELECT sum(COMPRA_REALIZADA.precio) as contador" +
				", strftime('%m',fecha/1000,'unixepoch','localtime') as mes, " +
				" strftime('%Y',fecha/1000,'unixepoch','localtime') as anio" +
				", COMPRA_REALIZADA.supermercado" +
				",SUPERMERCADO.nombre" +
				",SUPERMERCADO.color" +
				" FROM COMPRA_REALIZADA INNER JOIN SUPERMERCADO on (COMPRA_REALIZADA.supermercado=SUPERMERCADO._id)" +
				" WHERE "+ "1=1" +
				" GROUP BY mes,anio,COMPRA_REALIZADA.supermercado" +
				",SUPERMERCADO.nombre" +
				",SUPERMERCADO.color" +
				" ORDER BY 3,2,4 " +
				") T1 where contador>0",
						null
				);
		// Returned already on its first row, like evolucion_articulo.
		c.moveToFirst();
		return c;
	}
	
	public Cursor compras_por_mes_categoria(){

		// Items are dated by their purchase's fecha, not their own, and each contributes precio
		// times unidades to its article's current category. ORDER BY 3,2,4 sorts by year, month,
		// category id, and totals not above 0 are dropped.
		Cursor c =database.rawQuery(
				"SELECT * from " +
				"(SELECT sum(ARTICULO_COMPRADO.precio*ARTICULO_COMPRADO.unidades) as contador" +
				", strftime('%m',COMPRA_REALIZADA.fecha/1000,'unixepoch','localtime') as mes, " +
				" strftime('%Y',COMPRA_REALIZADA.fecha/1000,'unixepoch','localtime') as anio" +
				", ARTICULO.categoria" +
				",CATEGORIA.nombre" +
				",CATEGORIA.color" +
				" FROM COMPRA_REALIZADA INNER JOIN ARTICULO_COMPRADO on (COMPRA_REALIZADA._id=ARTICULO_COMPRADO.comprarealizada)" +
				" INNER JOIN ARTICULO on (ARTICULO_COMPRADO.articulo=ARTICULO._id)"+
				" INNER JOIN CATEGORIA on (ARTICULO.categoria=CATEGORIA._id)"+
				" WHERE "+ "1=1" +
				" GROUP BY mes,anio,ARTICULO.categoria" +
				",CATEGORIA.nombre" +
				",CATEGORIA.color" +
				" ORDER BY 3,2,4 " +
				") T1 where contador>0",
						null
				);
		c.moveToFirst();
		return c;
	}
	
	/* BORRADOS */
	public int borrar_AL_seleccionados(ListaCompra lista){
		// Deletes only the rows of this list whose activo is 0 and returns how many went.
		String subSql = "listacompra="+lista.getId() + " " +
						"AND activo=0";
		return database.delete("ARTICULO_LISTA", subSql, null);
	}
	
	/**
	 *  ARTICULOS_LISTA
	 * Este método borra todos los producto de una lista
	 * @param	lista	lista de la compra
	 * */
	public int borrar_AL_de_una_lista(ListaCompra lista){
		// Deletes every ARTICULO_LISTA row of the list, active or not, and returns the count.
		String subSql = "listacompra="+lista.getId();
		return database.delete("ARTICULO_LISTA", subSql, null);
	}
	
	public int borrar_AC_de_una_compra(CompraRealizada compra){
		// Deletes every item recorded for the purchase and returns the count.
		String subSql = "comprarealizada="+compra.getId();
		return database.delete("ARTICULO_COMPRADO", subSql, null);
	}
	
	/* QUITAR CATEGORÍA Y DESACTIVAR */
	public int quitar_categoria_articulos(Categoria cat){
		// Moves every article of the category, deactivated ones included, to category 1 and
		// returns how many moved; this is the step delete_categoria's comment requires first.
		ContentValues cv = new ContentValues();
		cv.put("categoria", 1);
		return database.update("ARTICULO", cv, "categoria="+cat.getId(), null);
	}
	
	public int desactivar_lista(ListaCompra lista){
		// Hides the list from listado_listCompra while keeping the row, so purchases that refer to
		// it keep their link.
		ContentValues contVal = new ContentValues();
		contVal.put("activo", 0);
		return database.update("LISTA_COMPRA", contVal, "_id="+lista.getId(), null);
	}
	
	public int desactivar_articulo(Articulo art){
		// The listing queries require activo 1, so the article disappears from them, while lookups
		// by id and purchase history still reach it.
		ContentValues contVal = new ContentValues();
		contVal.put("activo", 0);
		return database.update("ARTICULO", contVal, "_id="+art.getId(), null);
	}
	
	// MONEDA
	public Cursor query_moneda(String simbolo){
		String[] columnas = ListaCompraSqlHelper.PROJECTION_MONEDA;
		// A null, empty or blank simbolo returns every MONEDA row; otherwise simbolo is matched
		// exactly as given, so the trim only decides the blank case and " $" keeps its leading
		// space.
		boolean sinFiltro = (simbolo == null || simbolo.trim().equals(""));
		String where = (sinFiltro ? null : "simbolo = ?");
		String[] whereArgs = (sinFiltro ? null : new String[]{simbolo});
		return database.query(
				"MONEDA", //Nombre tabla
				columnas,   //Array de columnas a recuperar
			    where,   //WHERE
			    whereArgs,   //WHERE params
			    null,   //GROUP BY
			    null,   //HAVING
 			    "_id ASC" , //ORDER BY
			    null);  //LIMIT 	
	}
	//Devuelve el simbolo la moneda que se utiliza en aplicación a partir del ID
	public String query_moneda(long id){
		String[] columnas = ListaCompraSqlHelper.PROJECTION_MONEDA;
		// An id of -1 removes the filter, so the first row by ascending _id is used; any other id
		// is compared as a quoted literal.
		String where = ((id == -1) ? null : "_id ='"+id+" '");
		Cursor lector = database.query(
				"MONEDA", //Nombre tabla
				columnas,   //Array de columnas a recuperar
			    where,   //WHERE
			    null,   //WHERE params
			    null,   //GROUP BY
			    null,   //HAVING
 			    "_id ASC" , //ORDER BY
			    null);  //LIMIT 	
		// Reads simbolo from the first row of the result, so at least one row must match.
		lector.moveToFirst();
		String simbolo = lector.getString(lector.getColumnIndexOrThrow("simbolo"));
		lector.close();
		return simbolo;
	}

}
