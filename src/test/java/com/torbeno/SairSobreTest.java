/*
 * Checks that back on the main screen opens the sair screen for a result with request code 20:
 * "nao" must leave the main screen running and "sim" must finish it. Also checks that the sobre
 * image opens Sobre showing the texto_sobre string.
 */
package com.torbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SairSobreTest {

	/** Back on the main screen, then the given answer on the exit screen. */
	private void sairCom(MainActivity main, int resposta) {
		main.onBackPressed();
		ShadowActivity.IntentForResult pedido = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(sair.class.getName(), pedido.intent.getComponent().getClassName());
		assertEquals(20, pedido.requestCode);
		sair ecra = Robolectric.buildActivity(sair.class, pedido.intent).setup().get();
		ecra.findViewById(resposta).performClick();
		assertTrue(ecra.isFinishing());
		// The exit screen's own result code and intent are handed back, so the main screen decides
		// from them whether to finish.
		shadowOf(main).receiveResult(pedido.intent, shadowOf(ecra).getResultCode(), shadowOf(ecra).getResultIntent());
	}

	@Test
	public void voltarPedeConfirmacaoAntesDeSair() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drops the first-run tutorial so the next started activity is the one under test.
		shadowOf(main).getNextStartedActivity();
		sairCom(main, R.id.nao);
		assertFalse(main.isFinishing());
		sairCom(main, R.id.sim);
		assertTrue(main.isFinishing());
	}

	@Test
	public void imagemSobreAbreOEcraSobre() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).getNextStartedActivity();
		main.findViewById(R.id.sobre).performClick();
		Intent pedido = shadowOf(main).getNextStartedActivity();
		assertEquals(Sobre.class.getName(), pedido.getComponent().getClassName());
		Sobre sobre = Robolectric.buildActivity(Sobre.class, pedido).setup().get();
		assertEquals(sobre.getString(R.string.texto_sobre), ((TextView) sobre.findViewById(R.id.texto_sobre)).getText().toString());
	}
}
