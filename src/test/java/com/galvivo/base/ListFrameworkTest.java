/*
 * Robolectric checks of the list screen framework: BaseListFragment shown through
 * CommonFragmentActivity, and BaseListDialog. The Cards fragment takes its pages, url, load-more
 * switch and factory from static fields, so reset sets them all back before each check. start
 * launches the Activity with the fragment's class name and idles the main looper so the first load
 * has run.
 */
package com.galvivo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.EmptyCardImpl;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.StatefulLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListFrameworkTest {
    /** A list screen whose cards come from the static fields below. */
    public static class Cards extends BaseListFragment {
        static List<CardItemData> firstPage = new ArrayList<>();
        static List<CardItemData> nextPage = new ArrayList<>();
        /**
         * View types the factory was asked to build; every card it builds is an EmptyCardImpl.
         */
        static List<Integer> createdTypes = new ArrayList<>();
        static String url;
        static boolean loadMore;
        /**
         * Stays -1 until onLoadError stores the load type.
         */
        static int errorType = -1;

        @Override
        public ICardItemFactory getCardFactory() {
            return (context, type) -> {
                createdTypes.add(type);
                return new EmptyCardImpl(context);
            };
        }

        @Override
        public List<CardItemData> buildCardItems(String response) {
            // A copy, so the helper's list does not share the static one.
            return new ArrayList<>(firstPage);
        }

        @Override
        public String getRequestUrl() {
            return url;
        }

        @Override
        public boolean isLoadMoreEnabled() {
            return loadMore;
        }

        @Override
        public int getPageSize() {
            // With 2 per page, a page of two counts as full and leads to a request for more, while
            // a shorter page ends loading.
            return 2;
        }

        @Override
        public void onLoadMore() {
            // The next response then builds nextPage instead.
            firstPage = nextPage;
            listHelper.request(null, false);
        }

        @Override
        public void onLoadError(int loadType, Throwable throwable) {
            errorType = loadType;
        }
    }

    @Before
    public void reset() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        Cards.firstPage = new ArrayList<>();
        Cards.nextPage = new ArrayList<>();
        Cards.createdTypes.clear();
        Cards.url = null;
        Cards.loadMore = false;
        Cards.errorType = -1;
    }

    private Cards start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra(CommonFragmentActivity.KEY_FRAGMENT_CLASS, Cards.class.getName());
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment sits in the Activity's layout_content container.
        return (Cards) activity.getSupportFragmentManager().findFragmentById(com.galvivo.base.R.id.layout_content);
    }

    private static CardItemData card(int position, int viewType) {
        CardItemData data = new CardItemData(position, "card");
        data.setViewType(viewType);
        return data;
    }

    @Test
    public void refreshShowsEmptyStateThenCardsOfTheirType() {
        Cards fragment = start();
        // With no url and no cards, the first load leaves the empty state.
        assertEquals(StatefulLayout.STATE_EMPTY, fragment.mViewHolder.mStatusLayout.getState());

        Cards.firstPage.add(card(5, 0));
        // The factory is expected to be asked for types 5 and 7 by these two cards.
        Cards.firstPage.add(card(0, 7));
        fragment.listHelper.refresh(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(StatefulLayout.STATE_CONTENT, fragment.mViewHolder.mStatusLayout.getState());
        assertEquals(2, fragment.listHelper.getData().size());
        assertTrue(Cards.createdTypes.contains(5));
        assertTrue(Cards.createdTypes.contains(7));
    }

    @Test
    public void loadMoreRunsAtTheEndOfTheListUntilAShortPage() {
        Cards.loadMore = true;
        Cards.firstPage.add(card(1, 0));
        Cards.firstPage.add(card(1, 0));
        // Two cards fill the first page; the one-card next page is short.
        Cards.nextPage.add(card(1, 0));
        Cards fragment = start();
        // the full first page leaves the list end in view, so the next page is asked for at once
        assertEquals(3, fragment.listHelper.getData().size());
        RecyclerListAdapter adapter = fragment.listHelper.getAdapter();
        // EMPTY after the short page: there is no more to load.
        assertEquals(RecyclerListAdapter.ELoadState.EMPTY, adapter.getLoadState());

        // onLoadMore has made firstPage the one-card page, so another load would reach 4. Staying
        // at 3 after the scroll shows none ran.
        fragment.mViewHolder.mRecyclerView.scrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, fragment.listHelper.getData().size());
    }

    @Test
    public void listDialogShowsItsCards() {
        Cards.firstPage.add(card(0, 0));
        BaseListDialog dialog = new BaseListDialog(Robolectric.buildActivity(Activity.class).setup().get()) {
            @Override public ICardItemFactory getCardFactory() { return (context, type) -> new EmptyCardImpl(context); }
            @Override public List<CardItemData> buildCardItems(String response) { return new ArrayList<>(Cards.firstPage); }
            // With a local request, the cards are in place as soon as show returns, with no looper
            // idle.
            @Override public BaseListHelper.RequestType getRequestType() { return BaseListHelper.RequestType.REQUEST_LOCAL; }
            @Override public void loadData() { listHelper.refresh(true); }
        };
        dialog.show();
        assertEquals(StatefulLayout.STATE_CONTENT, dialog.viewHolder.stateLayout.getState());
        assertEquals(1, dialog.listHelper.getData().size());
    }

    @Test
    public void failedRequestShowsErrorState() throws Exception {
        // Port 1 on localhost is expected to refuse the connection.
        Cards.url = "http://127.0.0.1:1/list";
        Cards fragment = start();
        // Idling alone does not bring the failure. So this sleeps 50 ms and runs the main looper,
        // up to 100 times (about 5 s), until onLoadError has run.
        for (int i = 0; i < 100 && Cards.errorType < 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(BaseListHelper.LOAD_REFRESH, Cards.errorType);
        assertEquals(StatefulLayout.STATE_ERROR, fragment.mViewHolder.mStatusLayout.getState());
    }
}
