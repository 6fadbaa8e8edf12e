// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (native, not served on Maven
// Central). It decodes nothing: it keeps the state a player has (data source, prepared, playing,
// position, duration, speed, volume) and fires the listeners as a player would. Duration and video
// size come from MediaMetadataRetriever; a local path that does not exist fails with MEDIA_ERROR_IO.
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.util.HashMap;

public class IjkMediaPlayer implements IMediaPlayer {
    private static boolean librariesLoaded;

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private String dataSource;
    private boolean prepared, playing;
    private long duration, basePosition, startedAt;
    private int videoWidth, videoHeight;
    private float speed = 1f, volume = 1f;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBuffering;
    private OnSeekCompleteListener onSeekComplete;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            basePosition = duration;
            playing = false;
            if (onCompletion != null) onCompletion.onCompletion(IjkMediaPlayer.this);
        }
    };

    /** The stand-in has no native code to load; it only records the call. */
    public static void loadLibrariesOnce(Object libLoader) {
        librariesLoaded = true;
    }

    @Override
    public void setDataSource(String path) throws java.io.IOException {
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataSource == null) return;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    if (dataSource.contains("://")) {
                        retriever.setDataSource(dataSource, new HashMap<String, String>());
                    } else if (new File(dataSource).exists()) {
                        retriever.setDataSource(dataSource);
                    } else {
                        throw new IllegalArgumentException("no such file " + dataSource);
                    }
                    duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    videoWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    videoHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } catch (RuntimeException e) {
                    if (onError != null) onError.onError(IjkMediaPlayer.this, MEDIA_ERROR_IO, 0);
                    return;
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                prepared = true;
                if (onPrepared != null) onPrepared.onPrepared(IjkMediaPlayer.this);
                if (onBuffering != null) onBuffering.onBufferingUpdate(IjkMediaPlayer.this, 100);
            }
        });
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void start() {
        if (!prepared) throw new IllegalStateException("not prepared");
        if (playing) return;
        if (duration > 0 && basePosition >= duration) basePosition = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (onInfo != null) onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing && duration > 0) {
            handler.postDelayed(completion, (long) ((duration - getCurrentPosition()) / speed));
        }
    }

    @Override
    public void pause() {
        basePosition = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    @Override
    public void stop() {
        pause();
        basePosition = 0;
    }

    @Override
    public void seekTo(long msec) {
        if (!prepared) throw new IllegalStateException("not prepared");
        basePosition = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null) onSeekComplete.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) return basePosition;
        long pos = basePosition + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void release() {
        reset();
        onPrepared = null;
        onCompletion = null;
        onBuffering = null;
        onSeekComplete = null;
        onError = null;
        onInfo = null;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        prepared = playing = false;
        duration = basePosition = 0;
    }

    public void setSpeed(float speed) {
        basePosition = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
        scheduleCompletion();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        volume = Math.max(leftVolume, rightVolume);
    }

    public float getVolume() {
        return volume;
    }

    /** Bytes a second read from the network; the stand-in reads nothing. */
    public long getTcpSpeed() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBuffering = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    /**
     * The listener is dropped, so timed text is never delivered; ijkplayer keeps it and calls it
     * when the stream gives timed text.
     */
    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
    }
}
