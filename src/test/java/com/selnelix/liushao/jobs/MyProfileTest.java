/*
 * Drives the Me tab and its edit screens against the backend Store object, checking both what the
 * screens show and what lands in the member's Store record. Each test builds a member, opens the
 * Me tab with openMe, acts through taps, dialogs and wheels, and polls with waitFor until the
 * asynchronous backend round trip shows up. Edit screens opened from the Me tab report back only
 * through returnResult, so an assertion on MainActivity after an edit must follow that call. The
 * private helpers approve, leaveAndDrop and openMate are shared by several tests.
 */
package com.selnelix.liushao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.GridView;

import com.selnelix.liushao.AppTestBase;
import com.selnelix.liushao.R;
import com.selnelix.liushao.ShadowGallery;
import com.selnelix.liushao.activity.AddPhotoActivity;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.activity.PhotoTopActivity;
import com.selnelix.liushao.activity.TapViewpagerActivity;
import com.selnelix.liushao.activity.UserZeouBiaozhunActivity;
import com.selnelix.liushao.activity.UserinfoZiliaoActivity;
import com.selnelix.liushao.activity.ZiwoJieShaoActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalDate;
import java.time.Period;
import java.util.Collections;

import backend.Store;

/** J20–J25: my page on the Me tab and its edits. */
public class MyProfileTest extends AppTestBase {
    /**
     * Album path in the backend's upload form; tests insert it at index 0 so it comes before the
     * default head picture the member's album already holds.
     */
    private static final String PHOTO = "Uploads/Picture/2024-05-01/me1.jpg";

    @Test
    public void j20MyPage() {
        Store.User u = member("女", "小雨");
        u.vip_status = 1;
        u.album.add(0, PHOTO);
        u.profile.put("work_addr", "杭州市");
        u.profile.put("self_introduction", "喜欢旅行");
        u.profile.put("home_case", "父母健在");
        // Status codes as the Me tab shows them: identity "1" reads 审核中, car "2" reads 已通过, house
        // "3" reads 未通过, and education, which has no approval entry, reads 未上传.
        approve(u, "identity", "1");
        approve(u, "car", "2");
        approve(u, "house", "3");
        MainActivity main = openMe(u);

        // textsOf joins the texts of the listed views in order; with vip_status 1 the member row
        // reads 查看会员详情, and an unset hope_marry leaves its placeholder question after the colon.
        assertEquals("[小雨\n期望几年内结婚？：期望几年内结婚呢？\n生活地址:杭州市, 查看会员详情, 喜欢旅行, 审核中, 已通过, 未通过, 未上传, 父母健在, 编辑]",
                textsOf(main, R.id.fragment_my_tvziliao, R.id.fragment_my_content_tvview, R.id.fragment_my_content_view_tvziwo,
                        R.id.fragment_my_content_view_tvshenfenzheng, R.id.fragment_my_content_view_tvcart,
                        R.id.fragment_my_content_view_tvhome, R.id.fragment_my_content_view_tvxueli,
                        R.id.fragment_my_content_view_tvjiating, R.id.fragment_my_content_view_tvzhiye).toString());
        GridView album = main.findViewById(R.id.fragment_my_content_view_gvphoto);
        // Two photos, PHOTO and the default head, plus the trailing add cell give 3; byText then
        // finds that cell by its 添加照片 label.
        assertEquals(3, album.getAdapter().getCount());
        byText(main, "添加照片");

        // the avatar is the first album photo while the head picture is the default one
        main.findViewById(R.id.iv_zoom).performClick();
        assertEquals(PHOTO, nextStarted(PhotoTopActivity.class).getStringExtra("paths"));

        // an album photo opens full screen
        album.performItemClick(album.getChildAt(1), 1, 1);
        TapViewpagerActivity full = follow(TapViewpagerActivity.class);
        assertEquals("2/2", textOf(full, R.id.activity_tap_tvindex));

        // pulling the page down loads it again
        approve(u, "identity", "2");
        drag(main.findViewById(R.id.fragment_my_scrollxiew), 0, 800);
        waitFor("reload", () -> textOf(main, R.id.fragment_my_content_view_tvshenfenzheng).equals("已通过"));
    }

