/*
 * Sends the game's server requests and hands their results back to native code through the static
 * native callbacks. initPhoneInfo fills in the channel, version code and device identifiers that
 * loginByImei sends; if it has not run, the initial defaults are sent instead. A successful login
 * stores uid and session and clears isNotLogined. Until then, every HTTP request method other than
 * loginByImei returns without sending anything; once logged in, they attach uid and session to
 * their parameters. A few methods only send broadcasts to AppActivity or read flags it holds.
 */
package com.yd.cocosgame.llppz.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.tendcloud.tenddata.TDGAAccount;
import com.yd.cocosgame.llppz.pay.MMPayManager;
import com.yd.cocosgame.llppz.msg.BooleanMessage;
import com.yd.cocosgame.llppz.msg.RankMessage;
import com.yd.cocosgame.llppz.msg.UserDataMessage;
import com.yd.cocosgame.llppz.msg.UserLoginMessage;
import com.yd.cocosgame.llppz.user.LoginManager;
import com.yd.model.JsonEntity;
import com.yd.model.JsonMapWriter;
import com.yd.net.EntityCallback;
import com.yd.net.HttpClient;
import com.yd.net.ListCallback;
import com.yd.net.StringCallback;
import com.yd.util.DebugLog;

import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import org.cocos2dx.cpp.AppActivity;

public final class NetManager {

	/**
	 * Name of the private SharedPreferences file where initPhoneInfo keeps the device identifier
	 * between launches.
	 */
	private static final String fileName = "com.yd.leleppz.netmanager";

	/**
	 * These defaults are sent when initPhoneInfo has not run; chanId also falls back to this value
	 * when the manifest has no channel entry.
	 */
	private static String chanId = "yd001";
	private static int verCode = 1;

	/**
	 * Device identifiers sent only with the login request; initPhoneInfo replaces them.
	 */
	private static String imei = "000000000000000";
	private static String imsi = "000000000000000";

	private static String iccid = "00000000000000000000";

	/**
	 * On success loginByImei calls onLonginSuccess(true) first and doReciveLoginMsg with the
	 * server reply second; on failure it calls only onLonginSuccess(false).
	 */
	public interface LoginCallBack {
		public void onLonginSuccess(boolean isLoginSuccess);

		public void doReciveLoginMsg(UserLoginMessage msg);
	};

	/**
	 * Implemented in the cocos2dcpp native library loaded by the static block; Java calls these to
	 * pass results back to the game.
	 */
	public native static void loginWithIMEICallback(long uid, String session,
			int be, int loginCount, int sendSMS, String enabledGoods);

	public native static void buyPackageCallback(int goodsId, int getGems,
			int getGoods);

	public native static void loginWithInfoCallback(String data);

	// 发送用户信息是否成功，0:不成功；1：成功。
	public native static void postExchangeInfoCallback(int flag);

	/**
	 * Receives -1 on failure, otherwise the integer parsed from the server's message text.
	 */
	public native static void bindPlayerInfoResult(int isSuccess);

	public native static void getUserDataFromServerCallback(String nickname,
			String roleList, String petList, String stars, String gameProps,
			int userIcon, int maxLevel, int goldCoin, int diamond,
			int strength, int integral, int score);

	public native static void setNetWorkState(int state);

	/**
	 * Receives all rank entries packed into one string; the format is built in requestRankList.
	 */
	public native static void requestRankListCallBack(String rankList);

	public native static void requestGameExitCallBack(int isSuccess);
	
	/**
	 * Session state set by a successful loginByImei and attached to later requests; -1 and the
	 * empty string remain until the first successful login.
	 */
	private static long uid = -1;
	private static String session = "";
	public static boolean isNotLogined = true;
	
	private static Intent intent;
	static {
		// The native library must be loaded before any native method of this class runs, otherwise
		// those calls throw UnsatisfiedLinkError.
		System.loadLibrary("cocos2dcpp");
		DebugLog.enable();
		intent = new Intent("com.yd.ppp.buy.package");
	}

