/*
 * Each shadowed native callback is turned into one text line of its name and arguments, such as
 * buyPackageCallback(1, 50, 0), and kept in calls in arrival order. await checks done up to 250
 * times, 20 ms apart, and idles Robolectric's main looper between checks.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yd.cocosgame.llppz.net.NetManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine libcocos2dcpp, which these machines lack: a Robolectric shadow
 * of NetManager's native methods. Each call is kept in calls and printed, as what the engine
 * receives.
 */
@Implements(NetManager.class)
public class Engine {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static void receive(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			call.append(i > 0 ? ", " : "").append(args[i]);
		}
		calls.add(call.append(')').toString());
		System.out.println("engine <- " + call);
	}

	/**
	 * Runs the main looper, as the engine's process would, until done holds or 5 s have passed.
	 */
	public static boolean await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	@Implementation
	protected static void loginWithIMEICallback(long uid, String session, int be, int loginCount,
			int sendSMS, String enabledGoods) {
		receive("loginWithIMEICallback", uid, session, be, loginCount, sendSMS, enabledGoods);
	}

	@Implementation
	protected static void buyPackageCallback(int goodsId, int getGems, int getGoods) {
		receive("buyPackageCallback", goodsId, getGems, getGoods);
	}

	@Implementation
	protected static void loginWithInfoCallback(String data) {
		receive("loginWithInfoCallback", data);
	}

	@Implementation
	protected static void postExchangeInfoCallback(int flag) {
		receive("postExchangeInfoCallback", flag);
	}

	@Implementation
	protected static void bindPlayerInfoResult(int isSuccess) {
		receive("bindPlayerInfoResult", isSuccess);
	}

	@Implementation
	protected static void getUserDataFromServerCallback(String nickname, String roleList,
			String petList, String stars, String gameProps, int userIcon, int maxLevel,
			int goldCoin, int diamond, int strength, int integral, int score) {
		receive("getUserDataFromServerCallback", nickname, roleList, petList, stars, gameProps,
				userIcon, maxLevel, goldCoin, diamond, strength, integral, score);
	}

	@Implementation
	protected static void setNetWorkState(int state) {
		receive("setNetWorkState", state);
	}

	@Implementation
	protected static void requestRankListCallBack(String rankList) {
		receive("requestRankListCallBack", rankList);
	}

	@Implementation
	protected static void requestGameExitCallBack(int isSuccess) {
		receive("requestGameExitCallBack", isSuccess);
	}
}
