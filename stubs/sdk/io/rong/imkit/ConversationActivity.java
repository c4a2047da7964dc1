/*
 * Part of the RongCloud IM stand-in (no registry serves the SDK): the conversation screen, built in
 * code, that rong://<package>/conversation/<type>?targetId=…&title=… opens. It shows the title, the
 * kept messages and an EditText with a "发送" button; opening it marks the conversation read. A tap
 * on the title or on a message of the other member calls the behavior listener's onUserPortraitClick.
 */
package io.rong.imkit;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationActivity extends Activity {
    private final List<Message> messages = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private final Runnable onChange = this::reload;
    private ArrayAdapter<String> adapter;
    private ConversationType type = ConversationType.PRIVATE;
    private String targetId;
    private String title;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        targetId = data.getQueryParameter("targetId");
        title = data.getQueryParameter("title");
        for (ConversationType t : ConversationType.values()) {
            if (t.getName().equals(data.getLastPathSegment())) type = t;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setTextSize(18);
        titleView.setPadding(24, 24, 24, 24);
        titleView.setOnClickListener(v -> portraitClick(targetId));
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String sender = messages.get(position).getSenderUserId();
            if (!sender.equals(RongIM.getInstance().getCurrentUserId())) portraitClick(sender);
        });
        LinearLayout bar = new LinearLayout(this);
        final EditText input = new EditText(this);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            input.setText("");
            // Unlike RongCloud, the message goes to no server: it is written to the device's local
            // store, and the change listeners are told at once.
            RongIM.getInstance().sendMessage(type, targetId, text);
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(send, new LinearLayout.LayoutParams(-2, -2));
        root.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RongIM.getInstance().clearUnread(type, targetId);
        RongIM.getInstance().addChangeListener(onChange);
        reload();
    }

    @Override
    protected void onPause() {
        RongIM.getInstance().removeChangeListener(onChange);
        super.onPause();
    }

    private void reload() {
        RongIM im = RongIM.getInstance();
        titleView.setText(title != null ? title : im.nameOf(targetId));
        messages.clear();
        messages.addAll(im.getStore().messages(im.getCurrentUserId(), type, targetId));
        rows.clear();
        for (Message m : messages) {
            rows.add((m.getSenderUserId().equals(im.getCurrentUserId()) ? "我" : im.nameOf(m.getSenderUserId())) + "：" + m.getText());
        }
        adapter.notifyDataSetChanged();
    }

    private void portraitClick(String id) {
        RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
        if (l == null) return;
        UserInfo info = RongIM.getInstance().findUserInfo(id);
        // The listener's boolean result is ignored here, while RongCloud reads true as the click
        // having been handled.
        l.onUserPortraitClick(this, type, info != null ? info : new UserInfo(id, id, null));
    }
}
