/*
 * Drives the four verification screens (identity, car, house, education) the way a member reaches
 * them from the Me tab, and checks what ends up in the member's stored approvals. Every test first
 * calls meTab, which sets the shared me and main. After that, open taps a row and returns the
 * started screen once it has loaded, camera and gallery add photos through a screen's menu, and
 * submitted submits, waits for the screen to finish and passes its result back to main. Stored
 * forms are read from me.approvals under identity, car, house or education, and are compared
 * through the fields map's text and the pictures list. Refusal tests submit incomplete forms step
 * by step and expect a toast or a shake for each missing field, with nothing stored; two more
 * tests cover a photo taken while the screen is recreated and previews of a saved record whose
 * first picture fails to download.
 */
package com.selnelix.liushao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.media.ExifInterface;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.selnelix.liushao.AppTestBase;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.CartYanZhengActivity;
import com.selnelix.liushao.activity.HomeYanZhengActivity;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.activity.ShenFeninfoActivity;
import com.selnelix.liushao.activity.TapViewpagerActivity;
import com.selnelix.liushao.activity.XueliYanZhengActivity;
import com.selnelix.liushao.util.ToPhotoOrGallery;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** J27–J30: verification uploads (ID, car, house, education), each from its row of the Me tab. */
public class VerificationTest extends AppTestBase {
    /**
     * Set by meTab, which each test calls first; open and submitted read the Me tab through it, so
     * they need meTab to have run.
     */
    private MainActivity main;
    /**
     * The member created in meTab; its approvals map is where a submitted form is looked up, and
     * the refusal tests expect it to stay empty.
     */
    private Store.User me;

    @Test
    public void j27_idWithTwoPhotosIsStoredInReviewAndShownAgain() {
        meTab();
        ShenFeninfoActivity id = open(R.id.fragment_my_content_view_llshenfenzheng, ShenFeninfoActivity.class);
        View upload = id.findViewById(R.id.activity_shen_feninfo_tvshangchaun);
        // Both photos go through the one upload view and its menu; only the widths checked below
        // tell which slot each reached.
        camera(id, upload, "拍照");
        gallery(id, upload, "图库上传");
        // the camera shot (64 x 48) shows in the hand-held slot, the picture (48 x 64) in the card slot
        assertEquals(64, width(id.findViewById(R.id.activity_shenfenrenzheng_ivtoou)));
        assertEquals(48, width(id.findViewById(R.id.activity_shenfenrenzheng_ivzheng)));
        type(id, R.id.activity_shen_feninfo_etname, "王小明");
        type(id, R.id.activity_shen_feninfo_etnumber, "110101199001011234");
        submitted(id);
        assertEquals("审核中", textOf(main, R.id.fragment_my_content_view_tvshenfenzheng));
        Store.Approval sent = me.approvals.get("identity");
        // Comparing the map's toString checks keys, values and their order at once, so the order
        // in which the screen puts the fields is part of the expectation.
        assertEquals("{real_name=王小明, card_num=110101199001011234}", sent.fields.toString());
        assertEquals(2, sent.pictures.size());

        // The same row opened again must load the stored record: both text fields refilled and
        // each picture downloaded back into its own slot.
        ShenFeninfoActivity again = open(R.id.fragment_my_content_view_llshenfenzheng, ShenFeninfoActivity.class);
        assertEquals("王小明", textOf(again, R.id.activity_shen_feninfo_etname));
        assertEquals("110101199001011234", textOf(again, R.id.activity_shen_feninfo_etnumber));
        // Polled, because the test lets the pictures arrive after the text fields are already
        // filled.
        waitFor("both photos downloaded, each in its slot", () ->
                width(again.findViewById(R.id.activity_shenfenrenzheng_ivtoou)) == 64
                        && width(again.findViewById(R.id.activity_shenfenrenzheng_ivzheng)) == 48);
    }

