/*
 * Part of the RongCloud IM stand-in (no registry serves the SDK): the conversation list, a support
 * Fragment listing the connected user's local conversations of the types named in the URI's query:
 * the member's name (user-info cache/provider, else the target id), the last message and the unread
 * count. A tap opens the conversation screen.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {
    private final List<Conversation> shown = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private final Runnable onChange = this::reload;
    private Uri uri;
    private SimpleAdapter adapter;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        adapter = new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "last"}, new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Conversation c = shown.get(position);
            startActivity(RongIM.conversationIntent(getContext(), c.getConversationType(), c.getTargetId(),
                    rows.get(position).get("name")));
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addChangeListener(onChange);
        reload();
    }

    @Override
    public void onPause() {
        RongIM.getInstance().removeChangeListener(onChange);
        super.onPause();
    }

    private void reload() {
        RongIM im = RongIM.getInstance();
        shown.clear();
        rows.clear();
        for (Conversation c : im.getStore().conversations(im.getCurrentUserId())) {
            if (uri.getQueryParameter(c.getConversationType().getName()) == null) continue;
            Map<String, String> row = new HashMap<>();
            row.put("name", im.nameOf(c.getTargetId()));
            String last = c.getLatestMessage() == null ? "" : c.getLatestMessage().getText();
            row.put("last", c.getUnreadMessageCount() > 0 ? "[" + c.getUnreadMessageCount() + "条未读] " + last : last);
            shown.add(c);
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
    }
}
