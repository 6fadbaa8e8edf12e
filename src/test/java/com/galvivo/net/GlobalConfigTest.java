/*
 * Checks that GlobalConfig.init fetches the config, stores it and notifies its listeners, and that
 * a later init without a server leaves the stored values alone. Each test starts from an empty
 * GlobalConfigModel and counts listener calls in updates, which await polls to tell when the fetch
 * has finished.
 */
package com.galvivo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.galvivo.global.GlobalConfig;
import com.galvivo.global.GlobalConfigModel;
import com.galvivo.net.data.ConfigBtwebSetting;
import com.galvivo.net.data.ConfigSystemCommon;
import com.galvivo.net.data.WebSearchEngine;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.SPTools;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * This counter is incremented once per listener call. The second test compares it before and
     * after an init to see whether a fetch reached the listeners.
     */
    private final AtomicInteger updates = new AtomicInteger();

    @Before
    public void setUp() {
        new GlobalConfigModel().save(); // nothing cached
        GlobalConfig.getInstance().addListener(updates::incrementAndGet);
    }

    /**
     * Reads config.web.search as WebSearchEngine objects, and falls back to GCDefaultConst's
     * default list when nothing is stored.
     */
    private List<WebSearchEngine> engines() {
        return GlobalConfig.getInstance().getList("config.web.search", WebSearchEngine.class, GCDefaultConst.getDefaultSearchEngines());
    }

    @Test
    public void initFetchesCachesAndServesTheConfig() throws Exception {
        GlobalConfig.getInstance().init(RuntimeEnvironment.getApplication());
        ServerRule.await(() -> updates.get() >= 1);

        assertEquals("DUCKDUCKGO", engines().get(0).getName());
        assertEquals(1, engines().get(0).getIsDefault());
        assertFalse(ConfigSystemCommon.getInstance().isTabletModeEnabled());
        assertEquals(0, ConfigBtwebSetting.getInstance().getSniffPatterns().size());
        // the splash screen's cached-config check and the API address follow the fetched domains
        assertEquals("[\"" + rule.server.url() + "\"]", SPTools.getInstance().getString("config.domain.data", ""));
        assertEquals(rule.server.url(), ApiDnsManager.getApiHost());
    }

    @Test
    public void withoutServerCachedThenDefaultValuesStay() throws Exception {
        GlobalConfig.getInstance().init(RuntimeEnvironment.getApplication());
        ServerRule.await(() -> updates.get() >= 1);
        // With the server stopped, the second init cannot fetch. The count must therefore stay
        // unchanged through 1 s of idling, and the cached engine stays first.
        rule.server.stop();
        int before = updates.get();

        GlobalConfig.getInstance().init(RuntimeEnvironment.getApplication());
        ServerRule.idleFor(1000);
        assertEquals(before, updates.get());
        assertEquals("DUCKDUCKGO", engines().get(0).getName());

        // Saving an empty model drops the cache, so engines() falls back to the default list,
        // whose first entry is GOOGLE, and ConfigBtwebSetting has no instance.
        new GlobalConfigModel().save();
        assertEquals("GOOGLE", engines().get(0).getName());
        assertNull(ConfigBtwebSetting.getInstance());
    }
}
