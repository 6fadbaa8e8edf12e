/*
 * Exercises the ComponentManager registry, the plugin fragment and two push entry points under
 * Robolectric. Providers are registered by class name or by instance and looked up by interface,
 * and a later registration replaces an earlier one. FragmentPlugin gets a plugin name and a view
 * class and is polled until it leaves its loading state. Push messages enter through
 * JGPushMessageReceiver and through the Umeng push agent's click handler, and the results are read
 * from the shadow notification manager and from the Activities started on the application.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.plugin.provider.IJPushProvider;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.push.JGPushMessageReceiver;
import com.galvivo.push.JPushProvider;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.StatefulLayout;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PluginPushTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GlobalApp.init(app);
    }

    @Test
    public void registryRegistersByNameAndClassAndLooksUpByType() {
        ComponentManager manager = ComponentManager.getInstance();
        // An unknown class name registers nothing, so the IRepluginProvider lookup still returns
        // null.
        manager.registerProviderClass("com.galvivo.push.NoSuchProvider"); // registers nothing
        assertNull(manager.getProvider(IRepluginProvider.class));

        // Registering by name builds a JPushProvider, which is then found under its IJPushProvider
        // interface.
        manager.registerProviderClass("com.galvivo.push.JPushProvider");
        IJPushProvider first = manager.getProvider(IJPushProvider.class);
        assertTrue(first instanceof JPushProvider);
        JPushProvider second = new JPushProvider();
        // The instance registered last is the one returned.
        manager.registerProvider(second);
        assertSame(second, manager.getProvider(IJPushProvider.class));
    }

    @Test
    public void pluginTabWithoutPluginShowsItsErrorState() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentPlugin fragment = new FragmentPlugin();
        Bundle args = new Bundle();
        args.putString("fragment_plugin_name", "demo");
        args.putString("fragment_plugin_view_name", "com.demo.View");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        StatefulLayout state = fragment.getView().findViewById(com.galvivo.tools.R.id.layout_plugin_state);
        assertEquals(StatefulLayout.STATE_LOADING, state.getState());

        // Waits in real time, 100 ms at a time and idling the looper each round, until the state
        // leaves loading or 10 s pass. A plugin that is not present must end in the error state.
        long end = System.currentTimeMillis() + 10_000;
        while (state.getState() == StatefulLayout.STATE_LOADING && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(StatefulLayout.STATE_ERROR, state.getState());
    }

    @Test
    public void jpushMessageWithLinkPostsANotificationThatOpensIt() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The extra JSON carries a url without a scheme and a msg that becomes the notification
        // text.
        Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "New version")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"127.0.0.1/news\",\"msg\":\"Read it\"}");
        new JGPushMessageReceiver().onReceive(app, message);
        // The second message has no url, and the count below requires that it posts no
        // notification.
        new JGPushMessageReceiver().onReceive(app, new Intent(message).putExtra(JPushInterface.EXTRA_EXTRA, "{\"msg\":\"no link\"}"));

        // Notifications arrive after onReceive returns, so this waits up to 5 s for the first one.
        // The extra 200 ms gives the second message time to post before the count is checked.
        long end = System.currentTimeMillis() + 5_000;
        while (shadowOf(nm).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("New version", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read it", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/news", open.getDataString());
    }

    @Test
    public void umengNotificationClickOpensItsLink() throws Exception {
        // init sets up the push agent whose notification click handler is used next.
        new JPushProvider().init(app);
        UMessage msg = new UMessage(new JSONObject("{\"body\":{\"after_open\":\"go_custom\"},\"extra\":{\"url\":\"http://127.0.0.1/promo\"}}"));
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
        // Nothing is started while handleMessage runs; the link opens only once the main looper
        // runs.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/promo", open.getDataString());
    }
}
