/*
 * Holds one scheduled call: its number, display name, time, ring settings, content, durations and
 * a state code. It is Serializable so a whole record can travel as an Intent extra, as the alarm
 * receiver does under ConstValue.CALL_RECORD. getUserName is the only accessor that derives its
 * result.
 */
package cn.com.zalvorio.flagecall.objects;

import java.io.Serializable;

/**
 * 来电(Bean)
 *
 */
public class CallRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at -1 until a caller assigns an id.
	 */
	private int id = -1;
	/**
	 * 主叫号码
	 */
	private String telNumber = "";
	/**
	 * 用户名，可为空
	 */
	private String userName = "";
	/**
	 * 来电时间
	 */
	private String callingTime;
	/**
	 * 铃声
	 */
	private String ring;
	/**
	 * 响铃时间(秒)
	 */
	private int ringTime;
	/**
	 * 来电内容
	 */
	private String callContent;
	/**
	 * 通话时间(秒)
	 */
	private int callTime;
	/**
	 * 来电状态
	 */
	private int callState = 0;
	
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTelNumber() {
		return telNumber;
	}
	public void setTelNumber(String telNumber) {
		this.telNumber = telNumber;
	}
	public String getUserName() {
		// Falls back in order: the placeholder text when both name and number are empty, else the
		// name if set, else the number; for example, name "" and number "12345" returns "12345".
		return ((userName.equals("") && telNumber.equals("")) ? "未知来电" : 
				(!userName.equals("") ? userName : (!telNumber.equals("") ? telNumber : userName)));
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getCallingTime() {
		return callingTime;
	}
	public void setCallingTime(String callingTime) {
		this.callingTime = callingTime;
	}
	public String getRing() {
		return ring;
	}
	public void setRing(String ring) {
		this.ring = ring;
	}
	public int getRingTime() {
		return ringTime;
	}
	public void setRingTime(int ringTime) {
		this.ringTime = ringTime;
	}
	public String getCallContent() {
		return callContent;
	}
	public void setCallContent(String callContent) {
		this.callContent = callContent;
	}
	public int getCallTime() {
		return callTime;
	}
	public void setCallTime(int callTime) {
		this.callTime = callTime;
	}
	public int getCallState() {
		return callState;
	}
	public void setCallState(int callState) {
		this.callState = callState;
	}
	
	
	
	
}
