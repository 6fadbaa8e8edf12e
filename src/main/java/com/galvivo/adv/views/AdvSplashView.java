/*
 * Shows a splash ad with a countdown. setData takes the first model: if its first ad is
 * third-party, the picture view is removed and a banner view is added to the holder; otherwise a
 * random ad's picture is loaded. start requests data, reads the duration and runs a CountDownTimer
 * whose ticks update the seconds text and whose end notifies the OnSplashEventListener. Tapping
 * the skip area cancels the timer and reports onSkip, and tapping the picture reports the click.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adv.R;
import com.galvivo.adv.ThirdAdvAdapter;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.presenter.AdvBasePresenter;
import com.galvivo.adv.presenter.AdvSplashPresenter;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvImageLoader;
import com.galvivo.utils.utils.CollectionUtil;

import java.util.List;
import java.util.Random;

public class AdvSplashView extends AbsAdvBaseView implements View.OnClickListener {

    private ViewHolder viewHolder;
    private AdvItemModel currentItem;
    private OnSplashEventListener listener;
    /**
     * start sets this to 1 when the presenter has no data.
     */
    private int countDownSeconds = 0;
    private CountDownTimer countDownTimer;
    private View thirdAdView;

    public AdvSplashView(Context context) {
        super(context);
    }

    public AdvSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_splash_view;
    }

    @Override
    protected AdvBasePresenter getPresenter() {
        return new AdvSplashPresenter();
    }

    @Override
    public void updateItem(int position, AdvItemModel data) {

    }

    @Override
    protected void initLayout() {
        viewHolder = new ViewHolder(this);
        viewHolder.picView.setOnClickListener(this);
        viewHolder.jumpLayout.setOnClickListener(this);
    }

    @Override
    public void setData(List<AdvDataModel> dataList) {
        if (dataList.isEmpty()) {
            return;
        }
        AdvDataModel data = dataList.get(0);
        if (data == null || CollectionUtil.isEmpty(data.getAds())) {
            return;
        }
        // Only the first ad's source is checked, and that same ad is the one used for the banner;
        // the random choice applies only to the picture path.
        if (data.getAds().get(0).getAdSource() > 0) {
            removeView(viewHolder.picView);
            viewHolder.adHolder.setVisibility(View.VISIBLE);
            inflateThirdAd(data.getAds().get(0));
        } else {
            viewHolder.picView.setVisibility(View.VISIBLE);
            viewHolder.adHolder.setVisibility(View.GONE);
            int index = new Random().nextInt(data.getAds().size());
            currentItem = data.getAds().get(index);
            AdvImageLoader.loadImage(viewHolder.picView, currentItem.getAdPic());
        }
    }

    private void inflateThirdAd(AdvItemModel data) {
        thirdAdView = ThirdAdvAdapter.Companion.getInstance().createBannerView(data, this);
        if (thirdAdView != null) {
            // Full width and content height, centred in the holder.
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            viewHolder.adHolder.addView(thirdAdView, params);
        } else {
            // Without a banner the splash ends at once: the timer, if any, is cancelled before
            // onFinish.
            if (listener != null) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                listener.onFinish();
                // start() builds its countdown after this; it must not lead on a second time
                listener = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_pic) {
            super.onClick(v);
            AdStatisticHelper.getInstance().reportClick(currentItem);
            presenter.onAdClick(currentItem);
        }
        if (v.getId() == R.id.ad_jump_ly) {
            countDownTimer.cancel();
            if (listener != null) {
                listener.onSkip();
            }
        }

    }

    /**
     * With no listener set, neither the end nor a skip is reported.
     */
    public void setOnSplashEventListener(OnSplashEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisible(boolean vis) {
        setVisibility(vis ? View.VISIBLE : View.GONE);
    }

    public void start() {
        presenter.loadData();
        // If getAdvData is still null after loadData, the countdown runs for 1 second.
        countDownSeconds = 1;
        if (presenter.getAdvData() != null) {
            countDownSeconds = presenter.getAdvData().getDuration();
        }

        viewHolder.countText.setText(countDownSeconds + "S");
        // The total is seconds times 1000 ms, with a tick each second; a duration of 5 gives 5000
        // ms.
        countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4999 ms left shows "4S" and 800 ms shows "0S".
                viewHolder.countText.setText((millisUntilFinished / 1000) + "S");
            }

            @Override
            public void onFinish() {
                // A listener cleared by inflateThirdAd stays silent here.
                if (listener != null) {
                    listener.onFinish();
                }
            }

        };
        countDownTimer.start();
    }


    /**
     * Views found by id; the picture and skip-layout ids are the ones onClick compares.
     */
    static class ViewHolder {
        ImageView picView;
        TextView countText;
        LinearLayout jumpLayout;
        FrameLayout adHolder;

        ViewHolder(View view) {
            picView = view.findViewById(R.id.iv_pic);
            countText = view.findViewById(R.id.ad_time_tx);
            jumpLayout = view.findViewById(R.id.ad_jump_ly);
            adHolder = view.findViewById(R.id.layout_adv_holder);
        }
    }

    /**
     * onSkip follows a tap on the skip area; onFinish follows the timer ending or a banner failing
     * to be created.
     */
    public interface OnSplashEventListener {
        void onSkip();

        void onFinish();
    }
}