	/**
	 * Should run before loginByImei so the request carries real values. A null context leaves
	 * every default in place, and a failed package lookup throws NameNotFoundException.
	 */
	public static void initPhoneInfo(Context cxt)
			throws PackageManager.NameNotFoundException {
		if (null != cxt) {
			PackageManager pm = cxt.getPackageManager();
			String packageName = cxt.getPackageName();
			ApplicationInfo ai = pm.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			// The channel id comes from the application meta-data; an absent or empty value falls
			// back to the default.
			chanId = ai.metaData.getString("BaiduMobAd_CHANNEL");
			if (null == chanId || chanId.length() <= 0) {
				chanId = "yd001";
			}
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			verCode = packageInfo.versionCode;

			TelephonyManager telephonyManager = (TelephonyManager) cxt
					.getSystemService(Context.TELEPHONY_SERVICE);
			SharedPreferences sp = cxt.getSharedPreferences(fileName,
					Context.MODE_PRIVATE);
			// A stored identifier takes precedence, so a value obtained once, from the telephony
			// service or generated, is reused on every later start.
			imei = sp.getString("device_imei", "");
			if ("".equals(imei)) {
				imei = telephonyManager.getDeviceId();
				if(imei == null || imei.equals("")){
					// A UUID with its dashes removed has 32 hex characters; substring(32 - 15)
					// keeps the last 15, the same length as the default value.
					imei = UUID.randomUUID().toString().replace("-", "");
					imei = imei.substring(imei.length()-15);
				}
				// commit writes synchronously, so the value is persisted before this method
				// returns.
				sp.edit().putString("device_imei", imei).commit();
			}

			// These two are read again on every call and are not kept in preferences; the
			// telephony service may return null for them.
			imsi = telephonyManager.getSubscriberId();

			iccid = telephonyManager.getSimSerialNumber();

		}
	}
	
	/**
	 * Sends a broadcast only and does not check login state, unlike the HTTP methods.
	 */
	public static void startDataService() {
		Intent intent = new Intent(AppActivity.startDataServiceBroadCast);
        AppActivity.getContext().sendBroadcast(intent);
		DebugLog.log("DataService start !");
	}
	
	public static void requestExitGame() {
        Intent intent = new Intent(AppActivity.exitGameBroadCast);
        AppActivity.getContext().sendBroadcast(intent);
        DebugLog.log("exit game start !");
    }

	/**
	 * Sends the channel and version code; the reply is ignored and a failure is only logged.
	 */
	public static void checkVersion() {
		if (isNotLogined) {
			return;
		}
		TreeMap<String, Object> data = new TreeMap<String, Object>();
		data.put("chanId", chanId);
		data.put("verCode", verCode);
		StringCallback stringCallback = new StringCallback(0) {
			@Override
			protected void onSuccess(int result, String msg) {
			}

			@Override
			public void onFail() {
				DebugLog.log("checkVersion fail !");
			}
		};
		HttpClient.getInstance().requestString(data, stringCallback);
	}

	public static String getVersion() {
		return LoginManager.getVersionName();
	}

	public static void setGameMusicOn() {
		Intent intent = new Intent(AppActivity.isMusicOnBroadCast);
		AppActivity.getContext().sendBroadcast(intent);
		DebugLog.log("set music on!");
	}

	/**
	 * Returns the flag as 1 or 0; a null AppActivity context counts as off.
	 */
	public static int isMusicOn() {
		if (AppActivity.getContext() != null) {
			boolean isGameMusicOn = AppActivity.isGameMusicOn;
			DebugLog.log("isMusicOn " + isGameMusicOn);
			return isGameMusicOn ? 1 : 0;
		} else {
			return 0;
		}

	}

