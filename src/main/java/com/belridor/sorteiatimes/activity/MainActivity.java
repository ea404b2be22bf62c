/*
 * Main draw screen. A long press on the cover reveals the next player's team: Sorteia takes the
 * next shuffled number, maps it to a team and colors the ball and the panel, and the cover then
 * animates out. Calling RltTelaClick brings the cover back. After the last player, it shows the
 * first two team colors as a matchup. The menu opens settings, which refreshes the screen on
 * RESULT_OK, restarts the draw (asking first if a draw is under way), or exits.
 */
package com.belridor.sorteiatimes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import com.belridor.sorteiatimes.Alerta;
import com.belridor.sorteiatimes.Cor;
import com.belridor.sorteiatimes.R;
import com.belridor.sorteiatimes.SorteiaTimes;

import java.util.Collections;

public final class MainActivity extends androidx.appcompat.app.AppCompatActivity {
    private Context Contexto;
    private RelativeLayout RltCor;
    private RelativeLayout RltTela;
    private TextView TvwInfo;
    private TextView TvwJogo;
    private TextView TvwToque;
    private ImageView IgvBola;
    private Animation AnimePushOut;
    private Animation AnimePushIn;
    private Animation AnimePisca;
    private LinearLayout LltVersos;
    private androidx.activity.result.ActivityResultLauncher<Intent> ActivityResult;

