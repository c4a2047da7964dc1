package com.selnelix.liushao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selnelix.liushao.util.ActivityCollector;
import com.selnelix.liushao.util.SpService;
import com.selnelix.liushao.widget.city.CityInterface;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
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

    /** Clicks the row (the nearest clickable view around it) that shows this label. */
    protected static void tapRow(Activity activity, String label) {
        View v = byText(activity, label);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Hands what a finished activity set as its result to the activity (or its fragment) that started it. */
    protected static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " has not finished", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The member's app started as a returning user (auto-login), on the Me tab once it has loaded. */
    protected static com.selnelix.liushao.activity.MainActivity openMe(Store.User u) {
        savedLogin(u);
        start(com.selnelix.liushao.activity.LoginActivity.class);
        com.selnelix.liushao.activity.MainActivity main = follow(com.selnelix.liushao.activity.MainActivity.class);
        main.findViewById(R.id.activity_main_iv3).performClick();
        waitFor("the Me tab", () -> textOf(main, R.id.fragment_muy_head_view_tvid).equals("ID：" + u.userId));
        return main;
    }

    /** The text of a TextView on the screen ("" when there is none). */
    protected static String textOf(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** The field shakes (moves sideways) right after the app refused its input. */
    protected static void assertShakes(View field) {
        for (int i = 0; i < 100 && field.getTranslationX() == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue("the field shakes", field.getTranslationX() != 0);
    }

    /** Types into a field of the latest dialog and presses its button; returns the dialog. */
    protected static android.app.Dialog write(int field, String text, int button) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(field)).setText(text);
        d.findViewById(button).performClick();
        return d;
    }

    /** Presses a button of an alert dialog (framework or support); the click is handled on the main looper. */
    protected static void press(android.app.Dialog d, int which) {
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the (context) menu the app just opened. */
    public static void chooseInMenu(String item) {
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(item)) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** A small real JPEG in the app's cache folder, as a gallery or a camera leaves one. */
    public static File jpeg(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** What a camera does with the app's capture intent: writes the shot where its FileProvider uri points. */
    public static void takePhoto(Intent capture, File shot) throws Exception {
        List<String> path = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPathSegments();
        assertEquals("external_cache", path.get(0));   // res/xml/file_paths.xml
        Files.copy(shot.toPath(), new File(RuntimeEnvironment.getApplication().getExternalCacheDir(),
                String.join("/", path.subList(1, path.size()))).toPath());
    }

    /** For each (row label, rows): opens the row's wheel dialog, turns the wheel down by that many rows, confirms. */
    protected static void wheels(Activity screen, Object... labelsAndRows) {
        for (int i = 0; i < labelsAndRows.length; i += 2) {
            tapRow(screen, (String) labelsAndRows[i]);
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            spinWheel(d.findViewById(R.id.dialog_weekview), (Integer) labelsAndRows[i + 1]);
            d.findViewById(R.id.dialog_weekview_tvok).performClick();
        }
    }

    /** Drags a WheelView up by that many rows and lets go. */
    protected static void spinWheel(View wheel, int rows) {
        float y = -rows * 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Walks the app's address picker (AddressDialogActivity: province, city, town) and hands its answer back. */
    protected static void pickAddress(Activity caller, String... names) {
        Activity picker = follow(com.selnelix.liushao.activity.AddressDialogActivity.class);
        android.widget.ListView list = (android.widget.ListView) ((ViewGroup) picker.findViewById(R.id.activity_dialog_address)).getChildAt(2);
        for (String name : names) {
            int[] at = {-1};
            waitFor(name, () -> {
                for (at[0] = list.getCount() - 1; at[0] >= 0; at[0]--) {
                    if (((CityInterface) list.getItemAtPosition(at[0])).getCityName().equals(name)) {
                        return true;
                    }
                }
                return false;
            });
            list.performItemClick(null, at[0], 0);
        }
        returnResult(caller, picker);
    }

    /** Turns the city picker (CityPicker) to a province and city and confirms. */
    protected static void pickCity(String province, String city) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup columns = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
        turnTo((NumberPicker) columns.getChildAt(0), province);
        turnTo((NumberPicker) columns.getChildAt(1), city);
        press(d, android.content.DialogInterface.BUTTON_POSITIVE);
    }

    /** Drags a NumberPicker a little at a time until it shows the value. */
    protected static void turnTo(NumberPicker p, String value) {
        int target = java.util.Arrays.asList(p.getDisplayedValues()).indexOf(value);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(value + " offered by a laid-out picker", target >= 0 && p.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        float y = p.getHeight() / 2f;
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int n = 0; p.getValue() != target && n < 500; n++) {
            y += p.getValue() < target ? -2 : 2;
            t += 50;
            p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(value, p.getDisplayedValues()[p.getValue()]);
    }

    /** The text of the latest toast, also of the app's own-view toast (To.dd); null before any. */
    protected static String toastText() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        View own = t == null ? null : t.getView();
        return own != null ? textOf(own, R.id.toast_tv) : ShadowToast.getTextOfLatestToast();
    }

    private static String textOf(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
