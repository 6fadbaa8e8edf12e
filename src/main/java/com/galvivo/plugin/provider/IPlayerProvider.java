/*
 * The setters store player options, and startActivity opens the player screen on a path. As a
 * component, it is present only when registered with ComponentManager.
 */
package com.galvivo.plugin.provider;

import android.content.Context;

import com.galvivo.plugin.IComponentProvider;

/**
 * Video player settings and the player screen.
 */
public interface IPlayerProvider extends IComponentProvider {

    void setUserAgent(String userAgent);

    void enableHubView(boolean enable);

    /**
     * Sizes and durations are longs; the int options below are passed through as given.
     */
    void setMaxBufferSize(long maxBufferSize);

    void setUsingMediaCodec(boolean usingMediaCodec);

    void setPlayer(int player);

    void setReconnect(int reconnect);

    void setPacketBuffering(int packetBuffering);

    void setMaxCachedDuration(long duration);

    /**
     * Takes the Context to start from and the path or url to play.
     */
    void startActivity(Context context, String videoPath);
}
