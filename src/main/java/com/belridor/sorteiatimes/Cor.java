/*
 * Pairs a drawable resource with a color resource for one team.
 */
package com.belridor.sorteiatimes;

public final class Cor {
    public int Drawable;
    public int Color;

    Cor(int drawable, int color) {
        Drawable = drawable;
        Color = color;
    }
}
