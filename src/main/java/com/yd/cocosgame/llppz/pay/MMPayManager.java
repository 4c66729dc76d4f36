/*
 * Places an order through NetManager using the stored uid and session and this build's pay type.
 * The reply is read on a worker thread, and the outcome reaches native code through
 * NetManager.buyPackageCallback on the main thread.
 */
package com.yd.cocosgame.llppz.pay;

import android.content.Context;

import com.yd.cocosgame.llppz.msg.BooleanMessage;
import com.yd.cocosgame.llppz.net.NetManager;
import com.yd.net.EntityCallback;

/**
 * Places the order for a package at the game server and tells native code whether it is paid.
 */
public final class MMPayManager {

	/**
	 * The pay type of this build.
	 */
	private static final int PAY_TYPE = 11;

	private static final MMPayManager instance = new MMPayManager();

	public static MMPayManager getInstance() {
		return instance;
	}

	public void pay(Context context, final int goodsId, final int getGems) {
		// Request number 2 is the order, and its reply is read as a BooleanMessage.
		EntityCallback<BooleanMessage> entityCallback = new EntityCallback<BooleanMessage>(
				2) {

			@Override
			protected void onSuccess(BooleanMessage msg) {
				// A reply that parses but says no takes the same path as a network or parse
				// failure.
				if (msg.isSuccess()) {
					NetManager.buyPackageCallback(goodsId, getGems, 1);
				} else {
					onFail();
				}
			}

			@Override
			public void onFail() {
				// Failure always reports 0 gems and status 0, for example (4, 0, 0) for goods 4.
				NetManager.buyPackageCallback(goodsId, 0, 0);
			}
		};
		NetManager.placseOrder(NetManager.getUid(), NetManager.getSession(), goodsId,
				PAY_TYPE, entityCallback);
	}
}
