/*
 * Reads and writes favourite music rows through DBFlow queries on DbMusicFav_Table's columns, one
 * row per path.
 */
package com.galvivo.music.db;

import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Favourite music files, keyed by path.
 */
public class DbMusicFavService {

    private static DbMusicFav find(String path) {
        // querySingle gives null when no row has this path.
        return SQLite.select().from(DbMusicFav.class).where(DbMusicFav_Table.PATH.eq(path)).querySingle();
    }

    /**
     * The newest favourites first.
     */
    public static List<DbMusicFav> list() {
        return SQLite.select().from(DbMusicFav.class)
                .orderBy(OrderBy.fromNameAlias(DbMusicFav_Table.ADD_TIME.getNameAlias()).descending())
                .queryList();
    }

    public static boolean isFav(String path) {
        // A null path is never a favourite and is never queried.
        return path != null && find(path) != null;
    }

    public static void addFav(String path) {
        // An existing row is updated rather than duplicated. Its time is refreshed, so adding an
        // existing favourite again moves it to the front of list().
        DbMusicFav fav = find(path);
        if (fav == null) {
            fav = new DbMusicFav();
            fav.setPath(path);
            fav.setName(new File(path).getName());
        }
        fav.setAddTime(new Date());
        fav.save();
    }

    public static void removeFav(String path) {
        // Deleting a path that has no row changes nothing.
        SQLite.delete().from(DbMusicFav.class).where(DbMusicFav_Table.PATH.eq(path)).execute();
    }
}
