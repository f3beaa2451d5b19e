/*
 * Builds the settings screen from R.xml.ajustes, fills the currency list from the database, keeps
 * the currency summary in step with the chosen value, and forwards dynamic-colour toggles to the
 * host activity. onAttach binds mListener to the host, which must implement OnEstiloChanged,
 * before onCreate installs the checkbox listener that calls it. The SharedPreferences listener is
 * registered only between onResume and onPause, so summary updates happen while the screen is
 * visible. The fragment holds its own ListaCompraBBDD connection from onCreate to onDestroy. Below
 * Android 12 the dynamic-colour option and its category are removed.
 */
package com.ixdetix.listadelacompra.pantallaAjustes;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.bbdd.ListaCompraBBDD;

import java.util.ArrayList;
import java.util.List;

public class AjustesFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    private ListaCompraBBDD datasource;
    /**
     * onAttach runs before onCreate and stores the host activity here; the checkbox listener
     * relies on that value.
     */
    private OnEstiloChanged mListener = (OnEstiloChanged) getActivity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datasource = new ListaCompraBBDD(getActivity());
        datasource.open();
        // Preferences must be loaded before the findPreference calls below, which otherwise find
        // nothing.
        addPreferencesFromResource(R.xml.ajustes);

        ListPreference filtroMoneda = (ListPreference) findPreference("moneda_key");
        // The entries are filled before the value check so that index 0 is the first currency
        // read. For example, symbols [€, $] with ids [1, 2] and no saved value store "1" and show
        // "€" as the summary.
        inicializarFiltroMoneda();

        if (filtroMoneda.getValue() == null)
            filtroMoneda.setValueIndex(0);
        // The summary shows the entry, which is the currency symbol, not the stored _id.
        filtroMoneda.setSummary(filtroMoneda.getEntry());

        CheckBoxPreference colorDinamico = (CheckBoxPreference) findPreference("color_dinamico");
        colorDinamico.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A CheckBoxPreference passes a Boolean, so toString gives "true" or "false"; the
                // host receives that flag.
                if (newValue.toString().equals("true")){
                    mListener.onChangeColorDinamico(true);
                }else{
                    mListener.onChangeColorDinamico(false);
                }
                // Returning true lets the checkbox save its new value.
                return true;
            }
        });
        //Antes de android 12 no hay color dinamico: ocultamos la opcion
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
            // If general_category is not found, nothing is removed and the checkbox stays on
            // screen.
            PreferenceCategory category = (PreferenceCategory) findPreference("general_category");
            if (category != null){
                // The checkbox is taken out of its category first, then the now-empty category is
                // removed from the screen.
                category.removePreference(colorDinamico);
                getPreferenceScreen().removePreference(category);//La categoria de aspectos generales solo se muestra desde android 12
            }
        }
    }//onCreate()

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);//Para que detecte cambios
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        datasource.close();
    }

    /**
     * Left empty because the preferences are added in onCreate after super.onCreate.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnEstiloChanged throws, so the fragment can
        // only live in activities such as AjustesActivity.
        if (context instanceof OnEstiloChanged) {
            mListener = (OnEstiloChanged) context;
        } else {
            throw new RuntimeException(context.toString() + " debes implementar OnEstiloChanged");
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        //Mostramos la moneda elegida como resumen
        if (key.equals("moneda_key")){
            Preference preference = findPreference(key);
            ListPreference listPreference = (ListPreference)preference;
            preference.setSummary(listPreference.getEntry());
        }

    }

    /**
     * Reads every row of query_moneda("") into two parallel lists: symbols as the shown entries
     * and _id strings as the stored values, matched by index. An empty result leaves the
     * preference with no entries.
     */
    public void inicializarFiltroMoneda(){
        ListPreference filtroMoneda = (ListPreference) findPreference("moneda_key");
        Cursor cursorMoneda = datasource.query_moneda("");
        List<CharSequence> entries = new ArrayList<>();
        List<CharSequence> entryValues = new ArrayList<>();

        if (cursorMoneda != null && cursorMoneda.getCount() > 0) {
            cursorMoneda.moveToFirst();
            do {
                entries.add(cursorMoneda.getString(cursorMoneda.getColumnIndexOrThrow("simbolo")));
                entryValues.add(cursorMoneda.getString(cursorMoneda.getColumnIndexOrThrow("_id")));
            } while (cursorMoneda.moveToNext());
        }//if cursor para moneda
        // After this the list keeps only the copied strings, not the cursor.
        cursorMoneda.close();

        CharSequence[] entriesArray = entries.toArray(new CharSequence[entries.size()]);
        CharSequence[] entryValuesArray = entryValues.toArray(new CharSequence[entryValues.size()]);

        filtroMoneda.setEntries(entriesArray);
        filtroMoneda.setEntryValues(entryValuesArray);
    }

    /**
     * The host activity implements this; the checkbox listener calls it with the new state of the
     * dynamic-colour option.
     */
    public interface OnEstiloChanged{
        void onChangeColorDinamico(boolean colorDinamico);
    }
}
