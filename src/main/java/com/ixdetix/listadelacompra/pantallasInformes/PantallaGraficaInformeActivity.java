/*
 * Shows one of three shopping reports as charts, picked by the "informe" text in the launching
 * intent: monthly spend stacked per shop, monthly spend stacked per category, or one article's
 * price over time. onCreate opens the database, reads the currency symbol from preferences and
 * fills the article spinner. For the two monthly reports it then builds the bar chart once; the
 * line chart is drawn only by the spinner's selection listener. The bar loaders fill the shared
 * supers, categorias and fechas lists, which fix the order of the stacks and the first month.
 * showLinearChart fills the paired list_x_axis_name and list_x_axis_values lists. The axis
 * formatters, devuelveLiterales and devuelveLiteralColumnaX read those lists back, so the data has
 * to be loaded before a chart is drawn or its labels are asked for.
 */
package com.ixdetix.listadelacompra.pantallasInformes;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;
import com.ixdetix.listadelacompra.objetos.MiColor;
import com.ixdetix.listadelacompra.objetos.Supermercado;
import com.ixdetix.listadelacompra.objetos.UnidadMedida;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.utilidades.DiferenciaFechas;
import com.ixdetix.listadelacompra.utilidades.MiEstilo;
import com.ixdetix.listadelacompra.utilidades.TextoSqlite;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements both marker callback interfaces so it can pass itself to the marker views it creates;
 * its two callback methods answer from the lists this activity fills while loading chart data.
 */
