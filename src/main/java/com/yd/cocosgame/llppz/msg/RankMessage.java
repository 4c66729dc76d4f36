/*
 * One rank row. JsonEntity fills each field from the key of the same name, and ListCallback builds
 * one instance per element of a JSON array.
 */
package com.yd.cocosgame.llppz.msg;

import com.yd.model.JsonEntity;

/**
 * One entry of the rank list.
 */
public class RankMessage extends JsonEntity {

	private int index;
	private long uid;
	private int icon;
	private int score;
	private String nickname;

	public int getIndex() {
		return index;
	}

	public long getUid() {
		return uid;
	}

	public int getIcon() {
		return icon;
	}

	public int getScore() {
		return score;
	}

	public String getNickname() {
		return nickname;
	}
}
