/*
 * Lets the user build an ARGB colour with four sliders and hands it back to the host activity. The
 * starting colour comes from the MiColor in the "color" argument, whose hex channels set each
 * slider's position. Each slider listener keeps its own progress as the bar moves. Only when a
 * touch drag ends does it rewrite its label, its hex field and the shared "#AARRGGBB" text and
 * preview. The four hex fields are the state the listeners share, and the OK button turns the
 * assembled text into a new MiColor for the activity that onAttach cast to the listener interface.
 */
package com.ixdetix.listadelacompra.pantallasEdicionConsulta;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixdetix.listadelacompra.R;
import com.ixdetix.listadelacompra.objetos.MiColor;

public class DialogSelectorColor extends DialogFragment {
    private TextView textR;
    private TextView textG;
    private TextView textB;
    private TextView textA;
    private TextView textRGB;
    private ImageView imagen;
    /**
     * Each channel is held as two hex digits and joined in A, R, G, B order. Keeping every field
     * at two digits keeps the text at eight digits, which Color.parseColor reads as alpha first.
     */
    private String hex_R;
    private String hex_G;
    private String hex_B;
    private String hex_A;

    /**
     * Set in onAttach from the host activity, and used only by the OK button.
     */
    DialogSelectorColorListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_selector_color, (ViewGroup) getActivity().findViewById(R.id.root));
        SeekBar seekR = (SeekBar) view.findViewById(R.id.seekR);
        textR = (TextView) view.findViewById(R.id.textR);
        SeekBar seekG = (SeekBar) view.findViewById(R.id.seekG);
        textG = (TextView) view.findViewById(R.id.textG);
        SeekBar seekB = (SeekBar) view.findViewById(R.id.seekB);
        textB = (TextView) view.findViewById(R.id.textB);
        SeekBar seekA = (SeekBar) view.findViewById(R.id.seekA);
        textA = (TextView) view.findViewById(R.id.textA);
        textRGB = (TextView) view.findViewById(R.id.textRGB);
        imagen = (ImageView) view.findViewById(R.id.imagenColor);
        // Every channel is parsed in base 16, so "ff" puts its slider at 255 and "0a" puts it at
        // 10.
        MiColor miColor = (MiColor) getArguments().get("color");
        seekA.setProgress(Integer.parseInt(miColor.getA(),16));
        seekR.setProgress(Integer.parseInt(miColor.getR(),16));
        seekG.setProgress(Integer.parseInt(miColor.getG(),16));
        seekB.setProgress(Integer.parseInt(miColor.getB(),16));
        // Labels show the position against the slider's own max, for example "R:128/255" when the
        // max is 255.
        textR.setText("R:" +seekR.getProgress()+"/"+seekR.getMax());
        textG.setText("G:" +seekG.getProgress()+"/"+seekG.getMax());
        textB.setText("B:" +seekB.getProgress()+"/"+seekB.getMax());
        textA.setText("A:" +seekA.getProgress()+"/"+seekA.getMax());
        hex_R=miColor.getR();
        hex_G=miColor.getG();
        hex_B=miColor.getB();
        hex_A=miColor.getA();
        // With A "ff", R "80", G "00" and B "40", the text is "#ff800040": opaque, with red at 128
        // and blue at 64.
        Log.i("dialog.inicializa", "#"+hex_A+hex_R+hex_G+hex_B);
        textRGB.setText("#"+hex_A+hex_R+hex_G+hex_B);
        imagen.setBackgroundColor(Color.parseColor("#"+hex_A+hex_R+hex_G+hex_B));
        // The listeners are added only after the sliders are positioned, so those first
        // setProgress calls do not reach them.
        seekR.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Captured after setProgress, so the value starts at the colour's channel even if the
            // user only taps without dragging.
            int progress=seekR.getProgress();
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                this.progress=i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textR.setText("R:" + progress+"/"+seekBar.getMax());
                // toHexString drops leading zeros, so 10 gives "a"; the pad below turns it into
                // "0a", keeping the colour text at eight digits.
                hex_R=Integer.toHexString(progress);
                if(progress<16){
                    hex_R="0"+hex_R;
                }
                // Rebuilds from all four fields, so the other channels keep their last committed
                // values.
                textRGB.setText("#"+hex_A+hex_R+hex_G+hex_B);
                imagen.setBackgroundColor(Color.parseColor("#"+hex_A+hex_R+hex_G+hex_B));
            }
        });
        // Same steps as red, for the green field and label.
        seekG.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress=seekG.getProgress();
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                this.progress=i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textG.setText("G:" + progress+"/"+seekBar.getMax());
                hex_G=Integer.toHexString(progress);
                if(progress<16){
                    hex_G="0"+hex_G;
                }
                textRGB.setText("#"+hex_A+hex_R+hex_G+hex_B);
                imagen.setBackgroundColor(Color.parseColor("#"+hex_A+hex_R+hex_G+hex_B));
            }
        });
        // Same steps as red, for the blue field and label.
        seekB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress=seekB.getProgress();
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                this.progress=i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textB.setText("B:" + progress+"/"+seekBar.getMax());
                hex_B=Integer.toHexString(progress);
                if(progress<16){
                    hex_B="0"+hex_B;
                }
                textRGB.setText("#"+hex_A+hex_R+hex_G+hex_B);
                imagen.setBackgroundColor(Color.parseColor("#"+hex_A+hex_R+hex_G+hex_B));
            }
        });
        // Same steps as red, but for alpha, the first pair in the colour text.
        seekA.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress=seekA.getProgress();
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                this.progress=i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textA.setText("A:" + progress+"/"+seekBar.getMax());
                hex_A=Integer.toHexString(progress);
                if(progress<16){
                    hex_A="0"+hex_A;
                }
                textRGB.setText("#"+hex_A+hex_R+hex_G+hex_B);
                imagen.setBackgroundColor(Color.parseColor("#"+hex_A+hex_R+hex_G+hex_B));
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(view);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                MiColor color= new MiColor();
                // The result is read back from the shown text, so it holds the values from each
                // slider's last finished drag.
                color.setRgba(textRGB.getText().toString());
                Log.i("Dialog.Aceptar", textRGB.getText().toString());
                listener.devolverDatosSelectorColor(true, color);
                getDialog().cancel();
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement DialogSelectorColorListener; if it does not, the
            // cast fails and a ClassCastException with a message is thrown in its place.
            listener = (DialogSelectorColorListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement Dialogcuenta in Activity");
        }
    }
    /**
     * aceptado is passed only as true, from the OK button.
     */
    public interface DialogSelectorColorListener {
        void devolverDatosSelectorColor(boolean aceptado, MiColor color);
    }

}
