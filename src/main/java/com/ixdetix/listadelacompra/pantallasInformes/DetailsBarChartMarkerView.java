package com.ixdetix.listadelacompra.pantallasInformes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.ixdetix.listadelacompra.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * The extra constructor arguments mean this view cannot be inflated from XML, so the lint check
 * for the standard view constructor is suppressed.
 */
@SuppressLint("ViewConstructor")
public class DetailsBarChartMarkerView extends MarkerView {

    // interface del listener
    private final comunicacionBarChartMarker mlistener;

    // variables datos mostrados
    private final TextView mTvMonth;
    private final TextView mTvChart1;
    private final TextView mTvPrecio1;
    private String moneda;
    private int tipoDatos;

    /**
     * constructor
     *
     * @param context contexto de trabajo
     * @param layoutResource layout donde se dibuja
     */
    public DetailsBarChartMarkerView(Context context, int layoutResource, comunicacionBarChartMarker listener,
                                     String moneda, int tipoDatos) {
        super(context, layoutResource);
        mTvMonth = findViewById(R.id.content);
        mTvChart1 = findViewById(R.id.content2);
        mTvPrecio1 = findViewById(R.id.content3);
        mlistener = listener;
        this.tipoDatos = tipoDatos;
        this.moneda = moneda;

    }

    /**
     * — método llamado cada vez que el marcador está redibujado en una posición en la. Chart.
     *
     * @param e entrada
     * @param highlight resaltado
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);
        int pulso;
        try {
            // si valor pulsado -1 ponemos el primero
            if (highlight.getStackIndex() == -1)
                pulso = 0;
            else
                pulso = highlight.getStackIndex();
            // declaramos la variable que va conteniendo valor real de cada columna:y vals sirve cuando hay gráfica de agrupadas
            Float valorFloat = Float.valueOf((((BarEntry) e).getYVals()[pulso]));
            // convierto float en double sin error
            BigDecimal divConvertida = BigDecimal.valueOf(valorFloat.doubleValue());
            // ponemos por defecto el precio con dos decimales
            String salida = new DecimalFormat("###,###,##0.00").format(divConvertida.doubleValue())+" "+moneda;
            // For example, 1234.5 is shown as 1,234.50 followed by the currency. The separators
            // follow the default locale.
            mTvPrecio1.setText(salida);
            // pido las cadenas devueltas en función de la fecha o lo que sea
            List lstFecha = mlistener.devuelveLiterales(e.getX(), pulso, tipoDatos);
            mTvMonth.setText(String.valueOf(lstFecha.get(0)));
            mTvChart1.setText(String.valueOf(lstFecha.get(1)));
        } catch (Exception exception) {
            // Any failure is only logged, and the texts keep what they showed before.
            exception.printStackTrace();
        }

        // This second call measures and lays out the marker again now that its texts have changed.
        // The first call measured the old texts.
        super.refreshContent(e, highlight);
    }

    // método para mostrar el popup en la posición que le digo
    @Override
    public MPPointF getOffset() {
        // Centres the popup horizontally on the touched point and places it entirely above it.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }

}
