/*
 * Static helpers used across the app: a permission check that picks the runtime or package-manager
 * path by API level, a silent logout that wipes stored credentials and returns to the login
 * screen, list-height capping with dp-to-px conversion, Wi-Fi and foreground-activity checks, and
 * regex validation of strings and phone numbers. The helpers keep no state of their own. Logout
 * writes to the shared preferences singleton, which is where other screens read the session token
 * from.
 */
package com.vellarex.yuqingsystem.utils;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.vellarex.framework.utils.ActivityStackManager;
import com.vellarex.yuqingsystem.ui.login.LoginActivity;
import com.wangjie.androidbucket.log.Logger;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用程序相关的工具类
 */
public class AppUtil {

    private static final String TAG = AppUtil.class.getSimpleName();

    /**
     * 检测相关权限
     * @param permission {@link android.Manifest}
     * @return 是否有该权限
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result;
        // From API 23 a permission can be granted or revoked at runtime, so the context's own
        // check is used. Below that the grant is fixed at install time and is looked up for this
        // app's package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Android 6.0以上运行时权限判断
            result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            PackageManager pm = context.getPackageManager();
            result = pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    /**
     * 无提示退出当前app
     *
     * @param context
     */
    public static void logoutAppNoAlert(Context context) {
        // An exception at any step skips the steps after it and is only logged, so a partial
        // logout is possible.
        try {
            ABPrefsUtil prefsUtil = ABPrefsUtil.getInstance();

            // Sets the logout flag and blanks the password and session token, so later requests
            // that read the stored token send an empty value.
            prefsUtil.putBoolean("pre_is_logout", true);
            //删除用户保存的登陆密码
            prefsUtil.putString("pre_user_password", "");
            //删除SESSIONID
            prefsUtil.putString("pre_sessionToken", "");

            // The edits are committed before any screen is closed or started.
            prefsUtil.commit();

            ActivityStackManager.getInstance().popAllActivity();

            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK lets the login screen start from a context that is not an Activity, such as
            // an application or service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes every notification this app has posted.
            nm.cancelAll();

            Log.d(TAG, "-------------退出登录...");

            // 停止push
            JPushInterface.stopPush(context);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "logoutAppNoAlert: " + e.toString());
        }
    }

    /**
     * 设置ListView的高度
     */
    public static void setListViewHeightBasedOnChildren(Context context, Adapter listAdapter,
                                                        ListView listView) {
        // Returns without change when the list has no adapter. The row count comes from the list's
        // own adapter while row views come from the passed adapter, so both are expected to hold
        // the same data.
        ListAdapter viewAdapter = listView.getAdapter();
        if (viewAdapter == null)
            return;

        int totalHeight = 0;
        for (int i = 0; i < viewAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height; one divider height is added per row.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight()
                    + listView.getDividerHeight();
        }

        // Only a list taller than 300dp is changed, and it is then set to 200dp; shorter lists
        // keep their layout height. At density 2.0 the threshold is 600px and the new height is
        // 400px.
        if (totalHeight > AppUtil.dp2Px(context, 300)) {

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = AppUtil.dp2Px(context, 200);
            listView.setLayoutParams(params);
        }

    }

    /**
     * dp转换成px
     */
    public static int dp2Px(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 1.5 gives 15.0 + 0.5, which is 15, and 3dp at 1.5 gives 4.5 + 0.5, which is 5.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Returns true only while Wi-Fi is connected.
     */
    public static boolean shouldLoadImage(Context context, ABPrefsUtil abPrefsUtil) {
        boolean shouldLoadImage = false;
        if (isWifiConnected(context)) {
            shouldLoadImage = true;
        }
        return shouldLoadImage;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo.isConnected();
    }

    /**
     * 检查当前显示的Activity是否调用的activityName
     *
     * @param context
     * @param activityName Activity的完整类名
     * @return 是否是当前显示的activity
     */
    public static boolean isForeground(Context context, String activityName) {
        // A null context or an empty name returns false before any system service is touched.
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched, and the full class name of its top activity is compared,
        // so activityName must be fully qualified.
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        return (rti != null && rti.size() > 0 && (activityName.equals(rti.get(0).topActivity
                .getClassName())));
    }

    /**
     * 检测字符串是否匹配相应的格式
     *
     * @param checkedStr   被检查的字符串
     * @param registerRule 正则表达式规则
     * @return 是否匹配，规则无效时返回false
     */
    public static boolean check(String checkedStr, String registerRule) {
        boolean check = false;
        Pattern p;
        try {
            // An invalid pattern or a null input throws inside the try and yields false. A string
            // that only partly matches also yields false, because matches() needs the whole string
            // to match.
            p = Pattern.compile(registerRule);
            Matcher m = p.matcher(checkedStr);
            check = m.matches();
        } catch (Exception e) {
            check = false;
        }
        return check;
    }

    /**
     * 验证手机号码 <p> 若手机号码符合规定，返回true，反之，返回false</p>
     */
    public static boolean checkCellphone(String cellphone) {
        // Anchored pattern: a three-character prefix from the 13, 14, 15 and 18 groups, then
        // exactly eight digits.
        String cellphoneRegex = "^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(18[0,5-9]))\\d{8}$";
        return check(cellphone, cellphoneRegex);
    }

}