    @Test
    public void j20AlbumEditedThenLeftWithTheBackKeyIsSavedBeforeTheScreenCloses() {
        Store.User u = member("女", "小雨");
        u.album.add(0, PHOTO);
        MainActivity main = openMe(u);
        GridView album = main.findViewById(R.id.fragment_my_content_view_gvphoto);
        album.performItemClick(album.getChildAt(2), 2, 2);        // the add cell after the two photos
        // Opened for a result so that returnResult at the end can hand the saved album back to the
        // Me tab.
        AddPhotoActivity photos = followForResult(main, AddPhotoActivity.class);
        GridView grid = photos.findViewById(R.id.activity_addimage_gv);
        // Waits for the album load, two photos plus the add cell; idle then lets the grid lay out
        // its children so getChildAt finds them.
        waitFor("the album", () -> grid.getAdapter().getCount() == 3);
        idle();
        grid.getChildAt(0).findViewById(R.id.itme_addphotoactivity_gv_ivdelete).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Key down and key up are both dispatched, as a real Back press sends them.
        photos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        photos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse("the screen waits for the save", photos.isFinishing());
        waitFor("saved", photos::isFinishing);
        // Deleting PHOTO leaves only the default head picture in the stored album.
        assertEquals(Collections.singletonList(Store.DEFAULT_HEAD), u.album);
        returnResult(main, photos);
        // After the result arrives the Me grid reloads: one photo plus the add cell make 2.
        assertEquals(2, album.getAdapter().getCount());
    }

    /**
     * Creates the approval entry for kind on first use and otherwise overwrites its status, which
     * lets a test change a status after the screen has loaded.
     */
    private static void approve(Store.User u, String kind, String status) {
        u.approvals.computeIfAbsent(kind, k -> new Store.Approval()).status = status;
    }

    @Test
    public void j21BasicProfileEdit() {
        Store.User u = member("男", "阿明");
        MainActivity main = openMe(u);
        main.findViewById(R.id.fragment_my_tvziliao).performClick();
        UserinfoZiliaoActivity edit = follow(UserinfoZiliaoActivity.class);
        // Edits start only once the loaded nickname has appeared in the form.
        waitFor("base info", () -> textOf(edit, R.id.activity_userinfo_ziliao_tvname).equals("阿明"));

        tapRow(edit, "昵称");
        write(R.id.dialog_name_et, "大明", R.id.dialog_name_et_tvbtn);
        tapRow(edit, "出生日期");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so (1990, 2, 5) is 5 March 1990; it is saved
        // unpadded as 1990-3-5, with constellation 双鱼座.
        date.updateDate(1990, 2, 5);
        press(date, DialogInterface.BUTTON_POSITIVE);
        // wheels takes pairs of row label and wheel index; index 2 of 民族 saves 回族.
        wheels(edit, "民族", 2);
        tapRow(edit, "户籍");
        pickAddress(edit, "浙江省", "杭州市", "西湖区");
        tapRow(edit, "生活工作所在地");
        // Picking 不限 as district stores only the city, 深圳市, whereas the household address keeps
        // city and district as 杭州市-西湖区.
        pickAddress(edit, "广东省", "深圳市", "不限");
        // Indexes map to stored values: marital status 1 is 离异, years to marry 2 is 两年内, height 30
        // is 170cm, weight 25 is 55kg.
        wheels(edit, "婚姻状况", 1, "期望几年结婚", 2, "身高", 30, "体重", 25);
        tapRow(edit, "职业");
        write(R.id.dialog_name_et, "教师", R.id.dialog_name_et_tvbtn);
        wheels(edit, "年收入", 2, "家中排行", 1, "有无子女", 1, "是否饮酒", 1, "是否吸烟", 3, "信仰", 2);
        assertEquals("深圳市", textOf(edit, R.id.activity_userinfo_ziliao_tvshenghuozai));

        submit(edit);
        waitFor("saved", () -> "修改成功".equals(lastToast()));
        // Full years from 5 March 1990 to today, computed here too so the expected map holds on
        // any run date.
        String age = String.valueOf(Period.between(LocalDate.of(1990, 3, 5), LocalDate.now()).getYears());
        assertEquals("{nick_name=大明, bir_day=1990-3-5, age=" + age + ", nation=回族, cen_register=杭州市-西湖区,"
                + " marital_status=离异, hope_marry=两年内, height=170cm, weight=55kg, constellation=双鱼座, job=教师,"
                + " year_income=20W--30W, work_addr=深圳市, home_rank=二, children=没有, drink=有时, smoke=看应酬需要,"
                + " belief=基督徒}", u.profile.toString());

        // After a save the top back leaves without asking; the returned result makes the Me header
        // show the new nickname, marriage plan and city.
        edit.findViewById(R.id.top_ivback).performClick();
        returnResult(main, edit);
        assertEquals("大明\n期望几年内结婚？：两年内\n生活地址:深圳市", textOf(main, R.id.fragment_my_tvziliao));
    }

