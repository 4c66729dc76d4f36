/*
 * The user's game state as JsonEntity fills it. The list, star and prop fields stay the server's
 * strings and are never split here, and the int counters read 0 when the reply lacks their key.
 */
package com.yd.cocosgame.llppz.msg;

import com.yd.model.JsonEntity;

/**
 * The user's game data as the game server keeps it.
 */
public class UserDataMessage extends JsonEntity {

	private String nickname;
	/**
	 * Kept as one string, such as 1,2 in the tests, and passed on unchanged.
	 */
	private String roleList;
	private String petList;
	private String stars;
	private String gameProps;
	private int userIcon;
	private int maxLevel;
	private int goldCoin;
	private int diamond;
	private int strength;
	private int integral;
	private int score;

	public String getNickname() {
		return nickname;
	}

	public String getRoleList() {
		return roleList;
	}

	public String getPetList() {
		return petList;
	}

	public String getStars() {
		return stars;
	}

	public String getGameProps() {
		return gameProps;
	}

	public int getUserIcon() {
		return userIcon;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public int getGoldCoin() {
		return goldCoin;
	}

	public int getDiamond() {
		return diamond;
	}

	public int getStrength() {
		return strength;
	}

	public int getIntegral() {
		return integral;
	}

	public int getScore() {
		return score;
	}
}
