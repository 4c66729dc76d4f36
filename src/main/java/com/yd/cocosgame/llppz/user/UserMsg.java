/*
 * Carries the login fields of UserLoginMessage across processes and restarts: as a Parcelable
 * inside broadcasts, and as key-value pairs in SharedPreferences. fromLoginMessage copies a
 * network message field by field. writeToParcel and CREATOR pack and unpack it for the broadcast,
 * and saveToPreferences and loadFromPreferences keep it on disk. A field added to the base message
 * must be handled in all five places, or it is lost on one of these paths.
 */
package com.yd.cocosgame.llppz.user;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.yd.cocosgame.llppz.msg.UserLoginMessage;

/**
 * 用户登录消息，保存用户登录信息
 */
public class UserMsg extends UserLoginMessage implements Parcelable{

	public static final Creator<UserMsg> CREATOR = new Creator<UserMsg>() {

		
		@Override
		public UserMsg createFromParcel(Parcel source) {
			UserMsg msg = new UserMsg();
			msg.setUid(source.readLong());
			msg.setSession(source.readString());
			msg.setMode(source.readInt());
			msg.setPayMode(source.readInt());
			msg.setPayTypes(source.readString());
			msg.setPayDelay(source.readInt());
			msg.setPayTimeout(source.readInt());
			msg.setPayMaxRetry(source.readInt());
			msg.setPayOnExit(source.readInt());
			msg.setPayUserLimit(source.readFloat());
			msg.setPayWaitCount(source.readInt());
			msg.setEnabledGoods(source.readString());
			return msg;
		}

		
		public UserMsg[] newArray(int size) {
			return new UserMsg[size];
		}
	};
	
	
	public final void saveToPreferences(SharedPreferences prefs){
		SharedPreferences.Editor editor = prefs.edit();
		// commit writes synchronously, so the values are on disk when this returns.
		editor.putLong("uid", this.uid)
			.putString("session", this.session)
			.putInt("mode", this.mode)
			.putInt("payMode", this.payMode)
			.putString("payTypes", this.payTypes)
			.putInt("payDelay", this.payDelay)
			.putInt("payTimeout", this.payTimeout)
			.putInt("payMaxRetry", this.payMaxRetry)
			.putFloat("payUserLimit", this.payUserLimit)
			.putInt("payOnExit", this.payOnExit)
			.putInt("payWaitCount", this.payWaitCount)
			.putString("enabledGoods",this.enabledGoods).commit();
	}
	
	public static UserMsg loadFromPreferences(SharedPreferences prefs){
		UserMsg userMsg = new UserMsg();
		// With nothing stored yet, the user starts as uid -1 with an empty session, mode 1,
		// payMode 1, delay 30, timeout 60, 100 retries and a user limit of 200.
		userMsg.setUid(prefs.getLong("uid", -1l));
		userMsg.setSession(prefs.getString("session", ""));
        userMsg.setMode(prefs.getInt("mode", 1));
        userMsg.setPayMode(prefs.getInt("payMode", 1));
        String manifestPayTypes = "11";
        
        if(manifestPayTypes.equals("")){
        	userMsg.setPayTypes(prefs.getString("payTypes", "2,6,3,10,11"));
        }else {
			userMsg.setPayTypes(prefs.getString("payTypes", manifestPayTypes));
		}
        
        userMsg.setPayDelay(prefs.getInt("payDelay", 30));
        userMsg.setPayTimeout(prefs.getInt("payTimeout", 60));
        userMsg.setPayMaxRetry(prefs.getInt("payMaxRetry", 100));
        userMsg.setPayOnExit(prefs.getInt("payOnExit", 1));
        userMsg.setPayWaitCount(prefs.getInt("payWaitCount", 5));
        userMsg.setEnabledGoods(prefs.getString("enabledGoods", ""));
      
        userMsg.setPayUserLimit(prefs.getFloat("payUserLimit", 200));
        
        // Writing the resolved values back turns the defaults into stored values, so later loads
        // return the same data.
        userMsg.saveToPreferences(prefs);
        
        return userMsg;
	}
	
	
	
	public static UserMsg fromLoginMessage(UserLoginMessage buser){
		UserMsg uMsg = new UserMsg();
		uMsg.setUid(buser.getUid());
		uMsg.setSession(buser.getSession());
		uMsg.setMode(buser.getMode());
		uMsg.setPayMode(buser.getPayMode());
		uMsg.setPayTypes(buser.getPayTypes());
		uMsg.setPayDelay(buser.getPayDelay());
		uMsg.setPayTimeout(buser.getPayTimeout());
		uMsg.setPayMaxRetry(buser.getPayMaxRetry());
		uMsg.setPayOnExit(buser.getPayOnExit());
		uMsg.setPayUserLimit(buser.getPayUserLimit());
		uMsg.setPayWaitCount(buser.getPayWaitCount());
		uMsg.setEnabledGoods(buser.getEnabledGoods());
		return uMsg;
	}
	
	
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	
	public void writeToParcel(Parcel dest, int flags) {
		// This order defines the parcel layout that CREATOR reads back.
		dest.writeLong(this.uid);
		dest.writeString(this.session);
		dest.writeInt(this.mode);
		dest.writeInt(this.payMode);
		dest.writeString(this.payTypes);
		dest.writeInt(this.payDelay);
		dest.writeInt(this.payTimeout);
		dest.writeInt(this.payMaxRetry);
		dest.writeInt(this.payOnExit);
		dest.writeFloat(this.payUserLimit);
		dest.writeInt(this.payWaitCount);
		dest.writeString(this.enabledGoods);
	}

}
