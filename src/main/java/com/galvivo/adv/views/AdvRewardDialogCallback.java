/*
 * Wraps another third-party ad callback so that closing or rewarding also dismisses the dialog
 * before the delegate hears of it. A failure is only forwarded, and a null delegate is skipped.
 */
package com.galvivo.adv.views;

import com.galvivo.plugin.adv.IThirdAdCallback;

/**
 * 激励广告回调
 */
final class AdvRewardDialogCallback implements IThirdAdCallback {

    AdvRewardDialog dialog;
    IThirdAdCallback delegate;

    @Override
    public void onAdClosed() {
        dialog.dismiss();
        if (delegate != null) {
            delegate.onAdClosed();
        }
    }

    @Override
    public void onAdRewarded() {
        dialog.dismiss();
        if (delegate != null) {
            delegate.onAdRewarded();
        }
    }

    @Override
    public void onAdFailed(int code) {
        if (delegate != null) {
            delegate.onAdFailed(code);
        }
    }

}
