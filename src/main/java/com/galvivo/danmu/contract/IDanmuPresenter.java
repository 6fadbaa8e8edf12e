package com.galvivo.danmu.contract;

/**
 * Calls the layout forwards to its presenter: time-driven fetching, sending, lifecycle and on/off
 * switch.
 */
public interface IDanmuPresenter {

    void seek(long time);

    void sendInstant(String text, int time);

    void send(String text, int time);

    void destroy();

    void pause();

    void request(long time);

    void resume();

    void stop();

    void setSwitch(boolean on);

    boolean getSwitch();
}
