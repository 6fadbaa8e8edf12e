/*
 * Playback controls that a danmu view exposes, as created by IDanmuManagerProvider.
 */
package com.galvivo.plugin.danmu;

public interface IDanmuView {

    void seekTo(long position);

    void pause();

    void resume();

    void setSpeed(int speed);

    void stop();

    void destroy();
}
