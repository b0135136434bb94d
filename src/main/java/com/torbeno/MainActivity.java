/*
 * Runs a monthly allowance tracker for call time and sent SMS, using the default SharedPreferences
 * as the state its parts share. Call time is a CountDownTimer. It is started by the start button,
 * or by the phone going off-hook when the automatic preference is on. It is stopped by the stop
 * button or by the phone going idle. Each tick persists the remaining milliseconds, so a later
 * start or a relaunch resumes from them. A ContentObserver on the SMS store increments a sent
 * counter, and half of that counter is subtracted from the user's limit for display. onStart,
 * onPause, onStop, each phone-state broadcast and each SMS change run a monthly check; once on the
 * reset day it writes a history row through SqlHandler and resets the counters, the notification
 * flags and the timer.
 */
package com.torbeno;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Most methods read and write preferences directly. Fields such as min_long, flag_parar and
 * sms_enviados2 only cache values between calls, so the stored keys are the values that count.
 */
public class MainActivity extends Activity {
	Button btnStart, btnStop;
	ProgressBar bar;

	/**
	 * Created in onCreate. The monthly rollover writes its HISTORICO rows through it.
	 */
	public static SqlHandler sqlHandler;
	SMSObserver myObserver;
	public  IBinder onBind (Intent intent){
		return null;
		
	}

	TextView textViewTime, textViewSms;
	/**
	 * Replaced rather than restarted whenever the remaining time changes. Every construction
	 * overwrites tgpref_millis with the new duration, so any code that builds one also resets the
	 * persisted remaining time.
	 */
	CounterClass timer;
	SharedPreferences preferences;
	private static final String FORMAT = "%02d:%02d:%02d";
	int i;
	ImageView sobre;
	ImageView historico;
	Context ctx;

	Handler handler;
	IntentFilter filter;
	BroadcastReceiver receiver;
	/**
	 * min_long holds minutes in the first-run branch of onCreate and milliseconds everywhere else.
	 */
	long min_long_ant, min_long, min_long_, min_long_final, display;
	/**
	 * Set by the phone-state receiver; their difference is only logged.
	 */
	static long start_time;
	static long end_time;
	static boolean flag_auto;
	String min;
	/**
	 * flag_parar is 1 after the stop button or a call ending, and 0 after a start, the monthly
	 * rollover or an allowance change. sms_enviados2 is half the stored sent counter.
	 */
	int flag_parar, sms_enviados, sms_enviados2;
	String sms_temp;
	Boolean auto;
	String ano_, mes_;
	SimpleDateFormat formatter;
	String currentDateandTime;
	String data_first, data;
	Date date1, date2;
	Date data_comparar1, datacomparar2;
	private static final String INBOX = "content://sms/inbox";
	private static final String SENTBOX = "content://sms/sent";
	private static final String[] COLUMNS = { "person", "address", "body",
			"date", "status" };
	private static final String SORT_ORDER = "date DESC";

	long temp_chamada;
	private InterstitialAd interstitial;
	Button btndef;
	String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		
		Log.e("tamanho do ecran telemovel", String.valueOf(phoneSize()));

		// Picks one of three layouts by screen diagonal in inches: under 3.3 gives activity_main2,
		// between 3.3 and 4.5 gives activity_main1, and above 4.5 gives activity_main. phoneSize
		// is measured again for each test.
		if (phoneSize() < 3.3) {
			setContentView(R.layout.activity_main2);
		}
		if (phoneSize() < 4.5&& phoneSize() > 3.3) {
			setContentView(R.layout.activity_main1);
		}
		if (phoneSize() > 4.5) {
			setContentView(R.layout.activity_main);
		}
		
		// create sql object
		sqlHandler = new SqlHandler(this);

		ctx = getApplicationContext();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// get elements from layout
		btndef = (Button) findViewById(R.id.definicoes);
		btnStart = (Button) findViewById(R.id.start);
		btnStop = (Button) findViewById(R.id.stop);
		bar = (ProgressBar) findViewById(R.id.progressbar);
		textViewTime = (TextView) findViewById(R.id.crono_);
		textViewSms = (TextView) findViewById(R.id.sms);