    @Test
    public void j21j22NoChangeIsRefusedAndLeavingWithChangesAsks() {
        Store.User u = member("男", "阿明");
        MainActivity main = openMe(u);
        main.findViewById(R.id.fragment_my_tvziliao).performClick();
        UserinfoZiliaoActivity edit = follow(UserinfoZiliaoActivity.class);
        waitFor("base info", () -> textOf(edit, R.id.activity_userinfo_ziliao_tvname).equals("阿明"));
        submit(edit);
        assertEquals("您没做任何修改嫩", lastToast());
        tapRow(edit, "昵称");
        write(R.id.dialog_name_et, "大明", R.id.dialog_name_et_tvbtn);
        // the hardware Back key asks too, and the screen stays under the question
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(!edit.isFinishing());
        assertEquals("放弃您做的修改吗？退出不会保存您的修改", textOf(ShadowDialog.getLatestDialog(), android.R.id.message));
        // BUTTON_NEGATIVE keeps the edit; leaveAndDrop then asks again through the top back icon
        // and drops it.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        leaveAndDrop(edit);

        // The edit screen is still open under the question, so the partner screen opens from it.
        UserZeouBiaozhunActivity mate = openMate(edit);
        submit(mate);
        assertEquals("您没做任何修改呢", lastToast());
        tapRow(mate, "年龄");
        spinWheels(8, 5);
        leaveAndDrop(mate);
        // Both edits were dropped, so neither the nickname nor any partner criterion reached the
        // store.
        assertEquals("阿明", u.get("nick_name"));
        assertTrue(u.mate.isEmpty());
    }

    @Test
    public void j21j22WhenTheProfileDoesNotLoadThePickersAndBackStillWork() {
        Store.User u = member("男", "阿明");
        MainActivity main = openMe(u);
        // The removal holds the store's monitor, serializing it with any other code that locks the
        // same object.
        synchronized (store()) {
            store().users.remove(u.mobile);        // from now on the backend refuses the member's loads
        }
        main.findViewById(R.id.fragment_my_tvziliao).performClick();
        UserinfoZiliaoActivity edit = follow(UserinfoZiliaoActivity.class);
        // refreshing turns false once the refused load has finished.
        waitFor("the refusal", () -> !refreshing(edit));
        tapRow(edit, "择偶标准");
        UserZeouBiaozhunActivity mate = follow(UserZeouBiaozhunActivity.class);
        waitFor("the refusal", () -> !refreshing(mate));
        tapRow(mate, "年龄");
        spinWheels(8, 5);
        // The age wheels work without loaded data: indexes 8 and 5 give 25-30.
        assertEquals("25-30", textOf(mate, R.id.activity_userinfo_ziliao_tvage1));
        submit(mate);
        waitFor("the refusal", () -> "用户不存在".equals(lastToast()));
        leaveAndDrop(mate);
        // Nothing was edited on this screen, so the top back finishes it without a question.
        edit.findViewById(R.id.top_ivback).performClick();
        assertTrue(edit.isFinishing());
    }

