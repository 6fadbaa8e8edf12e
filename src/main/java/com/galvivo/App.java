/*
 * Sets up the main process once it starts. Other processes return early. The main process
 * registers every provider class name with the component manager, routes ad events to the
 * statistics handler, gives the file handler a music-aware custom handler, and starts the file
 * service.
 */
package com.galvivo;

import android.content.Intent;
import android.text.TextUtils;

import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.base.BaseApplication;
import com.galvivo.files.XFileHandler;
import com.galvivo.files.engine.FileService;
import com.galvivo.music.utils.MusicFileHandler;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.utils.AdStatisticHandler;

/**
 * The app's Application. In the main process it registers the component providers that nothing
 * else registers (player, danmu, chat, ad networks, push); each is found by its class name. Ad shows
 * and clicks go to the statistics; audio files opened from the file lists go to the music player;
 * FileService registers the files component.
 */
public class App extends BaseApplication {
    /**
     * These are fully qualified class names passed as strings, so renaming a provider class means
     * changing its entry here too.
     */
    private static final String[] PROVIDERS = {
            "com.galvivo.player.PlayerProvider",
            "com.galvivo.danmu.DanmuManagerProvider",
            "com.galvivo.chat.ChatProvider",
            "com.galvivo.adv.admob.AdmobProvider",
            "com.galvivo.adv.facebook.FacebookProvider",
            "com.galvivo.push.JPushProvider",
            "com.galvivo.cast.CastProvider",
    };

    @Override
    public void onProcessStart(String processName) {
        // Only the process named after the package counts as the main process; any other process
        // skips all of the setup.
        if (!TextUtils.equals(processName, getPackageName())) {
            return;
        }
        for (String provider : PROVIDERS) {
            ComponentManager.getInstance().registerProviderClass(provider);
        }
        AdStatisticHelper.setStatisticInterface(new AdStatisticHandler());
        XFileHandler.Companion.getInstance().setCustomHandler(new MusicFileHandler());
        startService(new Intent(this, FileService.class));
    }
}
