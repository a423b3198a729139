/*
 * Checks the trial-application form reached from the login screen. Name, then phone, is required.
 * A valid form is kept on the server, the form is swapped for a success view, and its button
 * closes the screen.
 */
package com.vellarex.yuqingsystem.ui.applyuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.yuqingsystem.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApplyForUseActivityTest {

    @Test
    public void nameAndPhoneAreRequiredAndAValidFormIsKept() {
        AppDriver.freshServer();
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        login.findViewById(R.id.login_apply_use_btn).performClick();
        Activity apply = AppDriver.next();
        View send = apply.findViewById(R.id.apply_use_applyfor_btn);

        send.performClick();
        // With both fields empty, only the name error is checked. The phone is checked on the next
        // tap, once a name is given.
        assertEquals("姓名不能为空", field(apply, R.id.apply_use_username_acet).getError().toString());
        field(apply, R.id.apply_use_username_acet).setText("张三");
        send.performClick();
        assertEquals("电话不能为空", field(apply, R.id.apply_use_phone_num_acet).getError().toString());
        field(apply, R.id.apply_use_phone_num_acet).setText("13800000000");
        field(apply, R.id.apply_use_company_acet).setText("星河公司");
        send.performClick();

        View ok = apply.findViewById(R.id.apply_use_ok_layout);
        AppDriver.waitFor("the success view", () -> ok.getVisibility() == View.VISIBLE);
        // On success the form layout is hidden and the success layout shows.
        assertEquals(View.GONE, apply.findViewById(R.id.apply_use_applyfor_layout).getVisibility());
        State.TrialApplication kept = StubServer.state().trialApplications.get(0);
        // Fields are joined by single spaces, and the string ends in a space because the message
        // was left empty and is kept as an empty string.
        assertEquals("张三 13800000000 星河公司 ", kept.userName + " " + kept.phone + " " + kept.company + " " + kept.message);
        apply.findViewById(R.id.apply_use_ok_btn).performClick();
        // The success view's button finishes the activity.
        assertTrue(apply.isFinishing());
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
