/*
 * Part of the RongCloud IM stand-in (no registry serves the SDK): conversations and messages kept
 * on the device, in SharedPreferences "rong_im_<userId>", key "conversations", a JSON array of
 * {"type":"PRIVATE","targetId":"…","unread":n,"messages":[{"sender":"…","text":"…"}]},
 * most recent conversation first. A private message is kept for the sender and delivered to the
 * target's own store on this device (unread + 1).
 */
package io.rong.imkit;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;

public class LocalStore {
    private final Context context;

    LocalStore(Context context) {
        this.context = context;
    }

    public List<Conversation> conversations(String userId) {
        List<Conversation> out = new ArrayList<>();
        JSONArray all = load(userId);
        for (int i = 0; i < all.length(); i++) out.add(toConversation(all.optJSONObject(i)));
        return out;
    }

    /** null when there is no such conversation. */
    Conversation conversation(String userId, ConversationType type, String targetId) {
        JSONObject c = find(load(userId), type, targetId);
        return c == null ? null : toConversation(c);
    }

    List<Message> messages(String userId, ConversationType type, String targetId) {
        List<Message> out = new ArrayList<>();
        JSONObject c = find(load(userId), type, targetId);
        JSONArray ms = c == null ? new JSONArray() : c.optJSONArray("messages");
        for (int i = 0; i < ms.length(); i++) out.add(toMessage(ms.optJSONObject(i)));
        return out;
    }

    public void send(String fromUserId, ConversationType type, String targetId, String text) {
        append(fromUserId, type, targetId, fromUserId, text, 0);
        if (type == ConversationType.PRIVATE && !targetId.equals(fromUserId)) {
            // The target gets the message only if it signs in on this same device and reads this
            // store. RongCloud would carry it through its servers to the target on any device.
            append(targetId, type, fromUserId, fromUserId, text, 1);
        }
    }

    void clearUnread(String userId, ConversationType type, String targetId) {
        JSONArray all = load(userId);
        JSONObject c = find(all, type, targetId);
        if (c == null) return;
        put(c, "unread", 0);
        save(userId, all);
    }

    int unread(String userId, ConversationType... types) {
        int n = 0;
        for (Conversation c : conversations(userId)) {
            if (Arrays.asList(types).contains(c.getConversationType())) {
                n += c.getUnreadMessageCount();
            }
        }
        return n;
    }

    private void append(String owner, ConversationType type, String targetId, String sender, String text, int unread) {
        JSONArray all = load(owner);
        JSONObject c = find(all, type, targetId);
        JSONArray rest = new JSONArray();
        for (int i = 0; i < all.length(); i++) if (all.optJSONObject(i) != c) rest.put(all.optJSONObject(i));
        if (c == null) {
            c = new JSONObject();
            put(c, "type", type.name());
            put(c, "targetId", targetId);
            put(c, "messages", new JSONArray());
        }
        put(c, "unread", c.optInt("unread") + unread);
        JSONObject m = new JSONObject();
        put(m, "sender", sender);
        put(m, "text", text);
        c.optJSONArray("messages").put(m);
        JSONArray out = new JSONArray().put(c);
        for (int i = 0; i < rest.length(); i++) out.put(rest.optJSONObject(i));
        save(owner, out);
    }

    private static JSONObject find(JSONArray all, ConversationType type, String targetId) {
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.optJSONObject(i);
            if (c.optString("type").equals(type.name()) && c.optString("targetId").equals(targetId)) return c;
        }
        return null;
    }

    private static Conversation toConversation(JSONObject c) {
        JSONArray ms = c.optJSONArray("messages");
        Message last = ms == null || ms.length() == 0 ? null : toMessage(ms.optJSONObject(ms.length() - 1));
        return new Conversation(ConversationType.valueOf(c.optString("type")), c.optString("targetId"), c.optInt("unread"), last);
    }

    private static Message toMessage(JSONObject m) {
        return new Message(m.optString("sender"), m.optString("text"));
    }

    private SharedPreferences prefs(String userId) {
        return context.getSharedPreferences("rong_im_" + userId, Context.MODE_PRIVATE);
    }

    private JSONArray load(String userId) {
        if (userId == null) return new JSONArray();
        try {
            return new JSONArray(prefs(userId).getString("conversations", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void save(String userId, JSONArray all) {
        prefs(userId).edit().putString("conversations", all.toString()).commit();
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
