/*
 * Checks the analytics core under Robolectric: the JSON of message and mission events, when device
 * data joins an event, the test-device path through MainHandler, the zip download, and the app
 * info lookups. Collector is started before each test and queried by event id to see what was
 * sent, and Engine.await polls until a condition holds.
 */
package com.tendcloud.tenddata.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.tendcloud.tenddata.GameSession;
import com.tendcloud.tenddata.core.MessageEvent.MessageAction;
import com.tendcloud.tenddata.core.MissionEvent.MissionStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import standin.Collector;
import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startCollector() throws Exception {
		Collector.start();
	}

	private static JSONObject data(Event event) throws Exception {
		// Event parameters sit under eventData in an event's JSON.
		return new JSONObject(event.toJson()).getJSONObject("eventData");
	}

	@Test
	public void messageEventSendsTheActionCodeAndLeavesOutANullUrlAndAZeroDuration() throws Exception {
		JSONObject plain = data(new MessageEvent("m1", MessageAction.INAPP_SHOW));
		assertEquals(11, plain.getInt("action"));
		// The short form has no url and no duration, and the test expects neither key to be
		// written.
		assertFalse(plain.has("url") || plain.has("duration"));
		JSONObject full = data(new MessageEvent("m1", "http://a/b", MessageAction.CLICK, 5));
		assertEquals(1, full.getInt("action"));
		assertEquals("http://a/b", full.getString("url"));
		assertEquals(5, full.getInt("duration"));
	}

	@Test
	public void missionEventSendsWholeSecondsAndTheStatusCode() throws Exception {
		JSONObject mission = data(new MissionEvent("s1", new GameSession(), "7", "x", 2500L, MissionStatus.FAILED));
		// 2500 ms is expected as 2, whole seconds with the remainder dropped, and FAILED as status
		// 3.
		assertEquals(2, mission.getLong("timeConsuming"));
		assertEquals(3, mission.getInt("status"));
	}

	@Test
	public void locationsAndNetworksComeOnlyWithAnEvent20sAfterTheFirst() throws Exception {
		// Resets the shared static so that earlier tests do not change when device data first
		// appears.
		Event.lastLocationTime = 0L;
		Event event = new TestDeviceEvent();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
		// At 20 s after the event was built, no device data is present yet.
		assertFalse(new JSONObject(event.toJson()).has("locations"));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(19));
		assertFalse(new JSONObject(event.toJson()).has("locations"));
		// At 40 s, which is 20 s after the first toJson call, both locations and networks are
		// expected.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		JSONObject json = new JSONObject(event.toJson());
		assertTrue(json.has("locations") && json.has("networks"));
	}

	@Test
	public void testDeviceListenerSendsG18ThroughTheMainHandler() throws Exception {
		new TestDeviceListener().onComplete();
		// Sending goes through the main looper and then a sender thread, so the test waits rather
		// than checking at once.
		assertTrue(Engine.await(() -> Collector.named("G18").size() == 1));
		assertEquals(1, Collector.named("G18").get(0).getJSONObject("eventData").getInt("isTest"));
	}

	@Test
	public void zipDownloaderUnpacksInsideItsFolderAndSendsTheFileUrl() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("index.html"));
			zip.write("<p>1</p>".getBytes("UTF-8"));
			// This entry's name climbs out of the target folder, and the test expects it never to
			// be written there.
			zip.putNextEntry(new ZipEntry("../outside.html"));
			zip.write("<p>2</p>".getBytes("UTF-8"));
		}
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pkg.zip", exchange -> {
			exchange.sendResponseHeaders(200, bytes.size());
			exchange.getResponseBody().write(bytes.toByteArray());
			exchange.close();
		});
		server.start();
		File dir = new File(context.getCacheDir(), "pkg");
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			new ZipDownloader(context, new JSONObject().put("eventID", "G20"))
					.execute(new String[] { url + "/pkg.zip", dir.getPath() }).get();
			assertTrue(Engine.await(() -> Collector.named("G20").size() == 1));
			assertEquals("file://" + dir.getPath() + "/index.html", Collector.named("G20").get(0).getString("url"));
			assertEquals("<p>1</p>", new String(Files.readAllBytes(new File(dir, "index.html").toPath()), "UTF-8"));
			// Checks the parent folder, where ../outside.html would have landed.
			assertFalse(new File(dir.getParentFile(), "outside.html").exists());

			new ZipDownloader(context, new JSONObject().put("eventID", "G21"))
					.execute(new String[] { url + "/missing.zip", dir.getPath() }).get();
			// After the failed download the flag stays set until the main looper runs its pending
			// work.
			assertTrue(ZipDownloader.downloading);
			shadowOf(getMainLooper()).idle();
			assertFalse(ZipDownloader.downloading);
			// Gives any late send time to arrive before checking that the failed download sent no
			// G21 event.
			Thread.sleep(300);
			assertTrue(Collector.named("G21").isEmpty());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void appInfoAnswersVersionNameFirstInstallTimeAndLabel() {
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.firstInstallTime = 1234L;
		// Clears the cached package info so the next calls have to look it up again.
		AppInfo.packageInfo = null;
		// With the cache cleared, the install time reads -1 until getVersionName has loaded the
		// package, and then reads 1234.
		assertEquals(-1L, AppInfo.getFirstInstallTime());
		assertEquals("1.2.0", AppInfo.getVersionName(context));
		assertEquals(1234L, AppInfo.getFirstInstallTime());
		assertEquals("llppl", AppInfo.getAppLabel(context));
	}
}
