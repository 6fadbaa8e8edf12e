/*
 * Starts CommonFragmentActivity under Robolectric and checks three things: it builds the fragment
 * class named in its intent and passes the intent extras on as that fragment's arguments, it
 * becomes GlobalApp's top activity, and it finishes itself when no class name is given.
 */
package com.galvivo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galvivo.utils.GlobalApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonFragmentActivityTest {
    @Test
    public void hostsTheNamedFragmentWithTheExtrasAsArguments() {
        // The extra keys are literal strings here, so the test fails, rather than failing to
        // compile, if the activity reads a different key; a plain Fragment is enough because only
        // hosting and arguments are checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_clazz_name", Fragment.class.getName())
                .putExtra("title", "T");
        // setup() drives the activity through create, start and resume, so the fragment
        // transaction has already run when the fragment manager is queried.
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        Fragment hosted = activity.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertSame(activity.fragment, hosted);
        assertEquals("T", hosted.requireArguments().getString("title"));
        assertSame(activity, GlobalApp.getTopActivity());
    }

    @Test
    public void finishesWithoutAFragmentName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class);
        // With no fragment class extra, the activity is expected to be finishing by the end of
        // setup rather than showing an empty container.
        assertTrue(Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get().isFinishing());
    }
}
