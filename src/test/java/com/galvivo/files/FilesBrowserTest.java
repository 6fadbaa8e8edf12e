/*
 * Tests the file browser and its helpers on files written under Robolectric's external storage.
 * write makes files of a given size, and await polls the main looper. names reduces card data to
 * plain names for list comparisons. One test walks an XFileActivity through listing, sort orders
 * and back navigation. The others check the media-store selection string, icon lookup, the
 * thumbnail fallback, the legality of hidden, binned and missing files, and how XFileHandler
 * routes a file.
 */
package com.galvivo.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.galvivo.files.config.XFileConfig;
import com.galvivo.files.filedb.service.XFileHistoryService;
import com.galvivo.files.handler.preview.XPreviewActivity;
import com.galvivo.files.handler.preview.XPreviewFragment;
import com.galvivo.files.model.FileCardData;
import com.galvivo.files.model.XFileSetting;
import com.galvivo.files.utils.XImageLoader;
import com.galvivo.files.utils.XMediaStoreHelper;
import com.galvivo.libfiles.R;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.file.MediaFileUtil;
import com.galvivo.utils.utils.BaseSPClass;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The file browser and the file opener, on files made under Robolectric's external storage. */
@RunWith(RobolectricTestRunner.class)
public class FilesBrowserTest {
    private File root;

