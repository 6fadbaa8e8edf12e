/*
 * Robolectric check of ActivityCommonManager's companion launcher. The Intent sent from the
 * application is captured, and the activity is then built from it, so the title, fragment class
 * and layout type all travel through the real extras. The asserts cover the shown title, the
 * fragment placed in layout_content, its fragment_layout_type argument, the content's zero top
 * margin, and that back finishes the activity.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvivo.tools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityCommonManagerTest {
    @Test
    public void hostsTheFragmentWithTitleAndLayoutTypeAndBackFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        // Started from the Application rather than an Activity; the shadow records the Intent
        // instead of launching anything.
        ActivityCommonManager.Companion.startFragmentWithTitleAndType(app, Fragment.class, "Bin", 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityCommonManager activity = Robolectric.buildActivity(ActivityCommonManager.class, intent).setup().get();
        assertEquals("Bin", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        Fragment hosted = activity.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertEquals(Fragment.class, hosted.getClass());
        // The 1 given to the launcher arrives as an int in the hosted fragment's arguments.
        assertEquals(1, hosted.requireArguments().getInt("fragment_layout_type"));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.findViewById(R.id.layout_content).getLayoutParams();
        assertEquals(0, lp.topMargin);
        activity.findViewById(R.id.layout_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
