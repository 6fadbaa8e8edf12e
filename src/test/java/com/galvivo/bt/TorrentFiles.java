/*
 * Writes hand-bencoded torrents into the app's cache folder, returns file Uris for them, and keeps
 * Robolectric tests in step with the app's background work. info and multiInfo build only the info
 * dictionary. write(String, String) wraps that dictionary with an announce key into a full
 * torrent, while the byte overload writes raw data such as a corrupt file.
 */
package com.galvivo.bt;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Builds small .torrent files (bencoded by hand) for the tests, and waits for the app's threads. */
final class TorrentFiles {
    /**
     * Twenty bytes, the length of one SHA-1 piece hash; the same field is used whatever the
     * torrent's size.
     */
    static final String PIECES = "6:pieces20:aaaaaaaaaaaaaaaaaaaa";

    /** A one-file torrent: its info dictionary is "d6:lengthi<size>e4:name..12:piece lengthi16384e6:pieces20:..e". */
    static String info(String name, long size) {
        // The length prefix is the name's character count, which equals its byte count only for
        // ASCII names; for example, "a.iso" becomes "5:a.iso".
        return "d6:lengthi" + size + "e4:name" + name.length() + ":" + name + "12:piece lengthi16384e" + PIECES + "e";
    }

    /** A torrent with the files dir/sub/a.mp4 (1000 bytes) and dir/b.txt (24 bytes). */
    static String multiInfo(String dir) {
        return "d5:filesld6:lengthi1000e4:pathl3:sub5:a.mp4eed6:lengthi24e4:pathl5:b.txteee4:name"
                + dir.length() + ":" + dir + "12:piece lengthi16384e" + PIECES + "e";
    }

    static Uri write(String name, String info) throws Exception {
        // Nests the info dictionary under the info key next to an announce URL, and encodes the
        // result as US-ASCII.
        return write(name, ("d8:announce15:http://tracker/4:info" + info + "e").getBytes(StandardCharsets.US_ASCII));
    }

    static Uri write(String name, byte[] data) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Overwrites any earlier file of the same name.
        Files.write(f.toPath(), data);
        return Uri.fromFile(f);
    }

    /**
     * Each test has a new Application, but AndroidViewModelFactory keeps the first one in a static
     * field (one Application a process on a device); dropped here so view models get this test's.
     */
    static void freshApp() {
        org.robolectric.util.ReflectionHelpers.setStaticField(
                androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        com.galvivo.utils.GlobalApp.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (io threads post to it), for up to 5 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms make up the 5 s; the condition is checked before each round, so a
        // condition that is already true returns at once.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle and check after the loop, so a condition that became true during the final
        // sleep still passes.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }
}
