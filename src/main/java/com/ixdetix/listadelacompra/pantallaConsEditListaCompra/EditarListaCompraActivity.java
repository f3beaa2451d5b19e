/*
 * Shows one shopping list, taken from the launching intent, as a list of its articles and handles
 * every action on it through a database helper that stays open from onCreate to onDestroy. In the
 * display mode an article fragment lists the articles; the add mode only launches the add-article
 * screen. Every edit, tick, deletion or return from another screen reloads the articles from the
 * database into listaCompra, so the serialized list passed to fragments and other activities
 * matches the stored rows. Results from the edit, add and purchase screens come back through three
 * result launchers, and the edited flag and mode are kept across recreation.
 */
package com.ixdetix.listadelacompra.pantallaConsEditListaCompra;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.ListaCompra;
import com.ixdetix.listadelacompra.objetos.UnidadMedida;
import com.ixdetix.listadelacompra.objetos.compraRealizada.Articulo_Comprado;
import com.ixdetix.listadelacompra.objetos.compraRealizada.CompraRealizada;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo_Lista;
import com.ixdetix.listadelacompra.pantallaConsEditListaCompra.pantallaConsArticuloLista.EditarALActivity;
import com.ixdetix.listadelacompra.pantallasAdd.AgregarALActivity;
import com.ixdetix.listadelacompra.pantallasEdicionConsulta.EditarCompraRealizadaActivity;
import com.ixdetix.listadelacompra.pantallasEdicionConsulta.NuevaListaCompraActivity;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Receives the fragment's events for opening, ticking and deleting an article and for deleting or
 * buying the ticked articles.
 */
public class EditarListaCompraActivity extends AppCompatActivity implements ArticuloListaFragment.OnListFragmentInteractionListener{

    /**
     * Mode values passed to cargarFragment: 1 launches the add-article screen, 0 shows the article
     * fragment.
     */
    private final int AgregarAL = 1;
    private final int Mostrar = 0;
    private FloatingActionButton botonFlotante;
    private ListaCompra listaCompra;
    private ArticuloListaFragment frag_al;
    /**
     * Starts as Mostrar and is saved and restored across recreation so the same mode is loaded
     * again.
     */
    private int modo;
    /**
     * Opened in onCreate and closed in onDestroy; every query and update in this activity goes
     * through it.
     */
    private ListaCompraBBDD datasource;
    /**
     * Set once the list's name or description has been edited, so that onRestoreInstanceState
     * rereads them from the database instead of keeping the intent's values.
     */
    Boolean seHaEditado = false;

    /**
     * All three launchers are registered as field initializers, before the activity starts, which
     * is when registerForActivityResult must be called.
     */
    ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    Log.i("EDITARLISTA", "ENTRA CALLBACK");
                    // A cancelled edit returns without data, so the list is touched only on
                    // RESULT_OK.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Log.i("EDITARLISTA", "ENTRA CALLBACK");
                        Bundle extras = result.getData().getExtras();
                        ListaCompra listaActualizada = (ListaCompra) extras.get("listaCompra");
                        // The result holds the stored form; the screen keeps the readable one.
                        listaCompra.setNombre(new TextoSqlite(listaActualizada.getNombre(), "SQL").devuelveCadLegible());
                        listaCompra.setDescripcion(new TextoSqlite(listaActualizada.getDescripcion(), "SQL").devuelveCadLegible());
                        getSupportActionBar().setTitle(listaCompra.getNombre());
                        // After recreation listaCompra is rebuilt from the launching intent, which
                        // still holds the old name; this flag makes the restore step fetch the new
                        // one.
                        seHaEditado = true;
                    }
                }
            });

    //Al volver de aniadir articulos se recarga la lista
    ActivityResultLauncher<Intent> aniadirActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    Log.i("viene de a\u00f1adir", "ENTRA CALLBACK");
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Log.i("viene de a\u00f1adir2", "ENTRA CALLBACK");
                        // New articles were stored by the add screen, so they are read back from
                        // the database rather than taken from the result.
                        listaCompra.setListaArticulos(cargarListaArticulos());
                    }
                }
            });

    //Al grabar la compra se borran de la lista los articulos comprados
    ActivityResultLauncher<Intent> grabarCompraActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // On RESULT_OK from the purchase screen the selected articles are removed from
                    // the list in the database.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Log.i("viene de grabarcompra", "ENTRA CALLBACK");
                        // An id of -1 marks a list with no stored row, so there is nothing to
                        // delete for it.
                        if (listaCompra.getId() != -1) {
                            datasource.borrar_AL_seleccionados(listaCompra);
                        }
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_lista_compra);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

