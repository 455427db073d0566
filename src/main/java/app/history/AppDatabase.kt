/*
 * Holds one process-wide AppDatabase around a history repository built from App.instance, created
 * lazily on the first getInstance call.
 */
package app.history

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.HistoryRepository
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.HistoryRepositoryImpl_Factory

/**
 * Process-wide holder of the history repository, so that every screen works on one Room database
 * over the "history-database" file.
 */
class AppDatabase private constructor(@JvmField val historyDao: HistoryRepository) {

    companion object {
        /**
         * Volatile, so a thread that sees a non-null instance also sees it fully constructed.
         */
        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(): AppDatabase =
                instance ?: synchronized(this) {
                    // Checked again inside the lock, so two threads racing on the first call still
                    // build only one repository.
                    instance ?: AppDatabase(HistoryRepositoryImpl_Factory.newInstance(App.instance)).also { instance = it }
                }
    }
}
