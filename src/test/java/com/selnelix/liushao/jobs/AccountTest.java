/*
 * Drives the account screens end to end, from the LoginActivity start screen, against the
 * in-process backend store. Each test clicks through with the base class's helpers and then checks
 * two kinds of result: what the user sees (toasts, shaking fields, the next activity started) and
 * what landed in store() and SpService. Registration needs a fresh image captcha and then the SMS
 * code the store recorded for the phone; askSmsCode and the register test read these straight from
 * store().captchas and store().smsCodes instead of from an image or a message. Logins begin with
 * openLogin, which first switches automatic login off.
 */
package com.selnelix.liushao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;

import com.selnelix.liushao.AppTestBase;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.AddPhotoActivity;
import com.selnelix.liushao.activity.LoginActivity;
import com.selnelix.liushao.activity.LoginInfoActivity;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.activity.RegisiterAgreementActivity;
import com.selnelix.liushao.activity.RegisterActivity;
import com.selnelix.liushao.activity.UserinfoVerifyActivity;
import com.selnelix.liushao.activity.VerifyActivity;
import com.selnelix.liushao.ui.dialog.DialogForgetpassword;
import com.selnelix.liushao.ui.dialog.DialogImageCodeVerity;
import com.selnelix.liushao.util.SpService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import backend.Store;

/** J2 agreement, J3 register, J4 log in, J5 forgot password: from the start screen. */
public class AccountTest extends AppTestBase {

    @Test
    public void j2_registerScreenShowsTheBackendsAgreement() {
        byText(start(LoginActivity.class), "注册").performClick();
        RegisterActivity register = follow(RegisterActivity.class);
        byText(register, "查看《注册协议》").performClick();
        RegisiterAgreementActivity agreement = follow(RegisiterAgreementActivity.class);
        // The expected text is the agreement the store was seeded with, so the check follows
        // whatever seed data the backend holds.
        String text = store().seed.get("agreement").getAsString();
        // waitFor keeps checking until the content view holds exactly the seeded text.
        waitFor("the agreement", () -> text.equals(textOf(agreement, R.id.tv_content)));
    }

    @Test
    public void j3_registerWithImageCaptchaAndSmsCode() {
        byText(start(LoginActivity.class), "注册").performClick();
        RegisterActivity register = follow(RegisterActivity.class);
        // A phone the store has not seen yet, so the first code request is accepted and the repeat
        // at the end is refused.
        String phone = newMobile();
        type(register, R.id.activity_register_etphone, phone);
        askSmsCode(register);
        waitFor("the SMS code", () -> "验证码已发送".equals(lastToast()));
        // byText is used here only as a check that the code button now shows the countdown.
        byText(register, "60秒后重新获取");
        // The store keeps the last code it sent for each phone; reading it here takes the place of
        // receiving the SMS.
        String code = store().smsCodes.get(phone);

        // A code that surely differs from the real one: if the real code is "000000" this types
        // "111111", otherwise "000000".
        type(register, R.id.activity_register_etcode, code.equals("000000") ? "111111" : "000000");
        // This radio button is the one that makes the stored sex "女" below.
        register.findViewById(R.id.activity_register_rbnv).performClick();
        type(register, R.id.activity_register_etpas, "pw654321");
        button(register, "注册").performClick();
        waitFor("the refusal", () -> "短信验证码错误".equals(lastToast()));
        // After the refusal the screen stays open, so the same fields can be retried with the
        // right code.
        assertFalse(register.isFinishing());

        type(register, R.id.activity_register_etcode, code);
        button(register, "注册").performClick();
        waitFor("the registration", register::isFinishing);
        assertEquals("注册成功", lastToast());
        assertEquals("女", store().user(phone).sex);
        assertEquals("pw654321", store().user(phone).password);
        // A successful registration also saves the phone and password into SpService.
        assertEquals(phone, SpService.getSP().getphone());
        assertEquals("pw654321", SpService.getSP().getpas());

        // the same phone again: the backend refuses to send a code
        byText(start(LoginActivity.class), "注册").performClick();
        RegisterActivity again = follow(RegisterActivity.class);
        type(again, R.id.activity_register_etphone, phone);
        askSmsCode(again);
        waitFor("the refusal", () -> "该手机号已注册".equals(lastToast()));
    }

