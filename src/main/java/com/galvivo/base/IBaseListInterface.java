/*
 * Describes a list screen mostly through overridable defaults, so an implementer must supply only
 * the context, the card factory, card building and loadData. The request type follows from the
 * URL, the paging names and size shape each request, and the feature flags switch parts of the
 * list on or off.
 */
package com.galvivo.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a list screen tells BaseListHelper: where its cards come from, how they are laid out and
 * which features (refresh, load more, empty view, header) it wants; the helper reports back
 * through the on* callbacks. The names here are the one set every list base uses; the defaults
 * give a local, refreshable list without load more.
 */
public interface IBaseListInterface extends IBaseEventInterface {

    Context getContext();

    /** Card events (clicks and the like) go to onCardItemEvent. */
    @Override
    default void onEvent(int eventId, Object data, AbsCardItemView view) {
        // Overriding onCardItemEvent is enough to handle card clicks; this default routes every
        // event there.
        onCardItemEvent(eventId, data, view);
    }

    ICardItemFactory getCardFactory();

    /** Cards for a request: built from local data (REQUEST_LOCAL) or from the response text (REQUEST_NET). */
    List<CardItemData> buildCardItems(String response);

    default String getRequestUrl() {
        return null;
    }

    /** Without a URL the cards are local. */
    default BaseListHelper.RequestType getRequestType() {
        // A null or empty URL gives REQUEST_LOCAL; any other string, such as one starting with
        // http, gives REQUEST_NET.
        String url = getRequestUrl();
        return url == null || url.isEmpty() ? BaseListHelper.RequestType.REQUEST_LOCAL : BaseListHelper.RequestType.REQUEST_NET;
    }

    /**
     * A new map on each call, so a caller can add entries without changing what the next call
     * returns.
     */
    default Map<String, String> getRequestParams() {
        return new HashMap<>();
    }

    default Map<String, String> getHeaderParams() {
        return new HashMap<>();
    }

    default int getPageSize() {
        return 20;
    }

    /** Query names of the page number (index 0) and the page size (index 1). */
    default String[] getPageParamsNames() {
        // Readers rely on the index order; with the defaults a request names its page number
        // "page" and its size "pagesize".
        return new String[]{"page", "pagesize"};
    }

    /**
     * A new manager on each call, since one LayoutManager can serve only one RecyclerView.
     */
    default RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    default View getHeaderView() {
        return null;
    }

    default View getFooterView() {
        return null;
    }

    default boolean isHeaderEnabled() {
        return true;
    }

    default boolean isRefreshEnabled() {
        return true;
    }

    default boolean isLoadMoreEnabled() {
        return false;
    }

    default boolean isEmptyViewEnabled() {
        return true;
    }

    default boolean isCacheEnabled() {
        return false;
    }

    default boolean isAutoRefresh() {
        return true;
    }

    /** Load more starts when no more than this many cards are left below the last visible one. */
    default int getLoadMoreLastCount() {
        // Example with the default 1: in a list of 20 cards, position 18 becoming the last visible
        // one leaves one card below it and starts load more.
        return 1;
    }

    /** Starts loading the first data. */
    void loadData();

    /** The user pulled to refresh. */
    default void onRefresh() {
    }

    /** The list reached its end while load more is enabled. */
    default void onLoadMore() {
    }

    default void onDataEmpty() {
    }

    default void onLoadFinished() {
    }

    default void onLoadError(int loadType, Throwable throwable) {
    }

    default void onCardItemEvent(int eventId, Object data, AbsCardItemView view) {
    }

    default void onCardItemBound(int position, Object data, AbsCardItemView view) {
    }
}