	// 通过IMEL登录
	public static void loginByImei(final LoginCallBack serviceCallback) {

		// The login request carries no uid or session, only the channel, version, device
		// identifiers, and the OS release and model from Build.
		TreeMap<String, Object> data = new TreeMap<String, Object>();
		data.put("chanId", chanId);
		data.put("verCode", verCode);
		data.put("imei", imei);
		data.put("imsi", imsi);
		data.put("iccid", iccid);
		data.put("phoneOs", android.os.Build.VERSION.RELEASE);
		data.put("phoneModel", android.os.Build.MODEL);
		EntityCallback<UserLoginMessage> entityCallback = new EntityCallback<UserLoginMessage>(
				1) {

			@Override
			protected void onSuccess(UserLoginMessage msg) {
				// With a null serviceCallback, a successful reply leaves the login state
				// unchanged.
				if (serviceCallback != null) {
					// State is stored before the callbacks run, so they can already make logged-in
					// requests; the uid is also registered as the analytics account.
					isNotLogined = false;
					uid = msg.getUid();
					TDGAAccount.setAccount(String.valueOf(uid));
					session = msg.getSession();
					serviceCallback.onLonginSuccess(true);
					serviceCallback.doReciveLoginMsg(msg);
					String uid = "11";
					int smsPermissionSet = uid.equals("") ? 0 : 1;
					// The native login callback runs only while AppActivity has a context.
					if (AppActivity.getContext() != null) {
						loginWithIMEICallback(msg.getUid(), msg.getSession(),
								msg.getNewBe(), 1, smsPermissionSet,
								msg.getEnabledGoods());
					}
				}
			}

			@Override
			public void onFail() {
				DebugLog.log("login fail !");
				// A failed login sets the guard again, so later requests stay disabled until a
				// login succeeds.
				isNotLogined = true;
				if (serviceCallback != null) {
					serviceCallback.onLonginSuccess(false);
				}
			}
		};

		HttpClient.getInstance().requestEntity(data, entityCallback);
	}

	/**
	 * 下单
	 * 
	 * @param uid
	 * @param session
	 * @param goodsId
	 * @param payType
	 * @param entityCallback
	 */
	public static <T extends JsonEntity> void placseOrder(
			long uid,
			String session,
			final int goodsId,
			int payType,
			final EntityCallback<T> entityCallback) {
		
		// The uid and session parameters are sent exactly as passed rather than taken from the
		// stored fields, and the caller's entityCallback receives the reply directly.
		if (isNotLogined) {
			return;
		}
		
		TreeMap<String, Object> data = new TreeMap<String, Object>();
		data.put("uid", uid);
		data.put("session", session);
		data.put("goodsId", goodsId);
		data.put("paytype", payType);
		HttpClient.getInstance().requestEntity(data, entityCallback);
	}

	public static void getUserDataFromServer() {
		
		if (isNotLogined) {
			return;
		}
		
		DebugLog.log("getUserDataFromServer");
		TreeMap<String, Object> data = new TreeMap<String, Object>();
		data.put("uid", uid);
		data.put("session", session);
		EntityCallback<UserDataMessage> entityCallback = new EntityCallback<UserDataMessage>(
				3) {

			@Override
			protected void onSuccess(UserDataMessage msg) {
				// Spreads the reply fields over the native callback in the same order that
				// updateUserDataToServer takes them.
				if (AppActivity.getContext() != null) {
					getUserDataFromServerCallback(msg.getNickname(),
							msg.getRoleList(), msg.getPetList(),
							msg.getStars(), msg.getGameProps(),
							msg.getUserIcon(), msg.getMaxLevel(),
							msg.getGoldCoin(), msg.getDiamond(),
							msg.getStrength(), msg.getIntegral(),
							msg.getScore());
				}
			}

			@Override
			public void onFail() {
				DebugLog.log("login fail !");
			}
		};
		HttpClient.getInstance().requestEntity(data, entityCallback);
	}

	public static void updateUserDataToServer(String nickname,
			String roleList, String petList, String stars, String gameProps,
			int userIcon, int maxLevel, int goldCoin, int diamond,
			int strength, int integral, int score) {
		
		if (isNotLogined) {
			return;
		}
		
		TreeMap<String, Object> data = new TreeMap<String, Object>();
		data.put("uid", uid);
		data.put("session", session);
		// The profile fields go into a nested map that is serialized to one JSON string under the
		// data key; uid and session stay at the top level.
		TreeMap<String, Object> map = new TreeMap<String, Object>();
		map.put("nickname", nickname);
		map.put("roleList", roleList);
		map.put("petList", petList);
		map.put("stars", stars);
		map.put("gameProps", gameProps);
		map.put("userIcon", userIcon);
		map.put("maxLevel", maxLevel);
		map.put("goldCoin", goldCoin);
		map.put("diamond", diamond);
		map.put("strength", strength);
		map.put("integral", integral);
		map.put("score", score);
		data.put("data", JsonMapWriter.fromMap(map));
		EntityCallback<BooleanMessage> entityCallback = new EntityCallback<BooleanMessage>(
				4) {

			@Override
			public void onFail() {
				DebugLog.log("updateUserDataToServer fail.");
			}

			@Override
			protected void onSuccess(BooleanMessage msg) {
				// The outcome is only logged; the game is not told whether the upload succeeded.
				if (msg.isSuccess()) {
					DebugLog.log("updateUserDataToServer success.");
				} else {
					DebugLog.log("updateUserDataToServer fail.");
				}
			}
		};
		HttpClient.getInstance().requestEntity(data, entityCallback);
	}

