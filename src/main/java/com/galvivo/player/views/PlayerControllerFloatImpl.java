/*
 * Controller overlay for the floating player window. bindViews wires the layout's buttons,
 * progress bar and drag handle. Clicks route play/pause, settings, scale and cast to an
 * OnControllerListener, while back, close, scale and dragging act on the IFloatPlayerHandler
 * reached through the HiveVideoPlayer given to setPlayer. Showing the controls posts a delayed
 * message 1 to a WorkHandler, which hides them again after five seconds, and a touch-down shows
 * them again. Progress and duration pushed in through onProgressSet drive the progress bar and the
 * time labels.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.IPlayerController;
import com.galvivo.player.OnControllerListener;
import com.galvivo.player.PlayerAnimHelper;
import com.galvivo.player.R;
import com.galvivo.player.float_video.IFloatPlayerHandler;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.SwitchImageView;

import java.lang.ref.WeakReference;

/**
 * 播放控制UI
 */

public class PlayerControllerFloatImpl extends BaseLayout implements IPlayerController,
        View.OnClickListener, LayoutProgress.OnProgressChanged, LayoutLockVolume.OnViewClickListener, View.OnTouchListener {

    /**
     * Must be set through setPlayer before any back, close or scale click or any drag, because
     * getFloatHandler dereferences it without a check.
     */
    private HiveVideoPlayer player;

    public ViewHolder viewHolder;

    private OnControllerListener controllerListener;
    private WorkHandler workHandler;
    private OnProxyTouchListener proxyTouchListener;

    /**
     * Copied into the play button's selected state by setPlayStatus, and onClick reads that state
     * back.
     */
    private boolean playing = true;
    /**
     * Guards setControllerVisibility, so calling it again with the current value does nothing.
     */
    private boolean controllerVisible = true;

    /**
     * setOrientation turns the scale button's switch on only when this is 1.
     */
    private int orientation = 1;
    /**
     * Time of the last accepted click, used for a 200 ms debounce.
     */
    private long lastClickTime;
    /**
     * Set by onProgressSet. It stays 0 until then, and updateTimeText writes nothing while it is
     * 0.
     */
    private long duration = 0;

    public PlayerControllerFloatImpl(Context context) {
        super(context);
    }

    public PlayerControllerFloatImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerFloatImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 更新时间文本
     */
    public void updateTimeText(float percent) {
        // The current label formats duration × percent. For example, 120000 × 0.25 gives 30000.
        if (duration > 0) {
            if (viewHolder.currentTimeText != null) {
                viewHolder.currentTimeText.setText(StringUtils.formatDuration((long) (duration * percent)));
            }
            if (viewHolder.totalTimeText != null) {
                viewHolder.totalTimeText.setText(StringUtils.formatDuration(duration));
            }
        }
    }

    private void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        // 1：隐藏控制栏
        if (msg.what == 1) {
            setControllerVisibility(false);
        }
    }

    @Override
    public int getControllerType() {
        return 2;
    }

    /**
     * 代理触摸事件
     */
    public void setOnProxyTouchListener(OnProxyTouchListener listener) {
        this.proxyTouchListener = listener;
    }

    @Override
    public void setCastVisibility(boolean visible) {

    }

    public void setPlayer(HiveVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void setMuteEnable(boolean enable) {

    }

    @Override
    public void setFloatEnable(boolean enable) {

    }

    @Override
    public void setCastEnable(boolean enable) {

    }

    public void setLockEnable(boolean enable) {

    }

    @Override
    public void setFreeTime(long time) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_float_controller;
    }

    @Override
    protected void bindViews(View view) {
        // The handler is created before setControllerVisibility below, because that method posts
        // to it.
        workHandler = new WorkHandler(this);
        viewHolder = new ViewHolder(view);
        viewHolder.playButton.setOnClickListener(this);
        viewHolder.backButton.setOnClickListener(this);
        viewHolder.closeButton.setOnClickListener(this);
        viewHolder.scaleButton.setOnClickListener(this);
        viewHolder.progressBar.setOnProgressChanged(this);
        viewHolder.dragImage.setOnTouchListener(this);
        // The ViewHolder must exist before this call and setOrientation, since both touch its
        // views.
        setControllerVisibility(true);
        setOrientation(1);
    }

    private IFloatPlayerHandler getFloatHandler() {
        // Looked up again on every call through the player's adapter.
        return player.getPlayerAdapter().getFloatPlayerHandler();
    }

    @Override
    public void setOnControllerEventListener(OnControllerListener listener) {
        this.controllerListener = listener;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so moving the floating window does not shift
                // the reference point.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With no content view, the move is consumed but ignored. lastX and lastY are not
                // advanced, so the next delta is measured from the last recorded point.
                if (getFloatHandler().getPlayerContentView() == null) {
                    return true;
                }
                // For example, lastX 100 and rawX 130 give xDifference 30. The reference then
                // moves to 130, so each move reports only the change since the last one.
                float xDifference = event.getRawX() - lastX;
                float yDifference = event.getRawY() - lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                getFloatHandler().resizeWindow(xDifference, yDifference);
                break;
        }
        // Consuming every touch on the drag handle keeps ACTION_MOVE events arriving.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Clicks within 200 ms of the last accepted one are ignored and do not refresh
        // lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (v.getId() == R.id.play_back) {
            getFloatHandler().bringToFront();
            getFloatHandler().restorePlayer();
            CommonToast.getInstance().showToast(getResources().getString(R.string.player_back_to_app_msg));
        }

        if (v.getId() == R.id.play_close) {
            getFloatHandler().release();
        }

        if (v.getId() == R.id.image_setting) {
            if (controllerListener != null) {
                controllerListener.onSettingClick(v);
            }
        }

        if (v.getId() == R.id.play_btn) {
            if (controllerListener != null) {
                // Selected means playing, as set by setPlayStatus, so a selected button requests
                // pause and an unselected one requests play.
                if (viewHolder.playButton.isSelected()) {
                    controllerListener.onPauseClick(v);
                } else {
                    controllerListener.onPlayClick(v);
                }
                // The local state flips only when a listener is present; without one, the click
                // changes nothing.
                setPlayStatus(!playing);
            }
        }

        // Restores the full player the same way as back does, then tells the listener.
        if (v.getId() == R.id.image_scale) {
            getFloatHandler().bringToFront();
            getFloatHandler().restorePlayer();
            if (controllerListener != null) {
                controllerListener.onScaleClick(v);
            }
        }

        if (v.getId() == R.id.image_cast) {
            if (controllerListener != null) {
                controllerListener.onCastClick(v);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch-down shows the controls and restarts the hide timer. The proxy receives every
        // event, and the result is always true, so the stream continues.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setControllerVisibility(true);
        }
        if (proxyTouchListener != null) {
            proxyTouchListener.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onProgressChanged(int percent, float secondPercent) {
        if (controllerListener != null) {
            controllerListener.onProgressChanged(viewHolder.progressBar, percent, secondPercent);
        }
        if (viewHolder.progressBar != null) {
            viewHolder.progressBar.setProgress(secondPercent);
        }
        updateTimeText(secondPercent);
    }


    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onVolumeClick(View view, boolean flow) {
        if (controllerListener != null) {
            controllerListener.onVolumeClick(view, flow);
        }
    }

    @Override
    public void onLockClick(View view, boolean enable) {
        if (controllerListener != null) {
            controllerListener.onLockClick(view, enable);
        }
    }

    private float lastX;
    private float lastY;

    /**
     * 设置缩放按钮是否可见
     */
    public void setControllerOrientationVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the button frees its layout space.
        viewHolder.scaleButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setControllerVisibility(boolean visible) {
        // Returning early on an unchanged value avoids restarting the animation and the hide
        // timer.
        if (this.controllerVisible == visible) {
            return;
        }
        this.controllerVisible = visible;

        PlayerAnimHelper.animateVisibility(viewHolder.bottomLayout, visible);
        PlayerAnimHelper.animateVisibility(viewHolder.topLayout, visible);
        // The play button is shown only when the controls become visible and loading is not
        // showing. Otherwise it is hidden, including whenever the controls hide.
        if (viewHolder.loadingView.getVisibility() != View.VISIBLE && controllerVisible) {
            viewHolder.playButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playButton.setVisibility(View.GONE);
        }
        if (visible) {
            // Removing before posting keeps a single pending hide, so each show pushes the hide
            // five seconds later.
            workHandler.removeMessages(1);
            workHandler.sendEmptyMessageDelayed(1, 5 * 1000);
        }
    }

    @Override
    public void setPlayProgress(long time) {

    }

    @Override
    public void setVideoName(String name) {
        // Empty or null names keep the previous text. viewHolder is checked because this may run
        // before bindViews.
        if (!TextUtils.isEmpty(name) && viewHolder != null) {
            viewHolder.nameText.setText(name);
        }
    }

    @Override
    public void onProgressSet(float percent, float max, long duration) {
        // The duration is stored before updateTimeText runs, so the labels use the new value.
        this.duration = duration;
        if (viewHolder.progressBar != null) {
            viewHolder.progressBar.updateProgress(percent, max);
        }
        updateTimeText(percent);
    }

    @Override
    public void setLoadingVisibility(boolean visible) {
        viewHolder.loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Only hides the play button. Hiding the loading view does not bring it back; that waits
        // for setControllerVisibility.
        if (visible) {
            viewHolder.playButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setErrorVisibility(boolean visible, int code) {
        // An error also clears the play button and the loading view so they do not overlap the
        // error view.
        if (visible) {
            viewHolder.errorView.setVisibility(View.VISIBLE);
            viewHolder.playButton.setVisibility(View.GONE);
            viewHolder.loadingView.setVisibility(View.GONE);
        } else {
            viewHolder.errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPlayStatus(boolean play) {
        this.playing = play;
        // The selected state tracks playing, and onClick reads it to choose pause or play.
        viewHolder.playButton.setSelected(playing);
        viewHolder.playButton.setSwitchStatus(play);
    }

    /**
     * 当屏幕方向改变的时候
     */
    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // The scale switch is on only when orientation equals 1.
        viewHolder.scaleButton.setSwitchStatus(this.orientation == 1);
    }

    /**
     * 代理touch事件
     */
    public interface OnProxyTouchListener {

        /**
         * 代理触摸事件
         */
        boolean onTouchEvent(MotionEvent event);
    }

    /**
     * Looks up views by id. Only the time labels and the progress bar are null-checked where they
     * are used; the other fields are used without checks.
     */
    public static class ViewHolder {

        View topLayout;
        ImageView backButton;
        ImageView closeButton;
        TextView nameText;

        TextView currentTimeText;
        LayoutProgress progressBar;
        TextView totalTimeText;

        SwitchImageView scaleButton;
        SwitchImageView playButton;
        ImageView dragImage;
        View loadingView;
        View errorView;
        View bottomLayout;

        ViewHolder(View itemView) {
            backButton = itemView.findViewById(R.id.play_back);
            closeButton = itemView.findViewById(R.id.play_close);
            TextView controllerTipsText = itemView.findViewById(R.id.text_controller_tips);
            loadingView = itemView.findViewById(R.id.loading_view);
            playButton = itemView.findViewById(R.id.play_btn);
            RelativeLayout centerLayout = itemView.findViewById(R.id.layout_mid);
            nameText = itemView.findViewById(R.id.play_name);
            topLayout = itemView.findViewById(R.id.layout_top);
            currentTimeText = itemView.findViewById(R.id.text_curr_time);
            progressBar = itemView.findViewById(R.id.play_progress);
            totalTimeText = itemView.findViewById(R.id.text_total_time);

            scaleButton = itemView.findViewById(R.id.image_scale);
            bottomLayout = itemView.findViewById(R.id.layout_bottom);
            itemView.findViewById(R.id.layout_root);
            errorView = itemView.findViewById(R.id.play_error);
            dragImage = itemView.findViewById(R.id.image_drag);
        }

    }

    /**
     * Holds the controller weakly, so the pending five-second hide does not keep it alive.
     * Messages that arrive after it is collected are dropped.
     */
    public static class WorkHandler extends Handler {
        private WeakReference<PlayerControllerFloatImpl> implRef;

        public WorkHandler(PlayerControllerFloatImpl impl) {
            implRef = new WeakReference<>(impl);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The outer handleMessage acts only on what == 1, so any other message has no effect.
            if (implRef != null && implRef.get() != null) {
                implRef.get().handleMessage(msg);
            }
        }
    }
}
