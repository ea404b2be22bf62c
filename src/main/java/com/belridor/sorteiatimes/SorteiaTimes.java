/*
 * Holds the draw state that both screens share: player count, team size, team count, the shuffled
 * player numbers, how many numbers have been drawn and the team colors. Inicia resets all of it
 * and must run before anything reads Numeros or Cores. Configuracoes writes the settings here, and
 * MainActivity reads them to draw.
 */
package com.belridor.sorteiatimes;

import java.util.ArrayList;
import java.util.List;

public final class SorteiaTimes {
    public static int Jogadores;
    public static int Time;
    public static int Times;
    public static List<Integer> Numeros;
    public static int Sorteado;
    public static List<Cor> Cores;

    public static void Inicia() {
        Jogadores = 0;
        Time = 0;
        Times = 0;
        Numeros = new ArrayList<>();
        Sorteado = 0;
        Cores = new ArrayList<>();
        // The list order is the team order, so index 0 is team 1; the ten entries match the limit
        // of ten teams.
        Cores.add(new Cor(R.drawable.bg_vermelho, R.color.vermelho));
        Cores.add(new Cor(R.drawable.bg_verde, R.color.verde));
        Cores.add(new Cor(R.drawable.bg_azul, R.color.azul));
        Cores.add(new Cor(R.drawable.bg_amarelo, R.color.amarelo));
        Cores.add(new Cor(R.drawable.bg_laranja, R.color.laranja));
        Cores.add(new Cor(R.drawable.bg_roxo, R.color.roxo));
        Cores.add(new Cor(R.drawable.bg_cinza, R.color.cinza));
        Cores.add(new Cor(R.drawable.bg_preto, R.color.preto));
        Cores.add(new Cor(R.drawable.bg_branco, R.color.branco));
        Cores.add(new Cor(R.drawable.bg_rosa, R.color.rosa));
    }
}
