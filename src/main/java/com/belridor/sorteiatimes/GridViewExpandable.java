/*
 * A GridView that measures itself to the full height of its rows instead of scrolling inside a
 * fixed height, so every cell is laid out at once.
 */
package com.belridor.sorteiatimes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public final class GridViewExpandable extends GridView {
    public GridViewExpandable(Context context) {
        super(context);
    }

    public GridViewExpandable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewExpandable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The large AT_MOST limit lets the grid take as much height as its rows need; the shift
        // keeps the size clear of the mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

        ViewGroup.LayoutParams params = getLayoutParams();
        // Stores the measured height in the layout params so the parent sizes the grid to its
        // whole content.
        params.height = getMeasuredHeight();
    }
}
