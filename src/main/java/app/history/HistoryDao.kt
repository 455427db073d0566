package app.history

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Single

/**
 * Room DAO for the history table. The writes return a Single that runs in a transaction when
 * subscribed; the Sync reads block the calling thread and return the newest rows first.
 */
@Dao
interface HistoryDao {
    @Insert
    fun insert(entity: HistoryEntity): Single<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(entity: HistoryEntity): Single<Long>

    @Delete
    fun delete(entity: HistoryEntity): Single<Int>

    @Update
    fun update(entities: List<HistoryEntity>): Single<Int>

    /** Scanned codes, historyType 1. */
    fun getScanListSync(): List<HistoryEntity>

    /** Created codes, historyType 3. */
    fun getGenerateListSync(): List<HistoryEntity>

    @Query("SELECT * FROM `history` WHERE `historyType` = :historyType ORDER BY `time` DESC")
    fun getByHistoryTypeSync(historyType: Int): List<HistoryEntity>

    @Query("SELECT * FROM `history` WHERE `historyType` = :historyType AND `favType` = :favType ORDER BY `time` DESC")
    fun getByHistoryTypeAndFavTypeSync(historyType: Int, favType: Int): List<HistoryEntity>
}
