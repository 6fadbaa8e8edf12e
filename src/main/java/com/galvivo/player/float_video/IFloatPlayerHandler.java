/*
 * The contract a float handler implements: attach a player into a floating window, restore it,
 * release it, bring it to the front, expose its content view, and resize the window by a drag
 * delta.
 */
package com.galvivo.player.float_video;

import android.view.View;

import com.galvivo.player.esplayer.IFloatPlayerInterface;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IFloatPlayerHandler {

    /**
     * 将有交互页面的播放器 从手机屏幕部分移动到窗口
     */
    void attachPlayer(@NotNull IFloatPlayerInterface floatPlayerInterface);

    /**
     * 将播放器还原到attach的地方
     */
    boolean restorePlayer();

    /**
     * 释放播放器
     */
    void release();

    /**
     * 将窗口拉到前面显示
     */
    void  bringToFront();

    /**
     * 返回播放器contentview
     */
    @Nullable
    View getPlayerContentView();


    /**
     * 调整浮窗大小
     */
    void resizeWindow(float x, float y);

}
