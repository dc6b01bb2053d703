/*
 * Stand-in for RongCloud IM's kit context, written from the app's callers: the kit's state once RongIM.init has
 * run (null before): the app's listeners and user info provider, the user info cache and the message providers.
 */
package io.rong.imkit;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongContext {
    private static RongContext instance;
    RongIM.ConversationBehaviorListener conversationBehaviorListener;
    RongIM.ConversationListBehaviorListener conversationListBehaviorListener;
    RongIM.UserInfoProvider userInfoProvider;
    boolean cacheUserInfo;
    RongIM.OnSendMessageListener sendMessageListener;
    RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Set<String> asked = new HashSet<>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> providers = new HashMap<>();
    private final List<RongIMClient.StoreListener> userInfoListeners = new ArrayList<>();

    static void init() {
        if (instance == null) {
            instance = new RongContext();
        }
    }

    public static RongContext getInstance() {
        return instance;
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    /**
     * The user's info from the cache, else from the app's provider (asked once per user until its info is
     * refreshed; a provider that answers later calls RongIM.refreshUserInfoCache).
     */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userId != null && userInfoProvider != null && asked.add(userId)) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    void refreshUserInfo(UserInfo info) {
        userInfoCache.put(info.getUserId(), info);
        for (RongIMClient.StoreListener listener : new ArrayList<>(userInfoListeners)) {
            listener.onChanged(null, null);
        }
    }

    /** Told (with no conversation) when a user's info changes. */
    public void addUserInfoListener(RongIMClient.StoreListener listener) {
        userInfoListeners.add(listener);
    }

    public void removeUserInfoListener(RongIMClient.StoreListener listener) {
        userInfoListeners.remove(listener);
    }

    void registerProvider(Class<? extends MessageContent> type, IContainerItemProvider.MessageProvider<?> provider) {
        providers.put(type, provider);
    }

    /** The provider that renders the content type, or null. */
    @SuppressWarnings("unchecked")
    public IContainerItemProvider.MessageProvider<MessageContent> getMessageProvider(Class<?> type) {
        return (IContainerItemProvider.MessageProvider<MessageContent>) providers.get(type);
    }
}
