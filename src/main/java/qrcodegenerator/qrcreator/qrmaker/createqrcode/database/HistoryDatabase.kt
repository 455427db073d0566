package qrcodegenerator.qrcreator.qrmaker.createqrcode.database

import androidx.room.RoomDatabase
import app.history.HistoryDao

/**
 * Room database exposing the history DAO; Room generates the concrete subclass.
 */
abstract class HistoryDatabase : RoomDatabase() {

    abstract fun historyDao(): HistoryDao
}
