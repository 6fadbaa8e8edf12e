/*
 * View-level checks without an activity. They cover how TabButtonLayout selects itself or defers
 * to its listener, and how PagerIndexHelper interpolates the indicator rectangle between titles
 * laid out in a PagerTitleScroller. They also check that CommonToast shows both plain text and
 * string resources.
 */
package com.galvivo.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerTitleScroller;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.utils.GlobalApp;

import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tabButtonShowsCheckedStateAndLeavesSwitchToItsListener() {
        TabButtonLayout tab = new TabButtonLayout(context);
        tab.setNameChecked("on");
        tab.setNameUnchecked("off");
        tab.setColorChecked(0xFFFF0000);
        tab.setColorUnchecked(0xFF00FF00);
        // Child 1 of the tab button is its name text, which starts with the unchecked name.
        TextView name = (TextView) tab.getChildAt(1);
        assertEquals("off", name.getText().toString());

        // With no listener set, a click selects the button and applies the checked name and
        // colour.
        tab.performClick();
        assertTrue(tab.isSelected());
        assertEquals("on", name.getText().toString());
        assertEquals(0xFFFF0000, name.getCurrentTextColor());

        TabButtonLayout other = new TabButtonLayout(context);
        boolean[] asked = {false};
        // With a listener set, a click only reports to it and leaves the button unselected, so the
        // switch is left to the listener.
        other.setOnTabSelectedListener(t -> asked[0] = true);
        other.performClick();
        assertTrue(asked[0]);
        assertFalse(other.isSelected());
    }

    @Test
    public void indicatorIsInterpolatedBetweenTwoTitles() {
        // Two titles, 100 and 200 px wide, laid out side by side in an exact 300 × 40 box, occupy
        // x 0–100 and 100–300.
        PagerTitleScroller<View> scroller = new PagerTitleScroller<>(context);
        scroller.addView(new View(context), new PagerTitleScroller.LayoutParams(100, 40));
        scroller.addView(new View(context), new PagerTitleScroller.LayoutParams(200, 40));
        scroller.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
        scroller.layout(0, 0, 300, 40);

        PagerIndexHelper helper = new PagerIndexHelper();
        int[][] rect = new int[1][];
        helper.setState(scroller, null, 0, 0.5f);
        // Top and bottom both come out as 40, the scroller's bottom edge, so the rectangle is a
        // zero-height span there.
        helper.computeIndicatorRects((c, l, t, r, b) -> rect[0] = new int[]{l, t, r, b});
        // centres 50 and 200 give x 125; widths 100 and 200 give 150, so 75 on each side
        assertArrayEquals(new int[]{50, 40, 200, 40}, rect[0]);

        // Position 1 with offset 0 gives exactly the second title's bounds, 100 to 300.
        helper.setState(scroller, null, 1, 0f);
        helper.computeIndicatorRects((c, l, t, r, b) -> rect[0] = new int[]{l, t, r, b});
        assertArrayEquals(new int[]{100, 40, 300, 40}, rect[0]);
    }

    @Test
    public void commonToastShowsItsTextInBothCallForms() {
        // CommonToast relies on GlobalApp for its context, so GlobalApp is initialised here.
        GlobalApp.init(context);
        CommonToast.showToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // The instance form resolves the string resource before showing it.
        CommonToast.getInstance().showToast(R.string.state_empty);
        assertEquals(context.getString(R.string.state_empty), ShadowToast.getTextOfLatestToast());
    }
}
