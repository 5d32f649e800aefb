/*
 * Hosts the Capacitor bridge and keeps the running activity, its launch intent and one saved
 * plugin call in static fields, so plugin classes can reach them through the static getters
 * without holding a reference to the activity. onCreate fills those fields, replaces the
 * process-wide uncaught exception handler, registers the plugin classes and a broadcast receiver,
 * and only then calls super.onCreate, which builds the bridge. The other lifecycle callbacks only
 * log, except onDestroy, which also unregisters the receiver. Activity results are passed to
 * AlvoniaSK210 and GetNet, each behind its own check.
 */
package com.taldalio.pegasus;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.PluginCall;

public class MainActivity extends BridgeActivity {
	/**
	 * Static so that onDestroy unregisters the same instance onCreate registered; a later onCreate
	 * replaces it with a new receiver.
	 */
	private static CloverScanner cloverScanner;
	private static MainActivity currentActivity;
	private static Intent currentIntent;
	private static PluginCall savedCall;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate because plugins can be built while the bridge is set up, and
		// PayGo's constructor reads getCurrentActivity.
		currentActivity = this;
		currentIntent = getIntent();

		// Log de inicialização
		AppLogger.log(this, "INFO", "MainActivity onCreate");

		// Handler global para qualquer exceção não capturada
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
			// The handler applies to every thread in the process, so the default handler is no
			// longer invoked; logging comes first because killProcess ends the process at once.
			AppLogger.logFatal(this, "UNCAUGHT_EXCEPTION thread=" + thread.getName(), throwable);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		});

		// Registration happens before super.onCreate because BridgeActivity reads the registered
		// plugin list when it builds the bridge there.
		registerPlugin(CameraBarcode.class);
		registerPlugin(ControlIDSAT.class);
		registerPlugin(AltaniaM10.class);
		registerPlugin(AltaniaSAT.class);
		registerPlugin(AltaniaTEF.class);
		registerPlugin(CameraBarcode.class);
		registerPlugin(Functions.class);
		registerPlugin(AlvoniaGPOS.class);
		registerPlugin(AlvoniaGS300.class);
		registerPlugin(AlvoniaSK210.class);
		registerPlugin(GetNet.class);
		registerPlugin(PayGo.class);
		registerPlugin(ScopeTEF.class);
		registerPlugin(SiTef.class);
		registerPlugin(SiTefClover.class);
		registerPlugin(Sunmi.class);
		registerPlugin(ThermalPrinter.class);

		// The receiver is registered on the application context, so onDestroy must also unregister
		// it through the application context.
		IntentFilter filter = new IntentFilter("com.calvotro.BarcodeBroadcast");
		cloverScanner = new CloverScanner();
		getApplicationContext().registerReceiver(cloverScanner, filter);
		super.onCreate(savedInstanceState);

		// Verifica se a WebView foi criada (apenas versões compatíveis)
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// bridge is checked for null before use, so a failed bridge setup is logged as a
			// warning instead of throwing.
			android.webkit.WebView webView = this.bridge != null ? this.bridge.getWebView() : null;
			if (webView != null) {
				// Aqui apenas logamos que o WebView inicializou.
				AppLogger.log(this, "INFO", "WebViewClient de monitoramento registrado");
			} else {
				AppLogger.log(this, "WARN", "WebView nulo após super.onCreate");
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		AppLogger.log(this, "INFO", "MainActivity onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLogger.log(this, "INFO", "MainActivity onResume");
	}

	@Override
	public void onPause() {
		AppLogger.log(this, "INFO", "MainActivity onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		AppLogger.log(this, "INFO", "MainActivity onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		AppLogger.log(this, "INFO", "MainActivity onDestroy");
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not currently registered, so the failure is
		// caught and logged rather than crashing teardown.
		if (cloverScanner != null) {
			try {
				getApplicationContext().unregisterReceiver(cloverScanner);
				AppLogger.log(this, "INFO", "CloverScanner unregisterReceiver executado");
			} catch (Exception e) {
				AppLogger.logError(this, "Erro ao desregistrar CloverScanner", e);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		AppLogger.log(this, "INFO", "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, intent);

		// The two checks are independent, so one result can be handed to both handlers when both
		// conditions hold.
		if (AlvoniaSK210.isAlvoniaSK210()) {
			AppLogger.log(this, "INFO", "Encaminhando onActivityResult para AlvoniaSK210");
			AlvoniaSK210.proccessActivityResult(this, requestCode, resultCode, intent);
		}

		if (requestCode == GetNet.REQUEST_CTFCLIENT) {
			AppLogger.log(this, "INFO", "Encaminhando onActivityResult para GetNet");
			GetNet.proccessActivityResult(this, requestCode, resultCode, intent);
		}
	}


	/**
	 * Returns null until the first onCreate and afterwards the most recently created instance.
	 */
	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static Intent getCurrentIntent() {
		return currentIntent;
	}

	public static PluginCall getSavedCall() {
		return savedCall;
	}

	/**
	 * A single shared slot: each new call overwrites the previous one.
	 */
	public static void setSavedCall(PluginCall call) {
		savedCall = call;
	}
}
