/*
 * Plays a timed ad before content. setData picks a random ad from the first model, shows the view
 * and starts a once-a-second countdown through a WorkHandler. Each tick in handleMessage lowers
 * the remaining seconds and updates the skip text and progress bar; at zero it tells the
 * OnPlayEventListener the ad finished. The ad is either its own picture or a third-party native
 * view, and if that view can't be made, the countdown stops and finish is reported. The skip text,
 * back button and picture clicks drive onJump, onBack and the presenter.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adv.R;
import com.galvivo.adv.ThirdAdvAdapter;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.presenter.AdvBasePresenter;
import com.galvivo.adv.presenter.AdvPlayPresenter;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvImageLoader;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.widgets.ProgressView;

import java.util.List;
import java.util.Random;

public class AdvPlayView extends AbsAdvBaseView implements View.OnClickListener, WorkHandler.IWorkHandler {

    private AdvItemModel currentItem;
    private ViewHolder viewHolder;
    OnPlayEventListener listener;
    private Handler tickHandler = new WorkHandler(this);
    /**
     * Message code for one tick; stopCountDown removes queued messages with this same code.
     */
    private int tickMessage = 1000;
    /**
     * Counts down from totalSeconds; the ratio of the two drives the progress bar.
     */
    private int remainingSeconds = 8;
    private int totalSeconds = 8;
    private AdvDataModel advData;
    private String adLabel = "";
    private View thirdAdView;
    /**
     * How many more times an attached native view may be kept; it goes back to 3 after a new one
     * is added.
     */
    private int retryCount = 3;

    public AdvPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_player_play_view;
    }

    @Override
    protected AdvBasePresenter getPresenter() {
        return new AdvPlayPresenter();
    }

    @Override
    protected void initLayout() {
        viewHolder = new ViewHolder(this);
        viewHolder.picView.setOnClickListener(this);
        viewHolder.jumpText.setOnClickListener(this);
        viewHolder.backView.setOnClickListener(this);
    }

    /**
     * Sets both counters, so a call while ticking restarts the count. With 0, the first tick takes
     * remaining to -1 and finishes, so the progress division never runs.
     */
    public void setCountDown(int seconds) {
        totalSeconds = seconds;
        remainingSeconds = seconds;
    }

    @Override
    public void setVisible(boolean vis) {
        if (getVisibility() == (vis ? View.VISIBLE : View.GONE)) {
            return;
        }
        setVisibility(vis ? View.VISIBLE : View.GONE);
    }

    public void stopCountDown() {
        if (tickHandler != null) {
            tickHandler.removeMessages(tickMessage);
        }
    }

    @Override
    public void setData(List<AdvDataModel> advItemListData) {
        if (advItemListData.isEmpty()) {
            return;
        }
        advData = advItemListData.get(0);
        // One of two labels is chosen by isCloseEnable, and the text is clickable only when
        // closing is allowed; onClick checks the same flag.
        adLabel = advData.isCloseEnable() ? "跳过广告" : "广告";
        viewHolder.jumpText.setText(adLabel);
        viewHolder.jumpText.setClickable(advData.isCloseEnable());
        // With no ads, the label is set but no countdown starts.
        if (advData.getAds().isEmpty()) {
            return;
        }
        int pos = new Random().nextInt(advData.getAds().size());
        currentItem = advData.getAds().get(pos);
        setVisible(true);
        // The first tick arrives after one second, so an 8-second count reaches zero after eight
        // ticks.
        tickHandler.sendEmptyMessageDelayed(tickMessage, 1000);

        if (currentItem.getAdSource() > 0) {
            viewHolder.picView.setVisibility(View.GONE);
            viewHolder.adHolder.setVisibility(View.VISIBLE);
            inflateThirdAds(currentItem);
        } else {
            viewHolder.picView.setVisibility(View.VISIBLE);
            viewHolder.adHolder.setVisibility(View.GONE);
            AdvImageLoader.loadImage(viewHolder.picView, currentItem.getAdPic());
        }
    }

    private void inflateThirdAds(AdvItemModel data) {
        DLog.debug("AdvPlayView", "inflateThirdAds");
        // Keeps the existing native view while it is still attached, at most three times in a row;
        // otherwise a new one is requested.
        if (thirdAdView != null && retryCount > 0) {
            final ViewParent parent = thirdAdView.getParent();
            if (parent != null) {
                retryCount--;
                return;
            }
        }
        thirdAdView = ThirdAdvAdapter.Companion.getInstance().createNativeView(data, this);
        if (thirdAdView != null) {
            viewHolder.adHolder.removeAllViews();
            viewHolder.adHolder.addView(thirdAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            retryCount = 3;
        } else {
            retryCount = 0;
            // Posted rather than called directly, so the listener hears of the finish after
            // setData returns; stopCountDown then removes the tick queued just before.
            post(new Runnable() {
                @Override
                public void run() {
                    stopCountDown();
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any queued tick so the countdown does not carry on for a detached view.
        stopCountDown();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_pic) {
            super.onClick(v);
            presenter.onAdClick(currentItem);
            AdStatisticHelper.getInstance().reportClick(currentItem);
        }
        if (v.getId() == R.id.iv_back) {
            if (listener != null) {
                listener.onBack();
            }
        }
        // Skipping also requires closing to be enabled on the current model.
        if (v.getId() == R.id.ad_jump_tx && advData.isCloseEnable()) {
            stopCountDown();
            if (listener != null) {
                listener.onJump();
            }
        }
    }

    @Override
    public void updateItem(int position, AdvItemModel data) {

    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == tickMessage) {
            remainingSeconds--;
            // For example, remaining 8 ticks to 7, the text shows the label plus " 7S", and
            // progress becomes 7/8 = 0.875. At 0 the listener is told first, then any queued tick
            // is removed.
            if (remainingSeconds <= 0) {
                if (listener != null) {
                    listener.onFinish();
                }
                stopCountDown();
            } else {
                viewHolder.jumpText.setText(adLabel + " " + remainingSeconds + "S");
                tickHandler.sendEmptyMessageDelayed(tickMessage, 1000);
                viewHolder.progressView.setPercent(remainingSeconds / (float) totalSeconds);
            }

        }
    }


    public interface OnPlayEventListener {
        void onJump();

        void onFinish();

        void onBack();
    }

    static class ViewHolder {
        ImageView picView;
        TextView jumpText;
        ImageView backView;
        ProgressView progressView;
        FrameLayout adHolder;

        ViewHolder(View view) {
            picView = view.findViewById(R.id.iv_pic);
            jumpText = view.findViewById(R.id.ad_jump_tx);
            backView = view.findViewById(R.id.iv_back);
            progressView = view.findViewById(R.id.progress_view);
            adHolder = view.findViewById(R.id.layout_adv_holder);
        }
    }
}