    @Before
    public void setUp() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        FlowManager.init(RuntimeEnvironment.getApplication());
        root = new File(Environment.getExternalStorageDirectory(), "browse");
        root.mkdirs();
    }

    /**
     * Creates dir and any missing parents, then writes size zero bytes, replacing any existing
     * file of that name.
     */
    static File write(File dir, String name, int size) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** Runs the main looper until the condition holds (the listings run on io threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 1500 rounds of idling plus a 10 ms sleep, about 15 seconds of sleeping in
        // all.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything queued once the condition turned true. The assertion turns a
        // timeout into a test failure.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    static List<String> names(List<FileCardData> list) {
        List<String> names = new ArrayList<>();
        for (FileCardData f : list) names.add(f.getFileName());
        return names;
    }

    @Test
    public void browserOpensFolderSortsAndGoesBack() throws Exception {
        File sub = new File(root, "sub");
        write(sub, "b.txt", 30);
        write(sub, "a.mp3", 10);
        write(sub, "c.zip", 20);
        new File(sub, "zdir").mkdirs();
        // The listing starts in sub, whose four entries are three files of 30, 10 and 20 bytes and
        // the empty folder zdir.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XFileActivity.class)
                .putExtra("targetPath", sub.getPath());
        ActivityController<XFileActivity> controller = Robolectric.buildActivity(XFileActivity.class, intent).setup();
        XFileFragment fragment = (XFileFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.layout_content);
        await(() -> fragment.getCardItems().size() == 4);
        // folders first, then by name (sort type 0)
        assertEquals(Arrays.asList("zdir", "a.mp3", "b.txt", "c.zip"), names(fragment.getFileList()));

        // Type 1 gives b.txt, c.zip, a.mp3, which is descending size (30, 20, 10), and type 2
        // gives ascending size. The folder stays first in both. No await follows
        // updateDataState(true), so the new order is expected at once.
        BaseSPClass.read(new XFileConfig()).setSortType(1);
        fragment.updateDataState(true);
        assertEquals(Arrays.asList("zdir", "b.txt", "c.zip", "a.mp3"), names(fragment.getFileList()));
        BaseSPClass.read(new XFileConfig()).setSortType(2);
        fragment.updateDataState(true);
        assertEquals(Arrays.asList("zdir", "a.mp3", "c.zip", "b.txt"), names(fragment.getFileList()));
        // Restores sort type 0 for the rest of this test.
        BaseSPClass.read(new XFileConfig()).setSortType(0);

        // open the sub folder from its card, then back twice: to sub, then to its parent
        fragment.onCardItemEvent(2, FileCardData.fromFile(new File(sub, "zdir")), null);
        await(() -> fragment.getCardItems().isEmpty() && "zdir".equals(fragment.getCurrentFile().getFileName()));
        controller.get().onBackPressed();
        await(() -> fragment.getCardItems().size() == 4);
        assertEquals(sub.getPath(), fragment.getCurrentFile().getFilePath());
        // The browser was opened at sub, yet the second back goes on to root instead of finishing
        // the activity.
        controller.get().onBackPressed();
        await(() -> root.getPath().equals(fragment.getCurrentFile().getFilePath()));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void mediaStoreSelectionMatchesEachExtension() {
        // The extensions are lower-cased, and each becomes a _data LIKE clause joined by or inside
        // parentheses. The exact spacing of the expected string is part of the assertion.
        assertEquals("( _data LIKE '%.jpg' or  _data LIKE '%.png'  )",
                XMediaStoreHelper.INSTANCE.buildExtensionSelection(new String[]{"JPG", "png"}));
    }

    @Test
    public void fileIconsFollowTheTypeCodes() {
        // Icons come both from a path's extension and from a numeric type code; an unknown
        // extension gets the default icon.
        assertEquals(R.mipmap.file_icon_zip, XFileUtils.INSTANCE.getFileIcon("/x/a.zip"));
        assertEquals(R.mipmap.file_icon_bt, XFileUtils.INSTANCE.getFileIcon("/x/a.torrent"));
        assertEquals(R.mipmap.file_icon_txt, XFileUtils.INSTANCE.getFileIcon(610));
        assertEquals(R.mipmap.file_icon_default, XFileUtils.INSTANCE.getFileIcon("/x/a.unknownext"));
        assertEquals(R.mipmap.file_icon_folder, XFileUtils.INSTANCE.getFileIcon(0));
    }

    @Test
    public void thumbnailOfNoPathIsTheDefaultIcon() {
        ImageView iv = new ImageView(RuntimeEnvironment.getApplication());
        // A null path still sets a drawable: the default file icon resource.
        XImageLoader.INSTANCE.showThumbnail(iv, null);
        assertEquals(R.mipmap.file_icon_default, shadowOf(iv.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void hiddenBinAndMissingFilesAreNotLegal() throws Exception {
        File plain = write(root, "plain.txt", 1);
        File dot = write(root, ".dot.txt", 1);
        File inBin = write(new File(BaseConst.getRecyclerBinPath(), "k"), "gone.txt", 1);
        // Only plain.txt is legal here. A dot-prefixed name, a file under the recycle-bin path and
        // a path that does not exist are all refused.
        assertTrue(XFileUtils.INSTANCE.isFileLegal(plain));
        assertFalse(XFileUtils.INSTANCE.isFileLegal(dot));
        assertFalse(XFileUtils.INSTANCE.isFileLegal(inBin));
        assertFalse(XFileUtils.INSTANCE.isFileLegal(new File(root, "missing.txt")));
        // Showing hidden files makes the dot file legal. The finally block sets the option back to
        // false even when the assertion fails.
        XFileSetting.getInstance().setShowHidden(true);
        try {
            assertTrue(XFileUtils.INSTANCE.isFileLegal(dot));
        } finally {
            XFileSetting.getInstance().setShowHidden(false);
        }
    }

    @Test
    public void handleFileRoutesByType() throws Exception {
        XFileHandler handler = XFileHandler.Companion.getInstance();
        // missing: a toast, no history
        File missing = new File(root, "none.txt");
        handler.handleFile(RuntimeEnvironment.getApplication(), FileCardData.fromFile(missing), null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.file_not_exists), ShadowToast.getTextOfLatestToast());
        assertFalse(XFileHistoryService.hasHistory(missing.getPath()));

        // image: the preview gets the images of the list only, and the file is in the history
        FileCardData img = FileCardData.fromFile(write(root, "p.jpg", 5));
        FileCardData doc = FileCardData.fromFile(write(root, "d.txt", 5));
        FileCardData img2 = FileCardData.fromFile(write(root, "q.png", 5));
        // Given a mixed list, the preview receives only the images, p.jpg and q.png, in their list
        // order.
        handler.handleFile(RuntimeEnvironment.getApplication(), img, Arrays.asList(img, doc, img2));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList("p.jpg", "q.png"), names(XPreviewFragment.Companion.getPreviewList()));
        assertTrue(XFileHistoryService.hasHistory(img.getFilePath()));

        // other: the system viewer through the app's FileProvider
        handler.handleFile(RuntimeEnvironment.getApplication(), doc, null);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(MediaFileUtil.getMimeType(doc.getFilePath()), view.getType());
        assertNotNull(view.getData());
        assertEquals("content", view.getData().getScheme());
    }
}
