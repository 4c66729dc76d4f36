/*
 * Checks under Robolectric that TalkingData's static event calls arrive as JSON events in the
 * local Collector, which each launch empties first. UI and package events are looked up by
 * eventID, and their eventData fields are compared. Level events are sent only after a login, and
 * each one is checked for its mission, status, cause and the account's uid.
 */
package com.yd.cocosgame.llppz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.yd.cocosgame.llppz.net.NetManager;
import com.yd.cocosgame.llppz.net.TalkingData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Collector;
import standin.Engine;
import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataTest {

	@Before
	public void launch() throws Exception {
		// Restarts GameServer and Collector, clears Engine.calls and builds AppActivity, so every
		// test starts with empty event and call lists.
		Start.launch();
	}

	private static String data(String eventId, String key) throws Exception {
		// Takes the first event with that eventID; if none arrived, get(0) throws
		// IndexOutOfBoundsException instead of returning null.
		return Collector.named(eventId).get(0).getJSONObject("eventData").getString(key);
	}

	@Test
	public void uiAndPackageEventsReachTheCollectorByName() throws Exception {
		TalkingData.OpenUI(1);
		TalkingData.OpenUISuccess(14);
		TalkingData.showPackage("gift");
		TalkingData.clickPackage("gems");
		// Events reach the Collector over HTTP on another thread, so the test polls (at most 250
		// rounds of 20 ms, idling the main looper) until all four are in.
		assertTrue(Engine.await(() -> Collector.events.size() == 4));
		assertEquals("商城", data("openUI", "UIName"));
		assertEquals("个人信息", data("openUISuccess", "UIName"));
		assertEquals("gift", data("displayPackage", "packageName"));
		assertEquals("gems", data("clickPackage", "packageName"));
		// Index 15 lies past the end of the name table, so the test expects an exception here
		// rather than an event.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> TalkingData.OpenUI(15));
	}

	@Test
	public void levelsReachTheCollectorAsMissionsOfTheLoggedInAccount() throws Exception {
		// The level events carry the account's uid, so a login must complete before they are sent.
		Start.login();
		TalkingData.begainPlay(3);
		TalkingData.gameFail(3, 12);
		TalkingData.gameSuccess(3);
		// All three level events share the eventID "G6" and differ only in status.
		assertTrue(Engine.await(() -> Collector.named("G6").size() == 3));
		Map<Integer, JSONObject> byStatus = new HashMap<Integer, JSONObject>();
		for (JSONObject event : Collector.named("G6")) {
			JSONObject data = event.getJSONObject("eventData");
			// A repeated status would overwrite an earlier entry, so the size check below proves
			// the three statuses are distinct.
			byStatus.put(data.getInt("status"), data);
			assertEquals("3", data.getString("mission"));
			assertEquals(String.valueOf(NetManager.getUid()), data.getString("userID"));
		}
		assertEquals(3, byStatus.size());
		// Only the failure event (status 3) carries a cause, here the second argument 12 sent as
		// the string "12".
		assertEquals("12", byStatus.get(3).getString("cause"));
		assertTrue(byStatus.containsKey(1) && byStatus.containsKey(2));
	}
}
