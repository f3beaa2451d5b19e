package com.ixdetix.listadelacompra.pantallasInformes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.ixdetix.listadelacompra.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The extra constructor arguments mean this view cannot be inflated from XML, so the lint check
 * for the standard view constructor is suppressed.
 */
@SuppressLint("ViewConstructor")
public class DetailsMarkerView extends MarkerView {


    private final comunicacionLineChartMarker mlistener;
    private final TextView mTvMonth;
    private final TextView mTvChart1;

    private List values = new ArrayList<>();
    private List names = new ArrayList<>();
    private String moneda;

    /**
     * constructor
     *
     * @param context contexto de trabajo
     * @param layoutResource layout donde se dibuja
     */
    public DetailsMarkerView(Context context, int layoutResource, comunicacionLineChartMarker listener, String moneda) {
        super(context, layoutResource);
        mTvMonth = findViewById(R.id.content);
        mTvChart1 = findViewById(R.id.content2);
        mlistener = listener;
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

        try {
            // Going through the String gives back the same float that getY() returned.
            String salida = "";
            // declaramos la variable que contiene el valor real del punto
            Float valorFloat = Float.valueOf(String.valueOf(e.getY()));
            // convierto float en double sin error
            BigDecimal divConvertida = BigDecimal.valueOf(valorFloat.doubleValue());
            // ponemos por defecto el precio con dos decimales
            salida = new DecimalFormat("###,###,##0.00").format(divConvertida.doubleValue()) + " "+moneda;
            // For example, 1234.5 is shown as 1,234.50 followed by the currency, with separators
            // from the default locale.
            mTvChart1.setText(salida);
            // cadena de descripción de desglose
            String valorSalida = mlistener.devuelveLiteralColumnaX(e.getX());
            mTvMonth.setText(String.valueOf(valorSalida));
        } catch (Exception exception) {
            // Any failure is only logged, and the texts keep their previous content.
            exception.printStackTrace();
        }

        // This second call measures and lays out the marker again with the new texts.
        super.refreshContent(e, highlight);
    }


    // método para mostrar el popup en la posición que le digo
    @Override
    public MPPointF getOffset() {
        // Centres the popup horizontally on the point and places it fully above it.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
