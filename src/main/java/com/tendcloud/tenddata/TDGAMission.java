/*
 * Records each mission's begin time in a map keyed by mission name. On begin, completion or
 * failure it builds a MissionEvent with the elapsed milliseconds and the shared session, and hands
 * it to TalkingDataGA.send.
 */
package com.tendcloud.tenddata;

import com.tendcloud.tenddata.core.MissionEvent;
import com.tendcloud.tenddata.core.MissionEvent.MissionStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Mission (level) begin, completion and failure; the time consumed runs from the mission's begin.
 */
public final class TDGAMission {

	private static final Map<String, Long> beginTimes = new HashMap<String, Long>();

	public static void onBegin(String mission) {
		// Beginning the same mission again overwrites its start, so the timing restarts from the
		// new begin.
		beginTimes.put(mission, System.currentTimeMillis());
		send(mission, null, MissionStatus.START);
	}

	public static void onCompleted(String mission) {
		send(mission, null, MissionStatus.COMPLETED);
	}

	public static void onFailed(String mission, String cause) {
		send(mission, cause, MissionStatus.FAILED);
	}

	private static void send(String mission, String cause, MissionStatus status) {
		Long begin = beginTimes.get(mission);
		// A mission never begun reports 0; one begun at 1000 ms and completed at 3500 ms reports
		// 2500. The begin time is kept afterwards, so a later failure still measures from it.
		long timeConsuming = begin == null ? 0L : System.currentTimeMillis() - begin;
		TalkingDataGA.send(new MissionEvent(TalkingDataGA.sessionId, TalkingDataGA.session,
				mission, cause, timeConsuming, status));
	}
}
