package com.vellarex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wangjie.androidbucket.utils.ABAppUtil;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;

/**
 * Drives the app under Robolectric against the stub server: launches screens, follows the screens they
 * start and runs the main looper until an answer shows.
 */
public final class AppDriver {
    private static final long WAIT_MS = 15000;

    private AppDriver() {
    }

    /** Starts the stub server (once) and gives a fresh seed; call it before the app reads server.root. */
    public static void freshServer() {
        StubServer.start();
        // held calls of a test that failed go first
        StubServer.reset();
        settle();
        StubServer.reset();
        // a fresh app, as in a new process: the recommend cache opens this test's database, and the
        // screens of earlier tests no longer get the events
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.vellarex.yuqingsystem.recommend.dbutil.RecommendDBFactory.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
    }

    /**
     * Runs the main looper until no call of the app is in flight and their answers are handled: an answer
     * of an earlier screen (or test) that comes in while Robolectric idles the looper in a launch would
     * start the pull-to-refresh scroller there, which never ends at one instant; a scroll that is running
     * is run to its end.
     */
    public static void settle() {
        okhttp3.Dispatcher calls = calls();
        do {
            waitFor("the app's calls to end", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            runFor(100);
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
        idle();
    }

    private static android.net.NetworkInfo network;

    /** Takes the device's network away, or gives it back. */
    public static void setOnline(boolean online) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (!online) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    /** The app's HTTP calls: those running and those waiting to run. */
    private static okhttp3.Dispatcher calls() {
        return com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
    }

    /** Keeps the seeded session of this user in the prefs, as LoginActivity does after a login. */
    public static State.User signIn(String name) {
        State.User user = StubServer.state().user(name);
        ABPrefsUtil.getInstance().putString("pre_sessionToken", user.sessionToken)
                .putString("pre_username", user.name)
                .putInt("pre_user_id", user.uid)
                .putInt("pre_userType", user.userType)
                .putBoolean("pre_recommend_module", user.readingModular)
                .putBoolean("pre_auto_push_warn", user.push)
                .putBoolean("pre_no_disturbing", user.nightFree)
                .putBoolean("pre_auto_push_recommend", user.readPushSwitch)
                .putString("pre_version", ABAppUtil.getAppVersion())
                .commit();
        return user;
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() idles the looper itself: let the calls in flight and a running header scroll end first
        settle();
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Launches the screen the app started last, failing when it started none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return launch(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the app's last permission request as a user granting it. */
    public static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        // the system's permission screen was started for it: the user answers there
        shadowOf(activity).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /**
     * Runs the tasks due now, each taking 1 ms of the clock: ultra-ptr's header scroll posts itself until
     * its scroller ends, which never comes at one instant (Robolectric's own idle() would spin forever).
     */
    public static void idle() {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            looper.runOneTask();
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /** Runs the main looper, its clock going on, until the condition holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        if (!await(WAIT_MS, condition)) {
            fail("timed out waiting for " + what);
        }
    }

    /** Runs the main looper, its clock going on, until the condition holds or ms of real time pass. */
    public static boolean await(long ms, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            runFor(100);
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper for ms of its clock, each task taking 1 ms, as time goes on on a device: a task
     * that posts itself until its scroller ends (ultra-ptr's header) would spin at one instant in idleFor.
     */
    private static void runFor(long ms) {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = android.os.SystemClock.uptimeMillis() + ms;
        while (android.os.SystemClock.uptimeMillis() < end) {
            Duration next = looper.getNextScheduledTaskTime();
            if (next.isZero() || next.toMillis() > end) {
                org.robolectric.shadows.ShadowSystemClock.advanceBy(
                        Duration.ofMillis(end - android.os.SystemClock.uptimeMillis()));
                return;
            }
            looper.runOneTask();
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /** The texts shown on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The shown view whose text is this one, or null. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until this pull-to-refresh frame rests with its header closed, as a user sees it before tapping on. */
    public static void waitForRest(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        waitFor("the refresh header to close", () -> !frame.isRefreshing() && frame.getContentView().getTop() == 0);
    }

    /**
     * A pull to refresh while the next page is on its way: taps the footer for that page, whose call (see
     * StubServer.hold) the server holds, and pulls. The held page answers after the refreshed first page;
     * or before it, when the first page's call is given too.
     */
    public static void refreshWhileNextPageLoads(in.srain.cube.views.ptr.PtrFrameLayout frame,
                                                 android.widget.ListView list, String pageCall, String firstPageCall) {
        okhttp3.Dispatcher calls = calls();
        waitForRest(frame);
        settle();
        java.util.concurrent.CountDownLatch page = StubServer.hold(pageCall);
        footer(list).performClick();
        waitFor("the next page's call", () -> StubServer.heldCalls() == 1);
        if (firstPageCall == null) {
            frame.autoRefresh();
            waitFor("the refreshed first page", () -> !"加载中...".equals(footer(list).getText().toString()));
        } else {
            java.util.concurrent.CountDownLatch first = StubServer.hold(firstPageCall);
            frame.autoRefresh();
            waitFor("the first page's call", () -> StubServer.heldCalls() == 2);
            page.countDown();
            waitFor("the next page's answer", () -> StubServer.heldCalls() == 1 && calls.runningCallsCount() == 1);
            first.countDown();
        }
        page.countDown();
        settle();
        waitForRest(frame);
    }

    /**
     * On a detail screen, goes on to the next article, whose detail call (see StubServer.hold) the server
     * holds, and back; once the detail of the article gone back to has come, the held one comes, late.
     */
    public static void nextArticlesDetailComesLate(Activity info, String detailCall) {
        okhttp3.Dispatcher calls = calls();
        settle();
        java.util.concurrent.CountDownLatch slow = StubServer.hold(detailCall);
        info.findViewById(com.vellarex.R.id.include_bottom_next_ibtn).performClick();
        waitFor("the next article's detail call", () -> StubServer.heldCalls() == 1);
        info.findViewById(com.vellarex.R.id.include_bottom_forward_ibtn).performClick();
        waitFor("this article's detail", () -> calls.runningCallsCount() == 1);
        idle();
        slow.countDown();
        settle();
    }

    /** The load-more footer below a list's rows. */
    public static TextView footer(android.widget.ListView list) {
        return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** Taps the row at this position as a user would. */
    public static void tapRow(android.widget.ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The root view of the window shown last: a popup menu or a dropdown once it is open. */
    public static View topWindow() {
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    /** Waits for the row showing this text in the window shown last and taps it, as a tap on a popup menu item. */
    public static void tapPopupItem(String text) {
        waitFor("the item " + text, () -> viewWithText(topWindow(), text) != null);
        View row = viewWithText(topWindow(), text);
        while (!(row.getParent() instanceof android.widget.AbsListView)) {
            row = (View) row.getParent();
        }
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
