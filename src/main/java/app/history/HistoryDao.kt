package app.history

import androidx.room.Dao

/**
 * Room DAO for the history table; it declares no methods.
 */
@Dao
interface HistoryDao
