/*
 * Lazily created singleton over the preferences file named after the package plus _preferences,
 * which is the name Android's default shared preferences use.
 */
package com.galvivo;

import com.galvivo.utils.BaseSPTools;
import com.galvivo.utils.GlobalApp;

/**
 * The default preferences file, the one the settings screens write (keys from R.string).
 */
public class DefaultSPTools extends BaseSPTools {
    private static DefaultSPTools instance;

    private DefaultSPTools() {
        super(GlobalApp.getContext(), GlobalApp.getPackageName() + "_preferences");
    }

    public static synchronized DefaultSPTools getInstance() {
        if (instance == null) {
            instance = new DefaultSPTools();
        }
        return instance;
    }
}
