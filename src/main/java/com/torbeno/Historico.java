/*
 * History screen that lists the HISTORICO rows returned by MainActivity.sqlHandler, showing each
 * one through Historico_dbAdapter. The close button shows a loaded interstitial unless
 * isProInstalled finds a signature match, then finishes. The image opens the Sobre screen.
 */
package com.torbeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Historico extends Activity {
	ListView   lvCustomList;
	private ArrayList<Historico_db> historicoList;
	Button voltar;
	ImageView historico;
	// Display an Interstitial Ad
	private InterstitialAd interstitial;
	 ImageView sobre;
	 String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	 Context ctx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historico);
		
		ctx = getApplicationContext();
		
		lvCustomList = (ListView) findViewById(R.id.lv_custom_list);	
		voltar = (Button) findViewById(R.id.fechar);
		
		
		// Must run after lvCustomList is found, because showList sets the adapter on it.
		showList();
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(MY_AD_UNIT_ID);
		AdRequest adReq = new AdRequest.Builder().build();
		interstitial.loadAd(adReq);
		
		voltar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The ad only appears if it finished loading; finish() runs either way.
				if (!isProInstalled(ctx)) 
				{

				displayInterstitial(); // Invoke interstitial ad.
				
				}
				finish();

			}
				
		});
		
		sobre=(ImageView)findViewById(R.id.sobre);
		sobre.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {


				Intent myIntent = new Intent(ctx, Sobre.class);
				startActivity(myIntent);

			}
		}); 	
		
		
	
	}
	
	private void showList(){
		
		// Relies on the static MainActivity.sqlHandler having been created before this screen
		// opens.
		historicoList = MainActivity.sqlHandler.mostrartodos();
		
		
		Historico_dbAdapter hisAdapter = new Historico_dbAdapter(this, historicoList, lvCustomList);
		
		
			
		lvCustomList.setAdapter(hisAdapter);
		
		
	}
	// Verifica se a versão Pro foi instalada
	protected static boolean isProInstalled(Context context) 
	{
		// Same signature check as in Definicoes: true only for an installed package signed like
		// this app.
		final PackageManager packageManager = context.getPackageManager();
		return (packageManager.checkSignatures(context.getPackageName(),"com.callcontrolprolicensekey") ==   PackageManager.SIGNATURE_MATCH);
	}
	
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}		
		
}