    /**
     * Refreshes the counters and puts the cover back. The prompt and the blinking animation depend
     * on whether players have been configured.
     */
    private void Configura() {
        TvwInfo.setText(String.format("%1$s: %2$s", getString(R.string.InfoUltimos), SorteiaTimes.Sorteado));
        TvwJogo.setText(String.format("%1$s: %2$s / %3$s\n%4$s: %5$s", getString(R.string.Jogadores), SorteiaTimes.Jogadores, SorteiaTimes.Time, getString(R.string.Times), SorteiaTimes.Times));
        RltTela.setVisibility(View.VISIBLE);
        RltCor.setVisibility(View.INVISIBLE);
        LltVersos.setVisibility(View.GONE);
        if (SorteiaTimes.Jogadores > 0) {
            TvwToque.setText(R.string.ToqueLongo);
            TvwToque.startAnimation(AnimePisca);
            TvwInfo.setVisibility(View.VISIBLE);
            TvwJogo.setVisibility(View.VISIBLE);
        } else {
            TvwToque.setText(R.string.ConfJogadores);
            TvwToque.clearAnimation();
            TvwInfo.setVisibility(View.INVISIBLE);
            TvwJogo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the configuration but restarts the draw with a new order.
     */
    private void Reiniciar() {
        SorteiaTimes.Sorteado = 0;
        Collections.shuffle(SorteiaTimes.Numeros);
        Configura();
    }

    private void Sorteia() {
        RltCor.setVisibility(View.INVISIBLE);
        // The team is the rounded-up quotient of the number by the team size. With teams of 5,
        // numbers 1 to 5 are team 1, 6 to 10 are team 2, and 11 is team 3; time - 1 is then the
        // index into Cores.
        int time = SorteiaTimes.Numeros.get(SorteiaTimes.Sorteado) / SorteiaTimes.Time + (SorteiaTimes.Numeros.get(SorteiaTimes.Sorteado) % SorteiaTimes.Time == 0 ? 0 : 1);
        // Sorteado counts the numbers already drawn and is also the index of the next one.
        SorteiaTimes.Sorteado++;
        Cor cor = SorteiaTimes.Cores.get(time - 1);
        IgvBola.setBackgroundResource(cor.Color);
        RltCor.setBackgroundResource(cor.Drawable);
    }

    /**
     * Shows the cover again with the updated count while the color panel stays visible beneath it.
     */
    public void RltTelaClick(View view) {
        TvwInfo.setText(String.format("%1$s: %2$s", getString(R.string.InfoUltimos), SorteiaTimes.Sorteado));
        RltCor.setVisibility(View.VISIBLE);
        RltTela.startAnimation(AnimePushIn);
        RltTela.setVisibility(View.VISIBLE);
        // Once every player has been drawn, shows the colors of teams 1 and 2 as the matchup and
        // stops the blinking prompt.
        if (SorteiaTimes.Jogadores == SorteiaTimes.Sorteado) {
            findViewById(R.id.AmRltTimeUm).setBackgroundResource(SorteiaTimes.Cores.get(0).Drawable);
            findViewById(R.id.AmRltTimeDois).setBackgroundResource(SorteiaTimes.Cores.get(1).Drawable);
            LltVersos.setVisibility(View.VISIBLE);
            TvwToque.setText(R.string.Jogar);
            TvwToque.clearAnimation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs on a fresh start, or when the process and its state are gone; a recreated activity
        // keeps the configuration. It also creates Numeros before Configuracoes uses it.
        if (savedInstanceState == null || SorteiaTimes.Numeros == null)
            SorteiaTimes.Inicia();
        Contexto = this;

        Toolbar MainToolbar = findViewById(R.id.AmToolbar);
        MainToolbar.setTitle("");
        setSupportActionBar(MainToolbar);
        MainToolbar.setNavigationIcon(R.drawable.ic_logo);
        MainToolbar.setNavigationOnClickListener(null);
        // Recolor the navigation button; ignored if the toolbar has no such child
        try {
            MainToolbar.getChildAt(1).setBackgroundColor(androidx.core.content.ContextCompat.getColor(Contexto, R.color.primary));
            MainToolbar.getChildAt(1).setClickable(false);
        } catch (Exception e) {
        }

        RltTela = findViewById(R.id.AmRltTela);
        TvwInfo = findViewById(R.id.AmTvwInfo);
        TvwJogo = findViewById(R.id.AmTvwJogo);
        TvwToque = findViewById(R.id.AmTvwToque);
        IgvBola = findViewById(R.id.AmIgvBola);
        RltCor = findViewById(R.id.AmRltCor);
        LltVersos = findViewById(R.id.AmLltVersos);

        // A short tap opens settings only while no players are configured.
        RltTela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SorteiaTimes.Jogadores == 0) {
                    ActivityResult.launch(new Intent(Contexto, Configuracoes.class));
                }
            }
        });
        RltTela.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A draw happens only when players are configured and some are still undrawn.
                // Otherwise it returns false, and the long press is left unhandled.
                if (SorteiaTimes.Jogadores != 0)
                    if (SorteiaTimes.Jogadores != SorteiaTimes.Sorteado) {
                        Sorteia();
                        RltTela.startAnimation(AnimePushOut);
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        // Vibrates for 400 ms on each draw.
                        vibrator.vibrate(400);
                        return true;
                    }
                return false;
            }
        });

        AnimePisca = AnimationUtils.loadAnimation(Contexto, R.anim.pisca);
        AnimePushIn = AnimationUtils.loadAnimation(Contexto, R.anim.push_in);
        AnimePushOut = AnimationUtils.loadAnimation(Contexto, R.anim.push_out);
        AnimePushOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the cover after the push-out leaves the drawn color on screen.
                RltTela.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The launcher is registered in onCreate; when settings return RESULT_OK, Configura
        // refreshes the counters and the prompt.
        ActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                Configura();
            }
        });

        Configura();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the back key does not close the main screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.MnMnConfigurar:
                ActivityResult.launch(new Intent(Contexto, Configuracoes.class));
                break;
            case R.id.MnMnReiniciar:
                // Asks for confirmation only in the middle of a draw; before the first draw or
                // after the last, it restarts at once.
                if (SorteiaTimes.Jogadores != SorteiaTimes.Sorteado && SorteiaTimes.Sorteado != 0)
                    Alerta.Show(Contexto, R.string.ReiniciarSorteio, new Alerta.OnClickListenerSimNao() {
                        @Override
                        public void onSimClick() {
                            Reiniciar();
                        }
                    });
                else
                    Reiniciar();
                break;
            case R.id.MnMnSair:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
