/*
 * Tests drive MainActivity and Configuracoes through their real views under Robolectric: launch
 * from the package's launch intent, open the settings by tap or menu, type player and team sizes,
 * leave with back or home, then hand the result back to the main screen. The helpers chain: abre
 * stores the started intent in aberta, and entrega needs it to deliver the result, so abre must
 * run before entrega. After a click or a text change, idle lets posted work settle. Assertions
 * read the static lists and counters in SorteiaTimes, so they check state shared with the app
 * itself.
 */
package com.belridor.sorteiatimes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belridor.sorteiatimes.Cor;
import com.belridor.sorteiatimes.R;
import com.belridor.sorteiatimes.SorteiaTimes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The controller is kept so a test can recreate the activity; main must then be reassigned to
     * the new instance.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> tela;
    private MainActivity main;
    /**
     * Intent of the last settings screen opened; abre sets it and entrega reads it.
     */
    private Intent aberta;

    @Before
    public void inicia() {
        Context contexto = RuntimeEnvironment.getApplication();
        Intent launcher = contexto.getPackageManager().getLaunchIntentForPackage(contexto.getPackageName());
        // Fails early if the manifest's launcher entry stops pointing at MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup runs create, start and resume, so menus and views exist before any test.
        tela = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        main = tela.get();
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs whatever the main looper has queued within one second, such as dialogs, adapter
        // refreshes and delayed UI work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Configuracoes abre(Runnable toque) {
        toque.run();
        // getNextStartedActivity also removes the intent from the queue, so a second call with no
        // new start returns null, as checked after the configured tap.
        aberta = shadowOf(main).getNextStartedActivity();
        assertEquals(Configuracoes.class.getName(), aberta.getComponent().getClassName());
        // Robolectric does not start the target activity itself, so the settings screen is built
        // separately from the captured intent.
        return Robolectric.buildActivity(Configuracoes.class, aberta).setup().get();
    }

    private Configuracoes abrePeloMenu() {
        return abre(() -> shadowOf(main).clickMenuItem(R.id.MnMnConfigurar));
    }

    private static void digita(Configuracoes cf, String jogadores, String time) {
        ((EditText) cf.findViewById(R.id.CfEdtJogadores)).setText(jogadores);
        ((EditText) cf.findViewById(R.id.CfEdtTime)).setText(time);
        idle();
    }

    private static void volta(Configuracoes cf) {
        // Only the key-down event is sent; this is enough for the settings screen to validate and
        // either close or show an alert.
        cf.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Closes the settings and hands their result to the main screen, as Android does. */
    private void entrega(Configuracoes cf) {
        assertTrue(cf.isFinishing());
        // Data is null because only the result code is passed back; the main screen is expected to
        // refresh from the shared static state.
        shadowOf(main).receiveResult(aberta, shadowOf(cf).getResultCode(), null);
    }

    private void salva(String jogadores, String time) {
        Configuracoes cf = abrePeloMenu();
        digita(cf, jogadores, time);
        volta(cf);
        entrega(cf);
    }

    private static String alerta() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Trimmed because the dialog text may carry surrounding whitespace.
        return ((TextView) dialog.findViewById(R.id.DialogTvwTexto)).getText().toString().trim();
    }

    private void sorteia() {
        // performLongClick returns whether a listener handled the press; it is false once every
        // player has been drawn.
        assertTrue(main.findViewById(R.id.AmRltTela).performLongClick());
        idle();
    }

    private void toca() {
        ((View) main.findViewById(R.id.AmRltTela).getParent()).performClick();
        idle();
    }

    @Test
    public void iniciaPedindoConfiguracao() {
        Toolbar toolbar = main.findViewById(R.id.AmToolbar);
        assertNotNull(toolbar.getNavigationIcon());
        assertNotNull(toolbar.getMenu().findItem(R.id.MnMnReiniciar));
        assertEquals(main.getString(R.string.ConfJogadores), texto(main, R.id.AmTvwToque));
        assertEquals(View.VISIBLE, main.findViewById(R.id.AmTvwToque).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.AmTvwJogo).getVisibility());
    }

    @Test
    public void abreConfiguracoesPeloToqueEPeloMenu() {
        abre(() -> main.findViewById(R.id.AmRltTela).performClick());
        salva("10", "3");
        Configuracoes cf = abrePeloMenu();
        assertEquals("10", texto(cf, R.id.CfEdtJogadores));
        assertEquals("3", texto(cf, R.id.CfEdtTime));
        // Once configured, a tap no longer opens the settings.
        main.findViewById(R.id.AmRltTela).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void mostraQuantidadeDeTimesECores() {
        Configuracoes cf = abrePeloMenu();
        GridView grade = cf.findViewById(R.id.CfGdvCores);
        digita(cf, "10", "3");
        // 10 players in teams of 3 give 4 teams, matching 10/3 rounded up, and the grid shows one
        // colour cell per team.
        assertEquals(cf.getString(R.string.QtTimes) + ": 4", texto(cf, R.id.CfTvwTimes));
        assertEquals(View.VISIBLE, grade.getVisibility());
        assertEquals(4, grade.getChildCount());
        assertEquals(SorteiaTimes.Cores.get(3), grade.getAdapter().getItem(3));
        assertEquals(View.GONE, cf.findViewById(R.id.CfTvwTimesErro).getVisibility());

        // 22 players in pairs give too many teams, so the error text appears and the colour grid
        // is hidden.
        digita(cf, "22", "2");
        assertEquals(cf.getString(R.string.QtTimesMais), texto(cf, R.id.CfTvwTimesErro));
        assertEquals(View.GONE, grade.getVisibility());
        // Equal player and team sizes give the QtIgual error and a team count of 0.
        digita(cf, "4", "4");
        assertEquals(cf.getString(R.string.QtIgual), texto(cf, R.id.CfTvwTimesErro));
        assertEquals(cf.getString(R.string.QtTimes) + ": 0", texto(cf, R.id.CfTvwTimes));
    }

    @Test
    public void trocaCorDoTime() {
        Cor primeira = SorteiaTimes.Cores.get(0);
        Cor oitava = SorteiaTimes.Cores.get(7);
        Configuracoes cf = abrePeloMenu();
        // 6 players in teams of 3 give 2 teams, so the grid has two cells.
        digita(cf, "6", "3");
        GridView grade = cf.findViewById(R.id.CfGdvCores);
        grade.getChildAt(0).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView seletor = dialog.findViewById(R.id.DcGdvCores);
        // The picker lists all 10 colours, whatever the number of teams.
        assertEquals(10, seletor.getChildCount());
        seletor.getChildAt(7).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Picking the eighth colour for team 1 puts it in slot 0 of the grid without adding a
        // cell.
        assertEquals(oitava, grade.getAdapter().getItem(0));
        assertEquals(2, grade.getAdapter().getCount());

        volta(cf);
        entrega(cf);
        // After saving, the shared colour list has swapped entries 0 and 7, so the choice survives
        // outside the settings screen.
        assertEquals(oitava, SorteiaTimes.Cores.get(0));
        assertEquals(primeira, SorteiaTimes.Cores.get(7));
    }

    @Test
    public void salvaOuAvisa() {
        Configuracoes cf = abrePeloMenu();
        digita(cf, "8", "");
        volta(cf);
        // Leaving with an empty team size is blocked with an alert; home gives the same checks as
        // back.
        assertEquals(cf.getString(R.string.QtTimeInv), alerta());
        digita(cf, "", "2");
        shadowOf(cf).clickMenuItem(android.R.id.home);
        assertEquals(cf.getString(R.string.QtJogadoresInv), alerta());
        digita(cf, "5", "5");
        volta(cf);
        assertEquals(cf.getString(R.string.QtIgual), alerta());
        digita(cf, "11", "1");
        volta(cf);
        assertEquals(cf.getString(R.string.QtTimesMais), alerta());
        // After four rejected attempts the settings screen is still open.
        assertFalse(cf.isFinishing());
        // Other keys, such as volume or the TV's arrows, are left to Android.
        assertFalse(cf.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        digita(cf, "8", "3");
        shadowOf(cf).clickMenuItem(android.R.id.home);
        // Valid input with home sets RESULT_OK before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(cf).getResultCode());
        entrega(cf);
        // Main screen summary for 8 players in teams of 3, which gives 3 teams.
        assertEquals(main.getString(R.string.Jogadores) + ": 8 / 3\n" + main.getString(R.string.Times) + ": 3",
                texto(main, R.id.AmTvwJogo));
        assertEquals(main.getString(R.string.InfoUltimos) + ": 0", texto(main, R.id.AmTvwInfo));
        assertEquals(main.getString(R.string.ToqueLongo), texto(main, R.id.AmTvwToque));
        // The long-press hint is animated once the game is configured.
        assertNotNull(main.findViewById(R.id.AmTvwToque).getAnimation());
    }

    @Test
    public void sorteiaTodosOsJogadores() {
        salva("5", "2");
        Vibrator vibrador = main.getSystemService(Vibrator.class);
        int[] porTime = new int[3];
        for (int i = 1; i <= 5; i++) {
            sorteia();
            assertEquals(View.GONE, main.findViewById(R.id.AmRltTela).getVisibility());
            // Each draw vibrates for 400 ms.
            assertEquals(400, shadowOf(vibrador).getMilliseconds());
            // Draw numbers map to teams by (n + 1) / 2 with integer division: 1 and 2 give team 1,
            // 4 gives (4 + 1) / 2 = 2, and 5 gives team 3.
            int time = (SorteiaTimes.Numeros.get(i - 1) + 1) / 2;
            porTime[time - 1]++;
            // The ball takes the colour of the drawn player's team.
            assertEquals(ContextCompat.getColor(main, SorteiaTimes.Cores.get(time - 1).Color),
                    ((ColorDrawable) main.findViewById(R.id.AmIgvBola).getBackground()).getColor());
            toca();
            assertEquals(View.VISIBLE, main.findViewById(R.id.AmRltTela).getVisibility());
            // Dismissing a result brings the screen back and raises the drawn count to i.
            assertEquals(main.getString(R.string.InfoUltimos) + ": " + i, texto(main, R.id.AmTvwInfo));
            if (i == 2) {
                // Rotating mid-draw keeps the settings and the count.
                main = tela.recreate().get();
                assertEquals(main.getString(R.string.InfoUltimos) + ": 2", texto(main, R.id.AmTvwInfo));
                assertEquals(main.getString(R.string.ToqueLongo), texto(main, R.id.AmTvwToque));
            }
        }
        // Five players in teams of 2 end as two full teams and one team of 1.
        assertEquals("[2, 2, 1]", Arrays.toString(porTime));
        // With nobody left to draw, the long press is no longer handled.
        assertFalse(main.findViewById(R.id.AmRltTela).performLongClick());
        assertEquals(View.VISIBLE, main.findViewById(R.id.AmLltVersos).getVisibility());
        // The versus panel paints the second team with the second colour's drawable.
        assertEquals(SorteiaTimes.Cores.get(1).Drawable,
                shadowOf(main.findViewById(R.id.AmRltTimeDois).getBackground()).getCreatedFromResId());
        assertEquals(main.getString(R.string.Jogar), texto(main, R.id.AmTvwToque));
    }

    @Test
    public void reiniciaPerguntandoNoMeioDoSorteio() {
        salva("4", "2");
        shadowOf(main).clickMenuItem(R.id.MnMnReiniciar);
        // Before any draw, restarting asks nothing.
        assertEquals(null, ShadowDialog.getLatestDialog());
        sorteia();
        toca();
        shadowOf(main).clickMenuItem(R.id.MnMnReiniciar);
        assertEquals(main.getString(R.string.ReiniciarSorteio), alerta());
        // Cancel keeps the one player already drawn.
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogBtnCancelar).performClick();
        assertEquals(1, SorteiaTimes.Sorteado);
        shadowOf(main).clickMenuItem(R.id.MnMnReiniciar);
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogBtnOK).performClick();
        // OK resets the drawn count to zero.
        assertEquals(0, SorteiaTimes.Sorteado);
        assertEquals(main.getString(R.string.InfoUltimos) + ": 0", texto(main, R.id.AmTvwInfo));

        for (int i = 0; i < 4; i++) {
            sorteia();
            toca();
        }
        // Clearing the dialog record makes the null check below refer only to this restart, which
        // follows a finished draw and so asks nothing.
        ShadowDialog.reset();
        shadowOf(main).clickMenuItem(R.id.MnMnReiniciar);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(0, SorteiaTimes.Sorteado);
        assertEquals(View.GONE, main.findViewById(R.id.AmLltVersos).getVisibility());
    }

    @Test
    public void sai() {
        shadowOf(main).clickMenuItem(R.id.MnMnSair);
        // The exit menu item finishes the main screen.
        assertTrue(main.isFinishing());
    }
}
