package com.torbeno;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the launcher does, under Robolectric as its host: `mvn -q test -Dtest=Start`.
 * The host's part is the phone's SMS store, the stand-in SmsProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity main = controller.get();
		System.out.println("Tempo restante: " + ((TextView) main.findViewById(R.id.crono_)).getText());
		System.out.println("SMS restantes: " + ((TextView) main.findViewById(R.id.sms)).getText());
	}
}
