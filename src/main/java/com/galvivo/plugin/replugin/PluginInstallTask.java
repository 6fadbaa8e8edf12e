package com.galvivo.plugin.replugin;

/**
 * A pending install of a plugin, as the plugin host reports it; callers only test for its presence.
 */
public class PluginInstallTask {
}
