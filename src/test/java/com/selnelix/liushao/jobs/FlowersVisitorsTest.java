package com.selnelix.liushao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selnelix.liushao.AppTestBase;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.FlowersActivity;
import com.selnelix.liushao.activity.FlowersRecordActivity;
import com.selnelix.liushao.activity.LatelyActivity;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.activity.UserInfoActivity_Main;
import com.selnelix.liushao.entity.Lately;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** J15 send flowers, J17 recent visitors, J18 flower records: from a detail and the Messages tab. */
public class FlowersVisitorsTest extends AppTestBase {

    @Test
    public void j15_flowersArePaidForThenRecordedForBothMembers() {
        Store.User me = member("男", "阿明"), her = member("女", "小红");
        // Her age in the profile is shown on the flowers screen with "岁" added.
        her.profile.put("age", "26");
        MainActivity main = mainAs(me);
        byText(detailOf(main, her), "送花").performClick();
        FlowersActivity flowers = follow(FlowersActivity.class);
        assertEquals("小红", textOf(flowers, R.id.activity_flowers_tvname));
        assertEquals("26岁", textOf(flowers, R.id.activity_flowers_tvage));
        waitFor("the backend's price", () -> textOf(flowers, R.id.activity_flowers_tvprice).equals("单价：¥1.00"));
        flowers.findViewById(R.id.activity_flowers_tvjia).performClick();
        flowers.findViewById(R.id.activity_flowers_tvjia).performClick();
        // The count starts at one, so two taps make three flowers: 3 × ¥1.00 gives ¥3.00.
        assertEquals("合计：¥3.00", textOf(flowers, R.id.activity_flowers_tvamount));
        int before = store().flowers.size();

        // This Alipay attempt ends unpaid, so nothing is sent and the screen stays open.
        standInAnswers(flowers, pay(flowers, R.id.activity_flowers_tvsend, R.id.tv_ali));
        assertEquals("支付未完成，请重新支付", lastToast());
        assertEquals(before, store().flowers.size());
        assertFalse(flowers.isFinishing());
        Store.Order order = lastOrder(me);
        // The unpaid order is still recorded; its fields are joined into one string, so a mismatch
        // shows all of them at once.
        assertEquals("flower alipay 3.00 false", order.kind + " " + order.channel + " " + order.amount + " " + order.paid);

        // The second attempt, through WeChat, succeeds, and the flowers are sent.
        paymentSucceeds(flowers, pay(flowers, R.id.activity_flowers_tvsend, R.id.tv_wx));
        waitFor("the flowers sent", flowers::isFinishing);
        assertEquals("送花成功", lastToast());
        Store.Flower sent = store().flowers.get(before);
        assertEquals(me.userId, sent.sender);
        assertEquals(her.userId, sent.receiver);
        assertEquals(3, sent.number);

        FlowersRecordActivity mine = records(main, "送出的花");
        // The trailing newline makes sure the count is exactly 3 and not a number that only starts
        // with 3.
        waitFor("my sent flowers", () -> screenText(mine).contains("您送给小红3朵\n"));
        FlowersRecordActivity hers = records(mainAs(her), "收到的花");
        waitFor("her received flowers", () -> screenText(hers).contains("阿明送您3朵\n"));
    }

    @Test
    public void j17_visitorsAreListedNewestFirstAndRefreshAndOpenTheirDetail() {
        Store.User me = member("男", "阿明"), first = member("女", "小红"), second = member("女", "小兰"), third = member("女", "小青");
        // Opening my detail while logged in as her records her as a visitor.
        detailOf(mainAs(first), me);
        detailOf(mainAs(second), me);
        MainActivity main = mainAs(me);
        main.findViewById(R.id.activity_main_iv1).performClick();
        tapRow(main, "最近来访\n查看谁看过你");
        LatelyActivity visitors = follow(LatelyActivity.class);
        ListView list = visitors.findViewById(R.id.activity_lately_listview);
        waitFor("two visitors", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Newest first: 小兰 visited after 小红.
        assertEquals("[小兰, 小红]", names(list));

        detailOf(mainAs(third), me);
        // Logging back in as me, then refreshing the still-open visitors screen, must bring in the
        // third visit.
        mainAs(me);
        pullToRefresh(visitors.findViewById(R.id.activity_lately_layout));
        waitFor("three visitors", () -> list.getAdapter().getCount() == 3);
        assertEquals("[小青, 小兰, 小红]", names(list));

        // Row 0 is the newest visitor, 小青.
        list.performItemClick(null, 0, 0);
        UserInfoActivity_Main detail = follow(UserInfoActivity_Main.class);
        assertEquals(third.userId, detail.getIntent().getStringExtra("userid"));
    }

    @Test
    public void j18_flowerRecordsArePagedAndARowOpensTheMember() {
        Store.User me = member("男", "阿明"), her = member("女", "小红");
        UserInfoActivity_Main detail = detailOf(mainAs(her), me);
        // Eleven single-flower orders, one more than a first page of ten records holds.
        for (int i = 0; i < 11; i++) {
            byText(detail, "送花").performClick();
            FlowersActivity flowers = follow(FlowersActivity.class);
            // Each new flowers screen starts at one flower, so the total is ¥1.00.
            waitFor("the price", () -> screenText(flowers).contains("合计：¥1.00"));
            paymentSucceeds(flowers, pay(flowers, R.id.activity_flowers_tvsend, R.id.tv_wx));
            waitFor("the flower sent", flowers::isFinishing);
        }
        FlowersRecordActivity records = records(mainAs(me), "收到的花");
        ListView list = shownList(records);
        waitFor("the first page", () -> rows(list) == 10);
        // the footer's "查看更多" loads the next page
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        waitFor("the second page", () -> rows(list) == 11);

        // Position 1, because position 0 of an XListView is its header.
        list.performItemClick(null, 1, 1);
        UserInfoActivity_Main sender = follow(UserInfoActivity_Main.class);
        assertEquals(her.userId, sender.getIntent().getStringExtra("userid"));
    }

    private static String names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The items are visitor entries, so their nick names come out in list order.
            names.add(((Lately.DataBean) list.getAdapter().getItem(i)).getNick_name());
        }
        return names.toString();
    }

    /** Messages tab → the flowers row → FlowersRecordActivity, on the tab with this label. */
    private static FlowersRecordActivity records(MainActivity main, String tab) {
        main.findViewById(R.id.activity_main_iv1).performClick();
        tapRow(main, "送花\n查看收到的花和送出的花");
        FlowersRecordActivity records = follow(FlowersRecordActivity.class);
        byText(records, tab).performClick();
        return records;
    }

    /** The list of the tab shown. */
    private static ListView shownList(FlowersRecordActivity records) {
        // Pending work runs first, so the fragment for the tab just tapped is already visible.
        idle();
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView().findViewById(R.id.fragment_flowers_in_listview);
            }
        }
        throw new AssertionError("no list shown");
    }

    /** Data rows of an XListView (without its header and footer). */
    private static int rows(ListView list) {
        // For example, an adapter with 12 items holds 10 data rows; with no adapter yet there are
        // none.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
    }
}
