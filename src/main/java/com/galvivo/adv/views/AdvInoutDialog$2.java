package com.galvivo.adv.views;

import com.galvivo.utils.CommomListener;

/**
 * Show callback: false dismisses and clears the current dialog; true replaces any current dialog
 * with this one.
 */
final class AdvInoutDialog$2 implements CommomListener.Callback {
    AdvInoutDialog dialog;

    @Override
    public void onResult(int what, Object data) {
        // Unboxing throws if data is null or not a Boolean.
        if (!((Boolean) data).booleanValue()) {
            this.dialog.dismiss();
            AdvInoutDialog.currentDialog = null;
            return;
        }
        if (AdvInoutDialog.currentDialog != null) {
            AdvInoutDialog.currentDialog.dismiss();
        }
        this.dialog.show();
        AdvInoutDialog.currentDialog = this.dialog;
    }
}
