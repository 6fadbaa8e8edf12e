/*
 * Drives the files pages under Robolectric the way the app opens them. A page is started through
 * ActivityCommonManager or its own start helper, and hosted() then builds the host Activity from
 * the next started intent and returns the fragment in its content layout. Test files go under a
 * "home" folder on external storage. Pages that read the media index get a SQLite-backed provider,
 * installed once per test by index(). Bin tests move files into the recycle bin by hand through
 * toBin, and lists filled off the main thread are polled with await before any check. hosted()
 * consumes one started intent, so it must follow the call that starts the page.
 */
package com.galvivo.files;

import static com.galvivo.files.FilesBrowserTest.await;
import static com.galvivo.files.FilesBrowserTest.names;
import static com.galvivo.files.FilesBrowserTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.ActivityCommonManager;
import com.galvivo.FragmentApp;
import com.galvivo.FragmentBin;
import com.galvivo.FragmentBrowser;
import com.galvivo.FragmentDoc;
import com.galvivo.FragmentMain;
import com.galvivo.FragmentZip;
import com.galvivo.FragmentApk;
import com.galvivo.cast.FragmentCast;
import com.galvivo.draw.FragmentDraw;
import com.galvivo.richeditor.ActivityEditor;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.FragmentTorrent;
import com.galvivo.bt.ActivityAddTorrent;
import com.galvivo.files.filedb.XFileRecycleBin;
import com.galvivo.files.filedb.service.XFileFavService;
import com.galvivo.files.filedb.service.XFileHistoryService;
import com.galvivo.files.filedb.service.XFileRecycleService;
import com.galvivo.files.handler.preview.XPreviewActivity;
import com.galvivo.files.model.FileCardData;
import com.galvivo.files.model.XFileSetting;
import com.galvivo.personal.FragmentFavFile;
import com.galvivo.personal.FragmentHistoryFile;
import com.galvivo.tools.R;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.StatefulLayout;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The pages of the files home, each in ActivityCommonManager as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class FilesHomeTest {
    /**
     * The Robolectric application, taken fresh in setUp for every test.
     */
    private Application app;
    /**
     * Folder under external storage that every test writes its files into.
     */
    private File root;
    /**
     * Whether index() has already installed the media provider and added its extra column. JUnit
     * makes a new instance for each test, so this starts false in every test.
     */
    private boolean indexed;

    /**
     * GlobalApp and DBFlow are initialised before any page or service runs. Favourites, history,
     * the recycle bin and the file index all depend on them.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GlobalApp.init(app);
        FlowManager.init(app);
        root = new File(Environment.getExternalStorageDirectory(), "home");
    }

    /** Builds the host Activity the app just started and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T hosted() {
        // Takes the oldest start that has not been read yet. Each start must be followed by
        // exactly one hosted() call, or a later call picks up the wrong intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() takes the Activity through create, start and resume. By the time the fragment is
        // returned, its view exists.
        ActivityCommonManager host = Robolectric.buildActivity(ActivityCommonManager.class, intent).setup().get();
        // The cast is unchecked. If the hosted fragment differs from what the caller assigns it
        // to, the ClassCastException surfaces at the caller.
        return (T) host.getSupportFragmentManager().findFragmentById(R.id.layout_content);
    }

    /**
     * Starts the page with its simple class name as the title, then builds its host.
     */
    private <T extends Fragment> T open(Class<T> page) {
        ActivityCommonManager.Companion.startFragmentWithTitle(app, page, page.getSimpleName());
        return hosted();
    }

    /** Lays the list out so that its rows exist. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Measures and lays the list out at exactly 480x1600 pixels. Without this, RecyclerView
        // creates no child views, and getChildAt(0) or findViewById on rows would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** Clicks the close button of the first card of a list fragment. */
    private static void closeFirstCard(Fragment page) {
        // Expects at least one card. Child 0 of the laid-out list is the first card's row.
        laidOut(page.getView().findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.iv_close).performClick();
    }

    /** What the click started: the hosted fragment's class, or the Activity's. */
    private String opened(View clicked) {
        // Returns what the click started by reading the next started intent. If the click started
        // nothing, the intent is null and this throws.
        clicked.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The "fragment_clazz_name" extra is set when a fragment page is hosted in a common
        // Activity. Otherwise the started Activity's own class name is returned.
        String fragment = intent.getStringExtra("fragment_clazz_name");
        return fragment != null ? fragment : intent.getComponent().getClassName();
    }

    /** Puts the file in a media index (Robolectric has no MediaStore), made on first use. */
    private void index(File f) {
        // The first call does three things: it grants storage permissions, registers
        // FileListsTest.MediaIndex under the "media" authority, and adds the _size column that the
        // home page reads.
        if (!indexed) {
            indexed = true;
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Robolectric.setupContentProvider(FileListsTest.MediaIndex.class, "media");
            FileListsTest.MediaIndex.db.execSQL("ALTER TABLE files ADD COLUMN _size INTEGER");
        }
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("_display_name", f.getName());
        // The index stores modification time in seconds, so milliseconds are divided by 1000. For
        // example, 5,000 ms becomes 5.
        v.put("date_modified", f.lastModified() / 1000);
        v.put("_size", f.length());
        FileListsTest.MediaIndex.db.insert("files", null, v);
    }

    private File toBin(File f) {
        // moveToRecycleBin only writes the record. The file itself is moved here, into a folder
        // named by the record's recycler key under the bin path. This is where recovery in
        // binListsRecoversAndClears finds it.
        XFileRecycleBin record = XFileRecycleService.moveToRecycleBin(f.getPath());
        File dir = new File(BaseConst.getRecyclerBinPath(), record.getRecyclerKey());
        dir.mkdirs();
        File binned = new File(dir, f.getName());
        // renameTo reports failure by returning false. The assert stops the test rather than
        // leaving the record without a file.
        assertTrue(f.renameTo(binned));
        return binned;
    }

    @Test
    public void browserOpensAtTheTargetFolder() throws Exception {
        // Puts one file in root/inner so the browser has a card to wait for.
        write(new File(root, "inner"), "x.txt", 1);
        FragmentBrowser.Companion.start(app, new File(root, "inner").getPath());
        FragmentBrowser browser = hosted();
        await(() -> browser.getCardItems().size() == 1);
        // The current folder's parent is root, which shows the browser opened at root/inner
        // itself.
        assertEquals(root.getPath(), browser.getCurrentFile().getParent().getFilePath());
    }

    @Test
    public void binListsRecoversAndClears() throws Exception {
        File a = write(new File(root, "docs"), "a.txt", 3);
        File binned = toBin(a);
        FragmentBin.Companion.start(app, "Bin");
        FragmentBin bin = hosted();
        await(() -> bin.getCardItems().size() == 1);

        // a long press selects the file; recover puts it back and drops its record
        bin.onCardItemEvent(0, bin.getCardItems().get(0), null);
        // The recover button acts on the card just selected.
        bin.getOperateMenu().getFileRecover().performClick();
        // Waits for both effects: the file is back at its old path, and the bin list is empty.
        await(() -> a.exists() && bin.getCardItems().isEmpty());
        // toBin named the file's folder after the record's key, so a null lookup by that folder
        // name shows the record was dropped.
        assertNull(XFileRecycleService.findRecycleBin(binned.getParentFile().getName()));

        // Bins a second file from root itself to test clearing.
        toBin(write(root, "b.txt", 3));
        // Reloads the list so the newly binned file appears.
        bin.refreshFiles();
        await(() -> bin.getCardItems().size() == 1);
        bin.getView().findViewById(R.id.btn_bin_clear).performClick();
        ((SampleDialog) ShadowDialog.getLatestDialog()).holder.rightButton.performClick();
        await(() -> bin.getCardItems().isEmpty());
        // Clearing removes every record folder, leaving the bin folder itself empty.
        assertEquals(0, new File(BaseConst.getRecyclerBinPath()).list().length);
    }

    @Test
    public void favouritesListTheirFilesAndCloseRemovesOne() throws Exception {
        // The path is kept so the favourite record can be checked after the card is closed.
        String fav = write(root, "fav.txt", 2).getPath();
        XFileFavService.recordFav(fav);
        FragmentFavFile favs = open(FragmentFavFile.class);
        await(() -> favs.getCardItems().size() == 1);
        assertEquals(Arrays.asList("fav.txt"), names(favs.getFileList()));
        // Closing the card removes the favourite record, which isFav then confirms.
        closeFirstCard(favs);
        await(() -> favs.getCardItems().isEmpty());
        assertFalse(XFileFavService.isFav(fav));
    }

    @Test
    public void historyListsOpenedFilesAndCloseRemovesOne() throws Exception {
        XFileHistoryService.recordHistory(write(root, "seen.txt", 2).getPath());
        FragmentHistoryFile history = open(FragmentHistoryFile.class);
        // The count is checked without await. This test relies on the history list being filled by
        // the time the host's setup returns.
        RecyclerView list = history.getView().findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        closeFirstCard(history);
        assertEquals(0, list.getAdapter().getItemCount());
        // Looks up by the same path that was recorded, so the record itself is gone and not just
        // its card.
        assertFalse(XFileHistoryService.hasHistory(new File(root, "seen.txt").getPath()));
    }

    /**
     * Builds an installed-package entry whose sourceDir is a real 4-byte file under root. The app
     * list then shows it by that file's name. Passing FLAG_SYSTEM in flags marks it as a system
     * app.
     */
    private PackageInfo apk(String pkg, String apkName, int flags) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = write(root, apkName, 4).getPath();
        return info;
    }

    private void chooseFilter(FragmentApp apps, int position) {
        // Opens the filter popup. The latest popup window is that menu, and its layout_menu
        // children are the options in order.
        apps.getView().findViewById(R.id.tv_chose_loc).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView().findViewById(R.id.layout_menu)).getChildAt(position).performClick();
    }

    @Test
    public void appListFiltersUserAndSystemApps() throws Exception {
        // Two packages differ only by FLAG_SYSTEM, one for each filter.
        shadowOf(app.getPackageManager()).installPackage(apk("org.example.user", "user.apk", 0));
        shadowOf(app.getPackageManager()).installPackage(apk("org.example.sys", "sys.apk", ApplicationInfo.FLAG_SYSTEM));
        FragmentApp apps = open(FragmentApp.class);
        await(() -> names(apps.getFileList()).containsAll(Arrays.asList("user.apk", "sys.apk")));

        // the filter menu: position 1 = user apps, 2 = system apps
        chooseFilter(apps, 1);
        // The user filter is checked with contains rather than equals, so other installed user
        // packages may also appear. The system filter must show sys.apk alone.
        await(() -> names(apps.getFileList()).contains("user.apk") && !names(apps.getFileList()).contains("sys.apk"));
        chooseFilter(apps, 2);
        await(() -> names(apps.getFileList()).equals(Arrays.asList("sys.apk")));
    }

    @Test
    public void torrentListOpensTheAddTorrentPage() throws Exception {
        // The torrent page finds files through the media index, so the file is indexed as well as
        // written.
        index(write(new File(root, "bt"), "movie.torrent", 8));

        FragmentTorrent.Companion.launch(app);
        FragmentTorrent page = hosted();
        await(() -> page.getCardItems().size() == 1);
        // Sends event code 2 with the card's file data, the same code the zip test below uses to
        // open a file.
        page.onCardItemEvent(2, page.getCardItems().get(0).getData(), null);
        // The view intent is started from the page's Activity, so it is read from that Activity's
        // shadow rather than the application's.
        Intent view = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Resolves the ACTION_VIEW intent through the package manager. The manifest's filter must
        // route it to ActivityAddTorrent.
        assertEquals(ActivityAddTorrent.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
    }

    @Test
    public void fileSettingSwitchWritesTheSetting() {
        XFileSettingFragment page = open(XFileSettingFragment.class);
        CompoundButton hidden = page.getView().findViewById(R.id.switch_show_hidden);
        // The switch starts off, so hidden files are not shown by default.
        assertFalse(hidden.isChecked());
        // Each click writes straight to the XFileSetting singleton, with no save step.
        hidden.performClick();
        assertTrue(XFileSetting.getInstance().getShowHidden());
        hidden.performClick();
        assertFalse(XFileSetting.getInstance().getShowHidden());
    }

    @Test
    public void homeTimelinePutsATimeHeaderBeforeEachGroup() throws Exception {
        File old = write(root, "old.jpg", 3);
        // Forty days in milliseconds is 40*24*3600*1000 = 3,456,000,000. That exceeds the int
        // range, so the long literal keeps the product from overflowing.
        old.setLastModified(System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        index(old);
        index(write(root, "new.mp3", 3));
        index(write(root, "new2.txt", 3));
        FragmentMain main = open(FragmentMain.class);
        // Three files plus two group headers make five cards.
        await(() -> main.getCardItems().size() == 5);
        List<Integer> types = new ArrayList<>();
        for (CardItemData card : main.getCardItems()) types.add(card.position);
        // The two new files share the first group, and old.jpg sits alone after the second header.
        // So the card types run header, file, file, header, file.
        assertEquals(Arrays.asList(7, 8, 8, 7, 8), types);
        // The oldest file comes last, in the second group.
        assertEquals("old.jpg", ((FileCardData) main.getCardItems().get(4).getData()).getFileName());
    }

    @Test
    public void homeShortcutsAndTilesOpenTheirPagesOnAnEmptyIndex() throws Exception {
        // Nothing is indexed here, so the media provider is never installed.
        FragmentMain main = open(FragmentMain.class);
        // no media: the list (its header) stays shown instead of the empty state
        StatefulLayout state = main.getView().findViewById(R.id.layout_state);
        // Waits out the loading state first. Only the state the page settles on is checked.
        await(() -> state.getState() != StatefulLayout.STATE_LOADING);
        assertEquals(StatefulLayout.STATE_CONTENT, state.getState());
        RecyclerView list = laidOut(main.getView().findViewById(R.id.recycler_view));
        // The tile grid sits inside a row of the list, so it can be found only after the list is
        // laid out. It is then laid out itself so that its tiles exist.
        RecyclerView grid = laidOut(list.findViewById(R.id.grid_view));
        // Each opened() call consumes the intent its own click started, so the checks cannot see
        // each other's starts.
        assertEquals(XFileSearchActivity.class.getName(), opened(list.findViewById(R.id.search_text)));
        assertEquals(FragmentBrowser.class.getName(), opened(list.findViewById(R.id.layout_storage_info)));
        assertEquals(FragmentFavFile.class.getName(), opened(list.findViewById(R.id.tv_btn_fav)));
        assertEquals(FragmentHistoryFile.class.getName(), opened(list.findViewById(R.id.tv_btn_history)));
        List<String> pages = new ArrayList<>();
        // Tiles are read in on-screen order. The expected list fixes both the order and each
        // target: fragments by hosted class, ActivityEditor by Activity class.
        for (int i = 0; i < grid.getChildCount(); i++) pages.add(opened(grid.getChildAt(i)));
        assertEquals(Arrays.asList(FragmentDoc.class.getName(), FragmentTorrent.class.getName(), FragmentZip.class.getName(),
                FragmentApk.class.getName(), FragmentApp.class.getName(), ActivityEditor.class.getName(),
                FragmentCast.class.getName(), FragmentBin.class.getName(), FragmentDraw.class.getName()), pages);
    }

    @Test
    public void storageOpensTheBrowserAtTheStorageRoot() throws Exception {
        write(root, "x.txt", 1);
        FragmentMain main = open(FragmentMain.class);
        // The storage info row starts a new browser, which hosted() builds in place of the home
        // page.
        laidOut(main.getView().findViewById(R.id.recycler_view)).findViewById(R.id.layout_storage_info).performClick();
        FragmentBrowser browser = hosted();
        // The storage root lists the "home" folder the test wrote into.
        await(() -> names(browser.getFileList()).contains("home"));
        assertEquals(Environment.getExternalStorageDirectory().getPath(), browser.getCurrentFile().getFilePath());
        // the root is the top: back closes the browser
        browser.requireActivity().onBackPressed();
        // isFinishing shows that back closed the host Activity instead of going up a folder.
        assertTrue(browser.requireActivity().isFinishing());
    }

    @Test
    public void previewMenuDeletesTheShownImageToTheBin() throws Exception {
        FileCardData first = FileCardData.fromFile(write(root, "p.jpg", 5));
        FileCardData second = FileCardData.fromFile(write(root, "q.png", 5));
        FileCardData third = FileCardData.fromFile(write(root, "r.png", 5));
        // Opens the preview on the second of three images, with all three as its list.
        XPreviewActivity.Companion.start(app, second, new ArrayList<>(Arrays.asList(first, second, third)));
        XPreviewActivity preview = Robolectric.buildActivity(XPreviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView title = preview.findViewById(R.id.tv_title);
        // The title shows the 1-based index and the count, two spaces, then the file name. The
        // second of three shows as "2/3  q.png".
        assertEquals("2/3  q.png", title.getText().toString());
        preview.findViewById(R.id.tv_delete).performClick();
        // After q.png is deleted, r.png takes its place as item 2 of 2.
        await(() -> "2/2  r.png".equals(title.getText().toString()));
        // newFile() points at the card's original path, which the delete emptied.
        assertFalse(second.newFile().exists());
        // The deleted image went to the bin, whose folder now holds one entry.
        assertEquals(1, new File(BaseConst.getRecyclerBinPath()).list().length);
        // the last one deleted: the one before it shows
        preview.findViewById(R.id.tv_delete).performClick();
        await(() -> "1/1  p.jpg".equals(title.getText().toString()));
    }

    @Test
    public void openingAZipUnpacksItIntoTheChosenFolder() throws Exception {
        File dest = new File(root, "out");
        dest.mkdirs();
        File zip = new File(root, "pack.zip");
        // Builds a one-entry zip whose in.txt holds "hi".
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("in.txt"));
            out.write("hi".getBytes());
            out.closeEntry();
        }
        FragmentBrowser.Companion.start(app, root.getPath());
        FragmentBrowser browser = hosted();
        // Opening a zip with event code 2 shows a folder picker dialog, found by its tag once it
        // is added.
        browser.onCardItemEvent(2, FileCardData.fromFile(zip), null);
        await(() -> browser.requireActivity().getSupportFragmentManager().findFragmentByTag("XFileSelectorFloderDialog1") != null);
        XFileSelectorFloderDialog1 picker = (XFileSelectorFloderDialog1) browser.requireActivity().getSupportFragmentManager().findFragmentByTag("XFileSelectorFloderDialog1");
        // Picks the destination inside the picker, then confirms with ok.
        picker.openFolder(dest);
        picker.getView().findViewById(R.id.tv_ok).performClick();
        // Contents go into a folder named after the zip without its extension, so pack.zip unpacks
        // to out/pack/in.txt.
        File unpacked = new File(dest, "pack/in.txt");
        await(unpacked::exists);
        assertEquals("hi", new String(Files.readAllBytes(unpacked.toPath())));
    }
}
