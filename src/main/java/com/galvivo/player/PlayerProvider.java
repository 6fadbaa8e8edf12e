/*
 * Implements the plugin player provider by forwarding each setting to the shared IjkSettings
 * instance and opening HivePlayerActivity for a given path.
 */
package com.galvivo.player;

import android.content.Context;

import com.galvivo.annotation.NotProguard;
import com.galvivo.plugin.provider.IPlayerProvider;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.views.IjkSettings;

@NotProguard
public class PlayerProvider implements IPlayerProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public void setUserAgent(String userAgent) {
        // Every setter writes to the IjkSettings singleton rather than to a player object.
        IjkSettings.getInstance().setUserAgent(userAgent);
    }

    public void init() {
        // Loads the ijkplayer native libraries through the library's load-once entry point,
        // passing no custom loader.
        IjkMediaPlayer.loadLibrariesOnce(null);
    }

    @Override
    public void enableHubView(boolean enable) {
        IjkSettings.getInstance().setEnableHubView(enable);
    }

    @Override
    public void setMaxBufferSize(long maxBufferSize) {
        IjkSettings.getInstance().setMaxBufferSize(maxBufferSize);
    }

    @Override
    public void setUsingMediaCodec(boolean usingMediaCodec) {
        IjkSettings.getInstance().setUsingMediaCodec(usingMediaCodec);
    }

    @Override
    public void setPlayer(int player) {
        IjkSettings.getInstance().setPlayer(player);
    }

    @Override
    public void setReconnect(int reconnect) {
        IjkSettings.getInstance().setReconnect(reconnect);
    }

    @Override
    public void setPacketBuffering(int packetBuffering) {
        IjkSettings.getInstance().setPacketBuffering(packetBuffering);
    }

    @Override
    public void setMaxCachedDuration(long duration) {
        IjkSettings.getInstance().setMaxCachedDuration(duration);
    }

    @Override
    public void startActivity(Context context, String videoPath) {
        // Hands the path and context to HivePlayerActivity.start.
        HivePlayerActivity.start(context, videoPath);
    }
}
