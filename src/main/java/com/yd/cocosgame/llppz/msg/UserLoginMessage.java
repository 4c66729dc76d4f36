/*
 * The login reply as JsonEntity fills it: the uid and session used by later requests, plus the pay
 * settings. The fields are protected and JsonEntity walks every class up to JsonEntity, so a
 * subclass gets these fields filled along with its own. The setters let values change after
 * parsing.
 */
package com.yd.cocosgame.llppz.msg;

import com.yd.model.JsonEntity;

/**
 * The game server's login reply: the user, the session and the pay settings.
 */
public class UserLoginMessage extends JsonEntity {

	/**
	 * A reply without uid leaves 0.
	 */
	protected long uid;
	/**
	 * A reply without session leaves null.
	 */
	protected String session;
	protected int newBe;
	protected int mode;
	protected int payMode;
	/**
	 * Kept as the server's single string; no splitting happens here.
	 */
	protected String payTypes;
	protected int payDelay;
	protected int payTimeout;
	protected int payMaxRetry;
	protected int payOnExit;
	/**
	 * The only float field: JsonEntity reads it with getDouble and narrows it, so 0.5 stays exact
	 * while 0.1 becomes the nearest float.
	 */
	protected float payUserLimit;
	protected int payWaitCount;
	/**
	 * Kept as one unsplit string, like payTypes.
	 */
	protected String enabledGoods;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public int getNewBe() {
		return newBe;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getPayMode() {
		return payMode;
	}

	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	public String getPayTypes() {
		return payTypes;
	}

	public void setPayTypes(String payTypes) {
		this.payTypes = payTypes;
	}

	public int getPayDelay() {
		return payDelay;
	}

	public void setPayDelay(int payDelay) {
		this.payDelay = payDelay;
	}

	public int getPayTimeout() {
		return payTimeout;
	}

	public void setPayTimeout(int payTimeout) {
		this.payTimeout = payTimeout;
	}

	public int getPayMaxRetry() {
		return payMaxRetry;
	}

	public void setPayMaxRetry(int payMaxRetry) {
		this.payMaxRetry = payMaxRetry;
	}

	public int getPayOnExit() {
		return payOnExit;
	}

	public void setPayOnExit(int payOnExit) {
		this.payOnExit = payOnExit;
	}

	public float getPayUserLimit() {
		return payUserLimit;
	}

	public void setPayUserLimit(float payUserLimit) {
		this.payUserLimit = payUserLimit;
	}

	public int getPayWaitCount() {
		return payWaitCount;
	}

	public void setPayWaitCount(int payWaitCount) {
		this.payWaitCount = payWaitCount;
	}

	public String getEnabledGoods() {
		return enabledGoods;
	}

	public void setEnabledGoods(String enabledGoods) {
		this.enabledGoods = enabledGoods;
	}
}
