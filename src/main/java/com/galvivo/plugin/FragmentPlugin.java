/*
 * Shows a view supplied by a plugin inside a fragment. initViews reads the plugin and view names
 * from the arguments, shows the loading state and starts a thread that executes run, which polls
 * loadPluginView. The thread then posts one message to workHandler, and handleMessage either adds
 * pluginView to the content frame or shows the error state. pluginView is written on the polling
 * thread and read when the message is handled. workHandler and viewHolder are set before the
 * thread starts, so both exist when it posts.
 */
package com.galvivo.plugin;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvivo.base.BaseFragment;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.StatefulLayout;

/**
 * 插件承接类
 */
public class FragmentPlugin extends BaseFragment implements Runnable, WorkHandler.IWorkHandler {

    private View pluginView;
    private String pluginName;
    private String viewName;
    private ViewHolder viewHolder;
    private WorkHandler workHandler;
    private int maxRetries = 10;

    /**
     * Returns null once pluginView is set or when no IRepluginProvider is registered. Otherwise it
     * requests the plugin context, then creates and returns the view only if the plugin reports
     * both installed and loaded; if not, it returns the still-null pluginView.
     */
    private View loadPluginView() {
        IRepluginProvider provider = ComponentManager.getInstance()
                .getProvider(IRepluginProvider.class);
        if(pluginView == null && provider != null){
            provider.getPluginContext(pluginName);
            if(provider.isPluginInstalled(pluginName) && provider.isPluginLoaded(pluginName)){
                pluginView = provider.createPluginView(pluginName,viewName);
            }
            return pluginView;
        }
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return com.galvivo.tools.R.layout.fragment_main_plugin;
    }

    @Override
    protected void initViews() {
        workHandler = new WorkHandler(this);
        viewHolder = new ViewHolder(getView());
        // Assumes the arguments Bundle exists; a missing key yields a null name, which is passed
        // on to the provider.
        pluginName = getArguments().getString("fragment_plugin_name");
        viewName = getArguments().getString("fragment_plugin_view_name");
        viewHolder.stateLayout.showLoading();
        new Thread(this).start();
    }

    @Override
    public void handleMessage(Message message){
        // The message code is ignored, and the outcome depends only on pluginView; a view that
        // already has a parent also leads to the error state.
        if (pluginView != null && pluginView.getParent() == null) {
            viewHolder.stateLayout.showContent();
            viewHolder.contentLayout.addView(pluginView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }else {
            viewHolder.stateLayout.showError();
        }
    }

    /**
     * Polls up to maxRetries times, 500 ms apart, so with 10 tries the plugin has about 5 seconds
     * to become available. When every try fails, the error state is shown.
     */
    @Override
    public void run() {
        try {
            for(int i = 0; i < maxRetries; i++){
                if(pluginView == null){
                    pluginView = loadPluginView();
                    DLog.debug("加载插件：" + pluginName + " 第" + i + "次" );
                    if(pluginView != null){
                        // A success posts here and skips the post after the loop, so at most one
                        // message is sent.
                        workHandler.sendEmptyMessage(-1);
                        break;
                    }
                } else {
                    break;
                }
                Thread.sleep(500);
            }
            // No plugin arrived in time: handleMessage shows the error state instead of loading.
            if (pluginView == null) workHandler.sendEmptyMessage(-1);
        } catch (Exception e) {
            // An interrupt during sleep ends up here without posting a message, so the loading
            // state stays shown.
            e.printStackTrace();
        }
    }

    static class ViewHolder {
        FrameLayout contentLayout;
        StatefulLayout stateLayout;
        ViewHolder(View view) {
            contentLayout = (FrameLayout) view.findViewById(com.galvivo.tools.R.id.layout_content);
            stateLayout = (StatefulLayout) view.findViewById(com.galvivo.tools.R.id.layout_plugin_state);
        }
    }
}
