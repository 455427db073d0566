package app.history

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History

@Keep
@Entity(tableName = "history")
data class HistoryEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "history_id")
    var id: Long = 0,
    @ColumnInfo(name = "mRawText")
    var rawText: String? = null,
    @ColumnInfo(name = "mResultType")
    var resultType: Int = 0,
    @ColumnInfo(name = "mResultSecondType")
    var resultSecondType: Int = 0,
    @ColumnInfo(name = "mFormat")
    var format: String? = null,
    @ColumnInfo(name = "mName")
    var name: String? = null,
    @ColumnInfo(name = "mDisplay")
    var display: String? = null,
    @ColumnInfo(name = "mDetails")
    var details: String? = null,
    @ColumnInfo(name = "mHistoryType")
    var historyType: Int = 0,
    @ColumnInfo(name = "mFavType")
    var favType: Int = 0,
    @ColumnInfo(name = "mTime")
    var time: Long = 0) {
    /**
     * Copies every field, id included. An id of 0 lets Room generate a new key on insert.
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
     * Mirror of the History constructor above; a new column must be added to both.
     */
    fun toHistory(): History {
        val history = History()
        history.id = id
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
