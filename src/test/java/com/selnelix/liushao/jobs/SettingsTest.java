/*
 * Covers the settings screen reached from the Me tab: the message switch, the update check and
 * download, clearing the cache, the about text, logging out and deleting the account. openSettings
 * records the Me screen in main, which later tests check for finishing, so it must run before
 * those checks. Backend-bound steps are awaited by polling refreshing(...), the last toast, or the
 * next started service or activity.
 */
package com.selnelix.liushao.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.selnelix.liushao.AppTestBase;
import com.selnelix.liushao.MyAppLication;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.GuanYuWomenActivity;
import com.selnelix.liushao.activity.LoginActivity;
import com.selnelix.liushao.activity.LoginInfoActivity;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.activity.SheZhiActivity;
import com.selnelix.liushao.upDataApk.DownloadService_permanent;
import com.selnelix.liushao.util.SpService;
import com.selnelix.liushao.util.ToPhotoOrGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import backend.Store;

/** J32–J37: the settings screen, reached from the Me tab's settings icon. */
public class SettingsTest extends AppTestBase {
    /**
     * The Me screen under settings, set by openSettings; null until then.
     */
    private MainActivity main;

    /** An onboarded member starts the app (auto-login), opens the Me tab and its settings icon. */
    private SheZhiActivity openSettings(Store.User member) {
        main = openMe(member);
        main.findViewById(R.id.fragment_my_ivshezhi).performClick();
        return follow(SheZhiActivity.class);
    }

