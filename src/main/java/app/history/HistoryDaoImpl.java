/*
 * Reads and writes rows of the SQLite history table through Room as HistoryEntity objects. The
 * constructor builds four statement adapters on the shared RoomDatabase. The write methods return
 * Singles whose callables reach those adapters through this object's public fields and run them in
 * a transaction. The read methods run synchronously on the caller's thread: each binds its
 * arguments into a query and maps every cursor row to a new HistoryEntity through one private
 * helper. Every statement lists the columns in the same order, so bind indexes 1 to 11 mean id
 * through time in each one.
 */
package app.history;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields are public so that the callables in this package can open transactions and use the
 * adapters directly.
 */
@SuppressWarnings("all")
public final class HistoryDaoImpl implements HistoryDao {
  /**
   * Every adapter and query runs against this database. Callers begin, mark and end transactions
   * on it themselves.
   */
  public final RoomDatabase __db;

  /**
   * Plain insert: a constraint conflict, such as an id that already exists, aborts the statement
   * with an exception.
   */
  public final EntityInsertionAdapter<HistoryEntity> __insertionAdapterOfHistoryEntity;

  /**
   * Insert that replaces: an existing row that conflicts, such as one with the same id, is deleted
   * before the new row goes in.
   */
  public final EntityInsertionAdapter<HistoryEntity> __insertionAdapterOfHistoryEntity_1;

  /**
   * Deletes by id only; the entity's other fields play no part in the match.
   */
  public final EntityDeletionOrUpdateAdapter<HistoryEntity> __deletionAdapterOfHistoryEntity;

  /**
   * Rewrites every column of the row whose id equals the entity's historyId.
   */
  public final EntityDeletionOrUpdateAdapter<HistoryEntity> __updateAdapterOfHistoryEntity;

