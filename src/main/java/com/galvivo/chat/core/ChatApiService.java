/*
 * Holds one eagerly built instance, kept single by the private constructor; getApi hands out that
 * instance's default ChatApi client.
 */
package com.galvivo.chat.core;

import com.galvivo.net.IBaseApiClient;

/**
 * Client of the chat server's ChatApi, on the app's data domain.
 */
public class ChatApiService extends IBaseApiClient<ChatApi, ChatApi, ChatApi> {
    private static final ChatApiService instance = new ChatApiService();

    public static ChatApi getApi() {
        return instance.getDefaultApi();
    }

    private ChatApiService() {
        super();
    }
}
