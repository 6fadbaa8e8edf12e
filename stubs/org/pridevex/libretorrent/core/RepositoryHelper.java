// Stand-in for LibreTorrent's RepositoryHelper (org.pridevex.libretorrent, vendored, not served).
package org.pridevex.libretorrent.core;

import android.content.Context;

import org.pridevex.libretorrent.core.settings.SettingsRepository;

public class RepositoryHelper {
    public static SettingsRepository getSettingsRepository(Context context) {
        return new SettingsRepository(context.getApplicationContext());
    }
}
