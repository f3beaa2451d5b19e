/*
 * Shows a two-level expandable list built from a SparseArray of ObjetoListaExpandible groups,
 * where each group holds its own children and every row shows the nombre of a Categoria or an
 * Articulo. ExpandableListView gets the sizes from getGroupCount and getChildrenCount, then asks
 * getGroupView and getChildView for the rows, and those two read the data through getGroup and
 * getChild. Groups are looked up by a key equal to their position, so the array needs keys 0 to
 * size-1 with no gaps. actualizar swaps in a new array and forces a full redraw.
 */
package com.ixdetix.listadelacompra.pantallasAdd.adapters;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.objetos.listaCompra.Articulo;
import com.ixdetix.listadelacompra.objetos.listaCompra.Categoria;
import com.ixdetix.listadelacompra.pantallasAdd.objetos.ObjetoListaExpandible;

public class AdaptadorListExpandible extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * The array is keyed by group position. getGroupCount counts entries but getGroup looks up by
     * key, so if a key is missing, get returns null for a position that is still inside the count.
     */
    private SparseArray<ObjetoListaExpandible> grupos;

    public AdaptadorListExpandible (Context context, SparseArray<ObjetoListaExpandible> grupos) {
        this.grupos = grupos;
        inflater = LayoutInflater.from(context);
    }

    /**
     * This replaces the reference rather than merging the data; notifyDataSetChanged then makes
     * the list ask again for counts and views.
     */
    public void actualizar(SparseArray<ObjetoListaExpandible> grupos){
        this.grupos = grupos;
        super.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return grupos.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id: group 2, child 5 gives 2*1024+5 = 2053. The cast
        // applies before the multiply, so the product is computed as a long.
        return (long) groupPosition*1024+childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ObjetoListaExpandible hijo = (ObjetoListaExpandible) getChild(groupPosition, childPosition);

        // A layout is inflated only when no recycled row is given; a reused row keeps its layout
        // and only gets new text.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.subitems_list_expandible, parent, false);
        }
        String texto;
        // The child's object is read as a Categoria only when its tipo is exactly "categoria"; any
        // other tipo is cast to Articulo.
        if (hijo.getTipoObjeto().equals("categoria")){
            texto = ((Categoria)hijo.objeto).getNombre();
        }else{
            texto =((Articulo)hijo.objeto).getNombre();
        }

        ((TextView)convertView.findViewById(R.id.txtTitleListExp)).setText(texto);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Log.i("EXPAND", "hijos:"+grupos.get(groupPosition).children.size());
        return grupos.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return grupos.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return grupos.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Children use the same base, so group 3 has id 3072 and each child has 3072 plus its
        // position.
        return groupPosition*1024L;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView=inflater.inflate(R.layout.items_list_expandible, parent, false);
        }

        final ObjetoListaExpandible grupo = (ObjetoListaExpandible)getGroup(groupPosition);

        String texto;
        // Here the tipo is compared with the class's simple name, "Categoria"; any other value is
        // cast to Articulo.
        if (grupo.getTipoObjeto().equals(Categoria.class.getSimpleName())){
            texto = ((Categoria)grupo.objeto).getNombre();
        }else{
            texto =((Articulo)grupo.objeto).getNombre();
        }
        ((TextView)convertView.findViewById(R.id.txtTitleListExp)).setText(texto);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Returning true relies on the ids above, which depend only on positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