		Log.v("SMSTEST", "STARTED LISTENING FOR SMS OUTGOING");

		// Get Content Resolver object, which will deal with Content Provider
		Handler handle = new Handler() {};
		// A Handler built with no looper uses the current thread's looper, here the main thread.
		// The observer's onChange is posted through it, so its preference and view work runs on
		// the UI thread.
		myObserver = new SMSObserver(handle);

		ContentResolver contentResolver = getContentResolver();

		// Register the observer for SMS changes
		contentResolver.registerContentObserver(Uri.parse("content://sms"),
				true, myObserver);

		// verificar contagem
		verificarcontagemsms();

		String TutorialRun = "welcome_tutorial";

		// The tutorial opens only once, because the flag is committed right after it is launched.
		if (!preferences.getBoolean(TutorialRun, false)) {
			Intent myIntent = new Intent(ctx, Tutorial.class);  
			startActivity(myIntent);
		

			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(TutorialRun, true);

			editor.commit();

		}

		filter = new IntentFilter();
		filter.addAction("android.intent.action.PHONE_STATE");
		registerReceiver(receiver, filter);

		// Acts only when the automatic preference is on. Off-hook starts the countdown from the
		// persisted remaining time, and idle stops it the way the stop button does. The monthly
		// check runs on every broadcast, whatever the preference.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				preferences = PreferenceManager
						.getDefaultSharedPreferences(ctx);

				String action = intent.getAction();

				flag_auto = preferences.getBoolean("tgpref_automatico", false);

				verificadatalimite_mes();

