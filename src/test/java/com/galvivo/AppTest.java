/*
 * Checks what App's startup leaves behind under Robolectric, where the process name equals the
 * package name. It expects an IPlayerProvider registered in ComponentManager, a leak watcher and a
 * context held by GlobalApp, and FileService as the next started service.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galvivo.files.engine.FileService;
import com.galvivo.plugin.provider.IPlayerProvider;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.ProcessUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void mainProcessStartRegistersProvidersAndKeepsTheLeakWatcher() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(app.getPackageName(), ProcessUtils.getProcessName(app));
        assertNotNull(ComponentManager.getInstance().getProvider(IPlayerProvider.class));
        assertNotNull(GlobalApp.getRefWatcher());
        // Compares by identity, so a wrapped or different context held by GlobalApp fails.
        assertTrue(GlobalApp.getContext() == app);
        assertEquals(FileService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
