/*
 * Builds four pages in a single row: two number lists, a color page and a confirm button. Together
 * they turn the chosen numbers into a shuffled draw. The constructor inflates each page once and
 * keeps it, instantiateItem adds the stored view for a column, and destroyItem removes it. The
 * number lists write Jogadores and PorTimes as their centered item changes. Configure recomputes
 * the team count and colors from those values, CorClick and DialogCorClick swap entries in the
 * local Cores copy, and ConcluirClick copies everything into the static SorteiaTimes fields before
 * calling Listener.Sair.
 */
package com.belridor.sorteiatimes.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.wearable.view.WearableListView;
import android.support.wearable.view.r_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belridor.sorteiatimes.Cor;
import com.belridor.sorteiatimes.GridViewExpandable;
import com.belridor.sorteiatimes.R;
import com.belridor.sorteiatimes.SorteiaTimes;
import com.belridor.sorteiatimes.activity.Configuracoes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GridAdapter extends r_2 {
    private final Context Contexto;
    private final View ViewJogadores, ViewTimes, ViewCores, ViewConcluir;
    private final TextView TvwTimes, TvwTimesErro;
    private final GridViewExpandable GdvCores;
    private final Configuracoes.OnListener Listener;
    private final ImageButton IgbConcluir;
    private final List<Cor> Cores = new ArrayList<>();
    /**
     * Jogadores and PorTimes start at 2 and then follow the centered list items; Anterior holds
     * the Cores index being replaced between CorClick and DialogCorClick; QtTimes is the team
     * count last computed by Configure.
     */
    private int Jogadores = 2, PorTimes = 2, Anterior, QtTimes;
    private AlertDialog AlertaDialog;

    public GridAdapter(Context context, Configuracoes.OnListener listener) {
        super();
        Contexto = context;
        Listener = listener;

        // Both number lists show the strings "1" to "100", so position i stands for the value i +
        // 1.
        List<String> items = new ArrayList<>();
        for (int x = 1; x <= 100; ++x) items.add(String.valueOf(x));
        // Colors are copied into a local list, so swaps made on the color page stay local until
        // ConcluirClick publishes them.
        for (Cor cor : SorteiaTimes.Cores) Cores.add(cor);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each page is inflated once, with a throwaway FrameLayout that supplies layout parameters
        // without being attached, and the same view object is reused whenever its column is
        // instantiated.
        ViewJogadores = inflater.inflate(R.layout.page_jogadores, new FrameLayout(context), false);
        ViewTimes = inflater.inflate(R.layout.page_jogadores_times, new FrameLayout(context), false);
        ViewCores = inflater.inflate(R.layout.page_cores, new FrameLayout(context), false);
        ViewConcluir = inflater.inflate(R.layout.page_concluir, new FrameLayout(context), false);

        GdvCores = (GridViewExpandable) ViewCores.findViewById(R.id.CfGdvCores);
        TvwTimes = (TextView) ViewCores.findViewById(R.id.CfTvwTimes);
        TvwTimesErro = (TextView) ViewCores.findViewById(R.id.CfTvwTimesErro);
        IgbConcluir = (ImageButton) ViewConcluir.findViewById(R.id.CfIgbConcluir);

        IgbConcluir.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {  ConcluirClick(); } });
        // Starts disabled; only Configure enables it, and only when the team count is valid.
        IgbConcluir.setEnabled(false);

        WearableListView listJogadores = (WearableListView) ViewJogadores.findViewById(R.id.wearable_list_view);
        WearableListView listTimes = (WearableListView) ViewTimes.findViewById(R.id.wearable_list_view);
        listJogadores.setGreedyTouchMode(true);
        listTimes.setGreedyTouchMode(true);
        listJogadores.setAdapter(new ListViewAdapter(context, items));
        listTimes.setAdapter(new ListViewAdapter(context, items));

        listJogadores.R1(new WearableListView.j_2() {
            @Override public void onCentralPositionChanged(int i) { Jogadores = i + 1; }
        });
        listTimes.R1(new WearableListView.j_2() {
            @Override public void onCentralPositionChanged(int i) { PorTimes = i + 1; }
        });

        // A positive SorteiaTimes.Times marks a draw already saved by ConcluirClick, so its stored
        // counts are turned back into list positions by subtracting one.
        if (SorteiaTimes.Times > 0) {
            listJogadores.j1(SorteiaTimes.Jogadores - 1);
            listTimes.j1(SorteiaTimes.Time - 1);
        } else {
            listJogadores.j1(1);
            listTimes.j1(1);
        }
    }

    @Override public int getRowCount() { return 1; }
    @Override public int getColumnCount(int i) { return 4; }

    @Override
    public Object instantiateItem(ViewGroup container, int row, int col) {
        View view = null;
        // Column 0 is the player list, 1 the per-team list, 2 the color page, and any other column
        // the confirm page.
        if (col == 0) view = ViewJogadores;
        else if (col == 1) view = ViewTimes;
        else if (col == 2) view = ViewCores;
        else view = ViewConcluir;
        // The cached view must have no parent here; destroyItem removing it is what lets it be
        // added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int row, int col, Object view) { container.removeView((View) view); }

    @Override
    public boolean isViewFromObject(View view, Object obj) { return view == obj; }

    /**
     * Reached only from the confirm button, which Configure enables only when PorTimes is below
     * Jogadores and there are at most 10 teams.
     */
    private void ConcluirClick() {
        SorteiaTimes.Jogadores = Jogadores;
        SorteiaTimes.Time = PorTimes;
        // Number of teams, rounded up for an incomplete last team
        SorteiaTimes.Times = Jogadores / PorTimes + (Jogadores % PorTimes == 0 ? 0 : 1);
        SorteiaTimes.Sorteado = 0;
        // The list reference itself is handed over, so later swaps by DialogCorClick on this
        // adapter also change SorteiaTimes.Cores.
        SorteiaTimes.Cores = Cores;
        SorteiaTimes.Numeros.clear();
        // Numbers 1 to Jogadores are shuffled into a random draw order, with Sorteado reset to 0
        // just above.
        for (int x = 1; x <= Jogadores; ++x) SorteiaTimes.Numeros.add(x);
        Collections.shuffle(SorteiaTimes.Numeros);
        Listener.Sair();
    }

    /**
     * Hides the colors and disables confirmation first, so each branch below starts from the same
     * state.
     */
    public void Configure() {
        int total = Jogadores;
        QtTimes = 0;
        GdvCores.setVisibility(View.GONE);
        IgbConcluir.setEnabled(false);

        // QtTimes stays 0 when PorTimes is not below the total; for example, 23 players at 2 per
        // team gives 11 + 1 = 12.
        if (Jogadores != 0 && PorTimes != 0 && PorTimes < total) QtTimes = total / PorTimes + (total % PorTimes == 0 ? 0 : 1);
        boolean possibleTeams = PorTimes < total;

        // More than 10 teams shows an error and leaves the button disabled; the 12 from the
        // example lands here.
        if (QtTimes > 10) {
            TvwTimesErro.setVisibility(View.VISIBLE);
            TvwTimesErro.setText(R.string.QtTimesMais);
        } else if (possibleTeams) {
            // Only the first QtTimes colors are shown, one per team.
            GdvCores.setAdapter(new CoresAdapter(Cores.subList(0, QtTimes)));
            GdvCores.setVisibility(View.VISIBLE);
            TvwTimesErro.setVisibility(View.GONE);
            IgbConcluir.setEnabled(true);
        } else {
            TvwTimesErro.setVisibility(View.VISIBLE);
            TvwTimesErro.setText(R.string.QtIgual);
        }

        // The count is shown on every path, including 0 or a value above 10.
        TvwTimes.setText(String.format("%1$s: %2$s", Contexto.getString(R.string.QtTimes), QtTimes));
    }

    @SuppressLint("InflateParams")
    public void CorClick(View view) {
        LayoutInflater inflater = (LayoutInflater) Contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_cor, null);
        final GridViewExpandable gridView = (GridViewExpandable) dialogView.findViewById(R.id.DcGdvCores);
        gridView.setAdapter(new CoresAdapter(Cores, true));
        // The tapped view's tag is read as an int index into Cores and kept in Anterior for
        // DialogCorClick.
        Anterior = (int) view.getTag();
        AlertDialog.Builder builder = new AlertDialog.Builder(Contexto);
        builder.setView(dialogView);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) { dialog.cancel(); }
        });

        AlertaDialog = builder.create();
        // Contexto must be an Activity for this cast; the dialog is not shown while that activity
        // is finishing.
        if (!((Activity) Contexto).isFinishing()) AlertaDialog.show();
    }

    /**
     * Depends on CorClick having run first, since it uses the AlertaDialog and Anterior set there.
     */
    public void DialogCorClick(View view) {
        AlertaDialog.cancel();
        int pos = (int) view.getTag();

        // Swap the previously selected color with the chosen one
        Cor temp = Cores.get(Anterior);
        Cor nova = Cores.get(pos);

        Cores.set(Anterior, nova);
        // For example, Anterior 1 and pos 4 exchange entries 1 and 4, so a color from past QtTimes
        // moves into the visible teams.
        Cores.set(pos, temp);
        GdvCores.setAdapter(new CoresAdapter(Cores.subList(0, QtTimes)));
    }
}
