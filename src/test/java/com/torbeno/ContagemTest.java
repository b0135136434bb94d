/*
 * Drives the countdown with the start and stop buttons and checks the hh:mm:ss display, the saved
 * tgpref_millis and the time alerts. Time moves in one-second looper steps, so each step runs the
 * tasks that fall due within it. With 4 minutes, alerts are expected at half and three quarters,
 * and a vibration of 1000 ms at the end.
 */
package com.torbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContagemTest {

	private MainActivity arrancar(String minutos) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("tgpref_minutos", minutos).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void segundos(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	private String tempo(MainActivity main) {
		return ((TextView) main.findViewById(R.id.crono_)).getText().toString();
	}

	@Test
	public void iniciaParaERetomaDoTempoGuardado() {
		MainActivity main = arrancar("3");
		// 3 minutes shows as "00:03:00".
		assertEquals("00:03:00", tempo(main));

		main.findViewById(R.id.start).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.progressbar).getVisibility());
		segundos(5);
		String parado = tempo(main);
		assertTrue(parado.startsWith("00:02:5"));
		// A second start click while running, followed by idle, must leave the display as it was,
		// so the count is expected to hold.
		main.findViewById(R.id.start).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(parado, tempo(main));
		main.findViewById(R.id.stop).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.progressbar).getVisibility());
		long guardado = PreferenceManager.getDefaultSharedPreferences(main).getLong("tgpref_millis", 0);

		segundos(5);
		assertEquals(parado, tempo(main));

		main.findViewById(R.id.start).performClick();
		segundos(2);
		long retomado = PreferenceManager.getDefaultSharedPreferences(main).getLong("tgpref_millis", 0);
		// After 2 seconds the saved value is below the stored one by less than 4000 ms, so the
		// count resumed from the saved time rather than from the full allowance.
		assertTrue(retomado < guardado && retomado > guardado - 4000);
	}

	@Test
	public void avisaAMetadeEAUmQuartoUmaVezECompletaNoFim() {
		MainActivity main = arrancar("4");
		NotificationManager notificacoes = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		main.findViewById(R.id.start).performClick();

		// 4 minutes is 240 s and half is 120 s. After 119 s there is no alert yet; after 122 s the
		// half alert is there.
		segundos(119);
		assertTrue(shadowOf(notificacoes).getAllNotifications().isEmpty());
		segundos(3);
		assertEquals(main.getString(R.string.alcancou) + " " + main.getString(R.string.metade), texto(notificacoes));
		// Clearing lets the next empty check prove that the half alert does not repeat. At 172 s
		// there is none; at 192 s, past the 180 s mark, the three-quarter alert appears.
		notificacoes.cancelAll();
		segundos(50);
		assertTrue(shadowOf(notificacoes).getAllNotifications().isEmpty());
		segundos(20);
		assertEquals(main.getString(R.string.alcancou) + " " + main.getString(R.string.tres_quartos), texto(notificacoes));
		notificacoes.cancelAll();

		// At 252 s, past 240 s, the display shows the completo text, no further notification is
		// posted and the vibrator ran for 1000 ms.
		segundos(60);
		assertEquals(main.getString(R.string.completo), tempo(main));
		assertTrue(shadowOf(notificacoes).getAllNotifications().isEmpty());
		Vibrator vibrador = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(1000, shadowOf(vibrador).getMilliseconds());
	}

	/**
	 * Reads the text of notification id 100. SmsTest uses it too, so time and SMS alerts are both
	 * expected under that id.
	 */
	static String texto(NotificationManager notificacoes) {
		Notification n = shadowOf(notificacoes).getNotification(100);
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}
}
