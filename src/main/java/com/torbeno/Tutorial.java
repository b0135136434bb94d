package com.torbeno;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tutorial shown on the first run: how to use the main screen. Back closes it.
 */
public class Tutorial extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);
	}
}
