/*
 * Adds a multi-file torrent directly through AddTorrentViewModel, then opens ActivityDetailBT for
 * it by info hash. It checks the status line, the peer count and the browsable file tree. The hash
 * is recomputed from the same bencoded info dictionary, wrapped in a minimal torrent, so it
 * identifies the torrent just added. All view checks go through TorrentFiles.waitFor because the
 * screen fills in after the activity is set up.
 */
package com.galvivo.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridevex.libretorrent.R;
import org.pridevex.libretorrent.ui.addtorrent.AddTorrentViewModel;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The torrent detail screen, started as ActivityDetailBT.start starts it. */
@RunWith(RobolectricTestRunner.class)
public class DetailTorrentTest {
    @Before
    public void setUp() {
        TorrentFiles.freshApp();
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // Returns null when the view is absent, so a waitFor condition stays false instead of
        // throwing.
        return v == null ? null : v.getText().toString();
    }

    private static List<String> files(Activity a) {
        List<String> names = new ArrayList<>();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // A missing list reads as an empty list of files, again so that waiting does not fail
        // early.
        for (int i = 0; list != null && i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        return names;
    }

    @Test
    public void showsStatusPeersAndTheFileTree() throws Exception {
        AddTorrentViewModel vm = new AddTorrentViewModel(RuntimeEnvironment.getApplication());
        vm.startDecode(TorrentFiles.write("multi.torrent", TorrentFiles.multiInfo("album")));
        vm.makeFileTree();
        assertTrue(vm.addTorrent());
        String id = new org.pridevex.libretorrent.core.model.data.metainfo.TorrentMetaInfo(
                ("d4:info" + TorrentFiles.multiInfo("album") + "e").getBytes()).sha1Hash;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailBT.class).putExtra("TAG_ID", id);
        Activity activity = Robolectric.buildActivity(ActivityDetailBT.class, intent).setup().get();
        // This test never starts the engine, and the status is expected to read stopped.
        TorrentFiles.waitFor(() -> activity.getString(R.string.torrent_status_stopped).equals(text(activity, R.id.status_msg)));
        // The connection line is expected to report 0 peers.
        assertEquals(activity.getString(R.string.bt_connection_msg, 0), text(activity, R.id.tv_connection));
        TorrentFiles.waitFor(() -> files(activity).equals(List.of("album")));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick();
        TorrentFiles.waitFor(() -> files(activity).equals(List.of("..", "sub", "b.txt")));
        // While a folder is open, back goes up one level in the tree instead of closing the
        // screen.
        activity.onBackPressed();
        TorrentFiles.waitFor(() -> files(activity).equals(List.of("album")));
    }
}