public class PantallaGraficaInformeActivity extends AppCompatActivity implements comunicacionLineChartMarker, comunicacionBarChartMarker {
    /**
     * Opened in onCreate and closed in onDestroy; every query in this activity goes through it
     * between those two calls.
     */
    private ListaCompraBBDD datasource;
    BarChart barChart;
    LineChart lineChart;
    private LinearLayout panelBar;
    private LinearLayout panelLine;
    Spinner spinner_art;
    /**
     * Currency symbol read once in onCreate and appended, after a space, to every amount that a
     * formatter returns.
     */
    String moneda;

    
    /**
     * Paired by index with list_x_axis_values: entry i holds the Date of the i-th price row, and
     * list_x_axis_values holds that row's day offset as a Long. Both lists are cleared and
     * refilled together by showLinearChart.
     */
    final List list_x_axis_name = new ArrayList<>();
    final List list_x_axis_values = new ArrayList<>();
    
    
    private String cadena;

    
    /**
     * Each list gives the stack order for the bar chart. Slot j of every BarEntry's float array,
     * color j and stack label j all refer to supers.get(j) or categorias.get(j), and
     * devuelveLiterales uses its y argument as that same index.
     */
    ArrayList<Supermercado> supers = new ArrayList<>();
    ArrayList<Categoria> categorias = new ArrayList<>();
    /**
     * Distinct months in the order the query first returns them. fechas.get(0) is the origin from
     * which bar x positions and month labels are counted.
     */
    ArrayList<Date> fechas = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla_grafica_informe);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        
        datasource = new ListaCompraBBDD(this);
        datasource.open();

        MiEstilo.inicializarEstilo(PantallaGraficaInformeActivity.this);


        // The "informe" extra becomes both the toolbar title and the switch key below, so the text
        // passed in must match one of the case labels exactly.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            cadena = (String) extras.get("informe");
        }

        panelBar = findViewById(R.id.panel_barchart);
        panelLine = findViewById(R.id.panel_linechart);

        spinner_art = findViewById(R.id.spiner_art);


        // The preference is stored as a string id with "1" as the default. It is parsed to a long
        // and resolved to a currency symbol through the database.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String moneda_pref = prefs.getString("moneda_key", "1");
        long moneda_id = Long.parseLong(moneda_pref);
        moneda = datasource.query_moneda(moneda_id);


        
        // The adapter reads the "nombre" column for display, and the selection listener later
        // reads more columns from the same rows. The cursor must therefore also supply _id,
        // categoria, NomCategoria, color, medida, simbolo, plural, descripcion and precio,
        // otherwise getColumnIndexOrThrow throws.
        Cursor cursorart = datasource.listado_articulos("alfabeticamente", new Categoria());
        String[] fromart = new String[] {"nombre"};
        int[] toart = new int[] {android.R.id.text1};
        SimpleCursorAdapter adapterart = new SimpleCursorAdapter(PantallaGraficaInformeActivity.this,R.layout.spinner_articulos_sel_cat_item,cursorart, fromart, toart, 0);
        adapterart.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_art.setAdapter(adapterart);

        // Walks the cursor to find the row whose _id is -1 and selects its position. If there are
        // several such rows the last one wins, and if there are none the spinner keeps its first
        // row.
        int iItem=0;
        cursorart.moveToFirst();
        while (cursorart.isAfterLast() == false) {
            String nom = cursorart.getString(cursorart.getColumnIndexOrThrow("nombre"));
            long id = cursorart.getLong(cursorart.getColumnIndexOrThrow("_id"));
            if(id==-1L){
                spinner_art.setSelection(iItem);
                
            }
            iItem++;
            cursorart.moveToNext();
        }

        // This listener is the only path to showLinearChart, so the price chart follows whichever
        // article is selected, including the selection made when the spinner first lays out.
        spinner_art.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                
                // Rebuilds an Articulo, with its category, color and unit, from the selected
                // cursor row so that evolucion_articulo gets a complete object. The id set from
                // the listener argument is replaced just below by the row's own _id column.
                Articulo ar = new Articulo();
                ar.setId(id);
                Cursor ca = (Cursor) parent.getItemAtPosition(position);
                String NomCategoria = ca.getString(ca.getColumnIndexOrThrow("NomCategoria"));
                String color = ca.getString(ca.getColumnIndexOrThrow("color"));
                MiColor col = new MiColor();
                col.setRgba(color);
                Categoria categoria = new Categoria();
                categoria.setNombre(NomCategoria);
                categoria.setId(ca.getLong(ca.getColumnIndexOrThrow("categoria")));
                categoria.setColor(col);

                long UId = ca.getLong(ca.getColumnIndexOrThrow("medida"));
                String simbolo = ca.getString(ca.getColumnIndexOrThrow("simbolo"));
                String plural = ca.getString(ca.getColumnIndexOrThrow("plural"));
                UnidadMedida unidad = new UnidadMedida(UId, simbolo, plural);


                ar.setDescripcion(ca.getString(ca.getColumnIndexOrThrow("descripcion")));
                ar.setId(ca.getLong(ca.getColumnIndexOrThrow("_id")));
                ar.setPrecio(ca.getDouble(ca.getColumnIndexOrThrow("precio")));
                ar.setNombre(ca.getString(ca.getColumnIndexOrThrow("nombre")));
                ar.setModoVisualizacionLista("alfabeticamente");
                ar.setCategoria(categoria);
                ar.setUnidMedida(unidad);
                showLinearChart(ar);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                
            }


        });



        getSupportActionBar().setTitle(cadena);



        
        barChart = findViewById(R.id.barChart_view);
        lineChart = findViewById(R.id.linechart);

        // Only the two monthly reports build a chart here; the price report just swaps which panel
        // is visible. Any other text leaves both panels as the layout defines them and builds
        // nothing.
        switch (cadena) {
            case "Compras por Tienda/mes":
                panelBar.setVisibility(View.VISIBLE);

                panelLine.setVisibility(View.GONE);
                showBarChartGeneral(1);
                break;
            case "Compras por Categor\u00eda/mes":
                panelBar.setVisibility(View.VISIBLE);

                panelLine.setVisibility(View.GONE);
                showBarChartGeneral(2);
                break;
            case "Evoluci\u00f3n precio de un art\u00edculo":
                panelBar.setVisibility(View.GONE);

                panelLine.setVisibility(View.VISIBLE);
                break;
        }


    }




    @Override
    public boolean onPrepareOptionsMenu(Menu m){

        Log.i("onprepare", "entraPrepare");
        return super.onPrepareOptionsMenu(m);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        int id = item.getItemId();
        
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes this screen
        // instead of navigating to a parent.
        if (id == android.R.id.home) {

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the connection opened in onCreate. Cursors still held by the spinner adapter
        // belong to it and are not closed here.
        datasource.close();
    }

    @Override
    protected void onRestart(){
        super.onRestart();

        // Calls MiEstilo.establecerColorDinamico again each time the activity returns from being
        // stopped, passing the application rather than this activity.
        MiEstilo.establecerColorDinamico(getApplication());
    }



    
    /**
     * modo 1 stacks each month's spend by shop, and any other value stacks it by category. The
     * loader has to run first, because it refills supers or categorias, which supply the stack
     * colors and labels read further down.
     */
    private void showBarChartGeneral(int modo) {
        ArrayList<BarEntry> barEntries = new ArrayList<>();

        if (modo == 1) barEntries.addAll(cargarDatosSuperBarchart());
        else barEntries.addAll(cargarDatosCategoriasBarchart());

        ArrayList<String> diasSemanaNombres = new ArrayList<>();



        int[] colores;
        int colorprincipal;
        int colorsecundario;
        // Index 0 of the returned array colors text, axes and legend; index 1 colors the no-data
        // message.
        colores = MiEstilo.recuperaColoresDinamicos(PantallaGraficaInformeActivity.this, R.attr.colorOnSurface, R.attr.colorPrimary, -1, false);
        colorprincipal = colores[0];
        colorsecundario = colores[1];

        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawBorders(false);


        Description description = new Description();
        description.setEnabled(false);
        barChart.setDescription(description);


        barChart.animateY(1000);
        barChart.animateX(1000);


        
        final XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(90);
        xAxis.setTextColor(colorprincipal);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
// Reads the x value as a count of months after the first loaded month. Example: if fechas.get(0)
// falls in month 11, a value of 3 rolls over to month 02 of the next year and is shown as
// "02/yyyy".
Calendar cal = Calendar.getInstance();
cal.setTime(fechas.get(0));
cal.add(Calendar.MONTH, Math.round(value));
Date fechafin = cal.getTime();
                SimpleDateFormat fecha = new SimpleDateFormat("MM/yyyy");
                return fecha.format(fechafin);
            }
        });

        final YAxis axiz = barChart.getAxisLeft();
