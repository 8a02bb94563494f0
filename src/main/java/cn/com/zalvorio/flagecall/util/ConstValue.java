/*
 * Shared constants: call state codes, operation codes, preference keys, screen ids and storage
 * paths.
 */
package cn.com.zalvorio.flagecall.util;

/**
 * 常量类
 *
 */
public class ConstValue {
	/**
	 * State codes written to CallRecord.callState; AlamrReceiver sets CALL_INCOMING before showing
	 * the screen.
	 */
	public static final int CALL_INCOMING = 1;
	public static final int CALL_ING = 2;
	public static final int CALL_END=3;
	/**
	 * 播放铃声
	 */
	public static final String PLAY_RING = "CALLING_PLAY_RING";
	/**
	 * 铃声大小
	 */
	public static final String CALL_RING_VOLUME ="CALLING_RING_VOLUME";

	/**
	 * 听筒音量
	 */
	public static final String CALL_VOLUME = "CALLING_VOLUME";
	/**
	 * 是否震动
	 */
	public static final String CALL_VIBRATE = "CALLING_VIBRATE";
	
	public static final int OP_ADD_CALL = 1;
	public static final int OP_SELECT_RING = 2;
	public static final int OP_SELECT_CONTACT = 3;
	public static final int OP_EDIT_CALL = 4;
	

	/**
	 * Intent extra key under which AlamrReceiver passes the serialized CallRecord.
	 */
	public static final String CALL_RECORD = "CALL_RECORD";
	public static final String PREVIEW_CALL = "PREVIEW_CALL";
	/**
	 * 默认来电界面
	 */
	public static final int CALLING_VIEW_1 = 36865;
	/**
	 * 第二种来电界面
	 */
	public static final int CALLING_VIEW_2 = 36866;
	/**
	 * Screen ids are compared in CallViewUtil; view 3 has no Activity there, so getCallView
	 * returns null for it.
	 */
	public static final int CALLING_VIEW_3 = 36867;
	/**
	 * 当前使用的来电界面
	 */
	public static final String CALLING_VIEW ="CALLING_VIEW";
	
	/**
	 * Name of the preferences file from which CallViewUtil reads the CALLING_VIEW id.
	 */
	public static final String SHARED_PREFERENCES_KEY = "cn.com.zalvorio.flagecall.public.property";
	/**
	 * 初始化服务在来电状态下执行的间隔时间 
	 */
	public static final long TASK_TIME = 30*1000;
	/**
	 * 保存到sharedservice的下一次来电时间key
	 */
	public static final String INIT_SERVICE_NEXT_CALL_TIME = "cn.com.zalvorio.flagecall.init.service.next.calltime";
	
	/**
	 * Paths nest by concatenation, so TEMP_FILE resolves to ROOT_PATH + "temp/" + "tmp.3gpp".
	 */
	public static final String ROOT_PATH = "/sdcard/FlageACall/";
	public static final String RECORD_PATH = ROOT_PATH + "record/";
	public static final String TEMP_PATH = ROOT_PATH+"temp/";
	public static final String TEMP_FILE = TEMP_PATH+"tmp.3gpp";
	
}
