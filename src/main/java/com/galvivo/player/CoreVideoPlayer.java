/*
 * Plays a url on a black surface centered in this layout. The nested VideoView owns the
 * IMediaPlayer, building the system or ijk player as IjkSettings says. It keeps two states:
 * status, what the player is doing, and targetStatus, what it should do once prepared. The outer
 * methods set path or targetStatus and then call open, start or release. onPrepared then seeks to
 * the kept position and starts playback if the target is playing, and the getters return 0 outside
 * a playback state.
 */
package com.galvivo.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;
import tv.danmaku.ijk.views.IjkSettings;

/**
 * The video surface and its media player. Status values follow the ijkplayer sample's video view:
 * -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed. Aspect ratios are
 * its AR_* values: 0 fit, 1 fill, 2 wrap, 3 match parent, 4 16:9, 5 4:3.
 */
public class CoreVideoPlayer extends FrameLayout {
    private final VideoView videoView;

    public CoreVideoPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public VideoView getPlayer() {
        return videoView;
    }

    /**
     * Target 3 makes onPrepared start playback. open releases any earlier player first and starts
     * from 0 ms.
     */
    public void play(String url) {
        videoView.path = url;
        videoView.targetStatus = 3;
        videoView.open(0);
    }

    public void start() {
        videoView.start();
    }

    public int getCurrentStatus() {
        return videoView.status;
    }

    public int getDuration() {
        // Valid only from prepared on. The long millisecond value from IMediaPlayer is cast to
        // int.
        return videoView.isInPlaybackState() ? (int) videoView.mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return videoView.isInPlaybackState() ? (int) videoView.mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return videoView.mediaPlayer != null ? videoView.bufferPercent : 0;
    }