    @Test
    public void j27_aMissingPhotoNameOrNumberIsRefused() {
        meTab();
        ShenFeninfoActivity id = open(R.id.fragment_my_content_view_llshenfenzheng, ShenFeninfoActivity.class);
        View upload = id.findViewById(R.id.activity_shen_feninfo_tvshangchaun);
        type(id, R.id.activity_shen_feninfo_etname, "王小明");
        type(id, R.id.activity_shen_feninfo_etnumber, "110101199001011234");
        // With name and number filled but no photo, the photo check is the one that refuses.
        submit(id);
        assertEquals("请分别上传手持身份证照片和证件照各一张", lastToast());
        gallery(id, upload, "图库上传");
        // Cleared so the next lastToast cannot return the identical toast from the first refusal;
        // without it, a submit that showed nothing would still pass.
        ShadowToast.reset();
        submit(id);
        assertEquals("one photo is not enough", "请分别上传手持身份证照片和证件照各一张", lastToast());
        // The second gallery pick gives two photos, so from here on the refusal must come from the
        // name or the number.
        gallery(id, upload, "图库上传");
        // A single space is refused like an empty name, so blank text counts as missing.
        type(id, R.id.activity_shen_feninfo_etname, " ");
        submit(id);
        assertShakes(id.findViewById(R.id.activity_shen_feninfo_etname));
        type(id, R.id.activity_shen_feninfo_etname, "王小明");
        type(id, R.id.activity_shen_feninfo_etnumber, "");
        submit(id);
        assertShakes(id.findViewById(R.id.activity_shen_feninfo_etnumber));
        assertFalse(id.isFinishing());
        assertTrue(me.approvals.isEmpty());
    }

    @Test
    public void j28_carWithStatusBrandDescriptionAndPhotoIsStored() {
        meTab();
        CartYanZhengActivity car = open(R.id.fragment_my_content_view_cart, CartYanZhengActivity.class);
        row(car, R.id.activity_cart_yan_zheng_tvnumber);
        // The very first pick on a fresh screen must already take effect; the second pick below
        // checks that a new choice replaces it.
        byText(ShadowDialog.getLatestDialog(), "已购车").performClick();
        assertEquals("the first status can be picked on a fresh screen", "已购车", textOf(car, R.id.activity_cart_yan_zheng_tvnumber));
        row(car, R.id.activity_cart_yan_zheng_tvnumber);
        byText(ShadowDialog.getLatestDialog(), "已购车按揭中").performClick();
        assertEquals("已购车按揭中", textOf(car, R.id.activity_cart_yan_zheng_tvnumber));
        type(car, R.id.activity_cart_renzheng_et, "大众");
        type(car, R.id.activity_cart_renzheng_etcartcontent, "2020年购入，按揭两年");
        GridView grid = car.findViewById(R.id.actvigity_cart_renzheng_gv);
        // Each photo is added through the grid's last cell, which addCell looks up again every
        // time because each upload pushes the plus one cell further.
        camera(car, addCell(grid), "照相");
        gallery(car, addCell(grid), "图库选择");
        // Count 3 means the two photos plus the plus cell that ends the grid.
        assertEquals("two photos and the plus", 3, grid.getAdapter().getCount());

        // the second photo full screen, then the first one removed
        cell(grid, 1).findViewById(R.id.itme_cart_renzehng_gv_iv).performClick();
        // Tapping position 1 opens the viewer at 2/2, its index shown one-based over the count.
        TapViewpagerActivity full = follow(TapViewpagerActivity.class);
        assertEquals("2/2", textOf(full, R.id.activity_tap_tvindex));
        // The names are copied before the deletion, so uploaded keeps both, and subList(1, 2)
        // below is the second name, the photo that survives.
        List<String> uploaded = new ArrayList<>((List<String>) full.getIntent().getSerializableExtra("data"));
        cell(grid, 0).findViewById(R.id.itme_cart_renzheng_gv_ivdelete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您要删除这张图片吗？删除后不可恢复", textOf(ask, android.R.id.message));
        // Confirms the deletion; 2 cells remain: the surviving photo and the plus.
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, grid.getAdapter().getCount());

        submitted(car);
        assertEquals("审核中", textOf(main, R.id.fragment_my_content_view_tvcart));
        Store.Approval sent = me.approvals.get("car");
        assertEquals("{car_status=已购车按揭中, car_brand=大众, describe=2020年购入，按揭两年}", sent.fields.toString());
        // Exactly the second name, so the deleted first picture must not be sent.
        assertEquals(uploaded.subList(1, 2), sent.pictures);

        // reopened and pulled to refresh, the record is loaded again, not added to what it shows
        CartYanZhengActivity again = open(R.id.fragment_my_content_view_cart, CartYanZhengActivity.class);
        // If the reload appended to the pictures already shown, submitting again would send the
        // name twice and the list would no longer equal the single surviving name.
        pullToRefresh(again.findViewById(R.id.activity_cartrenzheng_top_layout));
        waitFor("the record reloaded", () -> !refreshing(again));
        submitted(again);
        assertEquals(uploaded.subList(1, 2), me.approvals.get("car").pictures);
    }

