/*
 * Settings screen where the user enters the number of players and the team size. Each edit
 * recomputes the team count and shows either an error or a grid with one color per team. Tapping a
 * team color opens a picker that swaps it with another color in a local copy of the list. Leaving
 * by back or up goes through Salvar: it validates the input, writes it to SorteiaTimes, reshuffles
 * the numbers and returns RESULT_OK, or it shows an alert and keeps the screen open.
 */
package com.belridor.sorteiatimes.activity;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belridor.sorteiatimes.Alerta;
import com.belridor.sorteiatimes.Cor;
import com.belridor.sorteiatimes.GridViewExpandable;
import com.belridor.sorteiatimes.R;
import com.belridor.sorteiatimes.SorteiaTimes;
import com.belridor.sorteiatimes.adapters.CoresAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Configuracoes extends androidx.appcompat.app.AppCompatActivity {
    private Context Contexto;
    /**
     * A copy of SorteiaTimes.Cores, so color swaps take effect only when Salvar stores it.
     */
    private List<Cor> Cores;
    private EditText EdtJogadores;
    private EditText EdtTime;
    private TextView TvwTimes;
    private TextView TvwTimesErro;
    private GridViewExpandable GdvCores;
    private androidx.appcompat.app.AlertDialog AlertaDialog;
    /**
     * Index of the color being replaced; RltCorClick sets it and RltDialogCorClick reads it.
     */
    private int Anterior;
    private int QtTimes;
    /**
     * Set by a swap, so Salvar saves even when both counts are unchanged.
     */
    private boolean Alterado = false;

    /**
     * An empty field counts as 0. The team count is the rounded-up quotient: 11 players with teams
     * of 5 give 2 + 1 = 3. If Time is empty and Jogadores is 5, QtTimes stays 0 and the second
     * branch shows an empty grid with no error.
     */
    private void Configure() {
        int Jogadores = 0;
        if (!EdtJogadores.getText().toString().equals(""))
            Jogadores = Integer.parseInt(EdtJogadores.getText().toString());
        int Time = 0;
        if (!EdtTime.getText().toString().equals(""))
            Time = Integer.parseInt(EdtTime.getText().toString());
        QtTimes = 0;
        GdvCores.setVisibility(View.GONE);
        if ((Jogadores != 0) && (Time != 0) && (Time < Jogadores))
            QtTimes = Jogadores / Time + (Jogadores % Time == 0 ? 0 : 1);
        if (QtTimes > 10) {
            TvwTimesErro.setVisibility(View.VISIBLE);
            TvwTimesErro.setText(R.string.QtTimesMais);
        } else if (Time < Jogadores) {
            // The sublist shows only the first QtTimes colors. QtTimes is at most 10 here, which
            // fits the ten colors.
            GdvCores.setAdapter(new CoresAdapter(Cores.subList(0, QtTimes)));
            GdvCores.setVisibility(View.VISIBLE);
            TvwTimesErro.setVisibility(View.GONE);
        } else {
            TvwTimesErro.setVisibility(View.VISIBLE);
            TvwTimesErro.setText(R.string.QtIgual);
        }
        TvwTimes.setText(String.format("%1$s: %2$s", getString(R.string.QtTimes), QtTimes));
    }

    /**
     * The tapped view's tag is the index of its color; the picker lists all colors through the
     * adapter's second constructor argument.
     */
    @SuppressLint("InflateParams")
    public void RltCorClick(View view) {
        View dialog = LayoutInflater.from(Contexto).inflate(R.layout.dialog_cor, null);
        GridViewExpandable Gdv = dialog.findViewById(R.id.DcGdvCores);
        Gdv.setAdapter(new CoresAdapter(Cores, true));
        AlertaDialog = Alerta.Show(Contexto, R.string.Selecione, dialog);

        Anterior = (int) view.getTag();
    }

    /**
     * Swaps the picked color with the one being replaced. For example, with Anterior 0 and novo 3,
     * team 1 takes the color at index 3, and the old color of team 1 moves to index 3.
     */
    public void RltDialogCorClick(View view) {
        AlertaDialog.cancel();
        int novo = (int) view.getTag();
        Cor temp = Cores.get(Anterior);
        Cores.set(Anterior, Cores.get(novo));
        Cores.set(novo, temp);
        GdvCores.setAdapter(new CoresAdapter(Cores.subList(0, QtTimes)));
        Alterado = true;
    }

    /**
     * Returns true when the screen finishes. It returns false after showing an alert, and the
     * screen stays open.
     */
    public boolean Salvar() {
        // With both fields empty, the screen closes without saving and without RESULT_OK.
        if (EdtJogadores.getText().toString().equals("") && EdtTime.getText().toString().equals("")) {
            finish();
            return true;
        }
        int Jogadores = 0;
        if (!EdtJogadores.getText().toString().equals(""))
            Jogadores = Integer.parseInt(EdtJogadores.getText().toString());
        int Time = 0;
        if (!EdtTime.getText().toString().equals(""))
            Time = Integer.parseInt(EdtTime.getText().toString());
        // With no change, the screen closes without a result, so the draw in progress on the main
        // screen is kept.
        if (Jogadores == SorteiaTimes.Jogadores && Time == SorteiaTimes.Time && !Alterado) {
            finish();
            return true;
        }

        List<String> Erros = new ArrayList<>();
        if (Jogadores == 0)
            Erros.add(getString(R.string.QtJogadoresInv));
        if (Time == 0)
            Erros.add(getString(R.string.QtTimeInv));
        if (Erros.size() > 0) {
            Alerta.Show(Contexto, TextUtils.join("\n\n", Erros));
            return false;
        }
        if (Time >= Jogadores) {
            Alerta.Show(Contexto, R.string.QtIgual);
            return false;
        }
        // The same rounded-up quotient as in Configure; for example, 20 players with teams of 2
        // give 10 teams, which is allowed.
        int QtTimes = Jogadores / Time + (Jogadores % Time == 0 ? 0 : 1);
        if (QtTimes > 10) {
            Alerta.Show(Contexto, R.string.QtTimesMais);
            return false;
        }

        SorteiaTimes.Jogadores = Jogadores;
        SorteiaTimes.Time = Time;
        SorteiaTimes.Times = QtTimes;
        SorteiaTimes.Sorteado = 0;
        // SorteiaTimes now shares this list, so later swaps on this instance would also change it.
        SorteiaTimes.Cores = Cores;
        // Numeros must already exist, because Inicia creates it. It is refilled with 1 to
        // Jogadores and shuffled, and Sorteado is set to 0, so saving restarts the draw.
        SorteiaTimes.Numeros.clear();
        for (int i = 1; i <= Jogadores; i++) {
            SorteiaTimes.Numeros.add(i);
        }
        Collections.shuffle(SorteiaTimes.Numeros);
        setResult(RESULT_OK);
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configuracoes);
        Contexto = this;
        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        // On a TV the screen is fixed to landscape.
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        Toolbar MainToolbar = findViewById(R.id.CfToolbar);
        setSupportActionBar(MainToolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        EdtJogadores = findViewById(R.id.CfEdtJogadores);
        EdtTime = findViewById(R.id.CfEdtTime);
        TvwTimes = findViewById(R.id.CfTvwTimes);
        TvwTimesErro = findViewById(R.id.CfTvwTimesErro);
        GdvCores = findViewById(R.id.CfGdvCores);

        Cores = new ArrayList<>();
        Cores.addAll(SorteiaTimes.Cores);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Configure();
            }
        };

        // Both fields share one watcher, so any edit to either field reruns Configure.
        EdtJogadores.addTextChangedListener(watcher);
        EdtTime.addTextChangedListener(watcher);

        // The watchers are added first so that filling the fields here runs Configure and shows
        // the saved color grid.
        if (SorteiaTimes.Times > 0) {
            EdtJogadores.setText(String.valueOf(SorteiaTimes.Jogadores));
            EdtTime.setText(String.valueOf(SorteiaTimes.Time));
            TvwTimes.setText(String.format("%1$s: %2$s", getString(R.string.QtTimes), SorteiaTimes.Times));
        } else
            TvwTimes.setText(String.format("%1$s: %2$s", getString(R.string.QtTimes), 0));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through Salvar, so invalid input keeps the screen open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return Salvar();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return Salvar();
        } else
            return super.onOptionsItemSelected(item);
    }
}