    /** Back with unsaved edits asks first: 取消 stays, 确定 leaves without saving. */
    private static void leaveAndDrop(Activity screen) {
        screen.findViewById(R.id.top_ivback).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("放弃您做的修改吗？退出不会保存您的修改", textOf(ask, android.R.id.message));
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!screen.isFinishing());
        // The question dialog is fetched again, since the first one closed when 取消 was pressed.
        screen.findViewById(R.id.top_ivback).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void j22PartnerRequirements() {
        Store.User u = member("女", "小雨");
        MainActivity main = openMe(u);
        main.findViewById(R.id.fragment_my_tvziliao).performClick();
        UserZeouBiaozhunActivity mate = openMate(follow(UserinfoZiliaoActivity.class));

        tapRow(mate, "想对TA说");
        write(R.id.dialog_name_et, "希望你善良", R.id.dialog_name_et_tvbtn);
        tapRow(mate, "年龄");
        // Wheel index pairs map to ranges: 8 and 5 give age 25-30, 31 and 15 give height 170-185,
        // 21 and 10 give weight 50-60.
        spinWheels(8, 5);
        tapRow(mate, "身高");
        spinWheels(31, 15);
        tapRow(mate, "体重");
        spinWheels(21, 10);
        tapRow(mate, "户籍");
        // pickCity chooses province and city; the household row saves as 广东省-深圳市-南山区 while the
        // work row saves only 成都市.
        pickCity("广东省", "深圳市");
        tapRow(mate, "生活工作所在地");
        pickCity("四川省", "成都市");
        wheels(mate, "婚姻状况", 1, "年收入", 3, "星座", 2, "有无子女", 2, "是否饮酒", 1, "是否吸烟", 0, "信仰", 1);
        submit(mate);
        waitFor("saved", () -> !u.mate.isEmpty());
        assertEquals("{content=希望你善良, age=25-30, height=170-185, year_income=20W--30W, work_addr=成都市,"
                + " cen_register=广东省-深圳市-南山区, marital_status=从未结婚, belief=马列主义, drink=从不, smoke=不限,"
                + " children=没有, weight=50-60, constellation=双鱼座}", u.mate.toString());
        // After the save the screen reloads and shows the height range with a cm suffix.
        waitFor("reload", () -> textOf(mate, R.id.activity_userinfo_ziliao_tvshengao1).equals("170-185cm"));
    }

    /**
     * Opens the partner screen from the edit screen and waits until its age row shows 请选择年龄, the
     * text for no age chosen.
     */
    private static UserZeouBiaozhunActivity openMate(UserinfoZiliaoActivity edit) {
        tapRow(edit, "择偶标准");
        UserZeouBiaozhunActivity mate = follow(UserZeouBiaozhunActivity.class);
        waitFor("mate criteria", () -> textOf(mate, R.id.activity_userinfo_ziliao_tvage1).equals("请选择年龄"));
        return mate;
    }

    @Test
    public void j23SelfIntroduction() {
        Store.User u = member("女", "小雨");
        MainActivity main = openMe(u);
        main.findViewById(R.id.fragment_my_content_view_tvziwo).performClick();
        ZiwoJieShaoActivity intro = follow(ZiwoJieShaoActivity.class);
        // An empty text is refused with a toast and the screen stays open; a saved text finishes
        // it.
        submit(intro);
        assertEquals("您还没输入文字", lastToast());
        assertTrue(!intro.isFinishing());

        type(intro, R.id.activity_ziwojieshao_et, "爱笑，爱看书");
        submit(intro);
        waitFor("saved", intro::isFinishing);
        assertEquals("爱笑，爱看书", u.get("self_introduction"));
        // returnResult hands the finished screen's result to the Me tab, which then shows the new
        // text.
        returnResult(main, intro);
        assertEquals("爱笑，爱看书", textOf(main, R.id.fragment_my_content_view_tvziwo));
    }

