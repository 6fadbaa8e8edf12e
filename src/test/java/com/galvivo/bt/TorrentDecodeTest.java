/*
 * Gives AddTorrentViewModel .torrent files from TorrentFiles and magnet Uris, and reads its
 * decodeState and children LiveData directly, with no activity. startDecode sets the status and
 * error, and makeFileTree builds the tree. chooseDirectory, selectFile and upToParentDirectory
 * move through the tree and change the selection. names() turns the current children into each
 * name followed by "+" when selected or "-" when not. Each assertion follows its call directly, so
 * these steps are expected to have finished by the time they return.
 */
package com.galvivo.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridevex.libretorrent.core.exception.DecodeException;
import org.pridevex.libretorrent.core.model.data.metainfo.TorrentMetaInfo;
import org.pridevex.libretorrent.core.model.filetree.FileTree;
import org.pridevex.libretorrent.ui.addtorrent.AddTorrentViewModel;
import org.pridevex.libretorrent.ui.addtorrent.DownloadableFileItem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** What the add-torrent view model makes of .torrent files and magnet links. */
@RunWith(RobolectricTestRunner.class)
public class TorrentDecodeTest {
    /**
     * One view model per test, since JUnit creates a new instance of the class for each test
     * method.
     */
    private final AddTorrentViewModel vm = new AddTorrentViewModel(RuntimeEnvironment.getApplication());

    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (FileTree t : vm.children.getValue())
            out.add(new DownloadableFileItem(t).name + (new DownloadableFileItem(t).selected ? "+" : "-"));
        return out;
    }

    @Test
    public void singleFileTorrentGivesItsFileAndInfoHash() throws Exception {
        String info = TorrentFiles.info("movie.mp4", 123456);
        vm.startDecode(TorrentFiles.write("single.torrent", info));
        assertEquals(AddTorrentViewModel.Status.DECODE_TORRENT_COMPLETED, vm.decodeState.getValue().status);
        assertNull(vm.decodeState.getValue().error);
        vm.makeFileTree();
        // A single file, selected by default; the tree's size is that file's length.
        assertEquals(List.of("movie.mp4+"), names());
        assertEquals(123456, vm.fileTree.size());
        // The expected hash is SHA-1 over the info dictionary's exact bytes, written as 40
        // lowercase hex digits; %040x restores the leading zeros that BigInteger would drop.
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(info.getBytes(StandardCharsets.US_ASCII));
        assertEquals(String.format("%040x", new BigInteger(1, sha1)),
                new TorrentMetaInfo(
                        ("d4:info" + info + "e").getBytes(StandardCharsets.US_ASCII)).sha1Hash);
    }

    @Test
    public void multiFileTorrentIsATreeOfFoldersWithSelection() throws Exception {
        vm.startDecode(TorrentFiles.write("multi.torrent", TorrentFiles.multiInfo("album")));
        vm.makeFileTree();
        assertEquals(List.of("album+"), names());
        vm.chooseDirectory("album");
        // Inside the folder: the up entry, the subfolder, then b.txt, in that order.
        assertEquals(List.of("..-", "sub+", "b.txt+"), names());
        // Deselecting a folder deselects its contents; the listing inside "sub" then shows a.mp4
        // unselected.
        vm.selectFile("sub", false);
        assertEquals(List.of("..-", "sub-", "b.txt+"), names());
        vm.chooseDirectory("sub");
        assertEquals(List.of("..-", "a.mp4-"), names());
        // Two steps up return to the root, where the folder now reads "-" because part of it is
        // deselected.
        vm.upToParentDirectory();
        vm.upToParentDirectory();
        assertEquals(List.of("album-"), names());
        // The size stays at 1024, the 1000-byte and 24-byte files together, so selection does not
        // change the tree's total.
        assertEquals(1024, vm.fileTree.size());
    }

    @Test
    public void magnetLinkGivesHashAndName() throws Exception {
        // base32 of the 20 bytes 0x00..0x13
        vm.startDecode(Uri.parse("magnet:?xt=urn:btih:AAAQEAYEAUDAOCAJBIFQYDIOB4IBCEQT&dn=Some+Film"));
        // A magnet link carries no file metadata, so decoding stops at FETCHING_MAGNET.
        assertEquals(AddTorrentViewModel.Status.FETCHING_MAGNET, vm.decodeState.getValue().status);
        TorrentMetaInfo meta = TorrentMetaInfo.fromMagnet(
                Uri.parse("magnet:?xt=urn:btih:AAAQEAYEAUDAOCAJBIFQYDIOB4IBCEQT&dn=Some+Film&tr=http%3A%2F%2Ft"));
        // The hash comes back as lowercase hex of the 20 bytes, and "+" in dn decodes to a space.
        assertEquals("000102030405060708090a0b0c0d0e0f10111213", meta.sha1Hash);
        assertEquals("Some Film", meta.torrentName);
    }

    @Test
    public void corruptOrUnsafeTorrentIsADecodeError() throws Exception {
        // A dictionary cut off right after a key is malformed bencode and yields a
        // DecodeException.
        vm.startDecode(TorrentFiles.write("bad.torrent", "d4:infod4:name".getBytes(StandardCharsets.US_ASCII)));
        assertTrue(vm.decodeState.getValue().error instanceof DecodeException);
        // A file named ".." is also refused with DecodeException, even though its bencode is well
        // formed.
        vm.startDecode(TorrentFiles.write("evil.torrent", TorrentFiles.info("..", 1)));
        assertTrue(vm.decodeState.getValue().error instanceof DecodeException);
        // An ftp Uri gets ERROR status with IllegalArgumentException, and with nothing decoded,
        // addTorrent returns false.
        vm.startDecode(Uri.parse("ftp://host/x.torrent"));
        assertEquals(AddTorrentViewModel.Status.ERROR, vm.decodeState.getValue().status);
        assertTrue(vm.decodeState.getValue().error instanceof IllegalArgumentException);
        assertFalse(vm.addTorrent());
    }
}
