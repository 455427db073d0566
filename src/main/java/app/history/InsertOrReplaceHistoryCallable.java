/*
 * Stores one history row in a transaction with the OR REPLACE adapter, so a row that already holds
 * the same id is replaced. Returns the stored row's id as a Long.
 */
package app.history;

import java.util.concurrent.Callable;

public class InsertOrReplaceHistoryCallable implements Callable {
    public final HistoryDaoImpl dao;
    public final HistoryEntity item;

    public InsertOrReplaceHistoryCallable(HistoryDaoImpl dao, HistoryEntity item) {
        this.dao = dao;
        this.item = item;
    }

    @Override
    public Object call() throws Exception {
        HistoryDaoImpl historyDaoImpl = this.dao;
        historyDaoImpl.__db.beginTransaction();
        try {
            long result = historyDaoImpl.__insertionAdapterOfHistoryEntity_1.insertAndReturnId(item);
            historyDaoImpl.__db.setTransactionSuccessful();
            return Long.valueOf(result);
        } finally {
            // setTransactionSuccessful is reached only if the insert returns; otherwise
            // endTransaction discards the change.
            historyDaoImpl.__db.endTransaction();
        }
    }
}
