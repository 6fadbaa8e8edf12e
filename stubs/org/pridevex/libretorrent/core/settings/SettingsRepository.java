// Stand-in for LibreTorrent's SettingsRepository (org.pridevex.libretorrent, vendored, not served):
// where new torrents are saved.
package org.pridevex.libretorrent.core.settings;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class SettingsRepository {
    private final Context context;

    public SettingsRepository(Context context) {
        this.context = context;
    }

    /**
     * The folder is fixed here, the app's own Downloads folder (external if there is one, else
     * internal); the class it imitates takes the folder from the user's settings.
     */
    public Uri saveTorrentsIn() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null)
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return Uri.fromFile(dir);
    }
}
