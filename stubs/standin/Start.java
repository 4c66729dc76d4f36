package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.yd.cocosgame.llppz.net.NetManager;
import com.yd.cocosgame.llppz.net.TalkingData;
import com.yd.cocosgame.llppz.service.DataService;
import com.yd.cocosgame.llppz.user.LoginManager;

import java.time.Duration;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The start: AppActivity under Robolectric with the stand-ins, then the engine's calls as a play
 * makes them; the engine stand-in prints what it receives. Run it with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Starts both servers afresh and launches AppActivity. */
	public static AppActivity launch() throws Exception {
		GameServer.start();
		Collector.start();
		Engine.calls.clear();
		NetManager.isNotLogined = true;
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/**
	 * The engine's startDataService, and the service that Android then starts; a data service
	 * that was logged in before is told it is not.
	 */
	public static DataService startDataService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NetManager.startDataService();
		assertTrue(Engine.await(() -> shadowOf(app).peekNextStartedService() != null));
		Intent intent = shadowOf(app).getNextStartedService();
		ServiceController<DataService> service = Robolectric.buildService(DataService.class, intent);
		service.get().onLonginSuccess(false);
		return service.create().get();
	}

	/** Logs in through the data service, as the app does. */
	public static void login() throws Exception {
		startDataService();
		assertTrue(Engine.await(() -> Engine.calls.stream().anyMatch(c -> c.startsWith("loginWithIMEICallback"))));
	}

	@Test
	public void play() throws Exception {
		launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		login();
		LoginManager.login();
		NetManager.checkVersion();
		NetManager.updateUserDataToServer("Player", "1", "1", "3", "0", 1, 1, 100, 5, 10, 0, 300);
		Engine.await(() -> GameServer.requests.size() >= 3);
		NetManager.getUserDataFromServer();
		NetManager.requestRankList();
		NetManager.buyPackage(1, 50);
		TalkingData.OpenUI(1);
		TalkingData.begainPlay(1);
		TalkingData.gameSuccess(1);
		Engine.await(() -> Engine.calls.size() >= 6 && Collector.events.size() >= 3);
		NetManager.requestExitGame();
		Engine.await(() -> Engine.calls.stream().anyMatch(c -> c.startsWith("requestGameExit")));
	}
}
