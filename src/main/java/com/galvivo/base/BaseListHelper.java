/*
 * A screen calls init() once to wire up the adapter, the refresh layout and the scroll listener,
 * then calls refresh() or loadPage(). request() cancels any earlier request, then either builds
 * cards synchronously or fetches on an io thread and applies the result on the main thread. The
 * loading flag and hasMore decide when scrolling near the end triggers loadMore(), which moves to
 * the next page; a failed later page steps back. Net responses can be cached per url and page in a
 * map shared by every helper. release() cancels the pending request and unhooks the listeners.
 */
package com.galvivo.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.views.StatefulLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs a card list for a screen ({@link IBaseListInterface}): it binds the RecyclerView to a
 * {@link RecyclerListAdapter}, loads pages (REQUEST_LOCAL: the screen builds the cards itself;
 * REQUEST_NET: the page is fetched from getRequestUrl() with the page parameters and the screen
 * builds the cards from the response), and keeps the pull-to-refresh, footer and
 * loading/empty/error states in step.
 */
public class BaseListHelper implements SwipeRefreshLayout.OnRefreshListener {
    public enum RequestType {REQUEST_LOCAL, REQUEST_NET}

    /**
     * Passed to onLoadError to tell a failed refresh from a failed next page.
     */
    public static final int LOAD_REFRESH = 0;
    public static final int LOAD_MORE = 1;
    /** Page numbers start here. */
    public static final int FIRST_PAGE = 1;

    /**
     * Static, so cached responses outlive the helper and are shared by every list; nothing here
     * removes an entry.
     */
    private static final Map<String, String> responseCache = new HashMap<>();
    private static OkHttpClient httpClient;

    private final IBaseListInterface listImpl;
    public final RecyclerView mRecyclerView;
    private final SwipeRefreshLayout refreshLayout;
    private final StatefulLayout stateLayout;
    private RecyclerListAdapter adapter;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * The in-flight net request; disposing it drops a late result.
     */
    private Disposable pending;
    private int page = FIRST_PAGE;
    private boolean loading;
    private boolean hasMore = true;

    public BaseListHelper(IBaseListInterface listImpl, RecyclerView recyclerView,
                          SwipeRefreshLayout refreshLayout, StatefulLayout stateLayout) {
        this.listImpl = listImpl;
        this.mRecyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.stateLayout = stateLayout;
    }

