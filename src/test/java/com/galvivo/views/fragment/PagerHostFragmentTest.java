/*
 * Hosts a three-page PagerHostFragment inside CommonFragmentActivity and checks that tab clicks
 * keep the view pager, the current page and the selected title in step. It also checks that a
 * shorter page list clamps the selection. Host builds pages tagged main, audio and video.
 * startHost opens the activity with Host's class name and idles the main looper, so the fragment
 * and its titles exist before use.
 */
package com.galvivo.views.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerHostFragmentTest {
    /**
     * A pager page with no behaviour of its own, using an empty layout.
     */
    public static class Page extends PagerFragment {
        @Override
        protected int getLayoutRes() {
            return com.galvivo.base.R.layout.empty_card_item_impl;
        }
    }

    public static class Host extends PagerHostFragment<TitleView> {
        @Override
        protected void setupPages() {
            List<IPagerFragment> pages = new ArrayList<>();
            for (String name : new String[]{"main", "audio", "video"}) {
                Page page = new Page();
                // Each tag's index is the list size at the time it is added, so the pages get 0, 1
                // and 2 in order.
                page.setPagerTag(new PagerTag(name, pages.size()));
                pages.add(page);
            }
            setPagerFragments(pages);
        }
    }

    private static Host startHost() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra(CommonFragmentActivity.KEY_FRAGMENT_CLASS, Host.class.getName());
        // The activity creates the fragment named in the KEY_FRAGMENT_CLASS extra. Idling lets the
        // fragment transaction commit before it is looked up in layout_content.
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (Host) activity.getSupportFragmentManager().findFragmentById(com.galvivo.base.R.id.layout_content);
    }

    @Test
    public void tabClickSelectsItsPageAndTitle() {
        Host host = startHost();
        assertEquals("video", host.titleViews.get(2).getPagerTag().name);
        assertTrue(host.titleViews.get(0).isSelected());

        // onTabClick is called directly. Idling lets the pager change and the selection updates
        // run before the checks.
        host.onTabClick(host.titleViews.get(2));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, host.viewHolder.viewPager.getCurrentItem());
        assertEquals("video", host.getCurrentPagerFragment().getPagerTag().name);
        assertTrue(host.titleViews.get(2).isSelected());
        assertFalse(host.titleViews.get(0).isSelected());
    }

    @Test
    public void shorterPageListAfterMovingPastItsEndSelectsItsLastPage() {
        Host host = startHost();
        host.onTabClick(host.titleViews.get(2));
        shadowOf(Looper.getMainLooper()).idle();

        // Replacing the pages while on index 2 with a one-item list rebuilds the titles. The
        // selection moves to the only remaining page instead of pointing past the end.
        host.setPagerFragments(new ArrayList<>(Collections.singletonList(host.getPagerFragments().get(0))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.titleViews.size());
        assertTrue(host.titleViews.get(0).isSelected());
    }
}
