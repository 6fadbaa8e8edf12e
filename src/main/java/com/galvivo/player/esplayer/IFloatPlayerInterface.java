/*
 * Describes what a floatable player exposes: its display modes, the Activity it sits in, its
 * HiveVideoPlayer and its content view. FloatPlayerHandler casts any implementation it is given to
 * HiveVideoPlayer.
 */
package com.galvivo.player.esplayer;

import android.app.Activity;
import android.view.View;

import com.galvivo.player.HiveVideoPlayer;

import org.jetbrains.annotations.Nullable;

public interface IFloatPlayerInterface{
    /**
     * 播放器显示模式
     */
    enum PlayerViewMode {
        FLOAT, NORMAL, FULL
    }

    /**
     * 返回被附着在的activity
     */
    @Nullable
    Activity getAttachedActivity();

    /**
     * 获取播放器实例
     */
    @Nullable
    HiveVideoPlayer getHivePlayer();

    /**
     * 获取播放器contentview
     */
    @Nullable
    View getContentView();


}
