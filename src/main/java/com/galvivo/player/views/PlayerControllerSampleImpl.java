/*
 * Simpler controller built on the same pattern as the full one: it binds a reduced set of
 * controls, forwards clicks, seeks and progress to an OnControllerListener, and hides its bars
 * through a WorkHandler five seconds after they are shown. It also keeps the centre play button in
 * step with the bars and the loading view, showing it only when the bars are visible and nothing
 * is loading. Views are used without null checks, so its layout must contain the views it binds
 * and toggles. Several IPlayerController methods, such as traffic, cast and mute, do nothing here.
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
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.widgets.SwitchImageView;

import java.lang.ref.WeakReference;

/**
 *
 * 简单/通用的实现类
 */
public class PlayerControllerSampleImpl extends BaseLayout implements IPlayerController, View.OnClickListener,
        LayoutProgress.OnProgressChanged, LayoutTouch.GestureListener, LayoutLockVolume.OnViewClickListener {
    /**
     * While null, user actions change only local state and the progress getters return 0.
     */
    private OnControllerListener controllerListener;
    /**
     * Kept in step with the play button's selected state by setPlayStatus; onClick flips it.
     */
    private boolean playStatus = true;
    public ViewHolder viewHolder;
    private WorkHandler handler;

    /**
     * Starts true, so the show call in bindViews exits early: no animation, no auto-hide timer,
     * and the play button keeps the visibility the layout gave it.
     */
    private boolean controllerVisible = true;
    private int orientation = 1;
    private long totalDuration = 0;
    private long lastClickTime;

    public PlayerControllerSampleImpl(Context context) {
        super(context);
    }

    public PlayerControllerSampleImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerSampleImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews(View view) {
        // The handler comes first because later setControllerVisibility calls post to it.
        handler = new WorkHandler(this);
        viewHolder = new ViewHolder(view);
        viewHolder.floatButton.setOnClickListener(this);
        viewHolder.playButton.setOnClickListener(this);
        viewHolder.backButton.setOnClickListener(this);
        viewHolder.scaleButton.setOnClickListener(this);
        viewHolder.progressView.setOnProgressChanged(this);
        viewHolder.touchView.setActiveStatus(false);
        viewHolder.touchView.setGestureListener(this);
        setControllerVisibility(true);
        setOrientation(1);
    }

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
        // 1 distinguishes this controller from the full one, which returns 0.
        return 1;
    }

    @Override
    public void setFreeTime(long seconds) {

    }

    @Override
    public void setLoadingVisibility(boolean visible) {
        // Showing the loading view also hides the play button; hiding it does not bring the button
        // back, which waits until the bars are next shown.
        viewHolder.loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if(visible){
            viewHolder.playButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setControllerVisibility(boolean enable) {
        if (controllerVisible == enable) {
            return;
        }
        controllerVisible = enable;
        PlayerAnimHelper.animateVisibility(viewHolder.bottomLayout, controllerVisible);
        PlayerAnimHelper.animateVisibility(viewHolder.topLayout, controllerVisible);
        // Example: bars shown while loading keep the play button gone, bars shown after loading
        // ends show it, and hiding the bars always hides it.
        if (viewHolder.loadingView.getVisibility() != View.VISIBLE && controllerVisible) {
            viewHolder.playButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playButton.setVisibility(View.GONE);
        }
        //自动隐藏展示栏
        if (enable) {
            // Each show drops a pending hide and posts a fresh one, giving a full 5000 ms before
            // handleMessage hides the bars and play button together.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    @Override
    public void setMuteEnable(boolean enable) {

    }

    @Override
    public void onSingleTap(boolean single) {
        if (single) {
            setControllerVisibility(!controllerVisible);
        }
    }

    @Override
    public void onDoubleTap(boolean tap) {
    }

    @Override
    public void onSeek(float duration) {
        if (controllerListener != null) {
            // Gesture seeks reach the listener with notify fixed at 1.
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
        return R.layout.layout_sample_controller;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Orientation 1 puts the scale button in its switched state and hides the back button; any
        // other value shows it.
        viewHolder.scaleButton.setSwitchStatus(this.orientation == 1);
        viewHolder.backButton.setVisibility(this.orientation == 1 ?
                View.GONE : View.VISIBLE);
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setPlayStatus(boolean play) {
        this.playStatus = play;
        // Selected state means playing and decides pause versus play in onClick.
        viewHolder.playButton.setSelected(play);
        viewHolder.playButton.setSwitchStatus(play);
    }

    @Override
    public void setFloatEnable(boolean enable) {
        viewHolder.floatButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // 忽略 200ms 内的重复点击
        if (System.currentTimeMillis() - lastClickTime < 200L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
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
            // While selected the click asks the listener to pause, otherwise to play; the local
            // state then flips without waiting for the player.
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
        if (TextUtils.isEmpty(name) || viewHolder == null)
            return;
        viewHolder.nameText.setText(name);
    }

    @Override
    public void setOnControllerEventListener(OnControllerListener l) {
        this.controllerListener = l;
    }

    public void setLockEnable(boolean enable) {

    }

    @Override
    public void setCastEnable(boolean enable) {

    }

    @Override
    public void setCastVisibility(boolean enable) {

    }

    public void setControllerOrientationVisible(boolean visible) {
        // Only visibility changes here; setOrientation still updates the button's switch state
        // while it is hidden.
        viewHolder.scaleButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public int getCurrentPlayProgress() {
        // Reports 0 when no listener is set.
        return controllerListener != null ? controllerListener.getCurrentPlayProgress() : 0;
    }

    @Override
    public int getCurrentPlayDuration() {
        return controllerListener != null ? controllerListener.getCurrentPlayDuration() : 0;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void updateTraffic(long totalRx) {

    }

    @Override
    public void onProgressChanged(int notify, float progress) {
        if (controllerListener != null) {
            // The listener hears the new fraction before the bar and labels are redrawn with it.
            controllerListener.onProgressChanged(viewHolder.progressView, notify, progress);
        }
        if (viewHolder.progressView != null) {
            viewHolder.progressView.setProgress(progress);
        }
        updateProgressTime(progress);
    }

    @Override
    public void onProgressSet(float progress, float buffer, long duration) {
        // Unlike the full controller there is no free-time stop dot; the duration is only stored
        // for the time labels.
        this.totalDuration = duration;
        if (viewHolder.progressView != null) {
            viewHolder.progressView.updateProgress(progress, buffer);
        }
        // The time label follows the progress fraction, not buffer.
        updateProgressTime(progress);
    }

    @Override
    public void setErrorVisibility(boolean loading, int playStatus) {
        if (loading) {
            // Showing the error hides both the play button and the loading view; clearing it
            // restores neither.
            viewHolder.errorView.setVisibility(View.VISIBLE);
            viewHolder.playButton.setVisibility(View.GONE);
            viewHolder.loadingView.setVisibility(View.GONE);
        } else {
            viewHolder.errorView.setVisibility(View.GONE);
        }
    }

    public void updateProgressTime(float progress) {
        // Example: totalDuration 90000 and progress 0.25 show 22500 as current time after the long
        // cast; labels stay unchanged until a positive duration arrives.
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
     * The weak reference keeps a pending hide message from holding the controller; messages
     * arriving after it is collected are ignored.
     */
    public static class WorkHandler extends Handler {
        private WeakReference<PlayerControllerSampleImpl> controllerRef;

        public WorkHandler(PlayerControllerSampleImpl controller) {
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
     * Control views looked up by id from the sample layout; the methods that use them without
     * checks need each one present.
     */
    public static class ViewHolder {
        View bottomLayout;
        View topLayout;
        ImageView floatButton;
        SwitchImageView playButton;
        SwitchImageView scaleButton;
        ImageView backButton;
        View loadingView;
        TextView currentTimeText;
        LayoutProgress progressView;
        TextView totalTimeText;
        LayoutTouch touchView;
        TextView nameText;
        View errorView;

        ViewHolder(View view) {
            touchView = view.findViewById(R.id.layout_controller_touch);
            backButton = view.findViewById(R.id.play_back);
            TextView tipsText = view.findViewById(R.id.text_controller_tips);
            loadingView = view.findViewById(R.id.loading_view);
            playButton = view.findViewById(R.id.play_btn);
            View baseLayout = view.findViewById(R.id.layout_mid);
            nameText = view.findViewById(R.id.play_name);
            topLayout = view.findViewById(R.id.layout_top);
            currentTimeText = view.findViewById(R.id.text_curr_time);
            progressView = view.findViewById(R.id.play_progress);
            totalTimeText = view.findViewById(R.id.text_total_time);
            scaleButton = view.findViewById(R.id.image_scale);
            bottomLayout = view.findViewById(R.id.layout_bottom);
            view.findViewById(R.id.layout_root);
            floatButton = view.findViewById(R.id.iv_float);
            errorView = view.findViewById(R.id.play_error);
        }
    }
}