    @Test
    public void j25FamilyCareerEmotionAndFeedback() {
        Store.User u = member("男", "阿明");
        MainActivity main = openMe(u);
        // A member without vip_status sees the join-membership prompt in this row.
        assertEquals("您还不是会员,快猛戳加入会员吧", textOf(main, R.id.fragment_my_content_tvview));
        // Parallel arrays: rows to tap, the Me view that echoes each answer, and the profile field
        // it is stored in; the fourth row is feedback, so it has no shown view (0) and no field,
        // and the loop checks those only for the first three.
        int[] rows = {R.id.fragment_my_content_view_jiatingzhuangkaung, R.id.fragment_my_content_view_zhiye,
                R.id.fragment_my_content_view_qinggan55, R.id.fragment_my_content_view_yijianfankui};
        int[] shown = {R.id.fragment_my_content_view_tvjiating, R.id.fragment_my_content_view_tvzhiye,
                R.id.fragment_my_content_view_tvqinggan, 0};
        String[] fields = {"home_case", "career_plan", "emotional_experience"};
        for (int k = 0; k < 4; k++) {
            main.findViewById(rows[k]).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            // An empty submit shakes the input and keeps the dialog open.
            d.findViewById(R.id.dialog_home_info_tvbtn).performClick();
            assertShakes(d.findViewById(R.id.dialog_home_info_et));
            assertTrue(d.isShowing());

            String said = "文字" + k;
            write(R.id.dialog_home_info_et, said, R.id.dialog_home_info_tvbtn);
            waitFor("stored", () -> !d.isShowing());
            if (k < 3) {
                assertEquals(said, u.get(fields[k]));
                assertEquals(said, textOf(main, shown[k]));
            }
        }
        // Feedback is appended to the store's list, so the newest report is the last element; it
        // carries the member's userId as yid.
        Store.Report feedback = store().feedback.get(store().feedback.size() - 1);
        assertEquals(u.userId + ":文字3", feedback.yid + ":" + feedback.content);
    }

    @Test
    @Config(shadows = ShadowGallery.class)
    public void j24Avatar() throws Exception {
        Store.User u = member("女", "小雨");
        MainActivity main = openMe(u);
        main.findViewById(R.id.iv_zoom).performClick();
        PhotoTopActivity top = follow(PhotoTopActivity.class);
        byText(top, "保存到相册").performClick();        // no new photo yet: nothing is saved, and no success is claimed
        idle();
        assertFalse(screenText(top).contains("保存成功"));

        top.findViewById(R.id.activity_photo_top_btngenggai).performClick();
        clickMenuItem("图库选择");
        // A 40 by 30 image from the gallery becomes the new head picture, whose file under
        // target/backend-files must be non-empty.
        pickImage(top, 40, 30);
        waitFor("new head picture", () -> !u.head_pic.equals(Store.DEFAULT_HEAD));
        assertTrue(new File("target/backend-files", u.head_pic).length() > 0);
        waitFor("message", () -> screenText(top).contains("头像修改成功"));

        top.findViewById(R.id.activity_photo_top_btngenggai).performClick();
        // Kept so the camera change can be detected as a second, different head picture.
        String first = u.head_pic;
        clickMenuItem("拍照");
        Intent camera = takePhoto(top);
        waitFor("camera head picture", () -> !u.head_pic.equals(first));
        byText(top, "保存到相册").performClick();        // the camera shot goes to the phone's pictures
        // The gallery copy is the camera's output file: the last segment of EXTRA_OUTPUT equals
        // the newest gallery file name.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class).getLastPathSegment(),
                new File(ShadowGallery.images.get(ShadowGallery.images.size() - 1)).getName());

        // Tapping the picture leaves the screen; once its result reaches the Me tab, the avatar
        // opens with the latest head picture.
        top.findViewById(R.id.activity_photo_top_iv).performClick();
        returnResult(main, top);
        main.findViewById(R.id.iv_zoom).performClick();
        assertEquals(u.head_pic, nextStarted(PhotoTopActivity.class).getStringExtra("paths"));
    }
}
