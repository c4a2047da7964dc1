/*
 * Drives the interests screen through the tag editor for each of the six tag kinds. For each kind
 * it checks that the editor lists that kind's seed suggestions in order, that a picked or newly
 * created tag is saved on the user in the backend store, and that the interests screen then shows
 * it. The first test reopens both screens to see the choices read back and checked, then checks
 * that a member's page counts the tags both users hold. The second test covers the editor's rules:
 * a screen left before its suggestions arrive, submitting with nothing chosen, and a new tag that
 * is empty or holds letters, digits or spaces. The helpers read the editor's list through its
 * wrapped adapter and collect each flow's texts in kind order.
 */
package com.selnelix.liushao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckedTextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selnelix.liushao.AppTestBase;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.AddBiaoqianActivity;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.activity.UserInfoActivity_Main;
import com.selnelix.liushao.activity.XingquAihaoActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/** J26: my interests and personal tags, and the interests a member and I share. */
public class InterestTagsTest extends AppTestBase {
    /**
     * Tag kinds in the order the interests screen lists them; each name is both the row text
     * tapped and the key into the seed's labels and the user's labels map.
     */
    private static final String[] KINDS = {"个人标签", "喜欢的电影", "喜欢的音乐", "喜欢的书籍", "喜欢的美食", "喜欢的运动"};
    /**
     * View ids of the flows that show each kind's chosen tags, index-matched to KINDS, so
     * shownTags reports them in the same order.
     */
    private static final int[] SHOWN = {R.id.activity_xingqu_aihao_flowbiaoqian, R.id.activity_xingqu_aihao_flowdianying,
            R.id.activity_xingqu_aihao_layyinyue, R.id.activity_xingqu_aihao_layshuji,
            R.id.activity_xingqu_aihao_laymeishi, R.id.activity_xingqu_aihao_layyundong};

    @Test
    public void j26ChooseTagsOfEveryKindAndSeeThemSharedWithAMember() {
        Store.User me = member("女", "小雨");
        Store.User he = member("男", "阿明");
        // He gets two personal tags and one sport before any screen opens, so the shared-interest
        // count later compares his labels with the ones chosen here.
        he.labels.put("个人标签", Arrays.asList("幽默", "宅"));
        he.labels.put("喜欢的运动", Arrays.asList("跑步"));
        MainActivity main = openMe(me);
        main.findViewById(R.id.fragment_my_xingquaihao).performClick();
        XingquAihaoActivity interests = follow(XingquAihaoActivity.class);

        // Each pass opens the editor for one kind, checks its suggestions against the seed, picks
        // one and submits; returnResult hands the editor's result back to the interests screen
        // before the next kind.
        for (int k = 0; k < KINDS.length; k++) {
            tapRow(interests, KINDS[k]);
            AddBiaoqianActivity add = follow(AddBiaoqianActivity.class);
            ListView list = add.findViewById(R.id.activity_add_biaoqian_listview);
            waitFor("suggestions", () -> suggestions(list).size() > 0);
            List<String> offered = new ArrayList<>();
            // The expected list comes from the same seed JSON the backend serves, so no
            // suggestions are hard-coded.
            store().seed.getAsJsonObject("labels").getAsJsonArray(KINDS[k]).forEach(e -> offered.add(e.getAsString()));
            assertEquals(offered, suggestions(list));
            // Personal tags first get a new tag, which appears at the top of the list and comes
            // back already checked, hence the "*".
            if (k == 0) {
                tapRow(add, "＋ 新建标签");
                write(R.id.dialog_addbiaoqian_etbiaoqian, "宅男", R.id.dialog_addbiaoqian_tvbtnok);
                waitFor("the new tag", () -> suggestions(list).get(0).equals("宅男*"));
                // The created tag is stored among the custom labels at once, before any submit.
                assertEquals(Arrays.asList("宅男"), me.customLabels.get("个人标签"));
                // ListView positions count the header, so position 3 is wrapped index 2: the new
                // tag at 0, the first seed suggestion at 1, the wanted tag at 2.
                list.performItemClick(null, 2 + 1, 0); // 幽默, below the new tag (the list has a header row)
            } else {
                // Position 1 is the first suggestion under the header, the tag the expected shown
                // list names for every other kind.
                list.performItemClick(null, 1, 0);
            }
            submit(add);
            // The editor finishes only once the save is accepted, so this wait orders the save
            // before the next kind.
            waitFor("saved", add::isFinishing);
            returnResult(interests, add);
        }
        // Both personal tags are kept, the created one first.
        assertEquals(Arrays.asList("宅男", "幽默"), me.labels.get("个人标签"));
        assertEquals(Arrays.asList("跑步"), me.labels.get("喜欢的运动"));
        // One bracketed list per flow in SHOWN order; each kind after the first holds only the
        // first suggestion picked at position 1.
        String shown = "[[宅男, 幽默], [科幻], [流行], [小说], [火锅], [跑步]]";
        assertEquals(shown, shownTags(interests));

        // the interests screen shows them again from the backend, and the editor marks my choices
        interests.finish();
        main.findViewById(R.id.fragment_my_xingquaihao).performClick();
        XingquAihaoActivity again = follow(XingquAihaoActivity.class);
        waitFor("my tags", () -> shownTags(again).equals(shown));
        tapRow(again, "个人标签");
        AddBiaoqianActivity add = follow(AddBiaoqianActivity.class);
        ListView list = add.findViewById(R.id.activity_add_biaoqian_listview);
        waitFor("suggestions", () -> suggestions(list).size() > 0);
        // Reopened, the editor lists the seed suggestions with the custom tag last, and both saved
        // personal tags are checked.
        assertEquals(Arrays.asList("阳光", "幽默*", "顾家", "上进", "温柔", "宅", "宅男*"), suggestions(list));

        // a member's page shows the interests we share
        UserInfoActivity_Main page = detailOf(main, he);
        // Two shared: one of his personal tags and his sport were chosen here, his other personal
        // tag was not.
        waitFor("shared interests", () -> textOf(page, R.id.activity_userinfo_content_tvgongtongdian).equals("2个共同爱好"));
        assertEquals(Arrays.asList("幽默", "跑步"), texts(page.findViewById(R.id.activity_userinfo_content_flow_gongtongdian)));
    }

