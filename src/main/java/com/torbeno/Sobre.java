package com.torbeno;

import android.app.Activity;
import android.os.Bundle;

/**
 * About screen: says what the app is. Back closes it.
 */
public class Sobre extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sobre);
	}
}
