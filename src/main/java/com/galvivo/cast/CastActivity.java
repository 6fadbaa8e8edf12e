/*
 * Sets the media on the control manager as soon as it opens, then watches the registry through
 * DlnaManager and rebuilds one row per device whenever the list changes. It also listens on
 * EventBus for the cast-started event. The bus registration and the devices listener are both
 * released in onDestroy, so they must stay paired with onCreate. The extras decide the media, its
 * start position, and whether the player or the floating remote controls the cast afterwards.
 */
package com.galvivo.cast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.cast.dms.MediaServer;
import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.utils.utils.IntentUtils;
import com.wilbur.clingdemo.R;

import org.fourthline.cling.model.meta.Device;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Lists the TVs (DLNA renderers) on the network; tapping one casts the chosen video to it. A local
 * file is handed to the TV as a URL of this phone's media server. A cast that did not start from a
 * player opens the cast remote.
 */
public class CastActivity extends Activity implements DevicesRegistryHandler.OnDevicesChangeListener {
    private static final String EXTRA_URL = "url", EXTRA_NAME = "name", EXTRA_POSITION = "position",
            EXTRA_FROM_PLAYER = "from_player";
    private LinearLayout devicesLayout;
    private TextView stateText;

    public static void start(Context context, String url, String name) {
        // Starts at position 0 and marks the cast as not coming from a player.
        start(context, url, name, 0, false);
    }

    static void start(Context context, String url, String name, long position, boolean fromPlayer) {
        IntentUtils.startActivity(context, new Intent(context, CastActivity.class)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_POSITION, position).putExtra(EXTRA_FROM_PLAYER, fromPlayer));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cast_activity);
        devicesLayout = findViewById(R.id.layout_devices);
        stateText = findViewById(R.id.tv_cast_state);
        Intent intent = getIntent();
        // A local file path becomes this phone's server URL here, so the TV can fetch it; a
        // network URL passes through unchanged.
        DlnaControlManager.getInstance().setMedia(MediaServer.getUrl(this, intent.getStringExtra(EXTRA_URL)),
                intent.getLongExtra(EXTRA_POSITION, 0), intent.getStringExtra(EXTRA_NAME), 1);
        EventBus.getDefault().register(this);
        DlnaManager.getInstance().bindUpnpService();
        DlnaManager.getInstance().addDevicesListener(this);
    }

    @Override
    public void onDevicesChanged(List<Device> devices) {
        // Each change rebuilds every row from the full list instead of patching it.
        devicesLayout.removeAllViews();
        for (Device device : devices) {
            ItemViewHolder holder = new ItemViewHolder(this);
            holder.bindDevice(device);
            devicesLayout.addView(holder.view);
        }
        // An empty list swaps the title for the no-device message.
        stateText.setText(devices.isEmpty() ? R.string.cast_no_device : R.string.cast_title);
    }

    /** A tap on a device: only that row shows its spinner. */
    public void onCastStart() {
        // Every row's tag must be its ItemViewHolder, or this cast fails.
        for (int i = 0; i < devicesLayout.getChildCount(); i++) {
            ((ItemViewHolder) devicesLayout.getChildAt(i).getTag()).setLoading(false);
        }
    }

    /** The page closes once a cast has started. */
    public boolean shouldStayOpen() {
        return false;
    }

    @Subscribe
    public void onCastStarted(DLNAEvent event) {
        // From the player, the player keeps control; otherwise the floating remote starts with the
        // extra's original url, not the server URL.
        if (!getIntent().getBooleanExtra(EXTRA_FROM_PLAYER, false)) {
            CastFloatView.Companion.startCast(getIntent().getStringExtra(EXTRA_URL));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        DlnaManager.getInstance().removeDevicesListener();
        super.onDestroy();
    }
}
