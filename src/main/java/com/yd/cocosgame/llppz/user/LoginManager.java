/*
 * Keeps the current user's login data in memory and in private preferences, and starts login calls
 * with it. init must run before anything else: it stores the context, registers for the
 * login-success broadcast and loads the saved UserMsg. Each broadcast then persists the new data
 * and replaces the cached copy, and login sends the cached fields to NetManager.
 */
package com.yd.cocosgame.llppz.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yd.util.DebugLog;
import com.yd.cocosgame.llppz.SignatureHelper;
import com.yd.cocosgame.llppz.net.NetManager;

import org.cocos2dx.cpp.AppActivity;

/**
 * 登录管理器
 */
public final class LoginManager {
	
	private static Context context = null;
	
	private static UserMsg userMsg = new UserMsg();
	
	public static void init(Context context){
		LoginManager.context = context;
		// Passing the permission means only senders that hold it can deliver to this receiver.
		context.registerReceiver(loginReceiver, new IntentFilter("com.yd.leleppz.usermanager.login_success"),
				"com.yd.llppl.permission.LOGIN_SUCCESS", null);
		userMsg = UserMsg.loadFromPreferences(getPreferences());
	}
	
	public static void login(){
		boolean isReleaseVersion = false;
		if(!"".equals("11")){
			isReleaseVersion = true;
		}
		
		// Login is skipped entirely while AppActivity has no context.
		if(AppActivity.getContext()!=null){
			NetManager.loginWithIMEICallback(
					userMsg.getUid(), 
					userMsg.getSession(), 
					0, 
					userMsg.getMode(), 
					isReleaseVersion?1:0, 
					userMsg.getEnabledGoods());
			
			NetManager.loginWithInfoCallback(SignatureHelper.getAppSignature(context));
		}
	}
	
	private static SharedPreferences getPreferences(){
		return context!=null?context.getSharedPreferences("com.yd.leleppz.userinfo", Context.MODE_PRIVATE)
				:null;
	}
	
	
	
	private static BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		
		public final void onReceive(Context context, Intent wIntent) {
			// The extra is the Parcelable UserMsg that DataService puts on the broadcast.
			UserMsg uMsg = wIntent.getParcelableExtra("data");
			
			// Saved before the cache is swapped, so preferences and memory end up holding the same
			// values.
			uMsg.saveToPreferences(getPreferences());
			
			userMsg = uMsg;
			DebugLog.log("登录回调成功");
		}
	};
	
	public static String getChannel(){
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Any failure, including absent meta-data, falls back to the default channel string.
			return applicationInfo.metaData.getString("BaiduMobAd_CHANNEL");
		} catch (Exception e) {
			return "yd001";
		}
	}
	
	public static String getVersionName(){
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "1.0.0";
		}
	}

}
