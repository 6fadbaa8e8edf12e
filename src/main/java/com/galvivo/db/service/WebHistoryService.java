/*
 * Keeps browsing history in the WebHistory table. addHistory inserts a row, or re-times the row
 * found by URL; the update methods fill in title and icon later; getLatest reads by time.
 */
package com.galvivo.db.service;

import com.galvivo.db.WebHistory;
import com.galvivo.db.WebHistory_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

/**
 * Visited web pages, one row per URL; a revisit moves the page to the top.
 */
public class WebHistoryService {

    private static WebHistory findByUrl(String url) {
        return SQLite.select().from(WebHistory.class).where(WebHistory_Table.SITE_URL.eq(url)).querySingle();
    }

    public static void addHistory(String url) {
        WebHistory history = findByUrl(url);
        if (history == null) {
            history = new WebHistory();
            history.setSiteUrl(url);
        }
        // Only the time changes on a revisit. A title and icon set earlier stay, and a new row has
        // neither until updateTitle or updateIcon runs.
        history.setAddTime(new Date());
        history.save();
    }

    public static void removeHistory(String url) {
        SQLite.delete().from(WebHistory.class).where(WebHistory_Table.SITE_URL.eq(url)).execute();
    }

    public static void updateTitle(String url, String title) {
        WebHistory history = findByUrl(url);
        // An update for a URL that is not in history is dropped and creates no row.
        if (history != null) {
            history.setSiteName(title);
            history.save();
        }
    }

    public static void updateIcon(String url, String iconUrl) {
        WebHistory history = findByUrl(url);
        if (history != null) {
            history.setSiteIcon(iconUrl);
            history.save();
        }
    }

    /**
     * The most recently visited pages first, at most limit of them.
     */
    public static List<WebHistory> getLatest(int limit) {
        return SQLite.select().from(WebHistory.class)
                .orderBy(OrderBy.fromNameAlias(WebHistory_Table.ADD_TIME.getNameAlias()).descending())
                .limit(limit).queryList();
    }
}