	public static void postExchangeInfo(int goodsId, String name,
			String address) {
		// Also returns when there is no AppActivity context; in either case no callback is sent.
		if (isNotLogined || AppActivity.getContext() == null) {
			return;
		}
		TreeMap<String, Object> data = new TreeMap<String, Object>();
		data.put("uid", uid);
		data.put("session", session);
		data.put("type", goodsId);// 奖品类型
		data.put("name", name);// 收件人姓名
		data.put("phone", address);// 收件人地址
		EntityCallback<BooleanMessage> entityCallback = new EntityCallback<BooleanMessage>(
				6) {

			@Override
			public void onFail() {
				// A network failure and a negative server reply both report 0; only a successful
				// reply reports 1.
				NetManager.postExchangeInfoCallback(0);
			}

			@Override
			protected void onSuccess(BooleanMessage msg) {
				if (msg.isSuccess()) {
					NetManager.postExchangeInfoCallback(1);
				} else {
					NetManager.postExchangeInfoCallback(0);
				}
			}
		};
		HttpClient.getInstance().requestEntity(data, entityCallback);
	}

	public static void bindPlayerInfo(String name, String phone) {
		if (isNotLogined || AppActivity.getContext() == null) {
			return;
		}
		TreeMap<String, Object> data = new TreeMap<String, Object>();
		data.put("uid", uid);
		data.put("session", session);
		data.put("name", name);
		data.put("phone", phone);
		EntityCallback<BooleanMessage> entityCallback = new EntityCallback<BooleanMessage>(
				5) {

			@Override
			public void onFail() {
				NetManager.bindPlayerInfoResult(-1);
			}

			@Override
			protected void onSuccess(BooleanMessage msg) {
				if (msg.isSuccess()) {
					// The server's message text carries the result code; parseInt requires it to
					// be a decimal integer.
					NetManager.bindPlayerInfoResult(Integer.parseInt(msg
							.getMsg()));
				} else {
					NetManager.bindPlayerInfoResult(-1);
				}
			}
		};

		HttpClient.getInstance().requestEntity(data, entityCallback);
	}

	public static void requestRankList() {
		if (isNotLogined || AppActivity.getContext() == null) {
			return;
		}
		DebugLog.log("requestRankList");
		TreeMap<String, Object> data = new TreeMap<String, Object>();
		data.put("uid", uid);
		data.put("session", session);
		ListCallback<RankMessage> callBack = new ListCallback<RankMessage>(
				7) {

			@Override
			protected void onSuccess(List<RankMessage> list) {
				// Each entry becomes index^uid^icon^score^nickname, and entries are joined by
				// commas. For example, two entries give "1^10^3^500^a,2^11^4^400^b". The trailing
				// comma is cut only when the list is non-empty, so an empty list sends an empty
				// string.
				String rankList = "";
				if (list.size() > 0) {
					for (RankMessage msg : list) {
						rankList = rankList + msg.getIndex() + "^"
								+ msg.getUid() + "^" + msg.getIcon() + "^"
								+ msg.getScore() + "^" + msg.getNickname() + ",";
					}
					rankList = rankList.substring(0, rankList.length() - 1);
				}
				requestRankListCallBack(rankList);
			}

			@Override
			public void onFail() {
				// On failure the native side receives no rank callback.
				DebugLog.log("requestRankList fail !");
			}
		};
		HttpClient.getInstance().requestList(data, callBack);
	}
	
	public static void buyPackage(final int goodsId, int getGems) {
		if (isNotLogined) {
			return ;
		}
		// Payment is handed to MMPayManager with the AppActivity context; getGems is passed
		// through unchanged.
		MMPayManager.getInstance().pay(AppActivity.getContext(), goodsId, getGems);
	}

	/**
	 * Before the first successful login these return -1 and the empty string.
	 */
	public static long getUid() {
		return uid;
	}

	public static String getSession() {
		return session;
	}

}
