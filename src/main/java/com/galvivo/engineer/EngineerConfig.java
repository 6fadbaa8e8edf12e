/*
 * Process-wide holder of two flags, read from SPTools once on the first getInstance. Changes to
 * the public fields stay in memory until save writes both back.
 */
package com.galvivo.engineer;

import com.galvivo.utils.SPTools;

/**
 * Engineer mode (hidden developer switches), kept in SPTools; off by default.
 */
public class EngineerConfig {
    private static EngineerConfig instance;

    public boolean engineerMode;
    public boolean loggerEnabled;

    /**
     * Synchronized so that two threads cannot both create and load the instance.
     */
    public static synchronized EngineerConfig getInstance() {
        if (instance == null) {
            instance = new EngineerConfig();
            instance.engineerMode = SPTools.getInstance().getBoolean("engineer_mode", false);
            instance.loggerEnabled = SPTools.getInstance().getBoolean("engineer_logger", false);
        }
        return instance;
    }

    public void save() {
        SPTools.getInstance().putBoolean("engineer_mode", engineerMode);
        SPTools.getInstance().putBoolean("engineer_logger", loggerEnabled);
    }
}
