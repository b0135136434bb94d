/*
 * Yes/no confirmation screen. "sim" finishes with RESULT_OK and "nao" finishes with
 * RESULT_CANCELED, each passing an empty Intent, so the activity that started it for a result
 * chooses what to do.
 */
package com.torbeno;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

@SuppressLint("NewApi")
public class sair extends Activity {
 Button nao;
 Button sim;

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.sair);

  nao = (Button)findViewById(R.id.nao);
  sim = (Button)findViewById(R.id.sim);


  nao.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {

         Intent i = new Intent();
         // setResult must come before finish() so that the caller receives the code.
         setResult(RESULT_CANCELED, i);
         finish();
          }
   });

  sim.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {

         Intent i = new Intent();
         setResult(RESULT_OK, i);
         finish();
          }
   });


 }
}
