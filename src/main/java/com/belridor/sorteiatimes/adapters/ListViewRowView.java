/*
 * Row view for the number lists: it inflates item_listview into itself and animates its text by
 * position, so the centered row grows to double size at full opacity while the others return to
 * normal size at 60% opacity.
 */
package com.belridor.sorteiatimes.adapters;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belridor.sorteiatimes.R;

public final class ListViewRowView extends FrameLayout implements WearableListView.i_2 {
    private final TextView Textview;

    public ListViewRowView(Context context) {
        super(context);

        View.inflate(context, R.layout.item_listview, this);
        Textview = (TextView) findViewById(R.id.text);
    }

    public TextView getText() { return Textview; }

    @Override
    public void onCenterPosition(boolean animate) {
        // The animate argument is ignored; both states always animate over 200 ms.
        Textview.animate().scaleX(2f).scaleY(2f).alpha(1).setDuration(200);
    }

    @Override
    public void onNonCenterPosition(boolean animate) {
        Textview.animate().scaleX(1f).scaleY(1f).alpha(0.6f).setDuration(200);
    }
}
