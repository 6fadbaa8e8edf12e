// Stand-in for what Room's compiler generates for LibreTorrent's AppDatabase (vendored, not served).
package org.pridevex.libretorrent.core.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import org.pridevex.libretorrent.core.storage.dao.TorrentDao;
import org.pridevex.libretorrent.core.storage.dao.TorrentDao_Impl;

import java.util.HashMap;

/**
 * What Room's compiler generates for AppDatabase (found by Room.databaseBuilder by this name):
 * the schema, its open helper and the DAO.
 */
public final class AppDatabase_Impl extends AppDatabase {

    private static final int VERSION = 1;
    /**
     * Room's compiler writes a hash derived from the schema here; this stub uses a fixed string
     * instead, and passes it as both identity hashes of the open helper.
     */
    private static final String IDENTITY_HASH = "libretorrent-torrent-v1";
    private static final String[] TABLES = {"Torrent", "TorrentTagInfo"};

    private volatile TorrentDao torrentDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `Torrent` (`id` TEXT NOT NULL, `name` TEXT, `downloadPath` TEXT, "
                        + "`dateAdded` INTEGER NOT NULL, `error` TEXT, `manuallyPaused` INTEGER NOT NULL, `magnet` TEXT, "
                        + "`downloadingMetadata` INTEGER NOT NULL, `visibility` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `TorrentTagInfo` (`tagId` INTEGER NOT NULL, `torrentId` TEXT NOT NULL, "
                        + "PRIMARY KEY(`tagId`, `torrentId`))");
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            // Left empty here, whereas Room's generated onCreate hands the call on to the
            // callbacks added through the database builder, so those callbacks are not told that
            // the tables were created.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            // Room's generated onOpen also passes the call on to the builder's callbacks; this one
            // only records the database and starts the invalidation tracker.
            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public TorrentDao torrentDao() {
        if (torrentDao == null) {
            synchronized (this) {
                if (torrentDao == null) {
                    torrentDao = new TorrentDao_Impl(this);
                }
            }
        }
        return torrentDao;
    }
}
