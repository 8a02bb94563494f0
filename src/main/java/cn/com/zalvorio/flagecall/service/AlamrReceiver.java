/*
 * Shows the first stored call on the chosen incoming-call screen when the alarm fires.
 */
package cn.com.zalvorio.flagecall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.zalvorio.flagecall.helper.CallHelper;
import cn.com.zalvorio.flagecall.objects.CallRecord;
import cn.com.zalvorio.flagecall.util.AlarmUtil;
import cn.com.zalvorio.flagecall.util.CallViewUtil;
import cn.com.zalvorio.flagecall.util.ConstValue;

/**
 * 来电广播接收器，触发来电显示
 */
public class AlamrReceiver extends BroadcastReceiver {

	/**
	 * The state is set to incoming before the record goes into the Intent and is saved. If the
	 * chosen screen gives no Intent, the alarm is rescheduled for the record's time, which
	 * AlarmUtil moves five seconds ahead when it has already passed, and nothing is saved.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		 
		CallRecord callRecord = CallHelper.getFirstCall(context);
		if(callRecord != null)
		{ 
			callRecord.setCallState(ConstValue.CALL_INCOMING);
			Intent callingIntent = CallViewUtil.getCallView(context);
			//防止异常情况
			if(callingIntent==null)
			{
				AlarmUtil.addAlarm(context, callRecord.getCallingTime(), AlamrReceiver.class);
				return;
			}
			callingIntent.putExtra(ConstValue.CALL_RECORD, callRecord);
			context.startActivity(callingIntent);
			CallHelper.updateCall(context, callRecord);
		} 
 
	}
	 

}