    @Test
    public void j28_aMissingStatusDescriptionOrPhotoIsRefused() {
        meTab();
        CartYanZhengActivity car = open(R.id.fragment_my_content_view_cart, CartYanZhengActivity.class);
        // Nothing is filled, so the status is checked first, with both a toast and a shake of its
        // value view.
        submit(car);
        assertEquals("请选择购车情况", lastToast());
        assertShakes(car.findViewById(R.id.activity_cart_yan_zheng_tvnumber));
        row(car, R.id.activity_cart_yan_zheng_tvnumber);
        byText(ShadowDialog.getLatestDialog(), "计划购车").performClick();
        submit(car);
        assertEquals("请填写购车描述", lastToast());
        assertShakes(car.findViewById(R.id.activity_cart_renzheng_etcartcontent));
        // The brand is never filled, yet the next refusal is about the photo, so the brand is not
        // required here.
        type(car, R.id.activity_cart_renzheng_etcartcontent, "明年买");
        submit(car);
        assertEquals("请选择照片", lastToast());
        // idle runs pending tasks first, so a late finish or a late stored approval after the
        // refused submit would be caught below.
        idle();
        assertFalse(car.isFinishing());
        assertTrue(me.approvals.isEmpty());
    }

    @Test
    public void j29_houseWithStatusLocationDescriptionAndPhotoIsStored() {
        meTab();
        HomeYanZhengActivity house = open(R.id.fragment_my_content_view_renhome, HomeYanZhengActivity.class);
        row(house, R.id.activity_home_yanzheng_tvqingkuang);
        byText(ShadowDialog.getLatestDialog(), "和父母合住").performClick();
        row(house, R.id.activity_home_yan_zheng_tvadress);
        // 南山区 and 518052 are the first district row under 深圳市 in the stub picker's region table.
        pickCity("广东省", "深圳市");
        assertEquals("广东省-深圳市-南山区-邮编：518052", textOf(house, R.id.activity_home_yan_zheng_tvadress));
        type(house, R.id.activity_home_yan_zheng_etcontent, "三室一厅，与父母同住");
        gallery(house, addCell(house.findViewById(R.id.activvity_home_uanzh_gv)), "图库选择");

        submitted(house);
        assertEquals("审核中", textOf(main, R.id.fragment_my_content_view_tvhome));
        Store.Approval sent = me.approvals.get("house");
        assertEquals("{house_status=和父母合住, house_location=广东省-深圳市-南山区-邮编：518052, describe=三室一厅，与父母同住}",
                sent.fields.toString());
        assertEquals(1, sent.pictures.size());
    }

