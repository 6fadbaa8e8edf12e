/*
 * getChatView returns the view to add to a layout; setConfig applies what it shows.
 */
package com.galvivo.plugin.chat;

import android.view.View;

/**
 * A chat room view that a host screen embeds and configures.
 */
public interface IChatView {

    View getChatView();

    void setConfig(ChatViewConfiguration config);
}
