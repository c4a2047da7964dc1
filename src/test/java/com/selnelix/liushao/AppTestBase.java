package com.selnelix.liushao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pingplusplus.android.PaymentActivity;
import com.selnelix.liushao.activity.AddressDialogActivity;
import com.selnelix.liushao.activity.LoginActivity;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.activity.UserInfoActivity_Main;
import com.selnelix.liushao.ui.WheelView;
import com.selnelix.liushao.util.ActivityCollector;
import com.selnelix.liushao.util.SpService;
import com.selnelix.liushao.widget.city.CityInterface;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.google.gson.JsonParser;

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
        ((Map<?, ?>) getStatic(android.support.v4.content.FileProvider.class, "sCache")).clear();
        // xUtils keeps its Application (set once per JVM by x.Ext.init) and its caches in static fields,
        // so later tests would cache into the first test's folders; a fresh process has none.
        setStatic("org.xutils.x$Ext", "app", RuntimeEnvironment.getApplication());
        org.xutils.x.image().clearMemCache();
        ((Map<?, ?>) getStatic(org.xutils.cache.LruDiskCache.class, "DISK_CACHE_MAP")).clear();
        ((Map<?, ?>) getStatic(org.xutils.db.DbManagerImpl.class, "DAO_MAP")).clear();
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

    // ---- the backend and its members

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

    /** A woman of the feed with the profile fields a card shows. */
    protected static Store.User woman(String nick, String age, String height, String constellation, String workAddr) {
        Store.User u = member("女", nick);
        u.profile.put("age", age);
        u.profile.put("height", height);
        u.profile.put("year_income", "20W--30W");
        u.profile.put("constellation", constellation);
        u.profile.put("hope_marry", "一年内");
        u.profile.put("work_addr", workAddr);
        u.profile.put("education", "本科");
        return u;
    }

    /** The phone and password a previous login left on the device, so the start screen logs in by itself. */
    protected static void savedLogin(Store.User u) {
        SpService.getSP().saveUid(u.userId, u.mobile, u.mobile, u.password, u.r_token, u.vip_status);
        SpService.getSP().saveAutomatic(true);
    }

    /** The member's last order (the app opens one before the billing stand-in starts). */
    protected static Store.Order lastOrder(Store.User u) {
        synchronized (store()) {
            Store.Order last = null;
            for (Store.Order o : store().orders) {
                if (o.userId.equals(u.userId)) {
                    last = o;
                }
            }
            return last;
        }
    }

    // ---- waiting and following the screens the app starts

    /** Idles the main looper until cond holds (requests answer on other threads), or fails after 20 s. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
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

    /** Runs what is due on the main looper (clicks' effects, answers already in). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the app starts an activity and checks it is cls (for an implicit intent, e.g. a rong:// VIEW:
     * that it resolves to cls), without bringing it up (routing checks).
     */
    protected static Intent nextStarted(Class<? extends Activity> cls) {
        Intent[] started = new Intent[1];
        waitFor("a started " + cls.getSimpleName(), () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (started[0].getComponent() != null) {
            assertEquals(cls.getName(), started[0].getComponent().getClassName());
        } else {
            ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started[0], 0);
            assertNotNull("nothing handles " + started[0], resolved);
            assertEquals(cls.getName(), resolved.activityInfo.name);
        }
        return started[0];
    }

    /** Waits until the app starts an activity, checks it is cls, and brings it up as the app would. */
    protected static <T extends Activity> T follow(Class<T> cls) {
        return Robolectric.buildActivity(cls, nextStarted(cls)).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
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

    /**
     * Waits until the app starts cls for a result and brings it up as the app would. (follow would leave the start
     * on the list startedForResult reads, where a later wait for a camera or payment would take it.)
     */
    protected static <T extends Activity> T followForResult(Activity caller, Class<T> cls) {
        Intent started = startedForResult(caller).intent;
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    /** The system destroys the screen: the user left it, or the system reclaims it. */
    protected static void destroy(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        idle();
    }

    /** The system recreates the screen (e.g. while another app is in front): its saved state goes to a new one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreate(T screen) {
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, state);
        destroy(screen);
        return (T) Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup(state).get();
    }

    /** Lets a second go by on the main looper, so answers to requests still in flight arrive (the backend is local). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            idle();
            SystemClock.sleep(20);
        }
    }

    /** Hands the result the finished activity set back to the activity that started it for a result. */
    protected static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /**
     * A member who already onboarded starts the app: the start screen logs in by itself and opens the main screen,
     * whose own silent re-login (onResume) has landed too, so it can't undo what the test does next (log out, VIP...).
     */
    protected static MainActivity mainAs(Store.User u) {
        Object before = MyAppLication.getUser_2();
        savedLogin(u);
        start(LoginActivity.class);
        waitFor("the auto-login", () -> MyAppLication.getUser_2() != before);
        Object autoLogin = MyAppLication.getUser_2();
        MainActivity main = follow(MainActivity.class);
        waitFor("Main's re-login", () -> MyAppLication.getUser_2() != autoLogin);
        return main;
    }

    /** The member's app started as a returning user (auto-login), on the Me tab once it has loaded. */
    protected static MainActivity openMe(Store.User u) {
        MainActivity main = mainAs(u);
        main.findViewById(R.id.activity_main_iv3).performClick();
        waitFor("the Me tab", () -> textOf(main, R.id.fragment_muy_head_view_tvid).equals("ID：" + u.userId));
        return main;
    }

    /** Opens a member's detail as the app's lists do (UserInfoActivity_Main's starter) and waits until it shows them. */
    protected static UserInfoActivity_Main detailOf(Activity from, Store.User u) {
        UserInfoActivity_Main.startUserrinfoActivity(from, u.userId, u.vip_status);
        UserInfoActivity_Main detail = follow(UserInfoActivity_Main.class);
        waitFor("the profile of " + u.get("nick_name"), () -> screenText(detail).startsWith(u.get("nick_name") + " "));
        return detail;
    }

    // ---- what the screen shows

    /** The first view in the tree (depth first) that matches. */
    private static View first(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of this class in a view tree (null when there is none). */
    protected static <T extends View> T firstOf(View root, Class<T> cls) {
        return cls.cast(first(root, cls::isInstance));
    }

    private static Predicate<View> shows(String text) {
        return v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString());
    }

    /** The first visible TextView (or Button) showing exactly this text. */
    protected static TextView byText(Activity activity, String text) {
        TextView view = (TextView) first(activity.getWindow().getDecorView(), shows(text));
        assertNotNull("no view shows " + text, view);
        return view;
    }

    /** The first visible TextView showing exactly this text inside a dialog. */
    protected static TextView byText(Dialog dialog, String text) {
        TextView view = (TextView) first(dialog.getWindow().getDecorView(), shows(text));
        assertNotNull("the dialog shows no " + text, view);
        return view;
    }

    /** The first visible Button showing exactly this text (a screen's title may show the same word). */
    protected static Button button(Activity activity, String text) {
        Button view = (Button) first(activity.getWindow().getDecorView(), v -> v instanceof Button && shows(text).test(v));
        assertNotNull("no button " + text, view);
        return view;
    }

    /** The texts shown in a view tree, top to bottom. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The texts the screen shows, top to bottom, one a line. */
    protected static String screenText(Activity activity) {
        return String.join("\n", texts(activity.getWindow().getDecorView())).trim();
    }

    /** The text of a TextView on the screen ("" when there is none). */
    protected static String textOf(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** The text of a TextView in a dialog (its message: android.R.id.message), "" when there is none. */
    protected static String textOf(Dialog dialog, int id) {
        View v = dialog.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** The texts of these TextViews on the screen, in this order. */
    protected static List<String> textsOf(Activity activity, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(textOf(activity, id));
        }
        return out;
    }

    /** The text of the latest toast, also for the app's own toast view (To.dd, R.id.toast_tv). */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        View own = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_tv);
        return own != null ? ((TextView) own).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Whether the screen's pull-to-refresh spinner (its SwipeRefreshLayout) spins, as it does while a request runs. */
    protected static boolean refreshing(Activity screen) {
        return firstOf(screen.getWindow().getDecorView(), SwipeRefreshLayout.class).isRefreshing();
    }

    /** The field shakes (MyAnimtor.getAnimator_DX moves it sideways and back) right after the app refused its input. */
    protected static void assertShakes(View field) {
        float[] most = new float[1];
        ViewTreeObserver.OnPreDrawListener watch = () -> {
            most[0] = Math.max(most[0], Math.abs(field.getTranslationX()));
            return true;
        };
        field.getViewTreeObserver().addOnPreDrawListener(watch);
        idle();
        field.getViewTreeObserver().removeOnPreDrawListener(watch);
        assertTrue("the field shakes", most[0] > 0);
    }

    // ---- doing what a user does

    /** Types text into the EditText with this id. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Presses the title bar's right-hand action (保存, 提交, 确定...). */
    protected static void submit(Activity screen) {
        screen.findViewById(R.id.top_tvtitle_ri).performClick();
    }

    /** Clicks the row (the nearest clickable view around it) that shows this label. */
    protected static void tapRow(Activity activity, String label) {
        View v = byText(activity, label);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Waits until a list (any AdapterView) shows a row with this text, and taps that row. */
    protected static void clickRow(Activity activity, String text) {
        View[] row = new View[1];
        waitFor("a row showing " + text, () -> first(activity.getWindow().getDecorView(),
                v -> v instanceof AdapterView && v.isShown() && (row[0] = rowShowing((ViewGroup) v, text)) != null) != null);
        AdapterView<?> list = (AdapterView<?>) row[0].getParent();
        int position = list.getPositionForView(row[0]);
        list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
        idle();
    }

    private static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (first(list.getChildAt(i), shows(text)) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Types into a field of the latest dialog and presses its button; returns the dialog. */
    protected static Dialog write(int field, String text, int button) {
        Dialog d = ShadowDialog.getLatestDialog();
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
        idle();
    }

    /**
     * Taps the item with this title in the menu shown last: a PopupMenu (a popup window's list) or a context
     * menu (View.showContextMenu shows it as a list dialog).
     */
    protected static void clickMenuItem(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View menu = popup != null && popup.isShowing() ? popup.getContentView()
                : dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        assertNotNull("no menu shown", menu);
        ListView list = firstOf(menu, ListView.class);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MenuItem && title.equals(String.valueOf(((MenuItem) item).getTitle()))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("the menu has no item " + title);
    }

    /**
     * A finger dragged across the view from its centre by (dx, dy) pixels, in ten moves, then lifted.
     * A second of screen time passes first (what the screen does after a delay is done by then).
     */
    protected static void drag(View view, float dx, float dy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /**
     * Pulls a pull-to-refresh layout (SwipeRefreshLayout, also PullRefreshLayout) down with a finger until it
     * refreshes. Robolectric draws no frames, so the spinner's settle animation, at whose end the layout calls its
     * OnRefreshListener, never ends: once the pull has started the refresh, the listener is called as the layout would.
     */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        drag(layout, 0, 990);
        assertTrue("the pull did not start a refresh", layout.isRefreshing());
        try {
            ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener").get(layout)).onRefresh();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // ---- pickers

    /** For each (row label, rows): opens the row's wheel dialog, turns the wheel down by that many rows, confirms. */
    protected static void wheels(Activity screen, Object... labelsAndRows) {
        for (int i = 0; i < labelsAndRows.length; i += 2) {
            tapRow(screen, (String) labelsAndRows[i]);
            spinWheels((Integer) labelsAndRows[i + 1]);
        }
    }

    private static final int[] WHEELS = {R.id.dialog_weekview, R.id.dialog_weekview2};

    /** Turns the wheels of the wheel dialog shown last (a range has two: from, to) down by these many rows, and confirms. */
    protected static void spinWheels(int... rows) {
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < rows.length; i++) {
            View wheel = d.findViewById(WHEELS[i]);
            drag(wheel, 0, -rows[i] * 40 * wheel.getResources().getDisplayMetrics().density);
        }
        d.findViewById(R.id.dialog_weekview_tvok).performClick();
    }

    /** Turns the wheels of the wheel dialog shown last (a range has two: from, to) to these texts, and confirms. */
    protected static void spinWheels(String... texts) {
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < texts.length; i++) {
            wheelTo(d.findViewById(WHEELS[i]), texts[i]);
        }
        d.findViewById(R.id.dialog_weekview_tvok).performClick();
    }

    /** Turns a WheelView picker row by row (by touch) until it shows text. */
    private static void wheelTo(WheelView wheel, String text) {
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

    /** Walks the app's address picker (AddressDialogActivity: province, city, town) and hands its answer back. */
    protected static void pickAddress(Activity caller, String... names) {
        Activity picker = followForResult(caller, AddressDialogActivity.class);
        ListView list = (ListView) ((ViewGroup) picker.findViewById(R.id.activity_dialog_address)).getChildAt(2);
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

    /** Turns the city picker (CityPicker) shown last to a province and city and confirms. */
    protected static void pickCity(String province, String city) {
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup columns = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
        turnTo((NumberPicker) columns.getChildAt(0), province);
        turnTo((NumberPicker) columns.getChildAt(1), city);
        press(d, android.content.DialogInterface.BUTTON_POSITIVE);
    }

    /** Drags a NumberPicker a little at a time until it shows the value. */
    private static void turnTo(NumberPicker p, String value) {
        int target = Arrays.asList(p.getDisplayedValues()).indexOf(value);
        idle();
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

    // ---- photos

    /** Writes a small one-colour JPEG of this size to file, as a camera or a gallery would hold it. */
    protected static File smallJpeg(File file, int width, int height) {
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

    /**
     * Answers the camera the app started for a result: a 64 x 48 shot written where it asked (EXTRA_OUTPUT, a
     * FileProvider Uri under a cache-path root); returns the capture intent.
     */
    protected static Intent takePhoto(Activity activity) {
        return takePhoto(activity, activity);
    }

    /** As takePhoto, when the screen that started the camera was recreated meanwhile: the new one gets the shot. */
    protected static Intent takePhoto(Activity asked, Activity activity) {
        Intent capture = startedForResult(asked).intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        String root = output.getPathSegments().get(0);
        smallJpeg(new File(root.equals("external_cache") ? activity.getExternalCacheDir() : activity.getCacheDir(),
                output.getPath().substring(root.length() + 2)), 64, 48);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        return capture;
    }

    /** Answers the app's own photo picker started for a result: one JPEG picked from the pictures folder ("PHOTOS"). */
    protected static void pickPhoto(Activity activity, String name) {
        ShadowActivity.IntentForResult gallery = startedForResult(activity);
        File picked = smallJpeg(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name), 64, 48);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putExtra("PHOTOS", new ArrayList<>(Collections.singletonList(picked.getPath()))));
    }

    /** Answers the phone's gallery (ACTION_PICK) started for a result: a width x height JPEG from the pictures folder. */
    protected static void pickImage(Activity activity, int width, int height) {
        Intent pick = startedForResult(activity).intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = smallJpeg(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "p" + System.nanoTime() + ".jpg"), width, height);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    // ---- payment (the billing stand-in, Ping++, always answers "cancel")

    /** Presses the screen's pay button and a channel (R.id.tv_ali / R.id.tv_wx) in its dialog; the billing stand-in is started. */
    protected static ShadowActivity.IntentForResult pay(Activity screen, int payButton, int channel) {
        screen.findViewById(payButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(channel).performClick();
        ShadowActivity.IntentForResult billing = startedForResult(screen);
        assertEquals(PaymentActivity.class.getName(), billing.intent.getComponent().getClassName());
        return billing;
    }

    /** The billing stand-in comes up and its answer goes back to the screen that paid. */
    protected static void standInAnswers(Activity screen, ShadowActivity.IntentForResult billing) {
        PaymentActivity standIn = Robolectric.buildActivity(PaymentActivity.class, billing.intent).setup().get();
        shadowOf(screen).receiveResult(billing.intent, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
    }

    /** The payment made to succeed here in the test: its order is marked paid and Ping++'s "success" goes back to the screen. */
    protected static void paymentSucceeds(Activity screen, ShadowActivity.IntentForResult billing) {
        String orderNo = JsonParser.parseString(billing.intent.getStringExtra("charge")).getAsJsonObject().get("order_no").getAsString();
        synchronized (store()) {
            for (Store.Order o : store().orders) {
                o.paid |= o.order_no.equals(orderNo);
            }
        }
        shadowOf(screen).receiveResult(billing.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
    }
}
