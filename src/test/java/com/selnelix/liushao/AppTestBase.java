package com.selnelix.liushao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnelix.liushao.util.ActivityCollector;
import com.selnelix.liushao.util.SpService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

/**
 * What every job test shares: the stand-in backend, a clean app state, members in the backend,
 * waiting for requests, following the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static int nextMobile = 10000000;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /** The app keeps some state in static fields; each test starts like a fresh process. */
    @Before
    public void freshApp() throws Exception {
        setStatic("com.selnelix.liushao.util.SpService", "sp", null);
        setStatic("com.selnelix.liushao.util.To", "toast", null);
        setStatic("com.selnelix.liushao.util.To", "toast2", null);
        setStatic("com.selnelix.liushao.fragment.FragmentHome", "sStr", "");
        setStatic("com.selnelix.liushao.fragment.FragmentHome", "condition", "");
        setStatic("com.selnelix.liushao.activity.BaseActivity", "alertDialog", null);
        MyAppLication.setUser(null);
        ((List<?>) getStatic(ActivityCollector.class, "activities")).clear();
    }

    protected static Store store() {
        return Backend.store();
    }

    protected static String newMobile() {
        return "139" + (nextMobile++);
    }

    /** A member who registered, paid the verification, saved the basic information and has photos. */
    protected static Store.User member(String sex, String nickName) {
        Store.User u = store().addUser(newMobile(), "pw123456", sex);
        u.paid = 1;
        u.infoSaved = true;
        u.profile.put("nick_name", nickName);
        u.album.add(Store.DEFAULT_HEAD);
        return u;
    }

    /** The phone and password a previous login left on the device, so the start screen logs in by itself. */
    protected static void savedLogin(Store.User u) {
        SpService.getSP().saveUid(u.userId, u.mobile, u.mobile, u.password, u.r_token, u.vip_status);
        SpService.getSP().saveAutomatic(true);
    }

    /** Idles the main looper until cond holds (requests answer on other threads), or fails after 20 s. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the app starts an activity, checks it is cls, and brings it up as the app would. */
    protected static <T extends Activity> T follow(Class<T> cls) {
        Intent[] started = new Intent[1];
        waitFor("a started " + cls.getSimpleName(), () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The first visible TextView (or Button) showing exactly this text. */
    protected static TextView byText(Activity activity, String text) {
        TextView view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        return view;
    }

    /** The texts the screen shows, top to bottom. */
    protected static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Field field(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object getStatic(Class<?> cls, String name) throws Exception {
        return field(cls, name).get(null);
    }

    private static void setStatic(String cls, String name, Object value) throws Exception {
        field(Class.forName(cls), name).set(null, value);
    }

    /** The first visible TextView in a dialog showing exactly this text. */
    protected static TextView byText(android.app.Dialog dialog, String text) {
        TextView view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("the dialog shows no " + text, view);
        return view;
    }

    /** The text of the latest toast, also for the app's own toast view (To.dd, R.id.toast_tv). */
    protected static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        View own = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_tv);
        return own != null ? ((TextView) own).getText().toString() : lastToast();
    }

    /** The first visible Button showing exactly this text (a title may show the same text). */
    protected static android.widget.Button button(Activity activity, String text) {
        android.widget.Button found = findButton(activity.getWindow().getDecorView(), text);
        assertNotNull("no button shows " + text, found);
        return found;
    }

    private static android.widget.Button findButton(View view, String text) {
        if (view instanceof android.widget.Button && text.equals(((TextView) view).getText().toString())
                && view.isShown()) {
            return (android.widget.Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * xUtils keeps its Application (set once per JVM by x.Ext.init) and its caches in static
     * fields, so later tests would cache into the first test's folders; a fresh process has none.
     */
    @Before
    public void freshXUtils() throws Exception {
        setStatic("org.xutils.x$Ext", "app", RuntimeEnvironment.getApplication());
        org.xutils.x.image().clearMemCache();
        ((java.util.Map<?, ?>) getStatic(org.xutils.cache.LruDiskCache.class, "DISK_CACHE_MAP")).clear();
        ((java.util.Map<?, ?>) getStatic(org.xutils.db.DbManagerImpl.class, "DAO_MAP")).clear();
    }
}
