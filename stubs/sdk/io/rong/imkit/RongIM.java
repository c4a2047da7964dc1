/*
 * Stand-in for RongCloud's IM kit (io.rong.imkit.RongIM), which no registry serves: the IM service
 * is kept local to the device. connect succeeds for any non-empty token (the user id is the part
 * before the first ':' of the token, or the whole token), conversations live in LocalStore, the
 * unread observers get the local unread count, and startPrivateChat opens ConversationActivity.
 * The members marked "stand-in" serve this stand-in's own screens (and tests).
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static RongIM instance;
    private static ConversationBehaviorListener behaviorListener;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;

    private final LocalStore store;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, UserInfo> userCache = new HashMap<>();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> observers = new LinkedHashMap<>();
    private final List<Runnable> changeListeners = new ArrayList<>();
    private String userId;

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private RongIM(Context context) {
        this.store = new LocalStore(context);
    }

    public static void init(Context appContext) {
        instance = new RongIM(appContext.getApplicationContext());
    }

    public static RongIM getInstance() {
        // Null until init has run, so connect and every other call made before init fail with a
        // NullPointerException; RongCloud's getInstance returns its singleton whether or not init
        // has run.
        return instance;
    }

    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        final RongIM im = instance;
        if (TextUtils.isEmpty(token)) {
            im.userId = null;
            im.notifyChanged();
            if (callback != null) im.main.post(callback::onTokenIncorrect);
            return;
        }
        int colon = token.indexOf(':');
        im.userId = colon > 0 ? token.substring(0, colon) : token;
        im.notifyChanged();
        final String id = im.userId;
        if (callback != null) im.main.post(() -> callback.onSuccess(id));
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public void disconnect() {
        userId = null;
        notifyChanged();
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        observers.put(observer, types);
        observer.onCountChanged(store.unread(userId, types));
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        observers.remove(observer);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userCache.put(userInfo.getUserId(), userInfo);
        notifyChanged();
    }

    /** onSuccess(null) when there is no such conversation. */
    public void getConversation(Conversation.ConversationType type, String targetId,
                                final RongIMClient.ResultCallback<Conversation> callback) {
        if (userId == null) {
            main.post(() -> callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED));
            return;
        }
        final Conversation c = store.conversation(userId, type, targetId);
        main.post(() -> callback.onSuccess(c));
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        // Only CONNECTED or DISCONNECTED comes back here; RongCloud also reports states such as
        // CONNECTING and NETWORK_UNAVAILABLE.
        return userId != null ? RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                : RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        Intent intent = conversationIntent(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- stand-in ----

    /** VIEW rong://<package>/conversation/<type>?targetId=…&title=… (title left out when null). */
    public static Intent conversationIntent(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri.Builder uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) uri.appendQueryParameter("title", title);
        return new Intent(Intent.ACTION_VIEW, uri.build()).setPackage(context.getPackageName());
    }

    /** The connected user id, null when not connected. */
    public String getCurrentUserId() {
        return userId;
    }

    public LocalStore getStore() {
        return store;
    }

    static ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    /** From the cache, else the provider (cached when asked to), else null. */
    UserInfo findUserInfo(String id) {
        UserInfo info = userCache.get(id);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(id);
            if (info != null && cacheUserInfo) userCache.put(id, info);
        }
        return info;
    }

    /** The member's name as the user info has it, else the id. */
    public String nameOf(String id) {
        UserInfo info = findUserInfo(id);
        return info != null && info.getName() != null ? info.getName() : id;
    }

    /** Sends a text message from the connected user (kept, and delivered to a private target). */
    void sendMessage(Conversation.ConversationType type, String targetId, String text) {
        if (userId == null) return;
        store.send(userId, type, targetId, text);
        notifyChanged();
    }

    /** Marks a conversation of the connected user read. */
    void clearUnread(Conversation.ConversationType type, String targetId) {
        if (userId == null) return;
        store.clearUnread(userId, type, targetId);
        notifyChanged();
    }

    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void notifyChanged() {
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> e : new ArrayList<>(observers.entrySet())) {
            e.getKey().onCountChanged(store.unread(userId, e.getValue()));
        }
        for (Runnable r : new ArrayList<>(changeListeners)) r.run();
    }
}
