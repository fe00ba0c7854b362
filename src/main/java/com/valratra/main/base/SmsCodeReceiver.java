/*
 * Broadcast receiver that reads incoming SMS PDUs, extracts a verification code from each message
 * body through the login activity, and passes each code it finds to onSendCodeResult.
 */
package com.valratra.main.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;

class SmsCodeReceiver extends BroadcastReceiver
{
	final BaseLoginRegActivity activity;

	SmsCodeReceiver(BaseLoginRegActivity baseLoginRegActivity)
	{
		super();
		activity = baseLoginRegActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			Bundle databundle = intent.getExtras();
			// Each element of the pdus extra is one raw PDU, decoded separately in the loop.
			Object myobj[] = (Object[]) databundle.get("pdus");
			SmsMessage smsmsg = null;
			for (Object current : myobj)
			{
				smsmsg = SmsMessage.createFromPdu((byte[]) current);
				String smsBody = smsmsg.getMessageBody();
				LogUtils.e("--------message--------------"+smsBody);
				String sms_from = smsmsg.getOriginatingAddress();
				LogUtils.e("--------from--------------"+sms_from);
				// Messages with an empty sender address are skipped. A broadcast with several PDUs
				// can deliver more than one code.
				if (!TextUtils.isEmpty(sms_from))
				{
					String vcode=activity.extractVerCode(smsBody);
					if (!TextUtils.isEmpty(vcode))
					{
						activity.onSendCodeResult(vcode);
					}
				}
			}
		} catch (Exception e)
		{
			// Any failure, such as missing extras, is printed and the broadcast is otherwise
			// ignored.
			e.printStackTrace();
		}
	}
}
