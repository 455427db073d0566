package qrcodegenerator.qrcreator.qrmaker.createqrcode.model

import android.app.Application

import androidx.room.Room

import g.b.l_2

import app.history.HistoryEntity

import qrcodegenerator.qrcreator.qrmaker.createqrcode.database.HistoryDatabase

class HistoryRepositoryImpl(val app: Application) : HistoryRepository {

    /**
     * Each repository instance builds its own Room database on the "history-database" file, so
     * creating several instances opens several handles to the same file.
     */
    val historyDatabase: HistoryDatabase =
        Room.databaseBuilder(app, HistoryDatabase::class.java, "history-database")
                .build()

    override fun update(history: History): l_2<Int> {
        // A single update is routed through the list overload so both paths share one conversion
        // and DAO call.
        return update(listOf(history))
    }

    /**
     * Every History is converted to a HistoryEntity before the DAO call; an empty list still
     * reaches the DAO with no rows.
     */
    override fun update(list: List<History>): l_2<Int> {
        val entities = ArrayList<HistoryEntity>()
        list.forEach {
            entities.add(HistoryEntity(it))
        }
        return historyDatabase.historyDao.update(entities)
    }

    override fun insert(history: History): l_2<Long> {
        val entity = HistoryEntity(history)
        return historyDatabase.historyDao.insert(entity)
    }

    override fun insertOrReplace(history: History): l_2<Long> {
        val entity = HistoryEntity(history)
        return historyDatabase.historyDao.insertOrReplace(entity)
    }

    override fun delete(history: History): l_2<Int> {
        val entity = HistoryEntity(history)
        return historyDatabase.historyDao.delete(entity)
    }

    /**
     * These Sync reads call the DAO directly and block the calling thread, so they belong off the
     * main thread.
     */
    override fun getScanSync(): List<History> =
            historyDatabase.historyDao.getScanListSync().map { it.toHistory() }
    override fun getGenerateSync(): List<History> =
            historyDatabase.historyDao.getGenerateListSync().map { it.toHistory() }

    override fun getByHistoryTypeSync(historyType: Int): List<History> =
            historyDatabase.historyDao.getByHistoryTypeSync(historyType).map { it.toHistory() }

    override fun getByHistoryTypeAndFavTypeSync(historyType: Int, favType: Int): List<History> =
            historyDatabase.historyDao.getByHistoryTypeAndFavTypeSync(
                    historyType,
                    favType
            ).map { it.toHistory() }
}
