package com.selnelix.liushao.jobs;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;
import com.selnelix.liushao.AppTestBase;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.AddPhotoActivity;
import com.selnelix.liushao.activity.AddressDialogActivity;
import com.selnelix.liushao.activity.LoginActivity;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.activity.UserinfoVerifyActivity;
import com.selnelix.liushao.activity.VerifyActivity;
import com.selnelix.liushao.ui.WheelView;
import com.selnelix.liushao.widget.city.CityInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import backend.Store;

/** J6 the paid verification gate, J7 basic information, J8 photos: onboarding after login. */
public class OnboardingTest extends AppTestBase {

    @Test
    public void j6_paymentGateKeepsAnUnpaidUserAndLetsAPaidOneOn() {
        Store.User u = store().addUser(newMobile(), "pw1", "女");
        VerifyActivity gate = loggedIn(u, VerifyActivity.class);
        TextView fee = gate.findViewById(R.id.activity_verify_tvmoney);
        waitFor("the fee", () -> fee.getText().toString().equals("认证费用：¥" + store().seed.get("verify_fee").getAsString()));

        // Alipay: the billing stand-in answers, and it never pays
        ShadowActivity.IntentForResult billing = pay(gate, R.id.tv_ali);
        PaymentActivity stand_in = Robolectric.buildActivity(PaymentActivity.class, billing.intent).setup().get();
        shadowOf(gate).receiveResult(billing.intent, shadowOf(stand_in).getResultCode(), shadowOf(stand_in).getResultIntent());
        assertEquals("支付未完成，请重新支付", lastToast());
        assertFalse(gate.isFinishing());
        assertEquals(0, u.paid);
        assertEquals("alipay", lastOrder(u).channel);

        // WeChat, with the payment made to succeed here in the test
        billing = pay(gate, R.id.tv_wx);
        assertEquals("wx", lastOrder(u).channel);
        shadowOf(gate).receiveResult(billing.intent, RESULT_OK, new Intent().putExtra("pay_result", "success"));
        waitFor("the verification", () -> "认证成功".equals(lastToast()));
        assertEquals(1, u.paid);
        follow(UserinfoVerifyActivity.class);
    }

    @Test
    public void j7_basicInformationIsStoredAndLeadsToPhotos() {
        Store.User u = store().addUser(newMobile(), "pw1", "女");
        u.paid = 1;
        UserinfoVerifyActivity form = loggedIn(u, UserinfoVerifyActivity.class);
        submit(form);
        assertEquals("请选择地址", lastToast());
        assertFalse(u.infoSaved);

        row(form, "昵称");
        typeAndOk("小芳");
        row(form, "出生日期");
        Dialog date = ShadowDialog.getLatestDialog();
        pickers(date.getWindow().getDecorView()).get(0).setValue(1990);
        byText(date, "确定").performClick();
        String age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990);
        assertEquals(age, ((TextView) form.findViewById(R.id.activity_userinfo_verify_tvage)).getText().toString());
        row(form, "职业");
        typeAndOk("教师");
        row(form, "身高");
        wheel(30);
        row(form, "学历");
        wheel(3);
        row(form, "婚姻状况");
        wheel(1);
        row(form, "自我介绍");
        typeAndOk("喜欢旅行");
        pickCity(form, "北京市", "北京市", "朝阳区");
        assertEquals("北京市-朝阳区", ((TextView) form.findViewById(R.id.activity_userinfo_verify_tvshenghuozai)).getText().toString());

