/*
 * Room row for the history table that mirrors History field by field. The secondary constructor
 * and toHistory convert between the two types in both directions.
 */
package app.history

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History

@Keep
@Entity(tableName = "history")
data class HistoryEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") @JvmField
    var historyId: Long = 0,
    @ColumnInfo(name = "rawText") @JvmField
    var rawText: String? = null,
    @ColumnInfo(name = "resultType") @JvmField
    var resultType: Int = 0,
    @ColumnInfo(name = "resultSecondType") @JvmField
    var resultSecondType: Int = 0,
    @ColumnInfo(name = "format") @JvmField
    var format: String? = null,
    @ColumnInfo(name = "name") @JvmField
    var name: String? = null,
    @ColumnInfo(name = "display") @JvmField
    var display: String? = null,
    @ColumnInfo(name = "details") @JvmField
    var details: String? = null,
    @ColumnInfo(name = "historyType") @JvmField
    var historyType: Int = 0,
    @ColumnInfo(name = "favType") @JvmField
    var favType: Int = 0,
    @ColumnInfo(name = "time") @JvmField
    var time: Long = 0) {
    /**
     * Copies history.id as well, so passing the result to insertOrReplace overwrites the row that
     * already has that id.
     */
    constructor(history: History) : this(
        history.id,
        history.rawText,
        history.resultType,
        history.resultSecondType,
        history.format,
        history.name,
        history.display,
        history.details,
        history.historyType,
        history.favType,
        history.time
    )
    /**
     * Builds a new History and copies all eleven columns back, with historyId going into id.
     */
    fun toHistory(): History {
        val history = History()
        history.id = historyId
        history.rawText = rawText
        history.resultType = resultType
        history.resultSecondType = resultSecondType
        history.format = format
        history.name = name
        history.display = display
        history.details = details
        history.historyType = historyType
        history.favType = favType
        history.time = time
        return history
    }
}
