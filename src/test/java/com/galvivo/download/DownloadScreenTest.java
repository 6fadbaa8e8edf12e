/*
 * Drives the downloads screen end to end under Robolectric against a local FileServer. Each test
 * reaches the screen one way: ActivityDownload.start, ActivityTab with a VIEW intent, an ad jump,
 * or the f2 tab. It then polls the UI through await until a list row shows the wanted Aria state.
 * The row helpers find a DownloadAriaCard by the name it shows and by its pause button, while
 * await pumps the main looper so the RecyclerView lays out changed rows. Aria's task store
 * outlives each test, so later tests must cope with rows left by earlier ones.
 */
package com.galvivo.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.ActivityTab;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.utils.AdvSchemaCenter;
import com.galvivo.card.DownloadAriaCard;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.FragmentDownloadHome;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.download.aria.FragmentDownloadAria;
import com.galvivo.download.bt.FragmentDownloadBt;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.tools.R;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.views.SampleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/** The downloads screen: a link becomes a row that runs to the end, a finished row opens its file; the f2 tab. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {
    /**
     * The Robolectric application; started intents, permissions and strings are all read through
     * its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A singleton, so tasks added in one test are still listed in the next.
     */
    private final AriaDownloadHandler aria = AriaDownloadHandler.getInstance();
    /**
     * 200,000 bytes, filled in setUp with a repeating 0..6 pattern, so a byte written at a wrong
     * offset fails assertArrayEquals; shown as 200000 / 1024 = 195.3 KB.
     */
    private final byte[] body = new byte[200_000];
    /**
     * A new server on a new port for each test.
     */
    private FileServer server;

    @Before
    public void setUp() throws Exception {
        // Must run before anything in the app reaches GlobalApp.
        GlobalApp.init(app);
        // Grants the network and storage permissions up front, so permission checks in the code
        // under test pass.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gives a free-space query at "/" a non-zero answer.
        ShadowStatFs.registerStats("/", 100_000, 50_000, 50_000);
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i % 7);
        server = new FileServer();
        // Served at this exact path; server.url builds the matching link.
        server.files.put("/v/clip.mp4", body);
        // Sticky events from an earlier test would otherwise reach any subscriber that registers
        // in this one.
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() throws Exception {
        // Closing the socket makes the accept thread's accept throw, which ends that thread.
        server.stop();
    }

    /** ActivityDownload as the app starts it (ESCommonReceiver, ActivityTab), with the link. */
    private FragmentActivity open(String url) {
        // Robolectric only records the started Intent; the activity is built from that Intent, so
        // the extras start put there reach onCreate.
        ActivityDownload.start(app, url);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityDownload.class, started).setup().get();
    }

    /** The list row of the link, once it shows the given Aria state (4 running, 2 stopped, 1 complete). */
    private DownloadAriaCard row(FragmentActivity screen, String url, int state) throws Exception {
        return row(screen, url, state, card -> true);
    }

    private DownloadAriaCard row(FragmentActivity screen, String url, int state, Predicate<DownloadAriaCard> also) throws Exception {
        // Rows are matched by the name the card shows, derived from the link the same way the app
        // derives it.
        String name = FileUtils.getFileName(url);
        // A stopped row (2) offers "start"; any other state is expected to offer "pause". For
        // state 1 the text is not checked, since a complete row hides the button instead.
        String button = app.getString(state == 2 ? R.string.download_start_now : R.string.download_pause_now);
        // A one-slot array so the lambda can hand the match back.
        DownloadAriaCard[] found = new DownloadAriaCard[1];
        await(() -> {
            RecyclerView list = screen.findViewById(R.id.recycler_view);
            // The list may not exist yet, and only laid-out children are visited, so a row
            // scrolled out of view is not found.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (!(list.getChildAt(i) instanceof DownloadAriaCard)) continue;
                DownloadAriaCard card = (DownloadAriaCard) list.getChildAt(i);
                TextView pause = card.findViewById(R.id.iv_pause);
                // When several rows match, the last one in the list is returned.
                if (name.equals(((TextView) card.findViewById(R.id.tv_name)).getText().toString())
                        && (state == 1 ? pause.getVisibility() == View.GONE : button.contentEquals(pause.getText()))
                        && also.test(card)) {
                    found[0] = card;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The running row of the link once its byte count has changed twice within 4 s: Aria reports a
     * running task every second but saves its progress to its database only every 5 s.
     */
    private DownloadAriaCard growing(FragmentActivity screen, String url) throws Exception {
        // seen holds each distinct downloaded amount, and changes holds the time each new one
        // first appeared.
        Set<String> seen = new HashSet<>();
        List<Long> changes = new ArrayList<>();
        return row(screen, url, 4, card -> {
            // tv_info reads "done/total", as in "195.3KB/195.3KB"; only the part before the slash
            // is kept.
            String done = ((TextView) card.findViewById(R.id.tv_info)).getText().toString().split("/")[0];
            // The first "0B" is not counted as progress.
            if (!done.equals("0B") && seen.add(done)) changes.add(System.currentTimeMillis());
            int n = changes.size();
            // Three distinct amounts, the first and third under 4 s apart, make two changes within
            // 4 s. Amounts first seen at t = 0, 1000 and 2000 ms pass (2000 < 4000). At t = 0,
            // 5000 and 10000 ms they fail (10000 ≥ 4000).
            return n >= 3 && changes.get(n - 1) - changes.get(n - 3) < 4_000;
        });
    }

    /** Runs the main looper, its looper's clock moving (the list lays out its changed rows), until done. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The 30 s deadline is wall-clock time. The 10 ms sleep lets download and server threads
        // work between polls.
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idleFor moves the looper clock forward 20 ms, so delayed posts on the main thread
            // run as well as ready ones.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    @Test
    public void linkRunsToTheEndInTheList() throws Exception {
        String url = server.url("/v/clip.mp4");
        // Waits for the complete state before reading the row's text.
        DownloadAriaCard card = row(open(url), url, 1);
        // 200,000 / 1024 = 195.3125, shown as 195.3KB for both the done and the total amounts.
        assertEquals("195.3KB/195.3KB", ((TextView) card.findViewById(R.id.tv_info)).getText().toString());
        // The saved file must equal the served body byte for byte.
        assertArrayEquals(body, Files.readAllBytes(new File(aria.getDownloadEntity(url).getFilePath()).toPath()));
    }

    /** Two links run side by side, each row's byte count growing; a stopped row runs again from its button. */
    @Test
    @Config(qualifiers = "h2000dp") // room for the rows that earlier tests left in Aria's database
    public void rowsShowProgressAndAStoppedRowRunsAgain() throws Exception {
        // 3,000,000 bytes sent in 4096-byte steps is 733 steps; at 200 ms a step that is about 147
        // s, so both files are still running while the test acts.
        byte[] big = new byte[3_000_000];
        // A pattern different from body's, so bytes from the wrong file would not match.
        for (int i = 0; i < big.length; i++) big[i] = (byte) (i % 11);
        // Both paths contain "slow", so FileServer trickles them.
        server.files.put("/v/slow-a.bin", big);
        server.files.put("/v/slow-b.bin", big);
        String first = server.url("/v/slow-a.bin"), second = server.url("/v/slow-b.bin");
        // slowStepMillis is volatile, so answer threads already running see the change.
        server.slowStepMillis = 200;
        FragmentActivity screen = open(first);
        // The second link goes in through the add dialog: typed into the first child of its
        // content area, then confirmed with the right button.
        DialogDownloadAdd.show(screen);
        SampleDialog dialog = (SampleDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.holder.contentContainer.getChildAt(0)).setText(second);
        dialog.holder.rightButton.performClick();
        // Passes only once the first row's byte count is visibly rising.
        DownloadAriaCard running = growing(screen, first);
        View name = running.findViewById(R.id.tv_name), pause = running.findViewById(R.id.iv_pause);
        // The name must be laid out with width, and the pause button must start at or right of the
        // name's right edge, so the two do not overlap.
        assertTrue(name.getWidth() > 0 && pause.getLeft() >= name.getRight());
        // Stopping the first row must turn its button into "start".
        pause.performClick();
        row(screen, first, 2);
        // The second download keeps growing while the first one is stopped.
        growing(screen, second);
        // The resumed file still goes out in 4 KB steps, but with no pause between them, so it
        // finishes quickly.
        server.slowStepMillis = 0;
        // After the restart, the whole file is compared, so resumed bytes landing at the wrong
        // offset would fail.
        row(screen, first, 2).findViewById(R.id.iv_pause).performClick();
        row(screen, first, 1);
        assertArrayEquals(big, Files.readAllBytes(new File(aria.getDownloadEntity(first).getFilePath()).toPath()));
    }

    @Test
    public void finishedRowOpensItsFile() throws Exception {
        String url = server.url("/v/clip.mp4");
        // A click on a complete row must start some activity to open the file; which one is not
        // checked.
        row(open(url), url, 1).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
    }

    /** A delete confirmed just before the screen closes: the delayed select-all update is skipped. */
    @Test
    public void closingRightAfterADeleteIsSafe() {
        // Opens the screen with no link.
        ActivityDownload.start(app);
        org.robolectric.android.controller.ActivityController<ActivityDownload> screen =
                Robolectric.buildActivity(ActivityDownload.class, shadowOf(app).getNextStartedActivity()).setup();
        // Delete, then its confirmation dialog. The screen is destroyed straight after.
        screen.get().findViewById(R.id.tv_btn_delete).performClick();
        ((SampleDialog) ShadowDialog.getLatestDialog()).holder.rightButton.performClick();
        screen.pause().stop().destroy();
        // Runs 300 ms of looper time after destroy, so anything the delete posted with a delay
        // runs against the closed screen. The test passes if nothing throws.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    @Test
    public void homeTabWorksInAPlainHost() {
        // CommonFragmentActivity hosts whatever fragment class name it receives.
        Intent intent = new Intent(app, CommonFragmentActivity.class)
                .putExtra(CommonFragmentActivity.KEY_FRAGMENT_CLASS, FragmentDownloadHome.class.getName());
        FragmentActivity screen = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        View header = screen.findViewById(R.id.layout_main_header);
        // The header sits below the status bar by exactly its height.
        assertEquals(SystemProperty.getStatusBarHeight(app), ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin);
        // The home fragment sits in layout_content; the pager host is its child fragment in
        // fragment_download_host.
        FragmentDownloadHost host = (FragmentDownloadHost) ((FragmentDownloadHome) ((CommonFragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.layout_content)).getChildFragmentManager().findFragmentById(R.id.fragment_download_host);
        // Pager order: Aria downloads first, BT second.
        assertEquals(FragmentDownloadAria.class, host.getPagerFragments().get(0).getClass());
        assertEquals(FragmentDownloadBt.class, host.getPagerFragments().get(1).getClass());
    }

    /** A link to a file sent to the app by another app (a VIEW intent with no class): one download of it, shown. */
    @Test
    public void viewIntentLinkStartsOneDownload() throws Exception {
        // url only needs the port, so the file can be put after it.
        String url = server.url("/v/sent.mp4");
        server.files.put("/v/sent.mp4", body);
        // setPackage limits resolution to this app's activities.
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).setPackage(app.getPackageName());
        android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        // The manifest must route such a link to ActivityTab.
        assertEquals(ActivityTab.class.getName(), target.activityInfo.name);
        Robolectric.buildActivity(ActivityTab.class, view).setup();
        row(startedDownloads(), url, 1);
        // Exactly one task for the link, so it was not added twice.
        assertEquals(1, tasksOf(url));
    }

    /** The downloads screen that the app started (through ESCommonReceiver), set up. */
    private FragmentActivity startedDownloads() {
        // Lets posted work run, so any activity the app starts has been recorded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Takes started intents in order and discards others until an ActivityDownload one
        // appears.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (ActivityDownload.class.getName().equals(i.getComponent().getClassName())) {
                return Robolectric.buildActivity(ActivityDownload.class, i).setup().get();
            }
        }
        throw new AssertionError("the downloads were not opened");
    }

    private int tasksOf(String url) {
        // Counts only tasks whose URL equals the link; a null list counts as zero.
        List<DownloadEntity> tasks = aria.getTaskList(1, 100);
        return tasks == null ? 0 : (int) tasks.stream().filter(e -> url.equals(e.getUrl())).count();
    }

    /**
     * A model with only a type and a link set, as AdvSchemaCenter.jump receives it here.
     */
    private static AdvItemModel downloadAd(String url) {
        AdvItemModel ad = new AdvItemModel();
        ad.setAdType(1);
        ad.setAdUrl(url);
        return ad;
    }

    /** An ad's download link clicked on the splash, before the main screen (and tab f2) opens: one task. */
    @Test
    public void adDownloadLinkStartsOneDownload() throws Exception {
        String url = server.url("/v/clip.mp4");
        // a bus of its own: the ActivityTabs of earlier tests (never destroyed) would take the event
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // The jump comes from a plain FragmentActivity, before any ActivityTab exists.
        AdvSchemaCenter.jump(Robolectric.buildActivity(FragmentActivity.class).setup().get(), downloadAd(url));
        // ActivityTab is created after the jump and must still take up the link.
        Robolectric.buildActivity(ActivityTab.class).setup();
        startedDownloads();
        // Waits for the first task, then checks that no second one was added.
        await(() -> tasksOf(url) > 0);
        assertEquals(1, tasksOf(url));
    }

    /** Tab f2: a long-pressed row's edit bar shows above the tab bar, and a touch on its Delete deletes the row. */
    @Test
    public void tabEditBarDeletesARowByTouch() throws Exception {
        server.files.put("/v/gone.bin", body);
        String url = server.url("/v/gone.bin");
        // The tab screen exists before the task is added.
        ActivityTab tab = Robolectric.buildActivity(ActivityTab.class).setup().get();
        // The task is added through Aria directly, not through the UI.
        aria.addDownloadTask(url, "gone.bin", "");
        // Waits on Aria's entity, not on the list.
        await(() -> aria.getDownloadEntity(url) != null && aria.getDownloadEntity(url).isComplete());
        // The tab button carries the tag "f2", the same tag its fragment is added under.
        tab.findViewById(R.id.layout_tabs).findViewWithTag("f2").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = tab.getSupportFragmentManager().findFragmentByTag("f2").requireView().findViewById(R.id.recycler_view);
        ArrayList<View> rows = new ArrayList<>();
        await(() -> { // scrolls down past the rows of earlier tests
            list.findViewsWithText(rows, "gone.bin", View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText sees only laid-out rows, so the list scrolls 24 px a poll until
            // the row appears.
            list.scrollBy(0, rows.isEmpty() ? 24 : 0);
            return !rows.isEmpty();
        });
        ((View) rows.get(0).getParent().getParent()).performLongClick();
        View bar = tab.findViewById(R.id.drawer_view), delete = bar.findViewById(R.id.tv_btn_delete);
        // Waits for the bar to be measured and its slide-in to end at translationY 0.
        await(() -> bar.getHeight() > 0 && bar.getTranslationY() == 0);
        int[] at = new int[2], tabs = new int[2];
        bar.getLocationOnScreen(at);
        tab.findViewById(R.id.layout_tabs).getLocationOnScreen(tabs);
        // The bar is visible, its top is on screen, and its bottom is no lower than the tab bar's
        // top.
        assertTrue(bar.isShown() && at[1] >= 0 && at[1] + bar.getHeight() <= tabs[1]);
        delete.getLocationOnScreen(at);
        // The centre of Delete in screen coordinates.
        float x = at[0] + delete.getWidth() / 2f, y = at[1] + delete.getHeight() / 2f;
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // The touch goes through the decor view rather than performClick, so hit testing
            // decides which view gets it; any view on top of Delete would take it.
            tab.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        // Lets the click run and the confirmation dialog open.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((SampleDialog) ShadowDialog.getLatestDialog()).holder.rightButton.performClick();
        // Both the row and Aria's task must be gone.
        await(() -> {
            rows.clear();
            list.findViewsWithText(rows, "gone.bin", View.FIND_VIEWS_WITH_TEXT);
            return rows.isEmpty() && tasksOf(url) == 0;
        });
    }
}
