/*
 * Robolectric checks of the ad features: splash countdown and skip, third-party no fill, card
 * rotation, interstitial pacing and downloads, notification ads and url jumps. Each check writes
 * the ad config into the cached GlobalConfigModel through config and drives the component on the
 * main looper. It then reads the outcome from the events list, fake IView calls, ShadowDialog,
 * ShadowLog, EventBus or the shadowed NotificationManager. setUp clears the shared preferences and
 * saves an empty config, and tearDown saves an empty config again.
 */
package com.galvivo.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adv.admob.AdmobProvider;
import com.galvivo.adv.contract.IAdvBaseContract;
import com.galvivo.adv.event.DownloadEvent;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.presenter.AdvCardPresenter;
import com.galvivo.adv.utils.AdvSchemaCenter;
import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.adv.views.AdvNotificationHelper;
import com.galvivo.adv.views.AdvRewardDialog;
import com.galvivo.adv.views.AdvSplashView;
import com.galvivo.global.GlobalConfigModel;
import com.galvivo.net.NetHelper;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPTools;
import com.galvivo.utils.utils.GsonHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvTest {
    private Activity activity;
    /**
     * Listener callbacks recorded in order and checked as whole lists.
     */
    private final List<String> events = new ArrayList<>();

    private static String item(int source, boolean open, int device, String pic) {
        return "{\"adOpen\":" + open + ",\"adSource\":" + source + ",\"adDevice\":" + device
                + ",\"adType\":0,\"adPic\":\"" + pic + "\",\"adUrl\":\"http://127.0.0.1/" + pic + "\"}";
    }

    /** Caches a config with the given key/value pairs, as GlobalConfig keeps the server's answer. */
    private static void config(String... kv) {
        // Arguments come as key, value pairs, so their count must be even. Each value passes
        // through Gson as a JSON string with its quotes escaped, so config("k", "[1]") saves
        // keyName k with keyValue "[1]". With no arguments the data list is empty.
        StringBuilder json = new StringBuilder("{\"code\":200,\"data\":[");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) json.append(',');
            json.append("{\"keyName\":\"").append(kv[i]).append("\",\"keyValue\":")
                    .append(GsonHelper.getInstance().toJson(kv[i + 1])).append('}');
        }
        GsonHelper.getInstance().fromJson(json.append("]}").toString(), GlobalConfigModel.class).save();
    }

    private AdvSplashView splash() {
        AdvSplashView view = new AdvSplashView(activity);
        // Set as the content view so the splash is attached to a window before start.
        activity.setContentView(view);
        view.setOnSplashEventListener(new AdvSplashView.OnSplashEventListener() {
            @Override public void onSkip() { events.add("skip"); }
            @Override public void onFinish() { events.add("finish"); }
        });
        view.start();
        return view;
    }

    @Before
    public void setUp() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the cleared preferences, which include the
        // interstitial's timestamp key, hold before the check goes on.
        SPTools.getInstance().getPreferences().edit().clear().commit();
        new GlobalConfigModel().save();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        new GlobalConfigModel().save(); // later tests see no ad config
    }

    @Test
    public void splashShowsTheConfiguredAdAndFinishesAfterItsDuration() {
        config("config.ad.splash.v2", "[{\"open\":true,\"pos\":0,\"duration\":3,\"ads\":[" + item(0, true, 0, "a.png") + "]}]");
        AdvSplashView view = splash();
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_pic).getVisibility());
        // A duration of 3 shows as "3S". The finish must not come by 2.9 s but must come by 3.1 s.
        assertEquals("3S", ((TextView) view.findViewById(R.id.ad_time_tx)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("finish"), events);
    }

    @Test
    public void splashSkipLeadsOnAndStopsTheCountdown() {
        AdvSplashView view = splash(); // no config: one second
        // Only a skip is recorded: two more idle seconds add no finish, so the countdown ended
        // with the click.
        view.findViewById(R.id.ad_jump_ly).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("skip"), events);
    }

    @Test
    public void thirdPartySlotWithNoFillLeadsOnAtOnce() {
        AdmobProvider provider = new AdmobProvider();
        provider.init(RuntimeEnvironment.getApplication());
        ComponentManager.getInstance().registerProvider(provider);
        config("config.ad.splash.v2", "[{\"open\":true,\"pos\":0,\"duration\":5,\"ads\":[" + item(1, true, 0, "") + "]}]");
        AdvSplashView view = splash();
        // The finish is recorded inside start, before any idling. Six idle seconds against a
        // five-second duration bring no second finish, and the holder stays empty.
        assertEquals(List.of("finish"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("finish"), events);
        assertEquals(0, ((android.view.ViewGroup) view.findViewById(R.id.layout_adv_holder)).getChildCount());
    }

    @Test
    public void rewardDialogPassesAThirdPartyNoFillToItsCaller() {
        AdmobProvider provider = new AdmobProvider();
        provider.init(RuntimeEnvironment.getApplication());
        ComponentManager.getInstance().registerProvider(provider);
        AdvRewardDialog dialog = new AdvRewardDialog(activity) { };
        dialog.adCallback = new IThirdAdCallback() {
            @Override public void onAdRewarded() { events.add("rewarded"); }
            @Override public void onAdFailed(int errorCode) { events.add("failed " + errorCode); }
            @Override public void onAdClosed() { events.add("closed"); }
        };
        // adSource 1 takes the third-party path. After one idle, the callback has received
        // onAdFailed with code 5 and nothing else.
        dialog.updateItem(0, GsonHelper.getInstance().fromJson("{\"adSource\":1,\"adReward\":5}", AdvItemModel.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed 5"), events);
    }

    @Test
    public void presenterKeepsOpenItemsAtItsPositionAndRotatesThem() {
        List<String> calls = new ArrayList<>();
        AdvCardPresenter presenter = new AdvCardPresenter();
        presenter.attachView(activity, new IAdvBaseContract.IView() {
            @Override public void setData(List<AdvDataModel> advs) { calls.add("data " + advs.size() + " " + advs.get(0).getAds().size()); }
            // Position 2 means only the group with pos 2 is used. Of its four items, the closed
            // one and the device-2 one are dropped, leaving a and b.
            @Override public int getAdvPosition() { return 2; }
            @Override public void updateItem(int position, AdvItemModel data) { calls.add("item " + position + " " + data.getAdPic() + " " + data.getAdKey()); }
            @Override public void setVisible(boolean visible) { calls.add("visible " + visible); }
        });
        config("config.ad.card.v2", "[{\"open\":true,\"pos\":1,\"ads\":[" + item(0, true, 0, "other") + "]},"
                + "{\"open\":true,\"pos\":2,\"interval\":5,\"ads\":[" + item(0, true, 0, "a") + "," + item(0, false, 0, "closed") + ","
                + item(0, true, 2, "device2") + "," + item(0, true, 0, "b") + "]}]");
        presenter.loadData();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Expected order: one group of two items, the slot made visible, item a, then b after the
        // 5 s interval, then back to a. adKey holds the config key.
        assertEquals(List.of("data 1 2", "visible true", "item 0 a config.ad.card.v2",
                "item 1 b config.ad.card.v2", "item 0 a config.ad.card.v2"), calls);

        // An empty config leaves the presenter nothing to show, so its last call hides the slot.
        config(); // no config: the slot hides
        presenter.loadData();
        assertEquals("visible false", calls.get(calls.size() - 1));
    }

    @Test
    public void reloadToAGroupWithoutIntervalStopsTheRotation() {
        AdvCardPresenter presenter = new AdvCardPresenter();
        presenter.attachView(activity, new IAdvBaseContract.IView() {
            @Override public void setData(List<AdvDataModel> advs) { }
            @Override public int getAdvPosition() { return 0; }
            @Override public void updateItem(int position, AdvItemModel data) { }
            @Override public void setVisible(boolean visible) { }
        });
        config("config.ad.card.v2", "[{\"open\":true,\"pos\":0,\"interval\":5,\"ads\":[" + item(0, true, 0, "a") + "," + item(0, true, 0, "b") + "]}]");
        presenter.loadData();
        shadowOf(Looper.getMainLooper()).idle();
        config("config.ad.card.v2", "[{\"open\":true,\"pos\":0,\"ads\":[" + item(0, true, 0, "c") + "]}]");
        presenter.loadData();
        // No tick is left pending (it was due 5 s on); one would re-post itself with no delay.
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() < SystemClock.uptimeMillis() + 5000);
    }

    @Test
    public void interstitialShowsOncePerIntervalAndItsDownloadAdDownloads() {
        // interval is in seconds, so 3600 lets the dialog show once an hour. The ad with adType 1
        // is the download ad clicked below.
        config("config.ad.interstitial.v2", "[{\"open\":true,\"pos\":0,\"interval\":3600,\"width\":3,\"height\":4,\"ads\":["
                + "{\"adOpen\":true,\"adType\":1,\"adPic\":\"i.png\",\"adUrl\":\"files/app.apk\"}]}]");
        AdvInterstitialDialog.showDialog(activity, 0);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.findViewById(R.id.iv_close).performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        AdvInterstitialDialog.showDialog(activity, 0); // within the hour: not shown
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Backdating the stored show time by 3601 s puts the last show outside the hour, so the
        // next call shows again.
        SPTools.getInstance().putLong("interstitial_timestamp_0", System.currentTimeMillis() - 3601_000L);
        AdvInterstitialDialog.showDialog(activity, 0);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A click on the download ad goes the Activity way: a DownloadEvent, no page opened.
        Downloads subscriber = new Downloads();
        // Unregistered in finally, so a failing click does not leave the subscriber on the default
        // bus.
        EventBus.getDefault().register(subscriber);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_pic).performClick();
        } finally {
            EventBus.getDefault().unregister(subscriber);
            EventBus.getDefault().removeStickyEvent(DownloadEvent.class); // kept for ActivityTab, none here
        }
        assertEquals(List.of(NetHelper.formatUrl("files/app.apk")), subscriber.urls);
        assertNull(shadowOf(activity).getNextStartedActivity());
        List<String> reported = new ArrayList<>();
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("Statistics")) {
            // The first word of each Statistics log line is the event name. Two shows and one
            // click are expected.
            reported.add(line.msg.split(" ")[0]);
        }
        assertEquals(List.of("ad_show", "ad_show", "ad_click"), reported);
    }

    @Test
    public void notificationAdIsPostedFromTheConfig() throws Exception {
        config("config.ad.notification", "[{\"open\":true,\"pos\":0,\"ads\":[{\"adOpen\":true,\"adTitle\":\"Hello\",\"adUrl\":\"http://127.0.0.1/n\"}]}]");
        AdvNotificationHelper.getInstance().init(RuntimeEnvironment.getApplication());
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls every 20 ms, for at most 5 s, until a notification with id 9000 is posted. If none
        // arrives, the title check below fails on null.
        long end = System.currentTimeMillis() + 5_000;
        while (shadowOf(nm).getNotification(9000) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Notification n = shadowOf(nm).getNotification(9000);
        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("http://127.0.0.1/n", shadowOf(n.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void adClickOpensTheUrl() {
        AdvItemModel item = GsonHelper.getInstance().fromJson("{\"adType\":0,\"adUrl\":\"http://127.0.0.1/page\"}", AdvItemModel.class);
        // adType 0 with an http url opens it as an ACTION_VIEW intent from the Activity.
        AdvSchemaCenter.jump(activity, item);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/page", opened.getDataString());
    }

    public static class Downloads {
        final List<String> urls = new ArrayList<>();

        @Subscribe
        public void onDownload(DownloadEvent e) {
            urls.add(e.content);
        }
    }
}
