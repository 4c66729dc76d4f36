/*
 * Writes the account id into the session object that every later event reads.
 */
package com.tendcloud.tenddata;

/**
 * The player's account, reported with every later mission.
 */
public final class TDGAAccount {

	public static void setAccount(String accountId) {
		TalkingDataGA.session.userId = accountId;
	}
}
