/*
 * Shows or hides its dialog from a Boolean content value and keeps AdvRewardDialog.currentDialog
 * pointing at the one shown, so showing a new dialog first dismisses the previous one.
 */
package com.galvivo.adv.views;

import com.galvivo.utils.CommomListener;

/**
 * 控制显隐
 */
final class AdvRewardDialogResultCallback implements CommomListener.Callback {

    AdvRewardDialog dialog;

    @Override
    public void onResult(int status, Object content) {
        boolean vis = (Boolean) content;
        if (vis) {
            if (AdvRewardDialog.currentDialog != null) {
                AdvRewardDialog.currentDialog.dismiss();
            }
            dialog.show();
            AdvRewardDialog.currentDialog = dialog;
        } else {
            dialog.dismiss();
            AdvRewardDialog.currentDialog = null;
        }
    }

}
