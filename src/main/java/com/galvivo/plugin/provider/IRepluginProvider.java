/*
 * Plugin host provider, looked up through ComponentManager.getProvider. FragmentPlugin calls
 * getPluginContext, then isPluginInstalled and isPluginLoaded, and calls createPluginView only
 * when both checks return true. It also starts plugin components, creates fragments and exposes
 * install tasks.
 */
package com.galvivo.plugin.provider;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.replugin.PluginInstallTask;

import java.util.List;

public interface IRepluginProvider extends IComponentProvider {


    void startPlugin(Context context, String pluginName, String className, Bundle bundle);

    boolean isPluginInstalled(String pluginName);

    boolean isPluginLoaded(String pluginName);

    Context getPluginContext(String pluginName);

    View createPluginView(String pluginName, String className);

    Fragment createFragment(String pluginName, String className);

    List<PluginInstallTask> getInstallTasks();

    PluginInstallTask getInstallTask(String pluginName);

}
