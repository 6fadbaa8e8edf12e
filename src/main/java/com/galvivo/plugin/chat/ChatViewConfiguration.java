/*
 * A read-only holder: there are only getters, so its values come from whatever fills the fields.
 */
package com.galvivo.plugin.chat;

/**
 * What a chat room view shows (filled from the room's JSON): background, room name, info, icon and live
 * status (0 = ended).
 */
public class ChatViewConfiguration {
    /**
     * Like the other strings here, this is null when the source lacks it.
     */
    private String bgUrl;
    private String name;
    private String info;
    private String iconUrl;
    /**
     * Stays 0 when the source gives no status, which reads the same as an ended room.
     */
    private int status;

    public String getBgUrl() {
        return bgUrl;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getStatus() {
        return status;
    }
}