    public void init() {
        Context context = mRecyclerView.getContext();
        RecyclerView.LayoutManager layoutManager = listImpl.getLayoutManager();
        if (layoutManager != null) {
            mRecyclerView.setLayoutManager(layoutManager);
        }
        adapter = new RecyclerListAdapter(context);
        adapter.setCardFactory(listImpl.getCardFactory());
        adapter.setBaseListImpl(listImpl);
        if (listImpl.isHeaderEnabled()) {
            adapter.setHeaderView(listImpl.getHeaderView());
        }
        if (listImpl.isLoadMoreEnabled()) {
            View footer = listImpl.getFooterView();
            // A custom footer wins. Otherwise the default footer layout is inflated with the
            // RecyclerView as parent for its layout params, but is not attached to it.
            adapter.setFooterView(footer != null ? footer
                    : LayoutInflater.from(context).inflate(R.layout.list_footer_view, mRecyclerView, false));
        }
        mRecyclerView.setAdapter(adapter);
        if (refreshLayout != null) {
            // Pulling stays disabled when the screen turns refresh off, but the listener is set
            // either way.
            refreshLayout.setEnabled(listImpl.isRefreshEnabled());
            refreshLayout.setOnRefreshListener(this);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (shouldLoadMore()) loadMore();
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    public void release() {
        if (pending != null) pending.dispose();
        if (scrollListener != null) mRecyclerView.removeOnScrollListener(scrollListener);
        if (refreshLayout != null) refreshLayout.setOnRefreshListener(null);
    }

    public RecyclerListAdapter getAdapter() {
        return adapter;
    }

    /** The cards on screen; the list is the adapter's own, so edits show after a notify. */
    public List<CardItemData> getData() {
        return adapter.getItems();
    }

    /** Reloads from the first page; with showLoading an empty list shows the loading state. */
    public void refresh(boolean showLoading) {
        // onRefresh passes false, so a pull shows only the refresh spinner.
        if (showLoading && stateLayout != null && getData().isEmpty()) {
            stateLayout.showLoading();
        }
        loadPage(FIRST_PAGE);
    }

    /** Loads the given page: the first page replaces the cards, any later one is appended. */
    public void loadPage(int page) {
        this.page = page;
        // Any page at or below FIRST_PAGE counts as a refresh, so loadPage(0) replaces the cards
        // just as loadPage(1) does.
        request(listImpl.getRequestUrl(), page <= FIRST_PAGE);
    }

    /** Loads cards for url and shows them in place of the current ones (refresh) or after them. */
    public void request(String url, boolean refresh) {
        // Only the latest request may deliver; an earlier one still running is disposed.
        if (pending != null) pending.dispose();
        if (listImpl.getRequestType() != RequestType.REQUEST_NET) {
            // For local lists, the url goes straight to buildCardItems and the cards are applied
            // synchronously, so loading is not set on this path.
            apply(listImpl.buildCardItems(url), refresh);
            return;
        }
        loading = true;
        // The key combines url and page, so page 2 of a list is stored under url#2.
        String cacheKey = url + "#" + page;
        if (refresh && listImpl.isCacheEnabled() && responseCache.containsKey(cacheKey)) {
            // Cached cards are shown through show() rather than apply(). Loading therefore stays
            // true and the spinner keeps running until the network result replaces them.
            show(listImpl.buildCardItems(responseCache.get(cacheKey)), true);
        }
        // The page is copied into a final local because the callable runs later, when this.page
        // may already have changed.
        final int requestPage = page;
        pending = Observable.fromCallable(() -> fetch(url, requestPage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (listImpl.isCacheEnabled()) responseCache.put(cacheKey, response);
                    apply(listImpl.buildCardItems(response), refresh);
                }, error -> onError(error, refresh));
    }

    private String fetch(String url, int requestPage) throws Exception {
        HttpUrl base = HttpUrl.parse(url);
        // HttpUrl.parse gives null for an invalid url; the exception reaches onError through the
        // subscriber.
        if (base == null) throw new IllegalArgumentException("bad url: " + url);
        HttpUrl.Builder urlBuilder = base.newBuilder();
        for (Map.Entry<String, String> e : listImpl.getRequestParams().entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        String[] pageNames = listImpl.getPageParamsNames();
        // Page parameters are added only when at least two names are given: the first carries the
        // page number and the second the page size. Names p and n on page 3 with size 20 give p=3
        // and n=20.
        if (pageNames != null && pageNames.length >= 2) {
            urlBuilder.addQueryParameter(pageNames[0], String.valueOf(requestPage));
            urlBuilder.addQueryParameter(pageNames[1], String.valueOf(listImpl.getPageSize()));
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> e : listImpl.getHeaderParams().entrySet()) {
            request.addHeader(e.getKey(), e.getValue());
        }
        if (httpClient == null) httpClient = new OkHttpClient();
        try (Response response = httpClient.newCall(request.build()).execute()) {
            // A non-success status or a missing body becomes an IOException, which follows the
            // error path.
            if (!response.isSuccessful() || response.body() == null) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    private void onError(Throwable error, boolean refresh) {
        loading = false;
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        if (!refresh) {
            // A failed next page steps back, so the next loadMore asks for the same page again.
            page--;
            adapter.setLoadState(RecyclerListAdapter.ELoadState.FAILED);
        } else if (getData().isEmpty() && stateLayout != null) {
            stateLayout.showError();
        }
        listImpl.onLoadError(refresh ? LOAD_REFRESH : LOAD_MORE, error);
    }

    private void apply(List<CardItemData> cards, boolean refresh) {
        loading = false;
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        show(cards, refresh);
        listImpl.onLoadFinished();
    }

    private void show(List<CardItemData> cards, boolean refresh) {
        if (cards == null) cards = new ArrayList<>();
        if (refresh) {
            adapter.setItems(cards);
        } else {
            adapter.addItems(cards);
        }
        int pageSize = listImpl.getPageSize();
        // A full page means more may follow. With a page size of 20, a page of 20 keeps hasMore
        // true and a page of 19 ends it; a page size of 0 or less turns paging off.
        hasMore = listImpl.isLoadMoreEnabled() && pageSize > 0 && cards.size() >= pageSize;
        if (listImpl.isLoadMoreEnabled()) {
            // The footer is hidden when there are no cards, READY when more may follow, and EMPTY
            // once the last page has arrived.
            adapter.setLoadState(getData().isEmpty() ? RecyclerListAdapter.ELoadState.GONE
                    : hasMore ? RecyclerListAdapter.ELoadState.READY : RecyclerListAdapter.ELoadState.EMPTY);
        }
        // Checks the adapter's list after the change, so an empty page appended to existing cards
        // does not count as empty.
        if (getData().isEmpty()) {
            if (stateLayout != null) {
                // the empty state would hide the header too, so a list with a header keeps showing it
                if (listImpl.isEmptyViewEnabled() && adapter.getHeaderCount() == 0) stateLayout.showEmpty();
                else stateLayout.showContent();
            }
            listImpl.onDataEmpty();
        } else if (stateLayout != null) {
            stateLayout.showContent();
        }
    }

    private boolean shouldLoadMore() {
        // Nothing more loads while a request runs, after the last page, or while the list is
        // empty.
        if (!listImpl.isLoadMoreEnabled() || loading || !hasMore || getData().isEmpty()) return false;
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm == null || lm.getChildCount() == 0) return false;
        View last = lm.getChildAt(lm.getChildCount() - 1);
        int lastVisible = last == null ? -1 : lm.getPosition(last);
        int threshold = Math.max(1, listImpl.getLoadMoreLastCount());
        // With 30 adapter positions and a threshold of 3, loading starts once position 26 is
        // attached; the footer is counted in getItemCount().
        return lastVisible >= adapter.getItemCount() - 1 - threshold;
    }

    /** The end of the list was reached: REQUEST_NET lists fetch the next page themselves, local lists load it in onLoadMore. */
    public void loadMore() {
        // Loading is set before the callbacks, so the scroll listener cannot start a second load
        // meanwhile. It stays true until a later apply() or error clears it.
        loading = true;
        adapter.setLoadState(RecyclerListAdapter.ELoadState.LOADING);
        listImpl.onLoadMore();
        if (listImpl.getRequestType() == RequestType.REQUEST_NET) {
            loadPage(page + 1);
        }
    }

    /** Redraws the card at index (not counting the header). */
    public void refreshItem(int index) {
        adapter.notifyItemChanged(index + adapter.getHeaderCount());
    }

    @Override
    public void onRefresh() {
        // The screen hears the pull first, then the list reloads page one without showing the
        // loading state.
        listImpl.onRefresh();
        refresh(false);
    }
}
