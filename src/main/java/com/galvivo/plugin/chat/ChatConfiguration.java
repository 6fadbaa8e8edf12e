/*
 * A read-only holder with only a getter for the background url, which is null until filled.
 */
package com.galvivo.plugin.chat;

/**
 * Chat settings from the chat provider (filled from its JSON).
 */
public class ChatConfiguration {
    private String bgUrl;

    public String getBgUrl() {
        return bgUrl;
    }
}
