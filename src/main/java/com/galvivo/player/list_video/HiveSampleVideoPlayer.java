/*
 * A HiveVideoPlayer for list items. It plays a URL through the inherited corePlayer and exposes
 * the foreground mask view from the inherited viewHolder.
 */
package com.galvivo.player.list_video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.IHiveVideoPlayer;
import com.galvivo.utils.debug.DLog;

public class HiveSampleVideoPlayer extends HiveVideoPlayer implements IHiveVideoPlayer {
    public HiveSampleVideoPlayer(Activity activity) {
        super(activity);
    }

    public HiveSampleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiveSampleVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPlayUrl(String playUrl) {
        // A null or empty URL is logged and ignored, so corePlayer never receives it.
        if(TextUtils.isEmpty(playUrl)) {
            DLog.log("play url is null!!!!!");
            return;
        }
        corePlayer.play(playUrl);
    }

    /**
     * Returns null until viewHolder has been set.
     */
    public View getForegroundMaskView(){
        if(viewHolder == null){
            return null;
        }
        return viewHolder.foregroundMaskView;
    }

    @Override
    public void onReset() {
        super.onReset();
    }

}
