/*
 * Shows the lock and volume toggle buttons over the player and keeps their locked and muted flags.
 * Tapping either button flips its flag, updates the button's switch status and reports the new
 * value to the OnViewClickListener. While locked, the whole layout becomes clickable. A tap
 * anywhere then shows both buttons and, when the lock button is selected, posts a message that
 * makes hideHandler hide them again three seconds later. In landscape, show requests made through
 * setLockBtnVisibility are dropped.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.PlayerAnimHelper;
import com.galvivo.player.R;
import com.galvivo.views.widgets.SwitchImageView;

/**
 * 音量键、锁屏布局
 */
public class LayoutLockVolume extends BaseLayout implements View.OnClickListener {

    public interface OnViewClickListener {
        /**
         * 锁屏被点击
         *
         * @param lockView
         * @param isLocked 锁屏状态
         */
        void onLockClick(View lockView, boolean isLocked);

        /**
         * 音量键被点击
         *
         * @param volumeView
         * @param isMuted    音量状态
         */
        void onVolumeClick(View volumeView, boolean isMuted);
    }

    public SwitchImageView lockButton;
    private SwitchImageView volumeButton;
    /**
     * Toggled by the lock button and set by setLockEnable; applyLockState mirrors it into the
     * view.
     */
    private boolean locked;
    /**
     * Toggled by the volume button and set by setMuteEnable.
     */
    private boolean muted;

    /**
     * 屏幕方向
     */
    private boolean portrait = true;


    /**
     * Optional; both button handlers check it for null before calling it.
     */
    private OnViewClickListener viewClickListener;

    /**
     * Any message hides both buttons; only what == 1 is ever posted.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setLockBtnVisibility(GONE);
            setVolumeBtnVisibility(GONE);
        }
    };

    public LayoutLockVolume(Context context) {
        super(context);
    }

    public LayoutLockVolume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutLockVolume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initLayout() {
        // Does nothing before the views are bound.
        if (lockButton == null) {
            return;
        }
        lockButton.setVisibility(View.VISIBLE);
        // The auto-hide is scheduled only when the lock button is selected; otherwise the button
        // stays shown.
        if (!lockButton.isSelected()) {
            return;
        }
        // Clearing any pending message first makes each tap restart the 3000 ms countdown.
        hideHandler.removeMessages(1);
        hideHandler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * 更新音量键状态
     *
     * @param isMute
     */
    public void setMuteSwitchStatus(boolean isMute) {
        if (volumeButton == null) {
            return;
        }
        volumeButton.setSwitchStatus(isMute);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_locked_volume;
    }

    @Override
    public void onClick(View v) {
        // Sets visibility directly rather than through the visibility setters, so it skips both
        // the animation and the landscape rule.
        lockButton.setVisibility(View.VISIBLE);
        volumeButton.setVisibility(View.VISIBLE);
        initLayout();
    }

    /**
     * 是否处于横屏 锁屏按钮隐藏
     *
     * @param visibility
     */
    public void setLockBtnVisibility(int visibility) {
        // In landscape, requests to show are dropped, but hiding still goes through.
        if (!portrait && visibility == VISIBLE) {
            return;
        }
        if (lockButton != null) {
            // Animates only on a real change, so repeated calls with the same value do nothing.
            if (visibility != lockButton.getVisibility()) {
                PlayerAnimHelper.animateVisibility(lockButton, visibility == VISIBLE);
            }
        }
    }

    /**
     * 设置锁屏状态
     *
     * @param enable
     */
    public void setLockEnable(boolean enable) {
        locked = enable;
        applyLockState(locked);
    }

    /**
     * 设置静音状态
     *
     * @param enable
     */
    public void setMuteEnable(boolean enable) {
        muted = enable;
        setMuteSwitchStatus(muted);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        viewClickListener = listener;
    }

    /**
     * 0 counts as portrait and any other value as landscape; the lock button is then shown or
     * hidden to match.
     */
    public void setOrientation(int orientation) {
        portrait = orientation == 0;
        // portrait is updated first, so the landscape rule in setLockBtnVisibility applies the new
        // orientation.
        setLockBtnVisibility(portrait ? VISIBLE : GONE);
    }

    public void setVolumeBtnVisibility(int visibility) {
        if (volumeButton != null) {
            if (visibility != volumeButton.getVisibility()) {
                PlayerAnimHelper.animateVisibility(volumeButton, visibility == VISIBLE);
            }
        }
    }

    public void applyLockState(boolean enable) {
        if (lockButton == null) {
            return;
        }
        // Locking routes taps on the whole layout to onClick, so buttons that have been hidden can
        // be brought back.
        setOnClickListener(enable ? this : null);
        // Must follow setOnClickListener, which makes the view clickable even when passed null;
        // this call restores non-clickable when unlocking.
        setClickable(enable);
        // Unlocking cancels any pending hide.
        if (!enable && hideHandler != null) {
            hideHandler.removeMessages(1);
        }
        lockButton.setSwitchStatus(enable);
    }

    @Override
    protected void bindViews(View view) {
        // Looked up on this layout itself rather than on the passed view.
        lockButton = (SwitchImageView) findViewById(R.id.image_btn_lock);
        volumeButton = (SwitchImageView) findViewById(R.id.image_btn_volume);

        // Starts unlocked and unmuted, pushed into the views through the same setters that outside
        // callers use.
        locked = false;
        muted = false;
        setLockEnable(locked);
        setMuteEnable(muted);
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the listener call, so the listener receives the new
                // state.
                locked = !locked;
                applyLockState(locked);
                if (viewClickListener != null) {
                    viewClickListener.onLockClick(v, locked);
                }
            }
        });

        volumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the lock button: flip, update the switch, then notify.
                muted = !muted;
                setMuteSwitchStatus(muted);
                if (viewClickListener != null) {
                    viewClickListener.onVolumeClick(v, muted);
                }
            }
        });
    }
}
