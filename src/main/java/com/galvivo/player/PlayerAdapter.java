/*
 * Connects a CoreVideoPlayer to a controller UI, and optionally to a menu, a danmu view, a cast
 * provider and a float handler. The constructor registers the adapter as the player's info, error,
 * prepared, timed-text, completion, seek and buffering listener. It also schedules itself on a
 * Timer that fires once a second. The tick and most player callbacks only post a message to
 * WorkHandler, and handleStatus turns that message into controller, danmu and play-time updates.
 * Controller and menu events come back through OnControllerListener and OnMenuListener, and an
 * outside controllerListener is asked first: if it returns true, the adapter skips its own action
 * and returns false.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;

import com.galvivo.player.float_video.IFloatPlayerHandler;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.IDanmuView;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.utils.SPTools;
import com.galvivo.utils.debug.DLog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class PlayerAdapter extends TimerTask implements OnControllerListener,
    IMediaPlayer.OnInfoListener, IMediaPlayer.OnCompletionListener,
    IMediaPlayer.OnErrorListener, IMediaPlayer.OnBufferingUpdateListener,
    IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
    IMediaPlayer.OnTimedTextListener, OnMenuListener {
    /**
     * Message codes for WorkHandler: the one-second tick, a player state event, and a forced
     * refresh from syncOrientation; handleStatus branches on them.
     */
    private static final int MSG_CURRENT_POSITION = 1;
    private static final int MSG_STATUS_CHANGED   = 2;
    private static final int MSG_REFRESH          = 3;
    /**
     * 当前视频名称
     */
    public       String           videoName;
    /**
     * 当前播放的视频URL
     */
    public       String           videoPath;
    public       IPlayerController controller;
    public       CoreVideoPlayer  player;
    public       Uri              uri;
    /**
     * 显示弹幕
     */
    private      IDanmuView       danmuView;
    /**
     * 播放时间
     */
    public static String todayTimeKey = "sp_play_today_time";
    /**
     * 时间标记
     */
    public static String timeMarkKey  = "sp_play_time_mark";
    /**
     * Address sent to the cast provider in place of videoPath when set; it is ignored whenever uri
     * is set.
     */
    private      String castUrl        = null;
    private      Context context;
    private      HiveVideoPlayer          videoPlayer;
    /**
     * Free-play limit in seconds; -1, or any value not above zero, turns the check in handleStatus
     * off.
     */
    private      long                     freeTime         = -1;
    /**
     * Counts position ticks so updateTodayPlayTime acts only on every fifth one.
     */
    private      long                     tickCount        = 0;
    /**
     * Last mute choice, pushed to the controller again on each MSG_REFRESH.
     */
    private      boolean                  muted            = false;
    private      WorkHandler              workHandler;
    /**
     * Drives run() once per second; it is cancelled and dropped in destroy.
     */
    private      Timer                    timer            = new Timer();
    /**
     * Both are fractions from 0 to 1, recomputed on every tick.
     */
    private      float                    progress         = 0;
    private      float                    bufferPercent    = 0;
    /**
     * Player status seen by the last handled message; a difference makes even a plain tick redraw
     * the controller.
     */
    private      int                      lastStatus       = 0;
    private      OnPlayerStatusListener   statusListener;
    private IPlayerMenu              menu;
    private OnControllerListener     controllerListener;
    private IFloatPlayerHandler floatPlayerHandler;

    public PlayerAdapter(Context context, HiveVideoPlayer videoPlayer, CoreVideoPlayer player) {
        // First run comes after 100 ms, then one every 1000 ms; each run only posts
        // MSG_CURRENT_POSITION, so the real work happens on the handler's thread.
        timer.schedule(this, 100, 1000);
        this.context = context;
        this.player = player;
        this.videoPlayer = videoPlayer;
        // The no-argument Handler binds to the Looper of the calling thread, so the adapter must
        // be built on a thread that has one, normally the main thread.
        this.workHandler = new WorkHandler(this);
        this.player.getPlayer().setOnInfoListener(this);
        this.player.getPlayer().setOnErrorListener(this);
        this.player.getPlayer().setOnPreparedListener(this);
        this.player.getPlayer().setOnTimedTextListener(this);
        this.player.getPlayer().setOnCompletionListener(this);
        this.player.getPlayer().setOnSeekCompleteListener(this);
        this.player.getPlayer().setOnBufferingUpdateListener(this);
    }

    private void bindController(IPlayerController controller) {
        controller.setOnControllerEventListener(this);
    }

    @Override
    public boolean onCastClick(View v) {
        return startCast(v.getContext(), v, false);
    }

    @Override
    public boolean onPlayClick(View v) {
        // The outside listener consumed the click: the adapter leaves the player untouched and
        // reports false.
        if (controllerListener != null && controllerListener.onPlayClick(v)) {
            return false;
        }
        player.start();
        if (danmuView != null) {
            danmuView.resume();
        }
        return true;
    }

    @Override
    public boolean onBackClick(View v) {
        if (controllerListener != null && controllerListener.onBackClick(v)) {
            return false;
        }
        // Falls back to the activity the player view is attached to when the context isn't an
        // Activity; with neither, the click is not handled.
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = videoPlayer.getAttachedActivity();
        }
        if (null == activity) {
            return false;
        }

        // Back from landscape first returns to portrait; only in other orientations does it reach
        // the activity's back press.
        if (controller.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.setRequestedOrientation(controller.getOrientation());
        } else {
            if (activity != null) {
                activity.onBackPressed();
            }
        }
        return true;
    }

    @Override
    public boolean onPauseClick(View v) {
        if (controllerListener != null && controllerListener.onPauseClick(v)) {
            return false;
        }
        // 4: 暂停中
        if (player.getCurrentStatus() == 4) {
            this.resume();
        } else {
            this.pause();
        }
        return true;
    }

    @Override
    public boolean onScaleClick(View v) {
        if (controllerListener != null && controllerListener.onScaleClick(v)) {
            return false;
        }
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = videoPlayer.getAttachedActivity();
        }
        if (null != activity) {
            // Toggles the orientation: a portrait request goes landscape, and any other requested
            // orientation, unspecified included, goes portrait. The controller is set before the
            // activity so both hold the same value.
            int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                DLog.debug("横屏");
            } else {
                DLog.debug("竖屏");
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            controller.setOrientation(orientation);
            activity.setRequestedOrientation(orientation);
        }
        return true;
    }

    @Override
    public int getCurrentPlayDuration() {
        return player.getDuration();
    }

    @Override
    public int getCurrentPlayProgress() {
        return player.getCurrentPosition();
    }

    @Override
    public boolean onFloatClick(View v) {
        if (controllerListener != null && controllerListener.onFloatClick(v)) {
            return false;
        }
        // Floating mode needs a handler from setFloatPlayerHandler; without one the click throws.
        if (floatPlayerHandler == null) {
            throw new RuntimeException("Not found float player handler ,Please implements FloatPlayerHandler");
        }
        floatPlayerHandler.attachPlayer(videoPlayer);
        return true;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        DLog.debug("onBufferingUpdate percent=" + percent);
        // Only triggers a status refresh; the percentage itself is read from the player on the
        // next tick.
        workHandler.sendEmptyMessage(MSG_STATUS_CHANGED);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Without a controller the event is dropped, not queued.
        if (controller == null) {
            return;
        }
        DLog.debug("onCompletion");
        workHandler.sendEmptyMessage(MSG_STATUS_CHANGED);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (controller == null) {
            return false;
        }
        DLog.debug("onError what=" + what);
        Message message = new Message();
        message.what = MSG_STATUS_CHANGED;
        // The error code travels as msg.obj to OnPlayerStatusListener; the other status messages
        // carry null.
        message.obj = what;
        workHandler.sendMessage(message);
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (controller == null) {
            return false;
        }
        DLog.debug("onInf " + what);
        // Only buffering start, buffering end and bandwidth reports change the controller; the
        // other codes are just logged.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                DLog.debug("MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                break;
            case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                DLog.debug("MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                DLog.debug("MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                DLog.debug("MEDIA_INFO_AUDIO_RENDERING_START:");
                break;
            case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                DLog.debug("MEDIA_INFO_BAD_INTERLEAVING:");
                break;
            case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                DLog.debug("MEDIA_INFO_NOT_SEEKABLE:");
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                controller.setLoadingVisibility(true);
                DLog.debug("MEDIA_INFO_BUFFERING_START: " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                controller.setLoadingVisibility(false);
                DLog.debug("MEDIA_INFO_BUFFERING_END: " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                DLog.debug("MEDIA_INFO_VIDEO_TRACK_LAGGING: " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                DLog.debug("MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                controller.updateTraffic(extra);
                break;
            case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                DLog.debug("MEDIA_INFO_METADATA_UPDATE:");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                DLog.debug("MEDIA_INFO_VIDEO_RENDERING_START:");
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        DLog.debug("onPrepared");
        workHandler.sendEmptyMessage(MSG_STATUS_CHANGED);
        // Danmu is realigned to the playback position once the media is ready, and again after
        // each seek.
        if (danmuView != null) {
            danmuView.seekTo(getCurrentPlayProgress());
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        DLog.debug("onSeekComplete");
        workHandler.sendEmptyMessage(MSG_STATUS_CHANGED);
        if (danmuView != null) {
            danmuView.seekTo(getCurrentPlayProgress());
        }
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
        if (text != null) {
            DLog.debug("onTimedText text=" + text.getText());
        }
    }

    @Override
    public void run() {
        // Runs on the Timer thread, so it touches no views and only posts to workHandler.
        workHandler.sendEmptyMessage(MSG_CURRENT_POSITION);
    }

    private void bindMenu(IPlayerMenu menu) {
        menu.setMenuListener(this);
    }

    public void setController(IPlayerController controller) {
        this.controller = controller;
        // Registers the adapter as the controller's event listener; controller clicks reach this
        // class only after this call.
        bindController(this.controller);
    }

    public long getFreeTime() {
        return freeTime;
    }

    @Override
    public boolean onSettingClick(View v) {
        if (controllerListener != null && controllerListener.onSettingClick(v)) {
            return false;
        }
        if (menu != null) {
            menu.setMenuVisibility(true);
        }
        return true;
    }

    public void setVideoName(String name) {
        videoName = name;
        controller.setVideoName(name);
    }

    public void setMenu(IPlayerMenu menu) {
        this.menu = menu;
        bindMenu(this.menu);
    }

    @Override
    public boolean onGestureChange(View v, boolean isEnd) {
        // Reports true, meaning handled here, only when no outside listener consumed the gesture.
        return !(controllerListener != null && controllerListener.onGestureChange(v, isEnd));
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void resume() {
        player.onResume();
        if (controller != null) {
            controller.onResume();
        }
        if (danmuView != null) {
            danmuView.resume();
        }
    }

    public void syncOrientation() {
        // Zeroing lastStatus also makes the next tick treat any non-zero status as a change.
        lastStatus = 0;
        Message message = Message.obtain();
        message.what = MSG_REFRESH;
        workHandler.sendMessage(message);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Only an Activity context is read; otherwise the controller keeps its current
            // orientation.
            controller.setOrientation(activity.getRequestedOrientation());
        }
    }

    public void setDanmuView(IDanmuView danmuView) {
        this.danmuView = danmuView;
    }

    public void setCastVisibility(boolean visibility) {
        controller.setCastVisibility(visibility);
    }

    public void destroy() {
        player.onDestroy();
        if (controller != null) {
            controller.onDestroy();
        }
        if (danmuView != null) {
            danmuView.destroy();
        }
        // Stops further ticks; messages already queued may still reach handleStatus while the
        // adapter is reachable.
        timer.cancel();
        timer = null;
    }

    public void setControllerListener(OnControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    public void setCastUrl(String castUrl) {
        this.castUrl = castUrl;
    }

    private void handleStatus(Message msg) {
        // A refresh also pushes the stored mute state to the controller.
        if (msg.what == MSG_REFRESH) {
            if (controller != null) {
                controller.setMuteEnable(muted);
            }
        }
        // The status UI is redrawn on a refresh, on any player event, or when the polled status
        // differs from lastStatus, so a change that comes with no callback is still caught within
        // a second.
        if (msg.what == MSG_REFRESH || msg.what == MSG_STATUS_CHANGED || lastStatus != player.getCurrentStatus()) {
            if (controller != null) {
                // The error view is first cleared with code 0; each case below clears it again
                // with -1 or, for -1, shows it, and statuses outside the listed ones keep it
                // hidden.
                controller.setErrorVisibility(false, 0);
                DLog.debug("MSG_STATUS_CHANGED status=" + player.getCurrentStatus());
                switch (player.getCurrentStatus()) {
                    case 1:
                        controller.setPlayStatus(false);
                        controller.setLoadingVisibility(true);
                        controller.setErrorVisibility(false, -1);
                        break;
                    case 2:
                    case 3:
                        // Statuses 2 and 3 remove the mask that playUrl shows.
                        videoPlayer.getMaskView_2().setVisibility(View.GONE);
                        controller.setPlayStatus(true);
                        controller.setLoadingVisibility(false);
                        controller.setErrorVisibility(false, -1);
                        break;
                    case 4:
                        controller.setPlayStatus(false);
                        controller.setLoadingVisibility(false);
                        // Status 4, which onPauseClick treats as paused, also keeps the controller
                        // shown.
                        controller.setControllerVisibility(true);
                        controller.setErrorVisibility(false, -1);
                        break;
                    case 0:
                    case 5:
                        controller.setPlayStatus(false);
                        controller.setLoadingVisibility(false);
                        controller.setErrorVisibility(false, -1);
                        break;

                    case -1:
                        controller.setPlayStatus(false);
                        controller.setLoadingVisibility(false);
                        controller.setErrorVisibility(true, -1);
                        break;
                }
            }
            if (statusListener != null) {
                // The listener fires even when no controller is set.
                statusListener.onStatusChanged(player.getCurrentStatus(), msg.obj);
            }
        }

        if (msg.what == MSG_CURRENT_POSITION) {
            // Float math: 30000 ms of 120000 ms gives 0.25, where integer division would give 0.
            progress = (player.getCurrentPosition() * 1.0F) / player.getDuration();
            videoPlayer.updateProgress(player.getDuration(), player.getCurrentPosition());
            // A buffer percentage of 45 becomes 0.45.
            bufferPercent = (player.getBufferPercentage() * 1F) / 100;
            if (controller != null) {
                controller.onProgressSet(progress, bufferPercent, player.getDuration());
                controller.updateTraffic(player.getTraffic());
                // Progress is also passed on to the outside listener through onSeekProgress.
                onSeekProgress(progress);
            }
            if (danmuView != null) {
                danmuView.seekTo(player.getCurrentPosition());
            }
            // freeTime is in seconds and positions are in milliseconds. With freeTime 30, every
            // tick past 30000 ms sends the position to the listener as an event code.
            if (freeTime > 0 && player.getCurrentPosition() > freeTime * 1000) {
                onEventCode(player.getCurrentPosition());
            }
            // Called once per tick, so the play-time tally follows the one-second timer.
            updateTodayPlayTime();
        }
        // Saved last, so the next message compares against this status.
        lastStatus = player.getCurrentStatus();
    }

    public IFloatPlayerHandler getFloatPlayerHandler() {
        return floatPlayerHandler;
    }

    public void pause() {
        player.onPause();
        if (controller != null) {
            controller.onPause();
        }
        if (danmuView != null) {
            danmuView.pause();
        }
    }

    public void stopPlayback() {
        player.stopPlayback();
        if (danmuView != null) {
            danmuView.pause();
        }
    }

    public void updateTodayPlayTime() {
        tickCount++;
        // Every fifth tick, about every 5 s, adds 5 seconds while the status is 3; so 15 ticks of
        // playback add 15 seconds.
        if (tickCount % 5 == 0) {
            // 3: 播放中
            if (player.getCurrentStatus() == 3) {
                //是否是今天
                long flag = SPTools.getInstance().getLong(timeMarkKey, 0L);
                long current = System.currentTimeMillis();
                // The tally is kept only for the day of the stored mark. If the last mark was
                // today, 5 s are added; otherwise the total restarts at 0. In both cases the mark
                // moves to now.
                if (DateUtils.isToday(flag)) {
                    long todayTime = SPTools.getInstance().getLong(todayTimeKey, 0L);
                    todayTime += 5;
                    SPTools.getInstance().putLong(todayTimeKey, todayTime);
                    SPTools.getInstance().putLong(timeMarkKey, current);
                } else {
                    SPTools.getInstance().putLong(todayTimeKey, 0L);
                    SPTools.getInstance().putLong(timeMarkKey, current);
                }
            }
        }
    }

    @Override
    public void onSeekProgress(float progress) {
        if (controllerListener != null) {
            controllerListener.onSeekProgress(progress);
        }
    }

    @Override
    public boolean onProgressChanged(View v, int state, float progress) {
        if (controllerListener != null && controllerListener.onProgressChanged(v, state, this.progress)) {
            return false;
        }
        // Progress is a 0 to 1 fraction: 0.25 of a 120000 ms video gives 30000. The seek happens
        // only when state is 1; other states just report the event as handled.
        int seekPosition = (int) (player.getDuration() * progress);
        if (state == 1) {
            player.seekTo(seekPosition);

            if (danmuView != null) {
                // Danmu stays stopped until onSeekComplete realigns it.
                danmuView.stop();
            }
        }
        return true;
    }

    @Override
    public boolean onStopClick(View v) {
        if (controllerListener != null && controllerListener.onStopClick(v)) {
            return false;
        }
        player.stop();
        if (danmuView != null) {
            danmuView.pause();
        }
        return true;
    }

    @Override
    public boolean onVolumeClick(View v, boolean isMute) {
        // Stored before the outside listener is asked, so the next refresh shows the chosen state
        // even when the listener consumes the click.
        muted = isMute;
        if (controllerListener != null && controllerListener.onVolumeClick(v, isMute)) {
            return false;
        }
        // With no underlying media player yet, the volume is left as it is.
        if (player.getPlayer().getMediaPlayer() != null) {
            if (isMute) {
                player.getPlayer().getMediaPlayer().setVolume(0f, 0.0f);
            } else {
                player.getPlayer().getMediaPlayer().setVolume(1f, 1f);
            }
        }
        return true;
    }

    @Override
    public void onEventCode(int eventCode) {
        if (controllerListener != null) {
            controllerListener.onEventCode(eventCode);
        }
    }

    @Override
    public void onMenuItemSelected(View v, int type, Object data) {
        // Menu types: 0 is aspect ratio, 1 decode mode and 3 speed; other types are ignored. data
        // must be an Integer for 0 and 1 and a Float for 3, or the cast throws.
        if (type == 0) {
            int ratio = (Integer) data;
            player.setAspectRatio(ratio);
        }
        if (type == 1) {
            int decode = (Integer) data;
            player.setDecodeMode(decode);
        }
        if (type == 3) {
            float speed = (Float) data;
            player.setSpeed(speed);
        }
    }

    public void setCastEnable(boolean enable) {
        controller.setCastEnable(enable);
    }

    public void setFreeTime(long second) {
        // Takes seconds and also passes them to the controller, so setController must come first.
        this.freeTime = second;
        controller.setFreeTime(second);
    }

    public void playUrl(String url) {
        videoPath = url;
        // The mask stays visible until handleStatus sees status 2 or 3.
        videoPlayer.getMaskView_2().setVisibility(View.VISIBLE);
        player.play(videoPath);
        controller.setErrorVisibility(false, 0);
        controller.setLoadingVisibility(true);
    }

    public boolean startCast(Context context, View view, boolean skipCallback) {
        // skipCallback lets a caller cast without asking the outside listener; onCastClick always
        // asks it.
        if (!skipCallback) {
            if (controllerListener != null && controllerListener.onCastClick(view)) {
                return false;
            }
        }
        ICastProvider provider = ComponentManager.getInstance().getProvider(ICastProvider.class);
        if (provider == null) {
            // With no cast provider registered, nothing is cast, yet the click still counts as
            // handled.
            return true;
        }
        // If both uri and videoPath are set, the uri is cast. Otherwise castUrl is sent, falling
        // back to videoPath when no castUrl was assigned.
        if (uri != null) {
            provider.startActivity(context, uri.toString(), videoName, player.getCurrentPosition());
        } else if (videoPath != null) {
            provider.startActivity(context, castUrl != null ? castUrl : videoPath, videoName, player.getCurrentPosition());
        }
        return true;
    }

    public void setFloatPlayerHandler(IFloatPlayerHandler floatPlayerHandler) {
        this.floatPlayerHandler = floatPlayerHandler;
    }

    public void onConfigChanged(Configuration newConfig) {
        // Only the orientation is synced; unlike syncOrientation, no status refresh is sent.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            controller.setOrientation(activity.getRequestedOrientation());
        }
    }

    public void setStatusListener(OnPlayerStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public interface OnPlayerStatusListener {
        /**
         * status is the player's status code; obj is the error code from onError, or null for
         * other events.
         */
        void onStatusChanged(int status, Object obj);
    }

    public static class WorkHandler extends Handler {
        /**
         * A weak reference lets queued messages be dropped once the adapter has been collected,
         * instead of holding it alive.
         */
        private WeakReference<PlayerAdapter> adapterRef;

        public WorkHandler(PlayerAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (adapterRef != null && adapterRef.get() != null) {
                adapterRef.get().handleStatus(msg);
            }
        }
    }

}
