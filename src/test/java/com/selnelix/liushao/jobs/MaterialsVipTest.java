/*
 * Tests the materials tab's free and VIP areas and the VIP purchase screen against the shared
 * backend store. Materials are appended to the seed's free-area array under the store lock, and an
 * @After method trims that array back to the size it had at construction, so later tests see the
 * seed unchanged. Lists are read through whichever area's container child is visible, since both
 * areas use one list id. The purchase test follows each order the backend records through two
 * payment outcomes: an unpaid answer and a success.
 */
package com.selnelix.liushao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnelix.liushao.AppTestBase;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.LoginActivity;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.activity.VipActivity;
import com.selnelix.liushao.activity.WebViewActivity;
import com.selnelix.liushao.entity.MenuData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/** J19 the materials tab (free area, VIP area), J31 buying VIP membership. */
public class MaterialsVipTest extends AppTestBase {
    /**
     * Gson returns the array held inside the seed itself, so adding to it changes what the
     * backend's free area lists.
     */
    private final JsonArray free = store().seed.getAsJsonObject("materials").getAsJsonArray("免费区");
    private final int seeded = free.size();

    /** Materials a test added to the seed go again. */
    @After
    public void seedAsShipped() {
        // Seed edits take the store's lock, as addFree does, so they don't interleave with the
        // backend reading the array.
        synchronized (store()) {
            while (free.size() > seeded) {
                free.remove(free.size() - 1);
            }
        }
    }

    private static MainActivity materialsTab(Store.User u) {
        MainActivity main = mainAs(u);
        // The second bottom-bar icon opens the materials tab.
        main.findViewById(R.id.activity_main_iv2).performClick();
        return main;
    }

    private void addFree(String title, String url) {
        JsonObject m = new JsonObject();
        // Ids start at 100 plus the current size, so each added material gets a distinct id; with
        // three seeded items the first one added gets 103.
        m.addProperty("id", String.valueOf(100 + free.size()));
        m.addProperty("title", title);
        m.addProperty("url", url);
        synchronized (store()) {
            free.add(m);
        }
    }

