/*
 * Deletes one history row by id inside a database transaction and returns the number of rows
 * removed, as an Integer, for HistoryDaoImpl.delete.
 */
package app.history;

import java.util.concurrent.Callable;

public class DeleteHistoryCallable implements Callable {
    public final HistoryDaoImpl dao;
    public final HistoryEntity item;

    public DeleteHistoryCallable(HistoryDaoImpl dao, HistoryEntity item) {
        this.dao = dao;
        this.item = item;
    }

    @Override
    public Object call() throws Exception {
        int result = 0;
        HistoryDaoImpl historyDaoImpl = this.dao;
        historyDaoImpl.__db.beginTransaction();
        try {
            // handle binds item's historyId into the DELETE, so a result of 0 means no row had
            // that id. If handle throws, the commit flag is never set and endTransaction rolls
            // back.
            int _total = result + historyDaoImpl.__deletionAdapterOfHistoryEntity.handle(item);
            dao.__db.setTransactionSuccessful();
            return Integer.valueOf(_total);
        } finally {
            historyDaoImpl.__db.endTransaction();
        }
    }
}
