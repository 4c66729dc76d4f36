/*
 * Starts the Java side in a fixed order: it stores itself as the static context, initializes
 * analytics, device info and login, registers for NetManager's broadcasts and connectivity
 * changes, and then shows the splash. The receiver maps each action to one step: start the data
 * service, report exit and close, toggle music, or push the connection state to the engine.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.tendcloud.tenddata.TalkingDataGA;
import com.yd.cocosgame.llppz.net.NetManager;
import com.yd.cocosgame.llppz.service.DataService;
import com.yd.cocosgame.llppz.user.LoginManager;
import com.yd.util.DebugLog;

/**
 * The game's activity: it readies the Java side for the engine, shows the splash and carries
 * out the engine's requests that NetManager broadcasts.
 */
public class AppActivity extends Activity {

	public static final String startDataServiceBroadCast = "com.yd.llppl.start_data_service";
	public static final String exitGameBroadCast = "com.yd.llppl.exit_game";
	public static final String isMusicOnBroadCast = "com.yd.llppl.music_on";

	/**
	 * Each music broadcast flips the value rather than setting it, so two broadcasts in a row
	 * restore the original.
	 */
	public static boolean isGameMusicOn = true;

	/**
	 * Holds the activity itself, set in onCreate.
	 */
	private static Context context = null;

	public static Context getContext() {
		return context;
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context cxt, Intent intent) {
			String action = intent.getAction();
			if (startDataServiceBroadCast.equals(action)) {
				startService(new Intent(AppActivity.this, DataService.class));
			} else if (exitGameBroadCast.equals(action)) {
				NetManager.requestGameExitCallBack(1);
				finish();
			} else if (isMusicOnBroadCast.equals(action)) {
				isGameMusicOn = !isGameMusicOn;
			} else {
				// Connectivity change is the only other registered action, so reaching this branch
				// means the network changed; having no active network counts as 0.
				NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo();
				NetManager.setNetWorkState(info != null && info.isConnected() ? 1 : 0);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Runs first so that SdkContext is set before any event reads device data; until then the
		// collectors see no context.
		TalkingDataGA.init(this);
		try {
			NetManager.initPhoneInfo(this);
		} catch (PackageManager.NameNotFoundException e) {
			// If this package's info cannot be read, the failure is only logged and start-up
			// continues.
			DebugLog.log("initPhoneInfo fail !");
		}
		LoginManager.init(this);

		IntentFilter filter = new IntentFilter(startDataServiceBroadCast);
		filter.addAction(exitGameBroadCast);
		filter.addAction(isMusicOnBroadCast);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered only after the managers are initialized, so no broadcast reaches NetManager
		// before initPhoneInfo and LoginManager.init have run.
		registerReceiver(receiver, filter);

		new SplashDialog(this).show();
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate; a receiver left registered would keep the
		// destroyed activity alive.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