//Codigo para que se muestre el icono de atras en la barra
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The helper must be open before cargarListaArticulos below queries it.
        datasource = new ListaCompraBBDD(this);
        datasource.open();

        modo = Mostrar;//0->modo mostrar, 1->AgregarAL

        MiEstilo.inicializarEstilo(this);

        //Para aniadir un articulo (de una lista)
        botonFlotante = (FloatingActionButton) findViewById(R.id.fab);
        // The button sits before cargarFragment runs because the display mode calls
        // botonFlotante.show().
        botonFlotante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cargarFragment(AgregarAL);//Lanzamos la pantalla de agregar articulo_Lista
            }
        });

        //recogemos lista compra
        Bundle extras = getIntent().getExtras();
        // Without extras listaCompra stays null, and the cargarFragment call below reads its id,
        // so the screen needs a list passed under "lista".
        if(extras!=null) {
            listaCompra = (ListaCompra) extras.get("lista");
            // Articles and title are loaded only for a list that has a stored row.
            if (listaCompra.getId() != -1) {
                //poner titulo
                getSupportActionBar().setTitle(listaCompra.getNombre());//Toolbar texto
                // metemos lista articulos
                listaCompra.setListaArticulos(cargarListaArticulos());
            }
        }


        Log.i("EDITLISTA.modoONcREATE", String.valueOf(modo));
        // Loads the fragment for the initial mode, which in onCreate is always Mostrar.
        cargarFragment(modo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed after super.onDestroy, once nothing else in this activity will query it.
        datasource.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_edit_lista_compra, menu);

        //OCULTAR GRUPOS DE ELEMENTOS DEL MENU
        menu.setGroupVisible(R.id.group_elem_alta, false);
        // Hides both groups, so only the menu's remaining items are shown on this screen.
        menu.setGroupVisible(R.id.group_elem_consulta, false);

        Log.i("EditListaCompraAct", "onCreateOptions");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
 //BOTON VOLVER
        case android.R.id.home:
            // In display mode the arrow closes the screen; otherwise it returns to the article
            // fragment.
            if (modo == Mostrar) {
                finish();
            } else {
                Log.i("EditarListaActivity", "(Fecha)Cargo mostrar");
                cargarFragment(Mostrar);
            }
            return true;
 //COMPARTIR LISTA
 case R.id.compartir:
     Intent sendIntent = new Intent();
     sendIntent.setAction(Intent.ACTION_SEND);
     // The shared text is the HTML from enviarListaTexto turned into plain text, so the tags
     // become line breaks and markup disappears.
     sendIntent.putExtra(sendIntent.EXTRA_TEXT, Html.fromHtml(enviarListaTexto()).toString());

     sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Mi lista de la Compra");
     sendIntent.setType("text/plain");

     // A null title gives the chooser its default heading.
     startActivity(Intent.createChooser(sendIntent, null));
     return true;

        case R.id.editar: //editar
            editar();
            return true;
        case R.id.borrar: //BORRAR
            eliminar();
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves in display mode; in any other mode the back key goes back to the article fragment
        // instead.
        if (modo == Mostrar) {
            finish();
            super.onBackPressed();
        } else {
            Log.i("EditarListaActivity", "Cargo mostrar");
            cargarFragment(Mostrar);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Salvar estado
        Log.i("onSAVEINST", "guarda");

        // Both values are read back in onRestoreInstanceState under the same keys.
        outState.putBoolean("editado", seHaEditado);

        outState.putInt("modoPANT",modo);
        Log.i("modoonSAVEINST", String.valueOf(modo));


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Recuperar de rotacion
        Log.i("onRESTINST", "recupera");
        // The mode is restored before cargarFragment so the matching screen is shown again.
        modo = savedInstanceState.getInt("modoPANT");
        Log.i("modoonRESTINST", String.valueOf(modo));


        cargarFragment(modo);
        seHaEditado = savedInstanceState.getBoolean("editado");

        // The intent still carries the name from before the edit, so the stored name and
        // description are read and converted to readable text as the edit callback does.
        if (seHaEditado) {
            String nombre, descrip;
            // The cursor is expected to hold the list's row; moveToFirst on an empty result would
            // make the column reads fail.
            Cursor lc_cursor = datasource.dame_nombre_y_desc_de_una_lista(listaCompra);
            lc_cursor.moveToFirst();
            //metemos el nombre
            nombre = lc_cursor.getString(lc_cursor.getColumnIndexOrThrow("nombre"));
            TextoSqlite textoS = new TextoSqlite(nombre, "SQL");//Creo un objeto del tipo anterior pasandole el texto
            nombre = textoS.devuelveCadLegible();
            listaCompra.setNombre(nombre);
            //metemos la desc
            descrip = lc_cursor.getString(lc_cursor.getColumnIndexOrThrow("descripcion"));
            textoS = new TextoSqlite(descrip, "SQL");
            descrip = textoS.devuelveCadLegible();
            listaCompra.setDescripcion(descrip);
            lc_cursor.close();
            Log.i("onCREATEPONEMOS", listaCompra.getNombre());

            getSupportActionBar().setTitle(listaCompra.getNombre());
            }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MiEstilo.establecerColorDinamico(getApplication());
    }

    /**
     * Reads the list's articles from the database into a new ArrayList, each one linked to
     * listaCompra; an empty cursor yields an empty list.
     */
    public ArrayList<Articulo_Lista> cargarListaArticulos() {

        ArrayList<Articulo_Lista> ret = new ArrayList<>();

        Cursor returnCursor;
        returnCursor = datasource.listado_articulos_de_una_lista(listaCompra);


        // On an empty cursor moveToFirst leaves it after the last row, so the loop does not run.
        returnCursor.moveToFirst();
        while (returnCursor.isAfterLast() == false) {
            Articulo_Lista al = Articulo_Lista.cursorAArtList(returnCursor, listaCompra);
            ret.add(al);
            returnCursor.moveToNext();
        }
        returnCursor.close();
        return ret;
    }


    //Crear texto que devuelve la lista como string para pasarlo.
    public String enviarListaTexto() {

        Boolean hayImporte;
        DecimalFormat df;
        hayImporte = Boolean.FALSE;

        // Formats money with two decimals and grouping, in the device locale: 1234.5 becomes
        // "1,234.50" where the locale uses commas for grouping.
        df= new DecimalFormat("###,###,##0.00");
        Cursor r_cursor;
        double util_prec;

        //METEMOS EN lista unidades
        listaCompra.setListaArticulos(cargarListaArticulos());
        //SETeAR PRECIO TOTAL
        util_prec = 0.0;
        // Sums the "importe" column of every row of the list, ticked or not, to get the total
        // shown in the text.
        r_cursor = datasource.dame_importes_de_una_lista(listaCompra);
        r_cursor.moveToFirst();
        while (r_cursor.isAfterLast() == false) {
            r_cursor.getInt(r_cursor.getColumnIndexOrThrow("activo"));
            util_prec = util_prec + r_cursor.getDouble(r_cursor.getColumnIndexOrThrow("importe"));//SUMA
            r_cursor.moveToNext();
        }
        r_cursor.close();
        // The total decides below whether any prices are written at all.
        listaCompra.setImporte(util_prec);

        String html = "<h2><br>";

        html = html+"Lista de la Compra: "+listaCompra.getNombre()+"</br>" ;//NOMBRE
        // The description line is written only when the description is not empty.
        if (!listaCompra.getDescripcion().isEmpty()) {//si tiene desc
            html = html +"<br>" + "Descripción: " + listaCompra.getDescripcion()+"</br>" ;
        }

        String euro = "";
        // With a total of zero no price appears, neither in the heading nor on any article line.
        if (listaCompra.getImporte() != 0) { //Mostrar importe si hay importe
            hayImporte = Boolean.TRUE;
            long ID_moneda = 1;
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The currency id is kept as a string preference and defaults to "1" when none is set.
            ID_moneda = Long.parseLong(sharedPref.getString("moneda_key", "1"));//Debe ser Long
            // The currency text from the database is appended after every formatted amount.
            euro = datasource.query_moneda(ID_moneda);
            html = html + "<br>"+ "Importe: "+df.format(listaCompra.getImporte())+euro+"</br>";
        }
        html = html +  "</h2>";

        UnidadMedida unidMedida;
        for (Articulo_Lista articuloLista : listaCompra.getListaArticulos()) {

            // Units show up to two decimals with a dot as separator, whatever the locale: 2.5
            // becomes "2.5", 3.0 becomes "3" and 1.255 becomes "1.26".
            DecimalFormat dfUnidades = new DecimalFormat("########0.##");
            DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH);
            dfUnidades.setDecimalFormatSymbols(decimalFormatSymbols);

            String singuPlural = null;
            // Only more than one unit takes the plural: 2 gives the plural, while 1 and 0.5 give
            // the singular.
            if (articuloLista.getUnidades() > 1) {
                unidMedida = articuloLista.getArticulo().getUnidMedida();//Acceder al atributo UnidadMedida
                singuPlural = unidMedida.getPlural();
            } else {
                unidMedida = articuloLista.getArticulo().getUnidMedida();
                singuPlural = unidMedida.getSingular();
            }

            String importe = "";
            if(hayImporte){
                // The article line shows unit price times units: a price of 1.25 with 3 units
                // gives "3.75" followed by the currency.
                String pre = df.format(articuloLista.getArticulo().getPrecio()*articuloLista.getUnidades());
               importe =  " Precio: "+pre +euro;
            }
            //Pone un icono de ckeckBox Vacio ó Lleno
            if (articuloLista.isActivo()) {
                // Active articles get an empty box, inactive ones a ticked box.
                html = html + "<dd>"+"<br>"+" \u2610 " + articuloLista.getArticulo().getNombre() + " (" + dfUnidades.format(articuloLista.getUnidades()) + " " + singuPlural + ") "+importe+"</br>"+"</dd>";
            }else{
                html = html + "<dd>"+"<br>"+" \u2611 " + articuloLista.getArticulo().getNombre() + " (" + dfUnidades.format(articuloLista.getUnidades()) + " " + singuPlural + ") "+importe+"</br>"+"</dd>";
            }
        }
        html = html + "<h2>";

        html = html + "<br>"+"Lista de la compra generada por App Lista de la Compra para Android.";
        html = html +"<br/>"+" Visitar Play Store: ";
        html = html + "<a>"+"https://play.google.com/store/apps/details?id=com.example.shoppinglist"+"</a>" ;

        html = html+"</h2>";
        return html;
    }

    /**
     * In Mostrar mode shows the article fragment and sets modo; in AgregarAL mode it only launches
     * the add screen, leaving modo and the fragment as they are.
     */
    private void cargarFragment(int nuevoModo) {//0 CargarElementos Lista, 1 AgregarAL
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (nuevoModo == Mostrar) {//cargar fragment
            // After recreation the fragment manager already holds the tagged fragment, so it is
            // reused instead of built again with fresh arguments.
            frag_al = (ArticuloListaFragment) fm.findFragmentByTag("ArticulosLista");

            // A new fragment gets the current listaCompra as its argument under "listaCompra".
            if (frag_al == null) {//no existe
                frag_al = new ArticuloListaFragment();
                Bundle args = new Bundle();
                args.putSerializable("listaCompra", listaCompra);//Mete la lista
                frag_al.setArguments(args);
                ft.replace(R.id.contenedor, frag_al, "ArticulosLista");
            } else {//existe
                ft.replace(R.id.contenedor, frag_al);
            }

            // The button and title are restored here because this is where every return to the
            // list passes.
            modo = Mostrar;
            botonFlotante.show();
            //poner titulo
            if (listaCompra.getId() != -1) {
                getSupportActionBar().setTitle(listaCompra.getNombre());//Toolbar texto
            }
        }

        // The add screen gets the freshly loaded list and its result is handled by
        // aniadirActivityResultLauncher.
        if (nuevoModo == AgregarAL) {
            Intent intent = new Intent(this, AgregarALActivity.class);
            // Units edited meanwhile in EditarALActivity are read again, so re-added articles add to them.
            listaCompra.setListaArticulos(cargarListaArticulos());
            intent.putExtra("listaCompra",listaCompra);
            aniadirActivityResultLauncher.launch(intent);
        }

        // In AgregarAL mode the transaction holds no operations and the commit changes nothing.
        ft.commit();
    }


    /**
     * Opens the name and description editor on the current list; its result is handled by
     * someActivityResultLauncher.
     */
    public void editar() {
        Intent intent = new Intent(this, NuevaListaCompraActivity.class);
        intent.putExtra("listaCompra", listaCompra);// le pasamos por parametro la lista a editar

        Log.i("EDITARLISTA", "Nos vamos");
        someActivityResultLauncher.launch(intent);
    }

    public void eliminar() {
        mostrarDialogAvisoBorrar();

    }

    //DIALOG AVISO BORRAR
    public void mostrarDialogAvisoBorrar(){
        // Nothing is deleted until the user confirms.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.lc_dialog_title))//Tìtulo
                .setMessage(getResources().getString(R.string.lc_dialog_text))
                .setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The list's articles are deleted first, before the list row itself is
                        // handled.
                        datasource.borrar_AL_de_una_lista(listaCompra);// BORRAR AL
                        // A list that has been bought from at least once is only deactivated; one
                        // that never was is deleted.
                        if(datasource.haCompradoAlgunaVez(listaCompra)){
                            datasource.desactivar_lista(listaCompra);
                        }else{
                            datasource.delete_lista_compra(listaCompra);
                        }
                        Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.listaCompra_borrada), Toast.LENGTH_SHORT);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.toast_custom, null);

                        //set text dynamically
                        TextView textView = (TextView) layout.findViewById(R.id.customToastText);
                        textView.setText(getResources().getString(R.string.listaCompra_borrada));

