package com.belridor.sorteiatimes.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belridor.sorteiatimes.Cor;
import com.belridor.sorteiatimes.R;

import java.util.List;

/**
 * One cell a colour, showing its Cor's drawable and tagged with its position as an Integer. Cells
 * of the team grid call Configuracoes.RltCorClick, those of the picker dialog RltDialogCorClick.
 */
public final class CoresAdapter extends BaseAdapter {
    private final List<Cor> Cores;
    private final boolean Dialogo;

    public CoresAdapter(List<Cor> cores) {
        this(cores, false);
    }

    public CoresAdapter(List<Cor> cores, boolean dialogo) {
        Cores = cores;
        Dialogo = dialogo;
    }

    @Override
    public int getCount() {
        return Cores.size();
    }

    @Override
    public Object getItem(int position) {
        return Cores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = LayoutInflater.from(parent.getContext())
                    .inflate(Dialogo ? R.layout.item_cor_dialogo : R.layout.item_cor, parent, false);
        view.setBackgroundResource(Cores.get(position).Drawable);
        view.setTag(position);
        return view;
    }
}
