/*
 * Declares the Room database that stores HistoryEntity rows at schema version 1 and exposes
 * HistoryDao for access to them.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.history.HistoryDao
import app.history.HistoryEntity

@Database(entities = [HistoryEntity::class], version = 1, exportSchema = false)
abstract class HistoryDatabase : RoomDatabase() {

    abstract val historyDao: HistoryDao
}
