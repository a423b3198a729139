/*
 * Listens for the session-token error broadcast and, when the action matches, logs the user out
 * through AppUtil without an alert; it ignores any other action.
 */
package com.vellarex.yuqingsystem.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vellarex.yuqingsystem.utils.AppUtil;

/**
 * 获取到http错误信息
 */

public class HttpErrorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.vellarex.yqkd.common.ACTION_SESSIONTOKEN_ERROR".equals(intent.getAction())) {
            AppUtil.logoutAppNoAlert(context);
        }
    }
}
