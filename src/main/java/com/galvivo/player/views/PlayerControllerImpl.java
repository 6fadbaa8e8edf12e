/*
 * Drives the on-demand player's overlay: it finds the controls in its layout, wires their clicks,
 * progress and gesture callbacks back into itself, and forwards user actions to an
 * OnControllerListener set by the host. The host pushes state the other way through setters such
 * as setPlayStatus, onProgressSet and updateTraffic, which update the views. Whether the top and
 * bottom bars are shown is shared state: showing them posts a delayed message on WorkHandler that
 * hides them again after five seconds. bindViews must run before any setter, since almost every
 * method reads viewHolder, and views missing from the layout are skipped by null checks.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.IPlayerController;
import com.galvivo.player.OnControllerListener;
import com.galvivo.player.PlayerAnimHelper;
import com.galvivo.player.R;
import com.galvivo.utils.utils.AppTrafficUtils;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.widgets.SwitchImageView;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.views.IjkSettings;

public class PlayerControllerImpl extends BaseLayout implements IPlayerController, View.OnClickListener,
        LayoutProgress.OnProgressChanged, LayoutTouch.GestureListener, LayoutLockVolume.OnViewClickListener {
    /**
     * Receiver of user actions; while null, clicks and gestures change only local state and the
     * progress getters return 0.
     */
    private OnControllerListener controllerListener;
    /**
     * Mirrors the play button's selected state; onClick flips it after telling the listener, so
     * both must change together through setPlayStatus.
     */
    private boolean playStatus = true;
    public ViewHolder viewHolder;
    private WorkHandler handler;

    /**
     * Starts true, so the setControllerVisibility(true) call in bindViews returns at once: no
     * animation runs and no auto-hide timer is armed at bind time.
     */
    private boolean controllerVisible = true;
    /**
     * Orientation 1 puts the scale button in its switched state and any other value clears it;
     * bindViews sets 1.
     */
    private int orientation = 1;
    /**
     * Free preview length in seconds; -1 means none, and only values above 0 place a stop dot on
     * the progress bar.
     */
    private long freeTime = -1;
    /**
     * Duration last passed to onProgressSet; until it is above 0 the time labels are left
     * untouched.
     */
    private long totalDuration = 0;
    /**
     * Time of the last accepted click, used for the 200 ms debounce in onClick; starting at 0 lets
     * the first click through.
     */
    private long lastClickTime;

    public PlayerControllerImpl(Context context) {
        super(context);
    }

    public PlayerControllerImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews(View view) {
        // The handler is created first because setControllerVisibility, called at the end of this
        // method and later on, posts to it.
        handler = new WorkHandler(this);
        // Each lookup may be null when the inflated layout lacks that id, which is why every
        // binding below is guarded.
        viewHolder = new ViewHolder(view);
        if (viewHolder.floatButton != null) {
            viewHolder.floatButton.setOnClickListener(this);
        }
        if (viewHolder.playButton != null) {
            viewHolder.playButton.setOnClickListener(this);
        }
        if (viewHolder.backButton != null) {
            viewHolder.backButton.setOnClickListener(this);
        }
        if (viewHolder.castButton != null) {
            viewHolder.castButton.setOnClickListener(this);
        }
        if (viewHolder.scaleButton != null) {
            viewHolder.scaleButton.setOnClickListener(this);
        }
        if (viewHolder.rootLayout != null) {
            // The root layout is registered too, but its id matches no branch in onClick, so a tap
            // on it only refreshes the debounce time.
            viewHolder.rootLayout.setOnClickListener(this);
        }
        if (viewHolder.settingButton != null) {
            viewHolder.settingButton.setOnClickListener(this);
        }
        if (viewHolder.progressView != null) {
            viewHolder.progressView.setOnProgressChanged(this);
        }
        if (viewHolder.lockLayout != null) {
            viewHolder.lockLayout.setOnViewClickListener(this);
        }
        if (viewHolder.touchView != null) {
            viewHolder.touchView.setGestureListener(this);
        }
        if (viewHolder.nameText != null) {
            viewHolder.nameText.requestFocus();
        }
        // Runs only after every view is bound, since it reads the bar views and lockLayout.
        setControllerVisibility(true);
        setOrientation(1);
    }

    /**
     * Called by WorkHandler on the handler's thread; message 1 is the auto-hide posted by
     * setControllerVisibility(true).
     */
    private void handleMessage(Message message) {
        if (message == null) {
            return;
        }
        if (message.what == 1) {
            //自动隐藏控制栏
            setControllerVisibility(false);
        }
    }

    @Override
    public int getControllerType() {
        return 0;
    }

    @Override
    public void setFreeTime(long seconds) {
        this.freeTime = seconds;
    }

    @Override
    public void setLoadingVisibility(boolean visible) {
        if (viewHolder.loadingView != null) {
            viewHolder.loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setControllerVisibility(boolean enable) {
        // Repeated calls with the same value are ignored, so no animation restarts and an extra
        // show does not reset the hide timer.
        if (controllerVisible == enable) {
            return;
        }
        controllerVisible = enable;
        PlayerAnimHelper.animateVisibility(viewHolder.bottomLayout, controllerVisible);
        PlayerAnimHelper.animateVisibility(viewHolder.topLayout, controllerVisible);
        if (viewHolder.lockLayout != null) {
            viewHolder.lockLayout.setLockBtnVisibility(controllerVisible ? View.VISIBLE : View.GONE);
            viewHolder.lockLayout.setVolumeBtnVisibility(controllerVisible ? View.VISIBLE : View.GONE);
        }
        //自动隐藏展示栏
        if (enable) {
            // Drop any pending hide and post a new one, so each show gets a full 5000 ms; hiding
            // leaves a pending message in place, but when it arrives the bars are already hidden
            // and the call returns early.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    @Override
    public void onSingleTap(boolean single) {
        // A single tap toggles the bars; showing them restarts the auto-hide delay.
        if (single) {
            setControllerVisibility(!controllerVisible);
        }
    }

    @Override
    public void onDoubleTap(boolean tap) {
        if (tap && controllerListener != null) {
            controllerListener.onDoubleClick(viewHolder.touchView);
        }
    }

    @Override
    public void onSeek(float duration) {
        if (controllerListener != null) {
            // Gesture seeks reach the listener as progress changes with notify fixed at 1.
            controllerListener.onProgressChanged(viewHolder.progressView, 1, duration);
        }
    }

    @Override
    public void onLockClick(View view, boolean isLock) {
        if (controllerListener != null) {
            controllerListener.onLockClick(view, isLock);
        }
    }

    @Override
    public void onVolumeClick(View view, boolean isMute) {
        if (controllerListener != null) {
            controllerListener.onVolumeClick(view, isMute);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_controller;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // The scale button's switched state is true only for orientation 1; lockLayout receives
        // the raw value.
        if (viewHolder.scaleButton != null)
            viewHolder.scaleButton.setSwitchStatus(this.orientation == 1);
        if (viewHolder.lockLayout != null)
            viewHolder.lockLayout.setOrientation(orientation);
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setPlayStatus(boolean play) {
        this.playStatus = play;
        if (viewHolder.playButton != null) {
            // Selected state doubles as the playing flag that onClick reads to choose pause or
            // play.
            viewHolder.playButton.setSelected(play);
            viewHolder.playButton.setSwitchStatus(play);
        }
    }

    @Override
    public void setFloatEnable(boolean enable) {
        if (viewHolder.floatButton != null) {
            viewHolder.floatButton.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // 忽略 200ms 内的重复点击
        if (System.currentTimeMillis() - lastClickTime < 200L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // The branches are separate ifs, but the view ids differ, so at most one fires per click.
        if (view.getId() == R.id.play_back && controllerListener != null) {
            controllerListener.onBackClick(view);
        }
        if (view.getId() == R.id.iv_float && controllerListener != null) {
            controllerListener.onFloatClick(view);
        }
        if (view.getId() == R.id.image_setting && controllerListener != null) {
            controllerListener.onSettingClick(view);
        }
        if (view.getId() == R.id.play_btn && controllerListener != null) {
            // Selected means playing (see setPlayStatus), so a click while selected asks to pause;
            // the local state then flips without waiting for the player to confirm.
            if (viewHolder.playButton.isSelected()) {
                controllerListener.onPauseClick(view);
            } else {
                controllerListener.onPlayClick(view);
            }
            setPlayStatus(!playStatus);
        }
        if (view.getId() == R.id.image_scale && controllerListener != null) {
            controllerListener.onScaleClick(view);
        }
        if (view.getId() == R.id.image_cast && controllerListener != null) {
            controllerListener.onCastClick(view);
        }
    }

    @Override
    public void setVideoName(String name) {
        // Empty or null names keep the current text.
        if (TextUtils.isEmpty(name) || viewHolder == null || viewHolder.nameText == null)
            return;
        viewHolder.nameText.setText(name);
    }

    @Override
    public void setOnControllerEventListener(OnControllerListener l) {
        this.controllerListener = l;
    }

    @Override
    public void setMuteEnable(boolean enable) {
        if (viewHolder.lockLayout != null) {
            viewHolder.lockLayout.setMuteEnable(enable);
        }
    }

    public void setLockEnable(boolean enable) {
        if (viewHolder.lockLayout != null) {
            viewHolder.lockLayout.setLockEnable(enable);
        }
    }

    @Override
    public void setCastEnable(boolean enable) {
        if (viewHolder.castButton != null) {
            viewHolder.castButton.setEnabled(enable);
            // A disabled cast button stays visible but is dimmed to 70% opacity and no longer
            // delivers clicks.
            viewHolder.castButton.setAlpha(enable ? 1f : 0.7f);
        }
    }

    @Override
    public void setCastVisibility(boolean enable) {
        if (viewHolder.castButton != null) {
            viewHolder.castButton.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    public void setControllerOrientationVisible(boolean visible) {
        if (viewHolder.scaleButton != null) {
            viewHolder.scaleButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public int getCurrentPlayProgress() {
        // Progress values come from the listener; with none set the controller reports 0.
        return controllerListener != null ? controllerListener.getCurrentPlayProgress() : 0;
    }

    @Override
    public int getCurrentPlayDuration() {
        return controllerListener != null ? controllerListener.getCurrentPlayDuration() : 0;
    }

    @Override
    public void onDestroy() {
        if (viewHolder.touchView != null) {
            // Teardown is delegated to the touch layer's dismissAll.
            viewHolder.touchView.dismissAll();
        }
    }

    @Override
    public void updateTraffic(long totalRx) {
        // For any player setting other than 2 the argument is replaced by AppTrafficUtils' traffic
        // delta; only with setting 2 is the caller's value shown.
        if (IjkSettings.getInstance().getPlayer() != 2) {
            totalRx = AppTrafficUtils.getInstance().getTrafficDelta();
        }
        if (viewHolder.trafficText != null) {
            viewHolder.trafficText.setText(StringUtils.formatTraffic(totalRx, 1000L));
        }
    }

    @Override
    public void onProgressChanged(int notify, float progress) {
        if (controllerListener != null) {
            // The listener hears the change before the bar and time labels are redrawn with the
            // same fraction.
            controllerListener.onProgressChanged(viewHolder.progressView, notify, progress);
        }
        if (viewHolder.progressView != null) {
            viewHolder.progressView.setProgress(progress);
        }
        updateProgressTime(progress);
    }

    @Override
    public void onProgressSet(float progress, float buffer, long duration) {
        this.totalDuration = duration;
        // freeTime is in seconds, so multiplying by 1000 gives milliseconds; with a millisecond
        // duration, freeTime 30 and duration 120000 put the dot at 0.25. The division is in float,
        // so a duration of 0 yields Infinity rather than throwing.
        if (freeTime > 0 && viewHolder.progressView != null) {
            viewHolder.progressView.setStopDot((freeTime * 1000f) / duration);
        }
        if (viewHolder.progressView != null) {
            viewHolder.progressView.updateProgress(progress, buffer);
        }
        // The time label is driven by the progress fraction, not by buffer.
        updateProgressTime(progress);
    }

    @Override
    public void setErrorVisibility(boolean loading, int playStatus) {
        // True shows the error view and hides the loading view so the two never overlap; false
        // only hides the error view and leaves loading as it was.
        if (loading) {
            if (viewHolder.errorView != null) {
                viewHolder.errorView.setVisibility(View.VISIBLE);
            }
            if (viewHolder.loadingView != null) {
                viewHolder.loadingView.setVisibility(View.GONE);
            }
        } else {
            if (viewHolder.errorView != null) {
                viewHolder.errorView.setVisibility(View.GONE);
            }
        }
    }

    public void updateProgressTime(float progress) {
        // Example: totalDuration 200000 and progress 0.5 show 100000 as current time, truncated by
        // the long cast; both labels are skipped while no positive duration has arrived.
        if (totalDuration > 0) {
            //更新时间
            if (viewHolder.currentTimeText != null) {
                viewHolder.currentTimeText.setText(StringUtils.formatDuration((long) (totalDuration * progress)));
            }
            if (viewHolder.totalTimeText != null) {
                viewHolder.totalTimeText.setText(StringUtils.formatDuration(totalDuration));
            }
        }
    }

    /**
     * Static with a weak reference so a pending delayed message does not keep the controller
     * reachable; once it is collected, messages are dropped. The no-argument Handler constructor
     * binds to the Looper of the thread running bindViews.
     */
    public static class WorkHandler extends Handler {
        private WeakReference<PlayerControllerImpl> controllerRef;

        public WorkHandler(PlayerControllerImpl controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (controllerRef != null && controllerRef.get() != null) {
                controllerRef.get().handleMessage(msg);
            }
        }
    }

    /**
     * Holds the control views found by id; any field is null when the layout lacks that id.
     */
    public static class ViewHolder {
        View bottomLayout;
        View topLayout;
        ImageView floatButton;
        SwitchImageView playButton;
        SwitchImageView scaleButton;
        ImageView backButton;
        ImageView castButton;
        ImageView settingButton;
        View rootLayout;
        View loadingView;
        TextView currentTimeText;
        LayoutProgress progressView;
        TextView totalTimeText;
        LayoutTouch touchView;
        TextView trafficText;
        LayoutLockVolume lockLayout;
        TextView nameText;
        View errorView;

        ViewHolder(View view) {
            touchView = view.findViewById(R.id.layout_controller_touch);
            trafficText = view.findViewById(R.id.text_traffic);
            TextView tipsText = view.findViewById(R.id.text_controller_tips);
            loadingView = view.findViewById(R.id.loading_view);
            View baseLayout = view.findViewById(R.id.layout_mid);
            nameText = view.findViewById(R.id.play_name);
            backButton = view.findViewById(R.id.play_back);
            ImageView btImage = view.findViewById(R.id.image_bt);
            castButton = view.findViewById(R.id.image_cast);
            settingButton = view.findViewById(R.id.image_setting);
            topLayout = view.findViewById(R.id.layout_top);
            playButton = view.findViewById(R.id.play_btn);
            currentTimeText = view.findViewById(R.id.text_curr_time);
            progressView = view.findViewById(R.id.play_progress);
            totalTimeText = view.findViewById(R.id.text_total_time);
            scaleButton = view.findViewById(R.id.image_scale);
            bottomLayout = view.findViewById(R.id.layout_bottom);
            lockLayout = view.findViewById(R.id.layout_locked);
            rootLayout = view.findViewById(R.id.layout_root);
            floatButton = view.findViewById(R.id.iv_float);
            errorView = view.findViewById(R.id.play_error);
        }
    }
}
