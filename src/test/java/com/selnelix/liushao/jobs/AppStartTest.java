package com.selnelix.liushao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.selnelix.liushao.AppTestBase;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.activity.LoginActivity;
import com.selnelix.liushao.activity.VerifyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** The app starts from its launcher, the start screen. */
public class AppStartTest extends AppTestBase {

    @Test
    public void withNothingSavedTheStartScreenOffersLoginRegisterAndBrowsing() {
        LoginActivity start = start(LoginActivity.class);
        System.out.println("The start screen shows:\n" + screenText(start));
        byText(start, "登录");
        byText(start, "注册");
        byText(start, "逛一逛");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void savedLoginOfAnUnpaidUserReachesThePaymentGate() {
        Store.User u = store().addUser(newMobile(), "secret1", "女");
        savedLogin(u);
        start(LoginActivity.class);
        follow(VerifyActivity.class);
        assertEquals(u.userId, MyAppLication.getUser_2().getData().getUserId());
    }
}
