/*
 * Holds the player fields that TDGAAccount writes directly and that every MissionEvent carries;
 * the getters only read them.
 */
package com.tendcloud.tenddata;

/**
 * The player of this run as the events report it: the account, its level and its game server.
 */
public final class GameSession {

	String userId;
	int level;
	String gameServer;

	public String getUserId() {
		return userId;
	}

	public int getLevel() {
		return level;
	}

	public String getGameServer() {
		return gameServer;
	}
}
