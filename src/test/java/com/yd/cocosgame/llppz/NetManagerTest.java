/*
 * Drives NetManager, LoginManager and AppActivity end to end under Robolectric against a local
 * GameServer. It checks the engine calls, recorded as text in Engine.calls, and the requests the
 * server received. Start.launch creates the activity before each test and Start.login completes a
 * login. The request numbers seen here are 0 for the version check, 1 for login, 2 for orders and
 * 4 for user data updates.
 */
package com.yd.cocosgame.llppz;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yd.cocosgame.llppz.net.NetManager;
import com.yd.cocosgame.llppz.user.LoginManager;
import com.yd.cocosgame.llppz.user.UserMsg;

import java.util.Arrays;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.Engine;
import standin.GameServer;
import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {

	private AppActivity activity;

	@Before
	public void launch() throws Exception {
		activity = Start.launch();
	}

	private static boolean engineGot(String call) throws InterruptedException {
		// Calls reach the engine through a worker thread and then the main looper, so each check
		// polls until the call appears.
		return Engine.await(() -> Engine.calls.contains(call));
	}

	/** The last request with that number the game server answered, or null. */
	private static JSONObject request(int id) {
		// The server records requests from its own threads, so the list is read under its lock.
		synchronized (GameServer.requests) {
			JSONObject found = null;
			for (JSONObject request : GameServer.requests) {
				// Later matches replace earlier ones, leaving the last: two logins give the
				// second.
				found = request.optInt("request") == id ? request : found;
			}
			return found;
		}
	}

	private static boolean loginReachedEngine() {
		// Matches any login callback, whatever its arguments.
		return Engine.calls.stream().anyMatch(c -> c.startsWith("loginWithIMEICallback"));
	}

	@Test
	public void dataServiceLoginReachesTheEngineAndIsSaved() throws Exception {
		Start.login();
		long uid = NetManager.getUid();
		assertFalse(NetManager.isNotLogined);
		// After a fresh login, the third argument reads 1; after a saved login, the test expects 0
		// in its place.
		assertTrue(Engine.calls.contains("loginWithIMEICallback(" + uid + ", " + NetManager.getSession() + ", 1, 1, 1, 1,2,3)"));
		SharedPreferences saved = activity.getSharedPreferences("com.yd.leleppz.userinfo", 0);
		// The login is saved after the callback runs, so the test waits for the stored uid.
		assertTrue(Engine.await(() -> saved.getLong("uid", -1) == uid));
		assertEquals(NetManager.getSession(), saved.getString("session", null));

		PackageInfo other = new PackageInfo();
		other.packageName = "com.other";
		shadowOf(activity.getPackageManager()).installPackage(other);
		UserMsg forged = new UserMsg();
		forged.setUid(uid + 1);
		// A login broadcast sent from another package's context and carrying uid + 1 must leave
		// the saved uid unchanged.
		activity.createPackageContext("com.other", 0).sendBroadcast(
				new Intent("com.yd.leleppz.usermanager.login_success").putExtra("data", forged));
		// Delivers any pending broadcast before the check.
		shadowOf(getMainLooper()).idle();
		assertEquals(uid, saved.getLong("uid", -1));
	}

	@Test
	public void failedLoginStaysLoggedOutUntilANetworkChangeLogsInAgain() throws Exception {
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// With the mobile network removed and the server stopped, the data service's login cannot
		// succeed.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // no mobile radio
		GameServer.stop();
		// Cleared first, so the wait below proves that the failed login set it.
		NetManager.isNotLogined = false;
		Start.startDataService();
		assertTrue(Engine.await(() -> NetManager.isNotLogined));
		assertFalse(loginReachedEngine());

		GameServer.start();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// AppActivity's receiver handles this broadcast by reporting state 1 to NetManager, and
		// the test expects that to trigger a new login.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(Engine.await(NetManagerTest::loginReachedEngine));
		assertFalse(NetManager.isNotLogined);
		assertTrue(Engine.calls.contains("setNetWorkState(1)"));
	}

	@Test
	public void deviceIdentityComesFromTheManifestAndTheImeiIsKept() throws Exception {
		String imei = activity.getSharedPreferences("com.yd.leleppz.netmanager", 0).getString("device_imei", "");
		// After launch, a 15-character IMEI is already stored.
		assertEquals(15, imei.length());
		// Running init again must keep the stored IMEI, and the login request then carries it.
		NetManager.initPhoneInfo(activity);
		Start.login();
		JSONObject login = request(1);
		assertEquals(imei, login.getString("imei"));
		assertEquals("yd002", login.getString("chanId"));
		assertEquals(2, login.getInt("verCode"));
	}

	@Test
	public void savedLoginHandsTheUserAndTheSignatureToTheEngine() throws Exception {
		// A certificate whose hex text is 0a1b, which SignatureHelper returns unchanged.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.signatures = new Signature[] { new Signature("0a1b") };
		Start.login();
		// Cleared so that only the saved login's calls are compared, in order.
		Engine.calls.clear();
		LoginManager.login();
		// The saved login reports 0 where a fresh login reports 1, and the signature callback
		// follows it.
		assertEquals(Arrays.asList("loginWithIMEICallback(" + NetManager.getUid() + ", " + NetManager.getSession()
				+ ", 0, 1, 1, 1,2,3)", "loginWithInfoCallback(0a1b)"), Engine.calls);
	}

	@Test
	public void channelAndVersionComeFromTheManifest() {
		assertEquals("yd002", LoginManager.getChannel());
		assertEquals("1.2.0", LoginManager.getVersionName());
		assertEquals("1.2.0", NetManager.getVersion());
	}

	@Test
	public void serverCallsBeforeLoginSendNothing() throws Exception {
		NetManager.checkVersion();
		NetManager.getUserDataFromServer();
		NetManager.updateUserDataToServer("Ann", "", "", "", "", 1, 1, 0, 0, 0, 0, 10);
		NetManager.postExchangeInfo(1, "Ann", "Road 1");
		NetManager.bindPlayerInfo("Ann", "138");
		NetManager.requestRankList();
		NetManager.buyPackage(1, 10);
		// Waits for any worker thread and then runs the main looper, so any request or callback
		// would already have appeared.
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		// Without a login, nothing reaches either the server or the engine.
		assertTrue(GameServer.requests.isEmpty());
		assertTrue(Engine.calls.isEmpty());
	}

	@Test
	public void versionCheckReachesTheServerAfterLogin() throws Exception {
		Start.login();
		NetManager.checkVersion();
		assertTrue(Engine.await(() -> request(0) != null));
		// The version check carries the manifest channel.
		assertEquals("yd002", request(0).getString("chanId"));
	}

	@Test
	public void updatedUserDataComesBackFromGet() throws Exception {
		Start.login();
		NetManager.updateUserDataToServer("Ann", "1,2", "3", "3,3", "5", 2, 7, 100, 20, 30, 40, 900);
		// Waits until the update is stored before reading it back.
		assertTrue(Engine.await(() -> request(4) != null));
		NetManager.getUserDataFromServer();
		// Fields come back in the order they were sent, with the string fields unsplit.
		assertTrue(engineGot("getUserDataFromServerCallback(Ann, 1,2, 3, 3,3, 5, 2, 7, 100, 20, 30, 40, 900)"));
	}

	@Test
	public void exchangeInfoIsAcceptedAndRefusedWithAnEmptyField() throws Exception {
		Start.login();
		NetManager.postExchangeInfo(1, "Ann", "Road 1");
		assertTrue(engineGot("postExchangeInfoCallback(1)"));
		NetManager.postExchangeInfo(1, "", "Road 1");
		// An empty name is refused with 0.
		assertTrue(engineGot("postExchangeInfoCallback(0)"));
	}

	@Test
	public void bindPlayerInfoPassesTheServersNumber() throws Exception {
		Start.login();
		NetManager.bindPlayerInfo("Ann", "138");
		// The server's 1 is passed through to the engine unchanged.
		assertTrue(engineGot("bindPlayerInfoResult(1)"));
	}

	@Test
	public void rankListIsEmptyThenBestFirst() throws Exception {
		Start.login();
		NetManager.requestRankList();
		// An empty rank list gives a callback with no arguments.
		assertTrue(engineGot("requestRankListCallBack()"));
		// Adds user 7 with a score of 950, higher than Ann's 900.
		GameServer.users.put(7L, new JSONObject().put("nickname", "Bo").put("userIcon", 3).put("score", 950));
		NetManager.updateUserDataToServer("Ann", "", "", "", "", 2, 1, 0, 0, 0, 0, 900);
		assertTrue(Engine.await(() -> request(4) != null));
		NetManager.requestRankList();
		// Rows are index^uid^icon^score^nickname joined by commas, best score first: Bo with 950
		// ranks 1 and Ann with 900 ranks 2.
		assertTrue(engineGot("requestRankListCallBack(1^7^3^950^Bo,2^" + NetManager.getUid() + "^2^900^Ann)"));
	}

	@Test
	public void buyPackageIsUnpaidUntilTheServerSaysPaid() throws Exception {
		Start.login();
		NetManager.buyPackage(4, 60);
		// The server has not marked the order paid, so its refusal reports 0 gems and status 0.
		assertTrue(engineGot("buyPackageCallback(4, 0, 0)"));
		// The order carries MMPayManager's pay type of 11.
		assertEquals(11, request(2).getInt("paytype"));
		GameServer.paid = true;
		NetManager.buyPackage(4, 60);
		// Once the order is paid, the requested 60 gems come back with status 1.
		assertTrue(engineGot("buyPackageCallback(4, 60, 1)"));
	}

	@Test
	public void callsThatFailAfterLoginAnswerTheEngineWithFailure() throws Exception {
		Start.login();
		// Stopping the server after login makes every later call fail at the connection.
		GameServer.stop();
		NetManager.bindPlayerInfo("Ann", "138");
		NetManager.postExchangeInfo(1, "Ann", "Road 1");
		NetManager.buyPackage(4, 60);
		// Each failure still answers the engine: -1 for binding, 0 for the exchange, and 0 gems
		// with status 0 for the package.
		assertTrue(engineGot("bindPlayerInfoResult(-1)"));
		assertTrue(engineGot("postExchangeInfoCallback(0)"));
		assertTrue(engineGot("buyPackageCallback(4, 0, 0)"));
	}
}
