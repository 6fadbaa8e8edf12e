/*
 * Hosts ListFloatVideoFragment in a plain FragmentActivity and checks two edge cases. A portrait
 * configuration change that arrives before any landscape one must leave the first child of the
 * player container GONE. setUserVisibleHint(false) on a fragment that was never attached must
 * return without throwing.
 */
package com.galvivo.player;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.player.list_video.ListFloatVideoFragment;
import com.galvivo.utils.GlobalApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list video fragment in its page. */
@RunWith(RobolectricTestRunner.class)
public class ListFloatVideoFragmentTest {
    @Test
    public void turningToPortraitBeforeAnyLandscapeLeavesThePlayerHidden() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GlobalApp.init(activity.getApplication());
        ListFloatVideoFragment fragment = new ListFloatVideoFragment();
        // commitNow attaches the fragment and creates its view synchronously, so getView below is
        // non-null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Copying the current configuration and changing only the orientation keeps every other
        // field as it is.
        Configuration portrait = new Configuration(activity.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        fragment.onConfigurationChanged(portrait);
        assertEquals(View.GONE, ((android.view.ViewGroup) fragment.getView().findViewById(R.id.player_container)).getChildAt(0).getVisibility());
    }

    @Test
    public void aPagerHidingItBeforeItsViewsExistDoesNotCrash() {
        // No transaction is made here, so the fragment has no views when the hint arrives.
        new ListFloatVideoFragment().setUserVisibleHint(false);
    }
}
