/*
 * Owns at most one DanmuLayout at a time and forwards switch and send calls to it, doing nothing
 * while none exists. createDanmuView destroys any earlier layout before replacing it, and clear
 * destroys the layout and drops it. getConfig creates a default DanmuConfig on first use unless
 * setConfig supplied one.
 */
package com.galvivo.danmu;

import android.content.Context;

import com.galvivo.annotation.NotProguard;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.danmu.IDanmuView;
import com.galvivo.plugin.provider.IDanmuManagerProvider;

@NotProguard
public class DanmuManagerProvider implements IDanmuManagerProvider {
    private DanmuLayout mDanmuView;
    private DanmuConfig mDanmuConfig;


    @Override
    public void init(Context context) {
    }

    public IDanmuView getDanmuView() {
        return mDanmuView;
    }

    @Override
    public IDanmuView createDanmuView(Context context) {
        // Destroying the old layout stops its presenter, which clears its view and its queued
        // items before the new layout takes over.
        if (mDanmuView != null) {
            mDanmuView.destroy();
        }
        mDanmuView = new DanmuLayout(context);
        return mDanmuView;
    }

    public void setConfig(DanmuConfig config) {
        mDanmuConfig = config;
    }

    @Override
    public DanmuConfig getConfig() {
        // Objects that already took the earlier instance keep it after setConfig replaces it.
        if (mDanmuConfig == null) {
            mDanmuConfig = new DanmuConfig();
        }
        return mDanmuConfig;
    }

    public boolean getSwitch() {
        if (mDanmuView != null) {
            return mDanmuView.getSwitch();
        }
        // With no layout, this reports the switch as on, matching a new presenter's default.
        return true;
    }

    public void setSwitch(boolean on) {
        if (mDanmuView != null) {
            mDanmuView.setSwitch(on);
        }
    }

    public void sendInstant(String text, int time) {
        if (mDanmuView == null) {
            return;
        }
        mDanmuView.sendInstant(text, time);
    }

    public void send(String text, int time) {
        if (mDanmuView == null) {
            return;
        }
        mDanmuView.send(text, time);
    }

    @Override
    public void clear() {
        if (mDanmuView == null) {
            return;
        }
        // After this, send, sendInstant and setSwitch do nothing until createDanmuView is called
        // again.
        mDanmuView.destroy();
        mDanmuView = null;
    }
}
