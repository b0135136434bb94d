/*
 * Fixes today's date by intercepting Date construction, then checks the monthly reset set by
 * tgpref_data. On the reset day one HISTORICO row is expected with the month name and the leftover
 * time and SMS, and the display returns to the full allowance. Repeated resumes on one day add no
 * row, a reset day past the month's end falls on its last day, and the history screen lists the
 * rows.
 */
package com.torbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HistoricoTest {

	private final SharedPreferences preferencias = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** The clock that the app reads through new Date(); dates made from a time stay as they are. */
	private MockedConstruction<Date> relogio;

	/**
	 * Closes any earlier interception first, since Mockito allows one active construction mock per
	 * class on a thread. GregorianCalendar months are zero-based, hence mes - 1; the time is noon
	 * of that day.
	 */
	private void hoje(int ano, int mes, int dia) {
		depois();
		long agora = new GregorianCalendar(ano, mes - 1, dia, 12, 0).getTimeInMillis();
		// Real Date methods stay in place. A no-argument constructor is set to the fixed time; any
		// other construction is assumed to pass one long, which is kept.
		relogio = Mockito.mockConstruction(Date.class, Mockito.withSettings().defaultAnswer(Mockito.CALLS_REAL_METHODS),
				(data, contexto) -> data.setTime(contexto.arguments().isEmpty() ? agora : (Long) contexto.arguments().get(0)));
	}

	/**
	 * Closing here keeps the interception from reaching later tests; hoje calls it too before
	 * replacing the clock.
	 */
	@After
	public void depois() {
		if (relogio != null) {
			relogio.close();
		}
	}

	/**
	 * Counts 3 seconds, stops, then inserts sent messages. Since only half the sent messages are
	 * deducted, 4 sent gives 500 - 2 = 498.
	 */
	private void gastar(MainActivity main, int sms) {
		main.findViewById(R.id.start).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		main.findViewById(R.id.stop).performClick();
		SmsTest.sms(2, sms);
	}

	private String texto(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void diaDeReinicioGravaCadaMesUmaVezERecomeca() {
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		// The allowance is 60 minutes and the reset day is 5 January 2026. Today is the 3rd, so
		// the first start does not reset.
		preferencias.edit().putString("tgpref_minutos", "60").putString("tgpref_data", "5-1-2026").commit();
		hoje(2026, 1, 3);
		ActivityController<MainActivity> controlo = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controlo.get();
		gastar(main, 4);
		assertEquals("498", texto(main, R.id.sms));

		hoje(2026, 1, 5);
		// Two resumes on the reset day, yet exactly one row is expected.
		controlo.pause().resume();
		controlo.pause().resume();
		ArrayList<Historico_db> meses = MainActivity.sqlHandler.mostrartodos();
		assertEquals(1, meses.size());
		assertEquals("2026", meses.get(0).getAno());
		assertEquals(main.getString(R.string.janeiro), meses.get(0).getMes());
		// The row keeps the leftover time and SMS as text, while the screen is back to 500 and
		// 01:00:00.
		assertEquals("00:59:56", meses.get(0).getTemporestante());
		assertEquals("498", meses.get(0).getMensagensrestante());
		assertEquals("500", texto(main, R.id.sms));
		assertEquals("01:00:00", texto(main, R.id.crono_));

		hoje(2026, 1, 20);
		controlo.pause().resume();
		gastar(main, 2);
		main.findViewById(R.id.start).performClick();
		// The count is left running and the half-SMS alert flag is set, to see both cleared by the
		// February reset.
		preferencias.edit().putBoolean("tgpref_notificacao_metade_sms", true).commit();
		hoje(2026, 2, 5);
		controlo.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Three seconds after the reset the display is still 01:00:00, so the reset also stops the
		// running count.
		assertEquals("01:00:00", texto(main, R.id.crono_));
		meses = MainActivity.sqlHandler.mostrartodos();
		assertEquals(2, meses.size());
		assertEquals(main.getString(R.string.fevereiro), meses.get(1).getMes());
		// 2 more sent in January deduct 1, so 499. The row is labelled with the month in which the
		// reset happens.
		assertEquals("499", meses.get(1).getMensagensrestante());
		assertEquals("500", texto(main, R.id.sms));
		assertEquals(false, preferencias.getBoolean("tgpref_notificacao_metade_sms", true));

		controlo.pause().stop().destroy();
		MainActivity depoisDeSair = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A new instance after destroy still shows 01:00:00, so the reset time was saved.
		assertEquals("01:00:00", texto(depoisDeSair, R.id.crono_));
	}

	@Test
	public void diaDeReinicioPassadoOFimDoMesEOUltimoDia() {
		// The reset day is 31, but February 2026 has 28 days, so the reset is expected on the
		// 28th.
		preferencias.edit().putString("tgpref_data", "31-1-2026").commit();
		hoje(2026, 2, 28);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ArrayList<Historico_db> meses = MainActivity.sqlHandler.mostrartodos();
		assertEquals(1, meses.size());
		assertEquals(main.getString(R.string.fevereiro), meses.get(0).getMes());
	}

	@Test
	public void ecraDoHistoricoListaOsMesesEFecha() {
		hoje(2026, 1, 3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Rows are inserted directly; row index 1 being Fevereiro shows the list keeps insertion
		// order.
		MainActivity.sqlHandler.executeQuery("INSERT INTO HISTORICO (ano,mes,temporestante,mensagensrestante) values ('2026','Janeiro','01:02:03','450')");
		MainActivity.sqlHandler.executeQuery("INSERT INTO HISTORICO (ano,mes,temporestante,mensagensrestante) values ('2026','Fevereiro','00:00:00','12')");
		main.findViewById(R.id.logo).performClick();
		// Drops the tutorial intent; the next one is the history screen opened by the logo.
		shadowOf(main).getNextStartedActivity();
		Historico historico = Robolectric.buildActivity(Historico.class, shadowOf(main).getNextStartedActivity()).setup().get();

		ListView lista = (ListView) historico.findViewById(R.id.lv_custom_list);
		assertEquals(2, lista.getAdapter().getCount());
		View linha = lista.getAdapter().getView(1, null, lista);
		assertEquals("Fevereiro", ((TextView) linha.findViewById(R.id.mes)).getText().toString());
		assertEquals("00:00:00", ((TextView) linha.findViewById(R.id.minutos_)).getText().toString());
		assertEquals("12", ((TextView) linha.findViewById(R.id.mensagens_)).getText().toString());

		historico.findViewById(R.id.fechar).performClick();
		assertTrue(historico.isFinishing());
	}
}
