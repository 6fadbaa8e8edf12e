/*
 * Stores torrent records and their tag links in SQLite through Room, mapping each Torrent's fields
 * to the nine Torrent columns and back. The constructor builds reusable insert, delete and update
 * adapters plus one shared delete statement. Each write method runs its adapter call inside a
 * transaction that commits only when setTransactionSuccessful is reached before endTransaction.
 * Reads bind the id, query through DBUtil, look up columns by name and rebuild Torrent objects
 * through the six-argument constructor, then set error, downloadingMetadata and visibility as
 * fields. A row can be read three ways: as a blocking call, as a Single that fails when no row
 * exists, or as a Flowable that queries again after changes to the Torrent table.
 */
package org.pridevex.libretorrent.core.storage.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.pridevex.libretorrent.core.model.data.entity.Torrent;
import org.pridevex.libretorrent.core.model.data.entity.TorrentTagInfo;
import org.pridevex.libretorrent.core.storage.converter.UriConverter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TorrentDao_Impl extends TorrentDao {
  // Database every adapter and query runs against; write methods also use its beginTransaction,
  // setTransactionSuccessful and endTransaction calls to group their statements.
  private final RoomDatabase __db;

  // Uses INSERT OR ABORT, so a constraint violation such as a repeated key throws instead of
  // silently replacing or skipping the row.
  private final EntityInsertionAdapter<Torrent> __insertionAdapterOfTorrent;

  private final EntityInsertionAdapter<TorrentTagInfo> __insertionAdapterOfTorrentTagInfo;

  private final EntityDeletionOrUpdateAdapter<Torrent> __deletionAdapterOfTorrent;

  private final EntityDeletionOrUpdateAdapter<TorrentTagInfo> __deletionAdapterOfTorrentTagInfo;

  private final EntityDeletionOrUpdateAdapter<Torrent> __updateAdapterOfTorrent;

  // One statement object shared across calls; every acquire must be paired with a release so it
  // can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTagsByTorrentId;

  public TorrentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTorrent = new EntityInsertionAdapter<Torrent>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter indexes 1 to 9 used in bind below, so a column
        // added or moved here must be matched there.
        return "INSERT OR ABORT INTO `Torrent` (`id`,`name`,`downloadPath`,`dateAdded`,`error`,`manuallyPaused`,`magnet`,`downloadingMetadata`,`visibility`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Torrent value) {
        // Nullable strings are bound with bindNull explicitly instead of being passed to
        // bindString.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        // The Uri is stored as text through UriConverter; a null result from the converter becomes
        // SQL NULL.
        final String _tmp = UriConverter.fromUri(value.downloadPath);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.dateAdded);
        if (value.error == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.error);
        }
        // Booleans are stored as integers: manuallyPaused true binds 1, false binds 0, and reads
        // treat any nonzero value as true.
        final int _tmp_1 = value.manuallyPaused ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // The magnet goes through its getter rather than a field, and the getter is called once
        // for the null check and once for the bind.
        if (value.getMagnet() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMagnet());
        }
        final int _tmp_2 = value.downloadingMetadata ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        // visibility is an int widened to long for binding.
        stmt.bindLong(9, value.visibility);
      }
    };
    this.__insertionAdapterOfTorrentTagInfo = new EntityInsertionAdapter<TorrentTagInfo>(__db) {
      @Override
      public String createQuery() {
        // Each row links one tag id to one torrent id.
        return "INSERT OR ABORT INTO `TorrentTagInfo` (`tagId`,`torrentId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TorrentTagInfo value) {
        stmt.bindLong(1, value.tagId);
        if (value.torrentId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.torrentId);
        }
      }
    };
    this.__deletionAdapterOfTorrent = new EntityDeletionOrUpdateAdapter<Torrent>(__db) {
      @Override
      public String createQuery() {
        // Matches by id alone, so the other fields of the Torrent passed in have no effect on
        // which row goes.
        return "DELETE FROM `Torrent` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Torrent value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__deletionAdapterOfTorrentTagInfo = new EntityDeletionOrUpdateAdapter<TorrentTagInfo>(__db) {
      @Override
      public String createQuery() {
        // Both tagId and torrentId must match; a null torrentId binds NULL, and NULL = NULL is not
        // true in SQL, so such a call deletes nothing.
        return "DELETE FROM `TorrentTagInfo` WHERE `tagId` = ? AND `torrentId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TorrentTagInfo value) {
        stmt.bindLong(1, value.tagId);
        if (value.torrentId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.torrentId);
        }
      }
    };
    this.__updateAdapterOfTorrent = new EntityDeletionOrUpdateAdapter<Torrent>(__db) {
      @Override
      public String createQuery() {
        // Ten parameters: nine for SET and a tenth for WHERE, so the row is located by the
        // torrent's id and the id column is rewritten to that same value.
        return "UPDATE OR ABORT `Torrent` SET `id` = ?,`name` = ?,`downloadPath` = ?,`dateAdded` = ?,`error` = ?,`manuallyPaused` = ?,`magnet` = ?,`downloadingMetadata` = ?,`visibility` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Torrent value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        final String _tmp = UriConverter.fromUri(value.downloadPath);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.dateAdded);
        if (value.error == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.error);
        }
        final int _tmp_1 = value.manuallyPaused ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getMagnet() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMagnet());
        }
        final int _tmp_2 = value.downloadingMetadata ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        stmt.bindLong(9, value.visibility);
        // Parameter 10 is the WHERE key and repeats the id bound at parameter 1.
        if (value.id == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteTagsByTorrentId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every tag link of one torrent in a single statement.
        final String _query = "DELETE FROM TorrentTagInfo WHERE torrentId = ?";
        return _query;
      }
    };
  }

  @Override
  public void add(final Torrent torrent) {
    // Room check that throws if this blocking method is called while a suspending transaction is
    // active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A thrown insert skips setTransactionSuccessful, so endTransaction rolls back instead of
      // committing.
      __insertionAdapterOfTorrent.insert(torrent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addTag(final TorrentTagInfo tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTorrentTagInfo.insert(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addTags(final List<TorrentTagInfo> tags) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction: if the third of five links fails, the first
      // two are rolled back as well and none are stored.
      __insertionAdapterOfTorrentTagInfo.insert(tags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Torrent torrent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is not returned, so deleting a torrent that is not stored
      // quietly does nothing.
      __deletionAdapterOfTorrent.handle(torrent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTag(final TorrentTagInfo tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTorrentTagInfo.handle(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTagsByTorrentId(final String torrentId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction opens, and the finally
    // block below returns it whatever happens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTagsByTorrentId.acquire();
    if (torrentId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, torrentId);
    }
    __db.beginTransaction();
    try {
      // The number of deleted links is discarded; a torrent with no tags simply deletes zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in finally so a failed delete still hands the statement back for the next
      // call.
      __preparedStmtOfDeleteTagsByTorrentId.release(_stmt);
    }
  }

  @Override
  public List<Torrent> getAllTorrents() {
    final String _sql = "SELECT * FROM Torrent";
    // Zero bind arguments, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments ask for a cursor that is not copied and has no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a missing
      // column throws here before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
      final int _cursorIndexOfManuallyPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "manuallyPaused");
      final int _cursorIndexOfMagnet = CursorUtil.getColumnIndexOrThrow(_cursor, "magnet");
      final int _cursorIndexOfDownloadingMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingMetadata");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<Torrent> _result = new ArrayList<Torrent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Torrent _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final Uri _tmpDownloadPath;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDownloadPath);
        // Converts the stored text back to a Uri, the reverse of the conversion in bind.
        _tmpDownloadPath = UriConverter.toUri(_tmp);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        final boolean _tmpManuallyPaused;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfManuallyPaused);
        _tmpManuallyPaused = _tmp_1 != 0;
        final String _tmpMagnet;
        _tmpMagnet = _cursor.getString(_cursorIndexOfMagnet);
        // The constructor takes id, magnet, downloadPath, name, manuallyPaused and dateAdded in
        // that order, which differs from the column order; the remaining three values are assigned
        // after construction.
        _item = new Torrent(_tmpId,_tmpMagnet,_tmpDownloadPath,_tmpName,_tmpManuallyPaused,_tmpDateAdded);
        // error is not a constructor argument, so it is set on the new object directly.
        _item.error = _cursor.getString(_cursorIndexOfError);
        final boolean _tmpDownloadingMetadata;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloadingMetadata);
        _tmpDownloadingMetadata = _tmp_2 != 0;
        _item.downloadingMetadata = _tmpDownloadingMetadata;
        _item.visibility = _cursor.getInt(_cursorIndexOfVisibility);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even if reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Torrent getTorrentById(final String id) {
    final String _sql = "SELECT * FROM Torrent WHERE id = ?";
    // One bind argument for the id placeholder; a null id binds NULL and so matches no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
      final int _cursorIndexOfManuallyPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "manuallyPaused");
      final int _cursorIndexOfMagnet = CursorUtil.getColumnIndexOrThrow(_cursor, "magnet");
      final int _cursorIndexOfDownloadingMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingMetadata");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final Torrent _result;
      // Only the first row is read; if the query returns none the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final Uri _tmpDownloadPath;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDownloadPath);
        _tmpDownloadPath = UriConverter.toUri(_tmp);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        final boolean _tmpManuallyPaused;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfManuallyPaused);
        _tmpManuallyPaused = _tmp_1 != 0;
        final String _tmpMagnet;
        _tmpMagnet = _cursor.getString(_cursorIndexOfMagnet);
        _result = new Torrent(_tmpId,_tmpMagnet,_tmpDownloadPath,_tmpName,_tmpManuallyPaused,_tmpDateAdded);
        _result.error = _cursor.getString(_cursorIndexOfError);
        final boolean _tmpDownloadingMetadata;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloadingMetadata);
        _tmpDownloadingMetadata = _tmp_2 != 0;
        _result.downloadingMetadata = _tmpDownloadingMetadata;
        _result.visibility = _cursor.getInt(_cursorIndexOfVisibility);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<Torrent> getTorrentByIdSingle(final String id) {
    final String _sql = "SELECT * FROM Torrent WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    // The statement is bound now but the query only runs when the Single is subscribed, and every
    // subscription runs it again with the same bound id.
    return RxRoom.createSingle(new Callable<Torrent>() {
      @Override
      public Torrent call() throws Exception {
        // Room runs this callable for each subscriber; no transaction is opened around the read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
          final int _cursorIndexOfManuallyPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "manuallyPaused");
          final int _cursorIndexOfMagnet = CursorUtil.getColumnIndexOrThrow(_cursor, "magnet");
          final int _cursorIndexOfDownloadingMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingMetadata");
          final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
          final Torrent _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Uri _tmpDownloadPath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDownloadPath);
            _tmpDownloadPath = UriConverter.toUri(_tmp);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final boolean _tmpManuallyPaused;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfManuallyPaused);
            _tmpManuallyPaused = _tmp_1 != 0;
            final String _tmpMagnet;
            _tmpMagnet = _cursor.getString(_cursorIndexOfMagnet);
            _result = new Torrent(_tmpId,_tmpMagnet,_tmpDownloadPath,_tmpName,_tmpManuallyPaused,_tmpDateAdded);
            _result.error = _cursor.getString(_cursorIndexOfError);
            final boolean _tmpDownloadingMetadata;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDownloadingMetadata);
            _tmpDownloadingMetadata = _tmp_2 != 0;
            _result.downloadingMetadata = _tmpDownloadingMetadata;
            _result.visibility = _cursor.getInt(_cursorIndexOfVisibility);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row is turned into EmptyResultSetException,
          // delivered to subscribers as an error that includes the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when this callable is finalized, so it stays bound and
      // usable for every subscription before that.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Torrent> observeTorrentById(final String id) {
    final String _sql = "SELECT * FROM Torrent WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    // The false means the query is not wrapped in a transaction; listing Torrent makes any write
    // to that table, even to another row, run the query again and offer a new value.
    return RxRoom.createFlowable(__db, false, new String[]{"Torrent"}, new Callable<Torrent>() {
      @Override
      public Torrent call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
          final int _cursorIndexOfManuallyPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "manuallyPaused");
          final int _cursorIndexOfMagnet = CursorUtil.getColumnIndexOrThrow(_cursor, "magnet");
          final int _cursorIndexOfDownloadingMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingMetadata");
          final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
          final Torrent _result;
          // Same mapping as getTorrentById, run again on each table change.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Uri _tmpDownloadPath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDownloadPath);
            _tmpDownloadPath = UriConverter.toUri(_tmp);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final boolean _tmpManuallyPaused;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfManuallyPaused);
            _tmpManuallyPaused = _tmp_1 != 0;
            final String _tmpMagnet;
            _tmpMagnet = _cursor.getString(_cursorIndexOfMagnet);
            _result = new Torrent(_tmpId,_tmpMagnet,_tmpDownloadPath,_tmpName,_tmpManuallyPaused,_tmpDateAdded);
            _result.error = _cursor.getString(_cursorIndexOfError);
            final boolean _tmpDownloadingMetadata;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDownloadingMetadata);
            _tmpDownloadingMetadata = _tmp_2 != 0;
            _result.downloadingMetadata = _tmpDownloadingMetadata;
            _result.visibility = _cursor.getInt(_cursorIndexOfVisibility);
          } else {
            // When the row has been deleted the callable returns null; RxJava does not allow null
            // items, so RxRoom emits nothing for that run instead of a value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps the bound statement alive for as long as the Flowable can requery, releasing it only
      // once the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void replaceTags(final String torrentId, final List<TorrentTagInfo> tags) {
    // The superclass body runs inside this transaction, so all of its steps commit together or, if
    // any throws, are rolled back together.
    __db.beginTransaction();
    try {
      super.replaceTags(torrentId, tags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Torrent torrent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches by id; if no stored row has that id nothing changes, and a constraint violation
      // aborts the statement, rolling back the transaction.
      __updateAdapterOfTorrent.handle(torrent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
