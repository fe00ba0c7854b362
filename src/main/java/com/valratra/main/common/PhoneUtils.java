/*
 * Telephony helpers that place a call, open the messaging app with a prefilled message, send SMS
 * in the background through SmsManager, read the device's own number and check SIM state.
 * callPhone asks isSimReady first and shows a toast instead of calling when the SIM is not ready.
 */
package com.valratra.main.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.valratra.main.R;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class PhoneUtils {

	/**
	 * 拨打电话
	 */
	public static void callPhone(Activity activity, String phoneNumber) {
		
		LogUtils.e("---------phoneNumber-------" + phoneNumber);
		if (isSimReady(activity)) {
			// ACTION_CALL dials at once without a confirmation screen and requires the CALL_PHONE
			// permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", phoneNumber))); // 用intent启动拨打电话

			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, activity.getString(R.string.notfound_sim_info), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 调用系统发短信界面
	 * 
	 * @param phone
	 * @param content
	 */
	public static void sendSmsIntent(Activity activity, String phone, String content) {

		Uri smsToUri = Uri.parse("sms://");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		// The "address" and "sms_body" extras prefill the recipient and the text in the messaging
		// screen.
		intent.putExtra("address", phone);
		intent.putExtra("sms_body", content);

		activity.startActivity(intent);
	}

	/**
	 * 退后台方式发送短信
	 * 
	 * @param phoneNumber
	 * @param content
	 */
	public static void sendSms(Activity context, String phoneNumber, String content) {

		// 获取短信管理器
		SmsManager smsManager = SmsManager.getDefault();
		// One PendingIntent broadcasting "SENT_SMS_ACTION" is shared by every part sent below.
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent("SENT_SMS_ACTION"), 0);
		
		// 70 characters is the single-message limit for UCS-2 text such as Chinese. Longer text is
		// split by divideMessage.
		if (content.length() > 70) {
			// 短信字数大于70，自动分条
			List<String> contents = smsManager.divideMessage(content);
			// Each part goes out through its own sendTextMessage call, so it arrives as a separate
			// message.
			for (String sms : contents) {
				smsManager.sendTextMessage(phoneNumber, null, sms, sentIntent, null); // 逐条发送
			}

		} else {
			smsManager.sendTextMessage(phoneNumber, null, content, sentIntent, null);
		}

	}

	/**
	 * 获取本机电话号码
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhoneNumber(Context context) {

		String phoneNumber = "";

		try {
			TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number can return null or an empty value. An exception, such as a missing
			// permission, leaves the method returning "".
			phoneNumber = telMgr.getLine1Number();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return phoneNumber;
	}

	public static void noop(String account, String phoneNumber) {

	}

	/**
	 * 是否有sim卡
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isSimReady(Context context) {

		boolean isSimReady = false;

		try {
			TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = telMgr.getSimState();
			// Only SIM_STATE_READY yields true. Any state not listed here, or an exception, leaves
			// the result false.
			switch (simState) {
			case TelephonyManager.SIM_STATE_READY:
				isSimReady = true;
				break;
			case TelephonyManager.SIM_STATE_ABSENT:
				isSimReady = false;
				break;
			// 其他状况
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				isSimReady = false;
				break;
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				isSimReady = false;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSimReady;

	}

}
