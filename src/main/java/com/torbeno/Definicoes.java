/*
 * Settings screen that loads stored values into its fields, refreshes the stored network operator
 * name, and writes the fields back to the default SharedPreferences under the tgpref_ keys when
 * the back button is pressed. It uses the ad-bearing layout unless isProInstalled finds a
 * signature match. The date field opens a DatePickerDialog through showDialog and onCreateDialog,
 * and that dialog's listener writes the picked date into the field. The automatic toggle is saved
 * twice: right away by onToggleClicked_automatico, and again with the other fields when the back
 * button is pressed.
 */
package com.torbeno;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class Definicoes extends Activity{
	
	 String operadora;
	   
	 TextView operad;
	 
	 /** Shared preference class */
	 SharedPreferences preferences;
	   
	 EditText  minutos;
	 
	 EditText  dat;
	 
	 EditText  num_sms;
	 
	 Button voltar;
	 
	 /** Global variable */
	 Context ctx;
	 
	 ToggleButton toggle_todas;
	 ToggleButton toggle_mesma;
	 ToggleButton toggle_automatico;

	/**
	 * Calendar months are zero-based, so the listener adds one before display: day 5 with
	 * monthOfYear 2 shows "5-3-" followed by the year. It also keeps the picked values in mYear,
	 * mMonth and mDay, which onCreateDialog uses.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			dat.setText(new StringBuilder().append(mDay).append("-").append(mMonth + 1).append("-").append(mYear));
		}
	};

	/**
	 * Initial date for the picker, set to today in onCreate; mMonth keeps the zero-based Calendar
	 * month.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	// Display an Interstitial Ad
	private InterstitialAd interstitial;
	/**
	 * Passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final  int DATE_DIALOG_ID = 0;
	
	private TextView mDateDisplay;
	ImageView sobre;
	String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		ctx = getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Both branches call super.onCreate before setContentView and differ only in the layout.
		if (!isProInstalled(ctx)) 
		{		
			super.onCreate(savedInstanceState);
			setContentView(R.layout.definicoes_pub);
		}
		else
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.definicoes);
		}
		

		// The banner is loaded only in the same case that chose the ad-bearing layout above.
		if (!isProInstalled(ctx))
		{
			// Look up the AdView as a resource and load a request.
			AdView adView = (AdView) this.findViewById(R.id.adView2);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		// The interstitial is created and loaded in both cases, but the back button shows it only
		// when isProInstalled is false.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(MY_AD_UNIT_ID);
		AdRequest adReq = new AdRequest.Builder().build();
		interstitial.loadAd(adReq);	
		ctx = getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		voltar=(Button)findViewById(R.id.voltar);
		operad = (TextView) findViewById(R.id.operadora);
	
		toggle_automatico = (ToggleButton) findViewById(R.id.toggle_automatico);
		
		
		minutos=(EditText)findViewById(R.id.n_minutos);
		num_sms = (EditText) findViewById(R.id.n_sms);

		dat=(EditText) findViewById(R.id.data);
		// The operator name is overwritten in tgpref_operadora each time this screen opens.
		operadora = getServiceProvider();
		
		operad.setText(operadora);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("tgpref_operadora", operadora);
		editor.commit();
		 // The picker starts at today's date until the user picks another one.
		 final Calendar c = Calendar.getInstance();
		  mYear = c.get(Calendar.YEAR);
		  mMonth = c.get(Calendar.MONTH);
		  mDay = c.get(Calendar.DAY_OF_MONTH);
		  
			
		  dat.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				public void onClick(View v) {
					// On the first call, showDialog builds the dialog through onCreateDialog with
					// DATE_DIALOG_ID.
					showDialog(DATE_DIALOG_ID);
				}
			});
		  
		  
		sobre=(ImageView)findViewById(R.id.sobre);
		sobre.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {


				Intent myIntent = new Intent(ctx, Sobre.class);
				startActivity(myIntent);

			}
		});  


		// The back button saves every field, then finishes. Each value is committed on its own,
		// and the text fields are stored as raw strings without number parsing. An emptied
		// minutes field is saved as "510", the default that onCreate of MainActivity stores.
		voltar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				// Writes the same key that onToggleClicked_automatico writes, so both paths leave
				// one consistent value.
				if (toggle_automatico.isChecked()) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("tgpref_automatico", true);
					editor.commit();
				} else {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("tgpref_automatico", false);
					editor.commit();
				}


				String min = minutos.getText().toString();
				if (min.equals("")) {
					min = "510";
				}

				if (min != null) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("tgpref_minutos", min);
					editor.commit();
				}
				
				String n_sms = num_sms.getText().toString(); 
				
				if (n_sms != null) {
					SharedPreferences.Editor editor = preferences.edit();	
					editor.putString("tgpref_num_sms_utilizador", n_sms);	
					editor.commit();
				}
				
				
				String data = dat.getText().toString();
				
				if (data != null) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("tgpref_data", data);
					editor.commit();
				}
				
				// ############################### LOGS #################################
				Log.e("tgpref_autom\u00e1tico", String.valueOf(preferences.getBoolean("tgpref_automatico", false)));
				
				Log.e("tgpref_minutos", String.valueOf( preferences.getString("tgpref_minutos", "")));
				
				Log.e("tgpref_num_sms_utilizador", String.valueOf(preferences.getString("tgpref_num_sms_utilizador", "")));
								
				Log.e("tgpref_data", String.valueOf( preferences.getString("tgpref_data", "")));
				
				// ############################### LOGS ################################
				
				if (!isProInstalled(ctx)) {

					displayInterstitial(); // Invoke interstitial ad.
				} 
				
				// tgpref_sms_enviados is only read here, defaulting to 0 when nothing is stored.
				System.out.println("MENSAGENS ENVIADAS"+ Integer.toString(preferences.getInt("tgpref_sms_enviados", 0)));

				finish();

			}
		});
		    	    

		// se já existir data, mensagem ou minutos na database
		String data = preferences.getString("tgpref_data", "");
		// When nothing is stored, the default "" leaves the field empty, so a back press then
		// stores "510" for minutes.
		if (data != null) {
			dat.setText(data);			
		}

		String min = preferences.getString("tgpref_minutos", "");
		if (min != null) {
			minutos.setText(min);

		}

		String n_sms = preferences.getString("tgpref_num_sms_utilizador", "");
		if (min != null) {
			num_sms.setText(n_sms);
		}
		


		// se true mostrar checkbox
		boolean tg_automat = preferences.getBoolean("tgpref_automatico", false);
		// With no stored value the toggle starts off, because the default is false.
		if (tg_automat) {
			toggle_automatico.setChecked(true);
		} else {							
			toggle_automatico.setChecked(false);
		}

		
	}
	
	/**
	 * Any id other than DATE_DIALOG_ID gives a null dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	 Dialog dialog = null;
	 switch (id) {
	  case DATE_DIALOG_ID:
	   dialog = new DatePickerDialog(this, mDateSetListener ,mYear, mMonth, mDay);
	 }
	 
	 return dialog;
	}


	
	public void onToggleClicked(View view) {
		((ToggleButton) view).isChecked();
	}
	
	/**
	 * Commits on each click, so the stored state changes even if the screen is left without
	 * pressing the back button.
	 */
	public void onToggleClicked_automatico(View view) {
		// Is the toggle on?
		boolean on = ((ToggleButton) view).isChecked();

		if (on) {
			SharedPreferences.Editor automatico = preferences.edit();
			automatico.putBoolean("tgpref_automatico", true);
			automatico.commit();
		} else {
			SharedPreferences.Editor automatico = preferences.edit();
			automatico.putBoolean("tgpref_automatico", false);
			automatico.commit();
		}
	}
		
	/**
	 * Returns the name of the current registered network operator, as reported by
	 * TelephonyManager.
	 */
	public String getServiceProvider() {
		
		TelephonyManager manager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);

		return manager.getNetworkOperatorName();

	}
	// Verifica se a versão Pro foi instalada
		protected static boolean isProInstalled(Context context) {
			// Gives true only when the package named here is installed and signed with the same
			// certificate as this app. A missing package gives SIGNATURE_UNKNOWN_PACKAGE, which
			// counts as false, so ads are shown.
			final PackageManager packageManager = context.getPackageManager();
			return (packageManager.checkSignatures(context.getPackageName(),
					"com.callcontrolprolicensekey") == PackageManager.SIGNATURE_MATCH);
		}
		
		/**
		 * If the ad has not finished loading, nothing is shown and the caller goes on anyway.
		 */
		public void displayInterstitial() {
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}
	
}
