/*
 * Tests a member's detail page for logged-in users and guests against a backend store whose users
 * are cleared before each test, so lists hold only the members a test creates. One test checks a
 * full page's texts, the masking of verification fields, and that reading a page records a visit
 * the visited member can follow back. Others cover the owner's own page with its full photo and
 * saving it, a page opened with no id or an unknown id, and leaving a page while it loads. The
 * guest tests go from the login screen's browse button through a gender dialog to a list of
 * members of that gender, then to a page whose chat and flower buttons only ask the guest to log
 * in.
 */
package com.selnelix.liushao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnelix.liushao.AppTestBase;
import com.selnelix.liushao.R;
import com.selnelix.liushao.ShadowGallery;
import com.selnelix.liushao.activity.LatelyActivity;
import com.selnelix.liushao.activity.LoginActivity;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.activity.MainActivityAppreciate;
import com.selnelix.liushao.activity.PhotoTopActivity;
import com.selnelix.liushao.activity.UserInfoActivity_Guang;
import com.selnelix.liushao.activity.UserInfoActivity_Main;
import com.selnelix.liushao.entity.Guang;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/** J12 a member's page, J1 browsing as a guest. */
public class MemberDetailTest extends AppTestBase {

    @Before
    public void onlyThisTestsMembers() {
        // Clearing users keeps other members out of card lists, so waits on exact name lists can
        // hold.
        store().users.clear();
    }

    /** A member with a full page: two photos, texts, tags and a passed ID verification. */
    private static Store.User herWithAFullPage() {
        Store.User her = woman("小红", "25", "165cm", "狮子座", "北京市-朝阳区");
        // Adding the default head gives her album the two photos the page's grid later counts.
        her.album.add(Store.DEFAULT_HEAD);
        her.profile.put("self_introduction", "喜欢旅行和摄影");
        her.profile.put("home_case", "父母都是老师");
        her.profile.put("career_plan", "想开一家花店");
        her.labels.put("个人标签", Arrays.asList("温柔", "开朗"));
        her.labels.put("喜欢的电影", Arrays.asList("泰坦尼克号", "阿甘正传"));
        // Status "2" shows as passed; the page masks the name after its first character and the
        // card number after its first fourteen digits.
        Store.Approval id = new Store.Approval();
        id.status = "2";
        id.pass_time = "2017-03-05";
        id.fields.put("real_name", "王小红");
        id.fields.put("card_num", "110101199001011234");
        her.approvals.put("identity", id);
        return her;
    }

    private static void assertShows(String screen, String... texts) {
        // Each missing text fails with the whole screen text in the message.
        for (String text : texts) {
            assertTrue(text + " in:\n" + screen, screen.contains(text));
        }
    }

    @Test
    public void j12_aCardsPhotoOpensHerPage_readingItRecordsAVisitSheSees() {
        Store.User me = member("男", "阿明");
        // His age appears in the row his visit leaves on her visitors list.
        me.profile.put("age", "30");
        // One movie in common with her gives the single shared interest the page reports.
        me.labels.put("喜欢的电影", new ArrayList<>(Arrays.asList("阿甘正传")));
        Store.User her = herWithAFullPage();
        MainActivity main = mainAs(me);
        waitFor("her card", () -> screenText(main).contains("小红"));
        // Cleared after the main list loads, so the check below sees only the visit this page
        // makes.
        store().visits.clear();

        // Tapping the card's photo opens her page.
        main.findViewById(R.id.itme_activity_main_listview_iviamge).performClick();
        UserInfoActivity_Main page = follow(UserInfoActivity_Main.class);
        waitFor("her page", () -> screenText(page).contains("喜欢旅行和摄影"));
        // Expands the identity row so its masked fields appear in the screen text.
        clickRow(page, "身份认证");
        assertShows(screenText(page), "小红     25岁     ID:" + her.userId, "工作生活在：北京市-朝阳区   期望一年内结婚",
                "已通过", "身份认证", "王**", "11010119900101****", "2017-03-05", "未通过", "车辆认证", "房产认证", "学历认证",
                "父母都是老师", "想开一家花店", "未填写", "温柔", "开朗", "泰坦尼克号", "阿甘正传", "1个共同爱好",
                "165cm", "20W--30W", "本科");
        assertEquals(2, ((GridView) page.findViewById(R.id.activity_userinfo_content_mygroud)).getAdapter().getCount());
        // Another member's page shows the chat bar; the owner's own page hides it, as the next
        // test checks.
        assertTrue(page.findViewById(R.id.activity_usenfo).isShown());
        assertTrue(store().visits.stream().anyMatch(v -> v.visitor.equals(me.userId) && v.visited.equals(her.userId)));

        // she logs in later and finds him among her visitors, and opens his page from there
        MainActivity hers = mainAs(her);
        // The second bottom icon and then the visit-record entry list the members who visited her.
        hers.findViewById(R.id.activity_main_iv1).performClick();
        hers.findViewById(R.id.fragment_msg_lljilu).performClick();
        LatelyActivity visitors = follow(LatelyActivity.class);
        clickRow(visitors, "阿明     30岁");
        UserInfoActivity_Main his = follow(UserInfoActivity_Main.class);
        waitFor("his page", () -> screenText(his).contains("阿明     30岁     ID:" + me.userId));
    }

