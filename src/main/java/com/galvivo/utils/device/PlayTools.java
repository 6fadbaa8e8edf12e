/*
 * Reads and sets the music stream volume through an AudioManager fetched again on each call.
 */
package com.galvivo.utils.device;

import android.content.Context;
import android.media.AudioManager;

/**
 * The media (music stream) volume.
 */
public class PlayTools {
    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getVolume(Context context) {
        return audio(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMaxVolume(Context context) {
        return audio(context).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setVolume(Context context, int volume) {
        // The volume is clamped to 0..max: 20 with a max of 15 sets 15, and -3 sets 0. Flags 0
        // shows no volume UI.
        int v = Math.max(0, Math.min(volume, getMaxVolume(context)));
        audio(context).setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
    }
}
