/*
 * Wraps DBFlow queries on the WebFavorite table, keyed by the page URL. Adding upserts through
 * findByUrl, the update methods change one column of an existing row, and queries sort by add
 * time.
 */
package com.galvivo.db.service;

import com.galvivo.db.WebFavorite;
import com.galvivo.db.WebFavorite_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

/**
 * Web page favourites, one row per URL.
 */
public class WebFavoriteService {

    public static WebFavorite findByUrl(String url) {
        // querySingle gives null when no row has this URL.
        return SQLite.select().from(WebFavorite.class).where(WebFavorite_Table.SITE_URL.eq(url)).querySingle();
    }

    /**
     * Adds the page, or refreshes the title and time of the favourite that has its URL.
     */
    public static void addFavorite(String title, String url) {
        WebFavorite favorite = findByUrl(url);
        if (favorite == null) {
            favorite = new WebFavorite();
            favorite.setSiteUrl(url);
        }
        favorite.setSiteName(title);
        // Re-adding a saved page refreshes its time, so it moves to the front of queryFavorites.
        favorite.setAddTime(new Date());
        favorite.save();
    }

    public static void removeFavorite(String url) {
        SQLite.delete().from(WebFavorite.class).where(WebFavorite_Table.SITE_URL.eq(url)).execute();
    }

    public static void updateTitle(String url, String title) {
        WebFavorite favorite = findByUrl(url);
        // An unsaved URL is ignored; the add time is left alone, so the order does not change.
        if (favorite != null) {
            favorite.setSiteName(title);
            favorite.save();
        }
    }

    public static void updateIcon(String url, String iconUrl) {
        WebFavorite favorite = findByUrl(url);
        if (favorite != null) {
            favorite.setSiteIcon(iconUrl);
            favorite.save();
        }
    }

    /**
     * The newest favourites first, at most limit of them.
     */
    public static List<WebFavorite> queryFavorites(int limit) {
        // With limit 20 and 30 rows, the 20 newest by add time are returned.
        return SQLite.select().from(WebFavorite.class)
                .orderBy(OrderBy.fromNameAlias(WebFavorite_Table.ADD_TIME.getNameAlias()).descending())
                .limit(limit).queryList();
    }
}
