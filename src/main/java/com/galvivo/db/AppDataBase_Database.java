/*
 * Defines the AppDataBase database for DBFlow: the constructor registers one model adapter per
 * table with the shared DatabaseHolder. The name and version tell DBFlow which database file to
 * open and which schema version to expect.
 */
package com.galvivo.db;

import com.galvivo.files.filedb.XFileFav_Table;
import com.galvivo.files.filedb.XFileHistory_Table;
import com.galvivo.files.filedb.XFileIndex_Table;
import com.galvivo.files.filedb.XFileRecycleBin_Table;
import com.galvivo.files.filedb.XKVCache_Table;
import com.galvivo.music.db.DbMusicFav_Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The app's database (what DBFlow's processor generates for AppDataBase): the web tables of
 * com.galvivo.db, the file tables of com.galvivo.files.filedb and the music favourites.
 */
public final class AppDataBase_Database extends DatabaseDefinition {

    public AppDataBase_Database(DatabaseHolder holder) {
        addModelAdapter(new KeyValueCache_Table(holder, this), holder);
        addModelAdapter(new SearchRecord_Table(holder, this), holder);
        addModelAdapter(new WebFavorite_Table(holder, this), holder);
        addModelAdapter(new WebHistory_Table(holder, this), holder);
        addModelAdapter(new WebSearchHistory_Table(holder, this), holder);
        addModelAdapter(new XFileFav_Table(holder, this), holder);
        addModelAdapter(new XFileHistory_Table(holder, this), holder);
        // XFileIndex_Table is built with the database definition only; every other table also
        // takes the holder.
        addModelAdapter(new XFileIndex_Table(this), holder);
        addModelAdapter(new XFileRecycleBin_Table(holder, this), holder);
        addModelAdapter(new XKVCache_Table(holder, this), holder);
        addModelAdapter(new DbMusicFav_Table(holder, this), holder);
    }

    @Override
    public String getDatabaseName() {
        return "AppDataBase";
    }

    @Override
    public int getDatabaseVersion() {
        // Raising this number is what makes DBFlow treat a stored database as older and run its
        // upgrade.
        return 1;
    }
}
