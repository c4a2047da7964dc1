/*
 * Tests the main screen (tab switching, the unread badge, the exit question), the home feed and
 * its filter screen. Before each test the store's users are cleared, so the feed holds only the
 * members each test creates. cards reads the nick names of the feed's data items, skipping header
 * and footer items, and pullUp drags the feed up and waits for one more card. That is the basis
 * for the paging checks: the backend returns one member per request. The filter tests change the
 * filters, confirm, pass the result back to MainActivity and expect the feed to restart from page
 * one.
 */
package com.selnelix.liushao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelix.liushao.AppTestBase;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.AddressDialogActivity;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.activity.ShaixuanActivity;
import com.selnelix.liushao.activity.VipActivity;
import com.selnelix.liushao.entity.HomeData;
import com.selnelix.liushao.ui.dialog.Dialog_shuaixuan;
import com.selnelix.liushao.ui.dialog.Dialog_weekview_hunyimzhuang;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;
import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/** J9 the main screen, J10 the home feed, J11 its filters. */
public class HomeTest extends AppTestBase {

    /** The feed lists every member of the other sex: only this test's members are in the backend. */
    @Before
    public void onlyThisTestsMembers() {
        store().users.clear();
    }

    @Test
    public void j9_tabsSwitchByIconAndSwipe_badgeCountsUnread_backAsksFirst() {
        Store.User me = member("男", "阿明"), her = member("女", "小红");
        // she wrote to him (the IM stand-in keeps it in his store on this device, unread)
        RongIM.getInstance().getStore().send(her.mobile, Conversation.ConversationType.PRIVATE, me.mobile, "你好");
        MainActivity main = mainAs(me);
        ViewPager pager = main.findViewById(R.id.activity_main_ll);
        ImageView[] icons = {main.findViewById(R.id.activity_main_iv0), main.findViewById(R.id.activity_main_iv1),
                main.findViewById(R.id.activity_main_iv2), main.findViewById(R.id.activity_main_iv3)};
        TextView badge = main.findViewById(R.id.activity_main_tvcount);
        // The badge only shows once the unread count has been read.
        waitFor("the unread badge", badge::isShown);
        assertEquals("1", badge.getText().toString());
        assertTrue(icons[0].isSelected());

        // A leftward drag of 80% of the pager's width moves to the next page, and the icons
        // follow.
        drag(pager, -0.8f * pager.getWidth(), 0);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(icons[1].isSelected() && !icons[0].isSelected());
        icons[3].performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(icons[3].isSelected() && !icons[1].isSelected());
        // Back to the Messages tab, where her conversation is listed.
        icons[1].performClick();
        assertEquals(1, pager.getCurrentItem());

        // reading her message clears the badge
        waitFor("her conversation", () -> screenText(main).contains("[1条未读] 你好"));
        clickRow(main, "小红");
        follow(ConversationActivity.class);
        waitFor("the badge to hide", () -> badge.getVisibility() == View.GONE);

        // A down and up pair, as a real back press sends.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定退出应用？", textOf(ask, android.R.id.message));
        // The negative button keeps the app open.
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
    }

    private static ListView feed(MainActivity main) {
        return main.findViewById(R.id.activity_main_listview);
    }

