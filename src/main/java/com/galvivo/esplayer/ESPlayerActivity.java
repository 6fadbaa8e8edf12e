/*
 * Carries a url and a string list through the Intent: start writes both extras, and play reads
 * them back and hands them to the player.
 */
package com.galvivo.esplayer;

import android.content.Context;
import android.content.Intent;

import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.HivePlayerActivity;
import com.galvivo.utils.utils.IntentUtils;

import java.util.ArrayList;

/** The ES player page: a video over its detail panel, which lists the playlist it came with. */
public class ESPlayerActivity extends HivePlayerActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_LIST = "list";

    public static void start(Context context, String url, ArrayList<String> list) {
        IntentUtils.startActivity(context, new Intent(context, ESPlayerActivity.class)
                .putExtra(EXTRA_URL, url).putStringArrayListExtra(EXTRA_LIST, list));
    }

    @Override
    protected HiveVideoPlayer createPlayer() {
        return new ESVideoPlayer(this);
    }

    /**
     * The cast holds as long as player is the object createPlayer returned. A list left out of the
     * Intent arrives as null.
     */
    @Override
    protected void play() {
        ((ESVideoPlayer) player).playVideo(getIntent().getStringExtra(EXTRA_URL), getIntent().getStringArrayListExtra(EXTRA_LIST));
    }
}
