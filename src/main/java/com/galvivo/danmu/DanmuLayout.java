package com.galvivo.danmu;

import android.content.Context;
import android.view.View;

import com.galvivo.base.BaseLayout;
import com.galvivo.danmu.contract.IDanmuPresenter;
import com.galvivo.danmu.views.DanmuView;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.danmu.IDanmuView;

/**
 * Layout wrapper that forwards every playback and send call to the presenter owned by its
 * DanmuView.
 */
public class DanmuLayout extends BaseLayout implements IDanmuView {
    private DanmuView danmuView;
    private IDanmuPresenter presenter;

    public DanmuLayout(Context context) {
        super(context);
    }

    @Override
    protected void bindViews(View layout) {
        danmuView = findViewById(R.id.danmu_view);
        // The presenter comes from the inflated view, so every forwarding method needs bindViews
        // to have run first.
        presenter = danmuView.getPresenter();

    }

    public void sendInstant(String text, int time) {
        presenter.sendInstant(text, time);
    }

    @Override
    public void destroy() {
        presenter.destroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.danmu_layout;
    }

    /**
     * Has no effect; the presenter reads its settings from the provider instead.
     */
    public void setConfig(DanmuConfig config) {

    }

    public boolean getSwitch() {
        return presenter.getSwitch();
    }

    @Override
    public void pause() {
        presenter.pause();
    }

    @Override
    public void resume() {
        presenter.resume();
    }

    public void setSwitch(boolean on) {
        presenter.setSwitch(on);
    }

    @Override
    public void stop() {
        presenter.stop();
    }

    public void send(String text, int time) {
        presenter.send(text, time);
    }

    @Override
    public void seekTo(long time) {
        // Called on every progress tick: moves the presenter's cursor, which fetches a new window
        // only when the time leaves the fetched one.
        presenter.seek(time);
    }

    /**
     * Has no effect: items are handed out by the playing position that seekTo brings, which
     * already follows the player's speed, and they scroll at the pace taken from the config.
     */
    @Override
    public void setSpeed(int speed) {

    }
}
