/*
 * Tests the bullet-comment component from end to end under Robolectric. setUp registers a new
 * DanmuManagerProvider with the ComponentManager singleton and sets the config values that go into
 * each server request. Each test then gets a DanmuLayout, either from the player activity or
 * straight from the provider, and moves its position with seekTo. It then waits with
 * ServerRule.await until the presenter's danmuMap, keyed by whole seconds, holds the expected
 * entries. The item model's offset, collision and ext-info rules are checked separately, without
 * any view.
 */
package com.galvivo.danmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.view.ViewGroup;

import com.galvivo.danmu.contract.IDanmuItemView;
import com.galvivo.danmu.model.DanmuExtInfo;
import com.galvivo.danmu.model.DanmuItemModel;
import com.galvivo.danmu.model.DanmuResp;
import com.galvivo.danmu.net.DanmuApiService;
import com.galvivo.danmu.presenter.DanmuPresenter;
import com.galvivo.danmu.views.DanmuView;
import com.galvivo.net.ServerRule;
import com.galvivo.player.HivePlayerActivity;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.PlayerProvider;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IPlayerProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Bullet comments over the player, from and to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DanmuTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * A fresh instance for every test, registered in setUp and cleared in tearDown. Tests call it
     * directly to create views, send comments and flip the switch.
     */
    private DanmuManagerProvider provider;

    @Before
    public void setUp() {
        provider = new DanmuManagerProvider();
        ComponentManager.getInstance().registerProvider(provider);
        provider.getConfig().lineLimit = 1; // sent as the movie id
        provider.getConfig().style = "demo"; // sent as the movie key
    }

    @After
    public void tearDown() {
        provider.clear();
    }

    /**
     * Reaches the presenter behind the layout's danmu_view child. Tests read its danmuMap, whose
     * keys are seconds as Long (1L, 5L, 6L, 32L) and whose values are lists of DanmuItemModel.
     */
    private static DanmuPresenter presenter(DanmuLayout layout) {
        return (DanmuPresenter) ((DanmuView) layout.findViewById(R.id.danmu_view)).getPresenter();
    }

    @Test
    public void playerFetchesTheWindowAndShowsEachSecondMoving() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered so the IPlayerProvider lookup below finds the player. Under Robolectric,
        // starting the activity only records an intent, which the next lines take from the shadow
        // application and build into a HivePlayerActivity.
        ComponentManager.getInstance().registerProvider(new PlayerProvider());
        File video = new File(app.getFilesDir(), "clip.mp4");
        video.createNewFile();
        // The file is empty, so its 120000 ms duration comes only from the metadata registered on
        // the shadow retriever for that path.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
        ((IPlayerProvider) ComponentManager.getInstance().getProvider(IPlayerProvider.class)).startActivity(app, video.getPath());
        Intent started = shadowOf(app).getNextStartedActivity();
        HivePlayerActivity activity = Robolectric.buildActivity(HivePlayerActivity.class, started).setup().get();
        HiveVideoPlayer player = (HiveVideoPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        DanmuLayout layout = (DanmuLayout) provider.getDanmuView();
        // The layout the provider handed out must have a parent, and the player's own view tree
        // must contain a danmu_view.
        assertTrue(layout.getParent() != null && player.findViewById(R.id.danmu_view) != null);

        // prepared at 0: the comments of [0, 600000] ms, keyed by second
        DanmuPresenter presenter = presenter(layout);
        ServerRule.await(() -> presenter.danmuMap.size() == 3);
        // After these two seeks the entry for second 1 is gone from the map while second 5 is
        // still there, and exactly one item view is on screen.
        layout.seekTo(1000);
        layout.seekTo(1500);
        assertFalse(presenter.danmuMap.containsKey(1L));
        assertTrue(presenter.danmuMap.containsKey(5L));
        // danmuItems is a private field of DanmuView, read by reflection to get the item views
        // currently shown.
        List<IDanmuItemView> shown = ReflectionHelpers.getField(layout.findViewById(R.id.danmu_view), "danmuItems");
        assertEquals(1, shown.size());
        DanmuItemModel first = shown.get(0).getModel();
        assertEquals("First!", first.text);
        assertEquals(3f, first.level, 0f);
        shown.get(0).setAlpha(1080);
        assertTrue(first.startX > 0);
        activity.finish();
    }

    @Test
    public void offsetCollisionAndExtRules() {
        DanmuItemModel item = new DanmuItemModel();
        // Both calls give the same product with the first argument (5 × 10000 = 20 × 2500 = 50000)
        // when the other two arguments stay the same.
        item.computeOffset(5, 20, 5000);
        assertEquals(10000, item.lineOffset);
        item.computeOffset(20, 20, 5000);
        assertEquals(2500, item.lineOffset);

        DanmuItemModel last = new DanmuItemModel();
        last.text = "abc";
        last.textSize = 10;
        DanmuItemModel next = new DanmuItemModel();
        next.textSize = 10;
        // Following a predecessor that has text, a normal item gets a delay above 10 and an own
        // message gets none. Checking behind against next, which has no text, leaves behind not
        // collidable.
        next.checkCollision(last, 1000);
        assertTrue(next.delay > 10);
        DanmuItemModel own = new DanmuItemModel();
        own.ownMessage = true;
        own.checkCollision(last, 1000);
        assertEquals(0f, own.delay, 0f);
        DanmuItemModel behind = new DanmuItemModel();
        behind.checkCollision(next, 1000);
        assertFalse(behind.collidable);

        assertEquals(1, DanmuExtInfo.fromJson("").level);
        assertEquals(7, DanmuExtInfo.fromJson("{\"l\":7}").level);
    }

    @Test
    public void sentCommentShowsAndReachesTheServer() throws Exception {
        DanmuLayout layout = (DanmuLayout) provider.createDanmuView(RuntimeEnvironment.getApplication());
        DanmuPresenter presenter = presenter(layout);
        layout.seekTo(4000);
        ServerRule.await(() -> presenter.danmuMap.size() == 2);
        provider.send("这段好看", 4000);
        ServerRule.await(() -> presenter.danmuMap.containsKey(6L));
        DanmuItemModel mine = presenter.danmuMap.get(6L).get(0);
        assertEquals("这段好看", mine.text);
        assertEquals(Color.RED, mine.textColor);
        assertTrue(mine.ownMessage);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        // The query repeats the setUp values: movie id 1 from lineLimit and key "demo" from style.
        // Start and end are both 4000 ms, and the sent text must come back as the first stored
        // result.
        Map<String, Object> query = new HashMap<>();
        query.put("movieId", 1);
        query.put("movieKey", "demo");
        query.put("danmuStart", 4000);
        query.put("danmuEnd", 4000);
        List<DanmuResp> stored = DanmuApiService.getApi().queryDanmu(query).blockingFirst().getData();
        assertEquals("这段好看", stored.get(0).getContent());
    }

    @Test
    public void aSpeedChangeKeepsOwnCommentsAtThePlayingPosition() {
        DanmuLayout layout = (DanmuLayout) provider.createDanmuView(RuntimeEnvironment.getApplication());
        layout.seekTo(30000);
        layout.setSpeed(2);
        provider.sendInstant("快进", 30000);
        assertTrue(presenter(layout).danmuMap.containsKey(32L));
    }

    @Test
    public void switchOffFetchesNothingUntilOn() throws Exception {
        DanmuLayout layout = (DanmuLayout) provider.createDanmuView(RuntimeEnvironment.getApplication());
        DanmuPresenter presenter = presenter(layout);
        provider.setSwitch(false);
        assertFalse(provider.getSwitch());
        layout.seekTo(0);
        ServerRule.idleFor(500);
        assertTrue(presenter.danmuMap.isEmpty());
        provider.setSwitch(true);
        ServerRule.await(() -> presenter.danmuMap.size() == 3);
    }
}