    @Test
    public void j29_aMissingPhotoStatusOrDescriptionIsRefused() {
        meTab();
        HomeYanZhengActivity house = open(R.id.fragment_my_content_view_renhome, HomeYanZhengActivity.class);
        GridView grid = house.findViewById(R.id.activvity_home_uanzh_gv);
        // Unlike the car screen, the house screen checks the photo first, then the status, then
        // the description.
        submit(house);
        assertEquals("请选择图片", lastToast());
        assertShakes(grid);
        camera(house, addCell(grid), "照相");
        submit(house);
        assertEquals("请选择购房情况", lastToast());
        assertShakes(house.findViewById(R.id.activity_home_yanzheng_tvqingkuang));
        row(house, R.id.activity_home_yanzheng_tvqingkuang);
        byText(ShadowDialog.getLatestDialog(), "租房").performClick();
        submit(house);
        assertEquals("请描述购房情况", lastToast());
        assertShakes(house.findViewById(R.id.activity_home_yan_zheng_etcontent));
        assertFalse(house.isFinishing());
        assertTrue(me.approvals.isEmpty());
    }

    @Test
    public void j30_educationWithSchoolDegreeAndPhotoIsStored() {
        meTab();
        XueliYanZhengActivity school = open(R.id.fragment_my_content_view_renzhengxueli, XueliYanZhengActivity.class);
        type(school, R.id.activity_xueli_yan_zheng_etxiao, "浙江大学");
        // The degree is chosen on a wheel rather than a list dialog, hence the degree helper.
        degree(school, "硕士");
        assertEquals("硕士", textOf(school, R.id.activity_xueli_yan_zheng_tvxueli));
        GridView grid = school.findViewById(R.id.activity_xueli_yan_zheng_gv);
        camera(school, addCell(grid), "照相");
        // a gallery picture (a content Uri) taken sideways, 48 x 64 turned by 90°, is previewed and sent upright
        addCell(grid).performClick();
        clickMenuItem("图库选择");
        // The request the screen started, which the result below must answer.
        Intent pick = startedForResult(school).intent;
        File sideways = smallJpeg(new File(school.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "sideways.jpg"), 48, 64);
        try {
            ExifInterface exif = new ExifInterface(sideways.getPath());
            // ORIENTATION_ROTATE_90 on a 48 x 64 image means the upright picture is 64 wide and 48
            // high.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
            exif.saveAttributes();
        } catch (IOException e) {
            // The test method declares no checked exceptions, so an EXIF failure is rethrown
            // unchecked and fails the test.
            throw new UncheckedIOException(e);
        }
        // The result carries a content Uri from the app's FileProvider authority instead of a file
        // path.
        shadowOf(school).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(school, ToPhotoOrGallery.AUTHORITY, sideways)));
        waitFor("the picture uploaded", () -> !refreshing(school));
        // Cell 0 holds the camera shot and cell 1 the gallery picture; a width of 64 shows the
        // preview was turned upright.
        assertEquals(64, width(cell(grid, 1).findViewById(R.id.itme_cart_renzehng_gv_iv)));

        submitted(school);
        assertEquals("审核中", textOf(main, R.id.fragment_my_content_view_tvxueli));
        Store.Approval sent = me.approvals.get("education");
        assertEquals("{graduate_school=浙江大学, highest_education=硕士}", sent.fields.toString());
        assertEquals(2, sent.pictures.size());
    }

    @Test
    public void j30_aMissingSchoolDegreeOrPhotoIsRefused() {
        meTab();
        XueliYanZhengActivity school = open(R.id.fragment_my_content_view_renzhengxueli, XueliYanZhengActivity.class);
        // Education refusals come in this order: school, degree, photo, each with its own toast.
        submit(school);
        assertEquals("请填写毕业院校", lastToast());
        assertShakes(school.findViewById(R.id.activity_xueli_yan_zheng_etxiao));
        type(school, R.id.activity_xueli_yan_zheng_etxiao, "浙江大学");
        submit(school);
        assertEquals("请选择最高学历", lastToast());
        assertShakes(school.findViewById(R.id.activity_xueli_yan_zheng_tvxueli));
        degree(school, "本科");
        submit(school);
        assertEquals("请选择照片", lastToast());
        idle();
        assertFalse(school.isFinishing());
        assertTrue(me.approvals.isEmpty());
    }

    @Test
    public void j27_j30_aPhotoTakenWhileTheSystemRecreatedTheScreenIsUploaded() {
        meTab();
        // Each pair is a Me-tab row and the view that opens its photo menu: the upload view on the
        // identity screen, the photo grid on the others.
        int[][] screens = {{R.id.fragment_my_content_view_llshenfenzheng, R.id.activity_shen_feninfo_tvshangchaun},
                {R.id.fragment_my_content_view_cart, R.id.actvigity_cart_renzheng_gv},
                {R.id.fragment_my_content_view_renhome, R.id.activvity_home_uanzh_gv},
                {R.id.fragment_my_content_view_renzhengxueli, R.id.activity_xueli_yan_zheng_gv}};
        // Same order as screens, so classes[i] is the screen that row i opens.
        Class<?>[] classes = {ShenFeninfoActivity.class, CartYanZhengActivity.class, HomeYanZhengActivity.class, XueliYanZhengActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = open(screens[i][0], classes[i].asSubclass(Activity.class));
            View anchor = screen.findViewById(screens[i][1]);
            (anchor instanceof GridView ? addCell((GridView) anchor) : anchor).performClick();
            // The identity menu names its camera item 拍照, the other three 照相.
            clickMenuItem(i == 0 ? "拍照" : "照相");
            // The screen is recreated while the camera is out; takePhoto is given both instances,
            // and success is then read from the new one.
            Activity again = recreate(screen);
            takePhoto(screen, again);
            waitFor("the photo uploaded", () -> screenText(again).contains("上传图片成功"));
        }
    }

    @Test
    public void j28_j30_eachSavedPreviewStaysWithItsPicture() {
        meTab();
        Object[][] screens = {{"car", R.id.fragment_my_content_view_cart, CartYanZhengActivity.class, R.id.actvigity_cart_renzheng_gv},
                {"house", R.id.fragment_my_content_view_renhome, HomeYanZhengActivity.class, R.id.activvity_home_uanzh_gv},
                {"education", R.id.fragment_my_content_view_renzhengxueli, XueliYanZhengActivity.class, R.id.activity_xueli_yan_zheng_gv}};
        for (Object[] c : screens) {
            // A saved approval with two pictures: the first cannot be downloaded, the second is
            // the default head.
            Store.Approval saved = new Store.Approval();
            saved.pictures.add("Uploads/Picture/gone.jpg");        // its download fails
            saved.pictures.add(Store.DEFAULT_HEAD);
            me.approvals.put((String) c[0], saved);
            Activity screen = open((Integer) c[1], ((Class<?>) c[2]).asSubclass(Activity.class));
            GridView grid = screen.findViewById((Integer) c[3]);
            // preview finds the first cell with a real bitmap, here the second picture's, because
            // the first download fails.
            waitFor("the preview", () -> preview(grid) != null);
            preview(grid).performClick();
            TapViewpagerActivity full = follow(TapViewpagerActivity.class);
            List<?> names = (List<?>) full.getIntent().getSerializableExtra("data");
            // Index 1 picks DEFAULT_HEAD; an index of 0 would open the failed gone.jpg, so this
            // catches a preview tied to the wrong name.
            assertEquals(c[0] + ": the preview opens its own picture", Store.DEFAULT_HEAD, names.get(full.getIntent().getIntExtra("index", -1)));
        }
    }

    /** The first photo cell of the grid (not the plus) that shows a downloaded preview, null while there is none. */
    private static ImageView preview(GridView grid) {
        // idle first, so the grid has laid out its cells and finished downloads have reached them.
        idle();
        // Bounded by both the laid-out children and count - 1, so the plus, the adapter's last
        // item, is never taken for a photo.
        for (int i = 0; i < grid.getChildCount() && i < grid.getAdapter().getCount() - 1; i++) {
            ImageView image = grid.getChildAt(i).findViewById(R.id.itme_cart_renzehng_gv_iv);
            // A drawable that is not a BitmapDrawable, or one without a bitmap, means no
            // downloaded picture is shown yet.
            if (image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null) {
                return image;
            }
        }
        return null;
    }

    /** A member who onboarded starts the app (auto-login) and opens the Me tab, its verification rows loaded. */
    private void meTab() {
        me = member("男", "小明");
        main = openMe(me);
        // The education row reading 未上传 is taken as the sign that the rows have loaded before any
        // row is tapped.
        waitFor("the verification rows", () -> textOf(main, R.id.fragment_my_content_view_tvxueli).equals("未上传"));
    }

    /** Taps a verification row of the Me tab; the screen it starts for a result comes up and loads. */
    private <T extends Activity> T open(int row, Class<T> cls) {
        main.findViewById(row).performClick();
        // The row starts its screen for a result; submitted later hands that result to main.
        T screen = followForResult(main, cls);
        // Returned only once refreshing is false, so a stored record is already in the form when
        // the test reads it.
        waitFor("the record loaded", () -> !refreshing(screen));
        return screen;
    }

    /** Takes a photo with the camera, from the menu that anchor opens; waits for its upload. */
    private static void camera(Activity screen, View anchor, String item) {
        anchor.performClick();
        clickMenuItem(item);
        takePhoto(screen);
        // Waiting for refreshing to clear keeps the next step from meeting an unfinished upload.
        waitFor("the photo uploaded", () -> !refreshing(screen));
    }

    /** Picks a 48 x 64 picture in the gallery, from the menu that anchor opens; waits for its upload. */
    private static void gallery(Activity screen, View anchor, String item) {
        anchor.performClick();
        clickMenuItem(item);
        // The gallery answer is 48 x 64, so a gallery preview is 48 wide and a camera one 64.
        pickImage(screen, 48, 64);
        waitFor("the picture uploaded", () -> !refreshing(screen));
    }

    /** Submits; the screen closes with its result, which the Me tab gets. */
    private void submitted(Activity screen) {
        submit(screen);
        // Polled, since the screen finishes only after its upload is stored; the toast is checked
        // after that.
        waitFor("the upload stored", screen::isFinishing);
        assertEquals("提交成功，请等待审核", lastToast());
        // Hands the finished screen's result to main, after which the tests expect its row to read
        // 审核中.
        returnResult(main, screen);
    }

    /** Taps the form row that shows the value view (the row carries the android:onClick). */
    private static void row(Activity screen, int value) {
        ((View) screen.findViewById(value).getParent()).performClick();
    }

    /** 最高学历: the wheel turned to text, then OK. */
    private static void degree(XueliYanZhengActivity school, String text) {
        row(school, R.id.activity_xueli_yan_zheng_tvxueli);
        spinWheels(text);
    }

    private static View cell(GridView grid, int position) {
        // getChildAt counts visible children, so position matches the adapter position only while
        // the first visible cell is position 0.
        idle();
        return grid.getChildAt(position);
    }

    /** The photo grid's last cell, the plus that opens the camera / gallery menu. */
    private static View addCell(GridView grid) {
        return cell(grid, grid.getAdapter().getCount() - 1).findViewById(R.id.itme_cart_renzehng_gv_iv);
    }

    private static int width(ImageView view) {
        // Photos are told apart by drawable width: 64 for a camera shot, 48 for the gallery
        // picture, 64 again for the rotated one.
        return view.getDrawable().getIntrinsicWidth();
    }
}
