/*
 * Drives AppActivity under Robolectric: the splash dialog's timed image sequence and its closing,
 * the exit request's reply to the engine followed by the activity finishing, and the music switch
 * toggling. Timing is tested by advancing the paused main looper by exact durations, not by
 * sleeping.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.yd.cocosgame.llppz.net.NetManager;
import com.yd.llppl.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Engine;
import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void splashShowsEachImage200msApartThenClosesAndIgnoresBack() throws Exception {
		Start.launch();
		// Setting up the activity in launch shows the splash, so it is the most recent dialog.
		SplashDialog splash = (SplashDialog) ShadowDialog.getLatestDialog();
		ImageView view = splash.findViewById(R.id.splashView);
		int[] images = { R.drawable.splash1, R.drawable.splash2, R.drawable.splash3,
				R.drawable.splash4, R.drawable.splash5, R.drawable.splash6, R.drawable.splash7 };
		// Runs what is already posted so the first image is in place before the first check.
		shadowOf(getMainLooper()).idle();
		for (int image : images) {
			// getCreatedFromResId tells which drawable resource the view currently shows.
			assertEquals(image, shadowOf(view.getDrawable()).getCreatedFromResId());
			// Back is pressed at every image to show it never closes the splash early.
			splash.onBackPressed();
			assertTrue(splash.isShowing());
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		// The loop already advanced 200 ms past the seventh image, so 1799 ms more puts the clock
		// at 1999 ms and the splash is still up; the next 1 ms reaches 2000 ms and closes it.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1799));
		assertTrue(splash.isShowing());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(splash.isShowing());
	}

	@Test
	public void exitGameAnswersTheEngineAndFinishes() throws Exception {
		AppActivity activity = Start.launch();
		NetManager.requestExitGame();
		// The reply reaches the engine asynchronously, so the test polls Engine.calls rather than
		// checking at once.
		assertTrue(Engine.await(() -> Engine.calls.contains("requestGameExitCallBack(1)")));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void musicSwitchTogglesIsMusicOn() throws Exception {
		Start.launch();
		// Set explicitly so the first toggle starts from a known value: on (true) should become 0,
		// then 1.
		AppActivity.isGameMusicOn = true;
		NetManager.setGameMusicOn();
		// Runs whatever the toggle posted to the main looper before the state is read.
		shadowOf(getMainLooper()).idle();
		assertEquals(0, NetManager.isMusicOn());
		NetManager.setGameMusicOn();
		shadowOf(getMainLooper()).idle();
		assertEquals(1, NetManager.isMusicOn());
	}
}