//set the view into toast and show
                        toast.setView(layout); //setting the view of custom toast layout
                        toast.show();
                        // The list no longer exists as shown, so the screen closes after the
                        // message.
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("MainActivity", "Aborting mission...");
                    }
                })
                .show();
    }

//EVENTOS SOBRE ARTICULOS
    @Override
    public void onListFragmentInteraction(Articulo_Lista articulo_lista) {//Me quedo con el artículo
        Log.i("EditarListaCompra", "click en elemento");
        // Opens the article's detail screen without waiting for a result; units changed there are
        // picked up when the list is next reloaded.
        Intent intent = new Intent(this, EditarALActivity.class);
        intent.putExtra("articuloLista", articulo_lista);// le pasamos por parametro el articulo al que queremos ver sus datos
        startActivity(intent);
    }

    @Override
    public void onArticuloCheckBoxClick(Articulo_Lista articulo_lista, boolean isChecked) {

        Log.i("EditarListaCompra", "click en Ckeckbox");

        // The new state is set on the object first so the update below writes it to the database.
        articulo_lista.setActivo(isChecked);

        //ACTUALIZAR BBDD DE ARTICULO_LISTA
        datasource.update_articulo_lista(articulo_lista);

        listaCompra.setListaArticulos(cargarListaArticulos());// Y guardar en lista (ante orientación)

        // frag_al is set by cargarFragment(Mostrar), which onCreate always runs before the
        // fragment can send events.
        frag_al.actualizarLista();
    }

    @Override
    public void eliminarArticulo(Articulo_Lista articulo_lista) {//Me quedo con el artículo
        Log.i("EditarListaCompra", "borrar un elem");
        datasource.delete_articulo_lista(articulo_lista);// Borramos un articulo_Lista
        listaCompra.setListaArticulos(cargarListaArticulos());// Y guardar en lista (ante orientación)
        frag_al.actualizarLista();
    }

    @Override
    public void borrarArtSeleccionados() {
        Log.i("EditarListaCompra", "click en Borrar Seleccionados");
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.borrarSeleccionados_dialog_title))//Tìtulo
                .setMessage(getResources().getString(R.string.borrarSeleccionados_dialog_text))
                .setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the selected articles, reloads the list and refreshes the
                        // fragment before the screen is closed.
                        datasource.borrar_AL_seleccionados(listaCompra);
                        listaCompra.setListaArticulos(cargarListaArticulos());
                        frag_al.actualizarLista();
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("MainActivity", "Aborting mission...");
                    }
                })
                .show();
    }

    //LANZAR UNA COMPRA NUEVA
    @Override
    public void comprarArtSeleccionados() {
        Log.i("EditarListaCompra", "click en COMPRAR Seleccionados");

        // Builds a purchase from the ticked articles and opens it in the purchase screen for
        // editing.
        Intent intent = new Intent(this, EditarCompraRealizadaActivity.class);
        CompraRealizada compra = new CompraRealizada();

        compra.setListaCompra(listaCompra);
        //metemos importe total
        Cursor r_cursor = datasource.dame_importes_de_una_lista(listaCompra);
        r_cursor.moveToFirst();
        double util_prec = 0.0;
        while (r_cursor.isAfterLast() == false) {
            // Only rows with activo equal to 0 are added, so the purchase price covers just the
            // ticked articles: prices 2.0 ticked and 3.0 not give 2.0.
            if (r_cursor.getInt(r_cursor.getColumnIndexOrThrow("activo")) == 0) {// buscamos los desactivados
                util_prec = util_prec + r_cursor.getDouble(r_cursor.getColumnIndexOrThrow("importe"));//SUMA
            }
            r_cursor.moveToNext();
        }
        r_cursor.close();
        compra.setPrecio(util_prec);//setPrecio total
        //añadir articulos de la lista marcados al comprado
        ArrayList<Articulo_Comprado> alComprado = new ArrayList<>();
        //Recorro todos los articulosLista y el que tenga el chekbox seleccionado lo paso a articulo_comprado
        listaCompra.setListaArticulos(cargarListaArticulos());

        // Each article with activo false becomes a purchased article with the same article, unit
        // price and units, shown read-only inside the purchase.
        for (Articulo_Lista artList_servir : listaCompra.getListaArticulos()) {
            if (!artList_servir.isActivo()) {//Si lo he seleccionado
                Articulo_Comprado artComp_server = new Articulo_Comprado();
                artComp_server.setPrecio(artList_servir.getArticulo().getPrecio());//setPrecio
                artComp_server.setUnidades(artList_servir.getUnidades());//setunidades
                artComp_server.setArticulo(artList_servir.getArticulo());//añadir articulo
                artComp_server.setModoVisualizacionLista("CONSULTA");// modo consulta
                alComprado.add(artComp_server);
            }
        }
        //añadimos a la compra la lista de los articulos comprados
        compra.setListaArticulos(alComprado);
        // The purchase itself opens in edit mode, while its articles are shown in consulta mode.
        compra.setModoVisualizacionLista("EDICION");// modo edicion

        intent.putExtra("modoInicial", "EDICION");//poner fragment en modo edicion
        // These flags tell the purchase screen that this is a new purchase created from a list.
        intent.putExtra("nuevoElem", Boolean.FALSE);
        intent.putExtra("nuevoElemDesdeLista", Boolean.TRUE);
        intent.putExtra("compraRealizada", compra);
        // On RESULT_OK the callback removes the bought articles from the list.
        grabarCompraActivityResultLauncher.launch(intent);

    }

}
