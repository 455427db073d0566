/*
 * Declares History storage: insert, delete, both updates and insertOrReplace return l_2 values,
 * while the Sync lookups return plain lists, two of them filtered by historyType and optionally
 * favType.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model

import io.reactivex.Single as l_2

/**
 *
 * 历史记录操作的接口
 *
 */

interface HistoryRepository {
    fun insert(entity: History): l_2<Long>

    fun delete(entity: History): l_2<Int>

    fun update(entity: History): l_2<Int>

    fun update(entityList: List<History>): l_2<Int>

    fun insertOrReplace(entity: History): l_2<Long>

    fun getScanSync(): List<History>

    fun getGenerateSync(): List<History>

    fun getByHistoryTypeAndFavTypeSync(historyType: Int, favType: Int): List<History>

    fun getByHistoryTypeSync(historyType: Int): List<History>
}
