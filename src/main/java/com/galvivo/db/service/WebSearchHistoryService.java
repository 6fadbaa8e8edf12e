/*
 * Records searches in the WebSearchHistory table, one row per keyword found by equality.
 */
package com.galvivo.db.service;

import com.galvivo.db.WebSearchHistory;
import com.galvivo.db.WebSearchHistory_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;

/**
 * Searched keywords, one row per keyword, with the engine last used for it.
 */
public class WebSearchHistoryService {

    public static void addHistory(String keyword, String engineUrl) {
        WebSearchHistory history = SQLite.select().from(WebSearchHistory.class)
                .where(WebSearchHistory_Table.KEYWORD.eq(keyword)).querySingle();
        if (history == null) {
            history = new WebSearchHistory();
            history.setKeyword(keyword);
        }
        // A repeated keyword keeps its row but takes the newest engine and a fresh update time.
        history.setEngine(engineUrl);
        history.setUpdateTime(new Date());
        history.save();
    }
}
