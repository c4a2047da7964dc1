/*
 * Takes a new account through the steps after login: paying the verification fee, filling in basic
 * information, then adding photos, until the main screen. Each test seeds a Store user at the
 * stage it needs by setting paid and infoSaved, and loggedIn starts the login screen with a
 * remembered login so the app routes to the screen for that stage. Assertions check toasts, screen
 * text and the user's Store record.
 */
package com.selnelix.liushao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.selnelix.liushao.AppTestBase;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.AddPhotoActivity;
import com.selnelix.liushao.activity.LoginActivity;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.activity.UserinfoVerifyActivity;
import com.selnelix.liushao.activity.VerifyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.Period;
import java.util.Collections;

import backend.Store;

/** J6 the paid verification gate, J7 basic information, J8 photos: onboarding after login. */
public class OnboardingTest extends AppTestBase {

    @Test
    public void j6_paymentGateKeepsAnUnpaidUserAndLetsAPaidOneOn() {
        Store.User u = store().addUser(newMobile(), "pw1", "女");
        VerifyActivity gate = loggedIn(u, VerifyActivity.class);
        // The fee text is built from the seed's verify_fee value.
        waitFor("the fee", () -> textOf(gate, R.id.activity_verify_tvmoney).equals("认证费用：¥" + store().seed.get("verify_fee").getAsString()));

        // Alipay: the billing stand-in answers, and it never pays
        ShadowActivity.IntentForResult billing = pay(gate, R.id.activity_verify_tvpay, R.id.tv_ali);
        // The billing result comes back without a payment: a toast asks to pay again, the gate
        // stays open and the order is recorded as alipay and unpaid.
        standInAnswers(gate, billing);
        assertEquals("支付未完成，请重新支付", lastToast());
        assertFalse(gate.isFinishing());
        assertEquals(0, u.paid);
        assertEquals("alipay false", lastOrder(u).channel + " " + lastOrder(u).paid);

        // WeChat, with the payment made to succeed here in the test
        billing = pay(gate, R.id.activity_verify_tvpay, R.id.tv_wx);
        // Choosing a channel records a new unpaid order before any payment.
        assertEquals("wx false", lastOrder(u).channel + " " + lastOrder(u).paid);
        paymentSucceeds(gate, billing);
        waitFor("the verification", () -> "认证成功".equals(lastToast()));
        // Success sets paid to 1 and moves on to the basic-information form.
        assertEquals(1, u.paid);
        follow(UserinfoVerifyActivity.class);
    }