    /** The files under dir (loads still running may add more later). */
    private static List<Path> files(File dir) {
        // Walks dir recursively and keeps regular files only; try-with-resources closes the
        // stream, and IOException is rethrown unchecked so the method can be called inside waitFor
        // lambdas.
        try (Stream<Path> all = Files.walk(dir.toPath())) {
            return all.filter(Files::isRegularFile).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void j32MessageReceivingSwitchShowsAndChangesTheBackendState() {
        Store.User u = member("男", "老王");
        // chat_status 2 shows as the switch off with 不接收消息, and 1 as on with 接收消息.
        u.chat_status = 2;
        SheZhiActivity settings = openSettings(u);
        Switch sw = settings.findViewById(R.id.switch1);
        waitFor("the backend's status", () -> !refreshing(settings));
        assertFalse(sw.isChecked());
        assertEquals("不接收消息", sw.getText().toString());

        // The label flips at once; the backend answer then sets chat_status and the checked state.
        sw.performClick();
        assertEquals("接收消息", sw.getText().toString());
        waitFor("the answer", () -> !refreshing(settings));
        assertEquals(1, u.chat_status);
        assertTrue(sw.isChecked());

        sw.performClick();
        waitFor("the answer", () -> !refreshing(settings));
        assertEquals(2, u.chat_status);
        assertEquals("不接收消息", sw.getText().toString());
    }

    @Test
    public void j32WhenTheBackendRefusesTheSwitchGoesBack() {
        Store.User u = member("女", "小美");
        SheZhiActivity settings = openSettings(u);
        Switch sw = settings.findViewById(R.id.switch1);
        waitFor("the status loaded", () -> !refreshing(settings));
        // The status had loaded as on; after the removal the click shows 不接收消息 until the refusal
        // turns the switch back on with its toast.
        store().users.remove(u.mobile);          // the account is gone: the backend refuses

        sw.performClick();
        assertEquals("不接收消息", sw.getText().toString());
        waitFor("the refusal", () -> !refreshing(settings));
        assertTrue(sw.isChecked());
        assertEquals("接收消息", sw.getText().toString());
        assertEquals("用户不存在", lastToast());
    }

    @Test
    public void j33NewerVersionIsDownloadedFromTheBackendAndHandedToTheInstaller() throws Exception {
        SheZhiActivity settings = openSettings(member("男", "阿强"));
        Application app = RuntimeEnvironment.getApplication();
        tapRow(settings, "检查更新");
        // One-element arrays let the polling lambdas hand the found intent back out.
        Intent[] service = new Intent[1];
        waitFor("the download service", () -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        // The toast shows the installed version and the backend's newer one.
        assertEquals("当前版本：2.6最新版本：2.7", lastToast());
        assertEquals("http://www.server.example:81/apk/liushao.apk", service[0].getStringExtra("url"));

        // Robolectric only records started services, so the service is built and its start command
        // is run by hand.
        Robolectric.buildService(DownloadService_permanent.class, service[0]).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        waitFor("the installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The apk is downloaded to the app's external downloads folder and passed to the installer
        // through its FileProvider URI; its bytes must equal the backend file.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "liushao.apk");
        assertEquals(FileProvider.getUriForFile(app, ToPhotoOrGallery.AUTHORITY, apk), install[0].getData());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/apk/liushao.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void j33SameVersionIsTheLatest_versionsCompareNumberByNumber() {
        JsonObject version = store().seed.getAsJsonObject("version");
        String latest = version.get("version_num").getAsString();
        // The seed is shared, so the original version is put back in finally; 2.6 equals the
        // installed version and must start no download.
        version.addProperty("version_num", "2.6");
        try {
            SheZhiActivity settings = openSettings(member("女", "阿珍"));
            tapRow(settings, "检查更新");
            waitFor("the answer", () -> "已经是最新版".equals(lastToast()));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
            version.addProperty("version_num", "2.10");        // compared number by number, 2.10 is after 2.6
            tapRow(settings, "检查更新");
            waitFor("the download", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null);
        } finally {
            version.addProperty("version_num", latest);
        }
    }

    @Test
    public void j34ClearCacheAsksThenRemovesTheCachedFiles() throws Exception {
        SheZhiActivity settings = openSettings(member("男", "大刘"));
        File cache = settings.getCacheDir();
        // (a download still being written, a .tmp file, may be renamed while the cache is cleared)
        waitFor("the Me tab's pictures in the image cache", () -> !files(cache).isEmpty()
                && files(cache).stream().noneMatch(f -> f.toString().endsWith(".tmp")));
        // Only this snapshot is checked; files added later by running loads are not.
        List<Path> cached = files(cache);

        tapRow(settings, "清除缓存");
        Dialog dialog = ShadowDialog.getLatestDialog();
        byText(dialog, "确定要清除缓存吗？");
        // Confirming removes each snapshot file, closes the dialog and shows a toast.
        dialog.findViewById(R.id.dialog_clear_tvok).performClick();
        for (Path file : cached) {
            assertFalse(file + " is still there", Files.exists(file));
        }
        assertFalse(dialog.isShowing());
        assertEquals("缓存已清除", lastToast());
    }

    @Test
    public void j35AboutUsShowsTheBackendText() {
        SheZhiActivity settings = openSettings(member("女", "小美"));
        tapRow(settings, "关于我们");
        GuanYuWomenActivity about = follow(GuanYuWomenActivity.class);
        // The about screen must show the seed's about_us text.
        String text = store().seed.get("about_us").getAsString();
        waitFor("the about text", () -> screenText(about).contains(text));
    }

    @Test
    public void j36LogOutAsksThenShowsTheStartScreenWithTheLoginFilledIn() {
        Store.User u = member("男", "小张");
        SheZhiActivity settings = openSettings(u);
        byText(settings, "退出登录").performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", textOf(ask, android.R.id.message));
        press(ask, DialogInterface.BUTTON_POSITIVE);

        // Logging out clears the app's user, turns off automatic login and finishes both the Me
        // tab and settings; the start screen's login form is then filled in with the same mobile
        // and password.
        assertNull(MyAppLication.getUser_2());
        assertFalse(SpService.getSP().isAutomatic());
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        LoginActivity startScreen = follow(LoginActivity.class);
        byText(startScreen, "登录").performClick();
        LoginInfoActivity login = follow(LoginInfoActivity.class);
        assertEquals(u.mobile, textOf(login, R.id.activity_login_info_etphone));
        assertEquals(u.password, textOf(login, R.id.activity_login_info_etpas));
    }

    @Test
    public void j37DeleteAccountAsksThenRemovesItAndItsLoginFails() {
        Store.User u = member("女", "小李");
        SheZhiActivity settings = openSettings(u);
        tapRow(settings, "注销账号");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要注销此账号吗？注销后永久不可恢复呢亲！", textOf(ask, android.R.id.message));
        press(ask, DialogInterface.BUTTON_POSITIVE);

        LoginActivity startScreen = follow(LoginActivity.class);
        // The account is gone from the store, and the Me tab has finished.
        assertNull(store().user(u.mobile));
        assertEquals("账号已注销", lastToast());
        assertTrue(main.isFinishing());
        byText(startScreen, "登录").performClick();
        LoginInfoActivity login = follow(LoginInfoActivity.class);
        // Logging in from the login form is then refused with the wrong-credentials toast.
        button(login, "登录").performClick();
        waitFor("the refusal", () -> "手机号或密码错误".equals(lastToast()));
    }
}
