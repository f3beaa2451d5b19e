/*
 * Supplies a ViewPager2 with the three tabs of the add screen, each backed by its own fragment
 * type. The Tab enum defines position, title string and icon for each tab, and getItemCount is its
 * constant count, so every enum position must have a matching branch in createFragment or that
 * method throws. A static map gives lookup from position to Tab.
 */
package com.ixdetix.listadelacompra.pantallasAdd.viewPager;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.pantallasAdd.fragments.AgregarALFragment;
import com.ixdetix.listadelacompra.pantallasAdd.fragments.AgregarALFrecuenteFragment;
import com.ixdetix.listadelacompra.pantallasAdd.fragments.AgregarALMultiNivelFragment;

import java.util.HashMap;
import java.util.Map;

public class ViewPagerAdapter extends FragmentStateAdapter {

    public ViewPagerAdapter(FragmentManager manager, Lifecycle lifecycle) {
        super(manager,  lifecycle);
    }

    @Override
    public @NonNull
    Fragment createFragment(int position) {
        Log.i("viewpagercreateFragment",String.valueOf(position));
        if (position == Tab.ALF.position) {
            return new AgregarALFragment();
        } else if (position == Tab.USO.position) {
            return new AgregarALFrecuenteFragment();
        } else if (position == Tab.CAT.position) {
            return new AgregarALMultiNivelFragment();
        }
        throw new IllegalArgumentException("unknown position " + position);
    }

    @Override
    public int getItemCount() {
        // Three with the current constants: ALF, USO and CAT.
        return Tab.values().length;
    }
    public enum Tab {
        /**
         * All three tabs share the same icon; title is the only public field.
         */
        ALF(0, R.string.orden_alfa, R.drawable.nav_ic_oscuro), USO(1, R.string.orden_uso, R.drawable.nav_ic_oscuro), CAT(2, R.string.orden_cat, R.drawable.nav_ic_oscuro);

        final int position;
        public final int title;
        final int icon;

        private Tab(int position, int title, int icon) {
            this.position = position;
            this.title = title;
            this.icon = icon;
        }

        /**
         * Filled in the static block after the constants exist; byPosition returns null for a
         * position with no tab.
         */
        private final static Map<Integer, Tab> map = new HashMap<>();

        static {
            for (Tab t : Tab.values()) {
                map.put(t.position, t);
            }
        }

        public static Tab byPosition(int position) {
            return map.get(position);
        }
    }
}
