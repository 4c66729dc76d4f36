/*
 * Logs in by device identity when the service starts and again when connectivity returns, then
 * rebroadcasts each login result to the app. onCreate checks the network, makes a first attempt
 * and registers for connectivity changes. NetManager reports back through the LoginCallBack
 * methods, which update the authed flag and send a permission-guarded broadcast carrying a
 * UserMsg. connected and authed are static, so every instance of the service shares them.
 */
package com.yd.cocosgame.llppz.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import com.yd.util.DebugLog;
import com.yd.cocosgame.llppz.msg.UserLoginMessage;
import com.yd.cocosgame.llppz.net.NetManager;
import com.yd.cocosgame.llppz.user.UserMsg;

import java.util.Timer;

/**
 * 登录服务：启动及网络变化时尝试登录，并广播登录结果
 */
public class DataService extends Service implements NetManager.LoginCallBack {
	private static Boolean connected = true;
	private static Boolean authed = false;

	private final IBinder binder = new DataBinder();
	private Timer timer = null;

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		private long lastTryTime = 0L;

		public final void onReceive(Context context, Intent intent) {
			DataService.connected = DataService.this.isNetworkConnected();
			DebugLog.log("net(tag)work--" + String.valueOf(DataService.connected));

			// Retries at most once per 30 s: if the last try was at 0 ms, a broadcast at 20000 ms
			// is ignored, while one at 31000 ms logs in and resets lastTryTime.
			long now = System.currentTimeMillis();
			if (DataService.connected
					&& now - lastTryTime > 30000L) {
				lastTryTime = now;
				DataService.this.tryLogin();
			}
		}
	};

	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		connected = isNetworkConnected();
		tryLogin();
		registerReceiver(networkReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Synchronized because it is reached from onCreate, the receiver and the login callback; once
	 * authed is true it only logs and starts no further login.
	 */
	private synchronized void tryLogin() {

		try {
			if (timer == null) {
				timer = new Timer();
			}

			if(!authed){
				DebugLog.log("尝试登录.......");
				NetManager.loginByImei(this);
			}else {
				DebugLog.log("authed!");
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// Asks the system to restart the service and redeliver the last intent if the process is
		// killed.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		DebugLog.log("...>data services onDestroy");
		unregisterReceiver(networkReceiver);
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		DebugLog.log("...>data services onTaskRemoved");
		super.onTaskRemoved(rootIntent);
	}

	public final class DataBinder extends Binder {

	}

	/**
	 * The device counts as online if either the mobile or the Wi-Fi network reports connected; a
	 * null NetworkInfo for a type counts as not connected.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mobNetInfo == null || !mobNetInfo.isConnected())
				&& (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
			return false;
		}

		return true;
	}

	@Override
	public void onLonginSuccess(boolean isLoginSuccess) {
		if(isLoginSuccess){
			authed = true;
			tryLogin();
		}else {
			// Clearing the flag lets the next connectivity broadcast outside the 30 s window try
			// again.
			authed = false;
		}
	}

	@Override
	public void doReciveLoginMsg(UserLoginMessage buser) {
		Intent intent = new Intent("com.yd.leleppz.usermanager.login_success");
		intent.putExtra("data", UserMsg.fromLoginMessage(buser));
		// Only receivers holding this permission get the result; LoginManager registers for this
		// action.
		sendBroadcast(intent, "com.yd.llppl.permission.LOGIN_SUCCESS");
	}

}
