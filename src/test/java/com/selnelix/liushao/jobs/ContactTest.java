/*
 * Tests what a member can do from another member's detail screen or home card: chat through the
 * ConversationActivity, share the app link, and file a complaint. Sharing is checked by capturing
 * what the app hands over, through the static fields WXAPIFactory.lastReq and Tencent.lastShare.
 * weChat and qq clear that field before clicking and wait for it to be set, so a value left from
 * an earlier share can never satisfy the wait. Complaints are checked in store().reports, and the
 * new report is read at the index equal to the count taken before submitting.
 */
package com.selnelix.liushao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selnelix.liushao.AppTestBase;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.FenXiangActivity;
import com.selnelix.liushao.activity.FlowersActivity;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.activity.SheZhiActivity;
import com.selnelix.liushao.activity.TouSuActivity;
import com.selnelix.liushao.activity.UserInfoActivity_Main;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import io.rong.imkit.ConversationActivity;

/** J13 chat, J14 share, J16 complaint: from a member's detail or a home card. */
public class ContactTest extends AppTestBase {
    /**
     * The title the share must carry to both WeChat and QQ, whether it starts from a detail screen
     * or from settings.
     */
    private static final String TITLE = "好友召唤你";

    @Test
    public void j13_chatFromADetailIsKeptListedAndLeadsBackToTheMember() {
        Store.User me = member("男", "阿明"), her = member("女", "小红");
        MainActivity main = mainAs(me);
        byText(detailOf(main, her), "密聊").performClick();
        ConversationActivity chat = follow(ConversationActivity.class);
        // The conversation target is her mobile number, not her user id.
        assertEquals(her.mobile, chat.getIntent().getData().getQueryParameter("targetId"));
        byText(chat, "小红");
        say(chat, "你好");
        // The sender's own messages are shown with the "我：" prefix.
        waitFor("the message kept", () -> screenText(chat).contains("我：你好"));

        // The Messages tab lists the conversation as her name followed on the next line by the
        // last message.
        main.findViewById(R.id.activity_main_iv1).performClick();
        waitFor("the conversation in the Messages tab", () -> screenText(main).contains("小红\n你好"));

        // Tapping her name in the chat opens her detail, which is identified by user id.
        byText(chat, "小红").performClick();
        UserInfoActivity_Main detail = follow(UserInfoActivity_Main.class);
        assertEquals(her.userId, detail.getIntent().getStringExtra("userid"));
    }