    @Test
    @Config(shadows = ShadowGallery.class)
    public void j12_ownPageHasNoChatBar_theCoverOpensTheFullPhotoWhichCanBeSaved() {
        Store.User me = member("男", "阿明");
        UserInfoActivity_Main page = detailOf(mainAs(me), me);
        assertFalse(page.findViewById(R.id.activity_usenfo).isShown());

        page.findViewById(R.id.iv_zoom).performClick();
        PhotoTopActivity photo = follow(PhotoTopActivity.class);
        ImageView full = photo.findViewById(R.id.activity_photo_top_iv);
        // Waits until the full-size image, 96 pixels wide, is in the view.
        waitFor("the full photo (96 px)", () -> full.getDrawable().getIntrinsicWidth() == 96);
        assertFalse(photo.findViewById(R.id.activity_photo_top_btngenggai).isShown());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the phone's storage (Robolectric: removed)
        byText(photo, "保存到相册").performClick();
        waitFor("saved", () -> screenText(photo).contains("保存成功，可在手机相册中查看"));
        // Exactly one non-empty file is written to the app's image directory and passed to the
        // gallery.
        File[] saved = photo.getExternalFilesDir("image").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(ShadowGallery.images.contains(saved[0].getAbsolutePath()));
        // Saving must not recycle the bitmap the view still draws.
        assertFalse("the photo is still shown", ((BitmapDrawable) full.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void j12_withoutAMemberThePageCloses_andWithoutItsProfileFlowersAndCoverDoNothing() {
        MainActivity main = mainAs(member("男", "阿明"));
        // Started with no extras, the page finishes at once with an error toast.
        UserInfoActivity_Main none = Robolectric.buildActivity(UserInfoActivity_Main.class, new Intent()).setup().get();
        assertTrue(none.isFinishing());
        assertEquals("选择的用户id 有错误 请重试", lastToast());

        // No member has this id, so the page loads no profile and its zoom and flower buttons have
        // nothing to act on.
        UserInfoActivity_Main.startUserrinfoActivity(main, "999999", 0);      // nobody has this id: the page can't load
        UserInfoActivity_Main page = follow(UserInfoActivity_Main.class);
        waitFor("the refusal", () -> "用户不存在".equals(lastToast()));
        page.findViewById(R.id.iv_zoom).performClick();
        button(page, "送花").performClick();
        idle();
        // Neither tap started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void j1_leavingAMembersPageWhileItLoadsLeavesNoLoadingDialogBehind() {
        herWithAFullPage();
        LoginActivity start = start(LoginActivity.class);
        byText(start, "逛一逛").performClick();
        MainActivityAppreciate guest = follow(MainActivityAppreciate.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gender_ivnv).performClick();
        clickRow(guest, "小红");
        synchronized (store()) {                // on a slow network the page is left while it loads
            UserInfoActivity_Guang page = follow(UserInfoActivity_Guang.class);
            Dialog loading = ShadowDialog.getLatestDialog();
            // Holding the lock keeps the page's request pending, so its loading dialog is up when
            // the page is destroyed, and destroying the page must dismiss it.
            assertTrue(loading.isShowing());
            destroy(page);
            assertFalse(loading.isShowing());
        }
        // Lets the held reply finish after the lock is released and the page is gone.
        settle();
    }

    private static List<String> guestCards(MainActivityAppreciate guest) {
        ListView list = guest.findViewById(R.id.activity_main2_listview);
        List<String> names = new ArrayList<>();
        // Only Guang.DataBean items count; each name is read from the item's user info.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Guang.DataBean) {
                names.add(((Guang.DataBean) list.getAdapter().getItem(i)).getUser_info().getNick_name());
            }
        }
        return names;
    }

    @Test
    public void j1_aGuestPicksAGender_seesThoseMembers_readsAPageButMayNotChat() {
        herWithAFullPage();
        woman("小兰", "28", "160cm", "天秤座", "上海市-徐汇区");
        member("男", "阿强");
        LoginActivity start = start(LoginActivity.class);
        byText(start, "逛一逛").performClick();
        MainActivityAppreciate guest = follow(MainActivityAppreciate.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gender_ivnv).performClick();
        // Choosing women lists only women; the man created here never appears.
        waitFor("a woman", () -> guestCards(guest).equals(Arrays.asList("小红")));
        // A downward drag brings the second woman in above the first.
        drag(guest.findViewById(R.id.activity_main2_listview), 0, 400);
        waitFor("another woman on top", () -> guestCards(guest).equals(Arrays.asList("小兰", "小红")));

        clickRow(guest, "小红");
        UserInfoActivity_Guang page = follow(UserInfoActivity_Guang.class);
        waitFor("her page", () -> screenText(page).contains("喜欢旅行和摄影"));
        clickRow(page, "身份认证");
        assertShows(screenText(page), "小红", "王**", "11010119900101****", "父母都是老师", "想开一家花店", "温柔", "阿甘正传");
        // Each guest tap shows exactly one toast asking the guest to log in.
        for (int button : new int[]{R.id.activity_user_info_tvmsg, R.id.activity_user_info_tvsonghua}) {
            int toasts = ShadowToast.shownToastCount();
            page.findViewById(button).performClick();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("亲，你还没登陆，登陆后尽情玩耍吧", lastToast());
        }
    }
}