    @Test
    public void j26NewTagAndSubmitRules() {
        Store.User me = member("男", "阿明");
        MainActivity main = openMe(me);
        main.findViewById(R.id.fragment_my_xingquaihao).performClick();
        XingquAihaoActivity interests = follow(XingquAihaoActivity.class);
        tapRow(interests, "喜欢的书籍");
        AddBiaoqianActivity left;
        // Holding the store's lock keeps the backend from answering, so the editor is destroyed
        // before its list fills; after release the late reply still reaches the destroyed screen's
        // list, which the wait below checks before the editor is opened again.
        synchronized (store()) {                // on a slow network the screen is left before its suggestions come
            left = follow(AddBiaoqianActivity.class);
            destroy(left);
        }
        ListView leftList = left.findViewById(R.id.activity_add_biaoqian_listview);
        waitFor("the late suggestions", () -> suggestions(leftList).size() > 0);
        tapRow(interests, "喜欢的书籍");
        AddBiaoqianActivity add = follow(AddBiaoqianActivity.class);
        ListView list = add.findViewById(R.id.activity_add_biaoqian_listview);
        waitFor("suggestions", () -> suggestions(list).size() > 0);

        // With nothing checked, submitting only toasts and keeps the editor open.
        submit(add);
        assertEquals("请选择或者新建标签哦", lastToast());
        assertTrue(!add.isFinishing());

        tapRow(add, "＋ 新建标签");
        // An empty name makes the input shake instead of saving; write returns the dialog so its
        // views can be checked.
        Dialog d = write(R.id.dialog_addbiaoqian_etbiaoqian, "", R.id.dialog_addbiaoqian_tvbtnok);
        assertShakes(d.findViewById(R.id.dialog_addbiaoqian_etbiaoqian));
        // Latin letters, a digit and an inner space are each refused with the same notice while
        // the dialog stays open.
        for (String wrong : new String[]{"abc", "小说2", "科 幻"}) {
            write(R.id.dialog_addbiaoqian_etbiaoqian, wrong, R.id.dialog_addbiaoqian_tvbtnok);
            idle();
            List<String> seen = texts(d.getWindow().getDecorView());
            assertTrue(wrong + ": " + seen, seen.contains("为了您的标签美观，请不要输入汉子以外的字符"));
            assertTrue(d.isShowing());
        }
        // None of the refused names reached the custom labels.
        assertTrue(me.customLabels.isEmpty());
    }

    /** The suggestions the tag editor lists, a chosen one marked with "*". */
    private static List<String> suggestions(ListView list) {
        // The editor's list has a header row, so the wrapped adapter is read to skip it; with no
        // adapter the result is empty, which the callers' waits treat as not loaded yet.
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Each row is built fresh from the adapter, so its text and checked state come from
            // the adapter's data, not from what is on screen.
            CheckedTextView tv = a.getView(i, null, list).findViewById(R.id.itme_biaoqian_listview_tv);
            out.add(tv.getText() + (tv.isChecked() ? "*" : ""));
        }
        return out;
    }

    /**
     * Joins each flow's texts in SHOWN order into one string, so a whole screen compares in a
     * single assertion.
     */
    private static String shownTags(XingquAihaoActivity screen) {
        List<List<String>> out = new ArrayList<>();
        for (int id : SHOWN) {
            out.add(texts(screen.findViewById(id)));
        }
        return out.toString();
    }
}
