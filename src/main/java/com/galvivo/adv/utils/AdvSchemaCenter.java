package com.galvivo.adv.utils;

import android.app.Activity;
import android.content.Context;

import com.galvivo.adv.AdvManager;
import com.galvivo.adv.event.DownloadEvent;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.net.NetHelper;
import com.galvivo.utils.system.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Routes ad clicks by ad type: 0 opens the URL, 1 starts a download.
 */
public class AdvSchemaCenter {

    private static OnAdvSchemeJumpListener listener;

    public static void jump(Context context, AdvItemModel itemModel) {
        // The listener is told first, but the built-in jump still runs after it.
        if (listener != null) {
            listener.onSchemeJump(itemModel);
        }
        if (itemModel.getAdType() == 0) {
            CommonUtils.openUrl(context, itemModel.getAdUrl());
        }
        if (itemModel.getAdType() == 1) {
            // From an Activity the download goes through a sticky EventBus event (ActivityTab takes
            // it, also when it starts after the splash); otherwise the URL is opened with the
            // download address as a query parameter.
            if (context instanceof Activity) {
                EventBus.getDefault().postSticky(new DownloadEvent(NetHelper.formatUrl(itemModel.getAdUrl())));
            } else {
                String downloadUrl = AdvManager.getInstance().getAdvId() + "?downloadUrl=" + itemModel.getAdUrl();
                CommonUtils.openUrl(context, downloadUrl);
            }
        }
    }

    public interface OnAdvSchemeJumpListener {
        void onSchemeJump(AdvItemModel itemModel);
    }

}
