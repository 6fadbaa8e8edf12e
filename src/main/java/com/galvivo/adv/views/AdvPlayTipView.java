/*
 * Shows a picture ad on the player as a tip, drawn from the first data model given to setData.
 * setVisible stores a flag that gates setViewVisible. When showing, setViewVisible picks a random
 * ad and loads its picture through updateItem. Clicking the picture reports the click and notifies
 * the presenter with the current ad.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.adv.R;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.presenter.AdvBasePresenter;
import com.galvivo.adv.presenter.AdvPlayFreePresenter;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvImageLoader;

import java.util.List;
import java.util.Random;

public class AdvPlayTipView extends AbsAdvBaseView implements View.OnClickListener {

    private ViewHolder viewHolder;
    private AdvDataModel advData;
    private AdvItemModel currentItem;

    /**
     * While false, setViewVisible ignores every call, hides included.
     */
    private boolean visible;

    public AdvPlayTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvPlayTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_play_tip_view;
    }

    @Override
    protected AdvBasePresenter getPresenter() {
        return new AdvPlayFreePresenter();
    }

    @Override
    protected void initLayout() {
        viewHolder = new ViewHolder(this);
        viewHolder.picView.setOnClickListener(this);
        presenter.loadData();
    }

    @Override
    public void updateItem(int position, AdvItemModel data) {
        currentItem = data;
        AdvImageLoader.loadImage(viewHolder.picView, data.getAdPic());
    }

    @Override
    public void setData(List<AdvDataModel> advItemListData) {
        // An empty list keeps any earlier model.
        if (advItemListData.isEmpty()) {
            return;
        }
        advData = advItemListData.get(0);
    }

    public void setViewVisible(boolean vis) {
        // Nothing checks the current visibility, so each setViewVisible(true) picks a new random
        // ad, possibly the same one as before.
        if (!visible) {
            return;
        }
        setVisibility(vis ? View.VISIBLE : View.GONE);
        if (vis && advData != null && !advData.getAds().isEmpty()) {
            int pos = new Random().nextInt(advData.getAds().size());
            currentItem = advData.getAds().get(pos);
            updateItem(pos, currentItem);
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
            // currentItem is null until an ad has been shown, so there is nothing to report yet.
            if (currentItem == null) {
                return;
            }
            AdStatisticHelper.getInstance().reportClick(currentItem);
            presenter.onAdClick(currentItem);
        }
    }

    /**
     * Holds the picture view found by id; onClick matches the same id.
     */
    static class ViewHolder {
        ImageView picView;
        ViewHolder(View view) {
            picView = view.findViewById(R.id.iv_pic);
        }
    }

}
