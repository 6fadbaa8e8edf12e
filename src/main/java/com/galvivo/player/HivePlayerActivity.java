/*
 * A full-screen page whose whole content view is one HiveVideoPlayer, playing the path passed in
 * the start intent. The activity forwards its lifecycle to the player: configuration changes and
 * pause go to the player's adapter, resume goes to the player, and destroy tears the player down.
 * Subclasses can replace the player through createPlayer and what is played through play.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galvivo.utils.utils.IntentUtils;

/** The full-screen player page for one video path or URL. */
public class HivePlayerActivity extends Activity {
    /**
     * The key that start writes and play reads, so the two always agree.
     */
    private static final String EXTRA_PATH = "path";
    protected HiveVideoPlayer player;

    public static void start(Context context, String path) {
        IntentUtils.startActivity(context, new Intent(context, HivePlayerActivity.class).putExtra(EXTRA_PATH, path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player must exist before setContentView, and every later lifecycle callback uses
        // this field.
        player = createPlayer();
        setContentView(player);
        play();
    }

    protected HiveVideoPlayer createPlayer() {
        return new HiveVideoPlayer(this);
    }

    protected void play() {
        // The path given to start is played and also kept as the url a cast sends.
        player.setCastUrl(getIntent().getStringExtra(EXTRA_PATH));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        player.getPlayerAdapter().onConfigChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.getPlayerAdapter().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    protected void onDestroy() {
        // The player is torn down before the activity runs its own teardown.
        player.destroy();
        super.onDestroy();
    }
}
