/*
 * Keeps one favourite row per path. recordFav reuses any row whose path matches, or makes a new
 * row, then updates the name and timestamp and saves it. isFav and removeFav look the row up by
 * the given string, and listFavs returns every row with no ordering.
 */
package com.galvivo.files.filedb.service;

import android.text.TextUtils;

import com.galvivo.files.filedb.XFileFav;
import com.galvivo.files.filedb.XFileFav_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.Date;
import java.util.List;

public class XFileFavService {

    public static void recordFav(String path) {
        File file = new File(path);
        XFileFav fav = SQLite.select()
                .from(XFileFav.class).where(XFileFav_Table.pathProperty.eq(file.getPath())).querySingle();
        if (fav == null) {
            fav = new XFileFav();
        }
        if (!TextUtils.isEmpty(file.getPath())) {
            fav.setPath(file.getPath());
        }
        if (!TextUtils.isEmpty(file.getName())) {
            fav.setName(file.getName());
        }
        // Each call refreshes the time, even when the path was already a favourite.
        fav.setTime(new Date());
        // save() updates the row that was found or inserts a new one, so calling this again for a
        // path does not add a second row.
        fav.save();
    }

    public static boolean isFav(String path) {
        XFileFav fav = SQLite.select()
                .from(XFileFav.class).where(XFileFav_Table.pathProperty.eq(path)).querySingle();
        return fav != null;
    }

    public static void removeFav(String path) {
        XFileFav fav = SQLite.select()
                .from(XFileFav.class).where(XFileFav_Table.pathProperty.eq(path)).querySingle();
        if (fav != null) {
            fav.delete();
        }
    }

    public static List<XFileFav> listFavs() {
        return SQLite.select().from(XFileFav.class).queryList();
    }
}
