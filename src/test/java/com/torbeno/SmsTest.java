/*
 * Inserts messages through the provider registered for "sms" and checks the remaining-SMS display.
 * Sent messages (type 2) count at half, rounded down as the numbers show, and received messages
 * (type 1) not at all. Alerts fire once at half and once at three quarters of the allowance. sms()
 * idles after each insert so the change notice reaches the activity one message at a time.
 */
package com.torbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {

	@Before
	public void lojaDeSms() {
		// Registered before each test, so every test starts with an empty message list.
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
	}

	static void sms(int tipo, int quantas) {
		for (int i = 0; i < quantas; i++) {
			ContentValues valores = new ContentValues();
			valores.put("address", "910000000");
			valores.put("body", "ola");
			valores.put("type", tipo);
			RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms"), valores);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void enviadasDescontamMetadeERecebidasNao() {
		// Recreated, as on rotation, and told of a change while the store is empty.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		TextView restantes = (TextView) main.findViewById(R.id.sms);
		main.getContentResolver().notifyChange(Uri.parse("content://sms"), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("500", restantes.getText().toString());
		sms(2, 4);
		// 4 sent deduct 2, so 500 becomes 498. 3 received change nothing. A 5th sent message still
		// shows 498, while tgpref_sms_enviados counts all 5.
		assertEquals("498", restantes.getText().toString());
		sms(1, 3);
		assertEquals("498", restantes.getText().toString());
		sms(2, 1);
		assertEquals("498", restantes.getText().toString());
		assertEquals(5, PreferenceManager.getDefaultSharedPreferences(main).getInt("tgpref_sms_enviados", 0));
	}

	@Test
	public void avisaAMetadeEATresQuartosUmaVez() {
		// With an allowance of 10, 9 sent use 4 (no alert) and 10 use 5, which is half. 15 use 7,
		// under the 7.5 of three quarters, and 16 use 8 (alert). 20 use 10 and bring no further
		// alert.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("tgpref_num_sms_utilizador", "10").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NotificationManager notificacoes = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

		sms(2, 9);
		assertTrue(shadowOf(notificacoes).getAllNotifications().isEmpty());
		sms(2, 1);
		assertEquals(main.getString(R.string.alcancou) + " " + main.getString(R.string.metade_sms), ContagemTest.texto(notificacoes));
		notificacoes.cancelAll();
		sms(2, 5);
		assertTrue(shadowOf(notificacoes).getAllNotifications().isEmpty());
		sms(2, 1);
		assertEquals(main.getString(R.string.alcancou) + " " + main.getString(R.string.tres_quartos_sms), ContagemTest.texto(notificacoes));
		notificacoes.cancelAll();
		sms(2, 4);
		assertTrue(shadowOf(notificacoes).getAllNotifications().isEmpty());
	}
}
