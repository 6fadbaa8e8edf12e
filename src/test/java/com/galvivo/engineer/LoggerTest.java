/*
 * Tests the in-app log panel. LoggerView puts a LoggerMainView as the last child of an activity's
 * content, and DLog calls fill its RecyclerView. EngineerHelper turns the panel on and off from
 * taps on a view it is attached to. GlobalApp.init runs at the start of each test.
 */
package com.galvivo.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.base.R;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void logPanelKeepsLast200AndFiltersByLevel() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoggerView.getInstance().show(activity);
        // 205 debug lines plus one error make 206 entries, of which the adapter keeps 200.
        // Position 199 is therefore the error and 198 a debug line.
        for (int i = 0; i < 205; i++) {
            DLog.debug("T", "line " + i);
        }
        DLog.error("T", "boom");
        // Runs the work queued on the main looper before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        LoggerMainView panel = (LoggerMainView) content.getChildAt(content.getChildCount() - 1);
        RecyclerView list = panel.findViewById(R.id.recycler_view);
        assertEquals(200, list.getAdapter().getItemCount());

        panel.setLevel(4);
        shadowOf(Looper.getMainLooper()).idle();
        // A measure and layout pass at a fixed 480 × 800 size gives the list view holders to
        // inspect by adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(199).itemView.getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(198).itemView.getVisibility());
    }

    @Test
    public void sevenTapsSwitchThePanelOnAndOff() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View version = new View(activity);
        EngineerHelper.attach(version);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Seven taps show the panel and seven more remove it, leaving the content empty. A newly
        // built activity does not get the panel either.
        for (int i = 0; i < 7; i++) version.performClick();
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof LoggerMainView);

        for (int i = 0; i < 7; i++) version.performClick();
        assertEquals(0, content.getChildCount());
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, ((ViewGroup) next.findViewById(android.R.id.content)).getChildCount());
    }
}