    @Test
    public void j13_aPushOpensTheConversationItNames() {
        Store.User me = member("男", "阿明"), her = member("女", "小红");
        // She writes first, from her own session, so he has a message waiting.
        byText(detailOf(mainAs(her), me), "密聊").performClick();
        say(follow(ConversationActivity.class), "在吗");

        mainAs(me);
        // The push extras give the conversation type and the target, which here is her mobile.
        Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("PUSH_CONVERSATIONTYPE", "PRIVATE").putExtra("PUSH_TARGETID", her.mobile)).setup();
        ConversationActivity chat = follow(ConversationActivity.class);
        // Messages from the other member are shown with her name as the prefix.
        waitFor("her message", () -> screenText(chat).contains("小红：在吗"));
    }

    @Test
    public void j14_shareFromADetailAndFromSettingsHandsTheLinkToWeChatAndQQ() {
        // The expected link is the share URL from the seed data.
        String url = store().seed.get("share_url").getAsString();
        MainActivity main = mainAs(member("男", "阿明"));
        detailOf(main, member("女", "小红")).findViewById(R.id.activity_userinfo_top_ivfenxiang).performClick();
        FenXiangActivity share = follow(FenXiangActivity.class);
        SendMessageToWX.Req req = weChat(share.findViewById(R.id.activity_fenxiang_imweixin));
        assertEquals(url, req.message.mediaObject.webpageUrl);
        assertEquals(TITLE, req.message.title);
        assertEquals("快来柳梢吧，海量美女靓男在这等你啊，别让她从你的全世界路过", req.message.description);
        // The message goes to a WeChat chat (the session scene), not to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        Bundle qq = qq(share.findViewById(R.id.activity_fenxiang_ivqq));
        assertEquals(url, qq.getString("targetUrl"));
        assertEquals(TITLE, qq.getString("title"));
        assertEquals("快来柳梢吧，海量美女靓男在这等你啊，别让她从你的全世界路过", qq.getString("summary"));
        // The QQ side answers, and the app reports that answer in a toast.
        waitFor("the QQ answer", () -> "分享成功".equals(lastToast()));

        // The My tab, then its settings icon.
        main.findViewById(R.id.activity_main_iv3).performClick();
        main.findViewById(R.id.fragment_my_ivshezhi).performClick();
        SheZhiActivity settings = follow(SheZhiActivity.class);
        tapRow(settings, "分享给好友");
        // From settings, a dialog offers 微信 and QQ, and it is opened once for each.
        req = weChat(byText(ShadowDialog.getLatestDialog(), "微信"));
        assertEquals(url, req.message.mediaObject.webpageUrl);
        assertEquals(TITLE, req.message.title);
        tapRow(settings, "分享给好友");
        qq = qq(byText(ShadowDialog.getLatestDialog(), "QQ"));
        assertEquals(url, qq.getString("targetUrl"));
        // The QQ summary sent from settings differs from the one sent from the detail screen.
        assertEquals("快来柳梢，别让她(他)从你的全世界路过", qq.getString("summary"));
    }

    @Test
    public void j16_complaintWithContentAndPhotosIsStored() {
        Store.User me = member("男", "阿明"), her = member("女", "小红");
        byText(detailOf(mainAs(me), her), "投诉").performClick();
        TouSuActivity complaint = follow(TouSuActivity.class);
        // The new report will sit at this index once it is stored.
        int before = store().reports.size();
        // With no content the complaint is refused locally and nothing is stored.
        submit(complaint);
        assertEquals("请填写内容缘由", lastToast());
        assertEquals(before, store().reports.size());

        complaint.findViewById(R.id.tousu_iv0).performClick();
        clickMenuItem("拍照");
        // The first instance is kept because it is the one that asked for the camera.
        TouSuActivity asked = complaint;
        complaint = recreate(complaint);        // while the camera is in front, the system recreates the screen
        // takePhoto gets both the instance that asked and the recreated one, so the photo has to
        // reach the screen that exists now.
        takePhoto(asked, complaint);
        uploaded(complaint);
        complaint.findViewById(R.id.tousu_iv1).performClick();
        clickMenuItem("图库选择");
        pickPhoto(complaint, "proof.jpg");
        uploaded(complaint);
        type(complaint, R.id.tousu_et, "资料是假的");
        submit(complaint);
        waitFor("the complaint sent", complaint::isFinishing);
        assertEquals("提交成功", lastToast());
        Store.Report report = store().reports.get(before);
        assertEquals(me.userId, report.yid);
        assertEquals(her.userId, report.bid);
        assertEquals("资料是假的", report.content);
        // The two uploaded photos are stored as one comma-joined string of server paths.
        String[] pictures = report.pictures.split(",");
        assertEquals(2, pictures.length);
        for (String p : pictures) {
            assertTrue(p, p.matches("Uploads/Picture/.+\\.jpg"));
        }
    }

    @Test
    public void j13_j15_j16_aHomeCardsButtonsAreAboutTheCardsMember() {
        member("女", "小红");
        MainActivity main = mainAs(member("男", "阿明"));
        // Cards load asynchronously, so the test waits until the card's chat button exists.
        waitFor("a card", () -> main.findViewById(R.id.itme_activity_main_tvliaotian) != null);
        // trim, because the card's name view may carry padding spaces.
        String name = textOf(main, R.id.itme_activity_main_listview_tvname).trim();

        main.findViewById(R.id.itme_activity_main_tvliaotian).performClick();
        Uri chat = follow(ConversationActivity.class).getIntent().getData();
        // The chat target (a mobile) identifies the card's member, and the card's name is checked
        // against that member's nick name.
        Store.User member = store().user(chat.getQueryParameter("targetId"));
        assertEquals(member.get("nick_name"), name);
        assertEquals(name, chat.getQueryParameter("title"));

        main.findViewById(R.id.itme_activity_main_tvsonghua).performClick();
        FlowersActivity flowers = follow(FlowersActivity.class);
        assertEquals(name, textOf(flowers, R.id.activity_flowers_tvname));
        // The flowers screen is told the member's user id.
        assertEquals(member.userId, flowers.getIntent().getStringExtra("userId"));

        main.findViewById(R.id.itme_activity_main_tvyousu).performClick();
        TouSuActivity complaint = follow(TouSuActivity.class);
        type(complaint, R.id.tousu_et, "骚扰");
        int before = store().reports.size();
        submit(complaint);
        waitFor("the complaint sent", complaint::isFinishing);
        Store.Report report = store().reports.get(before);
        assertEquals(member.userId, report.bid);
        // A complaint sent without photos stores an empty pictures string.
        assertEquals("", report.pictures);
    }

    @Test
    public void j16_withoutAMemberTheComplaintScreenCloses() {
        mainAs(member("男", "阿明"));
        // Opened with no member in the intent, the complaint screen closes at once and shows a
        // toast.
        TouSuActivity nobody = Robolectric.buildActivity(TouSuActivity.class, new Intent()).setup().get();
        assertTrue(nobody.isFinishing());
        assertEquals("被投诉人错误", lastToast());
    }

    private static SendMessageToWX.Req weChat(View icon) {
        // Cleared first, so the wait below can only end on the request this click produces.
        WXAPIFactory.lastReq = null;
        icon.performClick();
        waitFor("WeChat handed a message", () -> WXAPIFactory.lastReq != null);
        return (SendMessageToWX.Req) WXAPIFactory.lastReq;
    }

    private static Bundle qq(View icon) {
        // Cleared first for the same reason as in weChat.
        Tencent.lastShare = null;
        icon.performClick();
        waitFor("QQ handed a share", () -> Tencent.lastShare != null);
        return Tencent.lastShare;
    }

    private static void say(Activity chat, String text) {
        // The first EditText in the chat window is the message input.
        firstOf(chat.getWindow().getDecorView(), EditText.class).setText(text);
        button(chat, "发送").performClick();
    }

    /** The photo went up: the loading dialog the upload showed is gone and the snackbar says so. */
    private static void uploaded(Activity complaint) {
        // At this point the latest dialog is the loading dialog the upload opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor("the photo uploaded", () -> !loading.isShowing());
        assertTrue(screenText(complaint).contains("上传照片成功"));
    }
}
