package com.vellarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric against the
 * stub server, lets the app's own start flow run (granting what it asks for), and prints the screen it
 * reached with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppDriver.freshServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(app, info.activityInfo.name);
        Activity screen = AppDriver.launch(launcher);
        AppDriver.grantRequestedPermissions(screen);
        while (AppDriver.await(5000, () -> shadowOf(app).peekNextStartedActivity() != null)) {
            System.out.println("started: " + screen.getClass().getName() + " -> next screen");
            screen = AppDriver.next();
            AppDriver.grantRequestedPermissions(screen);
        }
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("texts: " + AppDriver.texts(screen));
    }
}
