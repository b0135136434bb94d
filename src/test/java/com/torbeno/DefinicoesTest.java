/*
 * Opens the settings screen from the main screen as the user does, edits its fields and returns
 * with RESULT_CANCELED. Then it checks that the main screen shows the minutes, SMS count, date and
 * automatic flag from the saved preferences. It also checks that empty minutes fall back to 510
 * (08:30:00), and that the remaining time survives a destroy, a stop and a trip through the
 * settings.
 */
package com.torbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DefinicoesTest {

	private final SharedPreferences preferencias = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private MainActivity main;
	/**
	 * The intent the settings were started with, kept so voltar can return the result for that
	 * same request.
	 */
	private Intent pedido;

	private Definicoes abrirDefinicoes() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drops the first started activity, the first-run tutorial, so the next started-for-result
		// intent is the settings.
		shadowOf(main).getNextStartedActivity();
		return definicoes();
	}

	/** Opens the settings from the main screen as the user does; returns the settings screen. */
	private Definicoes definicoes() {
		main.findViewById(R.id.definicoes).performClick();
		pedido = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Definicoes.class.getName(), pedido.getComponent().getClassName());
		return Robolectric.buildActivity(Definicoes.class, pedido).setup().get();
	}

	private void voltar(Definicoes definicoes) {
		definicoes.findViewById(R.id.voltar).performClick();
		assertTrue(definicoes.isFinishing());
		// No data comes back with the cancelled result, yet the main screen must show the new
		// values, so it is expected to reread the preferences on return.
		shadowOf(main).receiveResult(pedido, Activity.RESULT_CANCELED, null);
	}

	private void segundos(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
	}

	private String texto(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void guardaAsDefinicoesEAplicaNoEcraPrincipal() {
		TelephonyManager telefone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator name given to TelephonyManager is expected on the settings screen and in
		// tgpref_operadora.
		shadowOf(telefone).setNetworkOperatorName("Operadora Teste");
		Definicoes definicoes = abrirDefinicoes();
		assertEquals("Operadora Teste", ((TextView) definicoes.findViewById(R.id.operadora)).getText().toString());
		assertEquals("Operadora Teste", preferencias.getString("tgpref_operadora", ""));
		// The default allowance is 510 minutes, which shows as 08:30:00 on the main screen.
		assertEquals("510", ((EditText) definicoes.findViewById(R.id.n_minutos)).getText().toString());

		((EditText) definicoes.findViewById(R.id.n_minutos)).setText("60");
		((EditText) definicoes.findViewById(R.id.n_sms)).setText("100");
		definicoes.findViewById(R.id.data).performClick();
		DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 2 is March. The field shows "5-3-2026",
		// day-month-year without padding.
		calendario.updateDate(2026, 2, 5);
		calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5-3-2026", ((EditText) definicoes.findViewById(R.id.data)).getText().toString());
		definicoes.findViewById(R.id.toggle_automatico).performClick();
		assertTrue(preferencias.getBoolean("tgpref_automatico", false));
		voltar(definicoes);

		assertEquals("60", preferencias.getString("tgpref_minutos", ""));
		assertEquals("100", preferencias.getString("tgpref_num_sms_utilizador", ""));
		assertEquals("5-3-2026", preferencias.getString("tgpref_data", ""));
		assertTrue(preferencias.getBoolean("tgpref_automatico", false));
		// 60 minutes shows as "01:00:00"; 100 SMS shows as "100".
		assertEquals("01:00:00", texto(R.id.crono_));
		assertEquals("100", texto(R.id.sms));
	}

	@Test
	public void minutosVaziosValemOPlafondPorOmissao() {
		Definicoes definicoes = abrirDefinicoes();
		((EditText) definicoes.findViewById(R.id.n_minutos)).setText("");
		voltar(definicoes);
		assertEquals("08:30:00", texto(R.id.crono_));

		main.findViewById(R.id.start).performClick();
		segundos(2);
		// After 2 seconds from 08:30:00, the display reads 08:29:5x.
		assertTrue(texto(R.id.crono_).startsWith("08:29:5"));
	}

	@Test
	public void tempoRestanteSobreviveASaidaAParagemEAsDefinicoes() {
		// The first instance is fully torn down without counting, so the next one must still show
		// the full 08:30:00.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("08:30:00", texto(R.id.crono_));
		// stop on a count that is not running comes first and must not break the following start.
		main.findViewById(R.id.stop).performClick();
		main.findViewById(R.id.start).performClick();
		segundos(3);
		String contado = texto(R.id.crono_);
		assertTrue(contado.startsWith("08:29:5"));

		voltar(definicoes());
		segundos(2);
		assertTrue(texto(R.id.crono_).startsWith("08:29:5"));
		// Fixed-width hh:mm:ss strings sort like times, so a smaller string means the count kept
		// going while the settings were open.
		assertTrue(texto(R.id.crono_).compareTo(contado) < 0);

		main.findViewById(R.id.stop).performClick();
		Definicoes definicoes = definicoes();
		((EditText) definicoes.findViewById(R.id.n_minutos)).setText("20");
		voltar(definicoes);
		// With the count stopped, new minutes replace the remaining time: 20 minutes shows
		// "00:20:00", and 3 seconds later it shows exactly 00:19:57.
		assertEquals("00:20:00", texto(R.id.crono_));
		main.findViewById(R.id.start).performClick();
		segundos(3);
		assertEquals("00:19:57", texto(R.id.crono_));
	}
}
