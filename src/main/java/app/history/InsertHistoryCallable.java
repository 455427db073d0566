/*
 * Inserts one history row in a transaction with the OR ABORT adapter and returns its new row id,
 * boxed as a Long. A conflict throws instead, and endTransaction then rolls back.
 */
package app.history;

import java.util.concurrent.Callable;

public class InsertHistoryCallable implements Callable {
    public final HistoryDaoImpl dao;
    public final HistoryEntity item;

    public InsertHistoryCallable(HistoryDaoImpl dao, HistoryEntity item) {
        this.dao = dao;
        this.item = item;
    }

    @Override
    public Object call() throws Exception {
        dao.__db.beginTransaction();
        try {
            long result = dao.__insertionAdapterOfHistoryEntity.insertAndReturnId(item);
            dao.__db.setTransactionSuccessful();
            return result;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