  public HistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntity = new EntityInsertionAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a historyId of 0 into NULL, which lets SQLite assign a new row id
        // when id is an INTEGER PRIMARY KEY column. Any other id is stored as given.
        return "INSERT OR ABORT INTO `history` (`id`,`rawText`,`resultType`,`resultSecondType`,`format`,`name`,`display`,`details`,`historyType`,`favType`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
        stmt.bindLong(1, value.historyId);
        if (value.rawText == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.rawText);
        }
        stmt.bindLong(3, value.resultType);
        stmt.bindLong(4, value.resultSecondType);
        if (value.format == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.format);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.display == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.display);
        }
        if (value.details == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.details);
        }
        stmt.bindLong(9, value.historyType);
        stmt.bindLong(10, value.favType);
        stmt.bindLong(11, value.time);
      }
    };
    this.__insertionAdapterOfHistoryEntity_1 = new EntityInsertionAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Uses the same columns and nullif rule as the plain insert; only the conflict clause
        // differs, so the bind layout below must match this column list too.
        return "INSERT OR REPLACE INTO `history` (`id`,`rawText`,`resultType`,`resultSecondType`,`format`,`name`,`display`,`details`,`historyType`,`favType`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
        stmt.bindLong(1, value.historyId);
        if (value.rawText == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.rawText);
        }
        stmt.bindLong(3, value.resultType);
        stmt.bindLong(4, value.resultSecondType);
        if (value.format == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.format);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.display == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.display);
        }
        if (value.details == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.details);
        }
        stmt.bindLong(9, value.historyType);
        stmt.bindLong(10, value.favType);
        stmt.bindLong(11, value.time);
      }
    };
    this.__deletionAdapterOfHistoryEntity = new EntityDeletionOrUpdateAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // A missing id is not an error here: the statement simply affects zero rows.
        return "DELETE FROM `history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
        stmt.bindLong(1, value.historyId);
      }
    };
    this.__updateAdapterOfHistoryEntity = new EntityDeletionOrUpdateAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // id is set to the same value it is matched on (bound at 1 and again at 12), so a row
        // keeps its key. OR ABORT fails the statement on a constraint conflict.
        return "UPDATE OR ABORT `history` SET `id` = ?,`rawText` = ?,`resultType` = ?,`resultSecondType` = ?,`format` = ?,`name` = ?,`display` = ?,`details` = ?,`historyType` = ?,`favType` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
        stmt.bindLong(1, value.historyId);
        if (value.rawText == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.rawText);
        }
        stmt.bindLong(3, value.resultType);
        stmt.bindLong(4, value.resultSecondType);
        if (value.format == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.format);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.display == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.display);
        }
        if (value.details == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.details);
        }
        stmt.bindLong(9, value.historyType);
        stmt.bindLong(10, value.favType);
        stmt.bindLong(11, value.time);
        // Index 12 feeds the WHERE clause and picks which row changes; indexes 1 to 11 supply the
        // new values.
        stmt.bindLong(12, value.historyId);
      }
    };
  }

  @Override
  public Single<Long> insert(final HistoryEntity entity) {
    return Single.fromCallable(new InsertHistoryCallable(this, entity));
  }

  @Override
  public Single<Long> insertOrReplace(final HistoryEntity entity) {
    return Single.fromCallable(new InsertOrReplaceHistoryCallable(this, entity));
  }

  @Override
  public Single<Integer> delete(final HistoryEntity entity) {
    return Single.fromCallable(new DeleteHistoryCallable(this, entity));
  }

  @Override
  public Single<Integer> update(final List<HistoryEntity> entities) {
    return Single.fromCallable(new UpdateHistoryCallable(this, entities));
  }

  @Override
  public List<HistoryEntity> getScanListSync() {
    return getByHistoryTypeSync(1);
  }

  @Override
  public List<HistoryEntity> getGenerateListSync() {
    return getByHistoryTypeSync(3);
  }

  @Override
  public List<HistoryEntity> getByHistoryTypeSync(final int historyType) {
    // The acquired query has one argument slot. The helper releases it back to Room's pool after
    // reading, so it must not be touched after query returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `history` WHERE `historyType` = ? ORDER BY `time` DESC", 1);
    _statement.bindLong(1, historyType);
    return query(_statement);
  }

  @Override
  public List<HistoryEntity> getByHistoryTypeAndFavTypeSync(final int historyType, final int favType) {
    // Two argument slots, bound in WHERE-clause order: historyType at 1, favType at 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `history` WHERE `historyType` = ? AND `favType` = ? ORDER BY `time` DESC", 2);
    _statement.bindLong(1, historyType);
    _statement.bindLong(2, favType);
    return query(_statement);
  }

  /**
   * Runs a bound query and maps each row, in cursor order, to a new HistoryEntity. No matching
   * rows gives an empty list, not null.
   */
  private List<HistoryEntity> query(final RoomSQLiteQuery _statement) {
    // Throws if the calling thread is inside a suspending Room transaction, where blocking reads
    // are not allowed.
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal: rows are read straight from the cursor, and the
    // query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A column missing from the
      // table throws here rather than filling the wrong fields.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRawText = CursorUtil.getColumnIndexOrThrow(_cursor, "rawText");
      final int _cursorIndexOfResultType = CursorUtil.getColumnIndexOrThrow(_cursor, "resultType");
      final int _cursorIndexOfResultSecondType = CursorUtil.getColumnIndexOrThrow(_cursor, "resultSecondType");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "display");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfHistoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "historyType");
      final int _cursorIndexOfFavType = CursorUtil.getColumnIndexOrThrow(_cursor, "favType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // The list is sized to the row count up front, so it does not grow while being filled.
      final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HistoryEntity _item = new HistoryEntity();
        _item.historyId = _cursor.getLong(_cursorIndexOfId);
        // Text columns are checked with isNull first, so a NULL stays null. The numeric columns
        // are read without that check.
        _item.rawText = _cursor.isNull(_cursorIndexOfRawText) ? null : _cursor.getString(_cursorIndexOfRawText);
        _item.resultType = _cursor.getInt(_cursorIndexOfResultType);
        _item.resultSecondType = _cursor.getInt(_cursorIndexOfResultSecondType);
        _item.format = _cursor.isNull(_cursorIndexOfFormat) ? null : _cursor.getString(_cursorIndexOfFormat);
        _item.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        _item.display = _cursor.isNull(_cursorIndexOfDisplay) ? null : _cursor.getString(_cursorIndexOfDisplay);
        _item.details = _cursor.isNull(_cursorIndexOfDetails) ? null : _cursor.getString(_cursorIndexOfDetails);
        _item.historyType = _cursor.getInt(_cursorIndexOfHistoryType);
        _item.favType = _cursor.getInt(_cursorIndexOfFavType);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and statement are freed even if mapping throws; release hands the statement
      // back to Room's shared pool.
      _cursor.close();
      _statement.release();
    }
  }
}