    /** The names on the feed's cards, top to bottom. */
    private static List<String> cards(MainActivity main) {
        List<String> names = new ArrayList<>();
        ListView list = feed(main);
        // The adapter is checked on every pass, and a feed with no adapter yet gives an empty
        // list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Only feed data items count, so header and footer entries are skipped.
            if (list.getAdapter().getItem(i) instanceof HomeData.DataBean) {
                names.add(((HomeData.DataBean) list.getAdapter().getItem(i)).getInfo().getUser_info().getNick_name());
            }
        }
        return names;
    }

    private static void pullUp(MainActivity main, int cardsBefore) {
        // An upward drag of 600 px asks for more, and the wait needs one card more than before.
        drag(feed(main), 0, -600);
        waitFor("card " + (cardsBefore + 1), () -> cards(main).size() > cardsBefore);
    }

    @Test
    public void j10_feedLoadsOneMemberPerRequest_pullUpForMore_pullDownFromTheFirst() {
        Store.User me = member("男", "阿明");
        member("男", "阿强");
        Store.User first = woman("小红", "25", "165cm", "狮子座", "北京市-朝阳区");
        first.head_pic = "Uploads/Picture/missing.jpg";       // the card shows her first album photo instead
        Store.User second = woman("小兰", "28", "160cm", "天秤座", "上海市-徐汇区");
        // An identity approval with status "2" on the second woman is what the later " 已认证身份"
        // check looks for; the first woman has none, so her badge stays hidden.
        Store.Approval id = new Store.Approval();
        id.status = "2";
        second.approvals.put("identity", id);
        woman("小芳", "31", "170cm", "双鱼座", "广州市");
        MainActivity main = mainAs(me);

        // Only one card arrives at first, because each request returns one member.
        waitFor("the first card", () -> cards(main).size() == 1);
        String card = screenText(main);
        assertTrue(card, card.contains("小红") && card.contains("期望一年内结婚") && card.contains("北京市-朝阳区")
                && card.contains("25岁/身高165cm") && card.contains("/年收入20W--30W/狮子座"));
        ImageView photo = main.findViewById(R.id.itme_activity_main_listview_iviamge);
        waitFor("her album photo (96 px; the placeholder has 48)", () -> photo.getDrawable().getIntrinsicWidth() == 96);
        assertFalse(main.findViewById(R.id.itme_activity_main_listview_ivrenzheng).isShown());

        pullUp(main, 1);
        pullUp(main, 2);
        assertEquals(Arrays.asList("小红", "小兰", "小芳"), cards(main));
        assertTrue(screenText(main).contains(" 已认证身份"));
        // A fourth pull-up finds no one: the backend's toast appears, the footer offers "查看更多",
        // and the count stays at three.
        drag(feed(main), 0, -600);
        waitFor("the backend's last word", () -> "没有更多了".equals(lastToast()));
        assertTrue(screenText(main).contains("查看更多"));
        assertEquals(3, cards(main).size());

        // From the top, a downward drag reloads the feed, leaving only the first page's single
        // card.
        feed(main).setSelection(0);
        drag(feed(main), 0, 400);
        waitFor("the feed from the first", () -> cards(main).equals(Arrays.asList("小红")));
    }

    @Test
    public void j10_aMemberWhosePageFailsStillGetsACard_theFeedGoesOn() {
        Store.User me = member("男", "阿明");
        woman("小红", "25", "165cm", "狮子座", "北京市-朝阳区");
        woman("小兰", "28", "160cm", "天秤座", "上海市-徐汇区").labels.put("个人标签", null);   // her page: HTTP 500
        woman("小芳", "31", "170cm", "双鱼座", "广州市");
        MainActivity main = mainAs(me);
        waitFor("the first card", () -> cards(main).size() == 1);
        pullUp(main, 1);
        pullUp(main, 2);
        assertEquals(Arrays.asList("小红", "小兰", "小芳"), cards(main));
    }

    @Test
    public void j9_leavingTheAppWhileItsTabsLoad() {
        MainActivity main = mainAs(member("女", "小雨"));
        // While the lock is held, any backend answer that needs the store waits until the screen
        // has been destroyed.
        synchronized (store()) {                // on a slow network the app is left while the feed and my page load
            main.findViewById(R.id.activity_main_iv3).performClick();
            destroy(main);
        }
        // The delayed answers then arrive after destroy; the test passes as long as nothing
        // throws.
        settle();
    }

    private static ShaixuanActivity openFilters(MainActivity main) {
        main.findViewById(R.id.activity_main_ivcaidan).performClick();
        return follow(ShaixuanActivity.class);
    }

    /** Opens a filter's picker, turns its wheels (one text each) and confirms. */
    private static void filter(ShaixuanActivity sx, String row, String... picks) {
        tapRow(sx, row);
        spinWheels(picks);
    }

    @Test
    public void j11_okReloadsTheFeedFromPageOneWithOnlyMatchingMembers() {
        Store.User me = member("男", "阿明");
        // VIP status opens every filter, not only the free ones.
        me.vip_status = 1;
        woman("小红", "25", "165cm", "狮子座", "北京市-朝阳区");
        woman("小兰", "35", "160cm", "天秤座", "上海市-徐汇区");
        // 小兰 falls outside the age range and 小芳's education is set to 硕士, so with 本科 chosen only
        // 小红 should match.
        woman("小芳", "26", "170cm", "双鱼座", "广州市").profile.put("education", "硕士");
        MainActivity main = mainAs(me);
        waitFor("the first card", () -> cards(main).size() == 1);
        // The feed is taken past page one first, so the reload from page one can be seen.
        pullUp(main, 1);

        ShaixuanActivity sx = openFilters(main);
        filter(sx, "年龄", "24", "28");
        filter(sx, "学历", "本科");
        assertEquals("24-28 岁", textOf(sx, R.id.activity_shaixuan_tvage));
        assertEquals("本科", textOf(sx, R.id.activity_shaixuan_education));
        byText(sx, "确定").performClick();
        // returnResult delivers the filter screen's result to MainActivity, which reloads the
        // feed.
        returnResult(main, sx);
        waitFor("the filtered feed", () -> cards(main).equals(Arrays.asList("小红")));
        drag(feed(main), 0, -600);
        waitFor("the end of the matches", () -> "没有更多了".equals(lastToast()));
        assertEquals(Arrays.asList("小红"), cards(main));
    }

    @Test
    public void j11_aNonVipHasTheFreeFiltersOnly_theVipDialogLeadsToVip() {
        MainActivity main = mainAs(member("男", "阿明"));
        ShaixuanActivity sx = openFilters(main);
        // The four free filters open their pickers, or for the place row an activity.
        tapRow(sx, "年龄");
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_shuaixuan);
        ShadowDialog.getLatestDialog().dismiss();
        tapRow(sx, "身高");
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_shuaixuan);
        ShadowDialog.getLatestDialog().dismiss();
        tapRow(sx, "年收入");
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_weekview_hunyimzhuang);
        ShadowDialog.getLatestDialog().dismiss();
        tapRow(sx, "工作生活地");
        follow(AddressDialogActivity.class);

        Dialog vip;
        // Each paid-only filter shows the VIP dialog instead, and its negative button just closes
        // it.
        for (String row : new String[]{"户籍", "期望几年结婚", "学历", "星座", "婚姻状况"}) {
            tapRow(sx, row);
            vip = ShadowDialog.getLatestDialog();
            assertEquals(row, "你还不是会员Vip，或者Vip已过期，不能与人聊天，快去充值吧！", textOf(vip, android.R.id.message));
            press(vip, DialogInterface.BUTTON_NEGATIVE);
            assertFalse(vip.isShowing());
        }
        tapRow(sx, "婚姻状况");
        // The positive button leads to VipActivity and closes the filter screen.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        follow(VipActivity.class);
        assertTrue(sx.isFinishing());
    }

    @Test
    public void j11_resetClearsEveryFilterAndItsLabel() {
        Store.User me = member("男", "阿明");
        me.vip_status = 1;
        woman("小红", "25", "165cm", "狮子座", "北京市-朝阳区");
        woman("小兰", "35", "160cm", "天秤座", "上海市-徐汇区");
        MainActivity main = mainAs(me);
        waitFor("the first card", () -> cards(main).size() == 1);
        pullUp(main, 1);

        ShaixuanActivity sx = openFilters(main);
        filter(sx, "年龄", "30", "40");
        filter(sx, "身高", "170", "180");
        filter(sx, "年收入", "50W--100W");
        tapRow(sx, "工作生活地");
        pickAddress(sx, "上海市", "上海市", "黄浦区");
        tapRow(sx, "户籍");
        pickAddress(sx, "广东省", "深圳市", "不限");
        filter(sx, "期望几年结婚", "半年内");
        filter(sx, "学历", "博士");
        filter(sx, "星座", "水瓶座");
        filter(sx, "婚姻状况", "离异");
        // The nine labels whose texts are compared below, in the order of the expected string.
        int[] labels = {R.id.activity_shaixuan_tvage, R.id.activity_shaixuan_tvheight, R.id.activity_shaixuan_tvyear,
                R.id.activity_shaixuan_tvadr, R.id.activity_shaixuan_tvhuji, R.id.activity_shaixuan_tvxueli,
                R.id.activity_shaixuan_education, R.id.activity_shaixuan_tvxingzuo, R.id.activity_shaixuan_tvhunshi};
        // The birthplace label shows only "深圳市", because its district was picked as 不限.
        assertEquals("[30-40 岁, 170-180 cm, 50W--100W, 上海市-黄浦区, 深圳市, 半年内, 博士, 水瓶座, 离异]",
                textsOf(sx, labels).toString());

        byText(sx, "重置").performClick();
        // Reset asks first, and the positive button confirms it.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        for (int id : labels) {
            assertEquals("不限", textOf(sx, id));
        }
        byText(sx, "确定").performClick();
        returnResult(main, sx);
        // With no filters both women match again, one per page.
        waitFor("the feed from page 1", () -> cards(main).equals(Arrays.asList("小红")));
        pullUp(main, 1);
        assertEquals(Arrays.asList("小红", "小兰"), cards(main));
    }
}
