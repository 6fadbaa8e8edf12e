/*
 * Shows a pause-screen ad that is either a loaded picture with a close button or a third-party
 * float view placed in a holder. setData keeps the first data model, and setVisible stores a flag
 * that gates setViewVisible. When setViewVisible shows the view, it picks a random ad and passes
 * it to updateItem, which takes the picture path or the third-party path by the ad's source. The
 * third-party path may keep an already attached view instead of building a new one. Clicking the
 * picture reports the click and notifies the presenter, and clicking close hides the view through
 * setViewVisible.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvivo.adv.R;
import com.galvivo.adv.ThirdAdvAdapter;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.presenter.AdvBasePresenter;
import com.galvivo.adv.presenter.AdvPausePresenter;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvImageLoader;
import com.galvivo.utils.debug.DLog;

import java.util.List;
import java.util.Random;

public class AdvPauseView extends AbsAdvBaseView implements View.OnClickListener {

    private ViewHolder viewHolder;
    private AdvDataModel advData;
    private AdvItemModel currentItem;

    private View adView;
    /**
     * Number of further times an already attached third-party view may be kept instead of rebuilt;
     * it goes back to 2 after each new view is added.
     */
    private int retryCount = 2;

    /**
     * Set only through setVisible; while false, setViewVisible does nothing.
     */
    private boolean visible;

    public AdvPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvPauseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_pause_view;
    }

    @Override
    protected AdvBasePresenter getPresenter() {
        return new AdvPausePresenter();
    }

    @Override
    protected void initLayout() {
        viewHolder = new ViewHolder(this);
        viewHolder.picView.setOnClickListener(this);
        viewHolder.closeView.setOnClickListener(this);
        presenter.loadData();
    }

    @Override
    public void setData(List<AdvDataModel> advItemListData) {
        // An empty list leaves any earlier model in place.
        if (advItemListData.isEmpty()) {
            return;
        }
        advData = advItemListData.get(0);
    }

    public void setViewVisible(boolean vis) {
        // Returns early when the request matches the current visibility, so calling
        // setViewVisible(true) twice keeps the ad picked the first time instead of picking again.
        if (!visible || getVisibility() == (vis ? View.VISIBLE : View.GONE)) {
            return;
        }
        setVisibility(vis ? View.VISIBLE : View.GONE);
        if (vis && advData != null && !advData.getAds().isEmpty()) {
            // The index is uniform from 0 to size minus one; with three ads it is 0, 1 or 2.
            int pos = new Random().nextInt(advData.getAds().size());
            currentItem = advData.getAds().get(pos);
            updateItem(pos, currentItem);
        }
    }

    @Override
    public void updateItem(int position, AdvItemModel data) {
        currentItem = data;
        // A positive ad source selects the third-party path; zero or negative shows the ad's own
        // picture.
        if (data.getAdSource() > 0) {
            inflateAdmobAds(data);
        } else {
            viewHolder.picView.setVisibility(View.VISIBLE);
            viewHolder.closeView.setVisibility(View.VISIBLE);
            viewHolder.adHolder.setVisibility(View.GONE);
            AdvImageLoader.loadImage(viewHolder.picView, data.getAdPic());
        }
    }

    private void inflateAdmobAds(AdvItemModel data) {
        // The image and close views are hidden so a later image ad can show them again.
        viewHolder.picView.setVisibility(View.GONE);
        viewHolder.closeView.setVisibility(View.GONE);
        viewHolder.adHolder.setVisibility(View.VISIBLE);
        DLog.debug("AdvPlayView", "inflateAdmobAds");
        // With retryCount 2 and the old view still attached, the next two calls keep it (2 to 1 to
        // 0) and the third builds a new one; a detached or absent view is always rebuilt.
        if (adView != null && retryCount > 0) {
            final ViewParent parent = adView.getParent();
            if (parent != null) {
                retryCount--;
                return;
            }
        }
        adView = ThirdAdvAdapter.Companion.getInstance().createFloatView(data, this);
        if (adView != null) {
            viewHolder.adHolder.removeAllViews();
            viewHolder.adHolder.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            retryCount = 2;
        } else {
            // A null result leaves adView null, so the next call asks the adapter again.
            retryCount = 0;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_pic) {
            super.onClick(v);
            AdStatisticHelper.getInstance().reportClick(currentItem);
            presenter.onAdClick(currentItem);
        }
        if (v.getId() == R.id.iv_close) {
            setViewVisible(false);
        }
    }


    static class ViewHolder {
        ImageView picView;
        ImageView closeView;
        FrameLayout adHolder;

        ViewHolder(View view) {
            picView = view.findViewById(R.id.iv_pic);
            closeView = view.findViewById(R.id.iv_close);
            adHolder = view.findViewById(R.id.layout_adv_holder);
        }
    }
}
