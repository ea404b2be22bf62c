/*
 * Feeds a list of strings to a WearableListView, one ListViewRowView per row, with each row's text
 * set to the string at its position.
 */
package com.belridor.sorteiatimes.adapters;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.ViewGroup;

import java.util.List;

final class ListViewAdapter extends WearableListView.f_2 {
    private final List<String> Items;
    private final Context Contexto;

    ListViewAdapter(Context context, List<String> items) {
        Contexto = context;
        Items = items;
    }

    @Override
    public WearableListView.p_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is a new ListViewRowView, which onBindViewHolder relies on when it casts back
        // to that type.
        return new WearableListView.p_2(new ListViewRowView(Contexto));
    }

    @Override
    public void onBindViewHolder(WearableListView.p_2 holder, int position) {
        ListViewRowView view = (ListViewRowView) holder.a;
        String item = Items.get(position);
        view.getText().setText(item);
    }

    @Override
    public int getItemCount() { return Items.size(); }
}
