/*
 * Forwards game events to the TalkingData analytics SDK. These cover package display and click
 * events, level missions keyed by the level number as a string, and UI open events. UI events
 * carry a readable screen name looked up in UINames by the uiId the caller passes.
 */
package com.yd.cocosgame.llppz.net;

import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class TalkingData {
	
	/**
	 * Indexed by uiId in OpenUI and OpenUISuccess. It has 15 entries, so ids must lie in 0..14;
	 * any other id throws ArrayIndexOutOfBoundsException.
	 */
	private static String []UINames; 
	static {
		System.loadLibrary("cocos2dcpp");
		UINames = new String[] {
				"任务", "商城", "活动", "主页土豪礼包", "角色", "宠物", "抽奖", "兑奖", "极限模式",
				"排行榜", "极限模式使用说明", "设置", "设置-使用说明", "意见反馈", "个人信息"
		};
	}
	
	public static void showPackage(String packageName) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("packageName", packageName);
		TalkingDataGA.onEvent("displayPackage", map);
	}
	
	public static void clickPackage(String packageName) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("packageName", packageName);
		TalkingDataGA.onEvent("clickPackage", map);
	}
	
	public static void begainPlay(int gameLevel) {
		TDGAMission.onBegin(String.valueOf(gameLevel));
	}
	
	/**
	 * The length value is reported as the mission's failure cause, converted to a string.
	 */
	public static void gameFail(int gameLevel, int length) {
		TDGAMission.onFailed(String.valueOf(gameLevel), String.valueOf(length));
	}
	
	public static void gameSuccess(int gameLevel) {
		TDGAMission.onCompleted(String.valueOf(gameLevel));
	}
	
	public static void OpenUI(int uiId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("UIName", UINames[uiId]);
		TalkingDataGA.onEvent("openUI", map);
	}
	
	public static void OpenUISuccess(int uiId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("UIName", UINames[uiId]);
		TalkingDataGA.onEvent("openUISuccess", map);
	}
}
