/*
 * Exposes the chat component to the rest of the app: init sends one request for the chat
 * configuration and keeps the answer, while the session id is read straight from the
 * MessageHandler singleton. Until that answer arrives, or if it never does, getConfiguration
 * returns null, so callers must cope with a missing configuration.
 */
package com.galvivo.chat;

import android.content.Context;

import com.galvivo.annotation.NotProguard;
import com.galvivo.chat.core.ChatApiService;
import com.galvivo.chat.core.MessageHandler;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.plugin.chat.ChatConfiguration;
import com.galvivo.plugin.provider.IChatProvider;

/**
 * The chat component: its session is MessageHandler's, its configuration (the room background)
 * is fetched from the chat server when it is registered.
 */
@NotProguard
public class ChatProvider implements IChatProvider {
    private ChatConfiguration configuration;

    @Override
    public void init(Context context) {
        ChatApiService.getApi().config()
                .compose(RxTransformer.<ChatConfiguration>transformer())
                .subscribe(new OnHttpListener<ChatConfiguration>() {
                    @Override
                    public void onSuccess(ChatConfiguration chatConfiguration) {
                        // Only this success callback assigns the field, so a failed request leaves
                        // it as it was.
                        configuration = chatConfiguration;
                    }
                });
    }

    @Override
    public String getSessionId() {
        return MessageHandler.getInstance().getSessionId();
    }

    /** The chat server's configuration, null until it has answered. */
    @Override
    public ChatConfiguration getConfiguration() {
        return configuration;
    }
}