    @Test
    public void j3_emptyFieldsShakeInTurnAndSendNothing() {
        byText(start(LoginActivity.class), "注册").performClick();
        RegisterActivity register = follow(RegisterActivity.class);
        // The user count is taken first, so the check at the end can show that none of the clicks
        // created a user.
        int users = store().users.size();
        // Each click, with one more field filled, must shake the next missing field, in the order
        // phone, code, sex group, password.
        button(register, "注册").performClick();
        assertShakes(register.findViewById(R.id.activity_register_etphone));
        type(register, R.id.activity_register_etphone, newMobile());
        button(register, "注册").performClick();
        assertShakes(register.findViewById(R.id.activity_register_etcode));
        type(register, R.id.activity_register_etcode, "123456");
        button(register, "注册").performClick();
        assertShakes(register.findViewById(R.id.activity_register_rg));
        register.findViewById(R.id.activity_register_rbnan).performClick();
        button(register, "注册").performClick();
        assertShakes(register.findViewById(R.id.activity_register_etpas));
        assertEquals(users, store().users.size());
        assertFalse(register.isFinishing());
    }

    @Test
    public void j4_logInFromTheStartScreen() {
        // addUser stores a member who has not paid, which decides the route after a good login.
        Store.User u = store().addUser(newMobile(), "pw111111", "男");
        LoginInfoActivity login = openLogin();
        button(login, "登录").performClick();
        assertShakes(login.findViewById(R.id.activity_login_info_etphone));
        type(login, R.id.activity_login_info_etphone, u.mobile);
        button(login, "登录").performClick();
        assertShakes(login.findViewById(R.id.activity_login_info_etpas));
        // Neither half-filled attempt may leave a logged-in user behind.
        assertNull(MyAppLication.getUser_2());

        type(login, R.id.activity_login_info_etpas, "wrong");
        button(login, "登录").performClick();
        waitFor("the refusal", () -> "手机号或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.activity_login_info_etpas, "pw111111");
        button(login, "登录").performClick();
        // The unpaid user is sent to VerifyActivity, and the login screen closes behind it.
        follow(VerifyActivity.class);
        assertTrue(login.isFinishing());
        // The logged-in user is held by MyAppLication and the user id is also saved in SpService.
        assertEquals(u.userId, MyAppLication.getUser_2().getData().getUserId());
        assertEquals(u.userId, SpService.getSP().getUserid());
        assertEquals("pw111111", SpService.getSP().getpas());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void j4_loginRoutesByPaymentInfoAndPhotos_typedOrAutomatic() {
        // Three members stop at successive steps: not paid, paid without info, and paid with info
        // but no photos; member() supplies one who has finished all of them.
        Store.User unpaid = store().addUser(newMobile(), "pw1", "男");
        Store.User noInfo = store().addUser(newMobile(), "pw2", "女");
        noInfo.paid = 1;
        Store.User noPhotos = store().addUser(newMobile(), "pw3", "女");
        noPhotos.paid = 1;
        noPhotos.infoSaved = true;
        Store.User done = member("女", "小红");
        // Each row pairs a member with the activity a login as that member must start.
        Object[][] cases = {{unpaid, VerifyActivity.class}, {noInfo, UserinfoVerifyActivity.class},
                {noPhotos, AddPhotoActivity.class}, {done, MainActivity.class}};
        for (Object[] c : cases) {
            Store.User u = (Store.User) c[0];
            LoginInfoActivity login = openLogin();
            type(login, R.id.activity_login_info_etphone, u.mobile);
            type(login, R.id.activity_login_info_etpas, u.password);
            button(login, "登录").performClick();
            // nextStarted checks the class of the next activity the login started and returns its
            // intent.
            Intent next = nextStarted((Class<? extends Activity>) c[1]);
            // Only the photo step is told it was reached from verification.
            if (c[1] == AddPhotoActivity.class) {
                assertEquals("VERIFY", next.getStringExtra("from"));
            }
            // the next cold start logs in by itself and goes the same way
            start(LoginActivity.class);
            // With automatic login left on by the typed login, a cold start must take the same
            // route again.
            nextStarted((Class<? extends Activity>) c[1]);
        }
        // typing into the phone field drops down the phones used before
        AutoCompleteTextView phone = openLogin().findViewById(R.id.activity_login_info_etphone);
        phone.requestFocus();
        phone.setText("139");
        // The listed phones go into a set, so order and any repeated entries do not affect the
        // check.
        waitFor("the history", () -> {
            Set<String> listed = new HashSet<>();
            for (int i = 0; i < phone.getAdapter().getCount(); i++) {
                listed.add(phone.getAdapter().getItem(i).toString());
            }
            // Every phone used in the loop above has to appear in the drop-down.
            return listed.containsAll(Arrays.asList(unpaid.mobile, noInfo.mobile, noPhotos.mobile, done.mobile));
        });
        assertTrue(phone.isPopupShowing());
    }

    @Test
    public void j5_forgotPasswordSetsANewOne() {
        Store.User u = store().addUser(newMobile(), "old111", "男");
        LoginInfoActivity login = openLogin();
        type(login, R.id.activity_login_info_etphone, u.mobile);
        byText(login, "忘记密码").performClick();
        // The forgot-password link opens a dialog prefilled with the phone already typed on the
        // login screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogForgetpassword);
        assertEquals(u.mobile, textOf(dialog, R.id.dialog_forget_etphone));
        dialog.findViewById(R.id.dialog_forget_tvcode).performClick();
        waitFor("the SMS code", () -> "验证码已发送".equals(lastToast()));
        // The code is again read from the store for this member's phone.
        type(dialog, R.id.dialog_forget_etcode, store().smsCodes.get(u.mobile));
        type(dialog, R.id.dialog_forget_etpas, "new222");
        dialog.findViewById(R.id.dialog_forget_tvok).performClick();
        waitFor("the new password", () -> !dialog.isShowing());
        assertEquals("密码修改成功", lastToast());
        // After the change, the new password is copied into the login screen's password field.
        assertEquals("new222", textOf(login, R.id.activity_login_info_etpas));

        // The old password must now be refused and the new one must log in.
        type(login, R.id.activity_login_info_etpas, "old111");
        button(login, "登录").performClick();
        waitFor("the refusal", () -> "手机号或密码错误".equals(lastToast()));
        type(login, R.id.activity_login_info_etpas, "new222");
        button(login, "登录").performClick();
        follow(VerifyActivity.class);
        assertEquals(u.userId, MyAppLication.getUser_2().getData().getUserId());
    }

    /** The start screen with no automatic login pending (as after log out), then its 登录 button. */
    private static LoginInfoActivity openLogin() {
        // Without this, a start screen following an earlier login in the same test would log in by
        // itself and never show its 登录 button.
        SpService.getSP().saveAutomatic(false);
        byText(start(LoginActivity.class), "登录").performClick();
        return follow(LoginInfoActivity.class);
    }

    /** 获取验证码: the captcha dialog, typed with the text the backend drew into its image, then OK. */
    private static void askSmsCode(RegisterActivity register) {
        // The names of the captchas drawn so far are copied under the store's lock, as the backend
        // adds to that map while the app runs.
        Set<String> before;
        synchronized (store()) {
            before = new HashSet<>(store().captchas.keySet());
        }
        byText(register, "获取验证码").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogImageCodeVerity);
        // A one-element array, so the lambda below can hand back the captcha it finds.
        String[] captcha = new String[1];
        waitFor("the captcha image", () -> {
            synchronized (store()) {
                for (String name : store().captchas.keySet()) {
                    // The one captcha name missing from the earlier snapshot is the image drawn
                    // for this dialog.
                    if (!before.contains(name)) {
                        captcha[0] = store().captchas.get(name);
                    }
                }
            }
            return captcha[0] != null;
        });
        // In this dialog tv_content is the field the captcha text is typed into.
        type(dialog, R.id.tv_content, captcha[0]);
        byText(dialog, "确定").performClick();
    }
}