    /** The titles the shown materials list holds (both areas use the same list id). */
    private static List<String> titles(MainActivity main) {
        List<String> out = new ArrayList<>();
        ListView list = shownList(main);
        // Only MenuData.DataBean items count as titles; a missing list or adapter gives an empty
        // list.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof MenuData.DataBean) {
                out.add(((MenuData.DataBean) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return out;
    }

    /** The list of the area shown (both areas' lists have the same id). */
    private static ListView shownList(MainActivity main) {
        android.view.ViewGroup areas = main.findViewById(R.id.menu_fargemnt_ll);
        for (int i = 0; i < areas.getChildCount(); i++) {
            // The first visible child is the area on show; when none is visible the result is
            // null, which titles turns into an empty list.
            if (areas.getChildAt(i).isShown()) {
                return areas.getChildAt(i).findViewById(R.id.fragment_menu_mianfei_listview);
            }
        }
        return null;
    }

    @Test
    public void j19_freeAreaListsTheBackendsMaterialsPaged_aTapOpensTheAddress_aVipOpensTheVipArea() {
        // Nine more materials make twelve with the seed's three, so the first page shows ten and
        // the second page brings the last two.
        for (int i = 4; i <= 12; i++) {
            addFree("素材" + i, "http://www.server.example:81/material/x" + i + ".html");
        }
        Store.User me = member("男", "阿明");
        // As a VIP this user may open the VIP area without the offer dialog.
        me.vip_status = 1;
        MainActivity main = materialsTab(me);
        waitFor("the first page", () -> titles(main).size() > 0);
        assertEquals(10, titles(main).size());
        assertEquals("第一次约会聊什么", titles(main).get(0));
        // A long upward drag scrolls to the end of the list, which loads the next page.
        drag(shownList(main), 0, -2000);
        waitFor("the second page", () -> titles(main).size() == 12);
        assertEquals("素材12", titles(main).get(11));

        // Back at the top so the wanted row can be tapped.
        shownList(main).setSelection(0);
        clickRow(main, "如何写好自我介绍");
        WebViewActivity web = follow(WebViewActivity.class);
        assertEquals("素材圈", textOf(web, R.id.top_tvtitle));
        assertEquals("http://www.server.example:81/material/2.html",
                shadowOf((WebView) web.findViewById(R.id.activity_webview)).getLastLoadedUrl());

        ((RadioButton) main.findViewById(R.id.fargment_menu_rb1)).performClick();
        // Switching to the second radio button shows the VIP area, whose items differ from the
        // free area's.
        waitFor("the VIP area", () -> titles(main).equals(Arrays.asList("会员专享：恋爱心理课", "会员专享：婚前沟通指南")));
        clickRow(main, "会员专享：婚前沟通指南");
        web = follow(WebViewActivity.class);
        assertEquals("http://www.server.example:81/material/5.html",
                shadowOf((WebView) web.findViewById(R.id.activity_webview)).getLastLoadedUrl());
    }

    @Test
    public void j19_aNonVipIsOfferedVipAndStaysInTheFreeArea_emptyAddressSaysSo_anUnknownUserGoesToTheStart() {
        // An empty url, so tapping it should toast instead of opening the web screen.
        addFree("没有地址的素材", "");
        Store.User me = member("男", "阿明");
        MainActivity main = materialsTab(me);
        waitFor("the free area", () -> titles(main).contains("第一次约会聊什么"));
        RadioButton freeTab = main.findViewById(R.id.fargment_menu_rb0);
        ((RadioButton) main.findViewById(R.id.fargment_menu_rb1)).performClick();
        // A non-VIP tap on the VIP tab opens an offer and leaves the free tab checked.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("您不是VIP会员，或者VIP已过期，请选择充值任何一款VIP会员，即可享受此服务",
                textOf(offer, android.R.id.message));
        assertTrue(freeTab.isChecked());
        // Accepting opens the VIP screen; back on the main screen the free list is still the one
        // shown.
        press(offer, DialogInterface.BUTTON_POSITIVE);
        follow(VipActivity.class);
        idle();
        assertTrue(titles(main).contains("第一次约会聊什么"));

        clickRow(main, "没有地址的素材");
        waitFor("the empty-address notice", () -> "地址为空，不能正常浏览".equals(lastToast()));

        // With the user gone from the store, the next request fails as an unknown user and sends
        // the app to the login screen.
        synchronized (store()) {
            store().users.remove(me.mobile);
        }
        clickRow(main, "第一次约会聊什么");
        nextStarted(LoginActivity.class);
    }

    @Test
    public void j31_vipRowShowsPlansAndPrices_unpaidKeepsNonVip_paidReturnsThePlanToTheRow() {
        Store.User me = member("男", "阿明");
        MainActivity main = openMe(me);
        // A non-member's row shows the join prompt; after a paid plan it shows the plan's name.
        assertEquals("您还不是会员,快猛戳加入会员吧", textOf(main, R.id.fragment_my_content_tvview));
        main.findViewById(R.id.fragment_my_content_tvview).performClick();
        VipActivity vip = followForResult(main, VipActivity.class);
        ListView plans = vip.findViewById(R.id.activity_vip_listview);
        // Three membership plans and two chat plans, five rows in all.
        waitFor("the plans", () -> plans.getAdapter().getCount() == 5);
        assertTrue(screenText(vip), screenText(vip).contains("月度会员  ¥30.00\n季度会员  ¥80.00\n年度会员  ¥298.00\n"
                + "10人畅聊  ¥50.00\n30人畅聊  ¥120.00"));

        // Paying with no plan selected only toasts.
        vip.findViewById(R.id.activity_vip_tvpay).performClick();
        assertEquals("请选择会员套餐", lastToast());

        // Alipay, answered by the billing stand-in: never paid
        clickRow(vip, "季度会员  ¥80.00");
        // pay taps the pay button, then the Alipay option, and returns the billing request; by
        // then the backend has recorded the order.
        ShadowActivity.IntentForResult billing = pay(vip, R.id.activity_vip_tvpay, R.id.tv_ali);
        Store.Order order = lastOrder(me);
        assertEquals("alipay 80.00 季度会员", order.channel + " " + order.amount + " " + order.subject);
        // This answer does not report payment, so the screen stays open, the user stays non-VIP
        // and the order stays unpaid.
        standInAnswers(vip, billing);
        assertEquals("支付未完成，请重新支付", lastToast());
        assertFalse(vip.isFinishing());
        assertEquals(0, me.vip_status);
        assertFalse(order.paid);

        // WeChat, a people plan, made to succeed here in the test
        clickRow(vip, "10人畅聊  ¥50.00");
        billing = pay(vip, R.id.activity_vip_tvpay, R.id.tv_wx);
        order = lastOrder(me);
        assertEquals("wx 50.00 10人畅聊", order.channel + " " + order.amount + " " + order.subject);
        paymentSucceeds(vip, billing);
        assertEquals("充值成功", lastToast());
        // The screen's result reaches the main screen, which then shows the paid plan on the row.
        returnResult(main, vip);
        assertEquals("10人畅聊", textOf(main, R.id.fragment_my_content_tvview));
    }
}
