/*
 * Shows modal dialogs built from the shared dialog layout, in three forms: a message with an OK
 * button, a yes/no confirmation, or a caller-supplied view with only a cancel button. The public
 * message overloads look up the strings, use the Aviso string as the title and pass everything to
 * the private builder. The private builder switches to yes/no mode only when a listener is given.
 * Each form is shown only while the activity behind the context is not finishing.
 */
package com.belridor.sorteiatimes;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class Alerta {
    public interface OnClickListenerSimNao {
        void onSimClick();
    }

    public static void Show(Context Contexto, int MsgString) {
        Show(Contexto, Contexto.getString(MsgString), Contexto.getString(R.string.Aviso), null);
    }

    /**
     * The listener runs only when the user presses yes; pressing no just closes the dialog.
     */
    public static void Show(Context Contexto, int MsgString, final OnClickListenerSimNao listenerSimNao) {
        Show(Contexto, Contexto.getString(MsgString), Contexto.getString(R.string.Aviso), listenerSimNao);
    }

    public static void Show(Context Contexto, String Msg) {
        Show(Contexto, Msg, Contexto.getString(R.string.Aviso), null);
    }

    private static void Show(Context Contexto,
                             String Msg,
                             String Titulo,
                             final OnClickListenerSimNao listenerSimNao) {
        // With a non-null root, inflate attaches the layout to the new FrameLayout and returns
        // that frame, so layout is the wrapper, and findViewById still reaches its children.
        View layout = LayoutInflater.from(Contexto).inflate(R.layout.dialog, new FrameLayout(Contexto));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Contexto);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setView(layout);
        // The dialog is created before the buttons are wired so that the click handlers can
        // capture alertDialog and close it.
        final AlertDialog alertDialog = alertDialogBuilder.create();

        TextView TvwTitulo = layout.findViewById(R.id.DialogTvwTitulo);
        TextView TvwTexto = layout.findViewById(R.id.DialogTvwTexto);
        final Button BtnCancelar = layout.findViewById(R.id.DialogBtnCancelar);
        Button BtnOK = layout.findViewById(R.id.DialogBtnOK);

        TvwTitulo.setText(Titulo);
        // The trailing newline leaves a blank line under the message.
        TvwTexto.setText(String.format("%s\n", Msg));

        if (listenerSimNao != null) {
            BtnOK.setText(R.string.Sim);
            BtnCancelar.setText(R.string.Nao);
            BtnCancelar.setVisibility(View.VISIBLE);
            layout.findViewById(R.id.DialogBtnBarra).setVisibility(View.VISIBLE);
            BtnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before the dialog closes, so it sees the dialog still
                    // open.
                    listenerSimNao.onSimClick();
                    alertDialog.cancel();
                }
            });
            BtnCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });
        } else
            BtnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });
        layout.requestFocus();

        // Keeps the soft keyboard hidden while the dialog is up.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Contexto must be an Activity, because it is cast here; a finishing activity gets no
        // dialog.
        if (!((Activity) Contexto).isFinishing())
            alertDialog.show();
    }

    /**
     * Puts the caller's view inside the dialog frame and returns the dialog so the caller can
     * close it later. The view must not already have a parent, since it is added to FltView.
     */
    public static AlertDialog Show(
            Context Contexto,
            int Titulo,
            View layout) {
        View Dialogo = LayoutInflater.from(Contexto).inflate(R.layout.dialog, new FrameLayout(Contexto));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Contexto);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setView(Dialogo);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        TextView TvwTitulo = Dialogo.findViewById(R.id.DialogTvwTitulo);
        ScrollView ScrollTexto = Dialogo.findViewById(R.id.DialogScrTexto);
        ScrollView ScrollView = Dialogo.findViewById(R.id.DialogScrView);
        FrameLayout FltView = Dialogo.findViewById(R.id.DialogFltView);
        Button BtnCancelar = Dialogo.findViewById(R.id.DialogBtnCancelar);
        Button BtnOK = Dialogo.findViewById(R.id.DialogBtnOK);

        // Swaps the text area for the view area and removes OK, so only cancel, back or an outside
        // touch closes it.
        ScrollTexto.setVisibility(View.GONE);
        ScrollView.setVisibility(View.VISIBLE);
        BtnOK.setVisibility(View.GONE);
        TvwTitulo.setText(Titulo);
        FltView.addView(layout);

        BtnCancelar.setVisibility(View.VISIBLE);
        Dialogo.findViewById(R.id.DialogBtnBarra).setVisibility(View.VISIBLE);
        BtnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        layout.requestFocus();

        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (!((Activity) Contexto).isFinishing())
            alertDialog.show();
        // The dialog is returned even when it was not shown.
        return alertDialog;
    }
}
