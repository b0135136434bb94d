/*
 * Checks the first run: the default 08:30:00 and 500 SMS are shown and the Tutorial is started. A
 * second instance starts nothing, so the first-run mark is expected to persist in storage that
 * outlives the activity.
 */
package com.torbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	@Test
	public void primeiroArranqueMostraPlafondEAbreTutorialUmaVez() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("08:30:00", ((TextView) main.findViewById(R.id.crono_)).getText().toString());
		assertEquals("500", ((TextView) main.findViewById(R.id.sms)).getText().toString());
		assertEquals(Tutorial.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		MainActivity segundo = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(segundo).getNextStartedActivity());
	}
}
