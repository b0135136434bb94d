/*
 * Checks that phone-state broadcasts drive the countdown only when the automatic setting is on:
 * OFFHOOK is expected to start it and IDLE to stop it, with the remaining time saved as
 * milliseconds in tgpref_millis. Each test seeds 3 minutes (180000 ms), sends broadcasts through
 * chamada and reads the saved value back from the default preferences.
 */
package com.torbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutomaticoTest {

	private final SharedPreferences preferencias = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private MainActivity arrancar(boolean automatico) {
		// commit writes synchronously before the activity is built, so the activity reads 3
		// minutes and the flag when it is created.
		preferencias.edit().putString("tgpref_minutos", "3").putBoolean("tgpref_automatico", automatico).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void chamada(String estado, int segundos) {
		Intent intent = new Intent("android.intent.action.PHONE_STATE");
		intent.putExtra(TelephonyManager.EXTRA_STATE, estado);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// The loop runs segundos+1 one-second steps, so even a count of 0 advances the looper once
		// and lets the broadcast be handled.
		for (int i = 0; i <= segundos; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	@Test
	public void chamadaIniciaEParaAContagem() {
		MainActivity main = arrancar(true);
		chamada(TelephonyManager.EXTRA_STATE_OFFHOOK, 5);
		chamada(TelephonyManager.EXTRA_STATE_OFFHOOK, 0);
		// 176000 is 180000 minus 4000, so at least 4 of the roughly 6 elapsed seconds must have
		// been counted.
		assertTrue(preferencias.getLong("tgpref_millis", 0) < 176000);
		assertEquals(View.VISIBLE, main.findViewById(R.id.progressbar).getVisibility());
		chamada(TelephonyManager.EXTRA_STATE_IDLE, 5);
		assertEquals(View.GONE, main.findViewById(R.id.progressbar).getVisibility());
		long depoisDaChamada = preferencias.getLong("tgpref_millis", 0);
		assertTrue(depoisDaChamada < 180000);

		// A second IDLE while stopped must leave the saved time unchanged.
		chamada(TelephonyManager.EXTRA_STATE_IDLE, 5);
		assertEquals(depoisDaChamada, preferencias.getLong("tgpref_millis", 0));

		chamada(TelephonyManager.EXTRA_STATE_OFFHOOK, 3);
		long segunda = preferencias.getLong("tgpref_millis", 0);
		// A new call is expected to resume from the saved value, so 4 more seconds lower it by
		// less than 5000 ms.
		assertTrue(segunda < depoisDaChamada && segunda > depoisDaChamada - 5000);
	}

	@Test
	public void semAutomaticoAsChamadasNaoContam() {
		MainActivity main = arrancar(false);
		chamada(TelephonyManager.EXTRA_STATE_OFFHOOK, 5);
		assertEquals(View.GONE, main.findViewById(R.id.progressbar).getVisibility());
		// Still the full 180000 ms, so nothing was counted.
		assertEquals(180000, preferencias.getLong("tgpref_millis", 0));
	}
}
