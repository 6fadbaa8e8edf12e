// Stand-in for LibreTorrent's AppDatabase (org.pridevex.libretorrent, vendored, not served): the
// Room database of the torrent tables.
package org.pridevex.libretorrent.core.storage;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import org.pridevex.libretorrent.core.storage.dao.TorrentDao;

/**
 * The torrent database (tables Torrent and TorrentTagInfo); Room builds AppDatabase_Impl.
 */
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "libretorrent.db";

    private static AppDatabase instance;
    private static Context instanceContext;

    public abstract TorrentDao torrentDao();

    /**
     * One database per application; another application (a new process under a test host) gets
     * its own.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instanceContext != app) {
            if (instance != null) {
                instance.close();
            }
            instance = Room.databaseBuilder(app, AppDatabase.class, DATABASE_NAME).build();
            instanceContext = app;
        }
        return instance;
    }
}
