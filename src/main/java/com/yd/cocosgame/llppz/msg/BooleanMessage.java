/*
 * A yes-or-no reply from the server; JsonEntity fills success and msg, and missing keys leave
 * false and null.
 */
package com.yd.cocosgame.llppz.msg;

import com.yd.model.JsonEntity;

/**
 * The game server's yes or no, with a message.
 */
public class BooleanMessage extends JsonEntity {

	private boolean success;
	private String msg;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}
}
