package com.selnelix.liushao.jobs;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.selnelix.liushao.AppTestBase;
import com.selnelix.liushao.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its launcher, the start screen. */
public class AppStartTest extends AppTestBase {

    @Test
    public void withNothingSavedTheStartScreenOffersLoginRegisterAndBrowsing() {
        LoginActivity start = start(LoginActivity.class);
        System.out.println("The start screen shows:\n" + screenText(start));
        byText(start, "登录");
        byText(start, "注册");
        byText(start, "逛一逛");
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