    @Test
    public void j7_basicInformationIsStoredAndLeadsToPhotos() throws Exception {
        Store.User u = store().addUser(newMobile(), "pw1", "女");
        u.paid = 1;
        UserinfoVerifyActivity form = loggedIn(u, UserinfoVerifyActivity.class);
        // An empty form is refused with the address prompt and infoSaved stays false.
        submit(form);
        assertEquals("请选择地址", lastToast());
        assertFalse(u.infoSaved);

        tapRow(form, "昵称");
        write(R.id.dialog_name_et, "小芳", R.id.dialog_name_et_tvbtn);
        tapRow(form, "出生日期");
        Dialog date = ShadowDialog.getLatestDialog();
        // The date dialog's pickers share one parent; the year, month and day columns are its
        // children at indexes 0, 2 and 4, and month 12 here saves as December.
        ViewGroup columns = (ViewGroup) firstOf(date.getWindow().getDecorView(), NumberPicker.class).getParent();
        turn((NumberPicker) columns.getChildAt(0), 1990);
        turn((NumberPicker) columns.getChildAt(2), 12);
        turn((NumberPicker) columns.getChildAt(4), 31);
        byText(date, "确定").performClick();
        // the age in full years: one less than the year difference until the birthday comes round
        String age = String.valueOf(Period.between(LocalDate.of(1990, 12, 31), LocalDate.now()).getYears());
        assertEquals(age, textOf(form, R.id.activity_userinfo_verify_tvage));
        // Cancelling a reopened date dialog keeps the chosen date.
        tapRow(form, "出生日期");
        byText(ShadowDialog.getLatestDialog(), "取消").performClick();
        assertEquals("1990-12-31", textOf(form, R.id.activity_userinfo_verify_tvbir_day));
        tapRow(form, "职业");
        write(R.id.dialog_name_et, "教师", R.id.dialog_name_et_tvbtn);
        // Wheel indexes map to stored values: height 30 is 170cm, education 3 is 本科, marital
        // status 1 is 离异.
        wheels(form, "身高", 30, "学历", 3, "婚姻状况", 1);
        tapRow(form, "自我介绍");
        write(R.id.dialog_name_et, "喜欢旅行", R.id.dialog_name_et_tvbtn);
        tapRow(form, "生活工作所在地");
        pickAddress(form, "北京市", "北京市", "朝阳区");
        // A district under a municipality shows as city and district, 北京市-朝阳区, and is stored the
        // same way.
        assertEquals("北京市-朝阳区", textOf(form, R.id.activity_userinfo_verify_tvshenghuozai));

        submit(form);
        AddPhotoActivity photos = follow(AddPhotoActivity.class);
        // The photo screen learns it was opened from this form through the from extra.
        assertEquals("VERIFY", photos.getIntent().getStringExtra("from"));
        assertTrue(u.infoSaved);
        String birthday = textOf(form, R.id.activity_userinfo_verify_tvbir_day);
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
        clickMenuItem("图库选择");
        // Count 2 is the uploaded photo plus the add cell; the camera photo raises it to 3.
        pickPhoto(photos, "picked.jpg");
        waitFor("the gallery photo uploaded", () -> grid.getAdapter().getCount() == 2);

        byText(photos, "添加照片").performClick();
        clickMenuItem("拍照");
        takePhoto(photos);
        waitFor("the camera photo uploaded", () -> grid.getAdapter().getCount() == 3);
        String kept = (String) grid.getAdapter().getItem(1);
        assertTrue(kept.startsWith("Uploads/Picture/"));

        // idle lets the grid lay out its children so getChildAt(0) finds the first cell.
        idle();
        grid.getChildAt(0).findViewById(R.id.itme_addphotoactivity_gv_ivdelete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除此照片吗？", textOf(ask, android.R.id.message));
        press(ask, DialogInterface.BUTTON_POSITIVE);
        waitFor("the photo deleted", () -> grid.getAdapter().getCount() == 2);

        // Submitting leads to the main screen; the album then holds only the kept photo, and the
        // head picture is set to it afterwards, hence the wait.
        submit(photos);
        follow(MainActivity.class);
        assertEquals(Collections.singletonList(kept), u.album);
        waitFor("the head picture", () -> kept.equals(u.head_pic));
    }

    @Test
    public void j8_aUserWhoAlreadyHasPhotosGoesStraightOn() {
        // member already has the default head picture in its album, so once the form is saved the
        // photo screen passes straight on to the main screen.
        Store.User u = member("男", "");
        u.infoSaved = false;
        UserinfoVerifyActivity form = loggedIn(u, UserinfoVerifyActivity.class);
        tapRow(form, "生活工作所在地");
        pickAddress(form, "上海市", "上海市", "不限");
        submit(form);
        follow(AddPhotoActivity.class);
        follow(MainActivity.class);
        assertEquals(Collections.singletonList(Store.DEFAULT_HEAD), u.album);
    }

    /** Turns a column of the date dialog to value, as the wheel does (the dialog then narrows the other columns). */
    private static void turn(NumberPicker column, int value) throws Exception {
        column.setValue(value);
        // NumberPicker.setValue does not notify its listener, so the private listener field is
        // read by reflection and called with the new value as both old and new.
        Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        listener.setAccessible(true);
        ((NumberPicker.OnValueChangeListener) listener.get(column)).onValueChange(column, value, value);
    }

    /** The user's device remembers their login; the start screen logs in and routes to cls. */
    private static <T extends Activity> T loggedIn(Store.User u, Class<T> cls) {
        savedLogin(u);
        // The login screen logs in with the saved details and forwards to the stage screen, which
        // follow returns.
        start(LoginActivity.class);
        return follow(cls);
    }
}
