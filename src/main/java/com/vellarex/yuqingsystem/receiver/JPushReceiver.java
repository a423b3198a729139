/*
 * Handles JPush broadcasts for two actions. When a notification arrives, it parses the extra JSON
 * into a PushExtra and posts a sticky PushTagEvent with the numeric push type. When the user opens
 * a notification, it starts MainActivity and then opens the warning or recommended-reading detail
 * page for the pushed guid. getPushExtraData is the one parser for both paths, and it returns null
 * unless an extra parses with an all-digit type. printBundle only builds a log string of every
 * extra.
 */
package com.vellarex.yuqingsystem.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.pojo.PushTagEvent;
import com.vellarex.yuqingsystem.pojo.PushExtra;
import com.vellarex.yuqingsystem.recommend.activity.RecommendInfoActivity;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
import com.vellarex.yuqingsystem.warn.activity.info.WarnInfoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.greenrobot.eventbus.EventBus;

/**
 * 极光接收推送
 */
public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPushReceiver";

	private NotificationManager notificationManager;
	/**
	 * Overwritten by every broadcast that carries an extra, so it holds only the last parsed
	 * payload.
	 */
	private PushExtra mPushExtra;

	@Override public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			mPushExtra = getPushExtraData(bundle);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			if (mPushExtra != null) {

				// The type arrives as text; getPushExtraData keeps only an extra whose type is a number.
				int pushType = Integer.parseInt(mPushExtra.type);
				// Sticky, so a subscriber that registers after the broadcast still gets the latest
				// tag event.
				EventBus.getDefault().postSticky(new PushTagEvent(pushType, true));
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			Intent i = new Intent(context, MainActivity.class);
			// A receiver's context is not an Activity, so NEW_TASK is required to start an
			// activity from here.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			mPushExtra = getPushExtraData(bundle);
			if (mPushExtra != null) {
				// 自定义类型：0预警推送 1荐读推送
				int pushType = Integer.parseInt(mPushExtra.type);
				//处理预警推送
				if (pushType == Constants.PUSH_TYPE_WARN) {
					// MainActivity was started first, so the detail page opens on top of it and
					// back returns to the main screen.
					Intent warnIntent = WarnInfoActivity.pushStart(context, mPushExtra.guid);
					// CLEAR_TOP closes any activities stacked above an existing instance of the
					// detail page before it opens.
					warnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(warnIntent);
					//处理荐读推送
				} else if (Constants.PUSH_TYPE_RECOMMEND == pushType) {
					Intent recommendIntent = RecommendInfoActivity.pushIntent(context, mPushExtra.guid);
					recommendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(recommendIntent);
				}
			}
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id is stored as an int and the connection flag as a boolean, so
			// those two are read with their own getters; every other key is read as a string.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	//自定义增加内容部分
	private static PushExtra getPushExtraData(Bundle bundle) {
		// Stays null when the bundle has no extra key, its JSON is malformed or its type is not a number.
		PushExtra mPushExtra = null;
		for (String key : bundle.keySet()) {
			// Only the first matching key is parsed, after which the loop stops.
			if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				String extraJson = bundle.getString(key);
				try {
					mPushExtra = new Gson().fromJson(extraJson, PushExtra.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// For example, a type of "1" is kept, while "abc", "" or a missing type turns the
				// result into null.
				if (mPushExtra != null && (mPushExtra.type == null || !mPushExtra.type.matches("\\d+"))) {
					mPushExtra = null;
				}
				break;
			}
		}
		return mPushExtra;
	}
}
