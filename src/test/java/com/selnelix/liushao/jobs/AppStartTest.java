/*
 * Checks the launcher screen by itself: what it offers when nothing is saved, and how it handles
 * repeated no-network notices.
 */
package com.selnelix.liushao.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.selnelix.liushao.AppTestBase;
import com.selnelix.liushao.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app starts from its launcher, the start screen. */
public class AppStartTest extends AppTestBase {

    @Test
    public void withNothingSavedTheStartScreenOffersLoginRegisterAndBrowsing() {
        LoginActivity start = start(LoginActivity.class);
        System.out.println("The start screen shows:\n" + screenText(start));
        byText(start, "登录");
        byText(start, "注册");
        byText(start, "逛一逛");
        // Pending work runs first, so the check that no activity was started also covers anything
        // the screen would start later.
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aSecondNoNetworkNoticeReplacesTheFirst_andTheNoticeGoesWhenTheNetworkReturns() {
        LoginActivity start = start(LoginActivity.class);
        // Each network(false) shows a notice dialog, and the second one has to take the place of
        // the first instead of stacking on top of it.
        start.network(false);
        Dialog first = ShadowDialog.getLatestDialog();
        start.network(false);
        assertFalse("the first notice is not left behind", first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        start.network(true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
