/*
 * A dialog that acts as an ad view for the interstitial presenter; it holds the current item and
 * forwards visibility requests to a CommomListener callback. A third-party item is not drawn here:
 * the dialog closes and hands the item and adCallback to ThirdAdvAdapter to load. A click on the
 * picture reports the ad and passes it to the presenter, and the close view dismisses the dialog.
 */
package com.galvivo.adv.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galvivo.adv.R;
import com.galvivo.adv.ThirdAdvAdapter;
import com.galvivo.adv.contract.IAdvBaseContract;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.presenter.AdvInterstitialPresenter;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.utils.CommomListener;

import java.util.List;

public class AdvRewardDialog extends Dialog implements IAdvBaseContract.IView, View.OnClickListener {

    private AdvItemModel currentItem;
    private AdvInterstitialPresenter presenter;
    private int advPosition;
    public IThirdAdCallback adCallback;

    private CommomListener.Callback callback;

    @Override
    public int getAdvPosition() {
        return advPosition;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_pic) {
            AdStatisticHelper.getInstance().reportClick(currentItem);
            if (presenter != null) {
                presenter.onAdClick(currentItem);
            }
        }
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (callback != null) {
            // Status is always -1; the visibility flag travels as the content, which
            // AdvRewardDialogResultCallback reads as a Boolean.
            callback.onResult(-1, visible);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    static class ViewHolder {

    }

    @Override
    public void setData(List<AdvDataModel> advItemListData) {
        // A null or empty list closes the dialog, since there is no ad to show.
        if (advItemListData == null || advItemListData.isEmpty()) {
            dismiss();
        }
    }

    /**
     * The dialog last shown through AdvRewardDialogResultCallback, so that showing another can
     * dismiss it first.
     */
    static AdvRewardDialog currentDialog;

    @Override
    public void updateItem(int position, AdvItemModel data) {
        currentItem = data;
        if (currentItem.getAdSource() > 0) {
            dismiss();
            ThirdAdvAdapter.Companion.getInstance().load(currentItem, adCallback);
        }
    }

    protected AdvRewardDialog(Context context) {
        super(context);
    }

}
