package app.history;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room DAO for the history table. In every adapter, bind must set the parameters in the exact
 * column order of its query, or values land in the wrong columns.
 */
@SuppressWarnings("all")
public final class HistoryDaoImpl implements HistoryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<HistoryEntity> __insertionAdapterOfHistoryEntity;

  public final EntityInsertionAdapter<HistoryEntity> __insertionAdapterOfHistoryEntity_1;

  public final EntityDeletionOrUpdateAdapter<HistoryEntity> __deletionAdapterOfHistoryEntity;

  public final EntityDeletionOrUpdateAdapter<HistoryEntity> __updateAdapterOfHistoryEntity;

  public HistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntity = new EntityInsertionAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT throws when the id already exists. nullif turns an id of 0 into NULL, so
        // an entity not yet saved gets a new id from SQLite.
        return "INSERT OR ABORT INTO `history` (`id`,`rawText`,`resultType`,`resultSecondType`,`format`,`name`,`display`,`details`,`historyType`,`favType`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
        // Nullable text fields are bound as SQL NULL when null. Numeric fields are always bound as
        // longs.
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
        // This uses the same columns and binding as the first adapter, but OR REPLACE deletes any
        // row holding the same id before inserting, instead of failing.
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
        // Only historyId is used. The entity's other fields do not affect which row is removed.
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
        // Rewrites every column of the row whose id matches. The id appears both as a SET value
        // and as the WHERE key.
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
        // Parameter 12 is the WHERE key. It is bound to the same historyId as parameter 1, so the
        // row's id never changes.
        stmt.bindLong(12, value.historyId);
      }
    };
  }
}
