package com.selnelix.liushao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnelix.liushao.util.ActivityCollector;
import com.selnelix.liushao.util.SpService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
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
        // FileProvider caches its roots (this test's cache folders) per authority; each test has other folders
        ((java.util.Map<?, ?>) getStatic(android.support.v4.content.FileProvider.class, "sCache")).clear();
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

    /** Waits until the app starts an activity for a result (camera, gallery, picker, payment); takes it off both started lists. */
    protected static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor("an activity started for a result", () -> {
            // plain starts are listed too, with request code -1
            while ((started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                if (started[0].requestCode >= 0) {
                    return true;
                }
            }
            return false;
        });
        Intent plain = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (plain != null && plain.filterEquals(started[0].intent)) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return started[0];
    }

    /** The first visible TextView showing exactly this text inside a dialog. */
    protected static TextView byText(Dialog dialog, String text) {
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

    /** The first visible Button showing exactly this text (a screen's title may show the same word). */
    protected static Button button(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && v.isShown() && text.equals(((Button) v).getText().toString())) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Types text into the EditText with this id. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Whether the view shakes (MyAnimtor.getAnimator_DX moves it sideways and back) as the looper runs. */
    protected static boolean shook(View view) {
        float[] most = new float[1];
        ViewTreeObserver.OnPreDrawListener watch = () -> {
            most[0] = Math.max(most[0], Math.abs(view.getTranslationX()));
            return true;
        };
        view.getViewTreeObserver().addOnPreDrawListener(watch);
        shadowOf(Looper.getMainLooper()).idle();
        view.getViewTreeObserver().removeOnPreDrawListener(watch);
        return most[0] > 0;
    }

    /** Waits until the app starts an activity and checks it is cls, without bringing it up (routing checks). */
    protected static Intent nextStarted(Class<? extends Activity> cls) {
        Intent[] started = new Intent[1];
        waitFor("a started " + cls.getSimpleName(), () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Taps the item with this title in the popup window shown last (a PopupMenu's list). */
    protected static void clickPopupItem(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup window", popup);
        ListView list = firstList(popup.getContentView());
        assertNotNull("the popup has no list", list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MenuItem && title.equals(String.valueOf(((MenuItem) item).getTitle()))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("the popup has no item " + title);
    }

    /** The first ListView in a view tree. */
    protected static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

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

    /** Waits until the app fires an intent (also an implicit one, e.g. a rong:// VIEW) that resolves to cls, and brings cls up with it. */
    protected static <T extends Activity> T followResolved(Class<T> cls) {
        Intent[] started = new Intent[1];
        waitFor("a started " + cls.getSimpleName(), () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        android.content.pm.ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started[0], 0);
        assertNotNull("nothing handles " + started[0], resolved);
        assertEquals(cls.getName(), resolved.activityInfo.name);
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** A member who already onboarded starts the app: the start screen logs in and opens the main screen. */
    protected static com.selnelix.liushao.activity.MainActivity mainAs(Store.User u) {
        savedLogin(u);
        start(com.selnelix.liushao.activity.LoginActivity.class);
        return follow(com.selnelix.liushao.activity.MainActivity.class);
    }

    /** Opens a member's detail as the app's lists do (UserInfoActivity_Main's starter) and waits until it shows them. */
    protected static com.selnelix.liushao.activity.UserInfoActivity_Main detailOf(Activity from, Store.User u) {
        com.selnelix.liushao.activity.UserInfoActivity_Main.startUserrinfoActivity(from, u.userId, u.vip_status);
        com.selnelix.liushao.activity.UserInfoActivity_Main detail = follow(com.selnelix.liushao.activity.UserInfoActivity_Main.class);
        waitFor("the profile of " + u.get("nick_name"), () -> screenText(detail).startsWith(u.get("nick_name") + " "));
        return detail;
    }

    /** Answers the camera the app started for a result: a small JPEG written where it asked (EXTRA_OUTPUT, a FileProvider Uri). */
    protected static void takePhoto(Activity activity) {
        ShadowActivity.IntentForResult camera = startedForResult(activity);
        takePhoto(activity, camera.intent);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Answers the gallery picker the app started for a result: one JPEG picked from the pictures folder ("PHOTOS"). */
    protected static void pickPhoto(Activity activity, String name) {
        ShadowActivity.IntentForResult gallery = startedForResult(activity);
        java.io.File picked = smallJpeg(new java.io.File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), name), 64, 48);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putExtra("PHOTOS", new ArrayList<>(java.util.Collections.singletonList(picked.getPath()))));
    }

    /**
     * Pulls a pull-to-refresh layout (SwipeRefreshLayout, also PullRefreshLayout) down with a finger until it
     * refreshes. Robolectric draws no frames, so the spinner's settle animation, at whose end the layout calls its
     * OnRefreshListener, never ends: once the pull has started the refresh, the listener is called as the layout would.
     */
    protected static void pullToRefresh(android.support.v4.widget.SwipeRefreshLayout layout) {
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 1000; y += 20) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1000, android.view.MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue("the pull did not start a refresh", layout.isRefreshing());
        try {
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener)
                    field(android.support.v4.widget.SwipeRefreshLayout.class, "mListener").get(layout)).onRefresh();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the item with this title in the context menu shown last (View.showContextMenu shows it as a list dialog). */
    protected static void clickContextItem(String title) {
        Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no context menu", menu != null && menu.isShowing());
        ListView list = firstList(menu.getWindow().getDecorView());
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("the context menu has no item " + title);
    }

    /** Writes a small one-colour JPEG of this size to file, as a camera or a gallery would hold it. */
    protected static java.io.File smallJpeg(java.io.File file, int width, int height) {
        file.getParentFile().mkdirs();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        shot.eraseColor(android.graphics.Color.rgb(200, 120, 60));
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            shot.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return file;
    }

    /** The camera app: writes a 64 x 48 shot to the app's FileProvider Uri (cache-path roots) the capture intent names. */
    protected static void takePhoto(Activity activity, Intent capture) {
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        android.net.Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.class);
        String root = output.getPathSegments().get(0);
        smallJpeg(new java.io.File(root.equals("external_cache") ? activity.getExternalCacheDir() : activity.getCacheDir(),
                output.getPath().substring(root.length() + 2)), 64, 48);
    }

    /** Clicks the row (the nearest clickable view around it) that shows this label. */
    protected static void tapRow(Activity activity, String label) {
        View v = byText(activity, label);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The member's app started as a returning user (auto-login), on the Me tab once it has loaded. */
    protected static com.selnelix.liushao.activity.MainActivity openMe(Store.User u) {
        com.selnelix.liushao.activity.MainActivity main = mainAs(u);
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
        assertTrue("the field shakes", shook(field));
    }

    /** Types into a field of the latest dialog and presses its button; returns the dialog. */
    protected static Dialog write(int field, String text, int button) {
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(field)).setText(text);
        d.findViewById(button).performClick();
        return d;
    }

    /** Presses a button of an alert dialog (framework or support); the click is handled on the main looper. */
    protected static void press(Dialog d, int which) {
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** For each (row label, rows): opens the row's wheel dialog, turns the wheel down by that many rows, confirms. */
    protected static void wheels(Activity screen, Object... labelsAndRows) {
        for (int i = 0; i < labelsAndRows.length; i += 2) {
            tapRow(screen, (String) labelsAndRows[i]);
            Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            spinWheel(d.findViewById(R.id.dialog_weekview), (Integer) labelsAndRows[i + 1]);
            d.findViewById(R.id.dialog_weekview_tvok).performClick();
        }
    }

    /** Drags a WheelView up by that many rows and lets go. */
    protected static void spinWheel(View wheel, int rows) {
        drag(wheel, 0, -rows * 40 * wheel.getResources().getDisplayMetrics().density);
    }

    /** Walks the app's address picker (AddressDialogActivity: province, city, town) and hands its answer back. */
    protected static void pickAddress(Activity caller, String... names) {
        Activity picker = follow(com.selnelix.liushao.activity.AddressDialogActivity.class);
        ListView list = (ListView) ((ViewGroup) picker.findViewById(R.id.activity_dialog_address)).getChildAt(2);
        for (String name : names) {
            int[] at = {-1};
            waitFor(name, () -> {
                for (at[0] = list.getCount() - 1; at[0] >= 0; at[0]--) {
                    if (((com.selnelix.liushao.widget.city.CityInterface) list.getItemAtPosition(at[0])).getCityName().equals(name)) {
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
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ViewGroup columns = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
        turnTo((android.widget.NumberPicker) columns.getChildAt(0), province);
        turnTo((android.widget.NumberPicker) columns.getChildAt(1), city);
        press(d, android.content.DialogInterface.BUTTON_POSITIVE);
    }

    /** Drags a NumberPicker a little at a time until it shows the value. */
    protected static void turnTo(android.widget.NumberPicker p, String value) {
        int target = java.util.Arrays.asList(p.getDisplayedValues()).indexOf(value);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(value + " offered by a laid-out picker", target >= 0 && p.getHeight() > 0);
        long t = android.os.SystemClock.uptimeMillis();
        float y = p.getHeight() / 2f;
        p.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int n = 0; p.getValue() != target && n < 500; n++) {
            y += p.getValue() < target ? -2 : 2;
            t += 50;
            p.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        p.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(value, p.getDisplayedValues()[p.getValue()]);
    }
}
