/*
 * Drives the on-screen controls shown while video is being cast. It relays play/pause, seek,
 * device-list, back and exit taps to the cast provider and the player, and it shows a time bubble
 * over a DLNAProgress bar while the user drags. bindViews must run first, because it builds the
 * ViewHolder, fetches the ICastProvider from ComponentManager and creates the WorkHandler that the
 * other methods rely on. setDlnaProgress stores the total duration and registers this view as the
 * bar's listener. onProgressChanged then turns each touch ratio into a time label, a bubble
 * position and, on release, a seek; a delayed message 1 returns through handleMessage to hide the
 * bubble.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.IHiveVideoPlayer;
import com.galvivo.player.R;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.ICastCallback;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.utils.StringUtils;

public class DLNAControllerView extends BaseLayout implements View.OnClickListener, DLNAProgress.OnProgressChanged, WorkHandler.IWorkHandler {

    /**
     * Set through setPlayer. The back, list and exit taps dereference it, so it must be set before
     * those buttons are pressed.
     */
    private IHiveVideoPlayer player;
    /**
     * Looked up once in bindViews, then used for device info, play, pause, seek and stop.
     */
    private ICastProvider castProvider;

    private ViewHolder viewHolder;
    /**
     * 视频总时长
     */
    private long progress;

    /**
     * Routes delayed messages back to handleMessage. Only what == 1 is used, and it hides the
     * progress bubble.
     */
    private WorkHandler workHandler;

    public DLNAControllerView(Context context) {
        super(context);
    }

    public DLNAControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DLNAControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Caches the child views of the inflated layout so the click and progress handlers need no
     * further lookups.
     */
    static class ViewHolder {
        ImageView backButton;
        TextView infoText;
        ImageView playButton;
        ImageView listButton;
        ImageView exitButton;
        TextView tipsText;
        DLNAProgress progressView;
        TextView progressText;
        LinearLayout progressLayout;

        ViewHolder(View view) {
            backButton = (ImageView) view.findViewById(R.id.iv_back);
            infoText = (TextView) view.findViewById(R.id.tv_inf);
            playButton = (ImageView) view.findViewById(R.id.iv_btn_play);
            listButton = (ImageView) view.findViewById(R.id.iv_btn_list);
            exitButton = (ImageView) view.findViewById(R.id.iv_btn_exit);
            LinearLayout controllerLayout = (LinearLayout) view.findViewById(R.id.layout_controller);
            tipsText = (TextView) view.findViewById(R.id.tv_tips);
            progressView = (DLNAProgress) view.findViewById(R.id.progress_view);
            progressText = (TextView) view.findViewById(R.id.tv_progress);
            progressLayout = (LinearLayout) view.findViewById(R.id.layout_progress);
        }
    }

    /**
     * Also refreshes the device label, so it relies on bindViews having already set viewHolder and
     * castProvider.
     */
    public void setPlayer(IHiveVideoPlayer player) {
        this.player = player;
        viewHolder.infoText.setText(castProvider.getDeviceInfo());
    }

    /**
     * 更新设备显示文本
     */
    public void updateDeviceInfo(boolean isDeviceSelected) {
        // Re-reads the label from the cast provider on each call.
        viewHolder.infoText.setText(castProvider.getDeviceInfo());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlna_controller_view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 is posted one second after a drag on the bar ends or is cancelled; it hides
        // the time bubble.
        if (msg.what == 1) {
            if (viewHolder.progressLayout != null) {
                viewHolder.progressLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 当前视频地址是否包含基础域名
     */
    private boolean isCastableUrl() {
        // A missing player, a missing adapter or an empty path all count as not castable, so the
        // tips text is hidden in those cases.
        if (player == null || player.getPlayerAdapter() == null
                || TextUtils.isEmpty(player.getPlayerAdapter().videoPath)) {
            return false;
        }
        // A plain substring test: the host string only has to appear somewhere in the path.
        return player.getPlayerAdapter().videoPath.contains(BaseConst.getHost());
    }

    @Override
    protected void bindViews(View view) {
        viewHolder = new ViewHolder(view);
        viewHolder.playButton.setOnClickListener(this);
        viewHolder.exitButton.setOnClickListener(this);
        viewHolder.listButton.setOnClickListener(this);
        viewHolder.backButton.setOnClickListener(this);
        castProvider = ComponentManager.getInstance().getProvider(ICastProvider.class);
        // The play button starts selected, which means the cast is treated as playing, so the
        // first tap pauses it.
        viewHolder.playButton.setSelected(true);
        workHandler = new WorkHandler(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_btn_play) {
            togglePlay();
        }
        if (v.getId() == R.id.iv_back) {
            player.getPlayerAdapter().onBackClick(v);
        }
        if (v.getId() == R.id.iv_btn_list) {
            player.getPlayerAdapter().startCast(getContext(), v, true);
        }
        if (v.getId() == R.id.iv_btn_exit) {
            // Exit hides the cast controls, resumes local playback and then stops the cast without
            // a callback.
            player.setDlnaVisibility(false);
            player.resume();
            castProvider.stop(null);
        }
    }

    public void initLayout() {
        // INVISIBLE rather than GONE keeps the tip's space in the layout when the URL is not
        // castable.
        viewHolder.tipsText.setVisibility(isCastableUrl() ? VISIBLE : INVISIBLE);
    }

    /**
     * update dlna progress
     */
    public void setDlnaProgress(long duration) {
        // A negative duration is ignored, leaving the previous duration and listener in place.
        if (duration < 0) {
            return;
        }
        progress = duration;
        // The bar reports drags to this view only after this call, so seeking does nothing until a
        // duration has been set.
        viewHolder.progressView.setOnProgressChanged(this);
    }

    public void togglePlay() {
        if (viewHolder.playButton.isSelected()) {
            castProvider.pause(new ICastCallback() {
                @Override
                public void onComplete() {
                    // The button state and icon change only in the provider's completion callback,
                    // so a request that never completes leaves the button as it was.
                    viewHolder.playButton.setSelected(false);
                    viewHolder.playButton.setImageResource(R.mipmap.icon_player_play);
                }
            });
        } else {
            castProvider.play(new ICastCallback() {
                @Override
                public void onComplete() {
                    viewHolder.playButton.setSelected(true);
                    viewHolder.playButton.setImageResource(R.mipmap.icon_player_pause);
                }
            });
        }
    }

    @Override
    public void onProgressChanged(int eventType, float ratio) {
        // With a zero duration, drags are ignored: no bubble appears and no seek is sent.
        if (progress > 0) {
            if (viewHolder.progressLayout.getVisibility() == GONE) {
                viewHolder.progressLayout.setVisibility(VISIBLE);
            }
            // Example: a duration of 120000 with a ratio of 0.25 gives a label for 30000 and, on
            // release, a seek to 30000.
            viewHolder.progressText.setText(StringUtils.formatDuration((int) (progress * ratio)));
            // Centres the bubble over the touch point. With an 800 px bar, a 100 px bubble and a
            // ratio of 0.25, the shift is 200 - 50 = 150 px; the bubble width is halved with
            // integer division.
            double distanceX = ratio * viewHolder.progressView.getMeasuredWidth() - viewHolder.progressLayout.getMeasuredWidth() / 2;
            viewHolder.progressLayout.setTranslationX((float) distanceX);
            // The seek happens only on release, so dragging just moves the bubble.
            if (eventType == MotionEvent.ACTION_UP) {
                castProvider.seek((long) (progress * ratio),
                        null);
            }
            // Removing any pending message 1 first restarts the one-second hide timer instead of
            // stacking several.
            if (eventType == MotionEvent.ACTION_CANCEL || eventType == MotionEvent.ACTION_UP) {
                // 移除隐藏消息
                workHandler.removeMessages(1);
                // 重发隐藏消息
                workHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }
}