        submit(form);
        AddPhotoActivity photos = follow(AddPhotoActivity.class);
        assertEquals("VERIFY", photos.getIntent().getStringExtra("from"));
        assertTrue(u.infoSaved);
        String birthday = ((TextView) form.findViewById(R.id.activity_userinfo_verify_tvbir_day)).getText().toString();
        assertTrue(birthday.startsWith("1990-"));
        assertEquals("{nick_name=小芳, bir_day=" + birthday + ", age=" + age + ", job=教师, height=170cm, education=本科, "
                + "work_addr=北京市-朝阳区, marital_status=离异, self_introduction=喜欢旅行}", u.profile.toString());
    }

    @Test
    public void j8_photosFromGalleryAndCameraAreUploadedAndStored() {
        Store.User u = store().addUser(newMobile(), "pw1", "男");
        u.paid = 1;
        u.infoSaved = true;
        AddPhotoActivity photos = loggedIn(u, AddPhotoActivity.class);
        GridView grid = photos.findViewById(R.id.activity_addimage_gv);

        byText(photos, "添加照片").performClick();
        clickPopupItem("图库选择");
        pickPhoto(photos, "picked.jpg");
        waitFor("the gallery photo uploaded", () -> grid.getAdapter().getCount() == 2);

        byText(photos, "添加照片").performClick();
        clickPopupItem("拍照");
        takePhoto(photos);
        waitFor("the camera photo uploaded", () -> grid.getAdapter().getCount() == 3);
        String kept = (String) grid.getAdapter().getItem(1);
        assertTrue(kept.startsWith("Uploads/Picture/"));

        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.itme_addphotoactivity_gv_ivdelete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除此照片吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the photo deleted", () -> grid.getAdapter().getCount() == 2);

        submit(photos);
        follow(MainActivity.class);
        assertEquals(Collections.singletonList(kept), u.album);
        waitFor("the head picture", () -> kept.equals(u.head_pic));
    }

    @Test
    public void j8_aUserWhoAlreadyHasPhotosGoesStraightOn() {
        Store.User u = member("男", "");
        u.infoSaved = false;
        UserinfoVerifyActivity form = loggedIn(u, UserinfoVerifyActivity.class);
        pickCity(form, "上海市", "上海市", "不限");
        submit(form);
        follow(AddPhotoActivity.class);
        follow(MainActivity.class);
        assertEquals(Collections.singletonList(Store.DEFAULT_HEAD), u.album);
    }

    /** The user's device remembers their login; the start screen logs in and routes to cls. */
    private static <T extends Activity> T loggedIn(Store.User u, Class<T> cls) {
        savedLogin(u);
        start(LoginActivity.class);
        return follow(cls);
    }

    private static ShadowActivity.IntentForResult pay(VerifyActivity gate, int channel) {
        gate.findViewById(R.id.activity_verify_tvpay).performClick();
        ShadowDialog.getLatestDialog().findViewById(channel).performClick();
        ShadowActivity.IntentForResult billing = startedForResult(gate);
        assertEquals(PaymentActivity.class.getName(), billing.intent.getComponent().getClassName());
        return billing;
    }

    private static Store.Order lastOrder(Store.User u) {
        synchronized (store()) {
            Store.Order last = null;
            for (Store.Order o : store().orders) {
                if (o.userId.equals(u.userId)) {
                    last = o;
                }
            }
            assertFalse(last.paid);
            return last;
        }
    }

    private static void submit(Activity activity) {
        activity.findViewById(R.id.top_tvtitle_ri).performClick();
    }

    /** Taps the form row whose label shows this text (the row carries the onClick). */
    private static void row(Activity form, String label) {
        ((View) byText(form, label).getParent()).performClick();
    }

    private static void typeAndOk(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.dialog_name_et, text);
        dialog.findViewById(R.id.dialog_name_et_tvbtn).performClick();
    }

    /** Drags the wheel of the dialog shown last up by this many rows, then OK. */
    private static void wheel(int rows) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.dialog_weekview);
        float row = 40 * wheel.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 500 - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 500 - rows * row, 0));
        dialog.findViewById(R.id.dialog_weekview_tvok).performClick();
    }

    private static ArrayList<NumberPicker> pickers(View view) {
        ArrayList<NumberPicker> found = new ArrayList<>();
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(pickers(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** 生活工作所在地: the address picker, walked province → city → town, its result handed back to the form. */
    private static void pickCity(UserinfoVerifyActivity form, String... names) {
        row(form, "生活工作所在地");
        ShadowActivity.IntentForResult started = startedForResult(form);
        AddressDialogActivity picker = Robolectric.buildActivity(AddressDialogActivity.class, started.intent).setup().get();
        ListView list = firstList(picker.findViewById(R.id.activity_dialog_address));
        for (String name : names) {
            int[] at = {-1};
            waitFor(name + " in the list", () -> {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (name.equals(((CityInterface) list.getAdapter().getItem(i)).getCityName())) {
                        at[0] = i;
                    }
                }
                return at[0] >= 0;
            });
            list.performItemClick(null, at[0], at[0]);
        }
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
