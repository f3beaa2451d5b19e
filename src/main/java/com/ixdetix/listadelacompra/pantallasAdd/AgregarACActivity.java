package com.ixdetix.listadelacompra.pantallasAdd;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.objetos.compraRealizada.Articulo_Comprado;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo_Lista;
import com.ixdetix.listadelacompra.pantallasAdd.adapters.MyBottomSeleccionadosCompradosRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * Picks articles to add to a purchase. It works as AgregarALActivity but writes nothing to the
 * database: accepting returns the selection under "seleccionados" as an
 * ArrayList<Articulo_Comprado>.
 */
public class AgregarACActivity extends AgregarALActivity {

    // Copy of seleccionados shown in the bottom sheet, rebuilt on each actualizarBottomSheet.
    private ArrayList<Articulo_Comprado> comprados = new ArrayList<Articulo_Comprado>();
    private MyBottomSeleccionadosCompradosRecyclerViewAdapter adapterComprados;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapterComprados = new MyBottomSeleccionadosCompradosRecyclerViewAdapter(getApplicationContext(), comprados, listenerComprados);
        // The fragments' lists also use the id list, so the search starts at the bottom sheet.
        RecyclerView rec = findViewById(R.id.bottomSheet).findViewById(R.id.list);
        rec.setAdapter(adapterComprados);
    }


    // Changes made in the sheet go on to AgregarALActivity's listener, which finds the entry in
    // seleccionados by id, or by name when the id is -1.
    private MyBottomSeleccionadosCompradosRecyclerViewAdapter.BottomSheetlistaListener listenerComprados = new MyBottomSeleccionadosCompradosRecyclerViewAdapter.BottomSheetlistaListener() {
        @Override
        public void modificar_unidades(Articulo_Comprado articulo) {
            listener.modificar_unidades(aArticuloLista(articulo));
        }

        @Override
        public void quitar_elemento(Articulo_Comprado articulo) {
            listener.quitar_elemento(aArticuloLista(articulo));
        }
    };


    @Override
    protected void actualizarBottomSheet() {
        comprados.clear();
        for (Articulo_Lista elem : seleccionados) {
            Articulo_Comprado comprado = new Articulo_Comprado();
            comprado.setArticulo(elem.getArticulo());
            comprado.setUnidades(elem.getUnidades());
            comprados.add(comprado);
        }
        adapterComprados.updateList(comprados);
    }


    private Articulo_Lista aArticuloLista(Articulo_Comprado articulo) {
        Articulo_Lista elem = new Articulo_Lista();
        elem.setArticulo(articulo.getArticulo());
        elem.setUnidades(articulo.getUnidades());
        return elem;
    }


    /**
     * Nothing is written to the database: the selection is returned to the caller and the screen
     * finishes, even when the selection is empty.
     */
    @Override
    public void grabarArticulos() {
        actualizarBottomSheet();

        Intent intent = new Intent();
        intent.putExtra("seleccionados", new ArrayList<Articulo_Comprado>(comprados));
        setResult(RESULT_OK, intent);

        finish();
    }
}