    /** Bytes a second the player reads from the network. */
    public long getTraffic() {
        // Only the ijk player reports a speed; under the system player this is 0.
        return videoView.mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) videoView.mediaPlayer).getTcpSpeed() : 0;
    }

    public void seekTo(int msec) {
        if (videoView.isInPlaybackState()) {
            videoView.mediaPlayer.seekTo(msec);
        }
    }

    /** Stops and releases the player; the url is kept, so play() can start it again. */
    public void stop() {
        stopPlayback();
    }

    public void stopPlayback() {
        videoView.release();
        // Target 0 after release, so a later onResume finds neither status 4 nor target 4 and does
        // not restart.
        videoView.targetStatus = 0;
    }

    public void onPause() {
        // The target is set even when nothing plays yet. That way a player still preparing is not
        // started by onPrepared, and onResume later knows to start it.
        videoView.targetStatus = 4;
        if (videoView.isInPlaybackState() && videoView.mediaPlayer.isPlaying()) {
            videoView.mediaPlayer.pause();
            videoView.status = 4;
        }
    }

    /** Resumes a paused video; a stopped or finished one stays as it is. */
    public void onResume() {
        // && binds before ||, so this starts a paused video, or one paused while preparing or just
        // after being prepared. Status 1 with target 4: VideoView.start only sets target 3, and
        // onPrepared starts it. Status 2 starts at once. Status 0, 5 or -1 does nothing.
        if (videoView.status == 4 || videoView.targetStatus == 4 && (videoView.status == 1 || videoView.status == 2)) {
            videoView.start();
        }
    }

    public void onDestroy() {
        stopPlayback();
    }

    public void setAspectRatio(int aspectRatio) {
        videoView.aspectRatio = aspectRatio;
        videoView.requestLayout();
    }

    /** Menu group 1, the player kind (IjkSettings): the current video reopens at its position. */
    public void setDecodeMode(int player) {
        IjkSettings.getInstance().setPlayer(player);
        // With no url or no live player there is nothing to reopen; the new kind applies at the
        // next open.
        if (videoView.path != null && videoView.mediaPlayer != null) {
            // Read before open, which releases the player. It is 0 if the video was not yet
            // prepared, so such a video restarts from the beginning.
            int position = getCurrentPosition();
            // A paused video reopens paused; anything else plays once prepared.
            videoView.targetStatus = videoView.status == 4 ? 4 : 3;
            videoView.open(position);
        }
    }

    public void setSpeed(float speed) {
        // Stored so each later ijk open takes it; the running player changes only if it is ijk.
        IjkSettings.getInstance().setSpeed(speed);
        if (videoView.mediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) videoView.mediaPlayer).setSpeed(speed);
        }
    }

    /** The surface: owns the media player, keeps the status and forwards its events. */
    public static class VideoView extends SurfaceView implements IMediaPlayer.OnPreparedListener,
            IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
            IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnTimedTextListener {
        private IMediaPlayer mediaPlayer;
        private String path;
        /**
         * status is the player's state and targetStatus the state wanted after prepare.
         * bufferPercent is the last buffering percent, and seekOnPrepared the milliseconds to seek
         * to once prepared, where 0 means no seek.
         */
        private int status, targetStatus, bufferPercent, aspectRatio, seekOnPrepared;
        private IMediaPlayer.OnPreparedListener onPrepared;
        private IMediaPlayer.OnCompletionListener onCompletion;
        private IMediaPlayer.OnErrorListener onError;
        private IMediaPlayer.OnInfoListener onInfo;
        private IMediaPlayer.OnBufferingUpdateListener onBuffering;
        private IMediaPlayer.OnSeekCompleteListener onSeekComplete;
        private IMediaPlayer.OnTimedTextListener onTimedText;

        public VideoView(Context context) {
            super(context);
        }

        public IMediaPlayer getMediaPlayer() {
            return mediaPlayer;
        }

        private boolean isInPlaybackState() {
            // The playback states are status 2 to 5: a player exists and is prepared, playing,
            // paused or completed.
            return mediaPlayer != null && status != -1 && status != 0 && status != 1;
        }

        private void open(int startPosition) {
            // Any earlier player is released first. With no path the view stays idle, at status 0,
            // with no player.
            release();
            if (path == null) {
                return;
            }
            // Player kind 1 is the system player; auto (0) and the others play through ijk, which
            // alone takes the speed.
            IMediaPlayer player;
            if (IjkSettings.getInstance().getPlayer() == 1) {
                player = new AndroidMediaPlayer();
            } else {
                IjkMediaPlayer ijkPlayer = new IjkMediaPlayer();
                ijkPlayer.setSpeed(IjkSettings.getInstance().getSpeed());
                player = ijkPlayer;
            }
            mediaPlayer = player;
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnSeekCompleteListener(this);
            player.setOnTimedTextListener(this);
            seekOnPrepared = startPosition;
            bufferPercent = 0;
            try {
                player.setDataSource(path);
                player.prepareAsync();
                // status becomes 1 only once prepareAsync is accepted. A failing data source or
                // prepare goes to onError, which sets status and target to -1 and tells the error
                // listener. The player stays in mediaPlayer until the next release.
                status = 1;
            } catch (IOException | RuntimeException e) {
                onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }

        private void release() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            status = 0;
        }

        private void start() {
            // Before prepare this only records target 3, and onPrepared then calls start again.
            if (isInPlaybackState()) {
                mediaPlayer.start();
                status = 3;
            }
            targetStatus = 3;
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Status 2 is set first, so the seek and the outer listener see a playback state.
            // requestLayout lets onMeasure use the video size, which is now known.
            status = 2;
            requestLayout();
            if (seekOnPrepared > 0) {
                mp.seekTo(seekOnPrepared);
            }
            if (onPrepared != null) onPrepared.onPrepared(mp);
            if (targetStatus == 3) {
                start();
            }
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Target 5 too, so onResume, which needs status 4 or target 4, does not replay a
            // finished video.
            status = targetStatus = 5;
            if (onCompletion != null) onCompletion.onCompletion(mp);
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            status = targetStatus = -1;
            // Reports the error as handled only if an error listener exists and returns true.
            return onError != null && onError.onError(mp, what, extra);
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return onInfo != null && onInfo.onInfo(mp, what, extra);
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercent = percent;
            if (onBuffering != null) onBuffering.onBufferingUpdate(mp, percent);
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (onSeekComplete != null) onSeekComplete.onSeekComplete(mp);
        }

        @Override
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
            if (onTimedText != null) onTimedText.onTimedText(mp, text);
        }

        public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
            onPrepared = l;
        }

        public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
            onCompletion = l;
        }

        public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
            onError = l;
        }

        public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
            onInfo = l;
        }

        public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
            onBuffering = l;
        }

        public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
            onSeekComplete = l;
        }

        public void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener l) {
            onTimedText = l;
        }

        /** Sizes the surface inside its parent by the video size and the aspect ratio setting. */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Example at 1920x1080 with a 640x480 video: ratio 1.333 is not wider than 1.778. Fit
            // (0) keeps height 1080 and gives width 1440, and fill (1) keeps width 1920 and gives
            // height 1440, larger than the parent. Wrap (2) first caps the box at the video size,
            // here 640x480. Ratio 3 keeps the parent size.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int vw = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
            int vh = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
            // Zero sizes are skipped so nothing divides by zero. Until the video size is known,
            // only ratios 4 and 5 reshape the surface.
            if (aspectRatio != 3 && width > 0 && height > 0 && (vw > 0 && vh > 0 || aspectRatio >= 4)) {
                float ratio = aspectRatio == 4 ? 16f / 9 : aspectRatio == 5 ? 4f / 3 : (float) vw / vh;
                if (aspectRatio == 2) {
                    width = Math.min(width, vw);
                    height = Math.min(height, vh);
                }
                boolean wider = ratio > (float) width / height;
                // fit keeps the whole picture inside; fill covers the parent and crops
                if (wider == (aspectRatio != 1)) {
                    height = (int) (width / ratio);
                } else {
                    width = (int) (height * ratio);
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
