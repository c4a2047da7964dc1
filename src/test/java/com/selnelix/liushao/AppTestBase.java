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

    // ---- added for issue 9 (main screen, feed, filters, member detail, guest browsing) ----

    /**
     * A finger dragged across the view from its centre by (dx, dy) pixels, in ten moves, then lifted.
     * A second of screen time passes first (what the screen does after a delay is done by then).
     */
    protected static void drag(View view, float dx, float dy) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10,
                    android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns a WheelView picker row by row (by touch) until it shows text. */
    protected static void wheelTo(com.selnelix.liushao.ui.WheelView wheel, String text) {
        float row = 40 * wheel.getResources().getDisplayMetrics().density;
        for (int dir = -1; dir <= 1; dir += 2) {
            String before = null;
            while (!text.equals(wheel.getSelectedText()) && !wheel.getSelectedText().equals(before)) {
                before = wheel.getSelectedText();
                drag(wheel, 0, dir * row);
            }
        }
        assertEquals(text, wheel.getSelectedText());
    }

    /** Waits until a list (any AdapterView) shows a row with this text, and taps that row. */
    protected static void clickRow(Activity activity, String text) {
        View[] hit = new View[2];
        waitFor("a row showing " + text, () -> findRow(activity.getWindow().getDecorView(), text, hit));
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) hit[0];
        int position = list.getPositionForView(hit[1]);
        list.performItemClick(hit[1], position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean findRow(View view, String text, View[] hit) {
        if (view instanceof android.widget.AdapterView && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text) != null) {
                    hit[0] = view;
                    hit[1] = ((ViewGroup) view).getChildAt(i);
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (findRow(((ViewGroup) view).getChildAt(i), text, hit)) {
                return true;
            }
        }
        return false;
    }

    /** Hands the result the finished activity set back to the activity that started it for a result. */
    protected static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, also of a toast with its own view (To.dd). */
    protected static String lastToastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() != null ? textIn(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    private static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = textIn(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