axiz.setDrawAxisLine(false);
        axiz.setTextColor(colorprincipal);
        axiz.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                BigDecimal big;
                DecimalFormat df;
                big = BigDecimal.valueOf(value);
                // The pattern groups thousands and always shows two decimals. In a locale that
                // uses comma grouping, 1234.5 is shown as "1,234.50" followed by a space and the
                // currency symbol.
                df = new DecimalFormat("###,###,##0.00");
                return df.format(big.doubleValue()) + " " + moneda;
            }
        });

        final YAxis axder = barChart.getAxisRight();
axder.setDrawAxisLine(false);
        axder.setTextColor(colorprincipal);
        axder.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                BigDecimal big;
                DecimalFormat df;
                big = BigDecimal.valueOf(value);
                df = new DecimalFormat("###,###,##0.00");
                return df.format(big.doubleValue()) + " " + moneda;
            }
        });

        



        
        
        // The legend lists one line-shaped entry per stack, labelled from stackLabels, below the
        // chart on the left and stacked vertically.
        final Legend l = barChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setTextColor(colorprincipal);
        l.setDrawInside(false);



        
        // The data set label is left empty because the legend names come from the stack labels set
        // below.
        BarDataSet barDataSet = new BarDataSet(barEntries, ""); //El primer argumento es el ArrayList con entradas definidas.



        barDataSet.setDrawIcons(false);
        
        ArrayList<Integer> stackColores = new ArrayList<>();
        final ArrayList<String> stackLegend = new ArrayList<String>();

        // Builds the colors and names by walking the same list, in the same order, that the loader
        // used for the columns of its matrix, so color j lands on stack j of every bar.
        if (modo == 1) {
            for (Supermercado supe : supers) {
                // Color.parseColor throws IllegalArgumentException if a stored rgba string is not
                // in a format it accepts.
                stackColores.add(Color.parseColor(supe.getColor().getRgba()));
                stackLegend.add(supe.getNombre());
            }
        } else {
            for (Categoria cate : categorias) {
                stackColores.add(Color.parseColor(cate.getColor().getRgba()));
                stackLegend.add(cate.getNombre());
            }
        }

        barDataSet.setColors(stackColores);
        barDataSet.setFormSize(15f);
        barDataSet.setDrawValues(false);
        barDataSet.setValueTextSize(12f);
        barDataSet.setStackLabels(stackLegend.toArray(new String[0]));

        ArrayList<IBarDataSet> iBarDataSets = new ArrayList<>();
        iBarDataSets.add(barDataSet); 
        
        BarData barData = new BarData(iBarDataSets);
        barData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                BigDecimal big;
                DecimalFormat df;
                big = BigDecimal.valueOf(value);
                df = new DecimalFormat("###,###,##0.00");
                return df.format(big.doubleValue()) + " " + moneda;
            }
        });

        // The marker gets this activity as its callback along with the currency and modo, so
        // devuelveLiterales can turn a touched bar and stack into a month and a name.
        DetailsBarChartMarkerView markerView = new DetailsBarChartMarkerView(PantallaGraficaInformeActivity.this, R.layout.visor_barchart, PantallaGraficaInformeActivity.this, moneda, modo);
        markerView.setChartView(barChart);
        barChart.setMarker(markerView);


        barChart.setNoDataText(getResources().getString(R.string.no_datos_grafica_importe));
        barChart.setNoDataTextColor(colorsecundario);

        barChart.setFitBars(true); 
        // Data is attached only when at least one month was loaded. With no rows the chart keeps
        // no data and shows the no-data text set above.
        if (barEntries.size() > 0) barChart.setData(barData);
        barChart.invalidate();

    }




    /**
     * Makes two passes over the same cursor. The first collects distinct shops, keeping the name
     * and color of the first row for each id, and distinct months. The second writes each row's
     * "contador" into a month-by-shop matrix, where a repeated pair keeps the last value and pairs
     * with no row stay 0. Example: rows (shop 7, month A), (shop 9, month A), (shop 7, month B)
     * give supers [7, 9], fechas [A, B] and the matrix [[a, b], [c, 0]].
     */
    public ArrayList<BarEntry> cargarDatosSuperBarchart() {
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        fechas.clear();
        supers.clear();
        
        
        Cursor mesessup = datasource.compras_por_mes_super();
        mesessup.moveToFirst();
        while (mesessup.isAfterLast() == false) {
            Supermercado sup = new Supermercado();
            sup.setId(mesessup.getLong(mesessup.getColumnIndexOrThrow("supermercado")));
            String nombre = mesessup.getString(mesessup.getColumnIndexOrThrow("nombre"));
            // The stored name is passed through TextoSqlite with the "SQL" mode and its readable
            // form is used as the stack label.
            sup.setNombre(new TextoSqlite(nombre, "SQL").devuelveCadLegible());
            MiColor col = new MiColor();
            col.setRgba(mesessup.getString(mesessup.getColumnIndexOrThrow("color")));
            sup.setColor(col);
            boolean existe = false;
            for (int i = 0; i < supers.size(); i++) if (supers.get(i).getId() == sup.getId()) existe = true;
            if (!existe) supers.add(sup);
            int mes = Integer.parseInt(mesessup.getString(mesessup.getColumnIndexOrThrow("mes")));
            int anio = Integer.parseInt(mesessup.getString(mesessup.getColumnIndexOrThrow("anio")));
            Calendar cal = Calendar.getInstance();
            // Calendar months start at 0, hence mes - 1. Minutes, seconds and milliseconds are
            // forced to 0 because getInstance carries the current time; without that, two rows for
            // the same month would not compare equal and the month would be added twice.
            cal.set(anio, mes - 1, 1,0,0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date fecha = cal.getTime();
            boolean existedate = false;
            for (int i = 0; i < fechas.size(); i++) if (fechas.get(i).compareTo(fecha) == 0) existedate = true;
            if (!existedate) fechas.add(fecha);
            mesessup.moveToNext();
        }

        // Rows are months in fechas order and columns are shops in supers order, for example 3
        // months by 2 shops gives float[3][2].
        int[] dimensions = new int[]{fechas.size(), supers.size()}; //N meses, M tiendas por mes
        float[][] datostiendamensual = new float[dimensions[0]][dimensions[1]]; //N meses X M entradas por mes
        for (int i = 0; i < datostiendamensual.length; i++) {
            for (int j = 0; j < datostiendamensual[0].length; j++) {
                datostiendamensual[i][j] = 0;
            }
        }


        
        // The second pass finds each row's cell by a linear search on the month date and the shop
        // id. Both searches depend on the first pass having registered every month and shop from
        // this cursor.
        mesessup.moveToFirst();
        while (mesessup.isAfterLast() == false) {
            long cod = mesessup.getLong(mesessup.getColumnIndexOrThrow("supermercado"));
            int mes = Integer.parseInt(mesessup.getString(mesessup.getColumnIndexOrThrow("mes")));
            int anio = Integer.parseInt(mesessup.getString(mesessup.getColumnIndexOrThrow("anio")));

            Calendar cal = Calendar.getInstance();
            cal.set(anio, mes - 1, 1,0,0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date fecha = cal.getTime();
            double importe = mesessup.getDouble(mesessup.getColumnIndexOrThrow("contador"));
            // The double is converted to float through BigDecimal because BarEntry stores float
            // values.
            BigDecimal btotal = new BigDecimal(importe);
            float total = btotal.floatValue();

            int posicionX = -1;
            for (int i = 0; i < fechas.size(); i++) if (fechas.get(i).compareTo(fecha) == 0) posicionX = i;

            int posicionsup = -1;
            for (int i = 0; i < supers.size(); i++) if (supers.get(i).getId() == cod) posicionsup = i;

            datostiendamensual[posicionX][posicionsup] = total;
            mesessup.moveToNext();
        }
        mesessup.close();


        // The first month sits at x 0, and every other month sits at the offset that
        // DiferenciaFechas.devolverDiferenciaFechas reports from it. The axis formatter and
        // devuelveLiterales read that x back as a month count added to fechas.get(0). Each
        // BarEntry receives the whole row of the matrix as its stack values.
        if (fechas.size() > 0) {
            Date fechaini = fechas.get(0);


            
            for (int i = 0; i < datostiendamensual.length; i++) {
                int meses = 0;
                if (i != 0) meses = DiferenciaFechas.devolverDiferenciaFechas(fechaini, fechas.get(i));
                float[] total = datostiendamensual[i];
                barEntries.add(new BarEntry(meses, total)); 
            }
        }
        return barEntries;
    }




    /**
     * Works the same way as cargarDatosSuperBarchart but groups by category: it refills categorias
     * and fechas, then builds a month-by-category matrix from the "contador" column of
     * compras_por_mes_categoria.
     */
    public ArrayList<BarEntry> cargarDatosCategoriasBarchart() {
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        fechas.clear();
        categorias.clear();
            
        Cursor meseshoy = datasource.compras_por_mes_categoria();
        meseshoy.moveToFirst();
        while (meseshoy.isAfterLast() == false) {
            Categoria cat = new Categoria();
            cat.setId(meseshoy.getLong(meseshoy.getColumnIndexOrThrow("categoria")));
            String nombre = meseshoy.getString(meseshoy.getColumnIndexOrThrow("nombre"));
            cat.setNombre(new TextoSqlite(nombre, "SQL").devuelveCadLegible());
            MiColor col = new MiColor();
            col.setRgba(meseshoy.getString(meseshoy.getColumnIndexOrThrow("color")));
            cat.setColor(col);
            boolean existe = false;
            for (int i = 0; i < categorias.size(); i++) if (categorias.get(i).getId() == cat.getId()) existe = true;
            if (!existe) categorias.add(cat);
            int mes = Integer.parseInt(meseshoy.getString(meseshoy.getColumnIndexOrThrow("mes")));
            int anio = Integer.parseInt(meseshoy.getString(meseshoy.getColumnIndexOrThrow("anio")));
            Calendar cal = Calendar.getInstance();
            // Same normalisation as in the shop loader: mes - 1 for the 0-based Calendar month,
            // and the time fields cleared so that equal months compare equal.
            cal.set(anio, mes - 1, 1,0,0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date fecha = cal.getTime();
            boolean existedate = false;
            for (int i = 0; i < fechas.size(); i++) if (fechas.get(i).compareTo(fecha) == 0) existedate = true;
            if (!existedate) fechas.add(fecha);
            meseshoy.moveToNext();
        }

        int[] dimensions = new int[]{fechas.size(), categorias.size()}; //N meses, M categorías por mes
        float[][] datoscategoriasmensual = new float[dimensions[0]][dimensions[1]]; //N meses X M entradas por mes
        for (int i = 0; i < datoscategoriasmensual.length; i++) {
            for (int j = 0; j < datoscategoriasmensual[0].length; j++) {
                datoscategoriasmensual[i][j] = 0;
            }
        }


        // Second pass. A category id and month that both appear in more than one row keep the
        // value of the last row read.
        meseshoy.moveToFirst();
        while (meseshoy.isAfterLast() == false) {
            long cod = meseshoy.getLong(meseshoy.getColumnIndexOrThrow("categoria"));
            int mes = Integer.parseInt(meseshoy.getString(meseshoy.getColumnIndexOrThrow("mes")));
            int anio = Integer.parseInt(meseshoy.getString(meseshoy.getColumnIndexOrThrow("anio")));
            Calendar cal = Calendar.getInstance();
            cal.set(anio, mes - 1, 1,0,0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date fecha = cal.getTime();
            double importe = meseshoy.getDouble(meseshoy.getColumnIndexOrThrow("contador"));
            BigDecimal btotal = new BigDecimal(importe);
            float total = btotal.floatValue();
            int posicionX = -1;
            for (int i = 0; i < fechas.size(); i++) if (fechas.get(i).compareTo(fecha) == 0) posicionX = i;

            int posicioncat = -1;
            for (int i = 0; i < categorias.size(); i++) if (categorias.get(i).getId() == cod) posicioncat = i;

            datoscategoriasmensual[posicionX][posicioncat] = total;
            meseshoy.moveToNext();
        }
        meseshoy.close();


        if (fechas.size() > 0) {
            Date fechaini = fechas.get(0);
            final Calendar cal = Calendar.getInstance();
            cal.setTime(fechaini);

            
            for (int i = 0; i < datoscategoriasmensual.length; i++) {
                int meses = 0;
                // x positions are offsets from the first month, as in the shop loader, so the
                // month formatter can map them back to a date.
                if (i != 0) meses = DiferenciaFechas.devolverDiferenciaFechas(fechaini, fechas.get(i));
                float[] total = datoscategoriasmensual[i];
                barEntries.add(new BarEntry(meses, total)); 
            }
        }

        return barEntries;
    }



    /**
     * Draws one point per row of evolucion_articulo. x is the number of whole days since the first
     * row's date and y is the "contador" value, so repeat purchases are spaced by the real time
     * between them. The date and offset of each point are also stored in the paired axis lists for
     * labels and markers.
     */
    private void showLinearChart(Articulo a) {
        lineChart.clear();
        
        lineChart.setTouchEnabled(true);
        
        lineChart.setPinchZoom(true);

        Cursor graficaart = datasource.evolucion_articulo(a);
        ArrayList<Entry> values = new ArrayList<>();

        // Clearing both lists together keeps entry i of each list referring to the same row;
        // labels from a previously selected article would otherwise still match.
        list_x_axis_name.clear();
        list_x_axis_values.clear();
        
        Calendar cal = Calendar.getInstance();

        Boolean primeraentrada = true;
        
        graficaart.moveToFirst();
        while (graficaart.isAfterLast() == false) {
            double precio = graficaart.getDouble(graficaart.getColumnIndexOrThrow("contador"));
            int dia = Integer.parseInt(graficaart.getString(graficaart.getColumnIndexOrThrow("dia")));
            int mes = Integer.parseInt(graficaart.getString(graficaart.getColumnIndexOrThrow("mes")));
            int anio = Integer.parseInt(graficaart.getString(graficaart.getColumnIndexOrThrow("anio")));



            // The first row fixes the origin: it is plotted at x 0 and leaves cal set to its date,
            // and every later row is measured from that date.
            if (primeraentrada){

                primeraentrada = false;

                BigDecimal btotal = new BigDecimal(precio);
                float total = btotal.floatValue();
                values.add(new Entry(0, total));

                primeraentrada=false;

                cal.set(anio, mes - 1, dia, 0, 0);
                Date fechd = cal.getTime();

                list_x_axis_name.add(fechd);
                list_x_axis_values.add(Long.valueOf(0));
            } else {
                // Example: a row dated 10 days after the first one gives diasdif 10, so its point
                // is drawn at x 10 and the pair (that date, 10L) is appended to the axis lists.
                long primeracompra = cal.getTimeInMillis();
                Calendar cal2 = Calendar.getInstance();
                cal2.set(anio, mes - 1, dia, 0, 0);
                long comrpa2 = cal2.getTimeInMillis();

                long diffMillis = comrpa2 - primeracompra;


                
                // Both days start at midnight, so the gap is whole days give or take an hour of a
                // daylight-saving change and the seconds the two calendars kept from their
                // creation; rounding gives the whole days. Only diasdif is used for the chart and
                // the axis lists.
                long diasdif = Math.round(diffMillis / (1000.0 * 60 * 60 * 24));
                long horasdif = diffMillis / (1000 * 60 * 60);
                long minutosdif = diffMillis / (1000 * 60);
                long segundosdif = diffMillis / (1000);


                BigDecimal btotal = new BigDecimal(precio);
                float total = btotal.floatValue();
                values.add(new Entry(diasdif, total));

                Date fech = cal2.getTime();
                list_x_axis_name.add(fech);
                list_x_axis_values.add(Long.valueOf(diasdif));



            }



            graficaart.moveToNext();
        }
        graficaart.close();




        int[] colores;
        int colorprincipal;
        int colorsecundario;
        colores = MiEstilo.recuperaColoresDinamicos(PantallaGraficaInformeActivity.this, R.attr.colorOnSurface, R.attr.colorPrimary, -1, false);
        colorprincipal = colores[0];
        colorsecundario = colores[1];



        // If the chart already holds a data set, only its entries are swapped and the chart is
        // told to recompute; otherwise a new styled data set is built.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) lineChart.getData().getDataSetByIndex(0)).setValues(values);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {

            // A data set is built only when at least one row was read. An article with no rows
            // leaves the chart empty so that it shows the no-data text set below.
            if (list_x_axis_values.size() > 0){

                LineDataSet dataSet = new LineDataSet(values, getResources().getString(R.string.title_titulo_precio)); 
                dataSet.setDrawIcons(false);

                // Dashes of 10 drawn and 5 blank, starting at phase 0, for the line, the highlight
                // line and the legend form alike.
                dataSet.enableDashedLine(10f, 5f, 0f);
                dataSet.enableDashedHighlightLine(10f, 5f, 0f);
                dataSet.setColor(colorprincipal);
                dataSet.setCircleColor(colorprincipal);
                dataSet.setValueTextColor(colorprincipal);
                dataSet.setLineWidth(1f);
                dataSet.setCircleRadius(3f);
                dataSet.setDrawCircleHole(false);

                dataSet.setValueTextSize(9f);
                dataSet.setDrawFilled(true);
                dataSet.setFormLineWidth(1f);
                dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
                dataSet.setFormSize(15.f);
                dataSet.setFillColor(colorsecundario);

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(dataSet); 
                
                LineData data = new LineData(dataSets);


                
                data.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, com.github.mikephil.charting.data.Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        BigDecimal big;
                        DecimalFormat df;
                        big = BigDecimal.valueOf(value);
                        df = new DecimalFormat("###,###,##0.00");
                        return df.format(big.doubleValue()) + " " + moneda;
                    }
                });
                data.setDrawValues(false); 
                
                lineChart.getDescription().setEnabled(false);
                final Legend l = lineChart.getLegend();
                l.setForm(Legend.LegendForm.CIRCLE);
                l.setTextColor(colorprincipal);
                l.setTextSize(10f);
                l.setFormSize(10f);
                l.setFormToTextSpace(10.f);
                l.setDrawInside(false);
                l.setWordWrapEnabled(true);

                
                final YAxis axiz = lineChart.getAxisLeft();
                axiz.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                axiz.setDrawGridLines(false);
                // A granularity of 0.1 keeps the price axis from placing labels closer together
                // than a tenth of a currency unit.
                axiz.setGranularity(0.1f);
                axiz.setTextSize(10f);

                axiz.setTextColor(colorprincipal);
                axiz.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        BigDecimal big;
                        DecimalFormat df;
                        big = BigDecimal.valueOf(value);
                        df = new DecimalFormat("###,###,##0.00");
                        return df.format(big.doubleValue()) + " " + moneda;
                    }
                });

                final YAxis axde = lineChart.getAxisRight();
                axde.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                axde.setDrawGridLines(false);
                axde.setGranularity(0.1f);
                axde.setTextSize(10f);

                axde.setTextColor(colorprincipal);
                axde.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        BigDecimal big;
                        DecimalFormat df;
                        big = BigDecimal.valueOf(value);
                        df = new DecimalFormat("###,###,##0.00");
                        return df.format(big.doubleValue()) + " " + moneda;
                    }
                });


                
                final XAxis xAxis = lineChart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(true);
                xAxis.setGranularity(1f);
                xAxis.setTextSize(10f);
                xAxis.setLabelRotationAngle(90);
                xAxis.setTextColor(colorprincipal);
                xAxis.setValueFormatter(new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // When the value equals a stored day offset exactly, that row's real date
                        // is shown. Otherwise the value is rounded and added in days to the first
                        // row's date. Example: with offsets [0, 10], a value of 5 is shown as the
                        // first date plus 5 days.
                        BigDecimal big = new BigDecimal(value);
                        for (int i = 0; i < list_x_axis_values.size(); i++) {
                            if (big.compareTo(new BigDecimal(((Long) list_x_axis_values.get(i)).longValue())) == 0) {
                                SimpleDateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy");
                                return formatoFecha.format(list_x_axis_name.get(i));
                            }
                        }
                        final Calendar cal = Calendar.getInstance();
                        cal.setTime((Date)list_x_axis_name.get(0));
                        cal.add(Calendar.DATE, Math.round(value));
                        Date fechafin = cal.getTime();
                        SimpleDateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy");
                        return formatoFecha.format(fechafin);
                    }
                });

                // The marker gets this activity as its callback so that devuelveLiteralColumnaX
                // can turn a touched x into the purchase date.
                DetailsMarkerView markerView = new DetailsMarkerView(PantallaGraficaInformeActivity.this, R.layout.visor_linechart, PantallaGraficaInformeActivity.this, moneda);
                markerView.setChartView(lineChart);
                lineChart.setMarker(markerView);

                lineChart.setData(data);
            }
            lineChart.setNoDataText(getResources().getString(R.string.no_datos_grafica));
            lineChart.setNoDataTextColor(colorsecundario);
        }
    }

    @Override
    public String devuelveLiteralColumnaX(float x) {
        BigDecimal big = new BigDecimal(x);
        for (int i = 0; i < list_x_axis_values.size(); i++) {
            if (big.compareTo(new BigDecimal(((Long) list_x_axis_values.get(i)).longValue())) == 0) {
                SimpleDateFormat fechafor = new SimpleDateFormat("dd/MM/yyyy");
                return fechafor.format(list_x_axis_name.get(i));
            }
        }
        return null;
    }

    @Override
    public List devuelveLiterales(float x, int y, int modo) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(fechas.get(0));
        cal.add(Calendar.MONTH, Math.round(x));
        Date fecha = cal.getTime();
        SimpleDateFormat fechafor = new SimpleDateFormat("MM/yyyy");
        List etiquetas = new ArrayList();
        etiquetas.add(fechafor.format(fecha));
        if (modo == 1) etiquetas.add(supers.get(y).getNombre());
        else etiquetas.add(categorias.get(y).getNombre());
        return etiquetas;
    }
}