				if (flag_auto == true) {
					if (action.equalsIgnoreCase("android.intent.action.PHONE_STATE")) {

						// Both placed and answered calls pass through off-hook, so both are timed.
						// A call that rings and is not answered goes straight to idle and only
						// stops the timer.
						if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(
								TelephonyManager.EXTRA_STATE_OFFHOOK)) {
							start_time = System.currentTimeMillis();
							Log.e("tempo inicial", String.valueOf((start_time)));

							iniciarcontagem();

						}

						if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(
								TelephonyManager.EXTRA_STATE_IDLE)) {
							end_time = System.currentTimeMillis();
							long total_time = end_time - start_time;
							flag_parar = 1;
							timer.cancel();
							bar.setVisibility(View.GONE);

							Log.e("tempo final", String.valueOf((end_time)));
							Log.e("tempo de chamada",
									String.valueOf((total_time)));
						}

					}
				}

			}
		};

		data_first = preferences.getString("tgpref_data", "");
		if (data_first == "") {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("tgpref_data", "25-08-2015");
			editor.commit();
		}

		// The SMS limit is stored as a string. A first run writes "500" and shows it unchanged.
		sms_temp = preferences.getString("tgpref_num_sms_utilizador", "");
		if (sms_temp.equals("")) {
			textViewSms.setText("500");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("tgpref_num_sms_utilizador",
					"500");
			editor.commit();

		}

		else {
			// Remaining equals the limit minus sms_enviados2, which verificarcontagemsms filled in
			// above.
			textViewSms.setText(String.valueOf((Integer
					.valueOf(preferences.getString(
							"tgpref_num_sms_utilizador", ""))
					- sms_enviados2)));
		}

		// tgpref_minutos holds the monthly allowance in minutes as a string. tgpref_minutos_old
		// keeps the last applied allowance in milliseconds, and onActivityResult compares against
		// it to spot a change.
		min = preferences.getString("tgpref_minutos", "");

		if (min.equals("") && flag_parar == 0) {
			// First run: 510 minutes, shown as 08:30:00. The timer gets 510 minutes converted to
			// 30,600,000 ms.
			min_long = 510;
			textViewTime.setText("08:30:00");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("tgpref_minutos", Long.toString(min_long));
			editor.putLong("tgpref_minutos_old", conversao(min_long));
			editor.commit();
			timer = new CounterClass(TimeUnit.MINUTES.toMillis(min_long), 1000);
		}

		if (!min.equals("") && flag_parar == 0) {

			// onDestroy sets this flag. Once the activity has been destroyed, the timer is rebuilt
			// from the count saved there instead of the full allowance.
			Boolean jasaiu = preferences.getBoolean("tgpref_flag_ja_saiu", false);

			if (jasaiu == false) {
				// Otherwise the timer is built from the whole allowance; for example, "120" gives
				// 7,200,000 ms, shown as 02:00:00.
				long minutos = Long.parseLong(min);
				min_long = conversao(minutos);
				textViewTime.setText(conversaohoras(min_long));
				timer = new CounterClass(min_long, 1000);
			}

			else {
				min_long = preferences.getLong("tgpref_ult_contagem", 0);
				textViewTime.setText(conversaohoras(min_long));
				timer = new CounterClass(min_long, 1000);
			}
		}

		// //////////// START
		btnStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				iniciarcontagem();
			}
		});

		// /////////intervalo timer
		btnStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stopping cancels without rebuilding. The last tick's tgpref_millis is what the
				// next start resumes from.
				flag_parar = 1;
				timer.cancel();
				bar.setVisibility(View.GONE);

			}
		});

		historico = (ImageView) findViewById(R.id.logo);

		historico.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Perform action on click
				Intent myIntent = new Intent(ctx, Historico.class);
				startActivity(myIntent);

			}

		});

		sobre = (ImageView) findViewById(R.id.sobre);

		sobre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Perform action on click
				Intent myIntent = new Intent(ctx, Sobre.class);
				startActivity(myIntent);

			}

		});
		
		btndef.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myInt = new Intent(ctx, Definicoes.class);
				 // Result code 10 is handled in onActivityResult. flag_parar is saved here so that
				 // handler knows whether a count was running when settings opened.
				 startActivityForResult (myInt, 10);

				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("tgpref_flagparar", flag_parar);
				editor.commit();

			}
		});

	}

	public void iniciarcontagem() {
		// flag_parar of 1 means stopped. CountDownTimer.start() restarts from the original
		// duration, so the countdown, stopped or running, is rebuilt from the last
		// persisted remaining time.
		flag_parar = 0;
		timer.cancel();
		timer = new CounterClass(preferences.getLong("tgpref_millis", 0), 1000);
		timer.start();
		bar.setVisibility(View.VISIBLE);
	}

	// ///// verificar tamanho do ecran para tablets
	public double phoneSize() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		Log.d("debug", "Screen inches : " + screenInches);

		return screenInches;

	}

	/**
	 * Compares the halved sent counter with the stored limit, raises each SMS notice at most once
	 * until the monthly rollover clears its flag, and shows the remaining count. With a limit of
	 * 500 and a stored counter of 500, sms_enviados2 is 250, which equals metade, so the half
	 * notice fires and 250 is shown.
	 */
	public void verificarcontagemsms() {
		// SMS
		if (preferences.getString("tgpref_num_sms_utilizador", "") != "") {
			sms_enviados2 = preferences.getInt("tgpref_sms_enviados", 0) / 2;

			System.out.println("sms_enviados2: " + sms_enviados2);
			sms_temp = preferences.getString("tgpref_num_sms_utilizador", "");
			// metade is half the limit and tresquartos three quarters of it: a limit of 500 gives
			// 250 and 125 + 250 = 375.
			int metade = Integer.valueOf(sms_temp) / 2;
			int tresquartos = Integer.valueOf(sms_temp) / 4 + Integer.valueOf(sms_temp) / 2;
			// Goes negative once more than the limit has been counted; nothing clamps it.
			int restante = Integer.valueOf(sms_temp) - sms_enviados2;

			// The half notice needs the halved count to equal metade exactly. The three-quarter
			// notice below fires for any count above tresquartos.
			if (sms_enviados2 == metade
					&& preferences.getBoolean("tgpref_notificacao_metade_sms", false) == false) {
				System.out.println("chegou a metade das sms");

				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("tgpref_notificacao_metade_sms", true);
				editor.commit();

				String mensagem = getString(R.string.metade_sms);
				triggerNotification(mensagem);
			}
			if (sms_enviados2 > tresquartos && preferences.getBoolean("tgpref_notificacao_umquarto_sms", false) == false) {
				System.out.println("chegou a 1/4 das sms");

				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("tgpref_notificacao_umquarto_sms", true);
				editor.commit();

				String mensagem = getString(R.string.tres_quartos_sms);

				triggerNotification(mensagem);
			}

			textViewSms.setText(String.valueOf(restante));

		}
	}

	// ///FUNCOES DE CONVERSAO
	public long conversao(long minutos) {
		return TimeUnit.MINUTES.toMillis(minutos);

	}

	/**
	 * Splits the milliseconds into whole hours, the leftover minutes and the leftover seconds. For
	 * example, 30,600,000 ms gives 8 h, 510 - 480 = 30 min and 0 s, so "08:30:00". Hours do not
	 * wrap at 24, so 90,000,000 ms gives "25:00:00".
	 */
	public static String conversaohoras(long millis2) {

		return String
				.format(FORMAT,
						TimeUnit.MILLISECONDS.toHours(millis2),
						TimeUnit.MILLISECONDS.toMinutes(millis2)
								- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
										.toHours(millis2)),
						TimeUnit.MILLISECONDS.toSeconds(millis2)
								- TimeUnit.MINUTES
										.toSeconds(TimeUnit.MILLISECONDS
												.toMinutes(millis2)));

	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly. It opens sair with result code 20, and onActivityResult
		// finishes only if that screen returns RESULT_OK.
		Intent myIntent = new Intent(this, sair.class);
	
		startActivityForResult(myIntent,20);

	}

	/**
	 * Re-reads the limit and the counter and redraws the SMS figure, restoring 500 if the limit is
	 * empty. Unlike verificarcontagemsms, it raises no notifications.
	 */
	public void refresh_sms() {

		sms_temp = preferences.getString("tgpref_num_sms_utilizador", "");
		sms_enviados2 = preferences.getInt("tgpref_sms_enviados", 0) / 2;
		if (sms_temp.equals("")) {
			textViewSms.setText("500");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("tgpref_num_sms_utilizador",
					"500");
			editor.commit();

		}

		else {
			textViewSms.setText(String.valueOf((Integer
					.valueOf(preferences.getString(
							"tgpref_num_sms_utilizador", ""))
					- sms_enviados2)));

			Log.e("n sms real",
					String.valueOf((Integer.valueOf(preferences.getString(
							"tgpref_num_sms_utilizador", ""))
							- sms_enviados2)));

		}

	}

	// VERIFICAR DATA
	public void verificadatalimite_mes() {

		// verificadatalimite_mes calls this and verificarcontagemsms first, so the callbacks that
		// also call them run each twice.
		refresh_sms();

		verificarcontagemsms();

		formatter = new SimpleDateFormat("d-M-yyyy");

		// Formatting and then parsing today drops the time of day. Both dates then sit at midnight
		// and compare equal on the reset day itself.
		currentDateandTime = formatter.format(new Date());

		if (preferences.getString("tgpref_data", "") != "") {

			try {
				date2 = formatter.parse(currentDateandTime);
				// Month stays 0-based (January is "0"). It indexes the mes array.
				mes_ = Integer.toString(date2.getMonth());

				ano_ = Integer.toString(date2.getYear() + 1900);

			} catch (ParseException e1) {

				e1.printStackTrace();
			}

			data = preferences.getString("tgpref_data", "");

			try {
				date1 = formatter.parse(data);

				// Builds a date from the stored day of month plus the current month and year, so
				// the stored date acts as a monthly reset day. Date.getMonth() is 0-based, hence
				// +1, and getYear() counts from 1900. With "25-08-2015" stored and today
				// 25-3-2016, this gives "25-3-2016", which equals date2. A day past the end of a
				// shorter month becomes its last day, so 31 gives "29-2-2016".
				Calendar calendario = Calendar.getInstance();
				calendario.setTime(date2);
				String datecompare = Integer.toString(Math.min(date1.getDate(),
						calendario.getActualMaximum(Calendar.DAY_OF_MONTH))) + "-"
						+ Integer.toString(date2.getMonth() + 1) + "-"+ Integer.toString(date2.getYear() + 1900);

				System.out.println(datecompare);

				date1 = formatter.parse(datecompare);

			} catch (ParseException e1) {

				e1.printStackTrace();

			}

			System.out.println("DADOS DO PAUSE");

			System.out.println("data em mémoria" + formatter.format(date1));
			System.out.println("data do sistema" + formatter.format(date2));

			
			// dia de reinicio do mes: gravacao do mes e reinicio dos contadores
			if (date1.compareTo(date2) == 0
					&& preferences.getBoolean("tgpref_ja_inserido", false) == false) {
				System.out.println("chegou o ultimo dia do mes");

				SharedPreferences.Editor editor;
				// guardar em memoria que ja guardou dados em bd
				editor = preferences.edit();
				editor.putBoolean("tgpref_ja_inserido", true);
				editor.commit();

				System.out.println("flag gravar"
						+ Boolean.toString(preferences.getBoolean(
								"tgpref_ja_inserido", false)));


				
				// // GUARDA NA BD
				String mes[] = { getString(R.string.janeiro),
						getString(R.string.fevereiro),
						getString(R.string.marco),
						getString(R.string.abril), getString(R.string.maio),
						getString(R.string.junho), getString(R.string.julho),
						getString(R.string.agosto),
						getString(R.string.setembro),
						getString(R.string.outubro),
						getString(R.string.novembro),
						getString(R.string.dezembro) };

				String ano = ano_;
				String month = mes[Integer.parseInt(mes_)];

				// Read from the display, so the row stores whatever text is shown, including the
				// completed message if the count has run out.
				String temporestante = textViewTime.getText().toString();
				String smsrestante = Integer
						.toString(Integer.valueOf(preferences.getString(
								"tgpref_num_sms_utilizador", ""))
						- preferences.getInt("tgpref_sms_enviados", 0) / 2);

				
				String query = "INSERT INTO HISTORICO (ano,mes,temporestante,mensagensrestante) values ('"
						+ ano
						+ "','"
						+ month
						+ "','"
						+ temporestante
						+ "','"
						+ smsrestante
						+ "')";
				sqlHandler.executeQuery(query);

				// meter contadores a zero
				editor.putInt("tgpref_sms_enviados", 0);
				editor.commit();

				sms_enviados2 = preferences.getInt("tgpref_sms_enviados", 0);
				textViewSms
						.setText(Integer.toString((Integer
								.valueOf(preferences.getString(
										"tgpref_num_sms_utilizador", "")) - preferences
								.getInt("tgpref_sms_enviados", 0) / 2)));

				// With the key missing, the default "0" resets the allowance to zero time.
				min = preferences.getString("tgpref_minutos", "0");
				min_long_ant = preferences.getLong("tgpref_minutos_old", 0);
				long minutos = Long.parseLong(min);
				min_long = conversao(minutos);

				editor.putBoolean("tgpref_notificacao_metade", false);
				editor.commit();

				// Clearing these flags lets every time and SMS notice fire again in the new month.
				editor.putBoolean("tgpref_notificacao_umquarto", false);
				editor.putBoolean("tgpref_notificacao_metade_sms", false);
				editor.putBoolean("tgpref_notificacao_umquarto_sms", false);
				editor.commit();

				editor.putLong("tgpref_minutos_old", min_long);
				editor.commit();

				textViewTime.setText(conversaohoras(min_long));
				// The running count is cancelled and left stopped; it restarts only through the
				// start button or an off-hook call.
				timer.cancel();
				bar.setVisibility(View.GONE);
				timer = new CounterClass(min_long, 1000);

				// The next start counts from the new allowance, which the timer built here
				// wrote to tgpref_millis.
				flag_parar = 0;

			}

			if (date1.compareTo(date2) == 0
					&& preferences.getBoolean("tgpref_ja_inserido", false) == true) {
				System.out
						.println("chegou o ultimo dia do mes e data já inserida em bd");

				System.out.println("flag gravar"
						+ Boolean.toString(preferences.getBoolean(
								"tgpref_ja_inserido", false)));
			}

			// Any day other than the reset day clears the flag, so next month's reset day writes
			// again.
			if (date1.compareTo(date2) != 0) {

				SharedPreferences.Editor editor;
				// guardar em memoria que ja guardou dados em bd
				editor = preferences.edit();
				editor.putBoolean("tgpref_ja_inserido", false);
				editor.commit();

				System.out.println("flag gravar"
						+ Boolean.toString(preferences.getBoolean(
								"tgpref_ja_inserido", false)));
			}

		}

	}

	// on pause
	@Override
	protected void onPause() {
		// onPause, onStart and onStop all run the same SMS refresh and monthly check.
		super.onPause();

		refresh_sms();

		verificarcontagemsms();

		verificadatalimite_mes();
	}

	// onstart

	@Override
	protected void onStart() {
		super.onStart();

		refresh_sms();

		verificarcontagemsms();

		verificadatalimite_mes();
	}

	// on stop

	@Override
	protected void onStop() {
		super.onStop();

		refresh_sms();

		verificarcontagemsms();

		verificadatalimite_mes();

	}

	@Override
	protected void onResume() {
		super.onResume();
		filter.addAction("android.intent.action.PHONE_STATE");
		// Registers again on every resume. Only onDestroy unregisters.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the last persisted remaining time and marks that the activity has exited; onCreate
		// reads both on the next launch.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("tgpref_flag_ja_saiu", true);
		editor.putLong("tgpref_ult_contagem",
				preferences.getLong("tgpref_millis", 0));
		editor.commit();

		System.out.println(preferences.getLong("tgpref_ult_contagem", 0));
		editor.commit();

		{
			try {
				// Any IllegalArgumentException, thrown when the receiver is not registered, is
				// ignored.
				unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
			}
		}
		// Sent messages are counted only while the activity exists, because the observer is
		// removed here.
		getContentResolver().unregisterContentObserver(myObserver);

	}

	// obter valor das definicoes para a tela principal
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Settings return. A stored empty string falls back to 510 minutes, 30,600,000 ms, while a
		// missing key reads as "0" and goes to the other branch.
		if (requestCode == 10) {

			refresh_sms();

			verificarcontagemsms();

			min = preferences.getString("tgpref_minutos", "0");

			if (min.equals("")) {
				min_long = 30600000;
				textViewTime.setText("08:30:00");

			}

			else {
				min_long_ant = preferences.getLong("tgpref_minutos_old", 0);

				long minutos = Long.parseLong(min);
				min_long = conversao(minutos);

				// verificar se valor mudou
				if (min_long_ant != min_long) {

					int flagparar = preferences.getInt("tgpref_flagparar", 0);

					// Flag 0 means a count may still be running, so it is cancelled first. Both
					// branches then reset the time notices and leave the new timer stopped.
					if (flagparar == 0) {
						timer.cancel();
						bar.setVisibility(View.GONE);
						// meter a zero o bolean
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("tgpref_notificacao_metade", false);
						editor.commit();

						editor.putBoolean("tgpref_notificacao_umquarto", false);
						editor.commit();
						flag_parar = 0;

						minutos = Long.parseLong(min);
						min_long = conversao(minutos);

						editor.putLong("tgpref_minutos_old", min_long);
						editor.commit();

						textViewTime.setText(conversaohoras(min_long));
						timer = new CounterClass(min_long, 1000);
					}

					else {
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("tgpref_notificacao_metade", false);
						editor.commit();

						editor.putBoolean("tgpref_notificacao_umquarto", false);
						editor.commit();
						flag_parar = 0;

						minutos = Long.parseLong(min);
						min_long = conversao(minutos);

						editor.putLong("tgpref_minutos_old", min_long);
						editor.commit();

						textViewTime.setText(conversaohoras(min_long));
						timer = new CounterClass(min_long, 1000);

					}
				}

			}

			System.out.println("flag gravar"
					+ Boolean.toString(preferences.getBoolean(
							"tgpref_ja_inserido", false)));

		}

		if (requestCode == 20) {
			// Any other result from sair leaves the activity open.
			if (resultCode == RESULT_OK) {
				finish();
			}

		}

	}

	// ///VERIFICAR LIMITE DE TEMPO E ENVIA NOTIFICACAO
	public void verificalimite_tempo() {

		// GET valor minutos
		String number = preferences.getString("tgpref_minutos", "");
		Long dat = TimeUnit.MINUTES.toMillis(Long.parseLong(number));
		Long dat_metade = dat / 2;
		Long dat_umquarto = dat / 4;
		Long dat2 = preferences.getLong("tgpref_millis", 0);

		System.out.println(dat2);
		System.out.println(dat_metade);
		System.out.println(dat_umquarto);

		if (dat2 < dat_metade
				&& preferences.getBoolean("tgpref_notificacao_metade", false) == false) {

			System.out.println("chegou a metade do tempo");

			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("tgpref_notificacao_metade", true);
			editor.commit();
			String mensagem = getString(R.string.metade);

			triggerNotification(mensagem);

		}

		if (dat2 < dat_umquarto
				&& preferences.getBoolean("tgpref_notificacao_umquarto", false) == false) {

			System.out.println("chegou a 1/4 do tempo");

			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("tgpref_notificacao_umquarto", true);
			editor.commit();

			String mensagem = getString(R.string.tres_quartos);

			triggerNotification(mensagem);

		}
	}

	private void triggerNotification(String message) {

		// Every notice uses id 100, so a new one replaces any previous one still showing.
		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// Waits 0 ms, vibrates for 100 ms, pauses for 200 ms, then vibrates for 400 ms.
		long[] vibrar = { 0, 100, 200, 400 };

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)

				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.titulo))
				.setContentText(
						getString(R.string.alcancou) + " " + message)
				.setSound(alarmSound).setVibrate(vibrar);

		NotificationManager notificationManager = (NotificationManager) getSystemService(
				this.NOTIFICATION_SERVICE);
		notificationManager.notify(100, mBuilder.build());

	}

	// ////////counter
	public class CounterClass extends CountDownTimer {

		/**
		 * Uses the activity's preferences and views, so it is built only after onCreate has set
		 * them.
		 */
		public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// The time left of the count being set up, until its first tick writes it again.
			preferences.edit().putLong("tgpref_millis", millisInFuture).commit();
		}

		@Override
		public void onFinish() {
			// DO whatever you want when the Counter finishes.
			textViewTime.setText(getString(R.string.completo));
			Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(1000); // Vibrate for 1 second

		}

		@SuppressLint("NewApi")
		@TargetApi(9)
		@Override
		public void onTick(long millis) {
			// convert milis to hours minutes and seconds

			// Remaining time is persisted when a count is set up and on every tick, about once a
			// second. Resuming after stop, resuming after a call, and onDestroy's saved count all
			// read this key.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("tgpref_millis", millis);
			editor.commit();

			String hms = conversaohoras(millis);

			System.out.println(hms);
			textViewTime.setText(hms);
			// A notice can therefore fire mid-count, about one second after its threshold is
			// crossed.
			verificalimite_tempo();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The settings item is consumed and does nothing; settings open from btndef instead.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// check if pro version is installed
	protected static boolean isProInstalled(Context contex) {
		// True only when the named package is installed and signed with the same certificate as
		// this app. A missing package returns a non-match code, so the result is false.
		final int check = contex.getPackageManager().checkSignatures(
				contex.getPackageName(), "com.callcontrolprolicensekey");
		return check == PackageManager.SIGNATURE_MATCH;
	}

	private class SMSObserver extends ContentObserver {

		String lastMessage = null;

		public SMSObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {

			super.onChange(selfChange);

			Uri uriSMSURI = Uri.parse("content://sms/");
			// Queries every message with no projection, selection or sort order, and reads only
			// the first row.
			Cursor cur = getContentResolver().query(uriSMSURI, null, null, null,
					null);
			// Only the first row of the query is examined; an empty or missing store counts
			// nothing.
			if (cur != null && cur.moveToNext()) {
				String sms_protocol = cur.getString(cur.getColumnIndex("protocol")); // Protocol
				int sms_type = cur.getInt(cur.getColumnIndex("type")); // Type

				// Only a sent message with a null protocol is counted.
				if (sms_protocol == null && sms_type == Telephony.Sms.MESSAGE_TYPE_SENT) {
					sms_enviados = preferences.getInt("tgpref_sms_enviados", 0);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("tgpref_sms_enviados", sms_enviados + 1);
					editor.commit();
				}
			}

			if (cur != null) {
				cur.close();
			}

			// The monthly check also redraws the remaining SMS figure from the updated counter.
			verificadatalimite_mes();

		}
	}

}
