/*
 * Opens ActivityAddTorrent on .torrent files written by TorrentFiles and checks both what the
 * screen shows and what ends up in the stored torrent list. Each test resets the view-model
 * factory with freshApp and opens the screen with a file Uri. It then waits, while idling the main
 * looper, for the RecyclerView rows to show the expected names before clicking confirm. listSize
 * reads the stored torrents through a separate MainViewModel. The tests cover browsing into a
 * folder, a corrupt file, a duplicate add, and a new torrent appearing in an already open download
 * list.
 */
package com.galvivo.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.download.ActivityDownload;
import com.galvivo.download.FragmentDownloadHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridevex.libretorrent.R;
import org.pridevex.libretorrent.ui.main.MainViewModel;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/** The add-torrent screen, started as ActivityAddTorrent.start starts it. */
@RunWith(RobolectricTestRunner.class)
public class AddTorrentTest {
    @Before
    public void setUp() {
        // Runs before any screen is opened, so every view model the screen creates is tied to this
        // test's Application.
        TorrentFiles.freshApp();
    }

    private Activity open(Uri uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddTorrent.class).putExtra("uri", uri);
        return Robolectric.buildActivity(ActivityAddTorrent.class, intent).setup().get();
    }

    private static List<String> rows(Activity activity) {
        return rows((RecyclerView) activity.findViewById(R.id.recycler_view));
    }

    private static List<String> rows(RecyclerView list) {
        // Reads only the rows currently laid out as children of the list, in display order.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        return names;
    }

    private static int listSize() {
        // blockingFirst waits for the first emission produced on the io scheduler, so the count
        // does not depend on the main looper.
        return new MainViewModel(RuntimeEnvironment.getApplication()).observeAllTorrentsInfo()
                .subscribeOn(Schedulers.io()).blockingFirst().size();
    }

    @Test
    public void torrentFileIsListedBrowsedAndAdded() throws Exception {
        Activity activity = open(TorrentFiles.write("multi.torrent", TorrentFiles.multiInfo("album")));
        // Waits until the list shows only the top folder, which is the single root of the
        // multi-file torrent.
        TorrentFiles.waitFor(() -> rows(activity).equals(List.of("album")));
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // Clicking the folder opens it: ".." leads back up, followed by the subfolder and the file
        // that sits directly in the root.
        TorrentFiles.waitFor(() -> rows(activity).equals(List.of("..", "sub", "b.txt")));
        activity.findViewById(R.id.download_confirm).performClick();
        // Confirming stores the torrent, gives the caller RESULT_OK and finishes the screen;
        // listSize then finds exactly one entry.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(1, listSize());
    }

    @Test
    public void corruptFileShowsTheDecodeErrorAndCloses() throws Exception {
        // These two bytes open a bencoded dictionary and then break off, so decoding fails; the
        // screen shows the decode-error toast and is finishing right after setup.
        Activity activity = open(TorrentFiles.write("bad.torrent", new byte[]{'d', '4'}));
        assertEquals(activity.getString(R.string.error_decode_torrent), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAddedTorrentIsRefusedWithItsMessage() throws Exception {
        Uri uri = TorrentFiles.write("one.torrent", TorrentFiles.info("one.iso", 9));
        // The first screen adds the torrent. A second screen on the same file then refuses it with
        // the torrent_exist toast and stays open, and the list still holds one entry.
        open(uri).findViewById(R.id.download_confirm).performClick();
        Activity again = open(uri);
        again.findViewById(R.id.download_confirm).performClick();
        assertEquals(again.getString(R.string.torrent_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals(1, listSize());
    }

    @Test
    public void torrentAddedWithTheListOpenShowsInIt() throws Exception {
        // start only asks the system to launch the screen; the intent is read back from the shadow
        // application and the activity is built by hand.
        ActivityDownload.start(RuntimeEnvironment.getApplication());
        FragmentActivity screen = Robolectric.buildActivity(ActivityDownload.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The download host is a child fragment of the hosted fragment, and page 1 of its pager
        // holds the BT list.
        FragmentDownloadHost host = (FragmentDownloadHost) screen.getSupportFragmentManager().findFragmentById(R.id.layout_content)
                .getChildFragmentManager().findFragmentById(R.id.fragment_download_host);
        RecyclerView btList = ((androidx.fragment.app.Fragment) host.getPagerFragments().get(1)).requireView().findViewById(R.id.recycler_view);
        // The list must first settle empty, so the row checked later is known to come from the add
        // below and not from earlier state.
        TorrentFiles.waitFor(() -> rows(btList).isEmpty());
        open(TorrentFiles.write("one.torrent", TorrentFiles.info("one.iso", 9))).findViewById(R.id.download_confirm).performClick();
        TorrentFiles.waitFor(() -> rows(btList).equals(List.of("one.iso")));
    }
}
